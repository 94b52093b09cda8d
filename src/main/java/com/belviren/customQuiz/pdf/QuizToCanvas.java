package com.belviren.customQuiz.pdf;

import android.content.Context;

import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.pdf.pdfWriter.PDFWriter;
import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out one quiz as a PDF, one question after another, using the page cursor kept by PDFWriter.
 * Questions are read from 1 up to the stored question count and numbered as printed.
 */
public class QuizToCanvas extends PDFWriter{

    QuizPreferences quizPreferences;
    QuizPDFSettings quizSettings;
    /**
     * Decides which stored question is read next, so it must only advance after a question is
     * fully written.
     */
    public int currentQuestionNumber = 1;
    /**
     * The number printed before a question's text: deleted questions are left out, so it counts
     * only the questions written.
     */
    public int printedQuestionNumber = 1;

    Context context;
    String quizName;

    public QuizToCanvas(Context context, QuizPDFSettings settings, String quizName, File pdfFileDestination){
        super(settings, pdfFileDestination);
        this.quizPreferences = new QuizPreferences(quizName,context);
        this.quizSettings = settings;
        this.context = context;
        this.quizName = quizName;
    }

    /**
     * Writes every remaining question. This returns at once if isFinished() is already true, for
     * example after earlier writeNextQuestion calls or when the quiz has no questions.
     */
    public void writeAll() {
        while(!isFinished()){
            writeNextQuestion();
        }
    }

    public void writeNextQuestion(){

        // Questions deleted in the editor are left out, as the quiz leaves them out.
        if (quizPreferences.getDeletedQuestionsAsList().contains(currentQuestionNumber)) {
            currentQuestionNumber++;
            return;
        }

        // Index 0 of the array holds the type tag and index 1 holds the question text. What
        // follows depends on the type.
        String[] questionInfo = quizPreferences.loadQuestion(currentQuestionNumber);
        String questionType = questionInfo[0];

        if (questionType.equals("multipleChoiceV2")) {
            addMCV2(questionInfo);
        } else if (questionType.equals("multipleChoicePictureQuestion")
                || questionType.equals("multiple choice") ){

            addMCV1(questionInfo);
        } else if (questionType.equals("standard answer")) {
            addStandard(questionInfo);
        } else if (questionType.equals(Globals.writtenAnswerTag)) {
            addWrittenAnswer(questionInfo);
        } else if (questionType.equals("picturequestion")) {

            addPictureQuestion(questionInfo);
        } else if (questionType.equals("flashcard type")) {
            addFlashcard(questionInfo);
        } else if(questionType.equals("drawing question")){
            addDrawingQuestion(questionInfo);
        } else{
            throw new UnsupportedOperationException("NOT IMPLEMENTED YET");
        }
        // Incremented before the padding so the next call reads the next question. Every add
        // method above relies on the current number while it runs.
        currentQuestionNumber++;
        printedQuestionNumber++;

        //final spacing, the same for all questions, regardless of content
        this.padVertically(20);

    }

    public boolean isFinished(){
        // True once the counter is past the last question, so a quiz with zero questions is
        // finished from the start.
        return (currentQuestionNumber> quizPreferences.getNumberOfQuestions());
    }


    protected void addQuestion(String questionText){
        if(quizSettings.shouldNumberQuestions()){
            this.addText(Integer.toString(printedQuestionNumber) + ". " + questionText, quizSettings.getQuestionFontSize());
        } else{
            this.addText(questionText, quizSettings.getQuestionFontSize());
        }
    }

    /**
     * Answers begin at index 3. Each has its first character removed before shuffling, so an empty
     * entry here would throw.
     */
    protected void addMCV2(String[] questionText){
        List<String> answers = new ArrayList<>();

        for(int i = 3; i < questionText.length; i++){
            answers.add(questionText[i].substring(1));
        }

        //shuffle the answers
        Collections.shuffle(answers);

        writeMultipleChoice(questionText, answers);
    }

    /**
     * Answers begin at index 2 and are used unchanged, but blank ones are left out. Compare addMCV2,
     * which starts one slot later and trims a leading character.
     */
    protected void addMCV1(String[] questionText){
        List<String> answers = new ArrayList<>();
        for(int i = 2; i < questionText.length; i++){
            if(!questionText[i].trim().equals("")){
                answers.add(questionText[i]);
            }
        }
        Collections.shuffle(answers);

        writeMultipleChoice(questionText, answers);
    }

    protected void addDrawingQuestion(String[] questionInfo){
        File picFile = quizPreferences.NORMAL.getPictureAt(currentQuestionNumber);

        this.addQuestion(questionInfo[1]);
        if (picFile.exists()) {
            this.addPicture(this.loadPicture(picFile));
        }

        //force on next page if we don't have at least 200px available
        if(this.getRemainingHeight()<200){
            this.nextPage();
        }

        //text prompt
        String prompt = context.getString(R.string.drawingSpace);
        this.addText(prompt, quizSettings.getQuestionFontSize());

        //draw line
        addLine(1);

        //leave space for drawing
        this.padVertically(196);

        //re-add line
        addLine(1);
    }



    //helper method to write all the multiple choice questions
    protected void writeMultipleChoice(String[] questionInfo, List<String> answers){

        File picFile = quizPreferences.NORMAL.getPictureAt(currentQuestionNumber);

        this.addQuestion(questionInfo[1]);
        if (picFile.exists()) {
            this.addPicture(this.loadPicture(picFile));
        }

        this.padVertically(10);
        StringBuilder answersBuilt = new StringBuilder();
        // Each answer is lettered from its position after shuffling. The lines are joined with
        // newlines, which addText splits apart again and lays out one row at a time.
        for(int i = 0; i < answers.size(); i++){
            answersBuilt.append("(");
            answersBuilt.append(StringUtils.getAlphabetAt(i));
            answersBuilt.append(") ");
            answersBuilt.append(answers.get(i));
            answersBuilt.append("\n");
        }
        this.addText(answersBuilt.toString(),quizSettings.getAnswerFontSize());
    }

    protected void addStandard(String[] questionText){
        writeWrittenQuestion(questionText);
    }

    protected void addWrittenAnswer(String[] questionText){
        writeWrittenQuestion(questionText);
    }

    protected void addPictureQuestion(String[] questionText){
        writeWrittenQuestion(questionText);
    }

    //helper method to write all the writing questions
    protected void writeWrittenQuestion(String[] questionInfo){

        File picFile = quizPreferences.NORMAL.getPictureAt(currentQuestionNumber);

        this.addQuestion( questionInfo[1]);
        if (picFile.exists()) {
            this.addPicture(this.loadPicture(picFile));
        }

        //write lines
        for(int i = 0; i < quizSettings.getStandardWrittenLines(); i++){
            this.addLine(quizSettings.getStandardLineSpacing());
        }
    }

    /**
     * Index 1 is printed with the front picture and index 2 with the back picture. Each side sits
     * between 10px separator lines, and the card ends with padding.
     */
    protected void addFlashcard(String[] questionText){

        File frontPicFile = quizPreferences.FRONT.getPictureAt(currentQuestionNumber);
        File backPicFile = quizPreferences.BACK.getPictureAt(currentQuestionNumber);

        this.addLine( 10);

        this.padVertically( 10);
        if (frontPicFile.exists()) {
            this.addPicture(this.loadPicture(frontPicFile));
        }
        this.addText(questionText[1],quizSettings.getFlashcardFontSize());

        this.addLine(10);
        this.padVertically(10);
        if (backPicFile.exists()) {
            this.addPicture(this.loadPicture(backPicFile));
        }
        this.addText(questionText[2],quizSettings.getFlashcardFontSize());

        this.addLine(10);
        this.padVertically(10);

    }



}
