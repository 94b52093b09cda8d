/*
 * Shows a list of bitmaps stacked vertically. Each one is wrapped on demand in a new single-image
 * result, so it gets the same tap-to-enlarge view, and a 4-pixel transparent gap follows every
 * image, including the last. An empty array yields an empty container. Finishing recycles every
 * bitmap in the array, and the per-image views share those bitmaps.
 */
package com.belviren.customQuiz.util.questionParsing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MultipleImageViewResult implements QuestionResult {

    Bitmap[] bitmaps;

    public MultipleImageViewResult(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public View getView(Context context, int maxWidth, int maxHeight) {
        LinearLayout contents = getDefaultContainer(context);

        for (int i = 0; i < size(); i++) {
            contents.addView(getViewAt(i, context, maxWidth, maxHeight));
            contents.addView(getSplitter(context));
        }
        return contents;
    }

    @Override
    public View getView(Context context) {
        LinearLayout contents = getDefaultContainer(context);

        for (int i = 0; i < size(); i++) {
            contents.addView(getViewAt(i, context));
            contents.addView(getSplitter(context));
        }
        return contents;
    }

    /**
     * Spacer 4 pixels tall across the full width; because it is transparent, it only adds vertical
     * space.
     */
    private View getSplitter(Context context) {
        View splitter = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 4);
        splitter.setLayoutParams(params);
        splitter.setBackgroundColor(Color.TRANSPARENT);
        return splitter;
    }

    private LinearLayout getDefaultContainer(Context context) {
        LinearLayout contents = new LinearLayout(context);
        contents.setOrientation(LinearLayout.VERTICAL);
        return contents;
    }

    public Bitmap getBitmapAt(int index) {
        return bitmaps[index];
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    /**
     * Each call makes a fresh wrapper around the same bitmap, so the wrappers need no finishing of
     * their own; recycling happens once, in finished.
     */
    public View getViewAt(int index, Context context) {
        ImageViewResult imageViewResult = new ImageViewResult(bitmaps[index]);
        return imageViewResult.getView(context);
    }

    public View getViewAt(int index, Context context, int maxWidth, int maxHeight) {
        ImageViewResult imageViewResult = new ImageViewResult(bitmaps[index]);
        return imageViewResult.getView(context, maxWidth, maxHeight);
    }

    public int size() {
        return bitmaps.length;
    }

    @Override
    public void finished() {
        // Every element must be non-null here, unlike the single-image result, which skips a null
        // bitmap.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
    }

}
