/*
 * Exports a sample quiz from the editor's menu in each format and checks the results: a quiz file
 * that is a zip with a version entry and imports back, and a shared copy sent through a chooser.
 * It also checks text and PDF quizzes with their mark schemes, and the PDF report of a taken quiz.
 * PDF files appear only after a while, so the tests poll with waitFor until hasPages can open
 * them. The PDF test also subclasses the canvas writers to capture each text they print, which
 * exposes the numbering and the lettering of shuffled answers.
 */
package com.belviren.customQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.belviren.customQuiz.dialogs.PDFQuizSettingsDialog;
import com.belviren.customQuiz.dialogs.PDFReportSettingsDialog;
import com.belviren.customQuiz.exportLibrary.TxtExporter;
import com.belviren.customQuiz.pdf.MarkSchemeOnCanvas;
import com.belviren.customQuiz.pdf.QuizToCanvas;
import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;
import com.belviren.customQuiz.pdf.settings.QuizReportPDFSettings;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.questionCreation.Edit;
import com.belviren.customQuiz.quzLibrary.Importer;
import com.belviren.customQuiz.util.FileUtility;

import net.lingala.zip4j.core.ZipFile;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belviren.customQuiz.EditorTest.newQuiz;
import static com.belviren.customQuiz.EditorTest.openEditor;
import static com.belviren.customQuiz.ExtrasTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exporting quizzes as a quiz file, text and PDF, and the quiz report.
 */
public class ExportTest extends AppTest {

	/**
	 * Any one of the answers of the multiple choice question
	 */
	static final String ITALY = "(Rome|Milan|Turin)";

	/**
	 * A quiz of a standard question, a deleted one, a multiple choice of three answers and a
	 * written answer
	 */
	static QuizPreferences quiz() {
		// Question 2 is deleted after the count is set to 4, so exports number the remaining
		// questions 1 to 3, with Italy as 2 and Spain as 3, while an imported copy still counts 4
		// questions.
		QuizPreferences quiz = newQuiz("Capitals");
		quiz.saveQuestion(1, new String[]{"standard answer", "Capital of France?", "paris", "Paris"});
		quiz.saveQuestion(2, new String[]{"standard answer", "Deleted question", "x", ""});
		quiz.saveQuestion(3, new String[]{"multiple choice", "Capital of Italy?", "Rome", "Milan", "Turin"});
		quiz.saveQuestion(4, new String[]{"written answer", "Capital of Spain?", "Madrid"});
		quiz.setNumberOfQuestions(4);
		quiz.deleteQuestion(2);
		return quiz;
	}

	/**
	 * Whether the file is a whole PDF with pages
	 */
	static boolean hasPages(File pdf) {
		// Any failure to load, such as a file still being written, counts as no pages, so a
		// waitFor on it simply tries again.
		try (PDDocument document = Loader.loadPDF(pdf)) {
			return document.getNumberOfPages() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void aQuizFileIsAZipOfVersionTwoThatImportsBack() throws Exception {
		quiz();
		Edit edit = openEditor("Capitals");
		menu(edit, R.string.export);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// OK saves the export as Capitals.quiz at the top of external storage.
		File file = new File(EXTERNAL_STORAGE, "Capitals.quiz");
		assertTrue(file.exists());
		File unzipped = storage("unzipped");
		new ZipFile(file).extractAll(unzipped.toString());
		// The extracted ".version" file must hold "2".
		assertEquals("2", FileUtility.readFile(new File(unzipped, ".version")));

		// Importing under a new name keeps the question numbers, so question 4 is still the Spain
		// question.
		Importer.importQuiz(file, edit, "Again");
		QuizPreferences again = new QuizPreferences("Again", edit);
		assertEquals(4, again.getNumberOfQuestions());
		assertEquals("Capital of Spain?", again.loadQuestion(4)[1]);
	}

	@Test
	public void sharingSendsTheQuizFile() {
		quiz();
		Edit edit = openEditor("Capitals");
		menu(edit, R.string.export);
		// The neutral button shares the quiz: the editor starts a chooser whose inner intent is
		// ACTION_SEND, with a stream pointing to the copy in the sharing folder, which must not be
		// empty.
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(edit).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(storage("sharing/Capitals.quiz"), new File(stream.getPath()));
		assertTrue(storage("sharing/Capitals.quiz").length() > 0);
	}

	@Test
	public void theTextExportWritesTheQuizAndTheMarkScheme() throws Exception {
		quiz();
		Edit edit = openEditor("Capitals");
		menu(edit, R.string.exportAsText);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		File quizFile = new File(EXTERNAL_STORAGE, "Capitals.txt");
		String quizText = FileUtility.readFileWithNewLines(quizFile);
		// The text starts with the quiz name, two blank lines and question 1, and the deleted
		// question never appears.
		assertTrue(quizText.startsWith("Capitals\n\n\n1. Capital of France?\n"));
		assertFalse(quizText.contains("Deleted question"));
		// The answers are shuffled: however they fall, the three are lettered a to c
		for (int i = 0; i < 8; i++) {
			// Each pass checks the current file and then writes it again with a fresh shuffle, so
			// eight layouts are checked. Whatever order Rome, Milan and Turin fall in, each line
			// is a tab, a letter from a to c, and one of the three.
			assertTrue(quizText, quizText.matches("(?s).*\n2\\. Capital of Italy\\?\n\ta\\. " + ITALY + "\n\tb\\. " + ITALY + "\n\tc\\. " + ITALY + "\n*"));
			new TxtExporter(edit).write(quizFile, storage("markScheme.txt"), "Capitals", false);
			quizText = FileUtility.readFileWithNewLines(quizFile);
		}
		String markScheme = FileUtility.readFileWithNewLines(new File(EXTERNAL_STORAGE, "Capitals mark scheme.txt"));
		// The text mark scheme lists the exact answer before the contained one, and the written
		// answer gets no line, so only two questions appear.
		assertEquals("Capitals\n\n1. Paris, paris\n2. Rome\n", markScheme);
	}

	@Test
	public void thePdfExportWritesTheQuizAndTheMarkScheme() throws Exception {
		quiz();
		Edit edit = openEditor("Capitals");
		menu(edit, R.string.exportAsPdf);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		File pdf = new File(EXTERNAL_STORAGE, "Capitals.pdf");
		File markScheme = new File(EXTERNAL_STORAGE, "Capitals mark scheme.pdf");
		// Both files are written in the background, and the test waits until each one opens as a
		// PDF with pages.
		waitFor(() -> hasPages(pdf) && hasPages(markScheme));

		// The texts the two writers print: numbered as printed, with no blank option
		List<String> quizTexts = new ArrayList<>(), markSchemeTexts = new ArrayList<>();
		// Overriding addText records every string the writer would print, instead of parsing the
		// PDF's contents.
		new QuizToCanvas(edit, new QuizPDFSettings(), "Capitals", storage("quiz.pdf")) {
			@Override
			public void addText(String text, int fontSize, int color) {
				quizTexts.add(text);
			}
		}.writeAll();
		new MarkSchemeOnCanvas(edit, new QuizPDFSettings(), "Capitals", storage("markScheme.pdf")) {
			@Override
			public void addText(String text, int fontSize, int color) {
				markSchemeTexts.add(text);
			}
		}.writeAll();
		// Index 2 is skipped here because the Italy options are printed as one text after their
		// question, while France and Spain add no option text.
		assertEquals(Arrays.asList("1. Capital of France?", "2. Capital of Italy?", "3. Capital of Spain?"),
				Arrays.asList(quizTexts.get(0), quizTexts.get(1), quizTexts.get(3)));
		// Options are lettered (a) to (c), each on its own line ending with a newline.
		assertTrue(quizTexts.get(2), quizTexts.get(2).matches("\\(a\\) " + ITALY + "\n\\(b\\) " + ITALY + "\n\\(c\\) " + ITALY + "\n"));
		// The PDF mark scheme labels each kind of answer: "contains" and then "matches exactly"
		// for France, the plain correct answer for Italy, and the exact answer for Spain.
		assertEquals(Arrays.asList("1. " + edit.getString(R.string.answerContains) + ": paris\n"
				+ edit.getString(R.string.answerMatchesExactly) + ": Paris", "2. Rome",
				"3. " + edit.getString(R.string.answerMatchesExactly) + ": Madrid"), markSchemeTexts);
	}

	@Test
	public void theReportOfATakenQuizIsWritten() throws Exception {
		QuizTest.everyType("Mixed");
		Activity summary = QuizTest.answerEveryType(QuizTest.takeQuiz(startApp(), "Mixed"));
		// A report that can't be written is not shared
		storage("sharing").delete();
		storage("sharing").createNewFile();
		click(summary, R.id.writeSummaryToFile);
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		String problem = summary.getString(R.string.oopsThereWasAProblem);
		waitFor(() -> problem.equals(ShadowToast.getTextOfLatestToast()));
		// That failure shows the problem toast and starts no activity.
		assertNull(shadowOf(summary).peekNextStartedActivity());
		click(summary, R.id.writeSummaryToFile);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// OK writes to QuizReports instead, which must end up holding exactly one PDF with pages.
		waitFor(() -> storage("QuizReports").listFiles().length == 1 && hasPages(storage("QuizReports").listFiles()[0]));
	}

	@Test
	public void pdfSettingsKeepTheirSizesThroughOkAndCancel() throws Exception {
		Activity activity = startApp();
		QuizPDFSettings[] result = new QuizPDFSettings[1];
		new PDFQuizSettingsDialog(activity) {
			@Override
			public void onOk(QuizPDFSettings settings) {
				result[0] = settings;
			}
		}.show(new QuizPDFSettings());
		// With default settings, the question font spinner starts at position 12, and OK hands
		// back the default question size.
		assertEquals(12, ((Spinner) dialog().findViewById(R.id.questionFontSizeSpinner)).getSelectedItemPosition());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(new QuizPDFSettings().getQuestionFontSize(), result[0].getQuestionFontSize());

		QuizReportPDFSettings[] report = new QuizReportPDFSettings[1];
		PDFReportSettingsDialog reportDialog = new PDFReportSettingsDialog(activity) {
			@Override
			public void onOk(QuizReportPDFSettings settings) {
				report[0] = settings;
			}
		};
		reportDialog.show(QuizReportPDFSettings.loadPrefs());
		assertEquals(12, ((Spinner) dialog().findViewById(R.id.quizReportFont)).getSelectedItemPosition());
		((Spinner) dialog().findViewById(R.id.pageSizeSpinner)).setSelection(1);
		((Spinner) dialog().findViewById(R.id.quizReportFont)).setSelection(20);
		// Cancel after changing the paper size and font must leave the saved font size at its
		// default.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		Thread.sleep(500); // settings are saved on a thread of their own
		assertEquals(new QuizReportPDFSettings().getFontSize(), QuizReportPDFSettings.loadPrefs().getFontSize());

		reportDialog = new PDFReportSettingsDialog(activity) {
			@Override
			public void onOk(QuizReportPDFSettings settings) {
				report[0] = settings;
			}
		};
		reportDialog.show(QuizReportPDFSettings.loadPrefs());
		((Spinner) dialog().findViewById(R.id.pageSizeSpinner)).setSelection(1);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// OK saves the new paper index, while the saved font size stays at its default.
		waitFor(() -> QuizReportPDFSettings.loadPrefs().getSelectedPaperIndex() == 1);
		assertEquals(new QuizReportPDFSettings().getFontSize(), QuizReportPDFSettings.loadPrefs().getFontSize());
	}
}
