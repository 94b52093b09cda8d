package com.belviren.customQuiz.view.fileListView;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belviren.customQuiz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and files of {@link #baseDirectory}, folders first, with a row to go up.
 * Tapping a folder opens it (or, when only folders are listed, selects it); tapping a file selects
 * it. Files can be limited to a set of extensions and the rows filtered by a search text.
 */
public class FileListView extends ListView {

	public interface FileSelectListener {
		void fileSelected(File file);
	}

	private static final String UP = "..";

	public File baseDirectory = Environment.getExternalStorageDirectory();

	private String[] extensions = new String[0];
	private boolean directoriesOnly;
	private String filter = "";
	private FileSelectListener fileSelectListener;
	private final List<File> shownFiles = new ArrayList<File>();

	public FileListView(Context context) {
		super(context);
		init();
	}

	public FileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FileListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = shownFiles.get(position);
				// When only folders are listed, tapping a folder selects it, but the up row still
				// goes up.
				if (file.isDirectory() && (!directoriesOnly || file.equals(baseDirectory.getParentFile()))) {
					baseDirectory = file;
					refresh();
				} else if (fileSelectListener != null) {
					fileSelectListener.fileSelected(file);
				}
			}
		});
	}

	/**
	 * Only files whose names end with one of these are listed (the dot is optional); none lists
	 * every file
	 */
	public void setExtensions(String[] extensions) {
		this.extensions = extensions;
	}

	public void setDirectoriesOnly(boolean directoriesOnly) {
		this.directoriesOnly = directoriesOnly;
	}

	public void setFileSelectListener(FileSelectListener fileSelectListener) {
		this.fileSelectListener = fileSelectListener;
	}

	/**
	 * Shows only the rows whose names contain the text, ignoring case
	 */
	public void setFilter(String filter) {
		// This is lowercased once, so refresh can compare it with lowercased names. A null filter
		// throws here.
		this.filter = filter.toLowerCase();
		refresh();
	}

	public boolean accepts(File file) {
		if (file.isDirectory())
			return true;
		if (directoriesOnly)
			return false;
		// A null array also lists every file.
		if (extensions == null || extensions.length == 0)
			return true;
		for (String extension : extensions) {
			// "png" and ".png" both match "a.png". The match is case-sensitive.
			String ending = extension.startsWith(".") ? extension : "." + extension;
			if (file.getName().endsWith(ending))
				return true;
		}
		return false;
	}

	/**
	 * Reads the base directory again
	 */
	public void refresh() {
		// The names and shownFiles are filled together, so a row's position is also its index in
		// shownFiles when it is tapped.
		shownFiles.clear();
		List<String> names = new ArrayList<String>();
		File parent = baseDirectory.getParentFile();
		if (parent != null) {
			// The up row skips the extension and search filters, so it is always the first row
			// when the folder has a parent.
			shownFiles.add(parent);
			names.add(UP);
		}
		// listFiles gives null for a folder it cannot read, and then only the up row shows.
		File[] files = baseDirectory.listFiles();
		if (files != null) {
			Arrays.sort(files);
			// There are two passes over the sorted files, folders first and then files, each in
			// name order.
			for (boolean folders : new boolean[]{true, false}) {
				for (File file : files) {
					if (file.isDirectory() == folders && accepts(file)
							&& file.getName().toLowerCase().contains(filter)) {
						shownFiles.add(file);
						names.add(folders ? file.getName() + "/" : file.getName());
					}
				}
			}
		}
		setAdapter(new ArrayAdapter<String>(getContext(), R.layout.file_list_item, names));
	}
}
