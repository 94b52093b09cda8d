package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.belviren.customQuiz.R;

/**
 * Show a dialog box with an error
 *
 */

public class ErrorDialog extends DialogBase{

	/**
	 * Constructor with R.int info
	 * 
	 * @param context
	 * @param title
	 */
	public ErrorDialog(Context context, int title) {
		
		super(context);
		
		b.setTitle(title);
	}
	
	/**
	 * Constuctore with String info
	 * @param title
	 */
	public ErrorDialog(Context context, String title){
		
		super(context);
		b.setTitle(title);
	}
	
	/**
	 * Constuctore with R.int info and a message
	 * @param title
	 * @param message
	 */
	public ErrorDialog(Context context, int title, int message){
		
		super(context);
		
		// The resource ids are turned into strings so both constructors with a message can share
		// init.
		Resources res = context.getResources();
		init(res.getString(title), res.getString(message));
	}
	
	/**
	 * Constuctore with String info and a message
	 * @param title
	 * @param message
	 */
	public ErrorDialog(Context context, String title, String message){
		
		super(context);
		init(title, message);
	}
	
	/**
	 * The initiation code common to multiple constuctors
	 * @param title
	 * @param message
	 */
	private void init(String title, String message){
		
		b.setTitle(title);
		b.setMessage(message);
	}
	
	/**
	 * Show the AlertDialog
	 */
	public void show(){
		
		// OK is the only button and just closes the dialog.
		b.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
				//Do nothing, we cancelled
			}
		});
		
		b.show();
	}
	
}
