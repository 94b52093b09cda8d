/*
 * Edits a text file in a multi-line EditText. The file's contents are loaded when the dialog
 * appears, and Save writes the edited text back through FileUtility. Both buttons end by calling
 * onClose().
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;

/**
 * A dialog that allows the user to edit material in a text editor.
 */
public abstract class TxtEditorDialog extends DialogBase {

    File fileToDisplay;

    /**
     * Triggered when this dialog is closed.
     */
    public abstract void onClose();

    public TxtEditorDialog(Context context) {

		super(context);
	}

    @SuppressWarnings("deprecation")
	public void show(File file) {
	fileToDisplay = file;

	final EditText editText = new EditText(context);

	b.setTitle(file.getName());
	// A failed write only shows a toast, and onClose() runs afterwards whether or not the write
	// succeeded.
	b.setPositiveButton(R.string.save,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int i) {
			try {
			    FileUtility.writeFile(editText.getText()
				    .toString(), fileToDisplay);
			} catch (IOException e) {
				Toast.makeText(context, "There was a problem saving your changes", Toast.LENGTH_LONG).show();
			}
			onClose();
		    }
		});

	// This button writes nothing; it only calls onClose() and leaves the file as it was.
	b.setNegativeButton(R.string.exportAsDefault,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int id) {
			onClose();
		    }
		});

	b.setView(editText);

	editText.setBackgroundColor(android.graphics.Color.WHITE);
	editText.setTextColor(android.graphics.Color.BLACK);
	editText.setSingleLine(false);
	editText.setCursorVisible(true);

	b.setShowListener(new DialogShowListener() {
	    
		@Override
		public void onShow(AlertDialog d, DialogInterface dialogInterface) {
		    // The file is read each time the dialog appears, and its current contents replace
		    // whatever the field held.
		    editText.setText(FileUtility.readFileWithNewLines(fileToDisplay));  
		}
	});
	
	b.show();
    }
}
