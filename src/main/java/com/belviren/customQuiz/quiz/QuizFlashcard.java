/*
 * Shows one flashcard and lets the user flip it and mark themselves right or wrong. The side field
 * chooses which element of questionInfo is shown and whether the FRONT or BACK store supplies the
 * picture, audio and video files. showSide refreshes the text, text size, picture and media
 * buttons after every flip. Each card is worth one mark, recorded in next before the base class
 * advances.
 */
package com.belviren.customQuiz.quiz;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.util.Base64Extractor;

import java.io.File;

public class QuizFlashcard extends QuizBaseActivityV2 {
    TextView sideContents;
    Button flipSide;
    /**
     * Holds FRONT (1) or BACK (2); it is used as an offset, so questionInfo[2 + side] is element 3
     * for the front and 4 for the back.
     */
    int side;
    /**
     * Set by the right or wrong button just before next() reads it.
     */
    boolean correct=true;
    public static final int FRONT = 1, BACK = 2;
    Bitmap image;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // Without an active quiz nothing is laid out or wired.
        if (QuizGlobals.thisQuiz != null) {
            this.setContentView(R.layout.layout_quiz_flashcard);
            this.questionAnswered();

            side = FRONT;

            // Element 0 of the question array holds the quiz name.
            quizName = questionInfo[0];

            this.initViews();
            this.showSide();
        }
    }

    @Override
    public int getParentLayoutID() {
        return R.id.questionContainer;
    }

    public void initViews() {
        sideContents = (TextView) this.findViewById(R.id.sideContents);
        flipSide = (Button) this.findViewById(R.id.flipSide);
        ImageButton correctAnswer = (ImageButton) this.findViewById(R.id.correct);
        ImageButton wrongAnswer = (ImageButton) this.findViewById(R.id.wrong);

        correctAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                correct = true;
                next();
            }
        });
        wrongAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                correct = false;
                next();
            }
        });
        flipSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flip();
            }
        });

        // Initial text size; showSide replaces it with the front or back size on each display.
        sideContents.setTextSize(this.getQuestionSize());
    }

    public void flip() {
        if (side == FRONT)

            side = BACK;
        else
            side = FRONT;

        this.showSide();
    }

    public void showSide() {

        // Example: on the back, side is 2, so the text comes from questionInfo[4].
        String text = this.questionInfo[2 + side];
        sideContents.setText(text);

        if (side == FRONT) {
            this.sideContents.setTextSize(this.getFlashcardFrontSize());
        } else {
            this.sideContents.setTextSize(this.getFlashcardBackSize());
        }


        // The picture, video button and read-aloud button appear only when the current side has
        // that file on disk.
        if (this.sideHasPicture()) {

            // Kept in a field so onDestroy can recycle the last picture shown.
            image = this.getPicture();
            questionImageView.setImageBitmap(image);

        } else {
            questionImageView.setImageDrawable(null);
        }

        if (this.sideHasVideo()) {
            videoButton.setVisibility(View.VISIBLE);
        }else{
            videoButton.setVisibility(View.GONE);
        }
        if (this.sideHasAudio()) {
            readQuestion.setVisibility(View.VISIBLE);
        }else{
            readQuestion.setVisibility(View.GONE);
        }

    }

    /**
     * Each of these checks the existence of the current side's file, so the getters they call must
     * return a non-null File.
     */
    public boolean sideHasVideo() {
        File file = this.getVideoFile();
        return file.exists();
    }

    public boolean sideHasAudio() {
        File file = this.getSoundFile();
        return file.exists();
    }

    public boolean sideHasPicture() {
        File file = this.getPictureFile();
        return file.exists();
    }

    /**
     * Decodes the current side's picture file through Base64Extractor.
     */
    public Bitmap getPicture() {

        File file = this.getPictureFile();
        Base64Extractor be = new Base64Extractor();
        Bitmap image = be.convert(file);

        return image;
    }

    /**
     * These overrides make the base class's shared media controls use the current side's files.
     */
    @Override
    public File getSoundFile() {
        if (side == FRONT) {
            return quizPreferences.FRONT.getAudioAt(CURRENT_QUESTION_NUMBER);
        } else {
            return quizPreferences.BACK.getAudioAt(CURRENT_QUESTION_NUMBER);
        }
    }

    @Override
    public File getPictureFile() {
        if (side == FRONT) {
            return quizPreferences.FRONT.getPictureAt(CURRENT_QUESTION_NUMBER);
        } else {
            return quizPreferences.BACK.getPictureAt(CURRENT_QUESTION_NUMBER);
        }
    }

    /**
     * Same element as showSide shows, so it follows the flipped side.
     */
    @Override
    public String getQuestionText() {

        return this.questionInfo[2 + side];

    }

    @Override
    public File getVideoFile() {
        if (side == FRONT) {
            return quizPreferences.FRONT.getVideoAt(CURRENT_QUESTION_NUMBER);
        } else {
            return quizPreferences.BACK.getVideoAt(CURRENT_QUESTION_NUMBER);
        }
    }

    /**
     * The answer array stays empty because a flashcard takes no typed input; correct decides
     * whether the single mark is given.
     */
    @Override
    public void next() {

        QuizGlobals.thisQuiz.totalMarks += 1;
        answer.marksPossible = 1;
        answer.answer = new String[0];

        if (correct) {
            QuizGlobals.thisQuiz.totalCorrect += 1;
            answer.marksGiven = 1;
        } else {
            answer.marksGiven = 0;
        }

        super.next();
    }

    @Override
    public void onDestroy(){
        if (image != null) image.recycle();
        super.onDestroy();
    }


}
