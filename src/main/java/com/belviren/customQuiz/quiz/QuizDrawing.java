/*
 * Runs a drawing question: it shows the question text and optional picture for the current quiz
 * position, lets the user draw an answer on one or more pages, and has the user judge it against
 * the stored correct picture. onCreate wires the buttons and calls loadQuestion. The change button
 * opens a drawing dialog whose onSave replaces answerGivenList and rebuilds the thumbnails. Both
 * the check button and next() open the check dialog, and its onOk fills the answer record, updates
 * the quiz totals and calls next(true) to advance through the base class. onDestroy recycles the
 * drawn bitmaps and the question bitmap.
 */
package com.belviren.customQuiz.quiz;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.DrawingDialogMulti;
import com.belviren.customQuiz.dialogs.QuizDrawingCheckAnswerDialog;
import com.belviren.customQuiz.quiz.drawing.DrawingSaver;
import com.belviren.customQuiz.util.Base64Extractor;
import com.braritia.fileList.BitmapList;
import com.braritia.fileList.OnLoadCompleted;

import java.io.File;

public class QuizDrawing extends QuizBaseActivityV2 {

    /**
     * Markers written to slot HAS_ANSWER_INDEX of the stored answer array, telling whether any
     * drawing was given.
     */
    public static final String HAS_ANSWER = "Has Picture", NO_ANSWER="No Picture";
    /**
     * Positions in the three-element answer array built in checkAnswers: the marker, the joined
     * saved drawing names and the correct picture's path.
     */
    public static final int HAS_ANSWER_INDEX = 0,ANSWER_GIVEN_INDEX=1,CORRECT_ANSWER_INDEX=2;

    Button changeAnswer, checkAnswer;
    /**
     * Null until the drawing dialog first saves; owned by this activity and recycled in onDestroy.
     */
    BitmapList answerGivenList;
    ImageView answerImageView;
    Bitmap questionImage;
    TextView questionTextView;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.setContentView(R.layout.layout_quiz_drawing_question);

        changeAnswer = (Button) this.findViewById(R.id.changeAnswerButton);
        checkAnswer = (Button) this.findViewById(R.id.checkAnswer);

        answerImageView = (ImageView) this.findViewById(R.id.answerImage);
        questionTextView = (TextView) this.findViewById(R.id.questionTextView);

        changeAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DrawingDialogMulti sd = new DrawingDialogMulti(context,Quiz.PICTURE_LIST_FILE){
                    @Override
                    public void onSave(BitmapList theImage) {

                        answerGivenList = theImage;

                        updateAnswersGiven();

                        // The scroll is posted so it runs after the freshly added image views are
                        // laid out; scrolling at once would use the old content height.
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.fullScroll(View.FOCUS_DOWN);
                            }
                        });

                    }
                };
                sd.show();
                // Reopening the dialog hands it the earlier drawings, so the user edits them
                // instead of starting blank.
                if (answerGivenList != null) sd.setBitmapList(answerGivenList);

            }
        });

        checkAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswers();
            }
        });

        loadQuestion();
        this.initLayout();
    }

    /**
     * Rebuilds the thumbnail strip with one ImageView per drawing by walking the list's cursor
     * from 0 to the last item; it needs answerGivenList to be non-null, which holds because only
     * onSave calls it.
     */
    private void updateAnswersGiven() {
        LinearLayout answerContainer = (LinearLayout) this.findViewById(R.id.answerListContainer);
        answerContainer.removeAllViews();

        if (!answerGivenList.isEmpty()) {
            answerGivenList.setCurrent(0);
        }
        // ending is read before the item is added, so the last item is still shown, and next()
        // runs only while items remain: with 3 drawings, positions 0, 1 and 2 are added and the
        // cursor stops at 2; an empty list skips the loop.
        boolean ending = answerGivenList.isEmpty();
        while (!ending){
            ending = answerGivenList.isOnLast();

            final ImageView image = new ImageView(context);
            // The bitmap arrives through a callback, so the view is added now and gets its image
            // when loading completes.
            answerGivenList.get(new OnLoadCompleted<Bitmap>() {
                @Override
                public void onCompleted(Bitmap item) {
                    image.setImageBitmap(item);
                }
            });
            answerContainer.addView(image);

            if (!ending) answerGivenList.next();
        }

    }

    public void initLayout() {
        questionTextView.setTextSize(quizPreferences.getQuestionFontSize(QuizGlobals.thisQuiz.numberInQuiz));
    }

    /**
     * Decodes the correct picture, stored in the FRONT store at the current position, and shows it
     * beside the user's drawings; the answer is recorded only when the user confirms.
     */
    private void checkAnswers(){
        Base64Extractor be = new Base64Extractor();
        final File correctPictureFile = quizPreferences.FRONT.getPictureAt(QuizGlobals.thisQuiz.numberInQuiz);
        final Bitmap correctAnswerPicture = be.convert(correctPictureFile);

        QuizDrawingCheckAnswerDialog checkAnswerDialog = (new QuizDrawingCheckAnswerDialog(context) {
            @Override
            public void onOk(boolean wasCorrect) {
                String[] answersString = new String[3];

                // With no drawings, or all of them removed, the answer records NO_ANSWER and an
                // empty string, so every slot in the array is filled.
                if (answerGivenList != null && !answerGivenList.isEmpty()) {
                    answersString[ANSWER_GIVEN_INDEX] = TextUtils.join(":",DrawingSaver.writePictures(answerGivenList));
                    answersString[HAS_ANSWER_INDEX] = HAS_ANSWER;
                }else{
                    answersString[HAS_ANSWER_INDEX] = NO_ANSWER;
                    answersString[ANSWER_GIVEN_INDEX]= "";
                }
                // The correct answer is recorded as the picture file's path, not as image data.
                answersString[CORRECT_ANSWER_INDEX] = correctPictureFile.toString();

                int marksAwarded=0;
                if (wasCorrect) marksAwarded=1;


                answer.answer = answersString;
                answer.marksGiven = marksAwarded;
                answer.marksPossible = 1;
                // Each drawing question is worth one mark, added to the quiz totals once per
                // confirmation.
                QuizGlobals.thisQuiz.totalMarks += 1;
                QuizGlobals.thisQuiz.totalCorrect += marksAwarded;

                next(true);

            }
        });
        checkAnswerDialog.show(answerGivenList,correctAnswerPicture,quizPreferences,QuizGlobals.thisQuiz.numberInQuiz);

    }

    /**
     * The base class's move forward is routed through checking, so the question cannot be left
     * unmarked; only next(true) from onOk reaches super.next().
     */
    @Override
    public void next() {
        checkAnswers();
    }

    /**
     * true means the answer was recorded and the base class advances; false goes back through
     * checking.
     */
    public void next(boolean verified) {
        if (verified) {
            super.next();
        }else{
            next();
        }
    }

    public void loadQuestion(){

        // The picture is optional; when it is null the image view keeps its current content, and
        // element 1 of the loaded question array is the question text.
        questionImage = quizPreferences.NORMAL.loadPictureOrNull(QuizGlobals.thisQuiz.numberInQuiz);
        if (questionImage != null) questionImageView.setImageBitmap(questionImage);
        String question = quizPreferences.loadQuestion(QuizGlobals.thisQuiz.numberInQuiz)[1];

        questionTextView.setText(question);
        questionTextView.setTextSize(quizPreferences.getQuestionFontSize(QuizGlobals.thisQuiz.numberInQuiz));

    }

    @Override
    public void onDestroy() {
        // Bitmaps are recycled before the base teardown; they can no longer be drawn after this.
        if (answerGivenList != null) {
            answerGivenList.recycleAll(); answerGivenList.clear();
        }
        if (questionImage != null) questionImage.recycle();
        super.onDestroy();
    }

    @Override
    public int getParentLayoutID() {
        return R.id.questionContainer;
    }
}
