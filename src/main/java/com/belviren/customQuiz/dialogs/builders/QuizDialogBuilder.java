/*
 * AlertDialog builder that styles the dialogs it creates: colored titles, a colored title divider
 * and a slide animation. It also passes on a caller's show and dismiss listeners. The title color
 * takes effect when setTitle is called, so setTitleColor must be called first. The divider color
 * and the show listener are read only when the dialog appears, so they can be set any time before
 * then. The dismiss listener is fixed when create runs.
 */
package com.belviren.customQuiz.dialogs.builders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.belviren.customQuiz.R;

public class QuizDialogBuilder extends AlertDialog.Builder {

    /**
     * Resolved by name at runtime, because the platform's title divider has no public id constant;
     * getIdentifier returns 0 when no such id exists.
     */
    private int divierId;

    /**
     * "NONE" means no styling. Any other value goes to Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private String dividerColor = "NONE";
    private String titleColor = "NONE";
    DialogShowListener showListener;
    DialogInterface.OnDismissListener onDismissListener;

    public QuizDialogBuilder(Context context) {
        super(context);
        divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();


        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Top;
        dialog.setOnShowListener(getDefaultShowListener(dialog));
        // Passes null if no dismiss listener was set, which leaves the dialog without one.
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    public AlertDialog show() {
        final AlertDialog dialog = create();

        dialog.show();
        return dialog;
    }


    public void setShowListener(DialogShowListener showListener) {
        this.showListener = showListener;
    }

    public QuizDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }


    private DialogInterface.OnShowListener getDefaultShowListener(final AlertDialog dialog) {
        return new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The divider is colored before the caller's listener runs, so the caller sees the
                // styled dialog.
                setDividerColor(dialog);
                if (showListener != null)
                    showListener.onShow(dialog, dialogInterface);
            }
        };
    }

    @Override
    public QuizDialogBuilder setTitle(int titleId) {
        String title = getContext().getResources().getString(titleId);
        setTitle(title);
        return this;
    }

    @Override
    public QuizDialogBuilder setTitle(CharSequence title) {

        //Adjust things with style preferences
        if (titleColor.equals("NONE")) {
            super.setTitle(title);
        } else {
            // Example: with titleColor "#FF0000" and title "Quiz", the title becomes the HTML
            // <font color='#FF0000'>Quiz</font>. The title text is inserted unescaped, so any
            // markup in it is parsed as HTML.
            super.setTitle(Html.fromHtml("<font color='" +
                    titleColor + "'>" + title + "</font>"));
        }
        return this;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }


    public void setDividerColor(String color) {
        this.dividerColor = color;
    }

    /**
     * Applies the stored color when the dialog appears, since the divider view exists only after
     * the dialog is shown.
     */
    public void setDividerColor(AlertDialog dialog) {
        if (!dividerColor.equals("NONE")) {
            View divider = dialog.findViewById(divierId);
            // the title divider does not exist on every platform version
            if (divider != null) {
                divider.setBackgroundColor(Color.parseColor(dividerColor));
            }
        }
    }
}
