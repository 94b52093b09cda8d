package com.belviren.customQuiz.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtility
{
	/**
	 * Gets the default file directory
	 * @return
	 */
	public static File getDefaultStorageDirectory()
	{
		// Every stored file sits under this folder on external storage; callers add subfolders
		// such as "/sound/".
		return new File(Environment.getExternalStorageDirectory() + "/CustomQuiz");
	}

	/**
	 * Moves a file from one absolute path to another
	 */
	public static void moveFile(File src, File dest)
	{
		if(src.exists())
		{
			// Removes an existing destination first, so a move replaces that file; the results of
			// delete and renameTo are ignored, so a failed move is silent.
			if(dest.exists())
				dest.delete();
			src.renameTo(dest);
		}
	}
	/**
	 * Moves a file from one relative path to another, including file name
	 */
	public static void moveFile(String srcPath, String srcName, String destPath, String destName)
	{
		moveFile(new File(srcPath, srcName), new File(destPath, destName));
	}
	
	/**
	 * Simplified copy method
	 * @param src
	 * @param dest
	 */
	public static void copyfile(File src, File dest)
	{
		copyfile(src.toString(), dest.toString());
	}

	/**
	 * Copies a file to another absolute location
	 * @param srFile
	 * @param dtFile
	 */
	public static void copyfile(String srFile, String dtFile)
	{
		try
		{
			File source = new File(srFile);
			File destination = new File(dtFile);
			// Both streams are closed on the error paths too.
			try (InputStream in = new FileInputStream(source);
					OutputStream out = new FileOutputStream(destination))
			{
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop; 0 is only possible for an
				// empty buffer, and the buffer here is 1024 bytes.
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
			}
		}
		catch(FileNotFoundException ex)
		{
			// Errors are only printed; the caller is never told that the copy failed.
			ex.printStackTrace();

		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Gets a list of files in a given directory
	 * @param baseFile
	 * @return
	 */
	public File[] getListOfFiles(File baseFile)
	{
		File[] files;
		if(!baseFile.isDirectory())
		{
			// null, not an empty array, signals that the path is not a directory; callers must
			// check for it.
			files = null;
		}
		else
		{
			String[] asString = baseFile.list();
			files = new File[asString.length];
			for(int i=0;i<asString.length;i++)
			{
				// Entries hold only the bare names from list(), so they resolve against the
				// working directory, not baseFile.
				files[i] = new File(asString[i]);
			}
		}
		return files;

	}

	/**
	 * Gets a list of .quiz files in a given directory
	 * @param base
	 * @return
	 */
	public String[] getListOfQuizFilesWithoutExtension(File base)
	{
		List<String> files= new ArrayList<String>();

		File[] arrayFiles = getListOfFiles(base);
		String[] names;

		if(arrayFiles == null)
		{
			names = null;
		}
		else
		{
			for(int i=0;i<arrayFiles.length;i++)
			{
				String s = arrayFiles[i].toString();
				if(s.endsWith(".quiz"))
				{
					// Cuts the 5 characters of ".quiz": "math.quiz" gives "math".
					s = s.substring(0, s.length()-5);
					files.add(s);
				}
			}
			// An empty directory gives an empty array, while a non-directory gives null.
			names = files.toArray(new String[]{});
		}
		return names;
	}

	/**
	 * Removes the file extension from a file arbitrarily splitting at the '.' 
	 * @param fileName
	 * @return
	 * 		the formated file name
	 */
	public static String removeFileExtension(String fileName)
	{
		String[] allNames = fileName.split("\\.");
		// Everything after the first dot is dropped: "a.b.quiz" gives "a". A name made of dots
		// only splits to nothing and gives "".
		if(allNames.length == 0) return "";
		else return allNames[0];
	}

	/**
	 * Writes a string to a file
	 * @param content
	 * @param file
	 * @throws IOException
	 */
	public static void writeFile(String content, File file) throws IOException {
		//Create file if doesn't exist
		if(!file.exists())
			file.createNewFile();
		
		//Write to file
		FileWriter writer = new FileWriter(file);
		// FileWriter truncates, so the old content is replaced, not appended to.
		writer.write(content);
		writer.close();
	}

	/**
	 * Reads a file to a string, not inserting new lines
	 * @param file
	 * @return
	 */
	public static String readFile(File file)
	{
		MyFileReader mfr = new MyFileReader();
		return mfr.readFile(file);
	}

	/**
	 * reads a file and inserts newlines
	 * @param file
	 * @return
	 */
	public static String readFileWithNewLines(File file)
	{
		MyFileReader mfr = new MyFileReader();
		return mfr.readFileWithNewLines(file);
	}
	
}
