/*
 * Holds styled text as a question result and shows it in a TextView, optionally capped in size.
 */
package com.belviren.customQuiz.util.questionParsing;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

public class SpannedStringResult implements QuestionResult {

    Spanned contents;

    /**
     * Plain text is wrapped without parsing, so any markup in it shows literally.
     */
    public SpannedStringResult(String contents) {
        this.contents = new SpannableString(contents);
    }

    public SpannedStringResult(Spanned contents) {
        this.contents = contents;
    }

    /**
     * Returns a fresh copy on each call, so every view gets its own text object.
     */
    public SpannableString getSpannableText() {
        return new SpannableString(contents);
    }

    @Override
    public View getView(Context context, int maxWidth, int maxHeight) {
        TextView returnView = (TextView) getView(context);
        returnView.setMaxWidth(maxWidth);
        returnView.setMaxHeight(maxHeight);
        return returnView;
    }

    @Override
    public View getView(Context context) {
        TextView returnView = new TextView(context);
        returnView.setText(getSpannableText());
        return returnView;
    }

    @Override
    public void finished() {
        // Only drops the reference; a later getView would then wrap null.
        contents = null;
    }

}
