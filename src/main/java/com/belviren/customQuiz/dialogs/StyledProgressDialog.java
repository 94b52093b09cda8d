package com.belviren.customQuiz.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A styled, indeterminate progress dialog that is not cancelable.
 */
public class StyledProgressDialog extends ProgressDialog {

    public StyledProgressDialog(Context context) {
	super(context);
	init();
    }

    public StyledProgressDialog(Context context, int theme) {
	super(context, theme);
	init();
    }

    /**
     * Shared by both constructors: never cancelable and always indeterminate.
     */
    private void init() {
	setCancelable(false);
	setIndeterminate(true);
    }

    @Override
    public void show() {
	super.show();

	// Title and divider styling run after super.show, once the dialog's views exist.
	setDefaultTitleColor();

	CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
	builder.setDividerColor(this);
    }

    private void setDefaultTitleColor() {
	// Get the id, then look up the title text view.
	int alertTitleId = getContext().getResources().getIdentifier(
		"alertTitle", "id", "android");
	TextView view = (TextView) findViewById(alertTitleId);
    }
}
