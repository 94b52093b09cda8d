package com.belviren.customQuiz.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads text files whole; a file that is missing or can't be read gives "".
 */
public class MyFileReader
{
	/**
	 * Reads the file with its lines joined together, without new lines
	 */
	public String readFile(File file)
	{
		return read(file, "");
	}

	/**
	 * Reads the file keeping a new line after each line
	 */
	public String readFileWithNewLines(File file)
	{
		return read(file, "\n");
	}

	private String read(File file, String lineEnd)
	{
		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null)
				builder.append(line).append(lineEnd);
			reader.close();
		} catch (IOException e) {
			// A read failure gives "", the same as an empty file; text already read is dropped.
			return "";
		}
		return builder.toString();
	}
}
