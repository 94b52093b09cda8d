package com.braritia.fileList;

import android.graphics.Bitmap;

/**
 * One page handed to a {@link BitmapList}, which writes the bitmap to a file of its own.
 */
public class BitmapListItem {

	/**
	 * Package-private, so BitmapList reads it directly.
	 */
	Bitmap bitmap;

	public BitmapListItem(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
