/*
 * Shows a list of strings with a title and reports the tapped item's index to the subclass's
 * onSelect.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.belviren.customQuiz.R;

public abstract class ListDialog extends DialogBase{
	

	public ListDialog(Context context) {
		super(context);
	}	

	

	/**
	 * The title argument is never set on the builder here.
	 */
	public void show(String[] items, int title){
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do nothing
				
			}
		});
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, 
                android.R.layout.select_dialog_item, items);
		
		// Tapping a row closes the dialog and passes its position in items, so 0 is the first
		// string.
		b.setAdapter(adapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface d, int which) {
				onSelect(which);
				
			}
		});
		b.show();
		
		
	}

	
	

public abstract void onSelect(int which);


}
