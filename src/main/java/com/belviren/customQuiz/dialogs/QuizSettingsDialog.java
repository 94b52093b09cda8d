/*
 * Shows the settings for one quiz. Its test-mode checkbox starts from the quiz's QuizPreferences,
 * and pressing OK writes the checkbox state back. show() inflates the layout and shows the dialog,
 * then setupLayout() finds the views and wires their listeners; the OK handler reads the testMode
 * field that setupLayout() fills in. Two more buttons open an explanation of test mode and an icon
 * picker for this quiz.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.QuizPreferences;

public class QuizSettingsDialog extends DialogBase 
{	
	CheckBox testMode;
	Button whatIsTestMode; //A button displaying information about test mode.
	Button addQuizIconButton;

	private LinearLayout outerLayout;
	public QuizSettingsDialog(Context context) {
		super(context);
	}

	public void show(final QuizPreferences quizPreferences)
	{
		b.setTitle(R.string.quizSettings);
		
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) 
			{
				quizPreferences.settings.setTestMode(testMode.isChecked());
			}
		});
		
		// Cancel writes nothing, so the checkbox state is saved only through OK.
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				
			}
		});
		
		outerLayout = new LinearLayout(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout to outerLayout and returns outerLayout
		// itself, which is why setupLayout() can search outerLayout for the inflated views.
		View settingsView = inflater.inflate(R.layout.view_quiz_settings, outerLayout);
				
		b.setView(settingsView);
		b.show();
		
		// The views already exist in outerLayout, so looking them up after show() works; testMode
		// must be assigned here before the OK handler reads it.
		setupLayout(quizPreferences);
	}

	private void setupLayout(final QuizPreferences quizPreferences) {
		testMode = (CheckBox) outerLayout.findViewById(R.id.testModeCheckbox);
		whatIsTestMode = (Button) outerLayout.findViewById(R.id.whatIsTestMode);
		addQuizIconButton = (Button) outerLayout.findViewById(R.id.addQuizIcon);
		
		CompoundButton.OnCheckedChangeListener checkedChangeListener;
		checkedChangeListener = new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked)
					testMode.setText(R.string.testModeEnabled);
				else
					testMode.setText(R.string.testModeDisabled);	
			}
		};
		
		testMode.setOnCheckedChangeListener(checkedChangeListener);
		
		// The listener is attached first, so a change from the stored value also updates the
		// label.
		testMode.setChecked(quizPreferences.settings.isTestMode());
		// setChecked notifies listeners only when the state actually changes, so for an unchanged
		// state (unchecked with test mode off) the label is set by calling the listener directly.
		checkedChangeListener.onCheckedChanged(testMode, testMode.isChecked());
		
		whatIsTestMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new MessageDialog(MessageDialog.DEFAULT, context, false)
				.show(R.string.testModeExplanation, R.string.testMode);
			}
		});
		
		addQuizIconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IconPickerDialog dialog = new IconPickerDialog(context,quizPreferences.getQuizName());
				dialog.show();
			}
		});
	}
}
