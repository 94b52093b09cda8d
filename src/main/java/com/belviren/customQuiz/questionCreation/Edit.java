/*
 * Edits one quiz, named by the "quizName" extra. onCreate loads its QuizPreferences and calls
 * refreshList, which fills the list with the questions not marked deleted and keeps
 * questionNumbers so that a row position can be turned back into a question number. A tap opens
 * the question's screen through openQuestion, a long press deletes it, and the add button calls
 * openQuestion with number 0 for a new question of the picked type. The options menu covers
 * settings, time limits, exports, sharing and deleting the quiz; back makes a backup when backups
 * are enabled and returns to the main menu.
 */
package com.belviren.customQuiz.questionCreation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.backup.Backup;
import com.belviren.customQuiz.dialogs.ConfirmationDialog;
import com.belviren.customQuiz.dialogs.ExportLocationDialog;
import com.belviren.customQuiz.dialogs.ExportPDFDialog;
import com.belviren.customQuiz.dialogs.ExportTxtDialog;
import com.belviren.customQuiz.dialogs.ListDialog;
import com.belviren.customQuiz.dialogs.QuizSettingsDialog;
import com.belviren.customQuiz.dialogs.TimeLimitDialog;
import com.belviren.customQuiz.exportLibrary.PDFExporter;
import com.belviren.customQuiz.exportLibrary.TxtExporter;
import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.MultipleChoice;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.MultipleChoicePicture;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.PictureQuestion;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.Standard;
import com.belviren.customQuiz.quzLibrary.Exporter;
import com.belviren.customQuiz.util.CallbackHandler;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor of one quiz (extra "quizName"): lists its questions, opens a question's screen on a
 * tap, deletes one on a long press, adds questions of each type, and offers the quiz's settings,
 * exports and deletion in its options menu.
 */
public class Edit extends BaseActivity {

	/**
	 * The question tags in the order of R.array.questionTypes
	 */
	public static final String[] QUESTION_TAGS = {Globals.standardQuestionTag,
			Globals.multipleChoiceQuestionTag, Globals.multipleChoicePictureQuestionTag,
			Globals.pictureQuestionTag, Globals.multipleChoiceV2Tag, Globals.writtenAnswerTag,
			Globals.flashcardStyleTag, Globals.drawingQuestion};

	/**
	 * Menu ids run upwards from Menu.FIRST; onCreateOptionsMenu adds items under these ids and
	 * onOptionsItemSelected switches on them, so both must use the same constants.
	 */
	private static final int MENU_SETTINGS = Menu.FIRST, MENU_TIME = Menu.FIRST + 1,
			MENU_EXPORT = Menu.FIRST + 2, MENU_EXPORT_TXT = Menu.FIRST + 3,
			MENU_EXPORT_PDF = Menu.FIRST + 4, MENU_DELETE = Menu.FIRST + 5;

	String quizName;
	QuizPreferences quizPreferences;
	/**
	 * Maps a row position to a question number and is rebuilt by refreshList; the two differ once
	 * a question is deleted. For example, with question 2 deleted out of 4, the rows hold 1, 3 and
	 * 4, and row 1 is question 3.
	 */
	List<Integer> questionNumbers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit);
		// Set by MainActivity.edit and CreationBaseActivity.toEdit.
		quizName = getIntent().getStringExtra("quizName");
		quizPreferences = new QuizPreferences(quizName, this);

		((TextView) findViewById(R.id.editQuizName)).setText(quizName);
		ListView list = (ListView) findViewById(R.id.editQuestionList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int number = questionNumbers.get(position);
				// Element 0 of the stored question is passed as the type tag, which picks the
				// screen.
				openQuestion(quizPreferences.loadQuestion(number)[0], number);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The number is captured before the dialog, so its callback deletes the question
				// by number rather than by a row position that refreshList may change.
				final int number = questionNumbers.get(position);
				new ListDialog(context) {
					@Override
					public void onSelect(int which) {
						quizPreferences.deleteQuestion(number);
						refreshList();
					}
				}.show(getResources().getStringArray(R.array.edit_menu), R.string.options);
				// Returning true marks the long press as handled, so the row's tap handler doesn't
				// also open the question.
				return true;
			}
		});
		((Button) findViewById(R.id.editAddQuestion)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ListDialog(context) {
					@Override
					public void onSelect(int which) {
						// which indexes QUESTION_TAGS, so that array must keep the order of
						// R.array.questionTypes; number 0 marks a new question.
						openQuestion(QUESTION_TAGS[which], 0);
					}
				}.show(getResources().getStringArray(R.array.questionTypes), R.string.addQuestion);
			}
		});
		refreshList();
	}

	@Override
	public int getParentLayoutID() {
		return R.id.editLayout;
	}

	/**
	 * Lists the questions that are not deleted, each with its text
	 */
	public void refreshList() {
		questionNumbers = new ArrayList<Integer>();
		List<String> rows = new ArrayList<String>();
		List<Integer> deleted = quizPreferences.getDeletedQuestionsAsList();
		// Numbers run from 1 to getNumberOfQuestions, and deleted ones are skipped rather than
		// renumbered, so each row keeps its question's real number.
		for (int i = 1; i <= quizPreferences.getNumberOfQuestions(); i++) {
			if (!deleted.contains(i)) {
				String[] question = quizPreferences.loadQuestion(i);
				questionNumbers.add(i);
				// Rows read "3. text", taking element 1 as the text; a stored question with fewer
				// than two elements shows just "3. ".
				rows.add(i + ". " + (question.length > 1 ? question[1] : ""));
			}
		}
		((ListView) findViewById(R.id.editQuestionList)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Opens the screen of a question type
	 *
	 * @param number the question to change, or 0 for a new one
	 */
	public void openQuestion(String tag, int number) {
		// Number 0 means a new question, which is given getNumberOfQuestions() + 1. For example,
		// with 5 counted questions the new one becomes question 6, while an edited question keeps
		// its own number.
		boolean isNew = number == 0;
		int newNumber = quizPreferences.getNumberOfQuestions() + 1;
		Intent intent;
		// The four older screens get the mode as a boolean "edit" extra, MultipleChoicePicture
		// gets a "type" of CREATE or EDIT, and the newer screens get "isNew".
		if (tag.equals(Globals.standardQuestionTag)) {
			intent = new Intent(this, Standard.class);
			intent.putExtra("edit", !isNew);
		} else if (tag.equals(Globals.multipleChoiceQuestionTag)) {
			intent = new Intent(this, MultipleChoice.class);
			intent.putExtra("edit", !isNew);
		} else if (tag.equals(Globals.multipleChoicePictureQuestionTag)) {
			intent = new Intent(this, MultipleChoicePicture.class);
			intent.putExtra("type", isNew ? MultipleChoicePicture.CREATE : MultipleChoicePicture.EDIT);
		} else if (tag.equals(Globals.pictureQuestionTag)) {
			intent = new Intent(this, PictureQuestion.class);
			intent.putExtra("edit", !isNew);
		} else {
			Class<?> screen = tag.equals(Globals.multipleChoiceV2Tag) ? MultipleChoiceV2.class
					: tag.equals(Globals.writtenAnswerTag) ? WrittenAnswer.class
					: tag.equals(Globals.flashcardStyleTag) ? FlashCardStyle.class
					: tag.equals(Globals.drawingQuestion) ? DrawingQuestion.class : null;
			// An unknown tag starts nothing.
			if (screen == null)
				return;
			intent = new Intent(this, screen);
			intent.putExtra("isNew", isNew);
		}
		// Every screen gets the quiz as "name" and the question as "number".
		intent.putExtra("name", quizName);
		intent.putExtra("number", isNew ? newNumber : number);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.quizSettings);
		menu.add(Menu.NONE, MENU_TIME, Menu.NONE, R.string.timePerQuestion);
		menu.add(Menu.NONE, MENU_EXPORT, Menu.NONE, R.string.export);
		menu.add(Menu.NONE, MENU_EXPORT_TXT, Menu.NONE, R.string.exportAsText);
		menu.add(Menu.NONE, MENU_EXPORT_PDF, Menu.NONE, R.string.exportAsPdf);
		menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.deleteQuiz);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true; any other id goes to the superclass.
		switch (item.getItemId()) {
			case MENU_SETTINGS:
				new QuizSettingsDialog(this).show(quizPreferences);
				return true;
			case MENU_TIME:
				new TimeLimitDialog(this).show(quizName);
				return true;
			case MENU_EXPORT:
				exportQuiz();
				return true;
			case MENU_EXPORT_TXT:
				new ExportTxtDialog(this) {
					@Override
					public void onOk(String baseLocation, String fileName, String markSchemeName, boolean exportMarkScheme) {
						// Failures while writing the text files are caught and reported through
						// showProblem.
						try {
							// Both the question file and the mark scheme file go under the chosen
							// base location.
							new TxtExporter(context).write(new File(baseLocation, fileName),
									new File(baseLocation, markSchemeName), quizName, exportMarkScheme);
						} catch (Exception e) {
							showProblem(e);
						}
					}
				}.show(quizName, ExportTxtDialog.TXT);
				return true;
			case MENU_EXPORT_PDF:
				new ExportPDFDialog(this) {
					@Override
					public void onOk(String baseLocation, String fileName, String markSchemeName, boolean markScheme, QuizPDFSettings settings) {
						new PDFExporter(context, quizName).export(new File(baseLocation, fileName),
								new File(baseLocation, markSchemeName), markScheme, settings);
					}
				}.show(quizName);
				return true;
			case MENU_DELETE:
				ConfirmationDialog confirmation = new ConfirmationDialog(this) {
					@Override
					public void onOk() {
						// The callback returns to the main menu once deleteQuizWithProgress calls
						// it.
						quizPreferences.deleteQuizWithProgress(new CallbackHandler() {
							@Override
							public void callback() {
								mainMenu();
							}
						});
					}

					@Override
					public void onNotOk() {
					}
				};
				confirmation.setTitle(R.string.deleteQuiz);
				confirmation.setMessage(R.string.thisActionIsIrreversible);
				confirmation.show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void exportQuiz() {
		new ExportLocationDialog(this) {
			@Override
			public void startExporting(String basePath, String fileName) {
				try {
					new Exporter(context).writeQuiz(basePath, fileName, quizName);
				} catch (Exception e) {
					showProblem(e);
				}
			}

			@Override
			public void shareQuiz() {
				// The "sharing" folder is one of MainActivity.STORAGE_FOLDERS, which are made at
				// start.
				File sharing = new File(FileUtility.getDefaultStorageDirectory(), "sharing");
				try {
					new Exporter(context).writeQuiz(sharing.toString(), quizName, quizName);
				} catch (Exception e) {
					showProblem(e);
					// Nothing is shared when writing fails.
					return;
				}
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("application/octet-stream");
				// The attached file is <quizName>.quiz in the sharing folder, the same name passed
				// to writeQuiz as its file name; the generic octet-stream type leaves the choice
				// of receiving app to the chooser.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharing, quizName + ".quiz")));
				startActivityForeign(Intent.createChooser(share, getString(R.string.share)));
			}
		}.show(quizName);
	}

	private void showProblem(Exception e) {
		// Logs the stack trace and tells the user with a long toast.
		e.printStackTrace();
		Toast.makeText(this, R.string.oopsThereWasAProblem, Toast.LENGTH_LONG).show();
	}

	/**
	 * Back goes to the main menu, backing the quiz up first when backups are on
	 */
	@Override
	public void onBackPressed() {
		// When backups are on, a Backup of this quiz is started before leaving for the main menu.
		if (settingsPrefs.areBackupsEnabled())
			new Backup(context, quizName).execute();
		mainMenu();
	}
}
