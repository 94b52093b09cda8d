/*
 * Renders one stored question as an HTML fragment. The constructor reads the type tag at index 0
 * and looks up that question's font sizes, halving each one. getQuestionHTML then hands the work
 * to a builder chosen by the type tag. The three multiple-choice formats gather and shuffle their
 * options and share multipleChoice, which lays them out as a lettered table. Standard and picture
 * questions share writingSpaceQuestions, which adds blank answer lines, and flashcards render a
 * front box and a back box. Any picture is read from a Base64 file, scaled to fit the usable page
 * area and inlined in an img tag whose data URI is labelled image/png.
 */
package com.belviren.customQuiz.pdf;

import android.content.Context;
import android.graphics.Bitmap;

import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionToHTML {
    String questionSize;
    String answerSize;
    Context context;
    QuizPreferences quizPreferences;
    private int questionNumber;
    private String[] questionContents;
    private QuizPDFSettings settings;
    private String type;
    private String quizName;

    public QuestionToHTML(String quizName, Context context, int number, String[] question, QuizPDFSettings settings) {
        questionContents = question;
        type = questionContents[0];
        this.quizName = quizName;
        questionNumber = number;
        this.context = context;
        quizPreferences = new QuizPreferences(quizName, context);

        // Flashcards keep their front and back sizes apart from the question and answer sizes.
        // Every stored size is halved with integer division, so 25 becomes 12.
        if(type.equals("flashcard type")) {
            questionSize = Integer.toString(quizPreferences.getFlashcardFrontSize(number) / 2);
            answerSize = Integer.toString(quizPreferences.getFlashcardBackSize(number) / 2);
        } else {
            questionSize = Integer.toString(quizPreferences.getQuestionFontSize(number) / 2);
            answerSize = Integer.toString(quizPreferences.getAnswerFontSize(number) / 2);
        }

        //This specified font size overrides the font size of the answer option
        if(type.equals("standard answer")) {
            answerSize = Integer.toString(quizPreferences.getStandardAnswerFontSize(number) / 2);
        }

        this.settings = settings;
    }

    public String getQuestionHTML() {
        String html;

        // Type tags must match exactly. Any other tag throws UnsupportedOperationException, so a
        // new question type needs its own branch here.
        if(type.equals("multiple choice")) {
            html = multipleChoiceV1();
        } else if (type.equals("multipleChoiceV2")) {
            html = multipleChoiceV2();
        } else if (type.equals("standard answer")) {
            html = standardQuestion();
        } else if(type.equals("picturequestion")) {
            html = pictureQuestion();
        } else if(type.equals("multipleChoicePictureQuestion")) {
            html = multipleChoicePicture();
        } else if(type.equals("flashcard type")) {
            html = flashcardQuestion();
        } else {
            throw new UnsupportedOperationException("Unknown question type: " + type);
        }

        return html;
    }

    private String multipleChoiceV1() {
        List<String> answers = new ArrayList<>();

        // From index 2 on, after the question, come the up to four options; blank wrong answers
        // are not stored. They are shuffled, so their order differs on each generation.
        for(int i = 2; i < questionContents.length; i++) {
            answers.add(questionContents[i]);
        }
        Collections.shuffle(answers);
        return multipleChoice(answers);
    }

    private String multipleChoiceV2() {
        List<String> answerList = new ArrayList<>();

        // In this format index 2 holds the any/all mode, and each option from index 3 on starts
        // with a one-character flag. The flag is removed here, so once the options are shuffled
        // the correct and incorrect ones cannot be told apart.
        for(int i = 3; i < questionContents.length; i++) {
            String answer = questionContents[i].substring(1);
            answerList.add(answer);
        }

        Collections.shuffle(answerList);

        return multipleChoice(answerList);
    }

    private String standardQuestion() {
        return writingSpaceQuestions();
    }

    private String pictureQuestion() {
        return writingSpaceQuestions();
    }

    private String multipleChoicePicture() {
        List<String> answerList = new ArrayList<>();

        // Options start at index 2, as in the first multiple-choice format, and are shuffled in
        // the same way.
        for(int i = 2; i < questionContents.length; i++) {
            String answer = questionContents[i];
            answerList.add(answer);
        }

        Collections.shuffle(answerList);

        return multipleChoice(answerList);
    }

    private String flashcardQuestion() {
        String frontText = questionContents[1];
        String backText = questionContents[2];
        String frontTextSize = questionSize;
        String backTextSize = answerSize;
        String frontPicture = "";
        String backPicture = "";

        // Picture names join the quiz name and the question number with no separator, so question
        // 1 of quiz "Maths" uses img/Maths1front.b64 and img/Maths1back.b64.
        File baseFile = new File(FileUtility.getDefaultStorageDirectory()
                + "/img/" + quizName + Integer.toString(questionNumber));

        File frontPictureFile = new File(baseFile + "front.b64");
        File backPictureFile = new File(baseFile + "back.b64");

        if(frontPictureFile.exists()){
            frontPicture = getImage(frontPictureFile);
            frontPicture = "<img src='data:image/png;base64," + frontPicture + "'/>";
        }

        if(backPictureFile.exists()) {
            backPicture = getImage(backPictureFile);
            backPicture = "<img src='data:image/png;base64," + backPicture + "'/>";
        }

        // The front and the back each become a bordered box as wide as the usable width, with ids
        // flashcard<n>front and flashcard<n>back, separated by a break. A missing picture leaves
        // an empty centred paragraph.
        return "<div id='flashcard" + Integer.toString(questionNumber)
                + "front' style='border: 1px solid black;width:"
                + settings.getUsableWidth() + "px'>\n   <p style='text-align:center;font-size:"
                + frontTextSize + "'>" + frontText
                + "</p>\n   <p style='text-align:center'>" + frontPicture
                + "</p>\n</div>\n</br>\n<div id='flashcard" + Integer.toString(questionNumber)
                + "back' style='border: 1px solid black;width:" + settings.getUsableWidth()
                + "px'>\n   <p style='text-align:center;font-size:" + backTextSize + "'>"
                + backText + "</p>\n   <p style='text-align:center'>"
                + backPicture + "</p>\n</div>";
    }

    private String multipleChoice(List<String> answerList) {
        StringBuilder answers = new StringBuilder();
        // Each row's letter comes from getAlphabetAt at the row's position after shuffling (0, 1,
        // 2 and so on), not from where the option was stored.
        answers.append("    <table style='font-size:" + answerSize + "' align='center'>");

        for(int i = 0; i < answerList.size(); i++) {
            answers.append("        ");
            answers.append("<tr>");
            answers.append("<td>");
            answers.append("    (" + StringUtils.getAlphabetAt(i) + ")");
            answers.append("</td>");
            answers.append("<td>");
            answers.append(" " + answerList.get(i));
            answers.append("</td>");
            answers.append("</tr>");
            answers.append("\n");
        }

        answers.append("    </table>");

        String base64String = "";

        // The question's own picture comes from the NORMAL picture store and is embedded only when
        // its file exists.
        if(quizPreferences.NORMAL.getPictureAt(questionNumber).exists()) {
            String picture = getImage(quizPreferences.NORMAL.getPictureAt(questionNumber));
            base64String = "<img src='data:image/png;base64," + picture + "'/>";
        }

        // The question text at index 1 is prefixed with its number, so question 4 starts with "4.
        // ". The options table goes below the picture paragraph.
        String HTML = "<div id='question" + Integer.toString(questionNumber) + "' style='width:"+ settings.getUsableWidth() + "px'>\n" +
                "    <p style='font-size:" + questionSize + ";text-align:center'>"
                + Integer.toString(questionNumber) + ". " + questionContents[1] + "</p>\n" +
                "    <p style='text-align:center'>" + base64String
                + "</p>\n" + answers.toString() + "</div>";

        return HTML;
    }

    private String writingSpaceQuestions() {
        String question = questionContents[1];
        // The number of ruled answer lines comes from the PDF settings and is the same for every
        // question. Each line is a centred paragraph of underscores.
        int numberOfLines = settings.getStandardWrittenLines();
        StringBuilder answerLines = new StringBuilder();

        for(int i = 0; i < numberOfLines; i++) {
            answerLines.append("<p style='text-align:center'>___________________________________________________________________________</p>");
            answerLines.append("\n");
        }

        String base64String = "";

        if(quizPreferences.NORMAL.getPictureAt(questionNumber).exists()) {
            String picture = getImage(quizPreferences.NORMAL.getPictureAt(questionNumber));
            base64String = "<img src='data:image/png;base64," + picture + "'/>";
        }

        String HTML = "<div id='question" + Integer.toString(questionNumber) + "' style='width:" + settings.getUsableWidth() + "px'>\n" +
                "    <p style='font-size:" + questionSize + ";text-align:center'>"
                + Integer.toString(questionNumber) + ". " + question +
                "</p>\n    <p style='text-align:center'>" + base64String +
                "</p>\n" + answerLines.toString() + "\n</div>";

        return HTML;
    }

    private String getImage(File location) {
        String result;

        // A missing file gives an empty string, which makes the img tag's data URI empty.
        if (!location.exists()) {
            result = "";
        } else {
            Bitmap picture = new Base64Extractor().convert(location);
            int maxWidth = settings.getUsableWidth();
            int maxHeight = settings.getUsableHeight();
            int currentWidth = picture.getWidth();
            int currentHeight = picture.getHeight();

            // Width is fitted first and then height, each step keeping the aspect ratio. For
            // example, a 2000x3000 picture with a usable area of 1000x1000 becomes 1000x1500 after
            // the width step and 666x1000 after the height step.
            if (currentWidth > maxWidth) {
                double ratio = ((double) currentHeight) / currentWidth;
                currentWidth = maxWidth;
                currentHeight = (int) (currentWidth * ratio);
            }

            if (currentHeight > maxHeight) {
                double ratio = ((double) currentWidth) / currentHeight;
                currentHeight = maxHeight;
                currentWidth = (int) (currentHeight * ratio);
            }

            // Both bitmaps are recycled once the encoded string has been made, so neither can be
            // drawn afterwards.
            Bitmap scaledImage = Bitmap.createScaledBitmap(picture, currentWidth, currentHeight, false);
            result = new Base64Extractor().convert(scaledImage, 100);
            scaledImage.recycle();
            picture.recycle();
        }

        return result;
    }
}
