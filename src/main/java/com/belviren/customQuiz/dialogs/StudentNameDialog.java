package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;

/**
 * When starting a quiz, enter the name of the student taking the quiz.
 */
public abstract class StudentNameDialog extends DialogBase {
	EditText name;

	public StudentNameDialog(Context context) {
		super(context);
	}

	/**
	 * Called when a student name has been entered.
	 * 
	 * @param studentName
	 *            Name of the student completing the quiz.
	 */
	public abstract void onOk(String studentName);

	public void show() {
		name = new EditText(context);
		name.setSingleLine();
		b.setView(name);
		b.setTitle(R.string.enterName);

		b.setPositiveButton(R.string.next,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
							}
						});
		
		//Post a user's name when the ok button is clicked.
		b.setShowListener(new DialogShowListener() {	
			@Override
			public void onShow(final AlertDialog d, DialogInterface dialogInterface) {
							Button positive = d.getButton(AlertDialog.BUTTON_POSITIVE);
							positive.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// A name made only of spaces is rejected, but a valid name is
									// passed on untrimmed.
									if (name.getText().toString().trim()
											.equals("")) {
										Toast enterName = Toast.makeText(context,
												R.string.pleaseEnterAName,
												Toast.LENGTH_LONG);
										enterName.setGravity(Gravity.CENTER,0,0);
										enterName.show();
									} else {
										onOk(name.getText().toString());
										d.dismiss();
									}
								}
							});
			}
		});

		b.show();
	}
}
