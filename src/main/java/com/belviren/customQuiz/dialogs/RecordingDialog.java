/*
 * Plays back a recording in an AudioView inside a dialog that can't be cancelled, and calls onOk()
 * when Done is pressed. The view is released on Done and again whenever the dialog is dismissed.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.view.AudioView;

import java.io.File;

/**
 * Displays a dialog allowing the user to view the recording that they just made.
 */
public abstract class RecordingDialog extends DialogBase {

	AudioView audioView;
	public RecordingDialog(Context context) {
		super(context);
	}
	
	public abstract void onOk();
	
	public void show(int title, String file)
	{
		b.setTitle(title);
		
		b.setCancelable(false);
		b.setPositiveButton(R.string.done,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
				}
	
			});
		
		
		audioView = new AudioView(context,new File(file));
		b.setView(audioView);	
		b.setPositiveButton(R.string.done,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				audioView.release();	
				onOk();
			}
	
		});
		
		// The dialog is created here instead of through b.show(), so the dismiss listener can be
		// attached to the AlertDialog before it appears.
		AlertDialog d = b.create();
		//Release the audio view when the dialog is dismissed.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				audioView.release();
			}

        });
		
		d.show();
	}
}
