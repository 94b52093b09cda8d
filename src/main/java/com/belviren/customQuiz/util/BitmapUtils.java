package com.belviren.customQuiz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads, writes and resizes bitmaps; pictures are written as PNG.
 */
public class BitmapUtils
{
	public static void writeBitmap(Bitmap bitmap, File file)
	{
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless; the quality argument has no effect for it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the decoded bitmap, or null when the file is missing or is not a picture
	 */
	public static Bitmap readBitmap(File file)
	{
		return BitmapFactory.decodeFile(file.toString());
	}

	/**
	 * Scales the bitmap to the given width, keeping its height to width ratio
	 */
	public static Bitmap resizeWidth(Bitmap bitmap, int width)
	{
		// Height follows the ratio: 400x300 to width 200 gives 150. At least 1, since
		// createScaledBitmap rejects a zero size.
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Draws the drawable at its own size and writes it as a PNG
	 */
	public static void writeDrawable(Drawable drawable, File file)
	{
		// Drawables without a size report -1; at least 1 keeps createBitmap from rejecting the
		// size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		writeBitmap(bitmap, file);
		// The bitmap never leaves this method, so it is recycled once written.
		bitmap.recycle();
	}
}
