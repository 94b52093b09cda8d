/*
 * Builds the shared export form: a folder field, a file-name field, an optional mark-scheme
 * checkbox and name field, and an optional settings button, stacked in a scrolling RelativeLayout
 * inside parentLayout. Subclasses set the two enable flags, call generateLayout with a default
 * name and extension, put parentLayout into the builder and read the input fields when the user
 * confirms. Tapping the folder field opens a folder picker that writes its choice back into the
 * field. The settings button calls onSettingsButtonPressed, which subclasses override.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.belviren.customQuiz.R;

import java.io.File;

public class ExportLocationSuperclass extends DialogBase {
	
 	EditText basePathInput;
	EditText quizNameInput;
	EditText markSchemeNameInput;
	CheckBox exportMarkSchemeCheckBox;
	LinearLayout parentLayout;
	/**
	 * Starting folder shown in basePathInput; a subclass may replace it in its constructor, before
	 * generateLayout reads it.
	 */
	File defaultBaseFile = Environment.getExternalStorageDirectory();
	/**
	 * Both flags are read only inside generateLayout, so changing them after that call has no
	 * effect on the built form.
	 */
	boolean markSchemeLayoutEnabled = false;
	boolean htmlSettingsButtonEnabled = false;
	
	public ExportLocationSuperclass(Context context) {
		super(context);
		
		parentLayout = new LinearLayout(context);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		
		b.setCancelable(false);
	}

	public void generateLayout(String defaultName, String extension) {
		ScrollView scroll = new ScrollView(context);	
		LayoutParams params = getParams();
		parentLayout.addView(scroll, params);
		
		RelativeLayout relativeLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams scrollParams = 
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		
		scroll.addView(relativeLayout, scrollParams);

		
		
		parentLayout.setPadding(15, 5, 15, 10);
		
		basePathInput = new EditText(context);
		quizNameInput = new EditText(context);
		markSchemeNameInput = new EditText(context);
		exportMarkSchemeCheckBox = new CheckBox(context);
		
		// The ids are the anchors of the BELOW rules: path (1) at the top, name (2) below it,
		// checkbox (4) below the name, mark-scheme name (3) below the checkbox, and the settings
		// button (5) below that.
		basePathInput.setId(1);
		quizNameInput.setId(2);
		markSchemeNameInput.setId(3);
		exportMarkSchemeCheckBox.setId(4);
		
		
		params = getParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeLayout.addView(basePathInput, params);
		
		params = getParams();
		params.addRule(RelativeLayout.BELOW,1);
		relativeLayout.addView(quizNameInput, params);
		
		exportMarkSchemeCheckBox.setChecked(true);
		exportMarkSchemeCheckBox.setText(R.string.includeMarkScheme);
		exportMarkSchemeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked) {
					markSchemeNameInput.setEnabled(true);
				}else {
					markSchemeNameInput.setEnabled(false);
				}
			}
		});
		// For defaultName "Maths" and extension ".pdf", the name field gets "Maths.pdf" and this
		// field gets "Maths" plus the mark-scheme string plus ".pdf".
		markSchemeNameInput.setText(defaultName+context.getResources().getString(R.string.markScheme)+extension);
		
		LayoutParams markSchemeInputParams = getParams();
		LayoutParams checkBoxInputParams = getParams();
		
		// Hidden rows get 0 by 0 params but stay in the chain, so the views below them still have
		// a valid anchor and sit directly under the row above.
		if(!markSchemeLayoutEnabled) {
			markSchemeInputParams = getZeroParams();
			checkBoxInputParams = getZeroParams();
			markSchemeNameInput.setVisibility(EditText.INVISIBLE);
			exportMarkSchemeCheckBox.setVisibility(CheckBox.INVISIBLE);
		}
		
		checkBoxInputParams.addRule(RelativeLayout.BELOW,2);
		relativeLayout.addView(exportMarkSchemeCheckBox, checkBoxInputParams);
		
		markSchemeInputParams.addRule(RelativeLayout.BELOW,4);
		relativeLayout.addView(markSchemeNameInput, markSchemeInputParams);		
		
		
		//this is for the button for html settings. 
		ImageButton htmlSettingsButton = new ImageButton(context);
		htmlSettingsButton.setImageResource(R.drawable.settings_gear);
		htmlSettingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onSettingsButtonPressed();
			}
		});
		htmlSettingsButton.setId(5);
		
		LayoutParams htmlParams = getParams();
		if(!htmlSettingsButtonEnabled) {
			htmlParams = getZeroParams();
			htmlSettingsButton.setImageDrawable(null);
			htmlSettingsButton.setVisibility(ImageButton.INVISIBLE);
		}
		htmlParams.addRule(RelativeLayout.BELOW,3);
		relativeLayout.addView(htmlSettingsButton, htmlParams);
		
		
		
		
		
		
		
		quizNameInput.setText(defaultName+extension);
		
		basePathInput.setText(defaultBaseFile.toString());
		// The field is filled through the folder picker rather than by typing, so no cursor is
		// shown.
		basePathInput.setCursorVisible(false);
		
		quizNameInput.requestFocus();
		
		
		
		basePathInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The soft keyboard is hidden first so that it does not cover the picker, which
				// starts browsing at the folder currently in the field.
				if(hasFocus) {
					InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(basePathInput.getWindowToken(), 0);	

					
					FolderSelectDialog dialog = new FolderSelectDialog(context) {
						@Override
						public void folderSelected(File f) {
							basePathInput.setText(f.toString());
						}
					};
					dialog.show(new File(basePathInput.getText().toString()));
				}
			}
		});
		basePathInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Calling the focus listener directly makes a tap reopen the picker even when the
				// field already has focus, where no focus change would fire.
				view.getOnFocusChangeListener().onFocusChange(view, true);
			}
		});
	}
	
	/**
	 * Empty by default; ExportPDFDialog and ExportQuizReport override it to open their own
	 * settings dialogs.
	 */
	public void onSettingsButtonPressed() {
		
	}
	
	private LayoutParams getZeroParams() {
		return new LayoutParams(0,0);
	}
	private LayoutParams getParams() {
		return new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	}
	
	public void setMarkSchemeLayoutEnabled(boolean markSchemeLayoutEnabled) {
		this.markSchemeLayoutEnabled = markSchemeLayoutEnabled;
	}
	
	public void setHtmlSettingsButtonEnabled(boolean htmlSettingsButtonEnabled) {
		this.htmlSettingsButtonEnabled=htmlSettingsButtonEnabled;
	}
	
}
