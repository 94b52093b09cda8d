/*
 * Builds a PDF quiz report from QuizGlobals results on top of PDFWriter. prepare must run first.
 * It stores the results and creates the QuestionParsingUtils that render the correct and given
 * answers in the configured colours. It then draws a header of quiz names, an optional name and
 * date beside a large percentage score, and starts the two-column question table. Each writeNext
 * call writes three rows for the next question and moves on the counter that isFinished and
 * getCurrentQuestionNumber read. The footer repeats the name and the percentage.
 */
package com.belviren.customQuiz.pdf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.belviren.customQuiz.CAQ;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.pdf.pdfWriter.PDFWriter;
import com.belviren.customQuiz.pdf.pdfWriter.TableElement;
import com.belviren.customQuiz.pdf.settings.QuizReportPDFSettings;
import com.belviren.customQuiz.quiz.QuizGlobals;
import com.belviren.customQuiz.util.ColorUtils;
import com.belviren.customQuiz.util.HTMLUtils;
import com.belviren.customQuiz.util.questionParsing.ImageViewResult;
import com.belviren.customQuiz.util.questionParsing.MultipleImageViewResult;
import com.belviren.customQuiz.util.questionParsing.QuestionParsingUtils;
import com.belviren.customQuiz.util.questionParsing.QuestionResult;
import com.belviren.customQuiz.util.questionParsing.SpannedStringResult;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Writes a quiz report to a PDF file.
 *
 * Call {@link QuizReportToPDF#prepare(QuizGlobals) prepare} passing in the {@link QuizGlobals} results and then call {@link QuizReportToPDF#writeNext() writeNext} for every question to be added to the pdf.
 */
public class QuizReportToPDF extends PDFWriter {
    static final String BLACK = ColorUtils.toHex(Color.BLACK);
    QuestionParsingUtils utils;
    QuizGlobals quizResults;
    /**
     * 0-based position of the next question to write. It indexes questionsAskedUUIDs and the
     * parsing utils, and the printed number is this value plus one.
     */
    int questionNumber = 0;
    boolean prepared = false;
    int currentQuestion = 1;
    QuizReportPDFSettings reportSettings;
    Resources res;
    TableElement questionsContainer;
    String correctAnswerColor;
    String incorrectAnswerColor;

    /**
     * Creates a quiz report
     */
    public QuizReportToPDF(Context context, QuizReportPDFSettings settings, File destinationFile) {
        super(settings, destinationFile);
        reportSettings = settings;
        res = context.getResources();
        // The colours are turned into hex strings once, because the parsing utils take them in
        // that form and the percentage paint converts back from it.
        correctAnswerColor = ColorUtils.toHex(reportSettings.getCorrectAnswerColor());
        incorrectAnswerColor = ColorUtils.toHex(reportSettings.getIncorrectAnswerColor());
    }

    public void prepare(QuizGlobals quizGlobals) {
        quizResults = quizGlobals;
        utils = new QuestionParsingUtils(quizResults, correctAnswerColor, incorrectAnswerColor);
        prepared = true;
        addInfoTable();
        setupTable();
    }

    public void writeNext() {
        // The results, the utils and the question table exist only after prepare, so writing
        // earlier throws IllegalAccessError.
        if(!prepared) throw new IllegalAccessError("You must call prepare before you start writing questions");
        writeAnswer();
        questionNumber++;
    }

    @Override
    public StaticLayout getFooter() {
        // The cast holds because the constructor only accepts QuizReportPDFSettings and passes
        // them to the superclass.
        String footerText = ((QuizReportPDFSettings)settings).getName() + " - " + getPercentCorrectString();
        return new StaticLayout(footerText, new TextPaint(), getMaxAvailableWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
    }

    /**
     * Adds the table with the information in it to the top of the pdf
     */
    private void addInfoTable() {
        // The header column takes 60% of the width and the percentage takes the remaining 40%, so
        // a width of 1000 gives 600 and 400.
        final int MAX_WIDTH = availableWidth;
        final int[] columnWidths = {(int)(MAX_WIDTH * 0.6)};
        final int percentWidth = (int)(MAX_WIDTH * 0.4);

        TextPaint redPaint = new TextPaint();
        redPaint.setColor(ColorUtils.toInt(incorrectAnswerColor));
        redPaint.setTextSize(168);

        String percentCorrect = getPercentCorrectString();
        String quizNames = TextUtils.join(", ", quizResults.quizNames);
        String date = reportSettings.getDateFormat().format(new Date());
        String studentName = reportSettings.getName();

        TextPaint paint = new TextPaint();
        paint.setTextSize(120);

        TableElement headerTable = startTable(columnWidths);
        headerTable.setTextPaint(paint);
        // The quiz names row uses text size 120 and later rows use 84. The name row is skipped
        // when the name is empty, and the date row is written only when the date is enabled.
        headerTable.writeRow(new String[]{quizNames}, Color.LTGRAY);
        paint.setTextSize(84);

        headerTable.setTextPaint(paint);

        if(!(studentName.equals("")))
            headerTable.writeRow(new String[]{studentName}, Color.LTGRAY);

        if(reportSettings.isDateEnabled())
            headerTable.writeRow(new String[]{date}, Color.LTGRAY);

        // Width is fixed to the percentage column, height grows to fit the text
        StaticLayout percentCorrectLayout = new StaticLayout(percentCorrect, redPaint, percentWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);

        // Zone to the right of the header table, spanning its height
        Rect percentageZone = new Rect(columnWidths[0], settings.getVerticalPadding(), maxWidth, currentHeight);

        drawStaticLayoutCenter(percentCorrectLayout, percentageZone, false);

        padVertically(10);
    }

    /**
     * Gets the percent correct for the quiz as a string
     */
    private String getPercentCorrectString() {
        DecimalFormat format = new DecimalFormat("##.#");
        // Keeps at most one decimal place: 7 correct of 9 marks gives "77.8%", and 8 of 8 gives
        // "100%".
        return format.format(100.0 * quizResults.totalCorrect / quizResults.totalMarks) + "%";
    }

    /**
     * Sets up a table ready to have rows written to it
     */
    private void setupTable() {
        TextPaint WHITE = new TextPaint();
        TextPaint BLACK = new TextPaint();
        WHITE.setColor(Color.WHITE);
        BLACK.setColor(Color.BLACK);
        WHITE.setTextSize(reportSettings.getFontSize());
        BLACK.setTextSize(reportSettings.getFontSize());

        final int MAX_WIDTH = availableWidth;
        // Label column 15% and content column 85%, so a width of 1000 gives 150 and 850. The
        // header row is white text on dark grey, and every row after it is black.
        final int[] columnWidths = {(int) (MAX_WIDTH * 0.15), (int) (MAX_WIDTH * 0.85)};

        String[] headers = CAQ.context.getResources().getStringArray(R.array.quizReportColumnHeaders);

        questionsContainer = startTable(columnWidths);

        questionsContainer.setTextPaint(WHITE);
        questionsContainer.writeRow(headers, Color.DKGRAY);
        questionsContainer.setTextPaint(BLACK);

        //Sets padding between image and its container
        questionsContainer.setVerticalImagePadding(10);

        questionsContainer.setTextPaint(BLACK);
    }

    /**
     * Wraps the input html in the given text color
     * @param input the input html
     * @param color The color of the text
     */
    private String addHTMLColor(String input, String color) {
       return HTMLUtils.addHTMLColor(input, color);
    }

    public boolean isFinished() {
        // True once questionNumber reaches the number of answer UUIDs. Callers keep calling
        // writeNext until this holds.
        return questionNumber >= getTotalQuestions();
    }

    /**
     * @return Returns the question number of the next question to be written
     */
    public int getCurrentQuestionNumber() {
        return questionNumber+1;
    }

    /**
     * Returns the total number of questions in the quiz
     */
    public int getTotalQuestions() {
        return quizResults.answerUUIDs.size();
    }

    /**
     * Adds text prefixed with the current question number
     * @param text The text to add
     */
    protected void addTextNumbered(String text) {
        addText(Integer.toString(questionNumber + 1) + ". " + text, reportSettings.getFontSize());
    }

    /**
     * Writes the correct answer and the answer given onto the current row
     */
    protected void writeAnswer() {
        writeQuestion(utils.getCorrectAnswer(questionNumber), utils.getGivenAnswer(questionNumber));
    }

    protected void writeQuestion(QuestionResult rightAnswerHTML, QuestionResult answerGivenHTML) {
        // The question text is index 3 of the stored question found through the asked UUID at this
        // position.
        String question = quizResults.getQuestion(quizResults.questionsAskedUUIDs.get(questionNumber))[3];
        Spanned rightAnswerSpanned = new SpannableString("");
        Spanned answerGivenSpanned = new SpannableString("");
        Bitmap[] answerGivenBitmaps = null;
        Bitmap[] rightAnswerBitmaps = null;

        // A single-image result becomes a one-element bitmap array, and a multi-image result
        // passes its array through. A text result is padded with a blank line above and below. Any
        // other result leaves empty text and no pictures.
        if(rightAnswerHTML instanceof ImageViewResult) {
            rightAnswerBitmaps = new Bitmap[]{((ImageViewResult)rightAnswerHTML).getBitmap()};
        } else if(rightAnswerHTML instanceof SpannedStringResult){
            rightAnswerSpanned = ((SpannedStringResult)rightAnswerHTML).getSpannableText();
            rightAnswerSpanned = new SpannableString(TextUtils.concat("\n", rightAnswerSpanned, "\n"));
        } else if(rightAnswerHTML instanceof MultipleImageViewResult) {
            rightAnswerBitmaps = ((MultipleImageViewResult)rightAnswerHTML).getBitmaps();
        }

        if(answerGivenHTML instanceof ImageViewResult) {
            answerGivenBitmaps = new Bitmap[]{((ImageViewResult)answerGivenHTML).getBitmap()};
        } else if(answerGivenHTML instanceof SpannedStringResult){
            answerGivenSpanned = ((SpannedStringResult)answerGivenHTML).getSpannableText();
            answerGivenSpanned = new SpannableString(TextUtils.concat("\n", answerGivenSpanned, "\n"));
        } else if(answerGivenHTML instanceof MultipleImageViewResult) {
            answerGivenBitmaps = ((MultipleImageViewResult)answerGivenHTML).getBitmaps();
        }

        // The three entries are question, given answer and correct answer. They line up by index
        // with the labels from quizReportRowNames and with the picture arrays, and the question
        // row has no pictures.
        CharSequence[] contents = new CharSequence[]{"\n" + question + "\n", answerGivenSpanned, rightAnswerSpanned};
        Bitmap[][] pictures = new Bitmap[][]{null, answerGivenBitmaps, rightAnswerBitmaps};

        String[] HEADER_PREFIXES = CAQ.context.getResources().getStringArray(R.array.quizReportRowNames);
        // Each row label starts with a newline and the 1-based number, giving "\n5. " when
        // questionNumber is 4.
        String QUESTION_PREFIX = "\n" + Integer.toString(questionNumber + 1) + ". ";

        for (int i = 0; i < contents.length; i++) {
            String firstColumn = QUESTION_PREFIX + HEADER_PREFIXES[i];

            // Images are set anew before each row, with null for the label column, so each row
            // carries only its own pictures in the content column.
            questionsContainer.setBitmapImages(new Bitmap[][]{null, pictures[i]});
            questionsContainer.writeRow(new CharSequence[]{firstColumn, contents[i]}, Color.LTGRAY);
        }
    }
}
