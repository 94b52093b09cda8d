/*
 * Imports a quiz file in three steps. A browser limited to .quiz files picks the file. A name
 * dialog, prefilled from the file name, asks what to call the quiz. importQuiz then runs the
 * Importer on a background thread behind a progress dialog. The browser closes as soon as the name
 * dialog appears, and the outcome comes back to the UI thread through a Handler.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.quzLibrary.Importer;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.view.fileListView.FileListView;
import com.belviren.customQuiz.view.fileListView.FileOpenView;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;

public class ImportDialog extends DialogBase {
	FileOpenView fileOpenView;

	public ImportDialog(Context context) {
		super(context);
		
	}
	

	public void show(){
		fileOpenView = new FileOpenView(context);
		
		
		b.setCancelable(false);
		b.setTitle(R.string.selectAFile);
		
		b.setView(fileOpenView);
		
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do Nothing
				
			}
		});
		
		final AlertDialog d = b.show();
		
		// List settings are applied after the dialog is shown, and the refresh is needed to load
		// entries with the .quiz filter.
		fileOpenView.listView.setExtensions(new String[] {".quiz"});
		fileOpenView.setSearchEnabled(false);
		fileOpenView.listView.refresh();
		
		
		fileOpenView.setFileSelectedListener(new FileListView.FileSelectListener() {
			
			@Override
			public void fileSelected(final File selected) {
				final QuizNameDialog nameDialog = new QuizNameDialog(context) {
					
					@Override
					public void onOK(String quizName, View v) {
						// Hides the keyboard using the window token of the name dialog's view
						// before the import starts.
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						importQuiz(selected, quizName);
						
					}
				};
				nameDialog.setDefaultName(FileUtility.removeFileExtension(selected.getName()));
				nameDialog.show();
				// The browser closes right after the name dialog opens, so cancelling the name
				// dialog ends the import flow.
				d.dismiss();
				
			}
		});

	}
	

	
	public void importQuiz(final File selectedFile, final String quizName){
		final Resources r = this.context.getResources();
		
		
		
		final StyledProgressDialog dialog = new StyledProgressDialog(context);

    	dialog.setTitle(R.string.importing);
    	dialog.setMessage(r.getString(R.string.thisMayTakeAWhile));
    	dialog.show();
    	
		//Setup handler for threaded import
		final Handler handler = new Handler() { 
		    public void handleMessage(Message msg) {
		    		dialog.dismiss();
		    		// Message 1 tells of a failed import.
		    		if (msg.what == 1) {
		    			Toast.makeText(context, R.string.oopsThereWasAProblem, Toast.LENGTH_LONG).show();
		    		}
		    }
		};
		
		Thread importThread = new Thread() {

		    public void run() {
		    	
		    		// Import failures send message 1. A message is always sent, so the progress
		    		// dialog always closes.
		    		int result = 0;
		    		// Only IOException and ZipException are caught here.
		    		try {
							Importer.importQuiz(selectedFile, context, quizName);
					} catch (IOException e) {
							e.printStackTrace();
							result = 1;
					} catch (ZipException e) {
							e.printStackTrace();
							result = 1;
					}
		        	
		            handler.sendEmptyMessage(result);
		    }
		};
		importThread.start();
		

	}
	
}
