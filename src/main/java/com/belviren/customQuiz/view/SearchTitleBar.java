/*
 * Wraps a single full-width search box in a LinearLayout and turns its edits into search
 * callbacks. Both constructors run init, which adds the box, wires a click handler that brings up
 * the soft keyboard, and installs a text watcher. For each edit the watcher first calls
 * beforeSearch and then onSearch with the whole current text, so a listener can reset its results
 * and then filter again. With no listener set, edits only change the box.
 */
package com.belviren.customQuiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.view.listeners.OnSearchListener;

public class SearchTitleBar extends LinearLayout {

	/**
	 * Optional and null until setOnSearchListener is called; each callback checks it, so edits
	 * made before then are ignored.
	 */
	private OnSearchListener listener = null;
	EditText searchBox;

	public SearchTitleBar(Context context) {
		super(context);

		init(context);
	}
	public SearchTitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	
	public void setOnSearchListener(OnSearchListener listener)
	{
		this.listener = listener;
	}	
	private void init(final Context context)
	{
		searchBox = new EditText(context);
		LinearLayout.LayoutParams editTextParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		editTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		super.addView(searchBox, editTextParams);	
	
		searchBox.setHint(R.string.search);
		// The box takes the focus and the keyboard opens for it.
		searchBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBox.setFocusable(true);
				searchBox.requestFocus();
				InputMethodManager imm = (InputMethodManager)com.belviren.customQuiz.view
						.SearchTitleBar.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
			}	
		});
		// onSearch gets the entire box text, not just the changed span: typing "b" after "a" calls
		// beforeSearch, then onSearch("ab").
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Also fires for deletions, so clearing the box ends with onSearch("").
				if(listener != null)
					listener.beforeSearch();
			}
			
			@Override
			public void afterTextChanged(Editable text) {
				if(listener != null)
					listener.onSearch(text.toString());
			}
		});
	}

	public void onDraw(Canvas c)
	{
		super.onDraw(c);
	}
}
