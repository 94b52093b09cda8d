/*
 * Shows a non-cancelable dialog with one text box, prefilled with the saved explanation for one
 * question of one quiz, and writes the edited text back when Save is pressed. The constructor
 * fixes the quiz and question and builds the QuizPreferences object that both loadExplanation and
 * saveExplanation use, and show reads the stored text into the box.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.preferences.QuizPreferences;

public class ExplanationEditDialog extends DialogBase {
	
	/**
	 * Created in show, so saveExplanation must not be called before show has run.
	 */
	private EditText entryBox;
	String quizName;
	int questionNumber;
	QuizPreferences quizPreferences;

	public ExplanationEditDialog(Context context,String quizName, int questionNumber) {
		super(context);
		this.quizName=quizName;
		this.questionNumber=questionNumber;
		this.quizPreferences=new QuizPreferences(quizName,context);
	}
	
	public void show() {
		b.setTitle(R.string.enterExplanation);
		b.setCancelable(false);
		b.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// gets replaced lower
			}
		});
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User pressed the cancel button
			}
		});
		
		entryBox = new EditText(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		entryBox.setLayoutParams(params);
		b.setView(entryBox);
		entryBox.setHint(R.string.enterQuestionExplanationHere);
		entryBox.setText(loadExplanation());
		
		b.setShowListener(new DialogShowListener() {
			public void onShow(final AlertDialog d, DialogInterface dialog) {
				// Once the dialog is shown, the Save button's click handler is replaced, so the
				// handler set on the builder never runs; this one saves first and then dismisses
				// the dialog itself.
				Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {						
						saveExplanation();
						d.dismiss();
					}
				});
			}
		});
		
		b.show();
	}
	
	public void saveExplanation() {	
		String explanation = entryBox.getText().toString();
		quizPreferences.setAnswerExplanation(questionNumber, explanation);
	}
	
	public String loadExplanation() {
		return quizPreferences.getAnswerExplanation(questionNumber);
	}
}
