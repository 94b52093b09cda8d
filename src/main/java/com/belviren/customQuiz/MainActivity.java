/*
 * Runs the app's main menu. onCreate makes the storage root and each folder in STORAGE_FOLDERS,
 * runs the startup checks (TrailExpiryCheck, ServerCheck, the legacy Updater, the open counter and
 * BackupDeleter), then wires the six menu buttons. Several buttons go through a dialog whose
 * callback starts a quiz or opens Edit. onResume shows the resume button only while
 * Quiz.DEFAULT_QUIZ_SAVE_FILE exists.
 */
package com.belviren.customQuiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belviren.customQuiz.backup.BackupDeleter;
import com.belviren.customQuiz.backup.BackupManager;
import com.belviren.customQuiz.dialogs.EditQuizLoadDialog;
import com.belviren.customQuiz.dialogs.ImportDialog;
import com.belviren.customQuiz.dialogs.QuizLoadDialog;
import com.belviren.customQuiz.dialogs.QuizNameDialog;
import com.belviren.customQuiz.dialogs.RateAppDialog;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.legacy.Updater;
import com.belviren.customQuiz.questionCreation.Edit;
import com.belviren.customQuiz.quiz.Quiz;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.Rand;
import com.belviren.customQuiz.util.ServerCheck;
import com.belviren.customQuiz.util.TrailExpiryCheck;

import java.io.File;

/**
 * The main menu, where the app starts: take, resume, write, edit and import quizzes, and manage
 * backups. On start it makes the storage folders and runs the app's checks.
 */
public class MainActivity extends BaseActivity {

	/**
	 * The folders under the storage directory that the app writes to
	 */
	public static final String[] STORAGE_FOLDERS = {"data", "temp", "review", "sharing", "QuizReports", "backup", "sound"};

	/**
	 * The opening on which the user is asked to rate the app
	 */
	public static final int RATE_APP_OPENING = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		File root = FileUtility.getDefaultStorageDirectory();
		// mkdirs also makes missing parents and just returns false when the folder is already
		// there, so repeating this on every start changes nothing once the folders exist.
		root.mkdirs();
		for (String folder : STORAGE_FOLDERS)
			new File(root, folder).mkdirs();

		new TrailExpiryCheck(this).runCheckWithErrors();
		new ServerCheck(this).execute();
		if (new Updater(this).shouldUpdate())
			Updater.moveQuestions(this);
		// The count is raised before the test, so the rating dialog appears on the opening where
		// the count reaches 5; the test is equality, so openings with higher counts don't show it
		// again.
		settingsPrefs.incrementTimesOpened();
		if (settingsPrefs.getTimesOpened() == RATE_APP_OPENING)
			new RateAppDialog(this).show();
		new BackupDeleter(this).execute();

		findViewById(R.id.mainTakeQuiz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takeQuiz();
			}
		});
		findViewById(R.id.mainResumeQuiz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Quiz(context).executeAction(Quiz.ActionMode.RESUME_STATE);
			}
		});
		findViewById(R.id.mainNewQuiz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new QuizNameDialog(context) {
					@Override
					public void onOK(String name, View view) {
						// The name is recorded and the quiz's files are prepared before Edit opens
						// on it.
						settingsPrefs.addQuizName(name);
						new QuizPreferences(name, context).prepareFilesystem();
						edit(name);
					}
				}.show();
			}
		});
		findViewById(R.id.mainEditQuiz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new EditQuizLoadDialog(context) {
					@Override
					public void onOk(String quizName) {
						edit(quizName);
					}
				}.show();
			}
		});
		findViewById(R.id.mainImportQuiz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ImportDialog(context).show();
			}
		});
		findViewById(R.id.mainManageBackups).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, BackupManager.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Button resume = (Button) findViewById(R.id.mainResumeQuiz);
		// This is checked in onResume rather than onCreate because onResume also runs on each
		// return to this screen, so the button follows the save file whenever the user comes back
		// to the menu.
		resume.setVisibility(Quiz.DEFAULT_QUIZ_SAVE_FILE.exists() ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getParentLayoutID() {
		return R.id.mainLayout;
	}

	private void takeQuiz() {
		new QuizLoadDialog(this) {
			@Override
			public void onOK(String[] names, boolean shuffle) {
				// hasQuestions ORs the answer over every non-null name, so one quiz with questions
				// is enough. For example, {"A", null, "B"} with only B holding questions starts
				// the quiz with all three entries, while an empty array, or one where no quiz has
				// questions, only shows the no-questions dialog.
				boolean hasQuestions = false;
				for (String name : names) {
					if (name != null)
						hasQuestions |= new QuizPreferences(name, context).hasQuestions();
				}
				if (!hasQuestions) {
					new Rand().noQuestions(context).show();
					return;
				}
				Quiz quiz = new Quiz(context);
				quiz.setQuizNames(names);
				quiz.setShouldShuffle(shuffle);
				quiz.executeAction(Quiz.ActionMode.START_QUIZ);
			}
		}.show(getLayoutInflater());
	}

	private void edit(String quizName) {
		Intent intent = new Intent(context, Edit.class);
		// The "quizName" key is the one Edit.onCreate reads.
		intent.putExtra("quizName", quizName);
		startActivity(intent);
	}
}
