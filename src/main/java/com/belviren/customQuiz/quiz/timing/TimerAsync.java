/*
 * Polls the shared quiz's end time from a background thread and shows the quiz-end dialog on the
 * UI thread once it passes.
 */
package com.belviren.customQuiz.quiz.timing;

import android.content.Context;
import android.os.AsyncTask;

import com.belviren.customQuiz.dialogs.QuizFinishedDialog;
import com.belviren.customQuiz.quiz.QuizGlobals;

/**
 * Waits until the quiz's endTime has passed and, unless endTime is 0,
 * shows the quiz end dialog.
 */
public class TimerAsync extends  AsyncTask<Void, Void, Void>{

	volatile Context context; 
	
	public TimerAsync(Context context){
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// endTime is reread on every pass, so changing it extends or shortens the wait; it must be
		// on System.nanoTime's scale.
		while (QuizGlobals.thisQuiz.endTime > System.nanoTime()){
			try {
				synchronized (this){
					wait(300);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
	    super.onPostExecute(result);
	    if(QuizGlobals.thisQuiz.endTime != 0){
		    QuizFinishedDialog dialog = new QuizFinishedDialog(this.context, QuizFinishedDialog.Mode.QuizEnd);
		    dialog.show();
		}
	}

}
