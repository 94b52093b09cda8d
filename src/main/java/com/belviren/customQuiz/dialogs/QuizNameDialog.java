package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Dialog for entering a name for a new quiz.
 */
public abstract class QuizNameDialog extends DialogBase {
    EditText name;
    String defaultName = "";

    SettingsPreferences settingsPreferences;

    @SuppressWarnings("deprecation")
	public QuizNameDialog(Context context) {
	super(context);
	settingsPreferences = new SettingsPreferences(context);
    }

    /**
     * Called when the dialog is cancelled.
     */
    public void onCancel() {

    }

    /**
     * Called when a name is entered and the "Ok" button is pressed.
     * 
     * @param name
     *            The name that was entered.
     */
    public abstract void onOK(String name, View v);
    
    
    /**
     * When showing this dialog, the name field will be filled with this value.
     * @param name The default name.
     */
    public void setDefaultName(String name)
    {
    	defaultName = name;
    }

    /**
     * The name field is rebuilt on every call, so setDefaultName must be called before show to
     * take effect.
     */
    public void show() {
	b.setTitle(R.string.enterName);

	name = new EditText(context);
	name.setText(defaultName);
	name.setSingleLine(true);

	//Manually set click listeners to allow you to keep the dialog from being dismissed if necessary.
	b.setPositiveButton(R.string.ok,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface d, int id) {
	
		    }
		});

	b.setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface d, int id) {
			onCancel();
		    }
		});

	b.setView(name);
	// Not cancelable, so the dialog only closes through Cancel (which calls onCancel) or a valid
	// name.
	b.setCancelable(false);
	b.setShowListener(new DialogShowListener() {
	    
		@Override
		public void onShow(final AlertDialog d, DialogInterface dialogInterface) {
		    // The positive button's click listener is replaced after the dialog is shown, so a
		    // failed check returns without dismissing the dialog; only the success branch calls
		    // dismiss.
		    final Button but = d.getButton(AlertDialog.BUTTON_POSITIVE);
		    but.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				    String quizName = name.getText().toString();
					// The first illegal character found stops validation; its character replaces
					// "X" in the message, so the resource text must contain that placeholder.
					for (char c : QuizPreferences.ILLEGAL_NAME_CHARS) {
					    if (quizName.contains(Character.toString(c))) {
					    	String messageText = context.getResources().getString(R.string.characterXIsNotAllowed);
					    	Toast message = Toast.makeText(context, messageText.replace("X", Character.toString(c)), Toast.LENGTH_LONG);
							message.setGravity(Gravity.CENTER,0,0);
							message.show();
							return;
					    }
					}

					//Ensure that the quiz doesn't already exist.
					List<String> ls = Arrays.asList(settingsPreferences.getQuizNames());
					// The duplicate-name check runs before the empty check, so an empty name
					// matching a stored quiz name reports "already exists".
					if (ls.contains(quizName)) {
					    String st = context.getResources().getString(R.string.quizAlreadyExists);
					    Toast t = Toast.makeText(context.getApplicationContext(),
						    st, Toast.LENGTH_LONG);
						t.setGravity(Gravity.CENTER,0,0);
					    t.show();
					}else if (quizName.equals("") || quizName.equals(null)) {
					    String st = context.getResources().getString(
						    R.string.noNameEntered);
					    Toast t = Toast.makeText(context.getApplicationContext(),
						    st, Toast.LENGTH_LONG);
						t.setGravity(Gravity.CENTER,0,0);
					    t.show();
					} else {

					    // Close the keyboard. (If it exists);
					    InputMethodManager imm = (InputMethodManager) context
						    .getSystemService(Context.INPUT_METHOD_SERVICE);
					
					    // The keyboard is hidden before onOK so it does not stay open over
					    // whatever onOK shows next.
					    imm.hideSoftInputFromWindow(view
							    .getWindowToken(), 0);
						    onOK(quizName, view);
						    d.dismiss();
					}
				}
		    });
		}
	});
	b.show();
    }

}
