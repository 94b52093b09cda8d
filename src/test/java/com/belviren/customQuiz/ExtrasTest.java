/*
 * Sets each extra of a new question through its screen's options menu and dialogs, then reads it
 * back from QuizPreferences. It checks that the symbol picker fills the question field, and drives
 * the quiz settings, time limit and quiz deletion from the editor's menu. Dialog fields are found
 * by walking the dialog's view tree, so the index passed to typeInDialog follows the order of
 * fields in that tree. File picks and permission results are simulated, and waitFor covers the
 * steps finished in the background.
 */
package com.belviren.customQuiz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.questionCreation.Edit;
import com.belviren.customQuiz.view.AudioView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.belviren.customQuiz.EditorTest.QUIZ;
import static com.belviren.customQuiz.EditorTest.addQuestion;
import static com.belviren.customQuiz.EditorTest.newQuiz;
import static com.belviren.customQuiz.EditorTest.openEditor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The extras of a question, and the settings and deletion of a quiz.
 */
public class ExtrasTest extends AppTest {

	/**
	 * Chooses the options menu item with this title
	 */
	public static void menu(Activity activity, int title) {
		// Builds a fresh RoboMenu, lets the activity fill it, and selects the first item whose
		// title equals the string resource. It then idles so the dialog or screen that item opens
		// is ready; if nothing matches, the test fails.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(activity.getString(title))) {
				activity.onOptionsItemSelected(item);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + activity.getString(title));
	}

	/**
	 * Types into the index-th EditText of the latest dialog, counted in tree order.
	 */
	private static void typeInDialog(int index, String text) {
		ViewGroup content = (ViewGroup) dialog().getWindow().getDecorView();
		type(findAll(content, EditText.class)[index], text);
	}

	private static EditText[] findAll(ViewGroup root, Class<EditText> type) {
		java.util.List<EditText> found = new java.util.ArrayList<EditText>();
		collect(root, found);
		return found.toArray(new EditText[0]);
	}

	/**
	 * Depth-first in child order: a view is added before its children are visited, so fields come
	 * out in the order they sit in the tree.
	 */
	private static void collect(android.view.View view, java.util.List<EditText> found) {
		if (view instanceof EditText)
			found.add((EditText) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), found);
	}

	@Test
	public void eachExtraOfAQuestionStoresItsKeyOrFile() throws Exception {
		QuizPreferences quiz = newQuiz(QUIZ);
		Activity screen = addQuestion(openEditor(QUIZ), "Standard answer");
		// The dialog shown on opening the screen is dismissed first.
		dialog().dismiss();

		menu(screen, R.string.explanation);
		typeInDialog(0, "Paris is the capital");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Each extra is stored under question 1, the number of the question being created.
		assertEquals("Paris is the capital", quiz.getAnswerExplanation(1));

		menu(screen, R.string.setQuestionTimeLimit);
		typeInDialog(0, "30");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(30, quiz.getQuestionTimeLimit(1));

		menu(screen, R.string.addAdditionalInfo);
		typeInDialog(0, "Clue");
		typeInDialog(1, "Think of the Seine");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Clue", quiz.getAdditionalInformationButton(1));
		assertEquals("Think of the Seine", quiz.getAdditionalInformation(1));

		menu(screen, R.string.changeFontSize);
		typeInDialog(0, "30");
		typeInDialog(1, "25");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(30, quiz.getQuestionFontSize(1));
		assertEquals(25, quiz.getAnswerFontSize(1));
		// A size left blank goes back to the default
		menu(screen, R.string.changeFontSize);
		typeInDialog(0, "");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(QuizPreferences.Const.QUESTION_SIZE, quiz.getQuestionFontSize(1));

		// The copy is checked by its length, so three bytes are enough to tell a whole copy from a
		// missing or partial one.
		File clip = storage("clip.mp4");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[]{1, 2, 3});
		}
		menu(screen, R.string.videoClip);
		find(dialog().getWindow().getDecorView(), Button.class).performClick();
		idle();
		pickFile(clip);
		// The clip is copied in the background, and the test waits until the question's video
		// exists with all three bytes.
		waitFor(() -> quiz.NORMAL.videoExistsAt(1) && quiz.NORMAL.getVideoAt(1).length() == 3);

		// The microphone is asked for first; the recording dialog opens once it is granted
		menu(screen, R.string.audio);
		assertNull(find(dialog().getWindow().getDecorView(), AudioView.class));
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The permission is granted and the result delivered by hand, as the system would after
		// the user agreed.
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		assertNotNull(find(dialog().getWindow().getDecorView(), AudioView.class));
	}

	@Test
	public void symbolsGoIntoTheQuestionBeforeAnyFieldHasFocus() {
		newQuiz(QUIZ);
		// Each question type is paired by index with its symbol button id and its question field
		// id.
		String[] types = {"Drawing question", "Standard answer"};
		int[][] ids = {{R.id.insertSymbols, R.id.question}, {R.id.createStandardSymbol, R.id.createStandardQuestion}};
		for (int i = 0; i < types.length; i++) {
			Activity screen = addQuestion(openEditor(QUIZ), types[i]);
			dialog().dismiss();
			click(screen, ids[i][0]);
			GridView symbols = find(dialog().getWindow().getDecorView(), GridView.class);
			String symbol = symbols.getItemAtPosition(0).toString();
			// Clicking the first symbol while no field has focus must put exactly that symbol into
			// the question field.
			symbols.performItemClick(null, 0, 0);
			idle();
			assertEquals(symbol, text(screen, ids[i][1]));
		}
	}

	@Test
	public void quizSettingsTimePerQuestionAndDeletingTheQuiz() throws Exception {
		QuizPreferences quiz = newQuiz(QUIZ);
		Edit edit = openEditor(QUIZ);

		menu(edit, R.string.quizSettings);
		AlertDialog settings = dialog();
		((CheckBox) settings.findViewById(R.id.testModeCheckbox)).setChecked(true);
		// The icon button opens a dialog whose button leads to the file picker, and the green 40
		// by 30 JPEG is picked as the icon.
		settings.findViewById(R.id.addQuizIcon).performClick();
		idle();
		find(dialog().getWindow().getDecorView(), Button.class).performClick();
		idle();
		pickFile(EditorTest.jpeg("icon.jpg", android.graphics.Color.GREEN));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// The icon is stored in the background, so the settings dialog is confirmed only once the
		// icon exists.
		waitFor(() -> quiz.getIconSettings().hasIcon());
		press(settings, AlertDialog.BUTTON_POSITIVE);
		// Test mode is read back through a new QuizPreferences.
		assertTrue(new QuizPreferences(QUIZ, edit).settings.isTestMode());
		// 0.75 is the picked picture's 30-pixel side over its 40-pixel side.
		assertEquals(0.75f, quiz.getIconSettings().getIconWidthHeightRatio(), 0.01f);

		menu(edit, R.string.timePerQuestion);
		typeInDialog(0, "45");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// The value typed into the time-per-question dialog is read back as the quiz time limit.
		assertEquals(45, quiz.getQuizTimeLimit());

		menu(edit, R.string.deleteQuiz);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Deletion finishes in the background, so the test waits until the editor starts the main
		// screen, then checks that the name is unregistered and the folder is gone.
		waitFor(() -> nextIntentPeek(edit) != null);
		assertEquals(MainActivity.class.getName(), nextIntent(edit).getComponent().getClassName());
		assertFalse(Arrays.asList(new SettingsPreferences(edit).getQuizNames()).contains(QUIZ));
		assertFalse(storage("data/" + QUIZ).exists());
	}

	private static android.content.Intent nextIntentPeek(Activity activity) {
		// Peeking leaves the intent queued, so a later read can still take it.
		return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
	}
}
