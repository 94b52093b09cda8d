/*
 * Lets the user set a quiz's icon image and display height. Every change goes straight to the
 * IconSettings loaded in the constructor: choosing a jpg or png loads it on a background thread,
 * the delete control removes the icon file, and the spinner sets the height. After each change
 * reloadImage refreshes the preview and moves the spinner to the stored height, replacing a height
 * that is not in the list with the medium one.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import java.io.File;

public class IconPickerDialog extends DialogBase {
	/**
	 * Parallel arrays: spinner position i names ICON_SIZE_NAMES[i] and stores
	 * VALID_ICON_HEIGHTS[i], so both must keep the same length and order.
	 */
	public static final int[] VALID_ICON_HEIGHTS = {70, 180, 300, 500};
	public static final String[] ICON_SIZE_NAMES = { "Small", "Medium", "Large", "Extra Large"};
	
	Spinner chooseSizeSpinner;
	Button chooseIconButton;
	
	DeleteImageView exampleImageView;
	
	String quizName;
	QuizPreferences.IconSettings iconSettings;
	
	
	public IconPickerDialog(Context context, String quizName){
		super(context);
		this.quizName = quizName;
		// Icon settings are read once here, so they are ready before show builds the layout.
		QuizPreferences quizPreferences = new QuizPreferences(quizName, context);
		iconSettings = quizPreferences.getIconSettings();
	}
	
	public void show() {
		
		b.setTitle(R.string.chooseIcon);
		b.setView(generateLayout());	
		
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do Nothing
				
			}
		});
		
		b.show();
		// Called after the dialog is shown so the preview and spinner match the icon and height
		// already stored.
		reloadImage();
	
		
	}
	
	/**
	 * Generates and returns the layout.
	 * @return the layout
	 */
	public View generateLayout(){
		
		ScrollView layoutContainer = new ScrollView(context);
		
		LinearLayout layout = new LinearLayout(context);
		
		layout.setOrientation(LinearLayout.VERTICAL);
		
		chooseIconButton = new Button(context);
		
		chooseSizeSpinner = new Spinner(context);
		exampleImageView = new DeleteImageView(context);
		exampleImageView.setAdjustViewBounds(true);

		
		chooseIconButton.setText(R.string.selectIcon);
		chooseIconButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FileExplorerDialog dialog = new FileExplorerDialog(context) {
					
					@Override
					public void onSelect(final File selected) {
						
						final StyledProgressDialog progressDialog = new StyledProgressDialog(context);
	        			
	        			progressDialog.setTitle(R.string.loadingIcon);

	    	        	progressDialog.show();
	    	        	
	    	        	final Handler handler = new Handler();
	    	        	
	    	        	// The icon file is loaded off the UI thread while the progress dialog is
	    	        	// up; the Handler was created on the UI thread, so the preview update and
	    	        	// dismissal are posted back to it.
	    	        	Thread runnable = new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								
								iconSettings.setIconFromFile(selected);
								
								//Post to GUI thread
								handler.post(new Runnable() {

					    			@Override
					    			public void run() {
					    				reloadImage();
					    				progressDialog.dismiss();
					    			}
								});			
							} 
						});
	    	        	runnable.start();
	    	        	
					}
				};
				// Extensions are passed without a leading dot.
				dialog.show(new String[]{"jpg", "png"}, R.string.chooseAnIcon);
				
			}
		});
		
		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		exampleImageView.setLayoutParams(imageViewParams);
		exampleImageView.setOnDeleteClickedListener(new DeleteImageView.DeleteClickedListener() {
			
			@Override
			public void onDeleteClicked() {
				iconSettings.getIconFile().delete();
				reloadImage();
				
			}
		});
		
		chooseSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position indexes the height table, for example position 2 (Large)
				// stores a height of 300.
				int size = VALID_ICON_HEIGHTS[position];
				iconSettings.setIconHeight(size);
				// Positions 2 and 3 (Large and Extra Large) move the delete control to the top
				// right; the two smaller sizes keep it at the bottom.
				if (position > 1) exampleImageView.setMode(DeleteImageView.Mode.TOP_RIGHT);
				else exampleImageView.setMode(DeleteImageView.Mode.BOTTOM);
				reloadImage();
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				//Do nothing
				
			}
		});
		
		chooseSizeSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ICON_SIZE_NAMES));
		
		layout.addView(chooseIconButton);
		layout.addView(exampleImageView);
		layout.addView(chooseSizeSpinner);
		
		layout.setPadding(10, 5, 10, 5);
		
		layoutContainer.addView(layout);
		
		return layoutContainer;
	}
	
	/**
	 * Does nothing when there is no icon; otherwise it shows the bitmap at the stored width and
	 * height and selects the matching spinner entry.
	 */
	private void reloadImage() {
		if (iconSettings.hasIcon()) {
			Bitmap icon = iconSettings.getIcon();
			exampleImageView.setImageBitmap(icon);
			int height = iconSettings.getIconHeight();
			int width = iconSettings.getIconWidth();
			exampleImageView.setImageHeight(height);
			exampleImageView.setImageWidth(width);
			int heightUsed = -1;
			// The loop finds the index of the stored height, and it stays -1 when the height is
			// not one of the four values.
			for (int i = 0; i < VALID_ICON_HEIGHTS.length; i++) {
				if (VALID_ICON_HEIGHTS[i] == height) heightUsed = i;
			}
			// An unknown height, for example 250, is replaced by VALID_ICON_HEIGHTS[1], which is
			// 180, and the method runs again, finds 180 at index 1 and selects Medium; this second
			// pass always matches, so the recursion stops there.
			if (heightUsed == -1) {
				height = VALID_ICON_HEIGHTS[1];
				iconSettings.setIconHeight(height);
				reloadImage();
			}
			else {
				chooseSizeSpinner.setSelection(heightUsed);
			}
		}
	}
}
