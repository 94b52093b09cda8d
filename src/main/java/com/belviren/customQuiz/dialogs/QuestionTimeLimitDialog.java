package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.QuizPreferences;

/**
 * Dialog that edits one question's time limit, stored in the quiz preferences.
 */
public class QuestionTimeLimitDialog extends DialogBase {


	TextView information;
	QuizPreferences quizPreferences;

	EditText questionLimit;
	TextView urgentHelp;

	public QuestionTimeLimitDialog(Context context) {
		super(context);
		information = new TextView(context);
		questionLimit = new EditText(context);
		urgentHelp = new TextView(context);
	}

	public void show(final String quizName, final int questionNumber){
		quizPreferences = new QuizPreferences(quizName, context);
		//Check if it already has a value
		final int currentTime = loadTime(quizPreferences, questionNumber);
		//Setup with the appropriate parameters
		information.setText(R.string.questionLimitExplanation);

		// Prefills the field with the stored limit so OK without editing keeps the same value.
		questionLimit.setText(Integer.toString(currentTime));
		questionLimit.setInputType(InputType.TYPE_CLASS_NUMBER);
		//Setup the dialogs callback
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.addView(questionLimit);
		parent.addView(information);

		b.setView(parent);
		b.setTitle(R.string.setQuestionTimeLimit);
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				//Get the number
				String s = questionLimit.getText().toString();
				try{
					// Empty or non-numeric text, or a value beyond int range, fails here.
					int timeLimit = Integer.parseInt(s);
					//So now save that time to the quiz preferences
					saveTime(quizPreferences, questionNumber, timeLimit);
				} catch (NumberFormatException e){
					e.printStackTrace();
					// Any unparsable input is stored as 0 rather than leaving the old limit.
					saveTime(quizPreferences, questionNumber, 0);
				}
			}
		});
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				//Just close the dialogue then
			}
		});
		b.show();
	}

	/***
	 * Loas the list of question times.
	 * @param context the context used to open the quiz preferences
	 * @param quizName the name of the quiz
	 * @return the times the indexes answer which question it is.
	 */
	public static int[] loadAllTimeList(Context context, String quizName){
		QuizPreferences preferences = new QuizPreferences(quizName, context);
		// Indexes of this array follow question order, per the doc comment above.
		return preferences.getQuestionTimeLimits();
	}

	/***
	 * Loads the total time limit for the whole quiz out of all of the question times.
	 * @param context the context used to open the quiz preferences
	 * @param quizName the name of the quiz
	 * @return the sum of all of the question times
	 */
	public static int loadAllTime(Context context, String quizName){
		int[] time = loadAllTimeList(context,quizName);
		int totalTime = 0;
		// Plain int sum; a very large total can overflow and wrap negative.
		for(int i : time){
			totalTime += i;
		}
		return totalTime;
	}

	/**
	 * questionNumber is the question's number in the quiz, matching saveTime.
	 */
	public static int loadTime(QuizPreferences quizPreferences, int questionNumber) {
		return quizPreferences.getQuestionTimeLimit(questionNumber);
	}

	/**
	 * Saves the time limit for this question
	 * @param quizPreferences the preferences of the quiz
	 * @param quesitonNumber the number of the question in the quiz (NOT INDEX)
	 * @param time the time limit in seconds
	 */
	public static void saveTime(QuizPreferences quizPreferences, int quesitonNumber, int time){
		quizPreferences.setQuestionTimeLimit(quesitonNumber, time);
	}

}
