/*
 * Runs a picture question: it shows an image and question text, takes a typed answer and marks it
 * against comma-separated keywords. A symbols dialog inserts characters at the cursor. onCreate
 * adds the question's marks to the quiz total once, but not again after a rotation, and prep wires
 * the views. The mark button scores the answer and reveals the continue button. Continue calls
 * next, which records the marks and advances through the base class.
 */
package com.belviren.customQuiz.quiz;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ExitQuizDialog;
import com.belviren.customQuiz.dialogs.SymbolsDialog;
import com.belviren.customQuiz.util.Base64Extractor;

import java.io.File;

public class QuizImage extends QuizBaseActivityV2 {

    /**
     * Marks earned on this screen; the mark button hides itself after scoring, so it is added to
     * once per screen.
     */
    int numCorrect;
    Bitmap bm;
    /**
     * Stays null until the mark button is pressed.
     */
    String givenAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (QuizGlobals.thisQuiz == null) return;

        this.getIntent();

        this.setContentView(R.layout.layout_quiz_picture_quiz);

        if (!orientationChanged) {
            try {
                // An empty marks field defaults to one mark; writing it back into questionInfo
                // means the scoring and the label parse it the same way.
                if (this.questionInfo[5].equals("")) {
                    this.questionInfo[5] = "1";
                }
                QuizGlobals.thisQuiz.totalMarks += Integer.parseInt(this.questionInfo[5]);
                this.answer.marksPossible = Integer.parseInt(this.questionInfo[5]);
                this.prep(this.questionInfo);
            } catch (NullPointerException e) {
                e.printStackTrace();
                this.mainMenu();
            }
        } else {
            // After a rotation the question is shown again without counting its marks again; the
            // new screen's answer still needs the marks it is worth.
            this.answer.marksPossible = Integer.parseInt(this.questionInfo[5]);
            this.prep(this.questionInfo);
        }
    }

    @Override
    public int getParentLayoutID() {
        return R.id.innerLayout;
    }

    void prep(final String[] question) {

        TextView questionTv = (TextView) this.findViewById(R.id.pictureQuizQuestion);
        questionTv.setTextSize(this.getQuestionSize());

        // Element 3 is the question text; a shorter array leaves the text view empty.
        try {
            questionTv.setText(question[3]);
        } catch (IndexOutOfBoundsException e) {
        }

        Base64Extractor be = new Base64Extractor();

        File pic = getPictureFile();
        bm = be.convert(pic);

        questionImageView.setImageBitmap(bm);

        final Button mark, continu, symbols;
        mark = (Button) this.findViewById(R.id.pictureQuizOk);
        continu = (Button) this.findViewById(R.id.continueButton);
        symbols = (Button) this.findViewById(R.id.pictureQuizSymbols);
        final TextView correctAns = (TextView) this.findViewById(R.id.pictureQuizCorrectAnswer);
        correctAns.setTextSize(this.getStandardAnswerSize());
        final EditText answer;
        answer = (EditText) this.findViewById(R.id.pictureQuizAnswer);

        // In test mode the mark button is labelled as a plain next step.
        if (QuizGlobals.thisQuiz.isTestMode == true) {
            mark.setText(R.string.next);
        }

        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int marks = 0;

                mark.setVisibility(View.GONE);
                symbols.setVisibility(View.GONE);
                continu.setVisibility(View.VISIBLE);
                correctAns.setVisibility(View.VISIBLE);

                try {
                    // Element 4 holds the keywords and element 5 the maximum marks; the label
                    // reads, for example, "2/3 - cat,dog" when answers are shown and "2/3"
                    // otherwise.
                    marks = mark(question[4], answer.getText().toString(), Integer.parseInt(question[5]));
                    String s = "";
                    if (QuizGlobals.thisQuiz.showAnswers) {
                        s = " - " + question[4];
                    }
                    correctAns.setText(Integer.toString(marks) + "/" + question[5] + s);
                } catch (IndexOutOfBoundsException e) {
                }

                // INVISIBLE keeps the label's space in the layout while hiding the score.
                if (!QuizGlobals.thisQuiz.showAnswers) {
                    correctAns.setVisibility(View.INVISIBLE);
                }

                numCorrect += marks;

                questionAnswered();
            }
        });

        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });

        symbols.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SymbolsDialog sd = new SymbolsDialog(context) {
                    @Override
                    public void onItemSelected(String s) {
                        try {

                            EditText edit = answer;

                            int cursorPosition = edit.getSelectionStart();

                            String x = edit.getText().toString();

                            // Inserts the symbol at the cursor and moves the cursor past it: with
                            // "ab", the cursor at 1 and "é", the result is "aéb" with the cursor
                            // at 2.
                            x = x.substring(0, cursorPosition) + s + x.substring(cursorPosition, x.length());

                            edit.setText(x);
                            edit.setSelection(cursorPosition + 1);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "error 130", Toast.LENGTH_LONG).show();
                        }
                    }
                };

                sd.show();
            }
        });

    }

    /**
     * Gives one mark per keyword that appears anywhere in the answer, case-sensitively and as a
     * substring, then caps the total at maxMarks. Example: keywords "cat, dog," with the answer "a
     * cat and dog" and a maximum of 1 split into "cat", " dog" and "", so two match, and the score
     * is capped to 1.
     */
    public int mark(String correctAnswers, String answer, int maxMarks) {
        int marks = 0;
        givenAnswer = answer;
        String[] splitAnswer = correctAnswers.split(",");
        for (int i = 0; i < splitAnswer.length; i++) {
            String ans = splitAnswer[i];

            // An empty piece, e.g. after a trailing comma, would match any text and is passed over.
            if (!ans.trim().equals("") && answer.contains(ans.trim())) {
                marks++;
            }

        }

        if (marks > maxMarks) {
            marks = maxMarks;
        }

        return marks;
    }

    @Override
    public void next() {
        // Adds only the marks earned here; marksPossible was already set in onCreate, also after a
        // rotation.
        QuizGlobals.thisQuiz.totalCorrect += numCorrect;
        this.answer.marksGiven=numCorrect;
        // No answer was given when the question time ran out: an empty one is stored.
        this.answer.answer = new String[]{givenAnswer != null ? givenAnswer : ""};
        super.next();
    }

    /**
     * bm may be null if prep never ran, and the exception is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            bm.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * Back shows the exit-quiz dialog instead of leaving the screen, and reports the key as not
     * handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitQuizDialog diag = new ExitQuizDialog(context);
            diag.show();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
