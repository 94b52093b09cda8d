/*
 * Sizes an image view to the full offered width and a height that keeps the drawable's
 * proportions, and reports each setImageDrawable call to an optional listener after the image is
 * set.
 */
package com.belviren.customQuiz.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fills its width and keeps the picture's height to width ratio, and tells a
 * listener each time its image changes.
 */
public class ScaleImageView extends ImageView {

	public interface ImageChangeListener {
		void changed(boolean isEmpty);
	}

	private ImageChangeListener imageChangeListener;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageChangeListener(ImageChangeListener imageChangeListener) {
		this.imageChangeListener = imageChangeListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The listener gets true when the image was cleared with null.
		if (imageChangeListener != null)
			imageChangeListener.changed(drawable == null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// Without a drawable, or with one that has no positive intrinsic width, normal measuring
		// applies; this also keeps the division below from dividing by zero.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer arithmetic: width 300 with a 200 by 100 drawable gives 300 * 100 / 200 = 150.
		int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}
