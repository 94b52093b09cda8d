/*
 * Stacks a header row over a ListView that takes the remaining height, and shares one array of
 * column weights between both. setColumnWidths updates the headers already shown, but the rows get
 * the array only through setAdapter, so the widths must be set before the adapter.
 */
package com.braritia.TableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A table: a row of column headers above a list of rows that a {@link TableAdapter} builds. Column
 * widths are fractions of the table's width.
 */
public class TableList extends LinearLayout {

	private final LinearLayout headers;
	private final ListView rows;
	private float[] columnWidths = new float[0];

	public TableList(Context context) {
		this(context, null);
	}

	public TableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headers = new LinearLayout(context);
		rows = new ListView(context);
		addView(headers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 makes the list fill whatever height the header row leaves.
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * Shows a header row; a text colour of -1 leaves the theme's colour
	 */
	public void setTableHeaders(String[] titles, int textColor, int background) {
		headers.removeAllViews();
		headers.setBackgroundColor(background);
		for (int i = 0; i < titles.length; i++) {
			TextView title = new TextView(getContext());
			title.setText(titles[i]);
			title.setGravity(Gravity.CENTER);
			if (textColor != -1)
				title.setTextColor(textColor);
			// Zero width with a weight lets the weights split the row: widths {0.5} with three
			// titles give weights 0.5, 1/3 and 1/3.
			headers.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, widthAt(i, titles.length)));
		}
	}

	public void setColumnWidths(float[] columnWidths) {
		this.columnWidths = columnWidths;
		// Only headers already added are reweighted; when setTableHeaders runs later, it reads the
		// new widths itself.
		for (int i = 0; i < headers.getChildCount(); i++) {
			LayoutParams params = (LayoutParams) headers.getChildAt(i).getLayoutParams();
			params.weight = widthAt(i, headers.getChildCount());
		}
		headers.requestLayout();
	}

	public void setAdapter(TableAdapter<?> adapter) {
		adapter.setColumnWidths(columnWidths);
		rows.setAdapter(adapter);
	}

	public ListView getListView() {
		return rows;
	}

	private float widthAt(int index, int columnCount) {
		return index < columnWidths.length ? columnWidths[index] : 1f / columnCount;
	}
}
