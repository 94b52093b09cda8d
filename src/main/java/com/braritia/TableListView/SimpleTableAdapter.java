package com.braritia.TableListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A table of texts: each inner array is a row, each string a cell.
 */
public class SimpleTableAdapter extends RowBasedTableAdapter<String[]> {

	public SimpleTableAdapter(Context context, String[][] values) {
		super(context, values);
	}

	@Override
	public View[] getRow(int index, View convertView, ViewGroup parent, int[] columnWidths) {
		String[] row = getItem(index);
		View[] cells = new View[row.length];
		// Rows may differ in length, and each row gets one cell per string.
		for (int i = 0; i < row.length; i++) {
			TextView cell = new TextView(getContext());
			cell.setText(row[i]);
			cells[i] = cell;
		}
		return cells;
	}
}
