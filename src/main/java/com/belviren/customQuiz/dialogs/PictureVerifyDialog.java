/*
 * Shows a picture file with its name as the title and asks the user to accept or reject it. The
 * image is decoded with Drawable.createFromPath and set as the dialog's only view. The tick button
 * calls onAccept and the cross button calls onReject, both left to subclasses. A show listener
 * styles the two buttons in green and red.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;

import java.io.File;

public abstract class PictureVerifyDialog extends DialogBase {
	public PictureVerifyDialog(Context context) {
		super(context);
	}
	
	public void show(File pictureFile){
		b.setTitle(pictureFile.getName());
		
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        Drawable pictureImage = Drawable.createFromPath(pictureFile.toString());
        image.setImageDrawable(pictureImage);
        b.setView(image);
        
        b.setNegativeButton(R.string.cross, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            	onReject();
            }
        });
        b.setPositiveButton(R.string.tick, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            	onAccept();
            }
        });

        // Buttons exist only once the dialog is shown, so they are styled in the show listener and
        // not before.
        b.setShowListener(new DialogShowListener() {
			@Override
			public void onShow(AlertDialog dialog, DialogInterface dialogInterface) {
                Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                okButton.setTextColor(Color.GREEN);
                cancelButton.setTextColor(Color.RED);
                
                // TextView.setTextSize takes sp units; the cross is drawn larger than the tick.
                okButton.setTextSize(25);
                cancelButton.setTextSize(35);
			}
		});
        
        b.show();
	}
	
	public abstract void onAccept();
	
	public abstract void onReject();
}
