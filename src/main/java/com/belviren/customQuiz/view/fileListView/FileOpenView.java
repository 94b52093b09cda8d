/*
 * Inflates a search field, a FileListView and a folder button into a vertical layout and connects
 * them: each edit of the search text becomes the list's filter, and the folder button reports the
 * folder the list currently shows. One listener, set through setFileSelectedListener, receives
 * both the list's row selections and the folder button's selection.
 */
package com.belviren.customQuiz.view.fileListView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belviren.customQuiz.R;

/**
 * A {@link FileListView} with a search field above it and a button that selects the folder being
 * shown.
 */
public class FileOpenView extends LinearLayout {

	public FileListView listView;
	public Button folderSelect;
	private EditText search;
	private FileListView.FileSelectListener fileSelectListener;

	public FileOpenView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// This inflation attaches the children to this layout, and it must come before the
		// findViewById calls below, which look those children up.
		LayoutInflater.from(context).inflate(R.layout.file_open_view, this, true);
		listView = (FileListView) findViewById(R.id.fileList);
		folderSelect = (Button) findViewById(R.id.folderSelect);
		search = (EditText) findViewById(R.id.fileSearch);

		search.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				listView.setFilter(s.toString());
			}
		});
		folderSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fileSelectListener != null)
					fileSelectListener.fileSelected(listView.baseDirectory);
			}
		});
		// The folder button starts hidden; callers that want a folder picked must enable it.
		setFolderSelectEnabled(false);
	}

	public void setSearchEnabled(boolean enabled) {
		search.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setFolderSelectEnabled(boolean enabled) {
		folderSelect.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setFileSelectedListener(FileListView.FileSelectListener listener) {
		fileSelectListener = listener;
		listView.setFileSelectListener(listener);
	}
}
