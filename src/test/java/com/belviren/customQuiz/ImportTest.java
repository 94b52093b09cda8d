/*
 * Tests quiz import end to end. Each test builds a .quiz file, either by exporting a quiz or by
 * zipping entries by hand, and passes it to the main menu's import button or to ImportHandler
 * through an ACTION_VIEW intent. It then names the quiz in the dialog and reads the result back
 * through QuizPreferences. The tests do not assert right after importing: each first polls with
 * waitFor until the name is listed, the tempImport folder is empty, a toast shows or a next screen
 * is requested. The last test drives FileListView directly.
 */
package com.belviren.customQuiz;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.quzLibrary.Exporter;
import com.belviren.customQuiz.quzLibrary.ImportHandler;
import com.belviren.customQuiz.view.fileListView.FileListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.belviren.customQuiz.EditorTest.newQuiz;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Importing quizzes, and the file browser that picks files.
 */
public class ImportTest extends AppTest {

	/**
	 * A .quiz file of a quiz with two questions, a picture, an explanation, time limits and an icon
	 */
	static File exported() throws Exception {
		QuizPreferences quiz = newQuiz("Source");
		quiz.saveQuestion(1, new String[]{"standard answer", "Capital of France?", "paris", ""});
		quiz.saveQuestion(2, new String[]{"picturequestion", "Colours?", "red", "1"});
		quiz.setNumberOfQuestions(2);
		// Question 2 is a picture question, so it gets a red 40 by 30 picture; the first test
		// later samples its centre pixel to check that the picture came across.
		QuizTest.picture(quiz, quiz.NORMAL.getPictureAt(2), Color.RED);
		quiz.setAnswerExplanation(1, "1 < 2 > 0");
		quiz.setQuizTimeLimit(60);
		quiz.setQuestionTimeLimit(1, 10);
		quiz.setQuestionTimeLimit(2, 20);
		quiz.getIconSettings().setIconFromFile(EditorTest.jpeg("icon.jpg", Color.GREEN));
		// Export is the last step, so the file holds every setting saved above.
		new Exporter(RuntimeEnvironment.getApplication()).writeQuiz(storage("").toString(), "Source", "Source");
		return storage("Source.quiz");
	}

	/**
	 * Entries alternate entry name and its text, so archive(f, "a", "x", "b", "y") makes entry a
	 * holding x and entry b holding y. An odd count throws ArrayIndexOutOfBoundsException on the
	 * last name. Text is written in the platform's default charset.
	 */
	static File archive(String name, String... entries) throws Exception {
		File file = storage(name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry(entries[i]));
				zip.write(entries[i + 1].getBytes());
			}
		}
		return file;
	}

	/**
	 * Opens the app, presses import, picks the file and confirms the name; it does not wait for
	 * the import, so callers poll before reading the quiz.
	 */
	static MainActivity importFromMenu(File file, String name) {
		MainActivity main = startApp();
		click(main, R.id.mainImportQuiz);
		pickFile(file);
		name(name);
		return main;
	}

	/**
	 * Needs a dialog with an EditText already showing; the name goes into the first one found.
	 */
	static void name(String name) {
		type(find(dialog().getWindow().getDecorView(), EditText.class), name);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void aQuizFileIsImportedFromTheMainMenuWithAllItHolds() throws Exception {
		MainActivity main = importFromMenu(exported(), "Copy");
		QuizPreferences copy = new QuizPreferences("Copy", main);
		// Reading waits until the name is listed and tempImport is empty, so the asserts below see
		// the finished import.
		waitFor(() -> Arrays.asList(new SettingsPreferences(main).getQuizNames()).contains("Copy") && storage("tempImport").list().length == 0);
		assertEquals(2, copy.getNumberOfQuestions());
		assertArrayEquals(new String[]{"standard answer", "Capital of France?", "paris", ""}, copy.loadQuestion(1));
		assertEquals("1 < 2 > 0", copy.getAnswerExplanation(1));
		assertEquals(60, copy.getQuizTimeLimit());
		assertEquals(10, copy.getQuestionTimeLimit(1));
		assertEquals(20, copy.getQuestionTimeLimit(2));
		assertTrue(copy.getIconSettings().hasIcon());
		assertEquals(0.75f, copy.getIconSettings().getIconWidthHeightRatio(), 0.01f);
		// Pixel (20, 15) is the centre of the 40 by 30 red picture; near allows small colour
		// shifts.
		assertTrue(EditorTest.near(Color.RED, copy.NORMAL.loadPicture(2).getPixel(20, 15)));
	}

	@Test
	public void aQuizFileOfTheOldLayoutKeepsAHintWithoutText() throws Exception {
		// Only the two entries of the older layout: a slash-separated question line and a hint
		// label, Look, with no hint text; the label is expected to be kept.
		MainActivity main = importFromMenu(archive("old.quiz", "tempQuz.quz", "standard answer/What?/yes/",
				"additionalInfo.inf", "Look/"), "Old");
		waitFor(() -> Arrays.asList(new SettingsPreferences(main).getQuizNames()).contains("Old") && storage("tempImport").list().length == 0);
		QuizPreferences old = new QuizPreferences("Old", main);
		assertEquals(1, old.getNumberOfQuestions());
		assertEquals("Look", old.getAdditionalInformationButton(1));
	}

	@Test
	public void aQuizFileWithoutItsQuestionsShowsTheProblem() throws Exception {
		// A version entry alone gives no questions, so the import must show the problem toast and
		// leave Empty with none.
		MainActivity main = importFromMenu(archive("empty.quiz", ".version", "2"), "Empty");
		String problem = main.getString(R.string.oopsThereWasAProblem);
		waitFor(() -> problem.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, new QuizPreferences("Empty", main).getNumberOfQuestions());
	}

	@Test
	public void aQuizFileOpenedFromAnotherAppIsImported() throws Exception {
		File file = exported();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		ImportHandler handler = Robolectric.buildActivity(ImportHandler.class, view).setup().get();
		name("Opened");
		// the import ends at the main menu
		waitFor(() -> shadowOf(handler).peekNextStartedActivity() != null);
		assertTrue(Arrays.asList(new SettingsPreferences(handler).getQuizNames()).contains("Opened"));
		assertEquals(2, new QuizPreferences("Opened", handler).getNumberOfQuestions());
	}

	@Test
	public void aFileThatIsNotAQuizShowsTheProblemAndAddsNoQuiz() throws Exception {
		// Plain text with the .quiz extension is not a zip; both the next screen and the problem
		// toast are awaited before checking that Broken was not added.
		File file = storage("notes.quiz");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("not a quiz".getBytes());
		}
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		ImportHandler handler = Robolectric.buildActivity(ImportHandler.class, view).setup().get();
		name("Broken");
		String problem = handler.getString(R.string.oopsThereWasAProblem);
		waitFor(() -> shadowOf(handler).peekNextStartedActivity() != null && problem.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Arrays.asList(new SettingsPreferences(handler).getQuizNames()).contains("Broken"));
	}

	@Test
	public void theBrowserFiltersByExtensionAndGoesIntoFolders() throws Exception {
		storage("pictures").mkdirs();
		new File(storage("pictures"), "a.jpg").createNewFile();
		new File(storage("pictures"), "b.txt").createNewFile();
		new File(storage("pictures"), "c.png").createNewFile();
		FileListView list = new FileListView(RuntimeEnvironment.getApplication());
		list.baseDirectory = storage("");
		// One extension has no dot and one has, and both must match; b.txt matches neither.
		list.setExtensions(new String[]{"jpg", ".png"});
		list.refresh();
		clickRow(list, "pictures/");
		assertEquals(storage("pictures"), list.baseDirectory);
		List<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(list.getItemAtPosition(i).toString());
		// The parent row .. comes first, then only the two matching pictures.
		assertEquals(Arrays.asList("..", "a.jpg", "c.png"), rows);
	}
}
