/*
 * Shows one bitmap in a cancellable dialog with a close button.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belviren.customQuiz.R;

public class ImageDialog extends DialogBase {

	public ImageDialog(Context context) {
		super(context);
		
	}
	
	/**
	 * Creates a new dialog for each call, so the builder is never reused between images.
	 */
	public static void show(Context context, Bitmap image){
		ImageDialog d = new ImageDialog(context);
		d.show(image);
	}
	
	
	public void show(Bitmap image){
		
		ImageView view = new ImageView(context);
		view.setImageBitmap(image);
		b.setView(view);
		b.setCancelable(true);
		b.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do nothing
				
			}
		});
		
		b.show();
		
	}

}
