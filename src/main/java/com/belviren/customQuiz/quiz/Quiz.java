package com.belviren.customQuiz.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.StyledProgressDialog;
import com.belviren.customQuiz.exceptions.BadQuizException;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.quiz.answerStorage.AnswerStorageService;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs a quiz built from one or more named quizzes, treated as one sequence of question numbers,
 * with shared state kept in QuizGlobals.thisQuiz.
 */
@SuppressWarnings({ "unused", "deprecation" })
public class Quiz {
	public static final File DEFAULT_QUIZ_SAVE_FILE = new File(
			FileUtility.getDefaultStorageDirectory() + "/currentQuiz.inf");
	public static final String QUIZ_NAMES_EXTRA = "quizNames";
	public static final File PICTURE_LIST_FILE = new File(
			FileUtility.getDefaultStorageDirectory() + "/review");
	public static final File PICTURE_VIEW_FILE = new File(
			FileUtility.getDefaultStorageDirectory() + "/QuizImage.png");
	public static final String ACTION_KEY = "Action";
	private Context context;
	private String[] quizNames;
	SettingsPreferences settingsPrefs;
	private Boolean isTest = null;

	/**
	 * Whether or not the quiz should shuffle when it is not in test mode.
	 */
	private boolean shuffleSet = false;



	public static enum ActionMode {
		ENDING_THROWAWAY, ENDING_SAVE_STATE, RESUME_STATE, CONTINUE_QUIZ, RETAKE, START_QUIZ;
	}

	public Quiz(Context context) {
		this.context = context;
	}

	// START_QUIZ and RESUME_STATE/RETAKE paths differ: START_QUIZ loads in the background and
	// calls checkQuestion itself, the other cases fall through to checkQuestion here, and the
	// returning cases skip it.
	public void executeAction(ActionMode currentMode) {
		switch (currentMode) {
		case START_QUIZ:
			startQuizWithProgressDialog();
			return;
		case CONTINUE_QUIZ:
			if (QuizGlobals.thisQuiz == null) {
				mainMenu();
				return;
			} else {
				// Continuing moves to the next position before checkQuestion shows it.
				QuizGlobals.thisQuiz.overallNumber++;
			}
			break;
		case ENDING_SAVE_STATE:
			// The question on screen is asked again on resume, so only the answered ones stay
			// asked; one entry per question.
			QuizGlobals.thisQuiz.questionsAskedUUIDs = new ArrayList<UUID>(QuizGlobals.thisQuiz.questionsAskedUUIDs
					.subList(0, QuizGlobals.thisQuiz.answerUUIDs.size()));
			QuizResumer rSave = new QuizResumer(DEFAULT_QUIZ_SAVE_FILE);
			try {
				rSave.save();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mainMenu();
			return;
		case RESUME_STATE:
			QuizResumer resume = new QuizResumer(DEFAULT_QUIZ_SAVE_FILE);
			boolean failed = false;
			try {
				resume.resumeAndLoad(context);
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			} catch (ClassCastException e) {
				e.printStackTrace();
				failed = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				failed = true;
			}
			// A failed resume still falls through to checkQuestion, which goes to the main menu if
			// no quiz was loaded.
			if (failed) {
				Toast.makeText(context, R.string.problemResumingQuiz,
						Toast.LENGTH_LONG).show();
				mainMenu();
			}
			break;
		case ENDING_THROWAWAY:
			endQuiz();
			return;
		case RETAKE:
			startRetake();
			break;
		default:
			break;
		}
		checkQuestion();
	}

	// Requires QuizGlobals.thisQuiz to be non-null, since every line writes into it.
	private void initGlobals() {
		Log.i("Initing Globals", "Yes");
		QuizGlobals.thisQuiz.storageService = new AnswerStorageService(context);
		QuizGlobals.thisQuiz.showAnswers = shouldDisplayAnswers();
		// Splitting "//////" on "/" gives an empty array because trailing empty strings are
		// dropped.
		QuizGlobals.thisQuiz.currentQuestion = "//////".split("/");
		QuizGlobals.thisQuiz.overallNumber = 0;
		QuizGlobals.thisQuiz.numberInQuiz = 0;
		QuizGlobals.thisQuiz.totalCorrect = 0;
		QuizGlobals.thisQuiz.totalMarks = 0;
		QuizGlobals.thisQuiz.timeLeft = 0;
	}

	private void startRetake() {
		// A null quiz reaches the toast; initGlobals needs a quiz.
		if (QuizGlobals.thisQuiz == null) {
			Toast.makeText(context, R.string.oopsThereWasAProblem,
					Toast.LENGTH_LONG).show();
			mainMenu();
		} else {
			initGlobals();
			if (shouldShuffle()) {
				Collections.shuffle(QuizGlobals.thisQuiz.questionNumbers);
			}
			startTimer();
		}

	}

	private void startQuizWithProgressDialog() {
		final StyledProgressDialog dialog = new StyledProgressDialog(context);
		dialog.setTitle(R.string.loadingQuiz);
		dialog.show();
		final Handler handler = new Handler();
		// The quiz is built off the main thread; the dialog and the first question are handled
		// back on the thread that created the Handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				startQuiz();
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						checkQuestion();
					}

				});
			}
		});
		thread.start();
	}

	/**
	 * Starts a new quiz from the quiz names that were set, collecting the
	 * numbers of all questions that are not deleted.
	 */
	@SuppressWarnings("boxing")
	private void startQuiz() {
		QuizGlobals.thisQuiz = new QuizGlobals();
		initGlobals();
		QuizGlobals.thisQuiz.totalQuestions = 0;
		QuizGlobals.thisQuiz.quizNames = new String[0];
		QuizGlobals.thisQuiz.retakeWhenWrong = shouldRetakeWhenWrong();
		QuizGlobals.thisQuiz.quizLengths = new int[quizNames.length];
		int totalLength = 0;
		// Question numbers are made global by offsetting each quiz's numbers by the lengths of the
		// quizzes before it, e.g. lengths 3 and 4 give 1–3 and 4–7; deleted numbers are skipped
		// but still count in the offset.
		for (int t = 0; t < quizNames.length; t++) {
			String name = quizNames[t];
			QuizPreferences preferences = new QuizPreferences(name, context);
			List<Integer> deleted = preferences.getDeletedQuestionsAsList();
			int quizLength = preferences.getNumberOfQuestions();
			for (int i = 1; i < quizLength + 1; i++) {
				if (!deleted.contains(i)) {
					QuizGlobals.thisQuiz.questionNumbers.add(i + totalLength);
				}
			}
			totalLength += quizLength;
			QuizGlobals.thisQuiz.quizLengths[t] = quizLength;
		}

		if (shouldShuffle()) {
			Collections.shuffle(QuizGlobals.thisQuiz.questionNumbers);
		}

		QuizGlobals.thisQuiz.totalQuestions = QuizGlobals.thisQuiz.questionNumbers
				.size();
		// Copies all names but the last.
		QuizGlobals.thisQuiz.quizNames = Arrays.copyOfRange(quizNames, 0,
				quizNames.length - 1);
		startTimer();

	}

	private void endQuiz() {
		if (QuizGlobals.thisQuiz.overallNumber == 0) {
			mainMenu();
		} else {
			toSummary();
		}
	}

	/**
	 * Updates the time left and starts the current question, or goes to the
	 * summary if there are no questions left.<br>
	 * Questions that cannot be loaded are skipped.
	 * 
	 */
	private void checkQuestion() {

		if (QuizGlobals.thisQuiz == null) {
			Toast.makeText(context, R.string.goingToMainMenu, Toast.LENGTH_LONG)
					.show();
			mainMenu();
			return;
		} else if (QuizGlobals.thisQuiz.endTime != 0) {
			QuizGlobals.thisQuiz.timeLeft = QuizGlobals.thisQuiz.endTime
					- System.nanoTime();

		}
		Log.i("Time Left", Long.toString(QuizGlobals.thisQuiz.timeLeft));
		try {
			// Reaching the summary when the position passes the last index, e.g. position 5 with 5
			// questions.
			if (QuizGlobals.thisQuiz.overallNumber > QuizGlobals.thisQuiz.totalQuestions - 1) {
				toSummary();
			} else {
				try {
					startQ();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					toSummary();
					return;
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			Toast.makeText(context, "Oops! It seems there was a problem with your quiz....", Toast.LENGTH_LONG).show();
			toSummary();
		}
	}

	/**
	 * Sets {@link QuizGlobals#endTime} from the time limits of the questions
	 * and of their quizzes. If any quiz has a time limit of 0, the end time is
	 * set to 0.
	 */
	private void startTimer() {
		// Each quiz's own time limit is added once per question of that quiz in addition to the
		// question's limit, after its first addition when first seen.
		Map<String, Integer> dictionary = new HashMap<>();
		int sumTime = 0;
		for (int questionNumber : QuizGlobals.thisQuiz.questionNumbers) {
			String[] question = getQuestionInfo(questionNumber);
			String quizName = question[0];
			QuizPreferences preferences = new QuizPreferences(quizName, context);
			int individualQuestionTime = preferences
					.getQuestionTimeLimit(Integer.parseInt(question[1]));
			sumTime += individualQuestionTime;
			if (dictionary.containsKey(quizName)) {
				sumTime += dictionary.get(quizName);
			} else {
				int time = preferences.getQuizTimeLimit();
				// A quiz limit of 0 ends the loop and leaves endTime 0, which checkQuestion treats
				// as no time limit.
				if (time == 0) {
					QuizGlobals.thisQuiz.endTime = 0;
					return;
				} else {
					sumTime += time;
					dictionary.put(quizName, time);
				}
			}
		}
		// Seconds are converted with a long factor so large totals do not overflow int, e.g. 90 s
		// gives 90,000,000,000 ns.
		long sumNanos = sumTime * 1000000000L;
		QuizGlobals.thisQuiz.endTime = System.nanoTime() + sumNanos;
	}

	private void toSummary() {

		Intent i = new Intent(context, QuizSummary.class);
		context.startActivity(i);

	}

	private void mainMenu() {
		((BaseActivity) context).mainMenu();
	}

	/**
	 * Loads the question information into the current question for the quiz
	 * 
	 * @return <b><code>true</code></b> if the question was able to be loaded as
	 *         an object, <b><code>false</code></b> otherwise
	 */
	private boolean loadQuestionInfo() {

		boolean loaded = false;
		String[] currentInformation = QuizGlobals.thisQuiz.currentQuestion;
		String quizName = currentInformation[0];
		String questionNumber = currentInformation[1];
		QuizPreferences preferences = new QuizPreferences(quizName, context);
		String[] questionSplit = preferences.loadQuestion(Integer
				.parseInt(questionNumber));
		// Prefixes the stored parts with quiz name and number, so index 2 holds the question tag.
		String[] questionInfo = new String[questionSplit.length + 2];
		questionInfo[0] = quizName;
		questionInfo[1] = questionNumber;
		for (int i = 2; i < questionInfo.length; i++) {
			questionInfo[i] = questionSplit[i - 2];
		}
		QuizGlobals.thisQuiz.currentQuestion = questionInfo;
		// Fewer than two stored parts counts as unloadable and the caller drops the question.
		if (questionSplit.length >= 2) {
			QuizGlobals.thisQuiz.setQuestion(questionInfo);
			loaded = true;
		}

		return loaded;
	}

	/**
	 * Gets the information for the specified <code>number</code> from a set of
	 * sequential numbers as if the quizzes in {@link QuizGlobals#quizNames}
	 * were one quiz.
	 * 
	 * @param number
	 *            the number in the quiz
	 * @return a length-2 {@link String} array containing the quiz name and the
	 *         question number, respectively.
	 */
	private String[] getQuestionInfo(int number) {
		if (number < 0) {
			throw new IllegalArgumentException("Invalid question number");
		}
		int nameIndex = -1;
		int oldNumber = 0;
		while (number > 0 && nameIndex < QuizGlobals.thisQuiz.quizNames.length) {
			oldNumber = number;
			number -= QuizGlobals.thisQuiz.quizLengths[++nameIndex];

		}
		return new String[] { QuizGlobals.thisQuiz.quizNames[nameIndex],
				Integer.toString(oldNumber) };
	}

	/**
	 * Gets a question based on the current quiz's questions, and the number
	 * sent. The overall number is a position in
	 * {@link QuizGlobals#questionNumbers}, and thus, can be changed to get a
	 * previous question.<br>
	 * <br>
	 * <b>Note: This does not incrament the question for the quiz's sake.</b>
	 * 
	 * @param overallNumber
	 *            the overall number to display. This number is the question
	 *            from the question shuffler.
	 * @return the full question. The quiz name is at index 0, the question
	 *         number is at index 1, and the question information starts at
	 *         index 2.
	 */
	private String[] getQuestion(int overallNumber) {
		int number = QuizGlobals.thisQuiz.questionNumbers.get(overallNumber);
		String[] info = getQuestionInfo(number);

		QuizPreferences prefs = new QuizPreferences(info[0], context);
		String[] question = prefs.loadQuestion(Integer.parseInt(info[1]));
		String[] fullData = new String[question.length + 2];
		for (int i = 2; i < fullData.length; i++) {
			fullData[i] = question[i - 2];
		}
		fullData[0] = info[0];
		fullData[1] = info[1];
		return fullData;
	}

	/**
	 * Starts the activity for the current question
	 */
	private void startQ() {
		QuizGlobals.thisQuiz.currentQuestion = getQuestion(QuizGlobals.thisQuiz.overallNumber);
		QuizGlobals.thisQuiz.name = QuizGlobals.thisQuiz.currentQuestion[0];
		QuizGlobals.thisQuiz.numberInQuiz = Integer
				.parseInt(QuizGlobals.thisQuiz.currentQuestion[1]);
		boolean loadFailed = !loadQuestionInfo();
		Intent i = null;
		if (loadFailed) {
			// This means that the question is bunk!
			QuizGlobals.thisQuiz.questionNumbers
					.remove(QuizGlobals.thisQuiz.overallNumber);
			QuizGlobals.thisQuiz.totalQuestions--;
			checkQuestion();

		} else {
			String questionTag = QuizGlobals.thisQuiz.currentQuestion[2];

			QuizGlobals.thisQuiz.timeLeft = QuizGlobals.thisQuiz.endTime
					- System.nanoTime();
			if (questionTag.startsWith("standard answer") || questionTag.equals(Globals.writtenAnswerTag)) {
				i = new Intent(context, QuizStandard.class);
			} else if (questionTag.startsWith("multiple choice")) {
				i = new Intent(context, QuizMultipleChoice.class);
			} else if (questionTag.startsWith("picturequestion")) {
				i = new Intent(context, QuizImage.class);
			} else if (questionTag.startsWith("multipleChoicePictureQuestion")) {
				i = new Intent(context, QuizMultipleChoiceImage.class);
			} else if (questionTag.startsWith("multipleChoiceV2")) {
				i = new Intent(context, QuizMultipleChoiceV2.class);
			} else if (questionTag.startsWith("flashcard type")) {
				i = new Intent(context, QuizFlashcard.class);
			} else if (questionTag.equals("drawing question")) {
				i = new Intent(context, QuizDrawing.class);
			} else if (questionTag.startsWith("this is not a question")) {
				// A non-question entry is skipped by moving to the next position.
				QuizGlobals.thisQuiz.overallNumber++;
				checkQuestion();
				return;
			}

			// Any other tag stops the quiz with BadQuizException.
			if (i == null) {
				throw new BadQuizException("Bad quiz : "
						+ "Q-Number=" + Integer.toString(QuizGlobals.thisQuiz.overallNumber)
						+ "   Question=" + Arrays.toString(QuizGlobals.thisQuiz.currentQuestion));
			} else {
				context.startActivity(i);
			}
		}
	}

	/**
	 * Returns whether or not the current quiz should shuffle (<code>true</code>
	 * ) or not (<code>false</code>)
	 * 
	 * @return <code>true</code> if the quiz should shuffle, <code>false</code>
	 *         otherwise
	 */
	private boolean shouldShuffle() {
        // Test mode always shuffles, whatever setShouldShuffle set.
        checkTestMode();
		return shuffleSet || isTest;
	}

	/**
	 * Sets whether or not the quiz should shuffle.
	 * 
	 * @param shouldShuffle
	 *            whether the quiz should shuffle
	 */
	public void setShouldShuffle(boolean shouldShuffle) {
		this.shuffleSet = shouldShuffle;
	}

	/**
	 * Returns whether or not the quiz should retake wrong questions, based on
	 * the current settings and test mode.
	 * 
	 * @return <b><code>true</code></b> if the quiz should retake wrong
	 *         questions, <b><code>false</code></b> otherwise
	 */
	private boolean shouldRetakeWhenWrong() {
        checkTestMode();
        initSettingsPrefs();
		// Test mode always turns off retaking wrong questions.
		return settingsPrefs.shouldRetakeWhenWrong() && !isTest;
	}

	/**
	 * Sets the names of the quizzes to run.
	 * 
	 * @param quizNames
	 *            the new quiz names
	 */
	public void setQuizNames(String[] quizNames) {
		this.quizNames = quizNames;
	}

    /**
     * Returns whether or not the answers should be displayed but doesn't
     * actually access {@link QuizGlobals#showAnswers}.
     *
     * @return {@code true} if the answers should show else {@code false}
     */
	private boolean shouldDisplayAnswers() {
        checkTestMode();
        initSettingsPrefs();
		return settingsPrefs.shouldDisplayAnswersInQuiz() && !isTest;
	}

    // Works out test mode once and caches it; any one quiz in test mode puts the whole run in test
    // mode.
    private void checkTestMode() {
        boolean currentMode = false;
        if (isTest == null) {
            if (quizNames == null) {
                isTest = false;
            } else {
                for (String name : quizNames) {
                    QuizPreferences preferences = new QuizPreferences(name, context);
                    currentMode |= preferences.settings.isTestMode();
                }
                if (currentMode) {
                    // The toast is posted to the main looper because this can run on the loading
                    // thread.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.testModeEnabledMessage, Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
                // Needs QuizGlobals.thisQuiz to exist when quiz names are set.
                QuizGlobals.thisQuiz.isTestMode = currentMode;
                isTest = currentMode;
            }
        }
    }

    private void initSettingsPrefs() {
        if (settingsPrefs == null) {
            settingsPrefs = new SettingsPreferences(context);
        }
    }
}
