/*
 * Moves data from an older flat preference store into SettingsPreferences and into per-quiz
 * QuizPreferences storage, one question at a time. The old store comes from Rand.getPrefs.
 * moveQuestions drives the move. It calls startUpdate, which copies the general settings and loads
 * the quiz list, and then runs a background loop of isFinishedUpdating and updateNextQuestion,
 * posting progress through a Handler. finishUpdate then sets the flag that makes shouldUpdate
 * return false. Those two loop methods share the cursor kept in quizNumberInList and
 * questionWithinQuiz: isFinishedUpdating advances to the next quiz, and updateNextQuestion moves
 * one question and advances the question index. startUpdate must run before either of them.
 */
package com.belviren.customQuiz.preferences.legacy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.MessageDialog;
import com.belviren.customQuiz.dialogs.StyledProgressDialog;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.styles.Theme;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.Rand;

import java.io.File;
import java.util.Arrays;

/**
 * Necessary to move the question data to a filesystem and not in one big bundle stored in sharedPreferences.
 * */
public class Updater {
	
	/**
	 * Key suffixes in the old store. Each is appended to the quiz name plus the 1-based question
	 * number, so question 2 of quiz "Math" has its explanation under "Math2EXPLANATION".
	 */
	private static final String additionalInformationPostfix = "ADDITIONAL_INFORMATION";
	private static final String postAnswerExplanationTag = "EXPLANATION";
	private static final String questionTimeLimitPostfix = "QUESTION_TIME_LIMIT";
	private static final String questionSizePostfix = "QUESTION-FONT-SIZE";
	private static final String answersSizePostfix = "ANSWERS-FONT-SIZE";
	private static final String displayQuizName = "1DISPLAY_QUIZ_NAME";
	private static final String retakeWrongAnswers = "1RETAKE_WRONG_ANSWERS";
	private static final String quizTimePostfix = "1TIME-PER-QUESTION";

	/**
	 * Zero-based index of the next question to move. Keys in the old store use this value plus
	 * one.
	 */
	private int questionWithinQuiz;
	private int lengthOfCurrentQuiz;
	/**
	 * Created when questionWithinQuiz is 0 and reused for the rest of that quiz's questions.
	 */
	private QuizPreferences quizPreferences;
	private int quizNumberInList;
	private String[] quizList;
	private Context context;
	private SharedPreferences oldPrefs;
	private SettingsPreferences settingsPreferences;
	
	public Updater(Context context) {
		this.context = context;
		oldPrefs = Rand.getPrefs(context);
		settingsPreferences = new SettingsPreferences(context);
	}
	
	public boolean shouldUpdate() {
		return (!settingsPreferences.isUpdated());
	}
	
	/**
	 * updateSettings must run first, because it writes the quiz names that getQuizNames reads on
	 * the next line.
	 */
	public void startUpdate() {
		updateSettings();
		quizList = settingsPreferences.getQuizNames();
		questionWithinQuiz = 0;
		quizNumberInList = 0;
	}
	
	public void finishUpdate() {
		settingsPreferences.finishedUpdating();
	}
	
	/**
	 * This also advances the cursor, so it is not a pure query. The old store keeps each quiz's
	 * question count under the quiz name itself. For one quiz with 3 questions, it returns false
	 * while the index is 0, 1 or 2, and true once it reaches 3. An empty quiz list makes the index
	 * lookup throw, which the catch treats as finished.
	 */
	public boolean isFinishedUpdating() {
		boolean isFinished = false;
		try {
			String quizName = quizList[quizNumberInList];
			if (questionWithinQuiz >= oldPrefs.getInt(quizName, 0)) {
				if (quizNumberInList + 1 >= quizList.length) {
					isFinished = true;
				} else {
					quizNumberInList++;
					questionWithinQuiz = 0;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// no quizzes to move
			isFinished = true;
		}
		return isFinished;
	}
	
	/**
	 * Returns the name of the quiz the moved question belongs to, or null if there are no quizzes.
	 * */
	@SuppressWarnings("deprecation")
	public String updateNextQuestion() {
		String quizName;
		if (quizList.length == 0) {
			quizName = null;
		} else {
			quizName = quizList[quizNumberInList];
			// Per-quiz setup runs only on a quiz's first question. It prepares the storage and
			// copies the deleted-question list, the quiz time limit and the question count.
			if (questionWithinQuiz == 0) {
				quizPreferences = new QuizPreferences(quizName, context);
				quizPreferences.prepareFilesystem();
				// The old value is a "/"-separated list of numbers.
				String deletedQuestionString = oldPrefs.getString(quizName + "2totalQuestions", "");
				String[] deletedQuestions = deletedQuestionString.split("/");
				int[] deletedQuestionNumbers = new int[deletedQuestions.length];
				// An empty string would split into one unparseable "", so it is handled as no
				// deleted questions.
				if (deletedQuestionString.equals("")) {
					deletedQuestionNumbers = new int[0];
				} else {
					// Entries that fail to parse are dropped. Each failure shrinks the array by
					// one, keeps the values already parsed, and shifts later writes back by
					// errorOffset. For "3/x/5": 3 goes in slot 0; "x" fails, so the array becomes
					// length 2 holding [3]; then 5 is written at index 2 - 1 = 1, giving [3, 5].
					int errorOffset = 0;
					for (int i = 0; i < deletedQuestions.length; i++) {
						int outputIndex = i - errorOffset;
						try {
							deletedQuestionNumbers[outputIndex] = Integer.parseInt(deletedQuestions[i]);
						} catch (NumberFormatException e) {
							int[] newDeletedQuestionNumbers = new int[deletedQuestionNumbers.length - 1];
							errorOffset++;

							for (int inFirst = 0; inFirst < outputIndex; inFirst++) {
								newDeletedQuestionNumbers[inFirst] = deletedQuestionNumbers[inFirst];
							}
							deletedQuestionNumbers = newDeletedQuestionNumbers;
						}
					}
					
				}

				quizPreferences.setDeletedQuestions(deletedQuestionNumbers);		
				quizPreferences.setQuizTimeLimit(oldPrefs.getInt(quizName + quizTimePostfix, 0));
				quizPreferences.setNumberOfQuestions(oldPrefs.getInt(quizName, 0));
			}
			
			
			// The -1 limit keeps trailing empty strings. The default "/" therefore yields two
			// empty elements, so both indices read below exist.
			String[] additionalInfo = oldPrefs.getString(quizName + Integer.toString(questionWithinQuiz + 1) + additionalInformationPostfix, "/").split("/", -1);
			String answerExplanation = oldPrefs.getString(quizName + Integer.toString(questionWithinQuiz + 1) + postAnswerExplanationTag, "");
			// The first "/"-separated field is the question's type tag. A missing question splits
			// to [""].
			String[] question = oldPrefs.getString(quizName + Integer.toString(questionWithinQuiz + 1), "").split("/", -1);
			
			String tag = question[0];
			int ansDef = QuizPreferences.Const.ANSWER_SIZE;
			// Flashcards get different default font sizes for their two sides. These defaults
			// apply only when the old store has no size saved for the question.
			if (tag.equals("flashcard type")) {
				ansDef = QuizPreferences.Const.FLASHCARD_BACK_SIZE;
			}
			int questionDef;
			if (tag.equals("flashcard type")) {
				questionDef = QuizPreferences.Const.FLASHCARD_FRONT_SIZE;
			} else {
				questionDef = QuizPreferences.Const.QUESTION_SIZE;
			}
			int questionSize = oldPrefs.getInt(quizName + Integer.toString(questionWithinQuiz + 1) + questionSizePostfix, questionDef);
			int answerSize = oldPrefs.getInt(quizName + Integer.toString(questionWithinQuiz + 1) + answersSizePostfix, ansDef);
			int questionTimeLimit = oldPrefs.getInt(quizName + Integer.toString(questionWithinQuiz + 1) + questionTimeLimitPostfix, 0);
			
			quizPreferences.saveQuestion(questionWithinQuiz + 1, question);
			
			// If the stored additional information contains no "/", index 1 throws. The exception
			// is logged and both setters are skipped.
			try {
				quizPreferences.setAdditionalInformation(questionWithinQuiz + 1, additionalInfo[1]);
				quizPreferences.setAdditionalInformationButton(questionWithinQuiz + 1, additionalInfo[0]);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			quizPreferences.setAnswerExplanation(questionWithinQuiz + 1, answerExplanation);
			quizPreferences.setQuestionFontSize(questionWithinQuiz + 1, questionSize);
			quizPreferences.setAnswerFontSize(questionWithinQuiz + 1, answerSize);
			quizPreferences.setQuestionTimeLimit(questionWithinQuiz + 1, questionTimeLimit);
			
			// move media
			File baseFile = FileUtility.getDefaultStorageDirectory();
			
			// Questions other than flashcards and "standard answer" each have one set of media
			// files. The old files are named by quiz name plus question number under the img,
			// sound and video folders.
			if (!(question[0].equals("flashcard type") || question[0].equals("standard answer"))) {
				
				File image = new File(baseFile + "/img/" + quizName + Integer.toString(questionWithinQuiz + 1) + ".b64");
				File audio = new File(baseFile + "/sound/" + quizName + Integer.toString(questionWithinQuiz + 1) + ".mp3");
				File video = new File(baseFile + "/video/" + quizName + Integer.toString(questionWithinQuiz + 1) + ".mp4");
				
				FileUtility.moveFile(image, quizPreferences.NORMAL.getPictureAt(questionWithinQuiz + 1));
				FileUtility.moveFile(audio, quizPreferences.NORMAL.getAudioAt(questionWithinQuiz + 1));
				FileUtility.moveFile(video, quizPreferences.NORMAL.getVideoAt(questionWithinQuiz + 1));
			}
			// Flashcards have separate front and back media, each moved to the matching side's
			// location.
			if (question[0].equals("flashcard type")) {
				File imageFront = new File(baseFile + "/img/" + quizName + Integer.toString(questionWithinQuiz + 1) + "front.b64");
				File imageBack = new File(baseFile + "/img/" + quizName + Integer.toString(questionWithinQuiz + 1) + "back.b64");
				
				File audioFront = new File(baseFile + "/sound/" + quizName + Integer.toString(questionWithinQuiz + 1) + "front.mp3");
				File audioBack = new File(baseFile + "/sound/" + quizName + Integer.toString(questionWithinQuiz + 1) + "back.mp3");

				File videoFront = new File(baseFile + "/video/" + quizName + Integer.toString(questionWithinQuiz + 1) + "front.mp4");
				File videoBack = new File(baseFile + "/video/" + quizName + Integer.toString(questionWithinQuiz + 1) + "back.mp4");
				
				FileUtility.moveFile(imageFront, quizPreferences.FRONT.getPictureAt(questionWithinQuiz + 1));
				FileUtility.moveFile(imageBack, quizPreferences.BACK.getPictureAt(questionWithinQuiz + 1));
				
				FileUtility.moveFile(audioFront, quizPreferences.FRONT.getAudioAt(questionWithinQuiz + 1));
				FileUtility.moveFile(audioBack, quizPreferences.BACK.getAudioAt(questionWithinQuiz + 1));
				
				FileUtility.moveFile(videoFront, quizPreferences.FRONT.getVideoAt(questionWithinQuiz + 1));
				FileUtility.moveFile(videoBack, quizPreferences.BACK.getVideoAt(questionWithinQuiz + 1));
			}
			
			// The index is advanced after the move, so isFinishedUpdating compares the count of
			// questions moved with the quiz's stored total.
			questionWithinQuiz++;
		}
		return quizName;
	}
	
	/**
	 * Update the general settings as well.
	 * */
	@SuppressWarnings("deprecation")
	private void updateSettings() {
		
		// Copies the path only if the old key exists. Otherwise the default path from
		// SettingsPreferences stays in effect instead of "" being written.
		if (oldPrefs.contains("1backupPath")) {
			settingsPreferences.setBackupPath(oldPrefs.getString("1backupPath", ""));
		}

		settingsPreferences.setBackupsEnabled(oldPrefs.getBoolean("1backupsEnabled", true));
		
		
		// Dialog flags 0 to 8 were stored under the bare number. Each is rewritten under the new
		// per-dialog key.
		for (int i = 0; i < 9; i++) {
			boolean isStored = oldPrefs.getBoolean(Integer.toString(i), false);
			settingsPreferences.setDialogState(i, isStored);
		}
		settingsPreferences.setDisplayAnswersInQuiz(oldPrefs.getBoolean("1showAnswers", true));
		settingsPreferences.setDisplayNameInQuiz(oldPrefs.getBoolean(displayQuizName, true));
		settingsPreferences.setImportPictureQuality(oldPrefs.getInt("1DATA!!!!", 70));
		settingsPreferences.setPro(oldPrefs.getBoolean("1fullVersion", false));
		
		// Old names are separated by "/". A leading "/" yields an empty first element, which is
		// dropped, so "/A/B" becomes ["A", "B"].
		String oldNames = oldPrefs.getString("1quizes", "");
		if (!oldNames.equals("")) {
			String[] names = oldNames.split("/");
			if (names[0].equals("")) {
				settingsPreferences.setQuizNames(Arrays.copyOfRange(names, 1, names.length));
			} else {
				settingsPreferences.setQuizNames(names);
			}
		}
		
		settingsPreferences.setRetakeWhenWrong(oldPrefs.getBoolean(retakeWrongAnswers, false));
		settingsPreferences.setShouldShuffleQuestions(oldPrefs.getBoolean("1shuffleQuestions", true));
		boolean lightTheme = oldPrefs.getBoolean("1darkTheme", false);
		@SuppressWarnings("deprecation")
		Theme theme = lightTheme? Theme.HOLO_LIGHT : Theme.HOLO_DARK;
		settingsPreferences.setTheme(theme);
		settingsPreferences.setTimesOpened(oldPrefs.getInt("1times", 0));
	}
	
	/**
	 * Runs the move on a new thread behind a progress dialog that cannot be cancelled. The Handler
	 * is created here, so it binds to the calling thread's Looper. That thread must therefore have
	 * one, and the posted progress updates run on it.
	 */
	public static void moveQuestions(Context context) {
		
		final Updater updater = new Updater(context);
		
		final StyledProgressDialog progressDialog = new StyledProgressDialog(context);
		progressDialog.setTitle(R.string.updatingQuizzes);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		// horizontal progress bar
		progressDialog.setProgressStyle(1);
		// Set false by the mover once every question has moved.
		final boolean[] moving = {true};
		// Pressing the button closes the progress dialog. Dismissing the explanation shows it
		// again while the move runs, since the dialog cannot be cancelled.
		progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getResources().getString(R.string.whatIsThis), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog updaterExplanationDialog = new MessageDialog(MessageDialog.DEFAULT, context, false);
				updaterExplanationDialog.setCancelable(true);
				updaterExplanationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					public void onDismiss(DialogInterface dialog) {
						// Shown again only while the move is still running.
						if (moving[0]) {
							progressDialog.show();
						}
					}
				});
				updaterExplanationDialog.show(R.string.updatingQuizzesExplanation, R.string.updatingQuizzes);
			}
		});
		
		final Handler handler = new Handler();
		
		Thread mover = new Thread(new Runnable() {
			
			@Override
			public void run() {

				updater.startUpdate();
				int questionNumber = 1;
				// The total is the sum of the old per-quiz question counts. Progress is set only
				// when this sum is nonzero.
				final int totalQuizLength = updater.getLengthOfAllQuizzes();
				progressDialog.setMax(totalQuizLength);
				while (!updater.isFinishedUpdating()) {
					questionNumber++;
					updater.updateNextQuestion();
					final int finalQuestionNumber = questionNumber;
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (totalQuizLength != 0) {
								progressDialog.setProgress(finalQuestionNumber);
							}
						}
					});
				}
				updater.finishUpdate();
				// moving is cleared before the dismiss, so closing the explanation dialog
				// afterwards does not show the progress dialog again.
				moving[0] = false;
				progressDialog.dismiss();
				
			}
		});
		mover.start();
		progressDialog.show();
	}
	
	/**
	 * Reads the quiz names from the new settings, so it must run after startUpdate has copied
	 * them. A quiz with no count in the old store adds 0.
	 */
	private int getLengthOfAllQuizzes() {
		String[] names = settingsPreferences.getQuizNames();
		int total = 0;
		for (String name : names) {
			total += oldPrefs.getInt(name, 0);
		}
		return total;
	}
	
}
