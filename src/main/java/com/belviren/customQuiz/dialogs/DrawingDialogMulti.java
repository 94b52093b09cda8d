/*
 * A full-screen, non-cancelable dialog that hosts a MultiDrawView saving into the given storage
 * directory. The view's own save, cancel and navigation controls are turned off, so the dialog's
 * Save button is the only way out. Save passes the view's bitmap list to the abstract onSave and
 * closes the dialog. drawView is created in show, so setBitmapList works only after show.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.view.MultiDrawView;
import com.braritia.fileList.BitmapList;

import java.io.File;

public abstract class DrawingDialogMulti extends DialogBase {
	
	MultiDrawView drawView;
	private File storageDir;
	

	public DrawingDialogMulti(Context context, File storageDir) {
		
		super(context);
		this.storageDir = storageDir;
	}

	public void show(){

		//Set up content view
		b.setCancelable(false);
		
		b.setShowListener(new DialogShowListener(){
			
			/* (non-Javadoc)
			 * @see com.belviren.customQuiz.dialogs.builders.DialogShowListener#onShow(android.app.AlertDialog, android.content.DialogInterface)
			 */
			@Override
			public void onShow(final AlertDialog d, DialogInterface di) {
			
			}	
		});
				
		drawView = new MultiDrawView(context);
		drawView.setStorageDir(storageDir);
		// With these controls disabled and the dialog not cancelable, the positive button is the
		// single exit.
		drawView.setSaveCancelButtonsEnabled(false);
		drawView.setNavigationEnabled(false);

		b.setShowListener(new DialogShowListener(){
			
			/* (non-Javadoc)
			 * @see com.belviren.customQuiz.dialogs.builders.DialogShowListener#onShow(android.app.AlertDialog, android.content.DialogInterface)
			 */
			@Override
			public void onShow(final AlertDialog d, DialogInterface di) {
				
				// Here b is the positive Button, which shadows the builder field of the same name.
				Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View s) {
						
					
						onSave(drawView.getBitmapList());
						d.dismiss();
					}
				});	
			}	
		});
		
		// The builder needs a listener to create the positive button; the show listener then
		// replaces its click behaviour.
		b.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
			}
		});
		
		b.setView(drawView);
		final AlertDialog d = b.create();
		
		
		// The same sizing as in the single drawing dialog: copy the attributes, show, set the size
		// to fill the parent, and show again.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(d.getWindow().getAttributes());
		d.show();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		d.getWindow().setAttributes(lp);
		d.show();

	}
	
	public void setBitmapList(BitmapList bitmapList){
		
		// drawView is null until show runs, so this must follow show.
		drawView.setBitmapList(bitmapList);
	}
	
	public abstract void onSave(BitmapList result);
}
