/*
 * Shows or edits a title and text attached to one question of one quiz, both stored through
 * QuizPreferences and keyed by the question number. show(Mode) chooses the path: SHOW reads both
 * values and displays them in a plain alert. ENTER builds an input form prefilled with the stored
 * values and writes them back on save. Both paths configure and show the shared builder b that
 * DialogBase creates.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.preferences.QuizPreferences;

public class AdditionalInformationDialog extends DialogBase{

	private String quizName;
	private int questionNumber;
	private QuizPreferences quizPreferences;
	
	public AdditionalInformationDialog(Context context, String quizName, int questionNumber) {
		
		super(context);
		this.quizName = quizName;
		this.questionNumber = questionNumber;
		// Preferences are opened for this quiz name, so every read and write below addresses only
		// that quiz, with questionNumber selecting the entry.
		this.quizPreferences = new QuizPreferences(quizName, context);
	}
	
	public enum Mode{
		
		SHOW,
		ENTER
	}
	
	public void show(Mode toShow){

		// Any value other than SHOW, including null, falls through to the editing form.
		if(toShow == Mode.SHOW)
			showInfo();
		else
			readInfo();
	}
	
	private void showInfo(){
		
		String title = quizPreferences.getAdditionalInformationButton(questionNumber);
		String contents = quizPreferences.getAdditionalInformation(questionNumber);
		
		// The toast appears only when both values are empty; if just one is empty the dialog still
		// opens with a blank title or blank message.
		if(title.equals("") && contents.equals(""))  
			Toast.makeText(context, "Oops! We couldn't find the information, sorry!", Toast.LENGTH_LONG).show();
		else{
			
			b.setTitle(title);
			b.setMessage(contents);
			// The handler is empty, so the button only closes the dialog.
			b.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			b.show();
		}
	}
	
	private void readInfo(){
		
		final EditText title = new EditText(context);
		final EditText info = new EditText(context);
		final TextView status = new TextView(context);
		
		final LinearLayout containerLayout = new LinearLayout(context);
		
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.addView(title);
		containerLayout.addView(info);
		containerLayout.addView(status);
		containerLayout.setPadding(10, 10, 10, 10);
		
		status.setText("");
		title.setHint(R.string.hintTitle);
		info.setHint(R.string.information);
		
		b.setTitle(R.string.addAdditionalInfo);
		// Not cancelable, so the form closes only through its buttons.
		b.setCancelable(false);
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
			}
		});
		// This listener is only a placeholder that lets the builder create the positive button;
		// once the dialog is shown, the button's view listener is replaced below and does the real
		// work.
		b.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
			}
		});
		b.setView(containerLayout);
		b.setShowListener(new DialogShowListener(){
			
			public void onShow(final AlertDialog d, DialogInterface di){
				
				Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						String titleText = title.getText().toString();
						String messageText = info.getText().toString();
						
						// The values are saved unless both are blank after trimming. For example,
						// title "  " with message "Paris" saves the hint string as the title, and
						// title "Capital" with message "" saves a single space as the message; a
						// message of "   " is not empty before trimming and is saved as is.
						if(!(titleText.trim().equals("") && messageText.trim().equals(""))){
							
							if(titleText.trim().equals(""))
								titleText = context.getResources().getString(R.string.hint);
							if(messageText.equals(""))
								messageText = " ";
								
							quizPreferences.setAdditionalInformationButton(questionNumber, titleText);
							quizPreferences.setAdditionalInformation(questionNumber, messageText);
							
							d.dismiss();
						} else {
							// When both are blank nothing is written, so any stored title and text
							// stay unchanged.
							d.dismiss();
						}
					}
				});
			}
		});
		// The fields are filled before the dialog is shown, so an edit starts from the stored
		// values.
		title.setText(quizPreferences.getAdditionalInformationButton(questionNumber));
		info.setText(quizPreferences.getAdditionalInformation(questionNumber));
		b.show();
	}
}
