/*
 * Builds a dialog for picking a new position for one question of a quiz. generateLayout shows the
 * current question number next to a spinner listing 1 up to the question count stored in prefs
 * under the quiz name, and keeps that spinner in newPosition. When OK is pressed and hasChanged is
 * true, a confirmation dialog comes first; otherwise moveQuestion runs straight away, showing a
 * toast and opening the Edit activity for the same quiz.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.questionCreation.Edit;

public abstract class QuestionPositionDialog extends DialogBase {

	/**
	 * Created in generateLayout and read in moveQuestion, so show must build the layout before any
	 * button can reach moveQuestion.
	 */
	Spinner newPosition;
	/**
	 * Read in generateLayout, where the int stored under the quiz name gives the number of spinner
	 * entries.
	 */
	SharedPreferences prefs;

	public QuestionPositionDialog(Context context) {
		super(context);
		throw new NullPointerException("Not Implemented yet");
	}

	//TODO: Finish implementing this
	public void show(final String quizName, final int currentNumber, final boolean hasChanged){
		b.setTitle(R.string.changeQuestionPosition);
		// The empty listener still makes the builder create the positive button, which onShow
		// fetches with getButton and gives its own click handling.
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface d, int which) {
				//Close the dialog
			}
		});
		// Must run before setView, and before any OK click, because it also assigns newPosition.
		RelativeLayout layout = generateLayout(context, quizName, currentNumber);
		b.setView(layout);
		b.setShowListener(new DialogShowListener(){
			@Override
			public void onShow(final AlertDialog d, final DialogInterface dialogInterface){
				// Setting a View.OnClickListener on the button replaces the dialog's default
				// handling, so the position dialog is not dismissed automatically while the
				// confirmation is open.
				Button positive = d.getButton(AlertDialog.BUTTON_POSITIVE);
				positive.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Continuing moves the question; backing out only dismisses the position
						// dialog, without moving anything.
						ConfirmationDialog dia = new ConfirmationDialog(context){
							@Override
							public void onOk() {
								moveQuestion(quizName, currentNumber);
							}

							@Override
							public void onNotOk() {
								dialogInterface.dismiss();
							}
						};
						dia.setTitle(R.string.changesWillNotBeSavedTitle);
						dia.setMessage(R.string.changesWillNotBeSaved);

						dia.setPositiveButtonText(R.string.continue1);
						dia.setNegativeButtonText(R.string.noWait);

						// With no unsaved edits there is nothing to lose, so the confirmation is
						// skipped.
						if(hasChanged){ //The question has been changed => show a warning
							dia.show();
						} else {// Do nothing the chnages will have already been made so just go forward
							moveQuestion(quizName, currentNumber);
						}
					}
				});
			}
		});
		b.show();
	}

	private void moveQuestion(String quizName, int currentNumber) {

		int i = (newPosition.getSelectedItemPosition() + 1);
		//Finish saving the activity

		Toast.makeText(context, R.string.moveSuccessful, Toast.LENGTH_LONG).show();
		//Create the new intent
		Intent intent = new Intent(context, Edit.class);
		// The quiz name is passed along so Edit opens the quiz the question belongs to.
		intent.putExtra("quizName", quizName);
		context.startActivity(intent);
	}

	public abstract void onOK(int newNumber);


	/**
	 * Places the current-location label at the top left with id 1, the move-to label below it with
	 * id 2, and the spinner below the first label and to the right of the second.
	 */
	protected RelativeLayout generateLayout(Context context, String name, int currentNumber){
		RelativeLayout layout = new RelativeLayout(context);
		TextView questionNumberLabel = new TextView(context);
		questionNumberLabel.setTextSize(17);
		questionNumberLabel.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams params = getParams();
		// The label keeps a reference to this params object, so the width and rule set on it
		// afterwards still take effect when the label is added.
		questionNumberLabel.setLayoutParams(params);
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

		String locationLabel = context.getString(R.string.currentLocation);
		questionNumberLabel.setText(locationLabel + " " + Integer.toString(currentNumber));

		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Ids 1 and 2 let the later BELOW and RIGHT_OF rules refer to these labels.
		questionNumberLabel.setId(1);
		layout.addView(questionNumberLabel);
		//now to Create the spinner for the id

		//Create an array from 1 to however many questions there are
		int length = prefs.getInt(name, 0);
		String[] array = new String[length];
		for(int i = 0; i < length; i++){
			array[i] = Integer.toString(i + 1);
		}

		TextView moveTo = new TextView(context);
		moveTo.setPadding(10, 10, 10, 10);
		moveTo.setText(R.string.moveToPosition);
		moveTo.setId(2);
		moveTo.setTextSize(17);
		params = getParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.addRule(RelativeLayout.BELOW, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(moveTo, params);

		newPosition = new Spinner(context);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, array);

		newPosition.setAdapter(spinnerAdapter);
		// Question numbers start at 1 and spinner positions at 0, so question 3 preselects
		// position 2, the entry "3".
		newPosition.setSelection(currentNumber - 1);
		params = getParams();

		params.addRule(RelativeLayout.BELOW, 1);
		params.addRule(RelativeLayout.RIGHT_OF, 2);
		layout.addView(newPosition, params);
		return layout;
	}

	/**
	 * Returns a new instance on each call, so rules added for one view never carry over to
	 * another.
	 */
	private static RelativeLayout.LayoutParams getParams(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		return params;
	}

}
