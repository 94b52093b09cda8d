/*
 * Lets the user tick any number of answers in a multiple-choice list and reports their positions
 * to onRemove(). The Remove button starts disabled, and an item-click listener enables it whenever
 * at least one item is checked. Its real click handler is attached in the show listener, so the
 * dialog is dismissed only after onRemove() runs.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.util.ArrayUtils;

/**
 * Displays a list of answers and allows the user to select answers to remove
 */
public abstract class RemoveAnswerDialog extends DialogBase {
    public RemoveAnswerDialog(Context context) {
    	super(context);
    }

    /**
     * Receives the checked positions as indices into the answers array passed to show(), in
     * ascending order.
     */
    public abstract void onRemove(Integer[] s);

    public void show(String[] answers) {
	b.setTitle(R.string.selectAnswersToRemove);

	b.setPositiveButton(R.string.remove,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int i) {
		    }
		});

	b.setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int i) {

		    }
		});

	ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
		android.R.layout.select_dialog_multichoice, answers);
	b.setAdapter(adapter, new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialogInterface, int which) {
	    }

	});

	b.setShowListener(new DialogShowListener() {
	    @Override
	    public void onShow(final AlertDialog d,
		    DialogInterface dialogInterface) {
	    	
		final ListView listView = d.getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		//Enable and disable the positive button.
		final Button ok;
		ok = d.getButton(AlertDialog.BUTTON_POSITIVE);
		ok.setEnabled(false);
		
		ok.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			SparseBooleanArray checkedItems = listView
				.getCheckedItemPositions();

			// getCheckedItemPositions can keep false entries for items that were unchecked, so the
			// array goes through ArrayUtils.clean before its keys are read as positions.
			ArrayUtils.clean(checkedItems);

			// For answers a, b, c with a and c checked, the keys give {0, 2}.
			Integer[] returnableArray = new Integer[checkedItems.size()];
			for (int i = 0; i < checkedItems.size(); i++) {
			    returnableArray[i] = checkedItems.keyAt(i);
			}

			onRemove(returnableArray);
			d.dismiss();
		    }
		});
		
		// In multiple-choice mode the list toggles the tapped item's checked state before this
		// listener runs, so the count already includes the current tap.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> adapterView,
			    View view, int which, long id) {
			SparseBooleanArray array = listView
				.getCheckedItemPositions();
			ArrayUtils.clean(array);

			if (array.size() > 0)
			    ok.setEnabled(true);
			else
			    ok.setEnabled(false);
		    }
		});

	    }

	});

	b.show();
    }

}
