package com.belviren.customQuiz.util;

/**
 * TODO's :
 * 		Make adjust to (amount to adjust, color to adjust to) method  
 *
 */
public class HexColor
{
	String hexString;
	
	/**
	 * Creates a {@link HexColor} from a hex-string
	 * @param color
	 * 		a hex-string. i.e '#FF0000' for red
	 */
	public HexColor(String color)
	{
		// The string is kept as given and is only checked when asInt() parses it.
		hexString = color;
		init();
	}

	/**
	 * Creates a {@link HexColor} from an integer
	 * @param color
	 */
	public HexColor(int color)
	{		
		// Stored as "#RRGGBB" without alpha, so asInt() returns a fully opaque color.
		hexString = ColorUtils.toHex(color);
		init();
	}
	
	private void init()
	{
		
	}

	/**
	 * Gets an integer representation of {@link HexColor} object
	 * @return
	 * 		the hex color as an integer
	 */
	public int asInt()
	{
		// Parsed again on every call; an invalid string from the String constructor throws here.
		return ColorUtils.toInt(hexString);
	}
	
	public void adjustTo(HexColor otherColor, int amount)
	{
		
	}

	public String getHexString()
	{
		return hexString;
	}
}
