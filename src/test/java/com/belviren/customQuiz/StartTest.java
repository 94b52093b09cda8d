/*
 * Tests the app's start through the AppTest helpers. One test checks that a first start shows the
 * main menu, creates every storage folder, counts one opening, leaves the app enabled and opens no
 * dialog. Others check the rating prompt on the fifth opening, the trial check before and at its
 * end, and how the status server's reply words map to deactivation reasons.
 */
package com.belviren.customQuiz;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;

import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.util.ServerCheck;
import com.belviren.customQuiz.util.TrailExpiryCheck;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app starts to its main menu with its checks run.
 */
public class StartTest extends AppTest {

	@Test
	public void startsToTheMainMenuWithTheChecksRun() {
		MainActivity main = startApp();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainNewQuiz).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mainResumeQuiz).getVisibility());
		for (String folder : MainActivity.STORAGE_FOLDERS)
			assertTrue(folder, storage(folder).isDirectory());
		SettingsPreferences settings = new SettingsPreferences(main);
		// A fresh start counts as the first opening.
		assertEquals(1, settings.getTimesOpened());
		assertFalse(settings.isDisabled());
		assertFalse(settings.isTemporarilyDisabled());
		// the status server can't be reached, which leaves the app running: no dialog
		waitFor(() -> true);
		assertNull(dialog());
	}

	@Test
	public void asksForARatingOnTheFifthOpening() {
		// Seeding the count at 4 makes the start on the next line the fifth opening, which should
		// bring up the rating dialog.
		new SettingsPreferences(RuntimeEnvironment.getApplication()).setTimesOpened(4);
		startApp();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.likeThisApp),
				org.robolectric.Shadows.shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void trialCheckDisablesTheAppOnceTheEndDateHasPassed() {
		// Overriding getDate gives a clock 1000 ms past END_DATE, so the check sees an expired
		// trial without changing the system time.
		TrailExpiryCheck afterTheEnd = new TrailExpiryCheck(RuntimeEnvironment.getApplication()) {
			@Override
			public Date getDate() {
				return new Date(TrailExpiryCheck.END_DATE.getTime() + 1000);
			}
		};
		afterTheEnd.runCheckWithErrors();
		assertTrue(new SettingsPreferences(RuntimeEnvironment.getApplication()).isDisabled());
		AlertDialog message = dialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.applicationExpired),
				org.robolectric.Shadows.shadowOf(message).getTitle().toString());
	}

	@Test
	public void trialCheckDisablesTheAppForTheMomentWithoutAutomaticTime() {
		// An AUTO_TIME of 0 means the clock is not set automatically, which should disable the app
		// only for the moment.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AUTO_TIME, 0);
		startApp();
		SettingsPreferences settings = new SettingsPreferences(RuntimeEnvironment.getApplication());
		assertTrue(settings.isTemporarilyDisabled());
		assertFalse(settings.isDisabled());
	}

	@Test
	public void onlyTheStatusServersWordsDeactivateTheApp() {
		// An empty reply means the app is still running, while the words "No Money" map to
		// NotPaid.
		assertEquals(ServerCheck.DeactivationReason.StillRunning, ServerCheck.DeactivationReason.fromString(""));
		assertEquals(ServerCheck.DeactivationReason.NotPaid, ServerCheck.DeactivationReason.fromString("No Money"));
	}
}
