/*
 * Edits a drawing question, which has question text plus two pictures: a question picture shown
 * when the question is asked, and an answer picture. The add-picture and change-answer buttons
 * both open the shared picture dialog, but first set selectedPicture. That value steers
 * getPictureFile to either the NORMAL or the FRONT picture store, and steers setPicture to the
 * matching bitmap and view. A question is saved as a two-element array whose second item is the
 * question text, and verify requires both that text and a stored answer picture.
 */
package com.belviren.customQuiz.questionCreation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.MessageDialog;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import java.io.File;

public class DrawingQuestion extends CreationBaseActivityV2 {

    /**
     * Question Image is the image that is shown when asked questions
     */
    DeleteImageView questionImage; // The picture shown when asked a question

    ImageView answerImage; // the image showing the answer to the question

    Button changeAnswer;

    // The question image once we extract the file
    private Bitmap questionImageBitmap = null;

    // The answer image
    private Bitmap answerImageBitmap = null;

    private SelectedPicture selectedPicture = SelectedPicture.QUESTION_PICTURE; // assume question picture selected

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras; if getExtras returns null, the calls below throw
        // NullPointerException.
        Bundle extras = getIntent().getExtras();
        setName(extras.getString("name"));
        setNumber(extras.getInt("number"));
        // "isNew" is the key the drawing screen is sent; "isNewQuestion" is only checked when
        // "isNew" is missing or false.
        setNewQuestion(extras.getBoolean("isNew", false));
        if (!isNewQuestion())
            setNewQuestion(extras.getBoolean("isNewQuestion", false));

        setContentView(R.layout.layout_creation_drawing_question);

        // initLayout needs the views and the addPicture field that setContentView just set up, and
        // loadQuestion needs the image views from initLayout.
        initLayout();

        loadQuestion();

        new MessageDialog(MessageDialog.DRAWING_QUESTION_INTRO, context,
                true).show(R.string.drawingQuestionDescription,
                R.string.drawingQuestions);
    }

    @Override
    public void setPicture() {
        // The new image goes into the slot for the button that opened the dialog, so picking an
        // answer picture leaves the question picture as it was.
        if (selectedPicture == SelectedPicture.QUESTION_PICTURE) {
            questionImageBitmap = image;
        } else {
            answerImageBitmap = image;
        }

        // Only show the pictures that have been loaded
        if (questionImageBitmap != null) {
            questionImage.setImageBitmap(questionImageBitmap);
        }
        if (answerImageBitmap != null) {
            answerImage.setImageBitmap(answerImageBitmap);
        }
    }

    private void initLayout() {
        changeAnswer = (Button) findViewById(R.id.changeAnswerButton);
        questionImage = (DeleteImageView) findViewById(R.id.questionImageView);
        answerImage = (ImageView) findViewById(R.id.answerImage);

        changeAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPicture = SelectedPicture.ANSWER_PICTURE;

                addPicture().onClick(v);
            }
        });

        // This replaces the listener the parent attached to addPicture, so picking from this
        // button always targets the question picture.
        addPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPicture = SelectedPicture.QUESTION_PICTURE;

                addPicture().onClick(v);
            }
        });

        // No extra EditTexts are registered, so symbols always go into questionEditText.
        refreshFocusListener();
    }

    private void loadQuestion() {
        String[] question = quizPreferences.loadQuestion(getNumber());

        Bundle extras = getIntent().getExtras();

        // When "draw" is true, the temporary copy stored before opening the drawing screen
        // replaces the saved question, so edits made before drawing are restored.
        if (extras.getBoolean("draw", false))
            question = quizPreferences.getTemporaryQuestion();

        // Load the edit text from file
        if (question.length > 1) {
            questionEditText.setText(question[1]);

        }

        Base64Extractor extractor = new Base64Extractor();

        answerImage.setImageBitmap(extractor.convert(quizPreferences.FRONT
                .getPictureAt(getNumber())));

        questionImage.setImageBitmap(extractor.convert(quizPreferences.NORMAL
                .getPictureAt(getNumber())));

    }

    @Override
    public boolean verify() {
        boolean correct = true;

        // The answer picture counts only once it is written to FRONT storage, not just selected on
        // screen.
        boolean hasAnswerPicture = quizPreferences.FRONT.getPictureAt(
                getNumber()).exists(); // whether there is an answer picture
        boolean hasQuestion = questionEditText.getText().toString().equals("") ? false
                : true;

        if (!hasAnswerPicture) {
            Toast.makeText(context, R.string.youNeedToAddAnAnswerPicture,
                    Toast.LENGTH_LONG).show();
        }

        if (!hasQuestion) {
            Toast.makeText(context, R.string.youNeedAQuestion,
                    Toast.LENGTH_LONG).show();
        }

        // Both checks run before this test, so when both parts are missing the user sees both
        // messages.
        if (!hasAnswerPicture || !hasQuestion) {
            correct = false;
        }

        return correct;
    }

    @Override
    public void deletePicture() {
        // Resetting the selection first makes getPictureFile return the question picture file for
        // the rest of the delete.
        selectedPicture = SelectedPicture.QUESTION_PICTURE;
        super.deletePicture();
    }

    @Override
    public File getPictureFile() {
        // For example, after tapping change answer the picture file is
        // FRONT.getPictureAt(getNumber()); otherwise it is NORMAL.getPictureAt(getNumber()).
        return selectedPicture == SelectedPicture.ANSWER_PICTURE ? quizPreferences.FRONT
                .getPictureAt(getNumber()) : quizPreferences.NORMAL
                .getPictureAt(getNumber());
    }

    @Override
    public String[] asString() {
        // The first item is a fixed type label; cancel compares this array with the stored one, so
        // both elements affect whether changes are detected.
        return new String[]{"drawing question", questionEditText.getText()
                .toString()

        };

    }

    enum SelectedPicture {
        ANSWER_PICTURE, QUESTION_PICTURE;
    }

    @Override
    public void onDestroy() {
        // The isRecycled checks keep a bitmap from being recycled twice.
        if (answerImageBitmap != null && !answerImageBitmap.isRecycled()) {
            answerImageBitmap.recycle();
        }
        if (questionImageBitmap != null && !questionImageBitmap.isRecycled()) {
            questionImageBitmap.recycle();
        }

        // The parent's onDestroy then recycles image, which may be the same bitmap as one of the
        // two above, since setPicture stores image in one of them.
        super.onDestroy();
    }
}
