/*
 * Wraps one bitmap as a question result: it builds an ImageView showing the bitmap, optionally
 * capped in size, that opens the bitmap in a dialog when tapped, and it recycles the bitmap when
 * the result is finished.
 */
package com.belviren.customQuiz.util.questionParsing;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belviren.customQuiz.dialogs.ImageDialog;

public class ImageViewResult implements QuestionResult {

    Bitmap contents;

    public ImageViewResult(Bitmap bitmap) {
        this.contents = bitmap;
    }

    public Bitmap getBitmap() {
        return contents;
    }

    @Override
    public View getView(final Context context, int maxWidth, int maxHeight) {
        // The caps take effect because the base view has adjustViewBounds turned on.
        ImageView returnView = (ImageView) getView(context);
        returnView.setMaxWidth(maxWidth);
        returnView.setMaxHeight(maxHeight);
        return returnView;
    }

    @Override
    public View getView(final Context context) {
        // Show the bitmap; tapping it opens it in a dialog
        ImageView returnView = new ImageView(context);
        returnView.setAdjustViewBounds(true);
        returnView.setImageBitmap(contents);

        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog.show(context, contents);
            }
        });

        return returnView;
    }

    @Override
    public void finished() {
        // Recycles the bitmap that every view built here and its tap dialog still point to; a null
        // bitmap is skipped.
        if (contents != null) {
            contents.recycle();
        }
    }

}
