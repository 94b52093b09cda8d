package com.braritia.fileList;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A list of bitmaps with a current position, each kept as a PNG file in a folder the list
 * creates, so that long lists don't hold their pictures in memory. The list only touches the files
 * it wrote itself.
 */
public class BitmapList {

	private final File directory;
	private final List<File> files = new ArrayList<File>();
	/**
	 * Every bitmap handed out stays here until recycleAll, because each get decodes a new one.
	 */
	private final List<Bitmap> loaded = new ArrayList<Bitmap>();
	private int current = 0;

	public BitmapList(File directory) {
		this.directory = directory;
		directory.mkdirs();
	}

	public boolean isEmpty() {
		return files.isEmpty();
	}

	public int size() {
		return files.size();
	}

	/**
	 * No range check is made, so a later get with a bad position throws.
	 */
	public void setCurrent(int position) {
		current = position;
	}

	public void next() {
		if (current < files.size() - 1)
			current++;
	}

	public void prev() {
		if (current > 0)
			current--;
	}

	public boolean isOnFirst() {
		return current == 0;
	}

	public boolean isOnLast() {
		// An empty list counts as being on its last item.
		return current >= files.size() - 1;
	}

	/**
	 * Hands the current bitmap, read from its file, to the listener
	 */
	public void get(OnLoadCompleted<Bitmap> listener) {
		if (isEmpty())
			return;
		// BitmapFactory gives null when the file can't be decoded, and the listener then receives
		// null.
		Bitmap bitmap = BitmapFactory.decodeFile(files.get(current).toString());
		loaded.add(bitmap);
		listener.onCompleted(bitmap);
	}

	/**
	 * Replaces the current bitmap with this one
	 */
	public void update(Bitmap bitmap) {
		// On an empty list the bitmap becomes the first item.
		if (isEmpty())
			add(new BitmapListItem(bitmap));
		else
			write(bitmap, files.get(current));
	}

	/**
	 * Adds the item at the end of the list
	 */
	public void add(BitmapListItem item) {
		files.add(write(item.bitmap, newFile()));
	}

	public void insertAfterCurrent(BitmapListItem item) {
		if (isEmpty())
			add(item);
		else
			files.add(current + 1, write(item.bitmap, newFile()));
	}

	/**
	 * Deletes the current bitmap; the next one becomes current, or the one before it at the end
	 */
	public void removeCurrent() {
		if (isEmpty())
			return;
		// Removing shifts the later items down, so current already points at the next one. At the
		// end it steps back: with size 3 and current 2, the list becomes size 2 with current 1.
		files.remove(current).delete();
		if (current > 0 && current >= files.size())
			current--;
	}

	/**
	 * @return the files of the bitmaps, in list order
	 */
	public File[] getAllFiles() {
		return files.toArray(new File[files.size()]);
	}

	/**
	 * Recycles the bitmaps this list has handed out
	 */
	public void recycleAll() {
		for (Bitmap bitmap : loaded) {
			if (bitmap != null)
				bitmap.recycle();
		}
		loaded.clear();
	}

	/**
	 * Empties the list and deletes its files
	 */
	public void clear() {
		for (File file : files)
			file.delete();
		files.clear();
		current = 0;
	}

	private File newFile() {
		// Random names keep these files apart from others in the folder, and clear deletes only
		// listed files.
		return new File(directory, "bitmapList_" + UUID.randomUUID() + ".png");
	}

	private File write(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
