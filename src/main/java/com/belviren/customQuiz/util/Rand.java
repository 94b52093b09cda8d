package com.belviren.customQuiz.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for random.  Contains a set of generic utilities.
 */
public class Rand
{
	/**
	 * Gets the app's shared preferences
	 * @param c
	 * @return
	 */
	@Deprecated
	public static SharedPreferences getPrefs(Context c)
	{
		return c.getSharedPreferences("com.belviren.customQuiz",Context.MODE_PRIVATE);
	}

	/**
	 * Generates a upgrade dialog
	 * @param context
	 * @return
	 */
	public CustomDialogBuilder purchaseFullDialog(Context context)
	{
		CustomDialogBuilder b = new CustomDialogBuilder(context);

		b.setTitle(R.string.proOnly);
		b.setMessage(R.string.upgradeToPro);
		b.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int id) {
				upgradeToPro(context);
			}
		});
		b.setNegativeButton(R.string.nevermind, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int id) {
				d.dismiss();
			}
		});
		return b;
	}

	/**
	 * Converts an ArrayList<String> to a save String
	 * @param readLoader
	 * @return
	 */
	public String createSaveFromReadLoader(List<String> readLoader)
	{
		// Entries are joined with '/', so an entry that contains '/' cannot be split apart again
		// later.
		String[] readLoaderArray = readLoader.toArray(new String[]{});
		StringBuilder s = new StringBuilder();
		for(int i = 0; i < readLoaderArray.length; i++)
		{
			s.append("/" + readLoaderArray[i]);
		}
		String save = "";
		try
		{
			// Drops the leading '/'; for an empty list, substring(1) throws and the result stays
			// "".
			save = s.toString().substring(1);
		}
		catch (StringIndexOutOfBoundsException e)
		{
		}
		return save;
	}

	/**
	 * Is the given return correct?
	 * @param answer
	 * @param contains
	 * 		Only return true if the answer contains these words/phrases
	 * @param exactly
	 * 		Only return true if the answer equals these words/phrases
	 * @param c
	 * @return
	 */
	public boolean isCorrect(String answer, String[] contains, String[] exactly, Context c)
	{
		// A "contains" match is checked first; an empty contains list goes on to the "exactly"
		// checks.
		if(!isEmpty(contains))
		{
			for(int i = 0; i < contains.length; i++)
			{
				// Matching ignores case and outer spaces: "  Paris " contains "paris". An empty
				// entry is passed over, since it would match any answer, and the justSpaces check
				// rejects blank answers.
				if(!justSpaces(contains[i]) && answer.toLowerCase().trim().contains(
						contains[i].toLowerCase().trim()) && !justSpaces(answer))
				{
					return true;
				}
			}
		}
		if(!isEmpty(exactly))
		{
			for(int i = 0; i < exactly.length; i++)
			{
				if(answer.toLowerCase().trim().equals(
						exactly[i].toLowerCase().trim()) && !justSpaces(answer))
				{
					return true;
				}
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	/**
	 * Returns true if String[] has length 0 or only contains empty strings
	 * @param s
	 * 		The string
	 * @return
	 */
	public boolean isEmpty(String[] s)
	{
		// s.equals(null) throws for a null array instead of returning true, so callers must pass
		// non-null arrays; null elements throw too.
		if(s.equals(null) || s.length == 0)
			return true;
		else
		{
			for(int i = 0; i < s.length; i++)
			{
				if(!s[i].equals(""))
				{
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Returns true if the input is just spaces
	 * @param s
	 * 		The string
	 * @return
	 */
	public boolean justSpaces(String s)
	{
		return s.trim().equals("");
	}

	/**
	 * Takes the format "[^/]/[^/]" and returns the latter part.
	 * @param questions
	 * @return
	 */
	public static List<String> removeAnswers(List<String> questions)
	{
		List<String> removed = new ArrayList<String>();
		for( int i = 0; i < questions.size(); i++)
		{
			String fullQuestion = questions.get(i);
			String question;
			try
			{
				// Keeps the second '/'-separated part: "ans/q" gives "q". With no '/', the whole
				// string is kept.
				question = fullQuestion.split("/")[1];
			}
			catch (IndexOutOfBoundsException e)
			{
				question = fullQuestion;
			}

			removed.add(question);
		}

		return removed;
	}

	/**
	 * Splits a formatted string int ( i.e "1/2/100") into an  ArrayList<Integer> (format [1,2,100])
	 * @param listOfInts - Must be formatted '[\d]+/[\d]+[/[\d]+]'
	 * @param context
	 * @return
	 */
	public List<Integer> parseStringInt(String listOfInts, Context context)
	{
		List<Integer> integerList = new ArrayList<Integer>();
		String[] integerStrings = listOfInts.split("/");
		for(String integer : integerStrings)
		{
			// Parts that are not digits are skipped. A value beyond the int range still throws
			// NumberFormatException.
			if(integer.matches("[0-9]+"))
			{
				integerList.add(Integer.parseInt(integer));
			}
		}
		return integerList;
	}

	/**
	 * Converts an ArrayList<Integer> to a string formatted '[\d]+[/[\d]+]'
	 * @param list
	 * @return 
	 */
	public String integerListToString(List<Integer> list)
	{
		StringBuilder s = new StringBuilder();
		for(Integer integer : list)
		{
			s.append("/");
			s.append(Integer.toString(integer));
		}
		// The result starts with '/': [1,2] gives "/1/2". parseStringInt accepts this, since the
		// leading empty part is skipped.
		return s.toString();
	}

	/**
	 * Returns a dialog that tells no questions are available
	 * @param context
	 * @return
	 */
	public CustomDialogBuilder noQuestions(Context context)
	{
		CustomDialogBuilder b = new CustomDialogBuilder(context);
		b.setTitle(R.string.noQuestionsAvailible);
		b.setMessage(R.string.noQuestionsAvailibleMessage);
		b.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int id) {
				// Button Should Simply Dismiss
			}
		});
		return b;
	}

	/**
	 * Opens a browser in a play store page for the pro version
	 * @param context
	 */
	public void upgradeToPro(Context context)
	{
		((BaseActivity)context).startActivityForeign(new Intent(Intent.ACTION_VIEW, 
				Uri.parse("https://play.google.com/store/apps/details?id=com.belviren.customQuizKey")));
	}
}
