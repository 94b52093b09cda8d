/*
 * Declares a static shuffle method that takes any map and currently returns null.
 */
package com.belviren.customQuiz.util;

import android.widget.Button;

import java.util.HashMap;

/**
 * TODO: Implement shuffle
 *
 */
public class HashUtils
{
	
	public static HashMap<Button, String> shuffle(HashMap<?, ?> map)
	{
		return null;
	}
}
