/*
 * Reads and writes app-wide settings in the private SharedPreferences file "Settings". Each getter
 * and setter pair shares one key from Const. Each getter supplies its own default when the key is
 * absent, so an unset value never reads as null. The quiz name list is kept as a single string:
 * setQuizNames escapes each name and joins them with "<>", and getQuizNames splits and unescapes
 * them. Adding or removing one name therefore rewrites the whole string. isUpdated also reads a
 * second store obtained from Rand.getPrefs.
 */
package com.belviren.customQuiz.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belviren.customQuiz.styles.Theme;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.Rand;
import com.belviren.customQuiz.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores all the settings for the whole app.
 * 
 * WARNING::::  ALL CHANGES MADE ONTO AN INSTANCE OF THIS CLASS IS DIRECTLY STORED TO THE PREFERENCES.
 * */
public class SettingsPreferences {
	
	/**
	 * Keys under which each setting is stored. Renaming a key leaves values saved under the old
	 * key unreachable, so the getter falls back to its default.
	 */
	public static class Const {
		
		protected static String QUIZ_NAMES = "quizzes";
		protected static String IS_PRO = "full version";
		protected static String THEME = "theme";
		protected static String PERMANENTLY_DISABLED = "disabled";
		protected static String TEMPORARILY_DISABLED = "temporarily disabled";
		protected static String LAST_PICTURE_FILE = "last picture file";
		protected static String LAST_QUIZ_FILE = "last quiz file";
		protected static String LAST_QUIZ_SAVE = "last quiz save";
		protected static String TIMES_OPENED = "times opened";
		protected static String SHOULD_DISPLAY_NAME = "display name during quiz";
		protected static String SHOULD_DISPLAY_ANSWERS= "display answers";
		protected static String SHOULD_RETAKE_WHEN_WRONG = "retake when wrong";
		protected static String IMPORT_PICTURE_QUALITY = "import picture quality";
		protected static String QUIZ_GLOBALS_VERSION = "quiz globals version";
		protected static String BACKUP_PATH = "backup path";
		protected static String BACKUPS_ENABLED = "backups enabled";
		protected static String SHOULD_SHUFFLE = "should shuffle";
		protected static String UPDATED_TO_THIS_VERSION = "updated storage";
		
		
		private static String DIALOG_HIDDEN = "dialog ";
		/**
		 * Builds one key per dialog number, so dialog 3 is stored under "dialog 3".
		 */
		protected static String isDialogHidden(int dialogNumber) {
			return DIALOG_HIDDEN + Integer.toString(dialogNumber);
		}

	}
	
	
	SharedPreferences prefs;
	Context context;
	
	public SettingsPreferences(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences("Settings", 0);
		this.context = context;
	}
	
	public String[] getQuizNames() {
		String names = prefs.getString(Const.QUIZ_NAMES, "");
		// This check is needed because "".split("<>") returns one empty string, which would
		// otherwise read back as a single quiz with an empty name.
		if (names.equals("")) {	return new String[0]; }
		
		// Splitting happens before unescaping, so each name is unescaped separately, matching the
		// per-name escaping done in setQuizNames.
		return StringUtils.unescapeAll(names.split("<>"));
	}
	
	/**
	 * An empty array joins to "", which getQuizNames reads back as no quizzes.
	 */
	public void setQuizNames(String[] names) {
		String joinedNames = TextUtils.join("<>", StringUtils.escapeAll(names));
		prefs.edit().putString(Const.QUIZ_NAMES, joinedNames).apply();
	}
	
	/**
	 * Add a single quiz name to the existing ones.
	 * */
	public void addQuizName(String name) {
		// Copies the current list into an array one slot longer and puts the new name last.
		// Duplicates are not checked, so adding an existing name stores it twice.
		String[] otherNames = getQuizNames();
		String[] allNames = new String[otherNames.length + 1];
		for (int i = 0; i < otherNames.length; i++) {
			allNames[i] = otherNames[i];
		}
		allNames[allNames.length - 1] = name;
		
		setQuizNames(allNames);
	}
	
	public void removeQuizName(String name) {
		List<String> names = new ArrayList<>(Arrays.asList(getQuizNames()));
		// List.remove(Object) drops only the first matching name. If the name is absent, the list
		// is written back unchanged.
		names.remove(name);
		setQuizNames(names.toArray(new String[names.size()]));
	}
	
	public boolean isUpdated() {
		boolean updated = prefs.getBoolean(Const.UPDATED_TO_THIS_VERSION, false);
		
		// Returns true when the flag is set, or when the other store's "1times" value is zero or
		// below. For example, if that store has no "1times" key, the default of 0 makes this true.
		return updated || Rand.getPrefs(context).getInt("1times", 0) <= 0;
	}
	public void finishedUpdating() {
		prefs.edit().putBoolean(Const.UPDATED_TO_THIS_VERSION, true).apply();
	}
	
	// PRO SETTINGS
	public boolean isPro() {
		return prefs.getBoolean(Const.IS_PRO, false);
	}
	
	public void setPro(boolean isPro) {
		prefs.edit().putBoolean(Const.IS_PRO, isPro).apply();
	}
	
	public Theme getTheme() {
		// Theme.valueOf throws IllegalArgumentException if the stored string is not the name of a
		// Theme constant.
		return Theme.valueOf(prefs.getString(Const.THEME, Theme.HOLO_DARK.name()));
	}
	
	public void setTheme(Theme theme) {
		prefs.edit().putString(Const.THEME, theme.name()).apply();
	}
	
	
	public boolean isDialogHidden(int whichDialog) {
		return prefs.getBoolean(Const.isDialogHidden(whichDialog), false);
	}
	
	public void setDialogState(int whichDialog, boolean dialogHidden) {
		prefs.edit().putBoolean(Const.isDialogHidden(whichDialog), dialogHidden).apply();
	}
	
	public void setDialogHidden(int whichDialog) {
		setDialogState(whichDialog, true);
	}
	
	public int getTimesOpened() {
		return prefs.getInt(Const.TIMES_OPENED, 0);
	}
	
	public void setTimesOpened(int times) {
		prefs.edit().putInt(Const.TIMES_OPENED, times).apply();
	}
	
	public void incrementTimesOpened() {
		// Reads, adds one and writes back as two separate steps. Two concurrent calls can both
		// read the same count, so one increment can be lost.
		setTimesOpened(getTimesOpened() + 1);
	}
	
	public void setDisplayNameInQuiz(boolean displayName) {
		prefs.edit().putBoolean(Const.SHOULD_DISPLAY_NAME, displayName).apply();
	}
	
	public boolean shouldDisplayNameInQuiz() {
		return prefs.getBoolean(Const.SHOULD_DISPLAY_NAME, true);
	}
	
	public void setDisplayAnswersInQuiz(boolean displayAnswers) {
		prefs.edit().putBoolean(Const.SHOULD_DISPLAY_ANSWERS, displayAnswers).apply();
	}

	public boolean shouldDisplayAnswersInQuiz() {
		return prefs.getBoolean(Const.SHOULD_DISPLAY_ANSWERS, true);
	}
	
	public void setRetakeWhenWrong(boolean retakeWhenWrong) {
		prefs.edit().putBoolean(Const.SHOULD_RETAKE_WHEN_WRONG, retakeWhenWrong).apply();
	}
	
	public boolean shouldRetakeWhenWrong() {
		return prefs.getBoolean(Const.SHOULD_RETAKE_WHEN_WRONG, false);
	}
	
	public void setImportPictureQuality(int quality) {
		prefs.edit().putInt(Const.IMPORT_PICTURE_QUALITY, quality).apply();
	}
	
	public int getImportPictureQuality() {
		return prefs.getInt(Const.IMPORT_PICTURE_QUALITY, 100);
	}
	
	public void setBackupsEnabled(boolean enabled) {
		prefs.edit().putBoolean(Const.BACKUPS_ENABLED, enabled).apply();
	}
	
	public boolean areBackupsEnabled() {
		return prefs.getBoolean(Const.BACKUPS_ENABLED, true);
	}
	
	public boolean shouldShuffleQuestions() {
		return prefs.getBoolean(Const.SHOULD_SHUFFLE, true);
	}
	
	public void setShouldShuffleQuestions(boolean shuffle) {
		prefs.edit().putBoolean(Const.SHOULD_SHUFFLE, shuffle).apply();
	}
	
	public String getBackupPath() {
		// When no path is stored, the default is built from the default storage directory on each
		// call and is not saved.
		return prefs.getString(Const.BACKUP_PATH, FileUtility.getDefaultStorageDirectory() + "/backup/");
	}
	
	public void setBackupPath(String path) {
		prefs.edit().putString(Const.BACKUP_PATH, path).apply();
	}
	
	public void setQuizGlobalsVersion(int version) {
		prefs.edit().putInt(Const.QUIZ_GLOBALS_VERSION, version).apply();
	}
	
	public int getQuizGlobalsVersion() {
		return prefs.getInt(Const.QUIZ_GLOBALS_VERSION, 0);
	}
	
	public File getLastPictureDirectory() {
		// A missing key gives a File with the relative path "none" rather than null.
		return new File(prefs.getString(Const.LAST_PICTURE_FILE, "none"));
	}
	
	public void setLastPictureDirectory(File lastPictureDirectory) {
		// Stores the path string; passing null throws NullPointerException here.
		prefs.edit().putString(Const.LAST_PICTURE_FILE, lastPictureDirectory.toString()).apply();
	}
	
	public File getLastQuizSaveDirectory() {
		return new File(prefs.getString(Const.LAST_QUIZ_SAVE, "none"));
	}
	
	public void setLastQuizSaveDirectory(File lastSaveDirectory) {
		prefs.edit().putString(Const.LAST_QUIZ_SAVE, lastSaveDirectory.toString()).apply();
	}
	
	public File getLastQuizLoadDirectory() {
		return new File(prefs.getString(Const.LAST_QUIZ_FILE, "none"));
	}
	
	public void setLastQuizLoadDirectory(File lastQuizLoadDirectory) {
		prefs.edit().putString(Const.LAST_QUIZ_FILE, lastQuizLoadDirectory.toString()).apply();
	}
	
	public boolean isDisabled() {
		return prefs.getBoolean(Const.PERMANENTLY_DISABLED, false);
	}
	
	public void setDisabled(boolean disabled) {
		prefs.edit().putBoolean(Const.PERMANENTLY_DISABLED, disabled).apply();
	}
	
	public boolean isTemporarilyDisabled() {
		return prefs.getBoolean(Const.TEMPORARILY_DISABLED, false);
	}
	
	public void setTemporarilyDisabled(boolean disabled) {
		prefs.edit().putBoolean(Const.TEMPORARILY_DISABLED, disabled).apply();
	}
	
}
