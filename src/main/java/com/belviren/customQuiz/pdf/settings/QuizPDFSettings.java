package com.belviren.customQuiz.pdf.settings;

import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Export settings for quiz PDFs. Instances are written and read whole with Java serialization, so
 * renaming or removing fields breaks reading files saved earlier.
 */
public class QuizPDFSettings extends PDFSettings implements Serializable {

    /**
     * Whether room is left in front of each question for its number.
     */
    boolean numberQuestions;
    /** The standard line spacing and number of lines for written questions. */
    int standardLineSpacing, standardWrittenLines;
    /** The font size, where it is wanted / needed. */
    int questionFontSize, answerFontSize, flashcardFontSize, markSchemeFontSize;
    /** Whether flashcards should be included in the PDF export for question and answer questions. */
    boolean includeFlashcards;
    /** Whether the PDF export should contain only flashcard questions. */
    boolean flashcardsOnly;

    /** Creates a {@link QuizPDFSettings} object, accepting all default values. */
    public QuizPDFSettings() {

        super();

        numberQuestions = true;
        // The stored value is already scaled: 20 * 6 = 120 units.
        standardLineSpacing = SCALE_FACTOR * 20;
        standardWrittenLines = 12;
        // Each font size defaults to 12 * 6 = 72 units.
        questionFontSize = SCALE_FACTOR * 12; answerFontSize = SCALE_FACTOR * 12; flashcardFontSize = SCALE_FACTOR * 12; markSchemeFontSize = SCALE_FACTOR * 12;

        includeFlashcards = false; flashcardsOnly = false;

    }

    /** Whether questions should have a space in front for their number. */
    public boolean shouldNumberQuestions() { return numberQuestions; }
    /** Adjusts whether questions should have space in front for their number. */
    public void setNumberQuestions(boolean numberQuestions) { this.numberQuestions = numberQuestions; }

    /** The font size of the mark scheme, with the * {@link PDFSettings#SCALE_FACTOR} applied. */
    public int getMarkSchemeFontSize() { return markSchemeFontSize; }
    /** Adjusts the font size of the mark scheme. */
    public void setMarkSchemeFontSize(int markSchemeFontSize) { this.markSchemeFontSize = SCALE_FACTOR * markSchemeFontSize; }

    /** The font size of question names, with the * {@link PDFSettings#SCALE_FACTOR} applied. */
    public int getQuestionFontSize() { return questionFontSize; }
    /** Adjusts the font size of a question. */
    public void setQuestionFontSize(int questionFontSize) { this.questionFontSize = SCALE_FACTOR * questionFontSize; }

    /** The font size of an answer, with the * {@link PDFSettings#SCALE_FACTOR} applied. */
    public int getAnswerFontSize() { return answerFontSize; }
    /** Adjusts the font size of an answer. */
    public void setAnswerFontSize(int answerFontSize) { this.answerFontSize = SCALE_FACTOR * answerFontSize; }

    /** The font size of a flashdard's text, with the * {@link PDFSettings#SCALE_FACTOR} applied. */
    public int getFlashcardFontSize() { return flashcardFontSize; }
    /** Adjusts the font size of a flashcard's text. */
    public void setFlashcardFontSize(int flashcardFontSize) { this.flashcardFontSize = SCALE_FACTOR * flashcardFontSize; }

    /** Whether flashcards should be included as questions in the PDF export. */
    public boolean isIncludeFlashcards() { return includeFlashcards; }

    /**
     * Sets the standard total number of lines to be given to written questions, where they are required. Use {@link #setStandardLineSpacing(int)} to change the actual distance
     */
    public void setStandardWrittenLines(int lines) { standardWrittenLines = lines; }

    /** The standard total number of lines to be given to written questions, where they are required. */
    public int getStandardWrittenLines() { return standardWrittenLines; }

    /** The standard height between lines on a writing board, with the * {@link PDFSettings#SCALE_FACTOR} applied. */
    public int getStandardLineSpacing() {
        return standardLineSpacing;
    }

    /** Adjusts the standard line spacing for written questions and other questions with writing space. */
    public void setStandardLineSpacing(int standardLineSpacing) {
        // This takes an unscaled value and stores it scaled, while the getter returns the scaled
        // value. Passing a getter's result back here multiplies it by 6 again.
        this.standardLineSpacing = SCALE_FACTOR * standardLineSpacing;
    }

    /** Whether flashcards should be included as questions in the PDF export. */
    public void setIncludeFlashcards(boolean includeFlashcards) { this.includeFlashcards = includeFlashcards; }

    /** Whether flashcards should be included as questions in the PDF export. */
    public boolean getIncludeFlashcards() { return includeFlashcards; }

    /** Whether just flashcards should be included in the PDF export. */
    public void setFlashcardsOnly(boolean flashcardsOnly) { this.flashcardsOnly = flashcardsOnly; }

    /** Whether just flashcards should be included in the PDF export. */
    public boolean getFlashcardsOnly() { return flashcardsOnly; }

    /**
     * The same fixed path is used for every save and load, so only one set of export settings is
     * kept.
     */
    private static File getSaveFile() { return new File(FileUtility.getDefaultStorageDirectory() + "/export_settings.inf"); }

    /** Attempts to save the provided settings to a file in the {@link FileUtility#getDefaultStorageDirectory()}. */
    public static void savePrefs(QuizPDFSettings saveable) {

        File saveFile;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {

            // The old file is removed first, and the result of the delete is ignored. If writing
            // then fails, no saved settings remain, and the next load falls back to defaults.
            saveFile = getSaveFile(); saveFile.delete();
            fileOutputStream = new FileOutputStream(saveFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(saveable);
            // This is only reached on success; after an exception the streams are left unclosed.
            objectOutputStream.close();

        } catch (IOException e) {

            // Failures are only logged. The caller is not told whether the save worked.
            e.printStackTrace();

        }

    }

    /** Attempts to load saved preferences, creating default preferences on fail (including where no preferences have been previously saved).
     *
     * @return The saved {@link QuizPDFSettings}, or a new instance with default values.
     */
    public static QuizPDFSettings loadPrefs() {

        ObjectInputStream is;
        FileInputStream fis;
        QuizPDFSettings settings = null;

        try {

            // A missing file, a corrupt stream, or a class mismatch all land in the catch below,
            // which returns defaults.
            fis = new FileInputStream(getSaveFile());
            is = new ObjectInputStream(fis);
            settings = (QuizPDFSettings) is.readObject();
            is.close();

        } catch (final Exception e) {

            // This falls back silently, unlike the report settings, which also log the error.
            settings = new QuizPDFSettings();

        }

        return settings;
    }

}
