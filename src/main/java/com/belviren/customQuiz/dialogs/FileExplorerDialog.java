/*
 * Lets the user browse from a starting directory to a file with one of the given extensions, then
 * passes the chosen file to the subclass's onSelect. show creates and shows the dialog first, and
 * only then points the FileOpenView's list at the current directory, sets its extensions and
 * refreshes it. A chosen png or jpg under the size limit must be confirmed in a preview before
 * onSelect runs; a larger one brings up an error and leaves the browser open; any other file is
 * passed on at once and the browser closes.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.view.fileListView.FileListView;
import com.belviren.customQuiz.view.fileListView.FileOpenView;

import java.io.File;
import java.util.List;

public abstract class FileExplorerDialog extends DialogBase{
	FileOpenView fileOpenView;
	
	String[] fileTypes; 
	
	ArrayAdapter<String> adapter; 
	
	/**
	 * Starting directory for the browser, which defaults to the external storage root; show reads
	 * it, so setDefaultFile must be called before show to have any effect.
	 */
	File currentFile = Environment.getExternalStorageDirectory();
	
	/**
	 * Compared against File.length, so the unit is bytes.
	 */
	public static final long MAX_FILE_SIZE = 10000000;
	
	List<Integer> ids;
	
	
	public FileExplorerDialog(Context context) {
		super(context);
	
		
	}
	public void setDefaultFile(File defaultDir){
		// A path that is missing or is a plain file is ignored, and the previous starting
		// directory is kept.
		if ((defaultDir.exists()) && (defaultDir.isDirectory())){
			currentFile = defaultDir;
		}
	}
	
	public void show(String[] fileTypes, int title){
		fileOpenView = new FileOpenView(context);

		
		this.fileTypes = fileTypes;
		
		
		
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do Nothing
				
			}
		});
		
		b.setView(fileOpenView);
		b.setTitle(title);
		
		
		adapter = new ArrayAdapter<String>(context,  
                android.R.layout.select_dialog_item);

		// Kept in a final local so the selection listener can close the browser once a file has
		// been accepted.
		final AlertDialog d = b.create();

		d.show(); 

		fileOpenView.setSearchEnabled(false);
		
		fileOpenView.listView.baseDirectory = currentFile;

		fileOpenView.listView.setExtensions(fileTypes);
		
		fileOpenView.listView.refresh();
		
		fileOpenView.setFileSelectedListener(new FileListView.FileSelectListener() {
			
			@Override
			public void fileSelected(final File file) {
				if ((file.toString().endsWith("png")) || (file.toString().endsWith("jpg"))){
					// The test is strictly less than, so an image of 9,999,999 bytes is previewed
					// and one of exactly 10,000,000 bytes gets the error.
					if (file.length() < MAX_FILE_SIZE){
						PictureVerifyDialog verifyDialog = new PictureVerifyDialog(context) {
							
							@Override
							public void onReject() {
								//Do nothing
								
							}
							
							@Override
							public void onAccept() {
								onSelect(file);
								// Closes the browser only after the preview is accepted; rejecting
								// the preview leaves the browser open for another pick.
								d.dismiss();
								
							}
						};
						verifyDialog.show(file);
						
					
						
					}
					else{
						//Display error about file being too large
						ErrorDialog errorDialog = new ErrorDialog(context, R.string.imageTooLarge, R.string.imageTooLargeMessage);
						errorDialog.show();
					}
				}
				else{
					onSelect(file);
					d.dismiss();
				}
				
			}
		});
	
	}
	
	public abstract void onSelect(File file); 
	
}
