package com.belviren.customQuiz.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;

import java.io.IOException;

/**
 * Reads a status file from a server and shows a blocking dialog if the app was deactivated.
 */
public class ServerCheck extends AsyncTask<Void, Void, ServerCheck.DeactivationReason>
{
	private Context context;

	public ServerCheck(Context context)
	{
		this.context = context;
	}

	@Override
	protected ServerCheck.DeactivationReason doInBackground(Void... voids)
	{
		// On a network failure this text maps to StillRunning, so being offline never deactivates
		// the app.
		String websiteContents = "Connection Error";
		try
		{
			websiteContents = WebUtils.getContents("http://status.example/eduPlusStatus.txt");
		}
		catch (IOException ignored) { }
		return DeactivationReason.fromString(websiteContents);
	}

	@Override
	public void onPostExecute(DeactivationReason wasGood)
	{
		// Any reason other than StillRunning shows the dialog.
		boolean shouldDisableEcosystem = wasGood != DeactivationReason.StillRunning;
		if(shouldDisableEcosystem)
		{
			CustomDialogBuilder dialog = new CustomDialogBuilder(context);
			dialog.setTitle(R.string.appDisactivated);
			dialog.setMessage(wasGood.getReason());
			// Not cancelable, so the dialog cannot be dismissed by back or outside taps.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Possible reasons for app disactivation
	 */
	public enum DeactivationReason
	{
		/**
		 * StillRunning has id 0 because its reason is never shown.
		 */
		UsedForOtherPurposes(R.string.iWasScammed), NotPaid(R.string.iFeelRippedOff), Other(R.string.disactivatedForUnknownReason), StillRunning(0);
		private int reasonDescription;

		DeactivationReason(int reasonDescription)
		{
			this.reasonDescription = reasonDescription;
		}

		public int getReason()
		{
			return reasonDescription;
		}

		/**
		 * Converts the resultant string to deactivation reason
		 * @param content
		 * 		The string value
		 * @return
		 *		The deactivation reason
		 */
		public static DeactivationReason fromString(String content)
		{
			Log.i("Status", content);
			// Only exact matches count, case and whitespace included; a trailing newline from the
			// server would give StillRunning.
			return content.equals("No Money") ? NotPaid : content.equals("Scammed") ? UsedForOtherPurposes : content.equals("I am Unhappy") ? Other : StillRunning;
		}
	}
}
