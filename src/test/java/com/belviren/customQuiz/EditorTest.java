package com.belviren.customQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.questionCreation.Edit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2–J7: writing quizzes in the editor.
 */
public class EditorTest extends AppTest {

	public static final String QUIZ = "Capitals";

	public static QuizPreferences newQuiz(String name) {
		new SettingsPreferences(RuntimeEnvironment.getApplication()).addQuizName(name);
		QuizPreferences quiz = new QuizPreferences(name, RuntimeEnvironment.getApplication());
		quiz.prepareFilesystem();
		return quiz;
	}

	public static Edit openEditor(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit.class);
		intent.putExtra("quizName", name);
		return Robolectric.buildActivity(Edit.class, intent).setup().get();
	}

	/**
	 * Opens the screen of a new question of the type from the editor's "add question" list
	 */
	public static <T extends Activity> T addQuestion(Edit edit, String type) {
		click(edit, R.id.editAddQuestion);
		choose(dialog(), type);
		return next(edit);
	}

	public static File jpeg(String name, int color) throws Exception {
		File file = storage(name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	private void nameQuiz(MainActivity main, String name) {
		click(main, R.id.mainNewQuiz);
		AlertDialog nameDialog = dialog();
		type(find(nameDialog.getWindow().getDecorView(), EditText.class), name);
		press(nameDialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void newQuizIsRefusedForASlashAUsedNameAndNoNameElseOpensInTheEditor() {
		newQuiz(QUIZ);
		MainActivity main = startApp();
		String[] messages = {"The character / is not allowed in a quiz name",
				main.getString(R.string.quizAlreadyExists), main.getString(R.string.noNameEntered)};
		String[] names = {"a/b", QUIZ, ""};
		for (int i = 0; i < names.length; i++) {
			nameQuiz(main, names[i]);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog().isShowing());
			dialog().dismiss();
		}
		assertEquals(1, new SettingsPreferences(main).getQuizNames().length);

		nameQuiz(main, "Rivers");
		assertTrue(Arrays.asList(new SettingsPreferences(main).getQuizNames()).contains("Rivers"));
		assertTrue(storage("data/Rivers/img").isDirectory());
		Edit edit = next(main);
		assertEquals("Rivers", text(edit, R.id.editQuizName));
		assertEquals(0, ((ListView) edit.findViewById(R.id.editQuestionList)).getCount());
	}

	/**
	 * Whether two colours are the same but for the losses of JPEG
	 */
	public static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
	}

	private static void set(Activity screen, int id, String text) {
		type(screen.findViewById(id), text);
	}

	@Test
	public void standardQuestionIsSavedReopenedChangedAndDeleted() {
		QuizPreferences quiz = newQuiz(QUIZ);
		Edit edit = openEditor(QUIZ);
		Activity standard = addQuestion(edit, "Standard answer");
		set(standard, R.id.createStandardQuestion, "Capital of France?");
		set(standard, R.id.createStandardContains, "Paris");
		click(standard, R.id.save);
		assertArrayEquals(new String[]{"standard answer", "Capital of France?", "Paris", ""}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());

		edit = next(standard);
		ListView list = (ListView) edit.findViewById(R.id.editQuestionList);
		assertEquals("1. Capital of France?", list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		standard = next(edit);
		assertEquals("Paris", text(standard, R.id.createStandardContains));
		set(standard, R.id.createStandardIsExactly, "paris");
		click(standard, R.id.save);
		assertEquals("paris", quiz.loadQuestion(1)[3]);
		assertEquals(1, quiz.getNumberOfQuestions());

		edit = next(standard);
		list = (ListView) edit.findViewById(R.id.editQuestionList);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		choose(dialog(), "Delete");
		assertEquals(0, list.getCount());
		assertEquals(Arrays.asList(1), quiz.getDeletedQuestionsAsList());
	}

	@Test
	public void aQuestionWithoutAnswersShowsItsMessageAndSavesNothing() {
		QuizPreferences quiz = newQuiz(QUIZ);
		Activity standard = addQuestion(openEditor(QUIZ), "Standard answer");
		set(standard, R.id.createStandardQuestion, "Capital of France?");
		click(standard, R.id.save);
		assertEquals(standard.getString(R.string.noAnswers), shadowOf(dialog()).getMessage().toString());
		assertFalse(quiz.hasQuestion(1));
		assertEquals(0, quiz.getNumberOfQuestions());
	}

	@Test
	public void multipleChoiceQuestionIsSaved() {
		QuizPreferences quiz = newQuiz(QUIZ);
		Activity screen = addQuestion(openEditor(QUIZ), "Multiple choice");
		set(screen, R.id.createMultQuestion, "2+2?");
		set(screen, R.id.createMultCorrectAnswer, "4");
		set(screen, R.id.createMultWrongAnswer2, "5");
		click(screen, R.id.save);
		assertArrayEquals(new String[]{"multiple choice", "2+2?", "4", "5"}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
	}

	@Test
	public void multipleChoicePictureQuestionIsSavedWithAPictureFromAFile() throws Exception {
		QuizPreferences quiz = newQuiz(QUIZ);
		File picture = jpeg("flag.jpg", Color.BLUE);
		Activity screen = addQuestion(openEditor(QUIZ), "Multiple choice with a picture");
		set(screen, R.id.createMultPictureQuestion, "Which flag?");
		set(screen, R.id.createMultPictureCorrectAnswer, "Blue");
		set(screen, R.id.createMultPictureWrongAnswer1, "Red");
		click(screen, R.id.createMultPictureEditImage);
		choose(dialog(), "From a file");
		Activity selector = next(screen);
		pickFile(picture);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		screen = next(selector);
		assertEquals("Which flag?", text(screen, R.id.createMultPictureQuestion));
		click(screen, R.id.save);
		assertArrayEquals(new String[]{"multipleChoicePictureQuestion", "Which flag?", "Blue", "Red", " ", " "}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
		Bitmap saved = quiz.NORMAL.loadPicture(1);
		assertTrue(near(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
	}
}
