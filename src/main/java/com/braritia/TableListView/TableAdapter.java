package com.braritia.TableListView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Builds the rows of a {@link TableList} from the cells that {@link #getRow} gives, with the
 * spacing between cells drawn in the space colour.
 */
public abstract class TableAdapter<T> extends BaseAdapter {

	private final Context context;
	private float[] columnWidths = new float[0];
	private int columnSpacing, rowSpacing, cellPadding;
	private int spaceColor = Color.TRANSPARENT, cellBackgroundColor = Color.TRANSPARENT;

	public TableAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * The cells of one row, one view a column
	 */
	public abstract View[] getRow(int index, View convertView, ViewGroup parent, int[] columnWidths);

	@Override
	public abstract T getItem(int index);

	@Override
	public long getItemId(int index) {
		return index;
	}

	public void setColumnWidths(float[] columnWidths) {
		this.columnWidths = columnWidths;
	}

	public void setColumnSpacing(int columnSpacing) {
		this.columnSpacing = columnSpacing;
	}

	public void setRowSpacing(int rowSpacing) {
		this.rowSpacing = rowSpacing;
	}

	public void setCellPadding(int cellPadding) {
		this.cellPadding = cellPadding;
	}

	public void setSpaceColor(int spaceColor) {
		this.spaceColor = spaceColor;
	}

	public void setCellBackgroundColor(int cellBackgroundColor) {
		this.cellBackgroundColor = cellBackgroundColor;
	}

	/**
	 * The layout of the cell in the given column: its share of the width, and the spacing
	 */
	public LinearLayout.LayoutParams getLayoutParamsAt(int index, int columnCount) {
		// Columns without a set width share equally. With widths {0.5} and 3 cells the weights are
		// 0.5, 1/3 and 1/3, which need not add up to 1.
		float weight = index < columnWidths.length ? columnWidths[index] : 1f / columnCount;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, weight);
		// The left margin goes only between cells, and a bottom margin goes under each row. The
		// space colour of the row's background shows through these gaps.
		params.setMargins(index == 0 ? 0 : columnSpacing, 0, 0, rowSpacing);
		return params;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		int[] widths = new int[columnWidths.length];
		for (int i = 0; i < widths.length; i++)
			widths[i] = (int) (columnWidths[i] * parent.getWidth());
		View[] cells = getRow(index, convertView, parent, widths);
		// A new row is built on every call.
		LinearLayout row = new LinearLayout(context);
		row.setBackgroundColor(spaceColor);
		for (int i = 0; i < cells.length; i++) {
			cells[i].setBackgroundColor(cellBackgroundColor);
			cells[i].setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
			row.addView(cells[i], getLayoutParamsAt(i, cells.length));
		}
		return row;
	}
}
