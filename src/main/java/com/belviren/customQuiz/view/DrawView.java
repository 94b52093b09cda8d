package com.belviren.customQuiz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A white page the user draws on with a finger, in the current colour and brush size, optionally
 * on top of a background picture. White is the eraser.
 */
public class DrawView extends View {

	/**
	 * The brush size; always the same as {@link #getBrushSize()}
	 */
	public int size = 8;

	private final Paint paint = new Paint();
	private final Path path = new Path();
	private Bitmap drawing;
	private Canvas drawingCanvas;
	private Bitmap background;

	public DrawView(Context context) {
		super(context);
		init();
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setColor(Color.BLACK);
		setBrushSize(8);
	}

	public void setBrushSize(int size) {
		this.size = size;
		paint.setStrokeWidth(size);
	}

	public int getBrushSize() {
		return size;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public int getColor() {
		return paint.getColor();
	}

	/**
	 * Draws on top of a copy of the picture, fitted into the page
	 */
	public void setBackgroundPicture(Bitmap picture) {
		// A copy, so later changes to the caller's bitmap do not show here.
		background = picture == null ? null : picture.copy(Bitmap.Config.ARGB_8888, false);
		invalidate();
	}

	/**
	 * Wipes the drawing and the background picture; the colour and brush size stay
	 */
	public void clearKeepBrush(boolean redraw) {
		background = null;
		path.reset();
		// Strokes are wiped to transparent so the white page shows again.
		if (drawing != null)
			drawing.eraseColor(Color.TRANSPARENT);
		if (redraw)
			invalidate();
	}

	/**
	 * @return an opaque copy of the page as shown, which the caller owns
	 */
	public Bitmap get() {
		// At least 1x1, since createBitmap rejects zero; before layout the page is a 1x1 white
		// bitmap.
		Bitmap page = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
				Bitmap.Config.ARGB_8888);
		drawPage(new Canvas(page));
		return page;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Bitmap old = drawing;
		// A new bitmap on each size change. The old strokes are copied at the top left and the old
		// bitmap recycled; strokes past the new size are lost.
		drawing = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
		drawingCanvas = new Canvas(drawing);
		if (old != null) {
			drawingCanvas.drawBitmap(old, 0, 0, null);
			old.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawPage(canvas);
	}

	private void drawPage(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (background != null) {
			// Fits the whole picture and centres it: 1000x500 on a 500x500 page scales by 0.5 to
			// 500x250, drawn 125 from the top.
			float scale = Math.min((float) canvas.getWidth() / background.getWidth(),
					(float) canvas.getHeight() / background.getHeight());
			int w = Math.round(background.getWidth() * scale), h = Math.round(background.getHeight() * scale);
			int left = (canvas.getWidth() - w) / 2, top = (canvas.getHeight() - h) / 2;
			canvas.drawBitmap(background, null, new Rect(left, top, left + w, top + h), null);
		}
		// Order matters: white, then the background, the finished strokes, and last the stroke in
		// progress.
		if (drawing != null)
			canvas.drawBitmap(drawing, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				// A tiny segment so a plain tap still leaves a dot.
				path.lineTo(x + 0.1f, y);
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(x, y);
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				// The stroke is kept only by drawing it into the bitmap. Before the first size
				// change there is no canvas and it is dropped.
				if (drawingCanvas != null)
					drawingCanvas.drawPath(path, paint);
				path.reset();
				break;
			default:
				// Other actions are not handled and leave the path as it is.
				return false;
		}
		invalidate();
		return true;
	}
}
