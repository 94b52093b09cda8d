package com.belviren.customQuiz.questionCreation.depreciatedTypes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.AdditionalInformationDialog;
import com.belviren.customQuiz.dialogs.ExplanationEditDialog;
import com.belviren.customQuiz.dialogs.FontChangeDialog;
import com.belviren.customQuiz.dialogs.QuestionTimeLimitDialog;
import com.belviren.customQuiz.dialogs.RecordingDialog;
import com.belviren.customQuiz.dialogs.VideoDialog;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.questionCreation.Edit;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import java.io.File;

/**
 * Base of every question-editing screen: holds the quiz and the question number, the question's
 * picture, audio and video files, the way back to {@link Edit}, and an options menu with the
 * question's extras (explanation, time limit, hint, video, audio and font sizes).
 */
public class CreationBaseActivity extends BaseActivity {

	public QuizPreferences quizPreferences;
	public boolean create;

	private String name;
	private int number;

	/**
	 * Must stay distinct: onOptionsItemSelected switches on these ids.
	 */
	private static final int MENU_EXPLANATION = Menu.FIRST, MENU_TIME_LIMIT = Menu.FIRST + 1,
			MENU_HINT = Menu.FIRST + 2, MENU_VIDEO = Menu.FIRST + 3, MENU_AUDIO = Menu.FIRST + 4,
			MENU_FONT = Menu.FIRST + 5;

	/**
	 * Sets the quiz this question belongs to and opens its preferences
	 */
	public void setName(String name) {
		this.name = name;
		// Every file and question method below uses quizPreferences, so setName must come before
		// them.
		quizPreferences = new QuizPreferences(name, this);
	}

	public String getName() {
		return name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Goes back to the quiz's {@link Edit} screen, closing the screens above it
	 */
	public void toEdit() {
		Intent intent = new Intent(this, Edit.class);
		intent.putExtra("quizName", getName());
		// Reuses an Edit already in the back stack and closes the screens above it. finish also
		// closes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent, SlideDirection.LEFT);
		finish();
	}

	public File getPictureFile() {
		// The picture, audio and video files are per question number, so setNumber must come
		// first.
		return quizPreferences.NORMAL.getPictureAt(getNumber());
	}

	public boolean hasPicture() {
		return getPictureFile().exists();
	}

	public Bitmap loadPicture() {
		return new Base64Extractor().convert(getPictureFile());
	}

	public void deletePicture() {
		getPictureFile().delete();
	}

	/**
	 * A question counts as new while the quiz holds nothing at this number.
	 */
	public boolean isNew() {
		return !quizPreferences.hasQuestion(getNumber());
	}

	public File getAudioFile() {
		return quizPreferences.NORMAL.getAudioAt(getNumber());
	}

	public File getVideoFile() {
		return quizPreferences.NORMAL.getVideoAt(getNumber());
	}

	/**
	 * Default for screens that track no changes.
	 */
	public boolean hasChanged() {
		return false;
	}

	public void showFontChangeDialog() {
		new FontChangeDialog(this).show(getName(), getNumber());
	}

	/**
	 * Wires the delete button of the question picture, where the layout has one
	 */
	public void resetOnClickListeners() {
		// Layouts without a question picture give null and are left alone.
		DeleteImageView picture = (DeleteImageView) findViewById(R.id.questionImageView);
		if (picture != null) {
			picture.setOnDeleteClickedListener(new DeleteImageView.DeleteClickedListener() {
				@Override
				public void onDeleteClicked() {
					deletePicture();
				}
			});
		}
	}

	/**
	 * Defaults for subclasses: no fields to store, always valid, and no action on save or cancel.
	 */
	public String[] asString() {
		return new String[0];
	}

	public boolean verify() {
		return true;
	}

	public void onSave() {
	}

	public void onCancel() {
	}

	/**
	 * Continues MENU_AUDIO once the microphone is allowed.
	 */
	@Override
	public void onAudioPermissionsGranted() {
		showRecordingDialog();
	}

	/**
	 * Shows the dialog that records the question's audio
	 */
	public void showRecordingDialog() {
		// Records straight to the question's audio file, so OK needs no further step.
		new RecordingDialog(this) {
			@Override
			public void onOk() {
			}
		}.show(R.string.audio, getAudioFile().toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_EXPLANATION, Menu.NONE, R.string.explanation);
		menu.add(Menu.NONE, MENU_TIME_LIMIT, Menu.NONE, R.string.setQuestionTimeLimit);
		menu.add(Menu.NONE, MENU_HINT, Menu.NONE, R.string.addAdditionalInfo);
		menu.add(Menu.NONE, MENU_VIDEO, Menu.NONE, R.string.videoClip);
		menu.add(Menu.NONE, MENU_AUDIO, Menu.NONE, R.string.audio);
		menu.add(Menu.NONE, MENU_FONT, Menu.NONE, R.string.changeFontSize);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_EXPLANATION:
				new ExplanationEditDialog(this, getName(), getNumber()).show();
				return true;
			case MENU_TIME_LIMIT:
				new QuestionTimeLimitDialog(this).show(getName(), getNumber());
				return true;
			case MENU_HINT:
				new AdditionalInformationDialog(this, getName(), getNumber()).show(AdditionalInformationDialog.Mode.ENTER);
				return true;
			case MENU_VIDEO:
				new VideoDialog(this).show(getVideoFile(), VideoDialog.Mode.CREATION);
				return true;
			case MENU_AUDIO:
				// Recording needs the microphone: without it, ask first and open the dialog once
				// it is granted.
				if (hasAudioPermission())
					showRecordingDialog();
				else
					requestAudioPermissions();
				return true;
			case MENU_FONT:
				showFontChangeDialog();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
