/*
 * Abstract base for a quiz editing dialog whose onShow adds a Cancel and an Options button with
 * empty handlers to the builder. It does not show the dialog itself, and it does not call onOk.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;

public abstract class EditQuizDialog extends DialogBase{

	public EditQuizDialog(Context context) {
		super(context);
	}
	
	abstract void onOk(String name);
	
	public void onShow(){
		
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface c, int id) {

			}
		});	
		b.setNeutralButton(R.string.options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {

			}
		});
	}
}
