package com.belviren.customQuiz.quiz.timing;

/**
 * Notified when the timer's end dialog is dismissed.
 */
public interface TimerCallback {
	/**
	 * called when the dialog has been dismissed, calls back to whom ever 
	 * is the controller of the QuestionTimer
	 */
	public abstract void onCompletion();
}
