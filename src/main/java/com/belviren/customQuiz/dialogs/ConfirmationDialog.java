/*
 * A yes/no dialog whose title, message and button labels are resource ids that can be set before
 * show. A title or message left at 0 is left out of the dialog. The negative button calls onNotOk
 * and the positive button calls onOk.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;

public abstract class ConfirmationDialog extends DialogBase{

	/**
	 * 0 means unset; show then leaves the title or message out.
	 */
	int title = 0;
	int message = 0;
	int positiveButtonText = R.string.ok;
	int negativeButtonText = R.string.cancel;
	
	public ConfirmationDialog(Context c) {
		super(c);
	}

	public abstract void onOk();
	public abstract void onNotOk();
	
	/**
	 * The setters take effect only if they are called before this method, because the fields are
	 * read only here.
	 */
	public void show(){
		
		if(title != 0)
			b.setTitle(title);
		if(message != 0)
			b.setMessage(message);
		
		b.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface d, int which) {
				// Only this button calls onNotOk; closing the dialog without using a button calls
				// neither callback.
				onNotOk();
			}
		});
	
		b.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface d, int id) {
				onOk();
			}
		});
		
		b.show();
	}
	
	public void setTitle(int titleId){

		title = titleId;
	}
	
	public void setMessage(int messageId){
		
		message = messageId;
	}
	
	public void setNegativeButtonText(int text){
		
		negativeButtonText = text;
	}
	
	public void setPositiveButtonText(int text){
		
		positiveButtonText = text;
	}
}
