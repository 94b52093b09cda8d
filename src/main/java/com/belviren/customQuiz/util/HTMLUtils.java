package com.belviren.customQuiz.util;

import android.text.TextUtils;

public class HTMLUtils
{
	/**
	 * Wraps a string with a <font color=[x]</font>
	 * @param input
	 * 		The string to wrap
	 * @param color
	 * 		the hex color / named color of the string ( i.e 'black' (color.black), '#BEBEBE' (Color.parseColor(...)), etc. )
	 * @return
	 */
	public static String addHTMLColor(String input, String color)
	{
		// The limit -1 keeps trailing empty lines, so "a\n" still ends in "<br/>".
		String[] inputLines = input.split("\n", -1);
		StringBuilder formattedInput = new StringBuilder();
		for (int i = 0; i < inputLines.length; i++)
		{
			if (i != 0)
				formattedInput.append("<br/>");
			// Each line is HTML-escaped before wrapping, so markup in the input is shown as text.
			formattedInput.append(TextUtils.htmlEncode(inputLines[i]));
		}
		// The color is not escaped, so it must not contain a quote character.
		return "<font color='" + color + "'>" + formattedInput + "</font>";
	}
}
