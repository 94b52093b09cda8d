package com.belviren.customQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.belviren.customQuiz.quiz.QuizReview;
import com.belviren.customQuiz.quiz.QuizSummary;
import com.belviren.customQuiz.util.Base64Extractor;
import com.braritia.TableListView.ExampleActivity;
import com.braritia.TableListView.TableList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.belviren.customQuiz.EditorTest.newQuiz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8–J10 and J18: taking quizzes, saving and resuming, the summary, review and retake.
 */
public class QuizTest extends AppTest {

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
		new SettingsPreferences(main).setShouldShuffleQuestions(false);
		click(main, R.id.mainTakeQuiz);
		AlertDialog load = dialog();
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
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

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
		buttonWithText(screen.getWindow().getDecorView(), text).performClick();
		idle();
	}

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
		tap(screen, "5");
		click(screen, R.id.continueButton);
		screen = nextScreen(screen);
		screen = typed(screen, R.id.pictureQuizAnswer, R.id.pictureQuizOk, "blue");
		tap(screen, "Red");
		click(screen, R.id.continueButton);
		screen = nextScreen(screen);
		tap(screen, "2");
		tap(screen, "4");
		click(screen, R.id.continueButton);
		screen = nextScreen(screen);
		click(screen, R.id.flipSide);
		assertEquals("Dog", text(screen, R.id.sideContents));
		click(screen, R.id.wrong);
		screen = nextScreen(screen);
		assertTrue(screen instanceof QuizDrawing);
		click(screen, R.id.changeAnswerButton);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.answerListContainer)).getChildCount());
		click(screen, R.id.checkAnswer);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		screen = nextScreen(screen);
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
}
