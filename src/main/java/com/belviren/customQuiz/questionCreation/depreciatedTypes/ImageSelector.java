/*
 * Lets the user pick a .jpg or .png file and hands it to MultipleChoicePicture as Base64 in
 * Globals.encodedImage. The dialog opens at the last picture folder, and a pick stores that file's
 * folder for next time. Both a pick and the back key go through back(), which restarts
 * MultipleChoicePicture in RETURN mode with this screen's name and number.
 */
package com.belviren.customQuiz.questionCreation.depreciatedTypes;

import android.content.Intent;
import android.os.Bundle;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.FileExplorerDialog;
import com.belviren.customQuiz.util.Base64Extractor;

import java.io.File;

/**
 * Picks a picture file for a {@link MultipleChoicePicture} question: the picture goes back as
 * Base64 in {@link Globals#encodedImage} ("NO IMAGE" when none was picked).
 */
public class ImageSelector extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset first, so backing out without a pick returns "NO IMAGE" rather than an earlier
		// picture.
		Globals.encodedImage = "NO IMAGE";
		FileExplorerDialog dialog = new FileExplorerDialog(this) {
			@Override
			public void onSelect(File file) {
				settingsPrefs.setLastPictureDirectory(file.getParentFile());
				Globals.encodedImage = new Base64Extractor().convert(file, 90);
				back();
			}
		};
		dialog.setDefaultFile(settingsPrefs.getLastPictureDirectory());
		dialog.show(new String[]{".jpg", ".png"}, R.string.pickAnImage);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		Intent intent = new Intent(this, MultipleChoicePicture.class);
		intent.putExtra("type", MultipleChoicePicture.RETURN);
		intent.putExtra("name", getIntent().getStringExtra("name"));
		// Passed through unchanged; it is 0 when the extra is missing.
		intent.putExtra("number", getIntent().getIntExtra("number", 0));
		startActivity(intent, SlideDirection.LEFT);
		finish();
	}
}
