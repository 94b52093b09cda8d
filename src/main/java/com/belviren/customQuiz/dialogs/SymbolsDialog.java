/*
 * Shows the strings in Symbols.symbols as a five-column grid and passes each tapped symbol to
 * onItemSelected().
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.util.Symbols;

public abstract class SymbolsDialog extends DialogBase {

    /**
     * Holds the dialog created by the last show() call.
     */
    AlertDialog d;

    public SymbolsDialog(Context context) {
	super(context);
    }

    /**
     * The abstract class reports the symbol that was selected.
     * 
     * @param symbol
     *            The selected symbol.
     */
    public abstract void onItemSelected(String symbol);

    public void show() {
	b.setTitle(R.string.symbols);

	b.setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {

		    }
		});

	GridView grid = new GridView(context);

	b.setView(grid);
	d = b.create();
	d.show();

	grid.setNumColumns(5);
	ListAdapter apt = new ArrayAdapter<String>(
		context,
		android.R.layout.simple_expandable_list_item_1,
		Symbols.symbols);

	grid.setAdapter(apt);

	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> view, View v, int which,
		    long id) {
		// The adapter is built from the same Symbols.symbols array, so the clicked position
		// indexes it directly.
		String selected = Symbols.symbols[which];
		// The dialog is not dismissed here, so each further tap reports another symbol.
		onItemSelected(selected);
	    }
	});
    }

}
