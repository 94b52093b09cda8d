/*
 * Provides the shared editing behaviour for question-creation screens. Once setContentView has
 * inflated a layout, it looks up the save, cancel, symbol and picture buttons and the question
 * field, then gives each button a click listener. Save runs verify, stores asString under
 * getNumber and returns to the edit screen. Cancel compares asString with the stored question and
 * asks before discarding changes. The symbols dialog inserts text into the EditText that last
 * gained focus, as recorded by refreshFocusListener. The picture dialog either encodes a chosen
 * .jpg or .png into getPictureFile and passes the decoded bitmap to setPicture, or saves the
 * question as temporary and opens PictureDrawerV2.
 */
package com.belviren.customQuiz.questionCreation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.dialogs.FileExplorerDialog;
import com.belviren.customQuiz.dialogs.SymbolsDialog;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.CreationBaseActivity;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreationBaseActivityV2 extends CreationBaseActivity implements
        QuestionCreationInterface {
    /**
     * View Variables
     */
    EditText questionEditText;
    Button save;
    Button cancel;
    Button insertSymbols;
    Button addPicture;
    boolean newQuestion;

    /**
     * The latest picture bitmap, replaced by a file pick, setImage or loadPicture, and recycled in
     * onDestroy.
     */
    Bitmap image = null;

    /**
     * Extra EditTexts the symbols dialog can target. The list is only created in setContentView,
     * so addEditText called before that throws NullPointerException.
     */
    List<EditText> listOfEditTexts;

    /**
     * Index into listOfEditTexts of the field that last gained focus; -1 means questionEditText,
     * which is also the target before any field has gained focus.
     */
    int indexOfFocusedView = -1;

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);

        // A new list is made on each call, so EditTexts registered under an earlier layout are
        // dropped.
        listOfEditTexts = new ArrayList<EditText>();

        save = (Button) findViewById(R.id.save);
        cancel = (Button) findViewById(R.id.cancel);
        insertSymbols = (Button) findViewById(R.id.insertSymbols);
        addPicture = (Button) findViewById(R.id.addPicture);
        questionEditText = (EditText) findViewById(R.id.question);

        // The inherited context is what every dialog built in this class is given, so it must be
        // set before any listener can fire.
        context = this;

        // A layout without a save button ends the activity, before the listener setup below.
        if (save == null) {
            finish(); // If this is called, then fail gracefully
            return;
        }

        // Runs only when the layout has a save button; the layout must also have cancel,
        // insertSymbols and addPicture buttons, or setting their listeners throws
        // NullPointerException.
        resetOnClickListenersV2();
    }

    public void resetOnClickListenersV2() {
        super.resetOnClickListeners();

        // Each listener comes from a factory method, so a subclass can override save(), cancel()
        // and the others, or replace a listener later, as DrawingQuestion does for addPicture.
        save.setOnClickListener(save());

        cancel.setOnClickListener(cancel());

        insertSymbols.setOnClickListener(insertSymbols());

        addPicture.setOnClickListener(addPicture());
    }

    public View.OnClickListener save() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is stored when verify fails; the subclass's verify is left to tell the
                // user why.
                if (verify()) {
                    String[] toSave = asString();
                        /*
                         * Saves the question and then moves us to the edit
						 * activity
						 */
                    quizPreferences.saveQuestion(getNumber(), toSave);
                    // The question count is only raised for a new question, so saving an existing
                    // question again does not add to the count.
                    if (isNewQuestion())
                        quizPreferences.incrementNumberOfQuestions();
                    toEdit();
                }
            }
        };
    }

    public View.OnClickListener cancel() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // determine if our question was changed. If it was, then show a
                // dialog box asking if we want to save it

                String[] currentVersion = asString();
                // Arrays.equals compares element by element, so a question that was edited and
                // then changed back counts as unchanged and closes without a dialog.
                String[] oldVersion = quizPreferences
                        .loadQuestion(getNumber());

                if (!Arrays.equals(currentVersion, oldVersion)) {
                    CustomDialogBuilder b = new CustomDialogBuilder(context);

                    b.setTitle(R.string.saveChanges);
                    b.setMessage(R.string.ifYouClickContinueYouWillLooseYourData);

                    // The positive button discards the edits, and the negative button just closes
                    // the dialog and leaves the user on this screen.
                    b.setPositiveButton(R.string.dontSave,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    toEdit();
                                }
                            });

                    b.setNegativeButton(R.string.goBack,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    return;
                                }
                            });

                    b.show();

                } else {
                    toEdit();
                }

            }

        };
    }

    public View.OnClickListener insertSymbols() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SymbolsDialog dialog = new SymbolsDialog(context) {

                    @Override
                    public void onItemSelected(String item) {
                        try {
                            EditText insertTo;
                            // A field that gains focus but is not in listOfEditTexts gets index -1
                            // from getLocationOf, so the symbol goes into questionEditText.
                            if (indexOfFocusedView >= 0) {
                                insertTo = listOfEditTexts
                                        .get(indexOfFocusedView);
                            } else {
                                insertTo = questionEditText;
                            }

                            // The symbol is spliced in at the selection start. For example, with
                            // text "ab" and the cursor at 1, the symbol "π" gives "aπb" and the
                            // cursor moves to 2.
                            int cursorPosition = insertTo.getSelectionStart();

                            String currentText = insertTo.getText().toString();

                            String symbolInsertedText = currentText.substring(
                                    0, cursorPosition)
                                    + item
                                    + currentText.substring(cursorPosition,
                                    currentText.length());

                            insertTo.setText(symbolInsertedText);

                            insertTo.setSelection(cursorPosition + 1);
                        } catch (IndexOutOfBoundsException e) {
                            // Any IndexOutOfBoundsException here, whether from the list lookup or
                            // from substring with a negative selection start, is rethrown with
                            // this message.
                            throw new IndexOutOfBoundsException(
                                    "You need to add Edittexts to the list then call refreshEditextFocusListener()");
                        }

                    }
                };

                dialog.show();
            }
        };
    }

    public View.OnClickListener addPicture() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CustomDialogBuilder b = new CustomDialogBuilder(context);

                // The title depends on hasPicture, and the dialog items come from
                // R.array.pictureSelect, whose positions 0 and 1 are handled by the switch below.
                b.setTitle(hasPicture() ? R.string.changePicture
                        : R.string.addPicture);

                ArrayAdapter<String> options = new ArrayAdapter<String>(
                        context, android.R.layout.select_dialog_item,
                        getResources().getStringArray(R.array.pictureSelect));

                b.setAdapter(options, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case 0: // From SD Card

                                FileExplorerDialog dialog = new FileExplorerDialog(
                                        context) {

                                    @Override
                                    public void onSelect(File file) {
                                        // The folder of the chosen file is remembered so the next
                                        // file dialog opens there through setDefaultFile.
                                        settingsPrefs
                                                .setLastPictureDirectory(file
                                                        .getParentFile());

                                        Base64Extractor extractor = new Base64Extractor();

                                        String bitmapString = extractor.convert(
                                                file, 90);

                                        // The encoded picture is written to getPictureFile, which
                                        // a subclass can override to pick the target file.
                                        File picFile = getPictureFile();

                                        try {
                                            FileUtility.writeFile(bitmapString,
                                                    picFile);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toast.makeText(
                                                    context,
                                                    "There was a problem loading your picture - Please try again",
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                            // If the write fails, image and the screen are left
                                            // unchanged.
                                            return;
                                        }

                                        Log.e("AndroidRuntime", file.toString());

                                        // The bitmap is decoded from the string that was just
                                        // written, so the screen shows exactly what is stored.
                                        image = extractor.convert(bitmapString);

                                        // setPicture does nothing here; subclasses override it to
                                        // show the new image.
                                        setPicture();
                                    }
                                };

                                dialog.setDefaultFile(settingsPrefs
                                        .getLastPictureDirectory());

                                dialog.show(new String[]{".jpg", ".png"},
                                        R.string.pickAnImage);

                                break;
                            case 1: // Draw

                                // The extras give the drawing screen the quiz name, question
                                // number, target picture file, new-question flag and this screen's
                                // class to return to.
                                Intent drawActivityIntent = new Intent(
                                        getApplicationContext(),
                                        PictureDrawerV2.class);

                                /**
                                 * Save our question, so when we come back, we
                                 * recover the word we were on
                                 */
                                quizPreferences
                                        .setTemporaryQuestion(asString(true));

                                drawActivityIntent.putExtra("name", getName());
                                drawActivityIntent.putExtra("number", getNumber());
                                drawActivityIntent.putExtra("fileName",
                                        getPictureFile().toString());
                                drawActivityIntent.putExtra("isNew",
                                        isNewQuestion());
                                drawActivityIntent
                                        .putExtra("returnClass", getSubclassName());
                                startActivity(drawActivityIntent);
                                break;
                        }

                    }

                    ;

                });

                b.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface d, int id) {
                                // cancel
                            }
                        });

                b.show();
            }
        };
    }


    /**
     * Each addition re-runs refreshFocusListener, so the new field gets the shared focus listener
     * at once.
     */
    public void addEditText(EditText toBeAdded) {
        listOfEditTexts.add(toBeAdded);
        refreshFocusListener();
    }

    /**
     * Returns the runtime class, so a subclass such as DrawingQuestion sends its own class as
     * "returnClass".
     */
    public Class<?> getSubclassName() {
        return getClass();
    }

    /**
     * If you are going to add an EditText to the list, and you want it to be
     * able to be selected by the symbols dialog, you need to add the EditText
     * to the listOfEditTexts, and call refreshFocusListener AFTER the
     * views are created
     */
    public void refreshFocusListener() {

        // One listener is shared by every tracked field and looks up the focused view's position
        // when focus arrives; losing focus leaves the index unchanged.
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    indexOfFocusedView = getLocationOf(view);
                }
            }
        };


        for (EditText editText : listOfEditTexts) {
            editText.setOnFocusChangeListener(listener);
        }

        // questionEditText gets its own listener that resets the index to -1, which makes the
        // question field the symbol target.
        questionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean focus) {
                if (focus) {
                    indexOfFocusedView = -1;
                }
            }
        });
    }

    @Override
    public void setPicture() {
        // no-op does nothing
    }

    @Override

    public String[] asString(boolean returningTo) {
        return asString();
    }

    public int getLocationOf(View v) {
        // indexOf compares with equals; for views this matches the same instance, and it gives -1
        // for a view not in the list.
        return listOfEditTexts.indexOf(v);
    }

    /**
     * Sets the image for this scope. This does not set the picture in the
     * activity, only the bitmap for this activity. If you want to set the
     * picture use the {@link #setPicture()} method
     *
     * @param bitmap The new image to use
     */
    public void setImage(Bitmap bitmap) {
        // The caller's bitmap is recycled after it is copied, so callers must not use it after
        // this call. An immutable bitmap is not copied but kept.
        this.image = Bitmap.createBitmap(bitmap);
        if (this.image != bitmap) {
            bitmap.recycle();
        }

    }

    /**
     * Sets the image for this activity according to what is currently saved in
     * the file
     */
    @Override
    public Bitmap loadPicture() {
        // Keeps the bitmap from the parent's loadPicture in image so that onDestroy recycles it.
        image = super.loadPicture();
        return image;
    }

    public boolean isNewQuestion() {
        return newQuestion;
    }

    public void setNewQuestion(boolean newQuestion) {
        this.newQuestion = newQuestion;
    }

    @Deprecated
    @Override
    public boolean isNew() {
        return super.isNew();
    }

    @Override
    public void startActivity(Intent intent) {
        // The screen stays below the one started, e.g. the drawer that back returns from, so its
        // image is recycled only in onDestroy, when the system destroys the screen.
        super.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The parent's teardown runs before image is recycled.
        super.onDestroy();
        if (image != null) {
            image.recycle();
        }
    }
}
