/*
 * Times one question on a background thread and shows the question-end dialog on the UI thread.
 * The limit is kept in nanoseconds, and a paused question can resume by passing an earlier timer's
 * getTimeLeft to the four-argument constructor.
 */
package com.belviren.customQuiz.quiz.timing;

import android.content.Context;
import android.os.AsyncTask;

import com.belviren.customQuiz.dialogs.QuestionTimeLimitDialog;
import com.belviren.customQuiz.dialogs.QuizFinishedDialog;
import com.belviren.customQuiz.preferences.QuizPreferences;

/**
 * Waits out the time limit of a single question and, unless the time limit is 0,
 * shows the question end dialog once it has run out.
 */
public class QuestionTimerAsync extends  AsyncTask<Void, Void, Void>{

	volatile Context context; 
	volatile long timeStarted;
	volatile long questionTime;
	volatile TimerCallback callback;
	
	public QuestionTimerAsync(Context context, QuizPreferences prefs, int qNumber){
		this(context, prefs, qNumber, null);
	}
	
	public QuestionTimerAsync(Context context, QuizPreferences prefs, int qNumber, Long timeLeft){
		this.context = context;
		if(timeLeft == null){
			// The stored limit is multiplied into nanoseconds, e.g. 30 becomes 30,000,000,000 ns;
			// a supplied timeLeft is already in nanoseconds.
			this.questionTime = QuestionTimeLimitDialog.loadTime(prefs, qNumber) * 1000000000L;
		}else{
			this.questionTime = timeLeft;
		}
	}
	
	public void setTimerCallback(TimerCallback callback){
		this.callback = callback;
	}
	
	public long getTimeLeft(){
		// Turns negative once the limit has passed, and means something only after doInBackground
		// has set timeStarted.
		return (this.timeStarted + this.questionTime) - System.nanoTime();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		this.timeStarted = System.nanoTime();
		long comparisonTime = System.nanoTime() + this.questionTime;
		while (comparisonTime > System.nanoTime()){
			try {
				synchronized (this){
					// Polls every 300 ms; a wake-up only rechecks the deadline rather than ending
					// the wait.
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
	    if(this.questionTime !=0){
		    QuizFinishedDialog dialog = new QuizFinishedDialog(this.context, QuizFinishedDialog.Mode.QuestionEnd);
		    dialog.setButtonCallback(this.callback);
		    dialog.show();
		}
	}

}
