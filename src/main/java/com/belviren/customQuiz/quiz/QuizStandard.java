/*
 * Asks a typed-answer question and marks it with Rand.isCorrect against two comma-separated lists,
 * contains and exactly. onCreate calls prep, which takes those lists from the question array and
 * then calls displayStandard. displayStandard wires the symbol picker, the OK button that marks
 * the answer and shows the result, and the continue button that calls next. next writes one
 * possible mark and the typed text into the answer record and the shared totals.
 */
package com.belviren.customQuiz.quiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ExitQuizDialog;
import com.belviren.customQuiz.dialogs.SymbolsDialog;
import com.belviren.customQuiz.util.Rand;

import java.util.Arrays;

public class QuizStandard extends QuizBaseActivityV2 {
	/**
	 * When an entry is missing, its list keeps the empty default.
	 */
	String question="", contains = "", exactly = "";
	String[] containsArray, exactlyArray;
	String answerGiven;
	boolean correct;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (QuizGlobals.thisQuiz != null) {
			setContentView(R.layout.layout_quiz_standard_quiz);
            // The question is prepared after a rotation too; its marks are counted when answered.
            try {
                prep(questionInfo);
                context = this;
            }
            catch (NullPointerException e) {
                e.printStackTrace();
                mainMenu();
            }
		}
	}

	@Override
	public int getParentLayoutID() {
		return R.id.innerLayout;
	}
		
	public void prep(String[] questionArray) {
		question = questionArray[3];
		// Entry 5 holds the exact answers and entry 4 the contains list; either may be missing.
		try {
			exactly = questionArray[5];
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		try {
			contains = questionArray[4];
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// A written answer lists its accepted exact answers after the question.
		if (questionArray[2].equals(Globals.writtenAnswerTag)) {
			// For a written answer every entry from 4 on is an exact answer: an array ending
			// "Q","a","b" gives exactly "a,b" and an empty contains.
			exactly = TextUtils.join(",", Arrays.copyOfRange(questionArray, 4, questionArray.length));
			contains = "";
		}
		displayStandard(questionArray);
		
	}
	
	public void displayStandard(String[] fullQuestion) {
		// Splitting an empty string gives a one-element array holding "", not an empty array.
		containsArray = contains.split(",");
		exactlyArray = exactly.split(",");
		
		final Button ok = (Button) findViewById(R.id.standardQuizOk);
		final Button symbols = (Button) findViewById(R.id.standardQuizSymbols);
		final TextView question = (TextView) findViewById(R.id.standardQuizQuestion);
		final Button continueButton = (Button) findViewById(R.id.continueButton);
		final TextView correctAns = (TextView) findViewById(R.id.standardQuizCorrectAnswer);
		final EditText answer = (EditText) findViewById(R.id.standardQuizAnswer);
		
		if (QuizGlobals.thisQuiz.isTestMode)
			ok.setText(R.string.next);
		
		int questionSize = getQuestionSize();
		question.setTextSize(questionSize);
		int answerSize = getStandardAnswerSize();
		correctAns.setTextSize(answerSize);
		
		symbols.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SymbolsDialog diag = new SymbolsDialog(context) {
					
					@Override
					public void onItemSelected(String selected) {
						try {
							EditText edit = answer;
							int cursorPosition = edit.getSelectionStart(); //it's an editText so I'm sure of the result of this
							String x = edit.getText().toString();
							// The chosen symbol is inserted at the cursor, and the cursor then
							// moves one place past the insertion point.
							x = x.substring(0, cursorPosition) + selected + x.substring(cursorPosition, x.length());
							edit.setText(x);
							edit.setSelection(cursorPosition + 1);
						}
						catch (ClassCastException e) {
							e.printStackTrace();
							Toast.makeText(QuizStandard.this.context, "error 130", Toast.LENGTH_LONG).show();
						}
					}
				};
				diag.show();

			}
		});
		answer.requestFocus();

		question.setText(this.question);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String answ = (answer.getText().toString());
				Rand r = new Rand();
				correct = r.isCorrect(answ, containsArray, exactlyArray, getApplicationContext());
				answerGiven = answ;
				
				// The answer is marked and reported through questionAnswered before the view
				// changes.
				questionAnswered();

				if (correct) {
					ok.setVisibility(View.GONE);
					continueButton.setVisibility(View.VISIBLE);
					symbols.setVisibility(View.GONE);
					correctAns.setVisibility(View.VISIBLE);
					correctAns.setText("\u2713       " + getResources().getString(R.string.correct));
				}
				else { //is wrong
					ok.setVisibility(View.GONE);
					continueButton.setVisibility(View.VISIBLE);
					symbols.setVisibility(View.GONE);
					correctAns.setVisibility(View.VISIBLE);
					correctAns.setText("\u2718       " + getResources().getString(R.string.wrong));
				}
				answer.setEnabled(false);
				// Accepted answers are added to the result only when showAnswers is set; otherwise
				// the whole result line, tick or cross included, is hidden.
				if (QuizGlobals.thisQuiz.showAnswers) {
					if (!exactly.equals("") && !contains.equals("")) //if both have values
						correctAns.append(("  " + exactly + ", " + contains));
					else if (!exactly.equals("")) //if just exactly
						correctAns.append(("  " + exactly));
					else if (!contains.equals(""))//if just contains
						correctAns.append(("  " + contains));
				}
				else {
					correctAns.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}
	
	@Override
	public void next() {
        // Every question is worth one mark, and it is awarded only if the last OK press marked it
        // correct. If OK was never pressed, the stored answer is an empty string.
        QuizGlobals.thisQuiz.totalMarks++;
        answer.marksPossible = 1;
		if (correct) {
            QuizGlobals.thisQuiz.totalCorrect++;
            answer.marksGiven = 1;
		}
        else {
            answer.marksGiven = 0;
        }
		if (answerGiven != null) {
			answer.answer = new String[] {answerGiven};
		}
		else {
			answer.answer = new String[] {""};
		}
		super.next();
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back opens the exit dialog and does not pass the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitQuizDialog d = new ExitQuizDialog(this);
			d.show();
			handled =  false;
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	

}
