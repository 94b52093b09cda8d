/*
 * Shows an image with a small red "x" button that removes it. init builds the children in one of
 * two arrangements chosen by mode: the button laid over the image's top corner, or stacked under
 * the image in a vertical column. setMode tears down and rebuilds these children, replacing the
 * fields init sets. Pressing the button may first ask for confirmation, then notifies the listener
 * and, if autoDelete is on, clears the drawable. Setting an image through setImageDrawable or
 * setImageBitmap shows or hides the whole view and its button; most other public methods forward
 * straight to the inner ImageView.
 */
package com.belviren.customQuiz.view.deleteImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ConfirmationDialog;

public class DeleteImageView extends FrameLayout {

    /**
     * Selects the layout init builds; a change takes effect only through setMode, which rebuilds
     * the children.
     */
    public static enum Mode
    {
        TOP_RIGHT, BOTTOM
    }

	private ImageView imageView;
    private Button deleteButton;
    private DeleteClickedListener deleteListener;
    /**
     * When true, a delete also clears the drawable after the listener runs, which hides this whole
     * view.
     */
    private boolean autoDelete = true;
    /**
     * When true, the button opens a confirmation dialog and the delete waits for its OK.
     */
    private boolean showMessageBeforeDelete = true;

    /**
     * Field initializers run before the constructor bodies, so the first init always sees BOTTOM.
     */
    private Mode mode = Mode.BOTTOM;

    public DeleteImageView(Context context) {
		super(context);
        init();
	}

	public DeleteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
    }

	public DeleteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
	}

    private void init()
    {
        imageView = new ImageView(getContext());
        deleteButton = new Button(getContext());

        // Overlay arrangement: the button is added after the image so the frame draws it on top,
        // pinned to the top corner.
        if(mode == Mode.TOP_RIGHT)
        {
            addView(imageView);
            FrameLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // END gravity is used only above Ice Cream Sandwich; older levels fall back to
            // RIGHT.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                layoutParams.gravity = Gravity.TOP | Gravity.END;
            else
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(deleteButton, layoutParams);
        }
        else if(mode == Mode.BOTTOM)
        {
            // Column arrangement: image above button, with the column centered in this frame at
            // full height.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(imageView);
            container.addView(deleteButton);
            addView(container, params);
        }

        deleteButton.setText("x");
		deleteButton.setTextColor(Color.RED);

		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

                // Read at click time, so a later setShowMessageBeforeDelete call affects the next
                // press.
                if(showMessageBeforeDelete)
                {
                    ConfirmationDialog dialog = new ConfirmationDialog(getContext()) {

                        @Override
                        public void onOk() {
                            // Only OK runs the delete; onNotOk leaves the image and listener
                            // untouched.
                            onDeleteClicked();
                        }

                        @Override
                        public void onNotOk() {
                            // Do nothing
                        }

                    };
                    dialog.setTitle(R.string.deletePicture);
                    dialog.setMessage(R.string.blank);
                    dialog.setPositiveButtonText(R.string.yes);
                    dialog.setNegativeButtonText(R.string.noKeep);
                    dialog.show();
                }
                else
                {
                    onDeleteClicked();
                }
			}
		});

        // The button starts hidden and is shown by onImageSet once a non-null drawable or bitmap
        // is set.
        deleteButton.setVisibility(GONE);
    }

    public void setMode(Mode mode)
    {
        this.mode = mode;
        // The new ImageView from init starts empty, so the current image is dropped while this
        // view's own visibility stays as it was.
        this.removeAllViews();
        init();
    }
    public void setImageHeight(int height)
    {
        // Relies on the layout params the image received when init added it to a parent.
        imageView.getLayoutParams().height = height;
        // A new size needs a new layout.
        imageView.requestLayout();
    }
    public void setImageWidth(int width)
    {
        imageView.getLayoutParams().width = width;
        imageView.requestLayout();
    }


    public void setOnDeleteClickedListener(DeleteClickedListener listener)
	{
		deleteListener = listener;
	}
    public void setAutoDelete(boolean autoDelete)
	{
		this.autoDelete = autoDelete;
	}
    public void setShowMessageBeforeDelete(boolean showMessage)
    {
        this.showMessageBeforeDelete = showMessage;
    }
    public void clearImage()
	{
        // Routed through setImageBitmap so onImageSet hides the whole view and its button.
        setImageBitmap(null);
	}
	private void onDeleteClicked()
	{		
		// The listener runs before the automatic clear, so it can still read the old image through
		// getDrawable.
		if(deleteListener != null)
			deleteListener.onDeleteClicked();
		
		if(autoDelete)
			setImageDrawable(null);
	}
	
	private void onImageSet(Object image)
	{
		// Null hides this whole view, not just the button, so an empty DeleteImageView takes no
		// space in its parent.
		if(image == null)
		{
            setVisibility(GONE);
			deleteButton.setVisibility(GONE);	
		}			
		else
        {
            setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        }
	}
    public boolean getAdjustViewBounds() {
        return imageView.getAdjustViewBounds();
    }
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        imageView.setAdjustViewBounds(adjustViewBounds);
    }
    public int getMaxWidth() {
        return imageView.getMaxWidth();
    }
    public void setMaxWidth(int maxWidth) {
        imageView.setMaxWidth(maxWidth);
    }
    public int getMaxHeight() {
        return imageView.getMaxHeight();
    }
    public void setMaxHeight(int maxHeight) {
        imageView.setMaxHeight(maxHeight);
    }

    public Drawable getDrawable() {
        return imageView.getDrawable();
    }

    /**
     * Unlike setImageDrawable and setImageBitmap, this and setImageURI skip onImageSet, so the
     * visibility of the view and button does not change.
     */
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
    public void setImageURI(Uri uri) {
        imageView.setImageURI(uri);
    }
    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
		onImageSet(drawable);
    }

    public void setImageBitmap(Bitmap bm) {
        imageView.setImageBitmap(bm);
		onImageSet(bm);
    }

    public void setImageState(int[] state, boolean merge) {
        imageView.setImageState(state, merge);
    }

    public void setImageLevel(int level) {
        imageView.setImageLevel(level);
    }
    public void setScaleType(ImageView.ScaleType scaleType) {
       imageView.setScaleType(scaleType);
    }
    public ImageView.ScaleType getScaleType() {
        return imageView.getScaleType();
    }
    public Matrix getImageMatrix() {
        return imageView.getImageMatrix();
    }

    public void setImageMatrix(Matrix matrix) {
        imageView.setImageMatrix(matrix);
    }
    public boolean getCropToPadding() {
        return imageView.getCropToPadding();
    }
    public void setCropToPadding(boolean cropToPadding) {
		imageView.setCropToPadding(cropToPadding);
    }
    public void setBaseline(int baseline) {
        imageView.setBaseline(baseline);
    }
    public void setBaselineAlignBottom(boolean aligned) {
        imageView.setBaselineAlignBottom(aligned);
    }
    public boolean getBaselineAlignBottom() {
        return imageView.getBaselineAlignBottom();
    }
    public ColorFilter getColorFilter() {
        return imageView.getColorFilter();
    }
    public void setColorFilter(ColorFilter cf) {
        imageView.setColorFilter(cf);
    }
    public int getImageAlpha() {
        return imageView.getImageAlpha();
    }
    public void setImageAlpha(int alpha) {
        imageView.setImageAlpha(alpha);
    }

	/**
	 * Notified on each delete, after confirmation when that is on, and before any automatic
	 * clearing.
	 */
	public static interface DeleteClickedListener
	{
		public void onDeleteClicked();
	}
}
