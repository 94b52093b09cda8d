package com.belviren.customQuiz.resources;

import com.belviren.customQuiz.CAQ;
import com.belviren.customQuiz.R;

public class Resources
{
	/**
	 * This is for pulling resources from arrays.xml using the context stored in {@link CAQ}.
	 */
	public static final class Arrays
	{
		/**
		 * Filled once when the class is first loaded, so CAQ.context must already be set by then;
		 * later changes to the resources are not picked up.
		 */
		public static final String[] COLOR_NAMES = CAQ.context.getResources().getStringArray(R.array.textColorOptions);
	}
}
