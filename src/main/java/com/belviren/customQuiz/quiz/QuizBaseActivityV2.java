package com.belviren.customQuiz.quiz;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.AdditionalInformationDialog;
import com.belviren.customQuiz.dialogs.ExitQuizDialog;
import com.belviren.customQuiz.dialogs.ShowExplanationDialog;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.quiz.answerStorage.Answer;
import com.belviren.customQuiz.quiz.timing.QuestionTimerAsync;
import com.belviren.customQuiz.quiz.timing.TimerAsync;
import com.belviren.customQuiz.quiz.timing.TimerCallback;
import com.belviren.customQuiz.util.BitmapUtils;
import com.belviren.customQuiz.util.ReaderUtils;
import com.belviren.customQuiz.view.ScaleImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * This can serve as a base class for a quiz
 * It could be used or it could just serve as a leaf
 * 
 *
 */
public class QuizBaseActivityV2 extends BaseActivity implements SavedStateInterface{
	
	int CURRENT_QUESTION_NUMBER;
	Answer answer;
	
	ScrollView container;
	ScaleImageView questionImageView;
	
	Thread questionImageWriter;	
	
	QuizPreferences quizPreferences;
	SettingsPreferences settingsPreferences;
	
	ImageButton readQuestion;
	ImageButton videoButton;
	Button hintButton;
	Button showExplanation;
	
	RelativeLayout auxiliaryButtonContainer;
	
	TimerAsync timer;
	QuestionTimerAsync questionTimer;
	
	public String[] questionInfo = null;
	String quizName = null;
	
	private TextToSpeech textToSpeech = null;
	private ReaderUtils ttsReader;
	
	private MediaPlayer mediaPlayer = null;
	
	Long questionTimeLeft = null;
	Long pausedStartTime = null;
	
	private long questionTime = 0;	
	
	boolean orientationChanged = false;
	private boolean displayQuizName = true;
	
	// on create method
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		
		// A non-null bundle means the activity is being recreated, for example after rotation.
		if(savedInstance != null)
			orientationChanged = true;
		
		// With no active quiz there is nothing to show, so the user is sent to the main menu.
		if(QuizGlobals.thisQuiz == null)
		{
			mainMenu();
			return ;
		}
		else
			CURRENT_QUESTION_NUMBER = QuizGlobals.thisQuiz.numberInQuiz ;
		
		
		quizName = QuizGlobals.thisQuiz.name;
		settingsPreferences = new SettingsPreferences(context);
		quizPreferences = new QuizPreferences(quizName, context);
		displayQuizName = settingsPreferences.shouldDisplayNameInQuiz();
		
		questionInfo = QuizGlobals.thisQuiz.currentQuestion;
		answer = new Answer();
	}
	
	
	public void setContentView(int resID)
	{
		super.setContentView(resID);

		showExplanation = (Button) findViewById(R.id.showExplanation);
		readQuestion = (ImageButton) findViewById(R.id.readButton);
		hintButton = (Button) findViewById(R.id.hintButton);
		videoButton = (ImageButton) findViewById(R.id.displayVideoButton);
		container = (ScrollView) findViewById(R.id.container);
		auxiliaryButtonContainer = (RelativeLayout) findViewById(R.id.auxiliaryButtonContainer);
		questionImageView = (ScaleImageView) findViewById(R.id.questionImageView);
		
		showExplanation.setVisibility(View.GONE);
		
		// A NullPointerException from ReaderUtils here means there is no text-to-speech, so the
		// read button is hidden.
		try{
			ttsReader = new ReaderUtils(context);
		}
		catch(NullPointerException e) {
			readQuestion.setVisibility(View.GONE);
		}
		
		// These views are required by every layout that uses this base class; setupHint,
		// setupVideo and the listeners below dereference them.
		if(hintButton == null )
			throw new NullPointerException("You need to have an item named hintButton in your layout");
		
		if(readQuestion == null)
			throw new NullPointerException("You need to have an item named showButton and playSound in your layout");
		
		if(videoButton == null)
			throw new NullPointerException("You need to have an item named showVideoButton in your layout");
				
		// keep a copy of the shown picture on disk so it can be opened in an external viewer
		if(questionImageView != null)
		{
			questionImageView.setImageChangeListener(new ScaleImageView.ImageChangeListener() {
				
				@Override
				public void changed(boolean isEmpty) {
					
					// With no drawable, the on-disk copy is removed so the external viewer cannot
					// open a previous question's picture.
					if(questionImageView.getDrawable() == null)
						Quiz.PICTURE_VIEW_FILE.delete();
					else
					{
						
						// Writes the bitmap off the UI thread. The click handler joins this thread
						// so the file is complete before a viewer opens it.
						questionImageWriter = new Thread(new Runnable() {
							
							@Override
							public void run() {
								if(questionImageView.getDrawable() != null)
									
									try {
										BitmapUtils.writeDrawable(questionImageView.getDrawable(), Quiz.PICTURE_VIEW_FILE);
									} catch (NullPointerException e) {
										
									}
							}
						});
						
						questionImageWriter.start();
					}
				}
			});

			
			questionImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						// Waits for a pending write to finish. If the wait is interrupted, the
						// viewer is not opened.
						if(questionImageWriter != null)
							questionImageWriter.join();
						
						questionImageWriter = null;
					}
					catch (InterruptedException e) { return; }
					
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(Quiz.PICTURE_VIEW_FILE), "image/*");
					startActivityForeign(intent);
				}
			});
		}
		
		setupHint();
		initStats();
		setupVideo();
		hideKeyboardFrom(videoButton);
		
		readQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				readQuestion();
			}					
		});
		
		showExplanation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				ShowExplanationDialog dialog = new ShowExplanationDialog(context, quizName, CURRENT_QUESTION_NUMBER);
				dialog.show();
			}
		});
		
		videoButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				Uri data = Uri.fromFile(getVideoFile());
				intent.setDataAndType(data, "video/*");
				startActivityForeign(intent);
			}
		});	
		
		// Hides the whole auxiliary bar when none of its buttons is visible.
		if(readQuestion.getVisibility() != View.VISIBLE && showExplanation.getVisibility() != View.VISIBLE && videoButton.getVisibility() != View.VISIBLE)
			auxiliaryButtonContainer.setVisibility(View.GONE);
	}		
	
	public void hideKeyboardFrom(View view) {
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromInputMethod(view.getApplicationWindowToken(), 0);
	}
	
	/**
	 * Get the video file
	 * @return
	 */
	public File getVideoFile() {
		return quizPreferences.NORMAL.getVideoAt(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * If no video file found, hide the video button
	 */
	public void setupVideo()
	{
		File videoFile = getVideoFile();	
		if(!videoFile.exists())
			videoButton.setVisibility(View.GONE);
	}
	
	/**
	 * Initialize various statistcs
	 */
	public void initStats()
	{
		// The limit from preferences is in seconds and is turned into nanoseconds; for example, 30
		// becomes 30,000,000,000. A limit of 0 leaves questionTime at 0, which the rest of the
		// class reads as no question limit.
		questionTime = quizPreferences.getQuestionTimeLimit(QuizGlobals.thisQuiz.numberInQuiz) * 1000000000L;
		
		// For a positive limit, questionTime becomes an absolute System.nanoTime() deadline and no
		// longer holds a duration.
		if(questionTime > 0)
			questionTime += System.nanoTime();
		
		final TextView title = (TextView) findViewById(R.id.quizNameDisplay);
		final TextView questionNumber = (TextView) findViewById(R.id.questionNumberDisplay);
		final TextView timeLeft = (TextView) findViewById(R.id.timeRemainingDisplay);
		
		QuizPreferences.IconSettings iconSettings = quizPreferences.getIconSettings();
		ImageView icon = (ImageView) findViewById(R.id.quizIconImageView);
		
		if(iconSettings.hasIcon())
		{
			icon.setImageBitmap(iconSettings.getIcon());
			icon.getLayoutParams().width = iconSettings.getIconWidth();
			icon.getLayoutParams().height = iconSettings.getIconHeight();
		}
		else
			icon.setVisibility(View.GONE);
		
		title.setTextSize(30);
		title.setText(getQuizName());
		if(displayQuizName)
			title.setVisibility(View.VISIBLE);
		else
			title.setVisibility(View.INVISIBLE);
		
		questionNumber.setTextSize(20);
		
		// overallNumber is zero-based, so it is shown plus one; totalQuestions can grow while the
		// quiz runs when wrong answers are queued for a retake.
		String questionNumberText = getResources().getString(R.string.question) + " #" + Integer.toString(QuizGlobals.thisQuiz.overallNumber+1)+"/"+Integer.toString(QuizGlobals.thisQuiz.totalQuestions);
		questionNumber.setText(questionNumberText);
		
		if(QuizGlobals.thisQuiz.endTime == 0 && questionTime == 0)
			timeLeft.setVisibility(View.INVISIBLE);
		
		final Handler updateHandler = new Handler();
		final Thread textViewUpdateThread = new Thread(new Runnable() {

			@Override
			public void run() {
				
				long currentTimeLeft = timeToQuizExpiry();
				long questionTimeLeft = questionTimeLeft();
				
				// The loop runs while either clock has time left and stops once both reach zero or
				// below, or once the screen is destroyed. When neither limit is set, it returns on
				// its first pass.
				while((currentTimeLeft > 0 || questionTimeLeft > 0) && !isDestroyed())
				{
					currentTimeLeft = timeToQuizExpiry();
					questionTimeLeft = questionTimeLeft();
					
					if(QuizGlobals.thisQuiz.endTime == 0 && questionTime == 0)
						return;
					
					String quizTimeText = "";
					
					if(QuizGlobals.thisQuiz.endTime != 0)
						quizTimeText = nanosToString(currentTimeLeft);
					
					String questionTimeLeftString = "";
					if(questionTime != 0)
						questionTimeLeftString = " ("+getResources().getString(R.string.questionLimit)+" "+ nanosToString(questionTimeLeft())+")";
					
					final String finalTimeText = quizTimeText + questionTimeLeftString;
					
					// TextViews may only be changed on the UI thread, so the text is posted
					// through a Handler created on that thread.
					updateHandler.post(new Runnable() {
						
						@Override
						public void run() {
							timeLeft.setText(finalTimeText);
						}
					});
									
					// Waits about 100 ms between refreshes. The lock is the Runnable itself, so no
					// other code can notify it early.
					synchronized (this) {
						try {
							wait(100);
						} catch (InterruptedException e) { }
					}
				}
				
			}
		});
		
		textViewUpdateThread.start();
	}
	
	/**
	 * Get the time left to respond to the question in nanoseconds
	 * @return
	 */
	private long questionTimeLeft()  {
		
		// Before the question timer exists, the time left comes from the deadline set in
		// initStats. With no limit this gives a negative number, so the update loop does not run
		// on its account.
		if(questionTimer == null)
			return questionTime - System.nanoTime();
		else
			return questionTimer.getTimeLeft();		
	}
	
	/**
	 * Create a conversion from nanos to human readable format
	 * @param currentTimeLeft
	 * @return
	 */
	private String nanosToString(long currentTimeLeft)
	{
		// Converting to whole seconds truncates toward zero, so a negative remaining time prints
		// as 0:00 or a negative number.
		long seconds = TimeUnit.SECONDS.convert(currentTimeLeft, TimeUnit.NANOSECONDS);

		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;

		StringBuilder timeText = new StringBuilder();
		
		if(hours > 0)
			timeText.append(Long.toString(hours)+":");
		
		// Minutes get a leading zero only when hours are shown; for example, 3725 seconds gives
		// "1:02:05" and 125 seconds gives "2:05".
		if(hours > 0 && minutes < 10)
			timeText.append("0"+Long.toString(minutes)+":");
		else
			timeText.append(Long.toString(minutes)+":");
		
		if(seconds > 9)
			timeText.append(Long.toString(seconds));
		else
			timeText.append("0"+Long.toString(seconds));
		
		return timeText.toString();
	}
	
	/**
	 * Get the time left until the entire quiz expires in nanoseconds
	 * @return
	 */
	private long timeToQuizExpiry()
	{
		long sysTime = System.nanoTime();
		return (QuizGlobals.thisQuiz.endTime-sysTime);
	}

	/**
	 * This sets up the hint button.
	 */
	public void setupHint()
	{
		String buttonTitle = quizPreferences.getAdditionalInformationButton(QuizGlobals.thisQuiz.numberInQuiz);
		hintButton.setText(buttonTitle);
		
		hintButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v)
			{
				AdditionalInformationDialog dialog = new AdditionalInformationDialog(context, quizName, QuizGlobals.thisQuiz.numberInQuiz);
				dialog.show(AdditionalInformationDialog.Mode.SHOW);
			}
		});
		
		// An empty button title means the question has no additional information.
		if(buttonTitle.equals(""))
			hintButton.setVisibility(Button.GONE);
	}
	
	/**
	 * The read button plays the question's audio file if there is one, otherwise it reads the text with TTS
	 */
	public void readQuestion()
	{		
		// The read button works as a toggle. A second press stops whichever playback is running
		// and restores the read icon.
		if(textToSpeech != null )
		{
			textToSpeech.stop();
			textToSpeech = null;
			readQuestion.setImageResource(R.drawable.read_button);
		}
		else if (mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			readQuestion.setImageResource(R.drawable.read_button);
		}
		else
		{
			File soundFile = getSoundFile();
			if( soundFile.exists() )
			{
				mediaPlayer = ReaderUtils.playFile(soundFile, context);
				// A file that can't be played gives no player, and nothing plays.
				if (mediaPlayer != null)
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
						@Override
						public void onCompletion(MediaPlayer completedPlayer) {
							completedPlayer.release();
							mediaPlayer = null;
							readQuestion.setImageResource(R.drawable.read_button);
						}
					});
			}
			else
			{
				textToSpeech = ttsReader.read(this.getQuestionText());
				ttsReader.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener(){
					@Override
					public void onUtteranceCompleted(String utteranceId) {
						textToSpeech = null;
						// This Runnable is passed to runOnUiThread and is never started as a
						// thread, so the icon is reset on the UI thread.
						Thread drawableResetThread = new Thread(new Runnable() {							
							@Override
							public void run() {
								readQuestion.setImageResource(R.drawable.read_button);								
							}
						});
						runOnUiThread(drawableResetThread);
					}});
			}
			// Shows the stop icon for both audio-file and TTS playback.
			readQuestion.setImageResource(R.drawable.stop_icon);
		}
	}	
	
	/**
	 * Get the sound file the user has entered in the settings for this question
	 * @return
	 */
	public File getSoundFile()
	{
		return quizPreferences.NORMAL.getAudioAt(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * Get the question text for this question from the file
	 * @return
	 */
	public String getQuestionText()
	{
		// questionInfo holds the question text at index 3.
		return questionInfo[3];
	}
	
	/**
	 * Get the name of this quiz
	 * @return
	 */
	public String getQuizName()
	{
		// questionInfo holds the quiz name at index 0.
		return questionInfo[0];
	}
	
	/**
	 * Get the picture associated with this question from the proper directory
	 * @return
	 */
	public File getPictureFile()
	{			
		return quizPreferences.NORMAL.getPictureAt(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * Returns true if the picturefile exists
	 * @return
	 */
	public boolean hasPicture()
	{
		return (getPictureFile().exists());
	}
	
	/**
	 * get the question string size
	 * @return
	 */
	public int getQuestionSize()
	{
		return quizPreferences.getQuestionFontSize(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * Get the answerSize 
	 * @return
	 */
	public int getAnswerSize()
	{
		return quizPreferences.getAnswerFontSize(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * Get the answer size for the standard quiz mode
	 * @return
	 */
	public int getStandardAnswerSize()
	{
		return quizPreferences.getStandardAnswerFontSize(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * Get the front side size for a flashcard
	 * @return
	 */
	public int getFlashcardFrontSize()
	{
		return quizPreferences.getFlashcardFrontSize(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * get the back size for the flashcard
	 * @return
	 */
	public int getFlashcardBackSize()
	{
		return quizPreferences.getFlashcardBackSize(QuizGlobals.thisQuiz.numberInQuiz);
	}

	/**
	 * Mark that the question has been answered: scroll to the bottom and show the explanation button if there is one
	 */
	public void questionAnswered()
	{
		if(container != null)
			container.post(new Runnable() {
			
	        @Override
	        public void run() {
	            container.fullScroll(ScrollView.FOCUS_DOWN);
	        }
	    });
		
		if(hasExplanation())
		{
			showExplanation.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 	Determine if the question has an explanation
	 *  */
	public boolean hasExplanation()
	{
		return quizPreferences.hasExplanation(QuizGlobals.thisQuiz.numberInQuiz);
	}
	
	/**
	 * Checks to see if the exit Quiz button has been pressed
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The exit dialog decides what happens, so the key goes no further and the screen stays.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ExitQuizDialog exitDialog = new ExitQuizDialog(context);
			exitDialog.show();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns a click listener that continues to the next question
	 * @return
	 */
	public View.OnClickListener getOnNextQuestionListener()
	{
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				next();
			}
		};
	}
	
	/**
	 * this goes to the next question
	 */
	public void next()
	{		
		QuizGlobals.thisQuiz.answerQuestion(answer);
		// Only full marks count as correct. A correct answer with partial marks still counts as
		// wrong and, if retakes are on, the question is queued again.
		boolean correct = (answer.marksGiven == answer.marksPossible);
		
		if(QuizGlobals.thisQuiz.retakeWhenWrong && !correct)
		{
			// Appends the current question's number to the end of the order and raises the total
			// to match, so the question comes back later in the quiz.
			QuizGlobals.thisQuiz.questionNumbers.add(QuizGlobals.thisQuiz.questionNumbers.get(QuizGlobals.thisQuiz.overallNumber));
			QuizGlobals.thisQuiz.totalQuestions += 1;
		}
		
		Quiz quiz = new Quiz(context);
		quiz.executeAction(Quiz.ActionMode.CONTINUE_QUIZ);		
		// The next question screen takes over; onDestroy then releases the TTS reader.
		finish();
	}


	@Override
	public Bundle saveState(Bundle savingState) {
		return null;
	}

	@Override
	public void loadState(Bundle savedState) {
		
	}
	
	public void onPause()
	{
		if(mediaPlayer != null)
		{
			// The player is released here as well as stopped, because the reference is dropped
			// right after.
			mediaPlayer.pause();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(textToSpeech != null )
		{
			textToSpeech.stop();
			textToSpeech = null;
		}
		if(readQuestion != null)
			readQuestion.setImageResource(R.drawable.read_button);
		if(timer != null)
			timer.cancel(true);
		
		// Saves the remaining question time only while some is left, so onResume can build the new
		// question timer from that value and not from the full limit.
		if(questionTimer != null && questionTimer.getTimeLeft() > 0)
		{
			questionTimeLeft = questionTimer.getTimeLeft();
			questionTimer.cancel(true);
		}
		
		super.onPause();
	}
	
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		saveState(outState);
	}
	
	public void onDestroy()
	{
		if(ttsReader != null)
			ttsReader.destroy();
		
		super.onDestroy();
	}	
	
	public void onResume()
	{
		super.onResume();
		
		if(pausedStartTime != null)
		{
			// Shifts the quiz deadline by the paused span. pausedStartTime is never set in this
			// class, so this runs only if something else assigns it.
			QuizGlobals.thisQuiz.endTime += (pausedStartTime - System.nanoTime());
			pausedStartTime = null;
		}
		
		timer = new TimerAsync(context);
		timer.execute();
		
		// questionTimeLeft is null unless onPause stored a value earlier.
		questionTimer = new QuestionTimerAsync(context, quizPreferences, QuizGlobals.thisQuiz.numberInQuiz, questionTimeLeft);
		questionTimer.setTimerCallback(new TimerCallback() {
			
			@Override
			public void onCompletion() {
				next();
			}
		});
		questionTimer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
