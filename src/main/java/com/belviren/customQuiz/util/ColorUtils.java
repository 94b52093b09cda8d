package com.belviren.customQuiz.util;

import android.graphics.Color;

/**
 * TODO: Use {@link HexColor} class where appropriate
 *
 */
public class ColorUtils
{
	/** Converts and integer to an HTML hex style string
	 * @param color
	 * @return
	 */
	public static String toHex(int color)
	{
		// Alpha is dropped by the mask: 0x80FF0000 gives "#FF0000", always six upper-case hex
		// digits.
		return String.format("#%06X", (0xFFFFFF & color)); 
	}

	/**
	 * Converts a hex-string to it's integer value
	 * @param color
	 * @return
	 */
	//TODO: fix
	public static int toInt(String color)
	{
		// parseColor throws IllegalArgumentException for strings it cannot parse, such as hex
		// without '#'.
		return Color.parseColor(color);
	}

	/**
	 * Converts an integer to a {@link HexColor} object
	 * @param color
	 * @return
	 */
	public HexColor toHexColor(int color)
	{
		return new HexColor(color);
	}

}
