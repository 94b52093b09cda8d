/*
 * Tests taking quizzes through the real screens. Quizzes are written through QuizPreferences,
 * ticked and started from the main menu, and each question screen is answered by typing or by
 * tapping buttons found by their text, then continued. nextScreen follows each screen to the next
 * one. QuizGlobals.thisQuiz holds the quiz in progress, and tests read its answers, marks and
 * question list to check marking and flow. Other tests cover time limits, hints, test mode,
 * retaking, saving and resuming, the review table and the table library's example.
 */
package com.belviren.customQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.quiz.Quiz;
import com.belviren.customQuiz.quiz.QuizDrawing;
import com.belviren.customQuiz.quiz.QuizGlobals;
import com.belviren.customQuiz.quiz.QuizImage;
import com.belviren.customQuiz.quiz.QuizReview;
import com.belviren.customQuiz.quiz.QuizSummary;
import com.belviren.customQuiz.util.Base64Extractor;
import com.braritia.TableListView.ExampleActivity;
import com.braritia.TableListView.TableList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.belviren.customQuiz.EditorTest.newQuiz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking quizzes, saving and resuming, the summary, review and retake.
 */
public class QuizTest extends AppTest {

	/**
	 * Fills a 40 by 30 bitmap with one colour and writes it through Base64Extractor to the given
	 * path, creating missing folders first so a new quiz's picture folder need not exist.
	 */
	public static void picture(QuizPreferences quiz, File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		com.belviren.customQuiz.util.FileUtility.writeFile(new Base64Extractor().convert(bitmap, 90), file);
	}

	/**
	 * A quiz with one question of each type
	 */
	public static QuizPreferences everyType(String name) throws Exception {
		// A question row starts with its type and text, then type-specific fields: a picture
		// question has its answers and a marks count, and a multipleChoiceV2 question has AND or
		// OR and then options whose C or W prefix marks them right or wrong, shown without the
		// prefix.
		QuizPreferences quiz = newQuiz(name);
		quiz.saveQuestion(1, new String[]{"standard answer", "Capital of France?", "paris", ""});
		quiz.saveQuestion(2, new String[]{"multiple choice", "2+2?", "4", "5"});
		quiz.saveQuestion(3, new String[]{"picturequestion", "Colours?", "red,blue", "1"});
		picture(quiz, quiz.NORMAL.getPictureAt(3), Color.RED);
		quiz.saveQuestion(4, new String[]{"multipleChoicePictureQuestion", "Which flag?", "Blue", "Red", " ", " "});
		picture(quiz, quiz.NORMAL.getPictureAt(4), Color.BLUE);
		quiz.saveQuestion(5, new String[]{"multipleChoiceV2", "Even < 5?", "AND", "C2", "C4", "W3"});
		quiz.saveQuestion(6, new String[]{"flashcard type", "Hund", "Dog"});
		quiz.saveQuestion(7, new String[]{"drawing question", "Draw a line"});
		picture(quiz, quiz.FRONT.getPictureAt(7), Color.BLACK);
		quiz.saveQuestion(8, new String[]{"written answer", "Largest ocean?", "Pacific", "The Pacific"});
		quiz.setNumberOfQuestions(8);
		return quiz;
	}

	/**
	 * Ticks the quizzes in the main menu's quiz list and starts them
	 */
	public static Activity takeQuiz(MainActivity main, String... names) {
		// Shuffling is off so questions come in saved order, which every test expecting a given
		// question relies on.
		new SettingsPreferences(main).setShouldShuffleQuestions(false);
		click(main, R.id.mainTakeQuiz);
		AlertDialog load = dialog();
		// Each name clicks every row equal to it; a name with no row is skipped silently.
		for (String name : names) {
			for (int i = 0; i < load.getListView().getCount(); i++) {
				if (load.getListView().getItemAtPosition(i).equals(name)) {
					shadowOf(load.getListView()).performItemClick(i);
				}
			}
		}
		idle();
		press(load, AlertDialog.BUTTON_POSITIVE);
		return nextScreen(main);
	}

	/**
	 * The screen the activity starts next, once it has been asked for
	 */
	public static <T extends Activity> T nextScreen(Activity from) {
		// Polls until the activity has asked for a new screen, then takes it through next.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	static boolean nextPeek(Activity from) {
		return shadowOf(from).peekNextStartedActivity() != null;
	}

	/**
	 * Depth-first search for the first Button whose text equals text exactly and which is itself
	 * VISIBLE; its parents' visibility is not checked. Returns null when nothing matches.
	 */
	static Button buttonWithText(View root, String text) {
		if (root instanceof Button && ((Button) root).getText().toString().equals(text) && root.getVisibility() == View.VISIBLE)
			return (Button) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button found = buttonWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void tap(Activity screen, String text) {
		// A missing label makes buttonWithText return null, and the click then throws
		// NullPointerException.
		buttonWithText(screen.getWindow().getDecorView(), text).performClick();
		idle();
	}

	/**
	 * The question's own OK button marks the answer and continue moves on; the screen returned may
	 * be the summary after the last question.
	 */
	static Activity typed(Activity screen, int answerId, int okId, String answer) {
		type(screen.findViewById(answerId), answer);
		click(screen, okId);
		click(screen, R.id.continueButton);
		return nextScreen(screen);
	}

	/**
	 * Answers the questions of everyType: the odd ones right, the even ones wrong
	 */
	static Activity answerEveryType(Activity screen) {
		screen = typed(screen, R.id.standardQuizAnswer, R.id.standardQuizOk, "Paris");
		// Question 2 is multiple choice and 5 is the wrong option.
		tap(screen, "5");
		click(screen, R.id.continueButton);
		screen = nextScreen(screen);
		// Question 3 is worth one mark and blue is one of red,blue, so it scores.
		screen = typed(screen, R.id.pictureQuizAnswer, R.id.pictureQuizOk, "blue");
		tap(screen, "Red");
		click(screen, R.id.continueButton);
		screen = nextScreen(screen);
		// Question 5 is AND, so both right options, 2 and 4, are tapped before continuing.
		tap(screen, "2");
		tap(screen, "4");
		click(screen, R.id.continueButton);
		screen = nextScreen(screen);
		// The flashcard is flipped to check that its back reads Dog, then marked wrong.
		click(screen, R.id.flipSide);
		assertEquals("Dog", text(screen, R.id.sideContents));
		touch(screen, R.id.wrong);
		screen = nextScreen(screen);
		assertTrue(screen instanceof QuizDrawing);
		// The drawing question: the change-answer dialog is confirmed, one answer entry must be
		// listed, and check-answer is confirmed.
		click(screen, R.id.changeAnswerButton);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.answerListContainer)).getChildCount());
		click(screen, R.id.checkAnswer);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		screen = nextScreen(screen);
		// atlantic is neither Pacific nor The Pacific, so question 8 is wrong and the summary
		// follows.
		return typed(screen, R.id.standardQuizAnswer, R.id.standardQuizOk, "atlantic");
	}

	@Test
	public void aQuizOfEveryTypeIsMarkedAndSummed() throws Exception {
		everyType("Mixed");
		Activity summary = answerEveryType(takeQuiz(startApp(), "Mixed"));
		assertTrue(summary instanceof QuizSummary);
		// the several-answer question is worth a mark for each of its two correct answers
		assertEquals("9", text(summary, R.id.totalQuestionsAsked));
		assertEquals("5", text(summary, R.id.totalCorrectAnswers));
		assertEquals("4", text(summary, R.id.totalIncorrectAnswers));
	}

	@Test
	public void twoQuizzesAreTakenTogether() {
		newQuiz("A").saveQuestion(1, new String[]{"standard answer", "From A", "a", ""});
		// A's count is set through a second QuizPreferences for the same name, and taking the quiz
		// must see it.
		new QuizPreferences("A", RuntimeEnvironment.getApplication()).setNumberOfQuestions(1);
		QuizPreferences b = newQuiz("B");
		b.saveQuestion(1, new String[]{"standard answer", "From B", "b", ""});
		b.setNumberOfQuestions(1);
		Activity screen = takeQuiz(startApp(), "A", "B");
		assertEquals("From A", text(screen, R.id.standardQuizQuestion));
		screen = typed(screen, R.id.standardQuizAnswer, R.id.standardQuizOk, "a");
		assertEquals("From B", text(screen, R.id.standardQuizQuestion));
		// On its second question the running quiz has moved on to B, and both quizzes share one
		// summary.
		assertEquals("B", QuizGlobals.thisQuiz.name);
		screen = typed(screen, R.id.standardQuizAnswer, R.id.standardQuizOk, "b");
		assertEquals("2", text(screen, R.id.totalCorrectAnswers));
	}

	@Test
	public void quizzesWithoutQuestionsShowTheMessage() {
		newQuiz("Empty");
		MainActivity main = startApp();
		new SettingsPreferences(main).setShouldShuffleQuestions(false);
		click(main, R.id.mainTakeQuiz);
		AlertDialog load = dialog();
		// Row 0 is expected to be the quiz Empty.
		shadowOf(load.getListView()).performItemClick(0);
		press(load, AlertDialog.BUTTON_POSITIVE);
		// A quiz with no questions gives a dialog titled with the no-questions message and starts
		// no screen.
		assertEquals(main.getString(R.string.noQuestionsAvailible), shadowOf(dialog()).getTitle().toString());
		assertEquals(null, shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void theHintAndTheExplanationShowAndTheQuestionKeepsItsSigns() {
		QuizPreferences quiz = newQuiz("Maths");
		quiz.saveQuestion(1, new String[]{"standard answer", "Is 1 < 2?", "yes", ""});
		quiz.setNumberOfQuestions(1);
		quiz.setAnswerExplanation(1, "One is less");
		quiz.setAdditionalInformationButton(1, "Clue");
		quiz.setAdditionalInformation(1, "Count up");
		Activity screen = takeQuiz(startApp(), "Maths");
		// The less-than sign must come through unchanged in the question text.
		assertEquals("Is 1 < 2?", text(screen, R.id.standardQuizQuestion));
		touch(screen, R.id.hintButton);
		assertEquals("Count up", shadowOf(dialog()).getMessage().toString());
		dialog().dismiss();
		// The explanation button stays GONE until the question is answered.
		assertEquals(View.GONE, screen.findViewById(R.id.showExplanation).getVisibility());
		type(screen.findViewById(R.id.standardQuizAnswer), "yes");
		click(screen, R.id.standardQuizOk);
		click(screen, R.id.showExplanation);
		assertEquals("One is less", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void aQuestionTimeLimitMovesOnWithAnEmptyAnswer() throws Exception {
		QuizPreferences quiz = newQuiz("Timed");
		quiz.saveQuestion(1, new String[]{"picturequestion", "Colours?", "red", "1"});
		picture(quiz, quiz.NORMAL.getPictureAt(1), Color.RED);
		quiz.saveQuestion(2, new String[]{"standard answer", "Next", "x", ""});
		quiz.setNumberOfQuestions(2);
		// Only question 1 has a limit, so only the first screen times out.
		quiz.setQuestionTimeLimit(1, 1);
		Activity screen = takeQuiz(startApp(), "Timed");
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals(screen.getString(R.string.questionTimeExpired), shadowOf(dialog()).getTitle().toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Confirming the expiry dialog finishes the picture screen and opens the next question.
		assertTrue(screen.isFinishing());
		screen = nextScreen(screen);
		assertEquals("Next", text(screen, R.id.standardQuizQuestion));
		// The timed-out question is stored with an empty answer at index 0.
		assertEquals("", QuizGlobals.thisQuiz.getAnswer(0).answer[0]);
	}

	@Test
	public void aTurnedPictureQuestionIsShownAgainAndCountedOnce() throws Exception {
		QuizPreferences quiz = newQuiz("Turned");
		quiz.saveQuestion(1, new String[]{"picturequestion", "Colours?", "red, blue", "2"});
		picture(quiz, quiz.NORMAL.getPictureAt(1), Color.RED);
		quiz.setNumberOfQuestions(1);
		MainActivity main = startApp();
		new SettingsPreferences(main).setRetakeWhenWrong(true);
		Activity screen = takeQuiz(main, "Turned");
		// A second QuizImage built from the same intent with a non-null saved-state Bundle starts
		// as a recreated screen would, as after rotation.
		Activity turned = Robolectric.buildActivity(QuizImage.class, screen.getIntent()).setup(new Bundle()).get();
		assertEquals("Colours?", text(turned, R.id.pictureQuizQuestion));
		// Total marks stay at the question's 2, not 4, so showing it again does not count it
		// twice.
		assertEquals(2, QuizGlobals.thisQuiz.totalMarks);
		// Both colours are named, 2 of 2 marks, so even with retaking on the quiz ends at the
		// summary.
		assertTrue(typed(turned, R.id.pictureQuizAnswer, R.id.pictureQuizOk, "blue and red") instanceof QuizSummary);
	}

	@Test
	public void aRetakeWithoutAQuizGoesToTheMainMenu() {
		MainActivity main = startApp();
		// With no quiz in progress, RETAKE has nothing to repeat and toasts that it is going to
		// the main menu.
		QuizGlobals.thisQuiz = null;
		new Quiz(main).executeAction(Quiz.ActionMode.RETAKE);
		assertEquals(main.getString(R.string.goingToMainMenu), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aQuizTimeLimitEndsAtTheSummary() {
		QuizPreferences quiz = newQuiz("Timed");
		quiz.saveQuestion(1, new String[]{"standard answer", "Slow", "x", ""});
		quiz.setNumberOfQuestions(1);
		// A quiz-wide limit ends the whole quiz at the summary, not just one question.
		quiz.setQuizTimeLimit(1);
		Activity screen = takeQuiz(startApp(), "Timed");
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals(screen.getString(R.string.timeExpired), shadowOf(dialog()).getTitle().toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(nextScreen(screen) instanceof QuizSummary);
	}

	@Test
	public void testModeShowsNoAnswers() {
		QuizPreferences quiz = newQuiz("Exam");
		quiz.saveQuestion(1, new String[]{"standard answer", "Capital of France?", "paris", ""});
		quiz.setNumberOfQuestions(1);
		quiz.settings.setTestMode(true);
		Activity screen = takeQuiz(startApp(), "Exam");
		// In test mode the OK button reads next and the correct answer stays INVISIBLE after
		// answering.
		assertEquals(screen.getString(R.string.next), text(screen, R.id.standardQuizOk));
		type(screen.findViewById(R.id.standardQuizAnswer), "Paris");
		click(screen, R.id.standardQuizOk);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.standardQuizCorrectAnswer).getVisibility());
	}

	@Test
	public void aWrongQuestionIsAskedAgainWhenRetakingIsOn() {
		QuizPreferences quiz = newQuiz("Retake");
		quiz.saveQuestion(1, new String[]{"standard answer", "Capital of France?", "paris", ""});
		quiz.setNumberOfQuestions(1);
		MainActivity main = startApp();
		new SettingsPreferences(main).setRetakeWhenWrong(true);
		// Rome is wrong, so with retaking on, the same question comes back.
		Activity screen = typed(takeQuiz(main, "Retake"), R.id.standardQuizAnswer, R.id.standardQuizOk, "Rome");
		assertEquals("Capital of France?", text(screen, R.id.standardQuizQuestion));
		screen = typed(screen, R.id.standardQuizAnswer, R.id.standardQuizOk, "Paris");
		assertEquals("1", text(screen, R.id.totalCorrectAnswers));
		// Each attempt counts as asked: 2 asked, 1 correct.
		assertEquals("2", text(screen, R.id.totalQuestionsAsked));
	}

	@Test
	public void aSavedQuizResumesAtTheSameQuestionAndReviewsInPairs() {
		QuizPreferences quiz = newQuiz("Long");
		for (int i = 1; i <= 3; i++)
			quiz.saveQuestion(i, new String[]{"standard answer", "Question " + i, "answer" + i, ""});
		quiz.setNumberOfQuestions(3);
		MainActivity main = startApp();
		Activity screen = typed(takeQuiz(main, "Long"), R.id.standardQuizAnswer, R.id.standardQuizOk, "answer1");
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The neutral button of the exit dialog saves the quiz to Quiz.DEFAULT_QUIZ_SAVE_FILE and
		// goes to the main menu.
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(Quiz.DEFAULT_QUIZ_SAVE_FILE.exists());
		main = nextScreen(screen);
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainResumeQuiz).getVisibility());

		click(main, R.id.mainResumeQuiz);
		screen = nextScreen(main);
		// Question 1 was answered before saving, so resuming starts at question 2.
		assertEquals("Question 2", text(screen, R.id.standardQuizQuestion));
		screen = typed(screen, R.id.standardQuizAnswer, R.id.standardQuizOk, "wrong");
		screen = typed(screen, R.id.standardQuizAnswer, R.id.standardQuizOk, "answer3");
		// All three questions are kept in order across the save and resume; field 3 of each
		// question row is its text, after the quiz name, number and type.
		assertEquals(3, QuizGlobals.thisQuiz.questionsAskedUUIDs.size());
		for (int i = 0; i < 3; i++)
			assertEquals("Question " + (i + 1), QuizGlobals.thisQuiz.getQuestion(i)[3]);
	}

	@Test
	public void theBackKeyKeepsAFlashcardUnderTheExitDialog() {
		QuizPreferences quiz = newQuiz("Cards");
		quiz.saveQuestion(1, new String[]{"flashcard type", "Hund", "Dog"});
		quiz.setNumberOfQuestions(1);
		Activity screen = takeQuiz(startApp(), "Cards");
		// A full down and up pair goes through dispatchKeyEvent; the flashcard screen must stay
		// open under the go-to-menu dialog.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(!screen.isFinishing());
		assertEquals(screen.getString(R.string.goToMenu), shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void theReviewListsTheAnswersAndRetakesTheWrongOnes() throws Exception {
		everyType("Mixed");
		Activity summary = answerEveryType(takeQuiz(startApp(), "Mixed"));
		click(summary, R.id.summaryToReviewButton);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// next takes the review screen at once, without the wait nextScreen adds.
		QuizReview review = next(summary);
		TableList table = (TableList) review.findViewById(R.id.reviewList);
		// One row per question, 8, although the AND question gave two marks.
		assertEquals(8, table.getListView().getCount());
		// Row 7 is the written-answer question; its columns are the question, the given answer and
		// the correct answers joined by a comma and a space.
		ViewGroup row = (ViewGroup) table.getListView().getAdapter().getView(7, null, table.getListView());
		assertEquals("Largest ocean?", ((android.widget.TextView) row.getChildAt(0)).getText().toString());
		assertEquals("atlantic", ((android.widget.TextView) row.getChildAt(1)).getText().toString());
		assertEquals("Pacific, The Pacific", ((android.widget.TextView) row.getChildAt(2)).getText().toString());

		click(review, R.id.reviewRetake);
		AlertDialog options = dialog();
		// Option 1 retakes only the wrong questions, 2, 4, 6 and 8, so four questions, starting
		// with 2+2?.
		shadowOf(options.getListView()).performItemClick(1);
		press(options, AlertDialog.BUTTON_POSITIVE);
		Activity screen = nextScreen(review);
		assertEquals(4, QuizGlobals.thisQuiz.totalQuestions);
		assertEquals("2+2?", text(screen, R.id.multiChoiceQuestion));
	}

	@Test
	public void theTableLibraryExampleShowsItsTable() {
		// The table library's example screen is expected to show 2 rows of 3 columns.
		ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		TableList table = find(example.getWindow().getDecorView(), TableList.class);
		assertNotNull(table);
		assertEquals(2, table.getListView().getCount());
		ViewGroup row = (ViewGroup) table.getListView().getAdapter().getView(0, null, table.getListView());
		assertEquals(3, row.getChildCount());
		assertEquals("Column 2", ((android.widget.TextView) row.getChildAt(1)).getText().toString());
	}
}
