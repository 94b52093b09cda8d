package com.belviren.customQuiz.styles;

import android.os.Build;

public enum Theme
{
	HOLO_DARK(android.R.style.Theme_Holo),
	HOLO_LIGHT(android.R.style.Theme_Holo_Light);

	int themeId;

	/**
	 * Holds the Holo style resource id, which is returned only on API 11 and above.
	 */
	Theme(int id)
	{
		themeId = id;
	}

	/**
	 * Gets the resource id for the activity, as well as correct for older api versions
	 * @return
	 */
	public int getThemeId()
	{
		// Holo themes are used only from API level 11 up; older devices always get the plain
		// platform theme, whichever constant was chosen.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? android.R.style.Theme : themeId;
	}
}
