/*
 * Edits a quiz's time limit per question, in seconds, and previews the total quiz time as the user
 * types. show() starts a background thread that loads the time from all other sources, builds a
 * vertical layout of instructions, a number field and a total line, and fills the field with the
 * stored limit. OK parses the field and stores the value through QuizPreferences. The preview
 * waits on the background thread, so that total is complete before it is used.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.QuizPreferences;

/**
 * This dialog allows the user to save a time limit per question. If the value
 * specified is zero, the quiz is untimed.
 */
public class TimeLimitDialog extends DialogBase {

    private QuizPreferences quizPreferences;
    private String quizName;
    
    private int totalQuestions;
    
    /**
     * Total time for all of the questions, not including the time per question.
     */
    private int totalOtherTime;

    public TimeLimitDialog(Context context) {
	super(context);
    }

    @SuppressWarnings("deprecation")
	public void show(final String quizName) {
	final Thread fetchTotalTime;
	this.quizName = quizName;
	quizPreferences = new QuizPreferences(quizName, context);
	
	fetchTotalTime = new Thread(new Runnable() {
	    @Override
	    public void run() {
		// This is written on the background thread; the join() in the preview makes the value
		// final and visible before it is read.
		totalOtherTime = QuestionTimeLimitDialog.loadAllTime(context, quizName);
	    }
	});
	
	//Start fetching the total time immediately, so that it can be used later.
	fetchTotalTime.start();
	
	LinearLayout layout = new LinearLayout(context);

	final TextView instructions = new TextView(context);
	final EditText time = new EditText(context);
	final TextView totalQuizTime = new TextView(context);

	instructions.setText(R.string.timePerQuestionInstructions);
	
	//Time can only be a set of positive integers.
	time.setInputType(InputType.TYPE_CLASS_NUMBER);
	
	TextWatcher watcher;
	watcher = new TextWatcher() {
	    
	    @Override
	    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	    }
	    @Override
	    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	    }
	    
	    @Override
	    public void afterTextChanged(final Editable editable) 
	    {
		// Posting to the view moves the work onto the UI thread after the current text change
		// finishes. The join() inside can block until the background load is done.
		totalQuizTime.post(new Runnable() {
		    
		    @Override
		    public void run() {
			try {fetchTotalTime.join();} catch (InterruptedException e1) {e1.printStackTrace();}
			int totalQuestions = getTotalQuestions();
			int timePerQuestion = 0;
			try {
			    // An empty field, or a number too large for an int, fails to parse and leaves 0,
			    // which is shown as unlimited time.
			    timePerQuestion = Integer.parseInt(editable.toString());
			} catch (Exception e) {
			}
			
			//time is in seconds.
			int totalTime = totalQuestions * timePerQuestion;
			totalTime += totalOtherTime;
			
			if(timePerQuestion == 0)
			{
			    totalQuizTime.setText(R.string.unlimitedTime);
			}else
			{
			    Resources res = context.getResources();
				String text, minutes, seconds;
				
				text = res.getString(R.string.totalQuizTime);
				minutes = res.getString(R.string.minutes);
				seconds = res.getString(R.string.seconds);
				// For 10 questions at 30 seconds each plus 45 seconds of other time, totalTime is
				// 345 and is shown as 5 minutes 45 seconds.
				totalQuizTime.setText(text + " " + totalTime/60 + " " + minutes + " " + totalTime%60 + " " + seconds );
			   
			}
		    }
		});
	    }
	};
	time.addTextChangedListener(watcher);
	
	layout.setOrientation(LinearLayout.VERTICAL);
	layout.addView(instructions);
	layout.addView(time);
	layout.addView(totalQuizTime);

	int defaultTime = TimeLimitDialog.getTimePerQuestion(context, quizName);
	// Setting the text fires the watcher, so the total line is filled as soon as the dialog opens.
	time.setText(Integer.toString(defaultTime));

	b.setTitle(R.string.timePerQuestion);
	b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialogInterface, int i) {
		int timePerQuestion = 0;
		try {
		    // Same parsing as the preview: a value that won't parse is saved as 0, which marks the
		    // quiz as untimed.
		    timePerQuestion = Integer.parseInt(time.getText().toString());
		} catch (Exception e) {
		}
		saveTime(timePerQuestion);
	    }
	});

	b.setView(layout);
	b.show();
    }

    /**
     * Returns the number of seconds to allow per question.
     */
    public static int getTimePerQuestion(Context context, String quizName) 
    {
	QuizPreferences quizPreferences;
	quizPreferences = new QuizPreferences(quizName, context);
	// Loads a new QuizPreferences on each call, so it needs no dialog instance.
	return quizPreferences.getQuizTimeLimit();
    }

    private void saveTime(int time) {
	quizPreferences.setQuizTimeLimit(time);
    }
    
    /**
     * Returns the total number of questions.
     */
    private int getTotalQuestions() {
	return quizPreferences.getNumberOfQuestions();
    }
}
