/*
 * Adds nothing to DialogBase beyond a constructor that passes on the context.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;

public class RtfDisplayDialog extends DialogBase {

    public RtfDisplayDialog(Context context) {
		super(context);
	}
}
