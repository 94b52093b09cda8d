/*
 * prepareDevice must run before MainActivity is built, so the app starts on a device with
 * automatic time on and storage granted. The main window is then drawn to a PNG and its texts
 * printed, and the texts of any dialog showing at start are printed after them. main runs the same
 * test from the command line and exits 0 on success, 1 otherwise.
 */
package com.belviren.customQuiz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: sets the emulated phone as its user has it (automatic time on, storage permission
 * granted), starts the app at MainActivity under Robolectric, renders the screen to
 * target/start.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	/**
	 * The device as a phone's user has it
	 */
	public static void prepareDevice() {
		Application application = RuntimeEnvironment.getApplication();
		// Automatic time is set in both the Global table and the older System table, so a lookup
		// in either finds it on.
		Settings.Global.putInt(application.getContentResolver(), Settings.Global.AUTO_TIME, 1);
		Settings.System.putInt(application.getContentResolver(), Settings.System.AUTO_TIME, 1);
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void start() throws Exception {
		prepareDevice();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog showing at start has its texts printed too, but only the main window is
		// rendered.
		View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : main.getWindow().getDecorView();
		render(main.getWindow().getDecorView(), "target/start.png");
		printTexts(main.getWindow().getDecorView());
		if (screen != main.getWindow().getDecorView())
			printTexts(screen);
	}

	static void render(View root, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The view is measured and laid out at exactly 480 by 800 before drawing; without that it
		// has no size and draws nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist or the stream throws FileNotFoundException; PNG
		// compression ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void printTexts(View view) {
		// A hidden or gone view is skipped along with all its children; buttons and text fields
		// are TextViews, so their labels and contents print too.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
