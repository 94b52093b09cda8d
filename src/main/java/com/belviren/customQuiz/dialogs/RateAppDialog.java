package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belviren.customQuiz.R;

/**
 * Ask the user if they like this app. If they like this app, redirect them to
 * the Google Play store.
 */
public class RateAppDialog extends DialogBase {

    public RateAppDialog(Context context) {
	super(context);
    }

    public void show() {
	b.setTitle(R.string.likeThisApp);
	b.setMessage(R.string.likeThisAppMessage);

	b.setPositiveButton(R.string.rateIt,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface d, int id) {
		    	rateApp(context);
		    }
		});

	b.setNeutralButton(R.string.imNeutral,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface d, int id) {

		    }
		});

	b.setNegativeButton(R.string.needsImporvement,
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface d, int id) {
		    	// The negative answer opens a chooser for sending plain-text mail to the feedback
		    	// address instead of closing silently.
		    	Intent i = new Intent(Intent.ACTION_SEND);
		    	String[] address = {"feedback@example.com"};
		    	i.putExtra(Intent.EXTRA_EMAIL, address);
		    	i.setType("text/plain");
		    	context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.contactTheDeveloper)));
		    }
		});
	b.show();
    }
    
    /**
     * Send the user to this app in the google play store.
     */
    public static void rateApp(Context context)
    {
    	 // An ACTION_VIEW intent on the store web URL, handled by the store app or a browser.
    	 Intent i = new Intent (Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.belviren.customQuiz"));
		 context.startActivity(i);
    }
}
