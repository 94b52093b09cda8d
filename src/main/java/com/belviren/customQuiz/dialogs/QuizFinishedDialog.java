/*
 * Shows a dialog, which cannot be cancelled, telling the user that time has run out; the mode
 * passed to the constructor picks its title, its button label and what the button does. In QuizEnd
 * mode the button opens QuizSummary with the totals held in QuizGlobals, and in QuestionEnd mode
 * it calls the callback given to setButtonCallback, if one was set.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.quiz.QuizGlobals;
import com.belviren.customQuiz.quiz.QuizSummary;
import com.belviren.customQuiz.quiz.timing.TimerCallback;

public class QuizFinishedDialog extends DialogBase {

	public enum Mode{QuizEnd, QuestionEnd};

	Mode mode;
	TimerCallback callback;
	
	public QuizFinishedDialog(Context context, Mode mode) {
		super(context);
		this.mode = mode;
	}

	/**
	 * Only used in QuestionEnd mode; when it is null the button just closes the dialog.
	 */
	public void setButtonCallback(TimerCallback callback){
		this.callback = callback;
	}

	public void show(){
		int title;
		int buttonLabel;
		if(mode == Mode.QuizEnd){
			title = R.string.timeExpired;
			buttonLabel = R.string.toSummary;
		} else {
			title = R.string.questionTimeExpired;
			buttonLabel = R.string.nextQuestion;
		}
		b.setTitle(title);
		b.setMessage("");
		b.setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int id) {
				if(mode == Mode.QuizEnd){
					Intent i = new Intent(context, QuizSummary.class);
					// The totals are read when the button is pressed, so answers given after
					// show() are still counted.
					i.putExtra("totalCorrect", QuizGlobals.thisQuiz.totalCorrect);
					i.putExtra("totalQuestions", QuizGlobals.thisQuiz.totalMarks);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(i);
				} else if(callback != null) {
					callback.onCompletion();
				}
			}
		});
		// With no cancel, the positive button is the only way to leave the dialog.
		b.setCancelable(false);
		b.show();
	}
}
