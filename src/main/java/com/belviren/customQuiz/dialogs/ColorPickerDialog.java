/*
 * A color picker with an alpha slider and a brush size seek bar, built in the constructor and
 * attached to the builder. show installs OK and Cancel buttons, shows the dialog, and then loads
 * the current color and size into the widgets. OK passes the seek bar progress and the picked
 * color to the abstract onClose, and Cancel calls onCancel.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.view.ColorPickerView;

public abstract class ColorPickerDialog extends DialogBase {

	ColorPickerView picker;
	SeekBar size;
	RelativeLayout layout;
	public ColorPickerDialog(Context context) {
		super(context);
		setUpLayout();
	}
	
	public abstract void onClose(int size, int color);
	/**
	 * Hook for subclasses; by default cancelling does nothing.
	 */
	public void onCancel(){
		
	}
	
	private void setUpLayout(){
		
		picker = new ColorPickerView(context);
		layout = new RelativeLayout(context);
		size = new SeekBar(context);
		
		picker.setAlphaSliderVisible(true);
	    picker.setId(1);
		layout.setId(2);
		size.setId(3);
		
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

	    mainParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The seek bar sits below the picker, found through the picker's id 1.
		seekParams.addRule(RelativeLayout.BELOW, picker.getId());
	    layout.setLayoutParams(layoutParams);
		layout.addView(picker, mainParams);
		layout.addView(size, seekParams);
		
		b.setView(layout);
	}  
	
	public void show(int curBrushSize, int curColor){
		
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface d, int id) {
				
				//Save changes
				onClose(size.getProgress(), picker.getColor());
			}
		});
		
	    b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface d, int id) {

				//Don't save changes
				onCancel();
			}
		});
		
		b.show();
		// The values are applied after the dialog is shown. The seek bar's maximum is 100 and
		// progress is clamped to it, so a current brush size of 150 comes back from onClose as 100
		// unless the user moves the bar.
		picker.setColor(curColor);
		size.setMax(100);
		size.setProgress(curBrushSize);

	}
}
