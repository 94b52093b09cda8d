/*
 * ImageView subclass that adds no behaviour of its own: each of its three constructors passes its
 * arguments straight to the matching ImageView constructor.
 */
package com.braritia.widthFitImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WidthFitImageView extends ImageView {

	public WidthFitImageView(Context context) {
		super(context);
	}

	public WidthFitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidthFitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
