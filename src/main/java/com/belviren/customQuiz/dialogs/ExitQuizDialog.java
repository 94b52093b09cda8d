/*
 * Asks whether to leave the running quiz. End quiz runs the ENDING_THROWAWAY action, Save progress
 * runs ENDING_SAVE_STATE, and Cancel does nothing.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.quiz.Quiz;

public class ExitQuizDialog extends DialogBase{

	public ExitQuizDialog(Context context) {
		super(context);
	}
	
	public void show(){
		
		b.setTitle(R.string.goToMenu);
		b.setMessage(R.string.thisWillEndTheCurrentQuiz);
		b.setPositiveButton(R.string.endQuiz, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
				toQuizManager(Quiz.ActionMode.ENDING_THROWAWAY);
			}
		});
		
		b.setNeutralButton(R.string.saveProgress, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				
				toQuizManager(Quiz.ActionMode.ENDING_SAVE_STATE);
			}
		});
		
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
				
			}
		});
		
		b.show();
	}
	
	private void toQuizManager(Quiz.ActionMode mode){
		
		// A new Quiz is built from the context for each choice, and the chosen ending action runs
		// on it.
		Quiz quiz = new Quiz(context);
		quiz.executeAction(mode);
	}
}
