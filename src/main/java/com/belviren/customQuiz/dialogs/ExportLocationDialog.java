/*
 * Asks for a folder and a file name for exporting a quiz with the fixed .quiz extension, and hands
 * the choice to the subclass. The inherited layout is built with the mark-scheme row and the
 * settings button turned off. The Share button dismisses the dialog and calls shareQuiz. Export
 * reaches startExporting only after the folder is found and the target file is not already there.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;

import java.io.File;

public abstract class ExportLocationDialog extends ExportLocationSuperclass {
	
	
	public ExportLocationDialog(Context context) {
		super(context);
		// generateLayout reads these flags, so they must be set here, before show builds the
		// layout.
		super.setHtmlSettingsButtonEnabled(false);
		super.setMarkSchemeLayoutEnabled(false);
	}

	public void show(String name) {
		b.setTitle(R.string.pleaseChooseANameAndADestination);
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User pressed the cancel button
			}
		});
		b.setPositiveButton(R.string.export, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
				//this is replaced later to allow prevention of an {instantly} dismissing dialog
			}
		});
		b.setNeutralButton(R.string.share, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int id) {
				dialogInterface.dismiss();
				shareQuiz();
			}
		});

		super.generateLayout(name,".quiz");
		
		b.setView(parentLayout);
		
		b.setShowListener(new DialogShowListener() {
			public void onShow(final AlertDialog d, DialogInterface dialog) {
				Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// On any failed check the dialog stays open and only shows a centred
						// toast. With an empty name the full path is the folder itself, which
						// exists, so the "already exists" toast is shown.
						File path = new File(basePathInput.getText().toString());
						if(path.exists()) {//path exists
							File fullFile=new File(basePathInput.getText().toString()+"/"+quizNameInput.getText().toString());
							if(fullFile.exists()) {//file exists
								Toast t = Toast.makeText(context, R.string.fileAlreadyExists, Toast.LENGTH_LONG);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();
							}else {//file doesn't exist
								startExporting(basePathInput.getText().toString(),quizNameInput.getText().toString());
								d.dismiss();
							}
						}else {//path doesn't exist 
							Toast t = Toast.makeText(context, R.string.pathNotFound, Toast.LENGTH_LONG);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						}
					}
				});
			}
		});
		
		b.show();
	}
	
	public abstract void startExporting(String basePath, String quizName);
	
	public abstract void shareQuiz();
	
	
}
