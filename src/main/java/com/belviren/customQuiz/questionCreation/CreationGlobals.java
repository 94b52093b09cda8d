package com.belviren.customQuiz.questionCreation;

/**
 * Shared static flags, held for the life of the process.
 */
public class CreationGlobals {
	/**
	 * Are we creating a new question or just editing?
	 */

	public static boolean create;

	public static boolean changedPicture;

	/**
	 * Are we creating a new quiz?
	 */
	protected static boolean newQuiz;

}
