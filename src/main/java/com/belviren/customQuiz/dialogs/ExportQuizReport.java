/*
 * Lets the user save or share a PDF report of quiz results. show builds the shared form with the
 * settings button but no mark-scheme row, defaulting to a QuizReports folder and a timestamped
 * name. Export confirms any overwrite, calls the onOk hook and starts exportToPDF; Share writes a
 * copy to a sharing folder and sends it through an ACTION_SEND intent. exportToPDF shows a
 * progress dialog, runs QuizReportToPDF on a background thread question by question, and posts
 * progress text back through a Handler.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.pdf.QuizReportToPDF;
import com.belviren.customQuiz.pdf.settings.QuizReportPDFSettings;
import com.belviren.customQuiz.quiz.QuizGlobals;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExportQuizReport extends ExportLocationSuperclass {

	QuizReportPDFSettings pdfSettings;
	/**
	 * show reads this to decide whether to add a Cancel button, so setDismissable must be called
	 * before show.
	 */
	private boolean dismissable=true;
	
	public ExportQuizReport(Context context) {
		super(context);
		super.defaultBaseFile=new File(FileUtility.getDefaultStorageDirectory()+"/QuizReports");
		pdfSettings=QuizReportPDFSettings.loadPrefs();
		super.setHtmlSettingsButtonEnabled(true);
		super.setMarkSchemeLayoutEnabled(false);
	}
	
	/**
	 * Empty hook run just before the export starts; subclasses can override it to receive the
	 * chosen folder, file name and settings.
	 */
	public void onOk(File folderSelected, String fileName, QuizReportPDFSettings settings) {
		
	}
	
	public void show(QuizGlobals quizResults) {
		show(generateFileName(context,quizResults),quizResults);
	}
	
	public void show(String defaultFileName, final QuizGlobals quizResults) {
		
		
		
		super.generateLayout(defaultFileName, ".pdf");
		
		b.setTitle(R.string.selectDestinationFile);
		b.setView(parentLayout);
		b.setPositiveButton(R.string.export, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int id) {
				
			}
		});
		if(dismissable) {
			b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int id) {}
			});
		}
		b.setNeutralButton(R.string.shareReport, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int id) {}
		});
		super.b.setShowListener(new DialogShowListener() {
			public void onShow(final AlertDialog d, DialogInterface dialog) {
				Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ConfirmationDialog confirmationDialog = new ConfirmationDialog(context) {
							@Override
							public void onOk() {
								ExportQuizReport.this.onOk(new File(basePathInput.getText().toString()),quizNameInput.getText().toString(),pdfSettings);
								exportToPDF(context, new File(basePathInput.getText().toString()+"/"+quizNameInput.getText().toString()), pdfSettings, quizResults);
								// The dialog is dismissed as soon as the export thread is started,
								// not when the PDF has been written; exportToPDF's own dialog
								// shows the progress.
								d.dismiss();
							}
							@Override
							public void onNotOk() {}
						};
						File selectedFile = new File(basePathInput.getText().toString()+"/"+quizNameInput.getText().toString());
						if(selectedFile.exists()) {
							confirmationDialog.setTitle(R.string.fileAlreadyExistsWillBeOverwritten);
							confirmationDialog.show();
						}else {
							confirmationDialog.onOk();
						}
					}
				});
				final Button neutralButton = d.getButton(AlertDialog.BUTTON_NEUTRAL);
				neutralButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shareReport(context, pdfSettings, quizResults, quizNameInput.getText().toString());
						d.dismiss();
					}
				});
			}
		});
		b.show();
	}
	
	public void setDismissable(boolean dismissable) {
		this.dismissable=dismissable;
		// Also sets the builder's cancelable flag, overriding the false set in the superclass
		// constructor.
		super.b.setCancelable(dismissable);
	}
	
	@Override
	public void onSettingsButtonPressed() {
		PDFReportSettingsDialog dialog = new PDFReportSettingsDialog(context) {
			@Override
			public void onOk(QuizReportPDFSettings settings) {
				QuizReportPDFSettings.savePrefs(settings);
				pdfSettings=settings;
			}
		};
		dialog.show(pdfSettings);
	}
	
	public static String generateFileName(Context context, QuizGlobals quizResults) {
		// The name is the quiz-report string, then the quiz names joined by ", " in brackets, then
		// a timestamp in year month day-hour:minute form; for quizzes A and B it reads as the
		// report string, "(A, B)", then the time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd-HH:mm");
		String formatedDate = sdf.format(new Date());
		String quizReport = context.getResources().getString(R.string.quizReport);
		String quizzes = TextUtils.join(", ", quizResults.quizNames);
		return quizReport+" ("+quizzes+") "+formatedDate;
	}
	
	public static void shareReport(final Context context, final QuizReportPDFSettings settings, final QuizGlobals quizResults, final String fileName) {
		// The shared copy goes under a sharing folder in default storage, not the folder typed in
		// the form. The send intent is built only after the PDF has been written successfully.
		final File sharingReport = new File(FileUtility.getDefaultStorageDirectory()+"/sharing/"+fileName);
		exportToPDF(context, sharingReport, settings, quizResults, new FinishedListener() {
			@Override
			public void finished() {
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.setType("application/pdf");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharingReport));
				((BaseActivity) context).startActivityForeign(sharingIntent);
			}
		});
	}
	
	public static void exportToPDF(final Context context, final File destinationFile, final QuizReportPDFSettings settings, final QuizGlobals quizResults) {
		// Overload for plain saving: the callback does nothing.
		exportToPDF(context, destinationFile, settings, quizResults, new FinishedListener() {
			@Override
			public void finished() {
			
			}
		});
	}
	
	public static void exportToPDF(final Context context, final File destinationFile, final QuizReportPDFSettings settings, final QuizGlobals quizResults, final FinishedListener callback) {
		final Resources res = context.getResources();
		final StyledProgressDialog dialog = new StyledProgressDialog(context);		
		dialog.show();
		
		// The Handler is created on the calling thread, so the progress and error updates posted
		// to it run there rather than on the export thread; the calling thread therefore needs a
		// Looper.
		final Handler handler = new Handler();
		Thread exportThread = new Thread (new Runnable() {
			@Override
			public void run() {
				final QuizReportToPDF toPDF = new QuizReportToPDF(context, settings, destinationFile);
				toPDF.prepare(quizResults);
				
				final int totalQuestions = toPDF.getTotalQuestions();
				
				// Each writeNext call is followed by a posted progress update, so with 10
				// questions the message moves through values like (3/10) up to (10/10). Because
				// the count is read when the posted runnable runs, it can show a later value than
				// the step that posted it.
				while(! toPDF.isFinished()) {
					toPDF.writeNext();
					handler.post(new Runnable() {
						@Override
						public void run() {
							int currentQuestions=toPDF.getCurrentQuestionNumber();
							String message = res.getString(R.string.processingQuestion);
							dialog.setMessage(message+" ("+Integer.toString(currentQuestions)+"/"+Integer.toString(totalQuestions)+")" );
						}	
					});
				}
				try {
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.setMessage(res.getString(R.string.writingPdf)+destinationFile.getName()+")");
						}
					});
					toPDF.finish();
				} catch (IOException e) {
					e.printStackTrace();
					// The file is missing or broken: the problem is shown and the callback not run.
					dialog.dismiss();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, R.string.oopsThereWasAProblem, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				dialog.dismiss();
				// The callback runs on the export thread, and only after finish has completed
				// without an IOException.
				callback.finished();
			}
		});
		exportThread.start();
	}
	
	/**
	 * Notified once the PDF has been fully written.
	 */
	public static interface FinishedListener {
		public void finished();
	}
}
