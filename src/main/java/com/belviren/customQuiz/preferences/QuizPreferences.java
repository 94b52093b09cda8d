/*
 * Stores one quiz's data in an Android SharedPreferences file named after the quiz, alongside
 * files on disk reached through QuizFile. Questions live under their number as the key (for
 * example "5"), and per-question extras live under a prefix plus that number (for example "font
 * size5"). Quiz-wide values such as the question count, the "<>"-joined deleted list, the time
 * limit, the test mode and the icon size sit in the same file. Deleting a quiz clears each
 * question from 1 to the stored count, then removes the icon, folders and quiz-wide keys, and
 * finally drops the name from SettingsPreferences.
 */
package com.belviren.customQuiz.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.StyledProgressDialog;
import com.belviren.customQuiz.util.BitmapUtils;
import com.belviren.customQuiz.util.CallbackHandler;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Questions are numbered from 1 up to the stored count, and deleted ones stay in that range and
 * are only listed in the deleted list. Every write uses apply(), so the in-memory values change at
 * once and the disk write happens in the background.
 */
public class QuizPreferences {
	
	private SharedPreferences prefs;
	private Context context;
	private String quizName;
	/**
	 * Each character listed here is replaced by a space in the quiz name before it is used as the
	 * preferences file name.
	 */
	public static final char[] ILLEGAL_NAME_CHARS = { '/' };
	public QuizSettings settings;
	
	/**
	 * Three QuizFile handles built from the escaped name. NORMAL's manager is the one used to
	 * create and delete the quiz folders.
	 */
	public QuizFile NORMAL;
	public QuizFile FRONT;
	public QuizFile BACK;
	
	public QuizPreferences(String quizName, Context context){
		// Replace illegal characters in the quiz name
		quizName = escapeName(quizName);
		// The escaped name plus "_QUIZ" selects the preferences file, so "Math/Physics" is stored
		// as "Math Physics_QUIZ".
		this.prefs = context.getSharedPreferences(quizName + Const.QUIZ_IDENTIFIER, Context.MODE_PRIVATE);
		this.quizName = quizName;
		this.context = context;
		
		settings = new QuizSettings();
		
		NORMAL = QuizFile.NORMAL(this.quizName);
		FRONT = QuizFile.FRONT(this.quizName);
		BACK = QuizFile.BACK(this.quizName);
	}
	
	private String escapeName(String quizName) {
		if (quizName == null) {
			return null;
		} else {
			for (char c : ILLEGAL_NAME_CHARS) {
				quizName = quizName.replace(c, ' ');
			}
			return quizName;
		}
	}

	/**
	 * Folder creation errors are printed and swallowed, so callers get no signal if the folders
	 * could not be made.
	 */
	public void prepareFilesystem() {
		try {
			NORMAL.manager.createFolders();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inner class that reads and writes the outer quiz's prefs. It packs the settings into a
	 * versioned string for export and reads them back.
	 */
	public class QuizSettings {
		
		private static final String EXPORT_SEPARATOR = ">><<";
		
		private static final int VERSION_NUMBER = 1;
		
		protected QuizSettings() {
			
		}
		
		
		public void setTestMode(boolean testMode) {
			prefs.edit().putBoolean(Const.TEST_MODE_ENABLED, testMode).apply();
		}
		public boolean isTestMode() {
			return prefs.getBoolean(Const.TEST_MODE_ENABLED, false);
		}
		/**
		 * Expects the version first, then the values, all split on ">><<". For example,
		 * "1>><<true" turns test mode on. An empty string leaves everything unchanged.
		 */
		public void quizSettingsFromString(String strSettings) {
			if (!strSettings.equals("")) {
				String[] settings = strSettings.split(EXPORT_SEPARATOR);
				int version = Integer.parseInt(settings[0]);
				if (version >= 1) {
					setTestMode(Boolean.parseBoolean(settings[1]));
				}
			}
		}
		
		public String quizSettingsToString() {
			// Increase Version number after adding new settings
			final String[] exportStrings = new String[] { Integer.toString(VERSION_NUMBER), Boolean.toString(isTestMode()) };
			return TextUtils.join(EXPORT_SEPARATOR, exportStrings);
		}
	}
	
	public String getQuizName(){
		return quizName;		
	}
	
	/**
	 * The question is stored under its number as a string key, so it shares the key space with
	 * nothing else in the file. All other keys start with letters.
	 */
	public void saveQuestion(int i, String[] args){
		String question = escapeAndJoinQuestion(args);
		prefs.edit().putString(Integer.toString(i), question).apply();
	}
	/**
	 * Stores the text as given, so it must already be in the escaped "<>"-joined form that
	 * loadQuestion expects.
	 */
	public void saveRawQuestion(int i, String question) {
		prefs.edit().putString(Integer.toString(i), question).apply();
	}

	public boolean hasQuestion(int question){
		return prefs.contains(Integer.toString(question));
	}

	
	/**
	 * A missing question yields "", which splits into a single empty field. Its type (index 0) is
	 * then "".
	 */
	public String[] loadQuestion(final int q){
		return unEscapeAndSplitQuestion(prefs.getString(Integer.toString(q), ""));
	}

	/**
	 * Returns the stored escaped form, or the literal "Error" if the question is missing.
	 */
	public String getQuestionAsString(final int question){
		return prefs.getString(Integer.toString(question), "Error");
	}
	
	//Auxiliary information
	public static class Const {
		static final String TEMPORARY_QUESTION = "temporary question";
		static final String TEST_MODE_ENABLED = "test mode endbled";
		static final String TIME_LIMIT = "time limit";
		private static final String QUESTION_TIME_LIMIT = "question limit";
		private static final String FONT_SIZE = "font size";
		private static final String ADDITIONAL_INFORMATION = "additional information";
		public static final int QUESTION_SIZE = 21;
		public static final int ANSWER_SIZE = 16;
		public static final int STANDARD_ANSWER_SIZE = 21;
		public static final int FLASHCARD_FRONT_SIZE = 16;
		public static final int FLASHCARD_BACK_SIZE = 16;
		final static String QUIZ_IDENTIFIER = "_QUIZ";
		static final String LENGTH_OF_QUIZ = "number";
		static final String DELETED_QUESTIONS = "deleted questions";
		private static final String ANSWER_EXPLANATION = "answer explanation";
		private static final String ICON_HEIGHT = "icon height";
		private static final String ICON_HEIGHT_TO_WIDTH_RATIO = "icon width";
		static String getQuestionTimeLimitConst(int question){
			return QUESTION_TIME_LIMIT + Integer.toString(question);
		}
		static String getAnswerExplanationConst(int question){
			return ANSWER_EXPLANATION + Integer.toString(question);
		}
		static String getFontSizeConst(int question) {
			return FONT_SIZE + Integer.toString(question);
		}
		static String getAdditionalInformationConst(int question) {
			return ADDITIONAL_INFORMATION + Integer.toString(question);
		}
	}

	
	/**
	 * Removes the question and its four per-question extras, then deletes its files. It does not
	 * change the stored count or the deleted list.
	 */
	public void clearQuestion(int question){
		final Editor edit = prefs.edit();
		edit.remove(Const.getAdditionalInformationConst(question));
		edit.remove(Const.getAnswerExplanationConst(question));
		edit.remove(Const.getFontSizeConst(question));
		edit.remove(Const.getQuestionTimeLimitConst(question));
		edit.remove(Integer.toString(question));
		edit.apply();
		for (File file : QuizFile.getAllFiles(quizName, question)) {
			if (file.exists()) {
				file.delete();
			}
		}
	}
	/**
	 * Runs the clearing on a new thread so the main thread stays free. Progress updates, the
	 * dismiss and the callback are posted to the main looper.
	 */
	public void deleteQuizWithProgress(final CallbackHandler callbackHandler){
		final Handler uiThread = new Handler(context.getMainLooper());
		
		final int numberOfQuestions = getNumberOfQuestions();
		final StyledProgressDialog progressDialog = new StyledProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.deletingQuiz);
		progressDialog.setProgressStyle(1);
		progressDialog.setMax(numberOfQuestions);
		
		Thread deleteQuiz = new Thread(new Runnable(){
			@Override
			public void run(){
				// Progress is posted as the zero-based index, so with 3 questions the dialog shows
				// 0, 1 and 2 before it is dismissed.
				for (int i = 0; i < numberOfQuestions; i++) {
					clearQuestion(i+1);
					final int deletedPosition = i;
					uiThread.post(new Runnable(){
						@Override
						public void run(){
							progressDialog.setProgress(deletedPosition);
						}
					});
				}
				// The count was read before the thread started, so questions added during the
				// deletion are not cleared by the loop.
				finishDelete();
				uiThread.post(new Runnable(){
					@Override
					public void run(){
						progressDialog.dismiss();
						callbackHandler.callback();
					}
				});	
			}
		});
		// The show is posted before the thread starts, so it runs before the dismiss and callback
		// that the thread posts. All go to the same main looper and run in the order they were
		// posted.
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();
			}
		});
		deleteQuiz.start();
	}
	
	/**
	 * A synchronous version of deleteQuizWithProgress that blocks the calling thread until every
	 * question and the quiz-wide data are gone.
	 */
	public void deleteQuiz() {
		final int numberOfQuestions = getNumberOfQuestions();
		for (int i = 0; i < numberOfQuestions; i++) {
			clearQuestion(i+1);
		}
		finishDelete();
	}

	/**
	 * The icon is deleted before the folders. The quiz-wide keys go next, and then the quiz name
	 * is dropped from the app settings.
	 */
	private void finishDelete() {
		// The icon goes with the quiz, so the quiz folder can be removed.
		getIconSettings().getIconFile().delete();
		try {
			NORMAL.manager.deleteFolders();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Editor edit = prefs.edit();
		edit.remove(Const.LENGTH_OF_QUIZ);
		edit.remove(Const.DELETED_QUESTIONS);
		edit.remove(Const.TEMPORARY_QUESTION);
		edit.remove(Const.TIME_LIMIT);
		edit.apply();
		// This local prefs shadows the field and refers to the app-wide SettingsPreferences, not
		// this quiz's file.
		SettingsPreferences prefs = new SettingsPreferences(context);
		prefs.removeQuizName(quizName);
	}

	/**
	 * Explanations are stored escaped with StringUtils.escape and unescaped here. A missing one
	 * comes back as "".
	 */
	public String getAnswerExplanation(int position){
		String answerExplanation = prefs.getString(Const.getAnswerExplanationConst(position), "");
		answerExplanation = StringUtils.unescape(answerExplanation);
		return answerExplanation;
	}
	
	public void setAnswerExplanation(int position, String answerExplanation){
		answerExplanation = StringUtils.escape(answerExplanation);
		final Editor edit = prefs.edit(); 
		edit.putString(Const.getAnswerExplanationConst(position), answerExplanation); 
		edit.apply();
	}
	
	public boolean hasExplanation(int position){
		return !prefs.getString(Const.getAnswerExplanationConst(position), "").equals("");
	}	

	/**
	 * True when a question is stored under this number.
	 */
	public boolean isNew(int position) {
		return prefs.contains(Integer.toString(position));
	}
	
	public int getQuizTimeLimit() {
		return prefs.getInt(Const.TIME_LIMIT, 0);
	}
	
	public void setQuizTimeLimit(int timeLimit) {
		prefs.edit().putInt(Const.TIME_LIMIT, timeLimit).apply();
	}
	//Returns the time limit. If the time limit is not set, returns 0
	public int getQuestionTimeLimit(int question){
		return prefs.getInt(Const.getQuestionTimeLimitConst(question), 0);
	}
	/**
	 * Returns the question time limits: slot i holds the limit of question i+1.
	 */
	public int[] getQuestionTimeLimits() {
		int[] timeLimits = new int[getNumberOfQuestions()];
		// Questions are numbered from 1, so with 3 questions the result is {limit of 1, limit of
		// 2, limit of 3}.
		for (int i = 0; i < timeLimits.length; i++) {
			timeLimits[i] = getQuestionTimeLimit(i + 1);
		}
		return timeLimits;
	}
	
	public void setQuestionTimeLimit(int question, int timeLimit){
		prefs.edit().putInt(Const.getQuestionTimeLimitConst(question), timeLimit).apply();
	}
	
	public void setQuestionTimeLimit(int question, String timeLimit) {
		int timeLimitInSeconds = StringUtils.toInteger(timeLimit);
		setQuestionTimeLimit(question, timeLimitInSeconds);
	}
	
	public void setNumberOfQuestions(int number){
		prefs.edit().putInt(Const.LENGTH_OF_QUIZ, number).apply();
	}
	
	/**
	 * Appends without checking for an existing entry, so deleting the same number twice lists it
	 * twice.
	 */
	public void deleteQuestion(int question){
		final List<Integer> deleted = getDeletedQuestionsAsList();
		deleted.add(question);
		setDeletedQuestions(deleted);
	}
	
	
	public void undeleteQuestion(int question){
		final List<Integer> deleted = getDeletedQuestionsAsList();
		// The cast makes this List.remove(Object), which removes the first matching value. Without
		// it, remove(int) would remove by index.
		deleted.remove((Integer) question);
		setDeletedQuestions(deleted);
	}
	
	
	public int getNumberOfQuestions(){
		return prefs.getInt(Const.LENGTH_OF_QUIZ, 0);
	}

	/**
	 * Font sizes are stored as "question<>answer". Missing data defaults to "0<>0", and 0 means
	 * unset, so the getters fall back to their defaults. For example, "18<>0" gives a question
	 * size of 18 and the default answer size.
	 */
	private int[] getSizeInfo(int question) {
		final String[] strings = prefs.getString(Const.getFontSizeConst(question), "0<>0").split("<>");
		int[] sizes = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			try{
				sizes[i] = Integer.parseInt(strings[i]);
			} catch (NumberFormatException e) {
				// An unparsable size counts as unset
				sizes[i] = 0;
			}
		}
		return sizes;
	}
	
	private int getAnswerFontSizeNoDef(int question) {
		return getSizeInfo(question)[1];
	}
	
	/**
	 * Finds the answer font size of the given question. If there is no size saved yet,
	 * {@code defaultSize} will be returned.
	 * 
	 * @param question the question number for which the answer font size should be determined
	 * @param defaultSize the default font size for the answer
	 * @return the font size
	 */
	public int getAnswerFontSize(int question, int defaultSize) {
		int fontSize = getAnswerFontSizeNoDef(question);
		if (fontSize != 0) {
			return fontSize;
		} else {
			return defaultSize;
		}
	}
	
	/**
	 * A convenience method for {@link #getAnswerFontSize(int, int)} with a default font size of 16.
	 */
	public int getAnswerFontSize(int question) {
		return getAnswerFontSize(question, Const.ANSWER_SIZE);
	}
	
	public int getStandardAnswerFontSize(int question) {
		return getAnswerFontSize(question, Const.STANDARD_ANSWER_SIZE);
	}
	
	
	private int getQuestionFontSizeNoDefault(int question) {
		return getSizeInfo(question)[0];
	}
	
	/**
	 * Finds the question font size for the given question. If there is no font size yet,
	 * {@code defaultSize} will be returned.
	 * 
	 * @see {@link #getAnswerFontSize(int, int)}
	 */
	public int getQuestionFontSize(int question, int defaultSize) {
		int fontSize = getQuestionFontSizeNoDefault(question);
		if (fontSize != 0) {
			return fontSize;
		} else {
			return defaultSize;
		}
	}
	
	/**
	 * A convenience method for {@link #getQuestionFontSize(int, int)} with a default font size of 21.
	 */
	public int getQuestionFontSize(int question) {
		return getQuestionFontSize(question, Const.QUESTION_SIZE);
	}
	
	public int getFlashcardFrontSize(int question) {
		return getQuestionFontSize(question, Const.FLASHCARD_FRONT_SIZE);
	}
	
	public int getFlashcardBackSize(int question) {
		return getAnswerFontSize(question, Const.FLASHCARD_BACK_SIZE);
	}
	
	
	/**
	 * Joins the sizes back with "<>" so that getSizeInfo can split them in the same order:
	 * question first, then answer.
	 */
	private void setFontSizes(int question, int[] sizes) {
		final String[] sizeStrings = new String[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			sizeStrings[i] = Integer.toString(sizes[i]);
		}
		String stringSizes = TextUtils.join("<>", sizeStrings);
		prefs.edit().putString(Const.getFontSizeConst(question), stringSizes).apply();
	}
	
	/**
	 * Set the font size of the answer for the given question.
	 * 
	 * @param question the question number of the question to change
	 * @param size the font size of the answer
	 */
	public void setAnswerFontSize(int question, int size) {
		// Reads the current pair first so the question size at index 0 is kept.
		final int[] sizes = getSizeInfo(question);
		sizes[1] = size;
		setFontSizes(question, sizes);
	}
	
	/**
	 * Set the font size of the question for the given question.
	 * 
	 * @param question the question number of the question to change
	 * @param size the font size of the question
	 */
	public void setQuestionFontSize(int question, int size) {
		final int[] sizes = getSizeInfo(question);
		sizes[0] = size;
		setFontSizes(question, sizes);
	}
	
	/**
	 * Picks the default by question type, read from field 0 of the stored question. Flashcards use
	 * 16, standard and picture questions use 21, and any other type, including "" for a missing
	 * question, uses 16.
	 */
	public int getAnswerFontSizeWithDefault(int question) {
		final String type = loadQuestion(question)[0];
		if (type.equals("flashcard type")) {
			return getFlashcardBackSize(question);
		} else if (type.equals("standard answer") ||
				type.equals("picturequestion")) {
			return getStandardAnswerFontSize(question);
		} else {
			return getAnswerFontSize(question);
		}
	}
	
	public int getQuestionFontSizeWithDefault(int question) {
		final String type = loadQuestion(question)[0];
		if (type.equals("flashcard type")) {
			return getFlashcardFrontSize(question);
		} else {
			return getQuestionFontSize(question);
		}
	}
	
	
	/**
	 * Subtracts the number of deleted-list entries from the count. For example, a count of 5 with
	 * "2<>4" deleted leaves 3, so the result is true.
	 */
	public boolean hasQuestions() {
		final int[] deleted = getDeletedQuestions();
		int numberDeleted = deleted.length;
		final int numberOfQuestions = getNumberOfQuestions();
		return numberOfQuestions - numberDeleted > 0;
	}
	
	
	private String[] getAdditionalInformationArray(int question) {
		// The limit -1 keeps empty fields, so the default "<>" gives two empty strings. Slot 0
		// holds the button text and slot 1 holds the information text.
		final String[] info = prefs.getString(Const.getAdditionalInformationConst(question), "<>").split("<>", -1);
		for (int i = 0; i < info.length; i++) {
			info[i] = StringUtils.unescape(info[i]);
		}
		return info;
	}
	
	
	/**
	 * Escapes each field in place, which also changes the caller's array. It then joins the fields
	 * with "<>" in the layout that getAdditionalInformationArray reads.
	 */
	private void setAdditionalInformationArray(int question, String[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = StringUtils.escape(array[i]);
		}
		String info = TextUtils.join("<>", array);
		prefs.edit().putString(Const.getAdditionalInformationConst(question), info).apply();
	}
	
    public String getAdditionalInformation(int question) {
    	return getAdditionalInformationArray(question)[1];
    }
    
    public String getAdditionalInformationButton(int question) {
    	return getAdditionalInformationArray(question)[0];
    }

	public void setAdditionalInformation(int question, String value) {
		String[] info = getAdditionalInformationArray(question);
		info[1] = value;
		setAdditionalInformationArray(question, info);
	}
	
    public void setAdditionalInformationButton(int question, String value) {
    	String[] info = getAdditionalInformationArray(question);
    	info[0] = value;
    	setAdditionalInformationArray(question, info);
    }
	
	
	/**
	 * Returns the new count, which is also the number of the next question. For example, a count
	 * of 4 becomes 5.
	 */
	public int incrementNumberOfQuestions() {
		int newNumber = getNumberOfQuestions() + 1;
		setNumberOfQuestions(newNumber);
		return newNumber;
	}

	/**
	 * The stored form is numbers joined by "<>", for example "3<>7", which becomes {3, 7}. An
	 * empty or missing value gives an empty array.
	 */
	public int[] getDeletedQuestions(){
		final String string = prefs.getString(Const.DELETED_QUESTIONS, "");
		int[] deleted;
		if(string.equals("")){
			deleted = new int[0];
		} else{
			final String[] stringDeleted = string.split("<>");
			deleted = new int[stringDeleted.length];
			for (int i = 0; i < stringDeleted.length; i++) {
				deleted[i] = Integer.parseInt(stringDeleted[i]);
			}
		}
		return deleted;
	}
	
	
	public List<Integer> getDeletedQuestionsAsList() {
		final int[] deletedList = getDeletedQuestions();
		final List<Integer> deleted = new ArrayList<Integer>();
		for (int i : deletedList) {
			deleted.add(i);
		}
		return deleted;
	}
	
	
	public void setDeletedQuestions(final List<Integer> deletedQuestions) {
		final int[] deletedQuestionsArray = new int[deletedQuestions.size()];
		for (int i = 0; i < deletedQuestionsArray.length; i++) {
			deletedQuestionsArray[i] = deletedQuestions.get(i);
		}
		setDeletedQuestions(deletedQuestionsArray);
	}
	
	
	public void setDeletedQuestions(final int[] deletedQuestions) {
		final String[] deleted = new String[deletedQuestions.length];
		for (int i = 0; i < deletedQuestions.length; i++) {
			deleted[i] = Integer.toString(deletedQuestions[i]);
		}
		prefs.edit().putString(Const.DELETED_QUESTIONS, TextUtils.join("<>", deleted)).apply();
	}
	
	
	/**
	 * Fields are escaped with StringUtils.escapeAll before joining, and unEscapeAndSplitQuestion
	 * reverses this. The two must stay paired.
	 */
	public String escapeAndJoinQuestion(String[] question) {
		return TextUtils.join("<>", StringUtils.escapeAll(question));
	}
	
	public String[] unEscapeAndSplitQuestion(String question) {
		// The limit -1 keeps trailing empty fields, so "a<><>" gives three fields instead of one.
		return StringUtils.unescapeAll(question.split("<>", -1));
	}
	
	
	/**
	 * Holds one question in the same escaped form under its own key. finishDelete removes it along
	 * with the quiz.
	 */
	public void setTemporaryQuestion(String[] question) {
		prefs.edit().putString(Const.TEMPORARY_QUESTION, escapeAndJoinQuestion(question)).apply();
	}
	
	public String[] getTemporaryQuestion(){
		return unEscapeAndSplitQuestion(prefs.getString(Const.TEMPORARY_QUESTION, ""));
	}
	
	/**
	 * Returns a new IconSettings on each call. It holds no cached values and reads prefs every
	 * time.
	 */
	public IconSettings getIconSettings() {
		return new IconSettings(prefs);
	}
	
	/**
	 * Icon size and shape are stored in prefs, while the image itself is a file found through
	 * QuizFile.NORMAL.
	 */
	public class IconSettings {
		
		private static final int DEFAULT_HEIGHT_WIDTH = 256;
		
		private SharedPreferences quizPrefs;
		
		protected IconSettings(SharedPreferences quizPrefs) {
			this.quizPrefs = quizPrefs;
		}
		
		public int getIconWidth() {
			// The stored ratio is height divided by width, so dividing the height by it gives the
			// width. For example, height 256 with ratio 0.5 gives width 512.
			return (int) (getIconHeight() / getIconWidthHeightRatio());
		}
		
		public int getIconHeight() {
			return quizPrefs.getInt(Const.ICON_HEIGHT, DEFAULT_HEIGHT_WIDTH);
		}
		
		/**
		 * Returns null if decoding fails or runs out of memory. The error is printed, not thrown.
		 */
		public Bitmap getIcon() {
			final File iconFile = getIconFile();
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeFile(iconFile.toString());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();	
			}
			return bitmap;
		}
		
		public boolean hasIcon() {
			return getIconFile().exists();
		}
		
		/**
		 * Returns the stored height-to-width ratio under the key "icon width". It is 0 if no icon
		 * was ever set.
		 */
		public float getIconWidthHeightRatio() {
			return quizPrefs.getFloat(Const.ICON_HEIGHT_TO_WIDTH_RATIO, 0);
		}
		
		private void setIconRatio(float iconRatio) {
			quizPrefs.edit().putFloat(Const.ICON_HEIGHT_TO_WIDTH_RATIO, iconRatio).apply();
		}
		
		public void setIconHeight(int newHeight) {
			quizPrefs.edit().putInt(Const.ICON_HEIGHT, newHeight).apply();
		}

		public void setIconFromBitmap(final Bitmap bitmap) {
			final File iconFile = getIconFile(); 
			BitmapUtils.writeBitmap(bitmap, iconFile);
			// The ratio comes from the bitmap itself. For example, 256 high by 512 wide stores
			// 0.5.
			setIconRatio((float) bitmap.getHeight() / bitmap.getWidth());
		}
		
		public void setIconFromFile(final File bitmapFile) {
			final File dest = getIconFile();
			// clear previous icon
			dest.delete();
			FileUtility.copyfile(bitmapFile, dest);
			// The ratio is read from the source file after the copy, not from the copied
			// destination.
			Bitmap icon = BitmapUtils.readBitmap(bitmapFile);
			setIconRatio((float) icon.getHeight() / icon.getWidth());
		}
		
		public File getIconFile() {
			QuizFile quizFile = QuizFile.NORMAL(quizName);
			return quizFile.getIconFile();
		}
	}
}
