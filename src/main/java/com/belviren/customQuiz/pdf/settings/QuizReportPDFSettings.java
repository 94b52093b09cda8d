package com.belviren.customQuiz.pdf.settings;

import android.text.format.DateFormat;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.CAQ;
import com.belviren.customQuiz.util.questionParsing.QuestionParsingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Settings for quiz report PDFs. The whole object is serialized to disk, so field changes affect
 * whether earlier saves can be read.
 */
public class QuizReportPDFSettings extends PDFSettings implements Serializable {

	/** Whether to include a field for the name and for the date when generating the report. */
	boolean nameEnabled, dateEnabled;
	/** The font, header, and correct and incorrect colors to be used as results are generated from a quiz. */
	int fontSize, headerSize, correctAnswerColor, incorrectAnswerColor;
	/** The date format to use when generating the date field. */
	java.text.DateFormat dateFormat;
	/** The default name to use in generated reports. */
	String name;

	/** Whether a space for notes should be left when generating PDF reports. */
	boolean showNotesSpace;
	/** If using a notes space, how many lines to leave for notes. */
	int linesInNotesSpace;

	/** Creates a {@link QuizReportPDFSettings} object, accepting default values. */
	public QuizReportPDFSettings() {

		super();

		// These are scaled defaults: 72 for the body text and 168 for the header.
		fontSize = SCALE_FACTOR * 12; headerSize = SCALE_FACTOR * 28;
		correctAnswerColor = QuestionParsingUtils.CORRECT_GREEN;
		incorrectAnswerColor = QuestionParsingUtils.INCORRECT_RED;

		nameEnabled = false; dateEnabled = false;
		// The format comes from the device locale at construction time through the shared
		// CAQ.context, so that context must be set before this constructor runs.
		dateFormat = DateFormat.getDateFormat(CAQ.context);
		// An empty name is the default and is stored as is.
		name = "";

		showNotesSpace = false; linesInNotesSpace = 3;

	}

	/** Whether a name should be generated when making reports. */
	public boolean isNameEnabled() { return nameEnabled; }
	/** Adjusts whether a name should be generated when making reports. */
	public void setNameEnabled(boolean nameEnabled) { this.nameEnabled = nameEnabled; }

	/** Whether a date should be generated when making reports. */
	public boolean isDateEnabled() { return dateEnabled; }
	/** Adjusts whether a date should be generated when making reports. */
	public void setDateEnabled(boolean dateEnabled) { this.dateEnabled = dateEnabled; }

	/** The font size, with the * {@link PDFSettings#SCALE_FACTOR} applied. */
	public int getFontSize() { return fontSize; }
	/** Adjusts the font size, before the * {@link PDFSettings#SCALE_FACTOR} is applied. */
	public void setFontSize(int fontSize) { this.fontSize = SCALE_FACTOR * fontSize; }

	/** The font size of the header, with the * {@link PDFSettings#SCALE_FACTOR} applied. */
	public int getHeaderSize() { return headerSize; }
	/** Adjusts the font size of the header, before the * {@link PDFSettings#SCALE_FACTOR} is applied. */
	public void setHeaderSize(int headerSize) { this.headerSize = SCALE_FACTOR * headerSize; }

	/** The color to be used to represent or underline correct answers in the quiz report. */
	public int getCorrectAnswerColor() { return correctAnswerColor; }
	/** Adjusts the color to be used to represent or underline correct answers in the quiz report. */
	public void setCorrectAnswerColor(int correctAnswerColor) { this.correctAnswerColor = correctAnswerColor; }
	/** Returns the color to be used to represent or underline incorrect answers in the quiz report. */
	public int getIncorrectAnswerColor() { return incorrectAnswerColor; }
	/** Adjusts the color to be used to represent or underline incorrect answers in the quiz report. */
	public void setIncorrectAnswerColor(int incorrectAnswerColor) { this.incorrectAnswerColor = incorrectAnswerColor; }

	/** The date format to be used when generating a date field. */
	public java.text.DateFormat getDateFormat() { return dateFormat; }
	/** Adjusts the date format to be used when generating a date field. */
	public void setDateFormat(java.text.DateFormat dateFormat) { this.dateFormat = dateFormat; }

	/** The name to be used when generating a name field. */
	public String getName() { return name; }
	/** Adjusts the name to be used when generating a name field. */
	public void setName(String name) { this.name = name; }

	/** Whether a notes space should be generated when making reports. */
	public boolean isShowNotesSpace() { return showNotesSpace; }
	/** Adjusts whether a notes space should be generated when making reports. */
	public void setShowNotesSpace(boolean showNotesSpace) { this.showNotesSpace = showNotesSpace; }

	/** Returns the number of lines to leave in a notes space, if one is being used. */
	public int getLinesInNotesSpace() { return linesInNotesSpace; }
	/** Adjusts the number of lines to leave in a notes space, if one is being used. */
	public void setLinesInNotesSpace(int linesInNotesSpace) { this.linesInNotesSpace = linesInNotesSpace; }

	/**
	 * This is a different directory helper and file name from the quiz export settings, so the two
	 * never overwrite each other.
	 */
	private static File getSaveFile() { return new File(BaseActivity.getDefaultDir() + "/quiz_report_settings.inf"); }

	/** Attempts to save the provided settings on a background thread to a file in {@link BaseActivity#getDefaultDir()}. */
	public static void savePrefs(final QuizReportPDFSettings saveable) {

		// The save returns at once. Each save starts a new thread, and a load made right after may
		// still read the previous file.
		final Thread saveThread = new Thread(new Runnable() { public void run() { synchronizedSave(saveable); } });
		saveThread.start();

	}

	/**
	 * Synchronized on the class, so concurrent saves and loads run one at a time. The last thread
	 * to run wins.
	 */
	private static synchronized void synchronizedSave(final QuizReportPDFSettings saveable) {

		File saveFile;
		FileOutputStream fileOutputStream;
		ObjectOutputStream objectOutputStream;

		try {

			// The existing file is deleted before the write; a failed write leaves no saved
			// settings.
			saveFile = getSaveFile(); saveFile.delete();
			fileOutputStream = new FileOutputStream(saveFile);
			// The file is closed when the write fails too.
			try (fileOutputStream) {
				objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(saveable);
				objectOutputStream.close();
			}

		}
		catch (final IOException e) { e.printStackTrace(); }

	}

	/** Attempts to load saved preferences, creating default preferences on fail (including where no preferences have been previously saved).
	 *
	 * @return The saved {@link QuizReportPDFSettings}, or a new instance with default values. */
	public static synchronized QuizReportPDFSettings loadPrefs() {

		ObjectInputStream is;
		FileInputStream fis;
		QuizReportPDFSettings settings = null;

		try {

			// Any failure, including a missing file on first use, falls through to a new instance
			// with defaults.
			fis = new FileInputStream(getSaveFile());
			// The file is closed when the read fails too.
			try (fis) {
				is = new ObjectInputStream(fis);
				settings = (QuizReportPDFSettings) is.readObject();
				is.close();
			}

		}
		catch (final Exception e) { e.printStackTrace(); settings = new QuizReportPDFSettings(); }

		return settings;

	}

}
