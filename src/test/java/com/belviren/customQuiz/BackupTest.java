/*
 * Exercises the backup screen, the backup deleter and the start-up move of quizzes from an older
 * preference layout, building quizzes and backup files through the app's own classes. Backups are
 * written by Exporter into storage("backup"), which the location test shows to be the default
 * backup path. Work that ends off the main thread is awaited with waitFor, and dialogs are driven
 * through the latest one shown.
 */
package com.belviren.customQuiz;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.belviren.customQuiz.backup.BackupDeleter;
import com.belviren.customQuiz.backup.BackupManager;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.questionCreation.Edit;
import com.belviren.customQuiz.quzLibrary.Exporter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.belviren.customQuiz.EditorTest.newQuiz;
import static com.belviren.customQuiz.EditorTest.openEditor;
import static com.belviren.customQuiz.ExtrasTest.menu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backups, and the update of quizzes stored in the old layout.
 */
public class BackupTest extends AppTest {

	/**
	 * Saves a one-question quiz whose question text names the quiz, so a restored copy can be
	 * traced to its source.
	 */
	static QuizPreferences quiz(String name) {
		QuizPreferences quiz = newQuiz(name);
		quiz.saveQuestion(1, new String[]{"standard answer", "Question of " + name, "yes", ""});
		quiz.setNumberOfQuestions(1);
		return quiz;
	}

	static void backUp(String name) throws Exception {
		// Writes the named quiz into the backup folder; the later check on backup/Kept.quiz relies
		// on the file being named after the quiz with a .quiz ending.
		new Exporter(RuntimeEnvironment.getApplication()).writeQuiz(storage("backup").toString(), name, name);
	}

	static BackupManager manager() {
		return Robolectric.buildActivity(BackupManager.class).setup().get();
	}

	@Test
	public void aQuizLeftInTheEditorIsBackedUpAndImportsBack() throws Exception {
		quiz("Capitals");
		Edit edit = openEditor("Capitals");
		edit.onBackPressed();
		File backup = storage("backup/Capitals.quiz");
		// The backup shows up later, so its existence is polled.
		waitFor(backup::exists);
		assertEquals(MainActivity.class.getName(), nextIntent(edit).getComponent().getClassName());
		com.belviren.customQuiz.quzLibrary.Importer.importQuiz(backup, edit, "Restored");
		assertEquals("Question of Capitals", new QuizPreferences("Restored", edit).loadQuestion(1)[1]);
	}

	@Test
	public void aBackupIsRestoredUnderANewNameAndRefusedUnderAUsedOne() throws Exception {
		quiz("Capitals");
		backUp("Capitals");
		// A file that is not a quiz; the test relies on it being row 0 and on the Capitals backup
		// being row 1.
		Files.write(storage("backup/Broken.quiz").toPath(), "not a quiz".getBytes());
		BackupManager manager = manager();
		ListView list = (ListView) manager.findViewById(R.id.manageBackupsList);
		shadowOf(list).performItemClick(0);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		String problem = manager.getString(R.string.oopsThereWasAProblem);
		waitFor(() -> problem.equals(ShadowToast.getTextOfLatestToast()));
		// A failed restore shows the problem toast and starts no screen.
		assertNull(shadowOf(manager).peekNextStartedActivity());
		shadowOf(list).performItemClick(1);
		AlertDialog name = dialog();
		// Confirming the suggested name, which an existing quiz already uses, must leave the
		// dialog open.
		press(name, AlertDialog.BUTTON_POSITIVE);
		assertTrue(name.isShowing());
		type(find(name.getWindow().getDecorView(), EditText.class), "Capitals again");
		press(name, AlertDialog.BUTTON_POSITIVE);
		// A started screen is the sign that the restore has finished.
		waitFor(() -> shadowOf(manager).peekNextStartedActivity() != null);
		QuizPreferences restored = new QuizPreferences("Capitals again", manager);
		assertArrayEquals(new String[]{"standard answer", "Question of Capitals", "yes", ""}, restored.loadQuestion(1));
		assertTrue(Arrays.asList(new SettingsPreferences(manager).getQuizNames()).contains("Capitals again"));
	}

	@Test
	public void aDeletedBackupLeavesTheListAndTheRowsStillMatch() throws Exception {
		quiz("A");
		quiz("B");
		backUp("A");
		backUp("B");
		BackupManager manager = manager();
		ListView list = (ListView) manager.findViewById(R.id.manageBackupsList);
		// The long-click listener is called directly, with no row view, to open the row's list of
		// actions.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		choose(dialog(), "Delete");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(storage("backup/A.quiz").exists());
		assertEquals(1, list.getCount());
		// Row 0 must now open the B backup, whose name fills the dialog's field.
		shadowOf(list).performItemClick(0);
		assertEquals("B", ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).getText().toString());
		dialog().dismiss();

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		choose(dialog(), "Delete");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getCount());
	}

	@Test
	public void theBackupFolderAndTheOnOffSwitchAreKept() {
		BackupManager manager = manager();
		SettingsPreferences settings = new SettingsPreferences(manager);
		menu(manager, R.string.selectBackupLocation);
		// A folder that does not exist is refused, so the path stays at the default; stored paths
		// end with a slash.
		type(find(dialog().getWindow().getDecorView(), EditText.class), "/no/such/folder");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(storage("backup") + "/", settings.getBackupPath());
		type(find(dialog().getWindow().getDecorView(), EditText.class), storage("temp").toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(storage("temp") + "/", settings.getBackupPath());

		menu(manager, R.string.enableDisableBackup);
		((CheckBox) find(dialog().getWindow().getDecorView(), CheckBox.class)).setChecked(false);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(settings.areBackupsEnabled());
	}

	@Test
	public void onlyTheBackupsOfDeletedQuizzesAreDeleted() throws Exception {
		quiz("Kept");
		backUp("Kept");
		backUp("Gone");
		// The modification time of each backup file is set one minute (60000 ms) back before the
		// deleter runs.
		for (File backup : storage("backup").listFiles())
			backup.setLastModified(System.currentTimeMillis() - 60000);
		// get() blocks until the deleter's run is over, so the checks below see its result.
		new BackupDeleter(RuntimeEnvironment.getApplication()).execute().get();
		assertTrue(storage("backup/Kept.quiz").exists());
		assertFalse(storage("backup/Gone.quiz").exists());
	}

	@Test
	public void quizzesOfTheOldLayoutAreMovedAtStart() throws Exception {
		SharedPreferences old = RuntimeEnvironment.getApplication().getSharedPreferences("com.belviren.customQuiz", 0);
		// Writes quiz data under keys of the older layout into the preferences file named after
		// the package; the assertions below show what each key must become, for example the 3 in
		// Old2totalQuestions ending up as deleted question 3.
		old.edit().putInt("1times", 3).putString("1quizes", "/Old").putInt("Old", 2)
				.putString("Old1", "standard answer/What?/yes/")
				.putString("Old2", "picturequestion/Colours?/red/1")
				.putString("Old1EXPLANATION", "Because").putString("Old2totalQuestions", "3/x/y")
				.putBoolean("1backupsEnabled", false).apply();
		// A red picture is written to img/Old2.b64, which the move must attach to question 2 of
		// Old.
		QuizTest.picture(new QuizPreferences("x", RuntimeEnvironment.getApplication()), storage("img/Old2.b64"), Color.RED);
		// startApp waits until the settings report the update as done, so the moved data can be
		// read at once.
		MainActivity main = startApp();
		QuizPreferences moved = new QuizPreferences("Old", main);
		assertEquals(Arrays.asList("Old"), Arrays.asList(new SettingsPreferences(main).getQuizNames()));
		assertEquals(2, moved.getNumberOfQuestions());
		assertEquals(Arrays.asList(3), moved.getDeletedQuestionsAsList());
		assertArrayEquals(new String[]{"standard answer", "What?", "yes", ""}, moved.loadQuestion(1));
		assertEquals("Because", moved.getAnswerExplanation(1));
		assertTrue(moved.NORMAL.pictureExistsAt(2));
		assertFalse(new SettingsPreferences(main).areBackupsEnabled());
	}
}
