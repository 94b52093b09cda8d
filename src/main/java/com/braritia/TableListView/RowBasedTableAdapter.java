/*
 * Answers the adapter's count and item lookups straight from the array given at construction; an
 * index outside it throws.
 */
package com.braritia.TableListView;

import android.content.Context;

/**
 * A {@link TableAdapter} with one item a row.
 */
public abstract class RowBasedTableAdapter<T> extends TableAdapter<T> {

	private final T[] items;

	public RowBasedTableAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public T getItem(int index) {
		return items[index];
	}
}
