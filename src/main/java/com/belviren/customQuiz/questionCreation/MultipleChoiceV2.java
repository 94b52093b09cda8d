/*
 * Edits a multiple-choice question stored as an array: the tag "multipleChoiceV2", the question
 * text, "OR" or "AND", then one entry per answer prefixed with C for correct or W for wrong.
 * loadQuestion parses the stored array into the correctAnswers and wrongAnswers lists. initLayout
 * builds one EditText per answer, stacked in a RelativeLayout by numeric ids. add and removeAnswer
 * first copy the box texts back into the lists with updateAnswerLists, then clear the container,
 * change the lists and rebuild through initLayout. asString and verify read the boxes directly
 * rather than the lists.
 */
package com.belviren.customQuiz.questionCreation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.dialogs.ListDialog;
import com.belviren.customQuiz.dialogs.RemoveAnswerDialog;
import com.belviren.customQuiz.util.ArrayUtils;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import java.util.ArrayList;
import java.util.List;

/*
 * Format of file
 * multipleChoiceV2 (type)
 * question (single line) \n
 * answerType (OR or AND)
 * [ C/WAnswer1 \n]
 * [ C/WAnswer2 \n]
 * [...         \n]
 */

public class MultipleChoiceV2 extends CreationBaseActivityV2 implements QuestionCreationInterface {

    //views
    List<EditText> correctAnswersEditTexts;
    /**
     * After initLayout, this list and correctAnswersEditTexts are index-aligned with wrongAnswers
     * and correctAnswers.
     */
    List<EditText> wrongAnswersEditTexts;
    DeleteImageView picture;
    /**
     * Position 0 means "OR"; any other position means "AND".
     */
    Spinner correctAnswersNeeded;
    // Instance variables
    String question = null;
    /**
     * The default is used only until an existing question's stored type replaces it.
     */
    String answerType = "AND";
    List<String> correctAnswers = null;
    List<String> wrongAnswers = null;
    /**
     * Set to true for a new question and false for an existing one by loadQuestion.
     */
    boolean create;
    final String orType = "OR";
    final String andType = "AND";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.layout_creation_multiple_choice_version_two);
        Bundle extras = getIntent().getExtras();
        setName(extras.getString("name"));
        setNumber(extras.getInt("number"));
        // Number 0 means the question goes after the last existing one; e.g. with 5 questions it
        // becomes number 6.
        if (getNumber() == 0) {
            int numberTo = quizPreferences.getNumberOfQuestions() + 1;
            setNumber(numberTo);
        }
        // Read before loadQuestion because that call branches on it.
        setNewQuestion(extras.getBoolean("isNew", false));
        loadQuestion();

        initLayout();

        // An "isNewQuestion" extra, when present, overrides the flag only after the layout is
        // built, so it affects later steps such as saving but not what was loaded.
        if (extras.containsKey("isNewQuestion")) {
            setNewQuestion(extras.getBoolean("isNewQuestion"));
        }
    }

    /**
     * Ids run from 1 upward: correct answers first, then wrong ones, with each box placed below
     * the id before it. E.g. 1 correct and 3 wrong answers give ids 1 to 4, with 2 below 1, 3
     * below 2 and 4 below 3.
     */
    public void initLayout() {
        questionEditText = (EditText) this.findViewById(R.id.multiChoiceV2Question);
        correctAnswersEditTexts = new ArrayList<EditText>();
        wrongAnswersEditTexts = new ArrayList<EditText>();
        // The base list is rebuilt on every call, so it holds only the boxes from the latest
        // rebuild.
        listOfEditTexts = new ArrayList<EditText>();
        int totalCount = 0;
        int i;
        // initialise answer slots
        for (i = 0; i < correctAnswers.size(); i++) {
            totalCount += 1;
            EditText editText = new EditText(this.getBaseContext());

            RelativeLayout.LayoutParams params = this.getAnswerLayoutParams();
            editText.setId(totalCount);
            if (i != 0) {
                params.addRule(RelativeLayout.BELOW, totalCount - 1);
            }
            editText.setLayoutParams(params);
            editText.setText(correctAnswers.get(i));
            correctAnswersEditTexts.add(editText);
            // Distinct background colours mark correct and wrong boxes; the hint set in
            // addAnswersToLayout also labels them.
            editText.setBackgroundColor(Color.parseColor("#002500"));
            super.addEditText(editText);
        }

        for (i = 0; i < wrongAnswers.size(); i++) {
            totalCount += 1;
            EditText editText = new EditText(this.getBaseContext());
            RelativeLayout.LayoutParams params = this.getAnswerLayoutParams();
            editText.setId(totalCount);
            params.addRule(RelativeLayout.BELOW, totalCount - 1);
            editText.setText(wrongAnswers.get(i));
            editText.setLayoutParams(params);
            wrongAnswersEditTexts.add(editText);
            editText.setBackgroundColor(Color.parseColor("#960000"));
            super.addEditText(editText);
        }

        // Run after every box is registered, so each new box gets the focus listener.
        super.refreshFocusListener();
        this.addAnswersToLayout();
        this.setButtons();
    }

    public void addAnswersToLayout() {
        RelativeLayout answerContainer = (RelativeLayout) findViewById(R.id.multiChoiceAnswerContainer);
        // The loop bounds use the answer lists, which match the box lists that initLayout has just
        // built.
        for (int i = 0; i < correctAnswers.size(); i++) {
            EditText et = correctAnswersEditTexts.get(i);
            et.setHint(R.string.correctAnswer);
            answerContainer.addView(et);
        }
        for (int i = 0; i < wrongAnswers.size(); i++) {
            EditText et = wrongAnswersEditTexts.get(i);
            et.setHint(R.string.wrongAnswer);
            answerContainer.addView(et);
        }
    }

    public void resetLayout() {
        RelativeLayout answerContainer = (RelativeLayout) findViewById(R.id.multiChoiceAnswerContainer);
        // Only the views are removed; initLayout replaces the box lists afterwards.
        answerContainer.removeAllViews();// removes all views
    }

    private RelativeLayout.LayoutParams getAnswerLayoutParams() {
        // A fresh object is needed for each box, because addRule changes the params it is called
        // on.
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the correct values to the private variables
     */
    private void loadQuestion() {
        correctAnswersNeeded = (Spinner) findViewById(R.id.answerTypeSpinner);
        questionEditText = (EditText) this.findViewById(R.id.multiChoiceV2Question);
        // The stored array is read even for a new question, but only the existing-question branch
        // uses it.
        String[] split = this.quizPreferences.loadQuestion(this.getNumber());
        correctAnswers = new ArrayList<String>();
        wrongAnswers = new ArrayList<String>();

        // A new question starts with one blank correct answer and three blank wrong ones.
        if (this.isNewQuestion()) {
            this.create = true;
            // setup the necessary blank questions and answers for answers etc.
            this.correctAnswers.add("");
            this.wrongAnswers.add("");
            this.wrongAnswers.add("");
            this.wrongAnswers.add("");
        } else {
            this.create = false;
            // in case of temp drawings
            if (this.getIntent().getExtras().getBoolean("draw", false)) {
                // After returning from a drawing, the temporary question replaces the stored one.
                split = this.quizPreferences.getTemporaryQuestion();
            }

            this.question = split[1];
            this.questionEditText.setText(question);
            this.answerType = split[2];
            String[] answers = new String[split.length - 3];
            // Entries from index 3 on are answers; e.g. {"multipleChoiceV2", "2+2?", "OR", "C4",
            // "W5"} gives correct ["4"], wrong ["5"] and spinner position 0.
            for (int i = 0; i < answers.length; i++) {
                String currentAnswer = split[i + 3];
                if (currentAnswer.startsWith("C")) {
                    correctAnswers.add(currentAnswer.substring(1));
                } else if (currentAnswer.startsWith("W")) {
                    wrongAnswers.add(currentAnswer.substring(1));
                } else {
                    // Any answer whose first letter is neither C nor W throws here, which ends
                    // onCreate.
                    throw new NullPointerException("the answer " + currentAnswer + " isn't correct or wrong");
                }
            }

            if (this.answerType.equals(orType)) {
                correctAnswersNeeded.setSelection(0);
            } else {
                correctAnswersNeeded.setSelection(1);
            }
            // The picture view is looked up here because only this branch uses it during loading;
            // setPicture looks it up again itself.
            if (this.hasPicture()) {
                this.image = this.loadPicture();
                this.picture = (DeleteImageView) this.findViewById(R.id.questionImageView);
                this.picture.setImageBitmap(this.image);
            }
        }
    }

    /**
     * Sets the onclicklisteners for buttons add answer, remove answer
     */
    private void setButtons() {
        Button addAnswer = (Button) findViewById(R.id.addAnswer);
        Button removeAnswer = (Button) findViewById(R.id.removeAnswer);
        addAnswer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                class MyDialog extends ListDialog {

                    MyDialog(Context context) {
                        super(context);
                    }

                    @Override
                    public void onSelect(int selection) {
                        // Position 0 adds a correct answer and 1 a wrong one; any other position
                        // is ignored, so the order of R.array.answerTypes must match.
                        if (selection == 0) {
                            // correct answer
                            MultipleChoiceV2.this.add(true);

                        } else if (selection == 1) {
                            // wrong answer
                            MultipleChoiceV2.this.add(false);
                        }
                    }
                }
                ListDialog dialog = new MyDialog(MultipleChoiceV2.this.context);
                String[] answerTypes = getResources().getStringArray(R.array.answerTypes);
                dialog.show(answerTypes, R.string.chooseAnswerTypes);
            }
        });
        removeAnswer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                class MyRemoveAnswerDialog extends RemoveAnswerDialog {

                    MyRemoveAnswerDialog(Context context) {
                        super(context);
                    }

                    @Override
                    public void onRemove(Integer[] which) {
                        // invert the array for the position to correspond with the
                        // answer's place in correctAnswersEditText and wrongAnswersEditText
                        Integer[] integers = ArrayUtils.invert(which);
                        // Each removeAnswer call rebuilds the lists, so removing one answer shifts
                        // every later position down by one; the positions are removed one at a
                        // time in the order given.
                        for (int i : integers) {
                            MultipleChoiceV2.this.removeAnswer(i);
                        }
                    }
                }
                // The box texts are copied into the lists first, so the dialog shows what is
                // currently typed. Its order, correct then wrong, matches how removeAnswer counts
                // positions.
                MultipleChoiceV2.this.updateAnswerLists();
                List<String> temp = new ArrayList<String>(correctAnswers);
                temp.addAll(wrongAnswers);
                String[] answers = ArrayUtils.asArray(temp);
                RemoveAnswerDialog removeAnswerDialog =
                        new MyRemoveAnswerDialog(MultipleChoiceV2.this.context);
                removeAnswerDialog.show(answers);

            }
        });
    }

    /**
     * Removes the answer at the given position, counting correct answers first.
     *
     * @param which Position of the answer to remove
     */
    public void removeAnswer(int which) {
        // Without first copying the typed texts, the rebuild would restore the old list values and
        // lose edits; e.g. with 2 correct and 3 wrong answers, which = 3 becomes 3 - 2 = 1 and
        // removes the second wrong answer.
        this.updateAnswerLists();
        this.resetLayout();
        if (which < correctAnswers.size()) {
            this.correctAnswers.remove(which);
        } else {
            which -= correctAnswers.size();
            this.wrongAnswers.remove(which);
        }
        this.initLayout();
    }

    /**
     * Adds a new answer of the type specified in the parameter.
     *
     * @param correct True if the added answer is correct
     */
    public void add(boolean correct) {
        // The typed texts are copied into the lists before the rebuild so they survive it; the new
        // blank box goes at the end of its group.
        this.updateAnswerLists();
        this.resetLayout();
        if (correct) {
            correctAnswers.add("");
        } else {// wrong
            wrongAnswers.add("");
        }
        this.initLayout();
    }

    /**
     * Updates the questions from the values in the EditTexts
     */
    private void updateAnswerLists() {
        // Also refreshes the question field from its box.
        question = questionEditText.getText().toString();
        correctAnswers.clear();
        wrongAnswers.clear();
        for (EditText correct : correctAnswersEditTexts) {
            this.correctAnswers.add(correct.getText().toString());
        }
        for (EditText wrong : wrongAnswersEditTexts) {
            this.wrongAnswers.add(wrong.getText().toString());
        }
    }

    /**
     * Verifies that there is a question, that at least one correct answer
     * and wrong answer the app can save.
     *
     * @return The result of verifying the question
     */
    @Override
    public boolean verify() {
        // Checks run in order (question, then correct answers, then wrong answers) and stop at the
        // first failure, so at most one error dialog appears.
        boolean valid = false;
        String question = questionEditText.getText().toString();

        CustomDialogBuilder builder = new CustomDialogBuilder(this.context);
        builder.setTitle(R.string.oopsThereWasAProblem);
        builder.setNegativeButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
            }
        });

        if (question.equals("")) {
            // There is no question
            builder.setMessage(R.string.noQuestion);
            builder.show();
        } else {
            if (this.checkAnswers(
                    this.correctAnswersEditTexts,
                    R.string.youNeedAtLeastOneRightAnswer, builder
            )) {
                if (this.checkAnswers(
                        this.wrongAnswersEditTexts,
                        R.string.youNeedAtLeastOneWrongAnswer, builder
                )) {
                    // both have at least one answer
                    valid = true;
                }
            }
        }
        return valid;
    }

    private boolean checkAnswers(List<EditText> editTextArray, int noAnswersErrorText, CustomDialogBuilder builder) {
        boolean valid = false;
        // A box counts if its text is not empty, so one containing only a space passes.
        for (EditText editText : editTextArray) {
            if (!editText.getText().toString().equals("")) {
                valid = true;
            }
        }
        if (!valid) {
            // not valid
            builder.setMessage(noAnswersErrorText);
            builder.show();
        }
        return valid;
    }


    public String getUpdatedAnswerType() {
        // Read from the spinner each time, so the current selection is used rather than the loaded
        // answerType.
        return this.correctAnswersNeeded.getSelectedItemPosition() == 0 ? orType : andType;
    }

    @Override
    public String[] asString() {
        return asString(false);
    }

    @Override
    public String[] asString(boolean returning) {
        // format
        // multipleChoiceV2
        // question
        // AND/OR
        // [C/WAnswer]\n

        String question = questionEditText.getText().toString();
        String answerType = getUpdatedAnswerType();
        List<String> correctAnswers = new ArrayList<String>();
        List<String> wrongAnswers = new ArrayList<String>();
        // A blank question is stored as a single space rather than an empty string.
        if (question.equals("")) {
            question = " ";
        }
        for (EditText correctAns : correctAnswersEditTexts) {
            String answer = correctAns.getText().toString();
            // With returning true, empty answers are kept as a bare "C" or "W"; with false they
            // are dropped. E.g. boxes "4" and "" give ["C4", "C"] or ["C4"].
            if (!answer.equals("") || returning) {
                correctAnswers.add("C" + answer);
            }
        }

        for (EditText wrongAns : wrongAnswersEditTexts) {
            String answer = wrongAns.getText().toString();
            if (!answer.equals("") || returning) {
                wrongAnswers.add("W" + answer);
            }
        }
        List<String> fullSave = new ArrayList<String>();
        // Entries are added in the stored order: tag, question, type, every correct answer, then
        // every wrong answer.
        fullSave.add("multipleChoiceV2");
        fullSave.add(question);
        fullSave.add(answerType);
        for (String answer : correctAnswers) {
            fullSave.add(answer);
        }
        for (String answer : wrongAnswers) {
            fullSave.add(answer);
        }
        return fullSave.toArray(new String[fullSave.size()]);
    }

    @Override
    public void setPicture() {
        // The view is looked up on each call because `picture` stays null when loadQuestion loaded
        // no picture.
        this.picture = (DeleteImageView) this.findViewById(R.id.questionImageView);
        this.picture.setImageBitmap(image);
    }

}
