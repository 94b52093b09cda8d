package com.belviren.customQuiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**************************************************************************************
 * DialogActionButtons is a tri state button view: Positive, Negative and Neutral.    *
 * These enable buttons as needed, each with its own text and listener.               *
 **************************************************************************************/
public class DialogActionButtons extends LinearLayout {
    LinearLayout layout;

    /** below are the three possible states to be in **/
    private Button positive;
    private Button neutral;
    private Button negative;

    /** From the factory constructor **/
    public DialogActionButtons(Context context) {
        super(context);
        // init is empty, so positive, neutral and negative are never assigned here. The show
        // methods dereference them and need those buttons to be set before they are called.
        init(context);
    }

    /** From inflating from xml **/
    public DialogActionButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //This does all the needed intialization
    private void init(Context context) {
        //TODO: Inflate XML Here
    }

    /** Shows the positive button with the text of the given string resource **/
    public void showPositive(final int text, final OnClickListener listener) {
        // Resolves the string resource id to text and passes it to the String overload, which sets
        // visibility, listener and text.
        showPositive(getContext().getResources().getString(text), listener);
    }

    /** Shows the positive button with the given text and listener **/
    public void showPositive(final String text, final OnClickListener listener) {
        positive.setVisibility(View.VISIBLE);
        positive.setOnClickListener(listener);
        positive.setText(text);
    }

    /** Shows the neutral button with the text of the given string resource **/
    public void showNeutral(final int text, final OnClickListener listener) {
        showNeutral(super.getContext().getResources().getString(text), listener);
    }
    
    /** Shows the neutral button with the given text and listener **/
    public void showNeutral(final String text, final OnClickListener listener) {
        neutral.setVisibility(View.VISIBLE);
        neutral.setOnClickListener(listener);
        neutral.setText(text);
    }

    /** Shows the negative button with the text of the given string resource **/
    public void showNegative(final int text, final OnClickListener listener) {
        showNegative(super.getContext().getResources().getString(text), listener);
    }

    /** Shows the negative button with the given text and listener **/
    public void showNegative(final String text, final OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
    }
    
}
