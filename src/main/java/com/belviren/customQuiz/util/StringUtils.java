package com.belviren.customQuiz.util;

import android.text.TextUtils;

/**
 * Static string helpers for question text, picture file names and the "<>"-joined storage format.
 */
public class StringUtils {

	private static String alphabet = "abcdefghijklmnopqrstuvwxyz";

	/**
	 * Performs regular expression matching to check whether the given string
	 * contains a number.
	 * 
	 * @param str
	 *            the <code>String</code>
	 */
	public static boolean hasNumber(String str) {
		return str.matches(".*\\d.*");
	}

	/**
	 * Checks whether the given <code>String</code> has '/' or '~'
	 * 
	 * @param str
	 *            a <code>String</code>
	 * @return <code>true</code> if either character is present in str
	 */
	public static boolean hasSlashesOrWavyThings(String str) {
		return str.contains("/") || str.contains("~");
	}

	/**
	 * Strips every non-digit and parses what is left, so "q12a3" gives 123; a string with no
	 * digits leaves "" and parseInt throws NumberFormatException.
	 */
	public static int getNumberFrom(String string) {
		String number = string.replaceAll("[^0123456789]", "");
		return Integer.parseInt(number);
	}

	/**
	 * Assumes the {@link String} passed in is a file.
	 */
	public static int getQuestionNumberFromPicture(String pictureFileName) {
		// The pattern is a character class, so "[front|back]" matches one letter from that set,
		// not the word front or back.
		if (!pictureFileName.matches("[0-9]*[front|back].b64")) {
			// Starts on the character just before the last '.', then steps back over a "front" or
			// "back" suffix; "12front.b64" lands on the '2' at index 1.
			int numberIndex = pictureFileName.lastIndexOf(".") - 1;
			if (pictureFileName.contains("front")) {
				numberIndex -= "front".length();
			}
			if (pictureFileName.contains("back")) {
				numberIndex -= "back".length();
			}

			// Collect the digits directly before the suffix, reading backwards
			StringBuilder numberBuilder = new StringBuilder();
			for (int i = numberIndex; i >= 0; i--) {
				char c = pictureFileName.charAt(i);
				if (!Character.isDigit(c)) {
					break;
				}
				numberBuilder.insert(0, c);
			}
			// With no digit directly before the suffix the builder stays empty and parseInt throws
			// NumberFormatException.
			return Integer.parseInt(numberBuilder.toString());
		} else {
			return getNumberFrom(pictureFileName);
		}
	}

	/**
	 * Wraps every 26, so 27 gives 'b'; a negative index gives a negative remainder and charAt
	 * throws.
	 */
	public static char getAlphabetAt(int index) {
		int alphabetIndex = index % 26;
		return alphabet.charAt(alphabetIndex);
	}

	/**
	 * If a <code>String</code> appears to be able to be changed to an
	 * <code>int</code> then it tries to do so, otherwise it simply returns
	 * <code>0</code> (unless the <code>String</code> represents a number larger
	 * than the maximum value of an <code>int</code>, in which case
	 * {@link Integer#MAX_VALUE Integer.MAX_VALUE} is returned).
	 * 
	 * @param input
	 *            the <code>String</code> to be converted to an <code>int</code>
	 * @return the value of input in <code>int</code> form
	 */
	public static int toInteger(String input) {
		int result = 0;
		// Only an optional minus and digits reach parseInt, so "+5", " 5" and "" all give 0.
		if (input.matches("[-]?[0-9]+")) {
			try {
				result = Integer.parseInt(input);
			} catch (NumberFormatException e) {
				// Any overflow ends up here, so a too-large negative number also returns
				// Integer.MAX_VALUE.
				result = Integer.MAX_VALUE;
			}
		}
		return result;
	}

	/**
	 * Escapes the given <code>String</code> by replacing each "&gt;" with
	 * "&amp;&gt;amp" and each "&lt;" with "&amp;&lt;amp".
	 * 
	 * @param input
	 *            the <code>String</code> to be escaped
	 * @return the escaped <code>String</code>
	 */
	public static String escape(String input) {
		// Turning ">" and "<" into other text means no escaped string holds the "<>" delimiter
		// used by escapeAndJoin.
		return input.replace(">", "&>amp").replace("<", "&<amp");
	}

	/**
	 * Reverses {@link StringUtils#escape}, turning "&amp;&gt;amp" back into
	 * "&gt;" and "&amp;&lt;amp" back into "&lt;".
	 * 
	 * @param input
	 *            the escaped <code>String</code>
	 * @return the unescaped <code>String</code>
	 */
	public static String unescape(String input) {
		return input.replace("&>amp", ">").replace("&<amp", "<");
	}

	/**
	 * Calls {@link StringUtils#escape(String)} on each <code>String</code>
	 * in the given <code>String</code>[]
	 * 
	 * @param input
	 *            a <code>String</code> array to be escaped
	 * @return the escaped <code>String</code> array
	 */
	public static String[] escapeAll(String[] input) {
		// Rewrites the array in place; the caller's array is returned and changed.
		for (int i = 0; i < input.length; i++) {
			input[i] = escape(input[i]);
		}
		return input;
	}

	/**
	 * Calls {@link StringUtils#unescape(String)} on each <code>String</code>
	 * in the given <code>String</code>[]
	 * 
	 * @param input
	 *            a <code>String</code> array to be unescaped
	 * @return the unescaped <code>String</code> array
	 */
	public static String[] unescapeAll(String[] input) {
		for (int i = 0; i < input.length; i++) {
			input[i] = unescape(input[i]);
		}
		return input;
	}

	/**
	 * Calls {@link TextUtils#join(CharSequence, Object[]) TextUtils.join} with
	 * a delimiter of "<code>&lt;&gt;</code>", after escaping the strings with
	 * {@link StringUtils#escapeAll(String[] input)}
	 * 
	 * @param input
	 *            an array of Strings to be joined with the delimiter "&lt;&gt;"
	 * @return a String representing the joining of the array
	 */
	public static String escapeAndJoin(String[] input) {
		// Escaping has to happen before the join, or a "<>" inside an element would split it into
		// two on reading.
		return TextUtils.join("<>", escapeAll(input));
	}

	/**
	 * Calls {@link String#split(String)} with a regex of "&lt;&gt;" and then
	 * unescapes all of the strings in the array returned by using
	 * {@link StringUtils#unescapeAll(String[])}
	 * 
	 * @param input
	 *            the String which was joined by "&lt;&gt;" to be split into an
	 *            array
	 * @return the input broken into a String array
	 */
	public static String[] unescapeAndSplit(String input) {
		// split drops trailing empty strings, so empty last elements are not kept when reading
		// back.
		return unescapeAll(input.split("<>"));
	}

}
