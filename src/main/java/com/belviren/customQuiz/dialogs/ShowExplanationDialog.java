/*
 * Shows one question's explanation in a dialog with only an OK button; the text is read from
 * QuizPreferences in the constructor, so show displays it as it was then.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.QuizPreferences;

/**
 * Shows the stored explanation of one question, read-only, with an OK button.
 */
public class ShowExplanationDialog extends DialogBase {

	String explanation;

	public ShowExplanationDialog(Context context, String quizName, int questionNumber) {
		super(context);
		explanation = new QuizPreferences(quizName, context).getAnswerExplanation(questionNumber);
	}

	public void show() {
		b.setTitle(R.string.explanation);
		b.setMessage(explanation);
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			// The handler is empty because the button only closes the dialog.
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		b.show();
	}
}
