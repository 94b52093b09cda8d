package com.belviren.customQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.view.fileListView.FileListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the phone as its user has it, and ways to go through the app's screens and
 * dialogs as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The phone's storage, the same folder in every test as on one phone; the app keeps paths
	 * under it in static fields
	 */
	public static final File EXTERNAL_STORAGE = new File("target/external-storage").getAbsoluteFile();

	@Before
	public void prepareDevice() throws IOException {
		// Files.walk lists a folder before its contents, so reverse order deletes the contents
		// first and the folders are empty when deleted.
		if (EXTERNAL_STORAGE.exists()) {
			try (Stream<Path> files = Files.walk(EXTERNAL_STORAGE.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		EXTERNAL_STORAGE.mkdirs();
		// This must come before Start.prepareDevice and storage(), so that paths the app derives
		// from external storage land under EXTERNAL_STORAGE.
		ShadowEnvironment.setExternalStorageDirectory(EXTERNAL_STORAGE.toPath());
		Start.prepareDevice();
		for (String folder : MainActivity.STORAGE_FOLDERS)
			storage(folder).mkdirs();
	}

	/**
	 * Starts the app at its main menu, and waits for the old-storage update that its first start
	 * runs
	 */
	public static MainActivity startApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setup runs the activity's lifecycle, but the update finishes on another thread, so the
		// test waits for its flag.
		waitFor(() -> new SettingsPreferences(main).isUpdated());
		return main;
	}

	/**
	 * Starts the screen that the activity last asked for
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		// Reading the intent consumes it, so a second call sees the following screen or none.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen was started", intent != null);
		try {
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * This consumes the intent just like next does.
	 */
	public static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Runs the main looper until the condition holds, for work done on other threads
	 */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is 20 seconds. The condition is checked before each wait, and a final idle
		// runs whatever its work posted.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	public static AlertDialog dialog() {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This is null when no dialog was shown or the latest one is not an AlertDialog.
		return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Touches the view where it shows on the screen, as a finger does: the touch goes to whatever
	 * is drawn there
	 */
	public static void touch(Activity activity, int id) {
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// These are window coordinates of the centre: a view at (10, 20) sized 100x40 is touched
		// at (60, 40).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View screen = activity.getWindow().getDecorView();
		// A down event and an up event 10 ms later make a tap.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/**
	 * Taps the row of the dialog's list whose text contains the label
	 */
	public static void choose(AlertDialog dialog, String label) {
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().contains(label)) {
				shadowOf(list).performItemClick(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/**
	 * Picks the file in the file browser of the latest dialog, going into its folders
	 */
	public static void pickFile(File file) {
		FileListView list = find(dialog().getWindow().getDecorView(), FileListView.class);
		while (!list.baseDirectory.equals(file.getParentFile())) {
			// For base /s and file /s/a/b/x.png, rest is "a/b/x.png" and the row tapped is "a/".
			// The file must lie under the folder being shown.
			String rest = file.getPath().substring(list.baseDirectory.getPath().length() + 1);
			clickRow(list, rest.substring(0, rest.indexOf('/')) + "/");
		}
		clickRow(list, file.getName());
	}

	public static void clickRow(ListView list, String label) {
		for (int i = 0; i < list.getCount(); i++) {
			// This is an exact match, unlike choose. Folder rows end in "/".
			if (list.getItemAtPosition(i).toString().equals(label)) {
				shadowOf(list).performItemClick(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	public static void type(View view, String text) {
		((EditText) view).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The first view of the type in the tree
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, Class<T> type) {
		// The search is depth-first, and the root itself is checked first.
		if (type.isInstance(root))
			return (T) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static File storage(String path) {
		return new File(FileUtility.getDefaultStorageDirectory(), path);
	}
}
