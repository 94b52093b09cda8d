/*
 * Shows a multi-choice list built from a string-array resource and reports the checked rows to the
 * subclass when OK is pressed. Both show overloads lead to the two-argument one, which configures
 * the shared builder b from DialogBase and then shows it. Once the dialog is on screen, a show
 * listener shades the visible rows grey, picking the shade from the theme stored in
 * SettingsPreferences. Subclasses only implement onOk, which receives the list view's checked
 * positions.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.styles.Theme;

import java.util.Arrays;

public abstract class OptionsDialog extends DialogBase {
	/**
	 * Read in the show listener to pick the row shade for the current theme.
	 */
	SettingsPreferences settingsPreferences;
	
	public OptionsDialog(Context context) {
		super(context);
		settingsPreferences = new SettingsPreferences(context);
	}

	/**
	 * Starts with every option unchecked; Java already zeroes a new boolean array, so Arrays.fill
	 * leaves it all false.
	 */
	public void show(int optionsArray) {
        String[] array = context.getResources().getStringArray(optionsArray);
        
        boolean[] checkedItems = new boolean[array.length];
        Arrays.fill(checkedItems, false);
        
        show(optionsArray, checkedItems);
	}
	
	public void show(final int optionsArray, boolean[] checkedItems) {
        b.setTitle(R.string.options);

        final String[] array = context.getResources().getStringArray(optionsArray);
        // There must be one flag per string, so a 4-item array with 3 flags throws before anything
        // is shown.
        if(array.length != checkedItems.length)
        	throw new IndexOutOfBoundsException("Boolean Array is wrong Size");
        
        // The listener does nothing because the ListView tracks the check state itself, and OK
        // reads that state directly.
        b.setMultiChoiceItems(optionsArray, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			}
		});
        
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Keys are row positions in the resource array; a row that was checked and then
                // unchecked can still be present with the value false.
                SparseBooleanArray array = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
                onOk(array);
            }
        });
        
        b.setShowListener(new DialogShowListener() {
			@Override
			public void onShow(AlertDialog dialog, DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                
                String color;
                // The light theme gets the lighter grey #BDBDBD and any other theme gets #585858.
                if(settingsPreferences.getTheme() == Theme.HOLO_LIGHT)
                	color = "#BDBDBD";
                else
                	color = "#585858";
                
                ListView lv = dialog.getListView();
                // colour only the rows that are currently visible
                for (int i = 0; i<getLength(lv);i++)
                {
                    // Rows outside the visible range have no child view, so the loop stops at the
                    // first failed lookup.
                    try {
						lv.getChildAt(i).setBackgroundColor(Color.parseColor(color));
					} catch (ArrayIndexOutOfBoundsException e) {
						break;
					}
                }
			}});
        
        b.show();
	}
	
	/**
	 * Counts the rows the list view currently has on screen; for example, first 0 and last 4 give
	 * 5.
	 */
	private int getLength(ListView lv)
	{
        int firstPos = lv.getFirstVisiblePosition();         
        int lastPos = lv.getLastVisiblePosition();

        return lastPos-firstPos+1;
	}

	
	public abstract void onOk(SparseBooleanArray selectedItems);
}
