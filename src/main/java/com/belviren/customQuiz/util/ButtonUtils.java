package com.belviren.customQuiz.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.Button;

public class ButtonUtils
{
	/**
	 * Sets a buttons background color
	 * @param color
	 * @param button
	 */
	public static void setBackgroundColor(String color, Button button)
	{
		// MULTIPLY tints the existing background drawable rather than replacing it; parseColor
		// throws IllegalArgumentException on an unknown color string.
		button.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
	}
}
