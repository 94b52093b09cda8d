/*
 * Contract for a displayable answer: build a view, optionally size-capped, and release its
 * contents when done.
 */
package com.belviren.customQuiz.util.questionParsing;

import android.content.Context;
import android.view.View;

public interface QuestionResult {

    public View getView(Context context, int width, int height);

    public View getView(Context context);

    public void finished();

}
