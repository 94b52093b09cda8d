package com.belviren.customQuiz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Base64Extractor
{
	/**
	 * Converts and compresses a bitmap to Base64
	 * @param bm
	 * 		The bitmap
	 * @param quality
	 * 		a value between 0..100 for compression (100 is minimum compression - highest quality)
	 * @return
	 */
	public String convert(Bitmap bm, int quality)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Converts and compresses a {@link File} to Base64
	 * @param file
	 * @param quality
	 * @return
	 */
	public String convert(File file, int quality)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half the width and half the height, so about a quarter of the pixels; a
		// 2000x1000 image becomes 1000x500 before compression.
		options.inSampleSize = 2;
		options.inPurgeable = true;

		// decodeFile returns null for an unreadable or missing file, and convert(bm, ...) would
		// then fail on the null bitmap.
		Bitmap bm = BitmapFactory.decodeFile(file.toString(), options);
		return convert(bm, quality);
	}

	/**
	 * Converts from Base64 to {@link Bitmap}
	 * @param img
	 * @return
	 */
	public Bitmap convert(String img)
	{
		// Expects the text written by convert(Bitmap, int); decodeByteArray returns null if the
		// bytes are not an image.
		byte[] b = Base64.decode(img, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * Converts from file to {@link Bitmap}
	 * @param file
	 * @return
	 */
	public Bitmap convert(File file)
	{
		MyFileReader mfr = new MyFileReader();
		// The whole file content is treated as Base64 text, not as raw image bytes.
		return convert(mfr.readFile(file));
	}

	/** Currently returns the {@link Bitmap} unchanged
	 * @param bit
	 * @param quality
	 * @return
	 */
	public Bitmap compress(Bitmap bit, int quality)
	{
		return bit;
	}

}
