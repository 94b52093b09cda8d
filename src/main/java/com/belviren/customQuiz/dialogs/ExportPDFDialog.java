/*
 * Exports a quiz as a PDF with an optional mark scheme, using the shared form with both the
 * mark-scheme row and the settings button turned on. The PDF settings are loaded from preferences
 * when the object is created, can be replaced through the settings button, and are saved again
 * whenever the dialog is dismissed. Export checks both target files, asks for confirmation before
 * overwriting, and ends in the abstract five-argument onOk with the current settings.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;

import java.io.File;

public abstract class ExportPDFDialog extends ExportTxtDialog {
	
	QuizPDFSettings quizPDFSettings=QuizPDFSettings.loadPrefs();
	
	public ExportPDFDialog(Context context) {
		super(context);
		super.setHtmlSettingsButtonEnabled(true);
		super.setMarkSchemeLayoutEnabled(true);
	}

	public void show(String quizName) {
		super.type=".pdf";
		super.quizName=quizName;
		super.name=quizName;
		b.setTitle(R.string.export);
		super.generateLayout(quizName,".pdf");
		b.setView(parentLayout);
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
		
		b.setShowListener(new DialogShowListener() {
			public void onShow(final AlertDialog d, DialogInterface dialog) {
				Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final File base = new File(basePathInput.getText().toString());
						final File pdf=new File(base+"/"+quizNameInput.getText().toString());
						final File markScheme=new File(base+"/"+markSchemeNameInput.getText().toString());
						// The checkbox state is read at click time, so an existing mark-scheme
						// file triggers the overwrite warning only when a mark scheme will
						// actually be written.
						final boolean exportingMarkScheme=exportMarkSchemeCheckBox.isChecked();
						ConfirmationDialog dialog=new ConfirmationDialog(context) {
							@Override
							public void onOk() {
								ExportPDFDialog.this.onOk(base.toString(), quizNameInput.getText().toString(), markSchemeNameInput.getText().toString(), exportingMarkScheme);
								d.dismiss();
							}
							@Override
							public void onNotOk() {}
						};
						if(pdf.exists()) {
							dialog.setTitle(R.string.fileAlreadyExistsWillBeOverwritten);
							dialog.setMessage(R.string.thisPdfFileAlreadyExists);
							dialog.show();
						}else if(markScheme.exists() && exportingMarkScheme) {
							dialog.setTitle(R.string.fileAlreadyExistsWillBeOverwritten);
							dialog.setMessage(R.string.thisPdfMarkSchemeAlreadyExists);
							dialog.show();
						}else {
							dialog.onOk();
						}
					}
				});
			}
		});
		b.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				QuizPDFSettings.savePrefs(quizPDFSettings);
			}
		});
		b.show();
	}

	@Override
	public void onSettingsButtonPressed() {
		PDFQuizSettingsDialog dialog = new PDFQuizSettingsDialog(context) {
			@Override
			public void onOk(QuizPDFSettings settings) {
				QuizPDFSettings.savePrefs(settings);
				// Keeping the new settings in the field means the next export and the save on
				// dismiss both use them.
				quizPDFSettings=settings;
			}
		};
		dialog.show(quizPDFSettings);
	}
	
	@Override
	public void onOk(String baseLocation, String quizName, String markSchemeName,boolean markScheme) {
		onOk(baseLocation,quizName,markSchemeName,markScheme,quizPDFSettings);
	}
	
	public abstract void onOk(String baseLocation, String quizName, String markSchemeName,boolean markScheme, QuizPDFSettings settings);
}
