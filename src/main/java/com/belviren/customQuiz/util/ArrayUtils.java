package com.belviren.customQuiz.util;

import android.util.SparseBooleanArray;

import java.util.Arrays;
import java.util.List;

/**
 * Small helpers for the arrays the dialogs and lists work with.
 */
public class ArrayUtils
{
	/**
	 * Removes the entries that are false, so only the checked positions stay
	 */
	public static void clean(SparseBooleanArray array)
	{
		// Walks backwards so deleting an entry does not shift the ones still to be visited.
		for (int i = array.size() - 1; i >= 0; i--) {
			if (!array.valueAt(i))
				array.delete(array.keyAt(i));
		}
	}

	/**
	 * The first index whose element equals the value, or -1
	 */
	public static <T> int indexOf(T[] array, T value)
	{
		for (int i = 0; i < array.length; i++) {
			// Null-safe: a null value matches a null element.
			if (array[i] == null ? value == null : array[i].equals(value))
				return i;
		}
		return -1;
	}

	public static void sort(String[] array)
	{
		Arrays.sort(array);
	}

	/**
	 * A copy in reverse order
	 */
	public static Integer[] invert(Integer[] array)
	{
		Integer[] inverted = new Integer[array.length];
		for (int i = 0; i < array.length; i++)
			inverted[i] = array[array.length - 1 - i];
		return inverted;
	}

	public static String[] asArray(List<String> list)
	{
		// Sized to the list, so toArray fills this array.
		return list.toArray(new String[list.size()]);
	}
}
