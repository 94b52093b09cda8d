package com.belviren.customQuiz.pdf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;

import java.io.File;
import java.util.Arrays;

/**
 * Draws the answers of each question rather than the questions. Every line of text is prefixed
 * with the printed question number.
 */
public class MarkSchemeOnCanvas extends QuizToCanvas {
    QuizPDFSettings quizPDFSettings;
    Resources res;
    /**
     * Image can be at most 25% of page height
     */
    private int MAX_BITMAP_HEIGHT;

    public MarkSchemeOnCanvas(Context context, QuizPDFSettings settings, String quizName, File markSchemeFile) {
        super(context, settings, quizName, markSchemeFile);
        quizPDFSettings = settings;
        res = context.getResources();
        // Computed once from the page height: a page height of 1000 gives a cap of 250.
        MAX_BITMAP_HEIGHT  = (int)(quizPDFSettings.getPageHeight() * 0.25);
    }

    @Override
    public void addText(String text, int fontSize) {
        // Every text line added here gets the printed question number prefix, e.g. "3. ".
        super.addText(Integer.toString(printedQuestionNumber) + ". " + text, fontSize);
    }

    @Override
    protected void addMCV2(String[] questionText) {
        StringBuilder answers = new StringBuilder();

        // Index 2 holds the mode, where "OR" picks the any-of label and every other value picks
        // the all-of label. From index 3 on, each entry starts with a one-character flag, and only
        // entries flagged "C" are listed, with the flag removed. For example, [tag, q, AND, Cred,
        // Wblue, Cgreen] gives the all-of label followed by ": red, green".
        if(questionText[2].equals("OR")) {
            answers.append(res.getString(R.string.anyOfTheFollowing));
        } else {
            answers.append(res.getString(R.string.allOfTheFollowing));
        }

        answers.append(": ");

        for(int i = 3; i < questionText.length; i++) {
            if(questionText[i].startsWith("C")) {
                answers.append(questionText[i].substring(1));
                answers.append(", ");
            }
        }

        // Drop the trailing separator after the last answer
        if(answers.toString().endsWith(", ")) {
            // With no "C" entries nothing is trimmed, and the line ends with ": ".
            answers.setLength(answers.length() - 2);
        }

        addText(answers.toString(), quizPDFSettings.getMarkSchemeFontSize());
    }

    @Override
    protected void addDrawingQuestion(String[] questionInfo) {
        // The answer drawing is looked up in the FRONT picture store for the current question.
        File answerPictureFile = quizPreferences.FRONT.getPictureAt(currentQuestionNumber);

        // An empty line is added first, so the numbered prefix such as "3. " is printed even when
        // there is no picture.
        addText("", quizPDFSettings.getMarkSchemeFontSize());

        if(answerPictureFile.exists()) {
            padVertically(10);

            Bitmap fullBitmap = loadPicture(answerPictureFile);
            Bitmap scaledBitmap;

            // This only ever shrinks the picture and keeps its aspect ratio: a 2000x1000 bitmap
            // with a cap of 250 becomes 500x250, and smaller bitmaps are drawn as loaded.
            if(fullBitmap.getHeight() > MAX_BITMAP_HEIGHT) {
                int newWidth = (int) ((((float)MAX_BITMAP_HEIGHT) / fullBitmap.getHeight()) * fullBitmap.getWidth());

                scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, newWidth, MAX_BITMAP_HEIGHT, false);
            } else {
                scaledBitmap = fullBitmap;
            }

            addPicture(scaledBitmap);
        }
    }

    @Override
    protected void addMCV1(String[] questionText) {
        // Index 2 holds the correct option, which is printed as stored.
        String answer = questionText[2];
        addText(answer, quizPDFSettings.getMarkSchemeFontSize());
    }

    @Override
    protected void addStandard(String[] questionText) {
        StringBuilder answers = new StringBuilder();

        // Blank fields are skipped. If only the exact match is set, the text starts with a
        // newline.
        // A standard question is [tag, question, contains, exactly].
        if(!questionText[2].trim().equals("")) {
            answers.append(res.getString(R.string.answerContains));
            answers.append(": ");
            answers.append(questionText[2]);
        }

        // When both fields are set, they are printed on two lines within a single numbered addText
        // call.
        if(!questionText[3].trim().equals("")) {
            answers.append("\n");
            answers.append(res.getString(R.string.answerMatchesExactly));
            answers.append(": ");
            answers.append(questionText[3]);
        }

        addText(answers.toString(), quizPDFSettings.getMarkSchemeFontSize());
    }

    /**
     * Indexes 2 onward are joined with commas, so [tag, q, cat, kitten] gives the exact-match
     * label followed by ": cat, kitten".
     */
    @Override
    protected void addWrittenAnswer(String[] questionText) {
        // The accepted answers follow the question.
        addText(res.getString(R.string.answerMatchesExactly) + ": "
                + TextUtils.join(", ", Arrays.copyOfRange(questionText, 2, questionText.length)),
                quizPDFSettings.getMarkSchemeFontSize());
    }

    @Override
    protected void addPictureQuestion(String[] questionText) {
        StringBuilder answers = new StringBuilder();

        // Index 3 holds the mark total as text and index 2 holds the items worth one mark each.
        // The singular label is used only when index 3 is exactly "1".
        answers.append(questionText[3]);
        answers.append(" ");

        if(questionText[3].equals("1")) {
            answers.append(res.getString(R.string.totalMark));
        } else {
            answers.append(res.getString(R.string.totalMarks));
        }

        answers.append(". ");
        answers.append(res.getString(R.string.oneMarkEachFor));
        answers.append(": ");
        answers.append(questionText[2]);

        addText(answers.toString(), quizPDFSettings.getMarkSchemeFontSize());
    }

    /**
     * Flashcards have no answer line in the mark scheme, so nothing is drawn for them.
     */
    @Override
    protected void addFlashcard(String[] questionText) {

    }
}
