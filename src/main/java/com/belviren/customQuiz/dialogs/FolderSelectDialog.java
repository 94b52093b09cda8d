/*
 * Shows a directory-only browser that starts at a given folder and reports a folder to the
 * subclass's folderSelected. A folder can be reported in two ways: tapping it in the list closes
 * the dialog and reports that folder, while the select-folder button reports whichever directory
 * the list is showing at that moment.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.view.fileListView.FileListView;
import com.belviren.customQuiz.view.fileListView.FileOpenView;

import java.io.File;

public abstract class FolderSelectDialog extends DialogBase  {
	FileOpenView fileOpenView;
		
	public FolderSelectDialog(Context context) {
		super(context);
		
		// The view is built once per dialog object, so its folder-select and search settings are
		// fixed here, before show adds it to the dialog.
		fileOpenView = new FileOpenView(context);
		fileOpenView.setFolderSelectEnabled(true);
		fileOpenView.setSearchEnabled(false);

	}

	

	

	public void show(final File baseFile){
		
		

		b.setTitle(R.string.selectFolder);


		b.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do Nothing
				
			}
		});
		b.setNegativeButton(R.string.selectFolder, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reports the directory being browsed, not an item from the list.
				folderSelected(fileOpenView.listView.baseDirectory);
				
				
			}
		});
		
		
		b.setView(fileOpenView);

		
		AlertDialog d = b.show();
		
		// Hides the view's own folder-select control, since the dialog's button does that job, and
		// restricts the list to directories.
		fileOpenView.folderSelect.setVisibility(View.GONE);
		fileOpenView.listView.setDirectoriesOnly(true);
		
		fileOpenView.listView.baseDirectory = baseFile;
		fileOpenView.listView.refresh();
		
		final AlertDialog fd = d;
		fileOpenView.setFileSelectedListener(new FileListView.FileSelectListener() {
			
			@Override
			public void fileSelected(File selected) {
				// Closes the dialog before reporting, so folderSelected runs with the browser
				// already gone.
				fd.dismiss();
				folderSelected(selected);
				
			}
		});
		
	} 
	

	
	public abstract void folderSelected(File baseFile);
}
