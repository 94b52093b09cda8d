/*
 * Asks whether to save changes and calls onSave() or onDontSave() for the two buttons. The button
 * labels come from the public fields, which callers may change before show().
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;

/**
 * A confirmation dialog displaying the options to save changes or not.
 */
public abstract class SaveChangesDialog extends DialogBase {

	public int negativeButtonText = R.string.cancel;
	public int positiveButtonText = R.string.save;
	
	public abstract void onSave();

	public abstract void onDontSave();

	public SaveChangesDialog(Context context) {
		super(context);
	}

	public void show(int message) {
		b.setTitle(R.string.saveChanges);
		b.setMessage(message);

		// The label fields are read only at this point, so changing them after show() does not
		// alter the visible dialog.
		b.setPositiveButton(positiveButtonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onSave();
					}
				});

		b.setNegativeButton(negativeButtonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onDontSave();
					}
				});

		b.show();
	}
}
