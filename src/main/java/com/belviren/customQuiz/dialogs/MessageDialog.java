/*
 * Shows a message dialog with an OK button and, optionally, a don't-show-again button tied to one
 * of the id constants. Every show overload sets the title and text and then calls finalize, which
 * picks the buttons and decides whether the dialog appears. The setters must be called before
 * show, because finalize reads the permanent flag and the builder's settings when it runs.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.SettingsPreferences;

public class MessageDialog extends DialogBase {
	/**
	 * These values are the keys passed to SettingsPreferences to record that a dialog has been
	 * hidden.
	 */
	public static final int RESTART_LOAD_DIALOG_TO_SEE_CHANGES = 0;
	public static final int DEFAULT = 1;
	public static final int DRAG_TO_SORT = 2;

	public static final int MULTI_SOUND_INTRO = 3;
	
	public static final int LARGE_QUIZ_WARNING = 4;
	public static final int CHANGE_LOG = 5;
	public static final int PICTURE_INTRO = 6;
	public static final int STANDARD_QUESTION_INTRO = 7;
	public static final int PICTURE_QUESTION_INTRO = 8;
	public static final int DRAWING_QUESTION_INTRO = 9;


	
	/**
	 * When true, finalize adds no buttons and always shows the dialog; together with the
	 * setCancelable(false) in setPermanent, the user then has no way to close it.
	 */
	boolean permanent = false;

	int id;
	boolean dontShowAgain;

	public MessageDialog(int id, Context context, boolean enableDontShowAgain) {
		super(context);
		this.id = id;
		this.dontShowAgain = enableDontShowAgain;

	}
	
	public void setCancelable(boolean cancellable){
		b.setCancelable(cancellable);
	}

	/**
	 * Permanent dialogs and dialogs without don't-show-again are always shown; a dialog with
	 * don't-show-again is shown only when its id is not already marked hidden.
	 */
	private void finalize(boolean enableDontShowAgain){
		
		if (permanent == false){
			b.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface d, int id) {
					//Do nothing.

				}
			});
			
			if (enableDontShowAgain){
				final SettingsPreferences settingsPreferences = new SettingsPreferences(context);
	
				b.setNeutralButton(R.string.dontShowAgain, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface d, int i) {
						// Uses the id field, not the click index, so pressing the button hides
						// every later show of this id.
						settingsPreferences.setDialogHidden(id);
	
					}
				});
				
	
				if (settingsPreferences.isDialogHidden(this.id) == false){
	
					b.show();
				}
			}
			else{
				b.show();
			}
		}
		else{
			b.show();
		}
	}
	
	public void setPermanent(boolean permanent){
		this.permanent = permanent;
		b.setCancelable(false);
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
		b.setOnDismissListener(listener);
	}

	public void show(int messageId, int title){
		show(context.getResources().getString(messageId), context.getResources().getString(title));
	}
	
	
	public void show(String message, String title){
		

		
		b.setTitle(title);
		b.setMessage(message);



		
		finalize(dontShowAgain);

	}
	
	public void show(int titleId){
		String title = context.getResources().getString(titleId);
		show(title);
	}
	
	/**
	 * Shows only a title, with no message text.
	 */
	public void show(String title){
		b.setTitle(title);
		finalize(dontShowAgain);
	}
	

}
