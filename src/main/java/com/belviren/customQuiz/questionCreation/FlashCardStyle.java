/*
 * Edits a two-sided flash card that is stored as a three-element array: the type tag, the front
 * text and the back text. One EditText shows whichever side `side` selects, and each side has its
 * own picture, audio and video files from the FRONT or BACK store at the same question number.
 * Flipping, saving, cancelling and adding a picture all go through saveSide. saveSide writes the
 * box text into that side's slot of questionArray and stores the whole array. loadQuestion must
 * fill questionArray before loadViews and reloadData copy a side's text and picture into the
 * views, and reloadData clears pictureChanged so a freshly shown side counts as unchanged.
 */
package com.belviren.customQuiz.questionCreation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.FlashCardFontChanger;
import com.belviren.customQuiz.dialogs.MessageDialog;
import com.belviren.customQuiz.dialogs.SaveChangesDialog;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * File format
 * flashCardType
 * front side text
 * back side text
 */

public class FlashCardStyle extends CreationBaseActivityV2 {
    /*
     * fields
     */
    public static int FRONT = 1;
    /**
     * These are the two values `side` takes; getSideText and getOtherSideText map them to array
     * slots explicitly.
     */
    public static int BACK = 2;

    /**
     * Slot 0 is the tag, slot 1 the front text and slot 2 the back text; it is filled by
     * loadQuestion and updated by saveSide.
     */
    String[] questionArray;
    /**
     * Selects the shown side, and with it the slot, hint and media files used.
     */
    int side;
    
    EditText answerContainer;

    DeleteImageView picture;

    /**
     * Together with a text difference, this makes hasChanged report unsaved edits; it also decides
     * whether saveSide writes the picture file.
     */
    boolean pictureChanged = false;

    /**
     * Written into slot 0 on every verified save and returned first by asString.
     */
    private String tag = "flashcard type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_creation_flashcard);

        // The launching intent supplies the quiz name, the question number and whether the
        // question is new.
        Bundle extras = getIntent().getExtras();
        this.setName(extras.getString("name"));
        this.setNumber(extras.getInt("number"));
        super.setNewQuestion(extras.getBoolean("isNew"));
        Log.i("Custom Quiz", Boolean.toString(isNewQuestion()));
        // loadQuestion may still switch this to BACK when the activity returns from a drawing.
        this.side = FlashCardStyle.FRONT;

        // The order matters: questionArray must exist before the views read it, and picture must
        // be bound before updatePicture and showSide set its bitmap.
        loadQuestion();
        loadViews();
        updatePicture();
        refreshFocusListener();
        showSide();
    }


    public void showSide() {
        this.reloadData();
    }

    @Override
    public void resetOnClickListenersV2() {
    }

    public void loadViews() {
        Button sideFlipper = (Button) findViewById(R.id.flipSide);
        picture = (DeleteImageView) findViewById(R.id.questionImageView);
        Button save = (Button) findViewById(R.id.save);
        Button cancel = (Button) findViewById(R.id.cancel);
        Button changePicture = (Button) findViewById(R.id.changePicture);
        Button insertSymbols = (Button) findViewById(R.id.insertSymbols);
        
        // When the current side has unsaved edits, the user chooses between saving or discarding
        // them before the flip; a failed save keeps the current side and shows a toast.
        sideFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                class MySaveDialog extends SaveChangesDialog {

                    MySaveDialog(Context context) {
                        super(context);
                    }

                    @Override
                    public void onSave() {
                        boolean saved = saveSide();
                        if (saved) {
                            flipSide();
                        } else {
                            Toast.makeText(FlashCardStyle.this.context, "Side not saved", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onDontSave() {
                        flipSide();
                    }
                }
                if (hasChanged()) {
                    SaveChangesDialog dialog = new MySaveDialog(FlashCardStyle.this.context);
                    dialog.negativeButtonText = R.string.dontSave2;
                    dialog.show(R.string.saveChangesToThisSide);
                } else {
                    flipSide();
                }
            }
        });

        answerContainer = (EditText) findViewById(R.id.answerContainer);
        answerContainer.setHint(R.string.frontText);
        // Sharing the box as questionEditText lets the base class's symbol insertion and focus
        // handling work on it.
        this.questionEditText = answerContainer;

        // The side is saved before leaving, and toEdit runs only if that save succeeds.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean saved = saveSide();
                if (saved) {
                    toEdit();
                }
            }
        });
        // This is this class's override, so the side is saved before the base picture action runs.
        changePicture.setOnClickListener(addPicture());
        
        insertSymbols.setOnClickListener(super.insertSymbols());

        // Unchanged sides leave at once; otherwise the dialog offers saving, which only leaves on
        // success, or leaving without saving.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChanged()) {
                    class MyCancelDialog extends SaveChangesDialog {
                        MyCancelDialog(Context context) {
                            super(context);
                        }

                        @Override
                        public void onSave() {
                            if (saveSide()) {
                                toEdit();
                            }
                        }

                        @Override
                        public void onDontSave() {
                            toEdit();
                        }
                    }
                    SaveChangesDialog dialog = new MyCancelDialog(FlashCardStyle.this.context);
                    dialog.negativeButtonText = R.string.no;
                    dialog.show(R.string.saveChangesToThisSide);
                } else {
                    toEdit();
                }
            }
        });
    }

    @Override
    public File getAudioFile() {
        // The FRONT or BACK store is chosen by the current side, at the same question number.
        return side == FRONT ? quizPreferences.FRONT.getAudioAt(getNumber()) : quizPreferences.BACK.getAudioAt(getNumber());
    }

    @Override
    public File getVideoFile() {
        return side == FRONT ? quizPreferences.FRONT.getVideoAt(getNumber()) : quizPreferences.BACK.getVideoAt(getNumber());
    }

    @Override
    public View.OnClickListener addPicture() {
        // The side is saved first so typed text survives leaving for the base picture action; if
        // the save fails, a message is shown instead.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveSide()) {
                    FlashCardStyle.super.addPicture().onClick(v);
                } else {
                    new MessageDialog(MessageDialog.DEFAULT, FlashCardStyle.this.context, false).
                            show(R.string.fixProblemsBeforePicturing, R.string.oopsThereWasAProblem);
                }

            }
        };
    }


    @Override
    public boolean hasChanged() {
        // Compares the box with the stored text of the same side; e.g. a stored "cat" and a typed
        // "cats" count as changed.
        return !this.getSideText().equals(answerContainer.getText().toString())
                || this.pictureChanged;
    }

    @Override
    public String[] asString(boolean returning) {
        // [tag, front, back], with the text in the box on the side that is showing.
        String shown = answerContainer.getText().toString();
        // Because the shown side comes from the box rather than questionArray, unsaved edits are
        // included; `returning` does not affect the result.
        return this.side == FRONT ? new String[]{tag, shown, this.getOtherSideText()}
                : new String[]{tag, this.getOtherSideText(), shown};
    }

    public String getOtherSideText() {
        // The slot opposite the shown side: 2 when the front is shown, 1 when the back is.
        int i = this.side == FRONT ? 2 : 1;
        return questionArray[i];
    }

    /**
     * @return is save successful
     */
    private boolean saveSide() {
        // The shown side's slot is 1 for FRONT and 2 otherwise.
        int which;
        if (this.side == FRONT) {
            which = 1;
        } else {
            which = 2;
        }
        // The array is updated before verify runs, so the typed text stays in memory even if
        // verification fails.
        this.questionArray[which] = answerContainer.getText().toString();
        boolean verified = this.verify();
        if (verified) {
            this.questionArray[0] = this.tag;
            List<String> openedArray = new ArrayList<String>();
            String[] question = questionArray;
            // Empty entries are stored as a single space; e.g. {tag, "", "dog"} is saved as {tag,
            // " ", "dog"}. Only the copied list changes, so questionArray keeps "".
            for (String s : question) {
                if (s.equals("")) {
                    s = " ";
                }
                openedArray.add(s);
            }
            this.quizPreferences.saveQuestion(this.getNumber(), openedArray.toArray(new String[openedArray.size()]));
        }
        // The picture is written whether or not verification passed.
        if (this.pictureChanged) {
            this.savePicture();
        }
        // A new question raises the question count once; clearing the flag stops later saves of
        // either side from counting it again.
        if (this.isNewQuestion()) {
            this.quizPreferences.incrementNumberOfQuestions();
            this.setNewQuestion(false);
        }
        return verified;
    }

    private void savePicture() {
        // The target is the current side's picture file.
        File destinationFile = this.getPictureFile();
        // Don't save the picture unless changed
        if (this.pictureChanged) {
            Base64Extractor extractor = new Base64Extractor();
            try {
                // Encodes the current bitmap to a Base64 string for storage; a write failure only
                // shows a toast and does not change saveSide's result.
                String b64String = extractor.convert(this.image, 100);
                FileUtility.writeFile(b64String, destinationFile);
            } catch (IOException e) {
                Toast.makeText(
                        this.context,
                        "There was a problem saving your picture",
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    private void flipSide() {
        // Any value other than FRONT flips to FRONT.
        if (this.side == FRONT) {
            this.side = FlashCardStyle.BACK;
        } else {
            this.side = FRONT;
        }
        this.reloadData();
    }

    private void reloadData() {
        // The picture and text come from the side now selected, so this must run after `side`
        // changes.
        this.image = loadPicture();
        this.picture.setImageBitmap(this.image);
        answerContainer.setText(this.getSideText());
        if (this.side == FRONT) {
            answerContainer.setHint(R.string.frontText);
        } else {
            answerContainer.setHint(R.string.backText);
        }
        this.pictureChanged = false;
    }

    public String getSideText() {
        // The shown side's slot: 1 for FRONT and 2 for BACK.
        int i = this.side == FRONT ? 1 : 2;
        return questionArray[i];
    }


    @Override
    public Bitmap loadPicture() {
        // Decodes the current side's stored Base64 picture file.
        File file = this.getPictureFile();
        return new Base64Extractor().convert(file);
    }

    @Override
    public File getPictureFile() {
        // This drives loadPicture, savePicture and updatePicture, so each side keeps its own
        // image.
        return this.side == FRONT ? this.quizPreferences.FRONT.getPictureAt(this.getNumber()) : this.quizPreferences.BACK.getPictureAt(this.getNumber());
    }

    public void loadQuestion() {
        String[] fullQuestion;
        if (this.isNewQuestion()) {
            // A new card starts as three empty strings, so both sides show empty text.
            fullQuestion = new String[]{"", "", ""};
        } else {
            fullQuestion = this.quizPreferences.loadQuestion(this.getNumber());
        }
        // Reset here so the drawing branch below alone decides the starting side.
        this.side = FRONT;
        // try to load temp data. there may be none or it may be incorrectly named
        try {
            Bundle extras = getIntent().getExtras();
            // When returning from a drawing, the temporary question replaces the loaded one, and a
            // file name containing "front" selects the front side; any other name selects the
            // back.
            boolean drawing = extras.getBoolean("draw", false);
            String fileName = extras.getString("fileName");
            if (drawing) {
                // we know where this picture file is going now
                // we should have temp data
                fullQuestion = this.quizPreferences.getTemporaryQuestion();
                // now we know which side we're on
                if (fileName.contains("front")) {
                    this.side = FRONT;
                } else {
                    this.side = BACK;
                }
            }
        } catch (Exception e) {
            // just don't do anything
        }

        // Assigned only after the try, so questionArray always gets the result of one of the paths
        // above.
        questionArray = fullQuestion;
    }

    public void updatePicture() {
        // This loads the picture only when hasPicture reports one for the side chosen by
        // loadQuestion; showSide reloads it afterwards in any case.
        if (this.hasPicture()) {
            Base64Extractor extractor = new Base64Extractor();
            this.image = extractor.convert(this.getPictureFile());
            this.setPicture();
        }
    }

    @Override
    public void setPicture() {
        this.picture.setImageBitmap(this.image);
    }

    @Override
    public boolean verify() {
        return true;
    }

    @Override
    public void showFontChangeDialog() {
        // The font dialog is opened for this quiz name and question number.
        FlashCardFontChanger fontChanger = new FlashCardFontChanger(context);
        fontChanger.show(this.getName(), this.getNumber());
    }

    @Override
    public void onDestroy() {
        // Frees the bitmap's pixel memory before the activity is torn down.
        if (image != null) {
            image.recycle();
        }
        super.onDestroy();
        this.finish();
    }

}
