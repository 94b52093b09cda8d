package com.belviren.customQuiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user pick a colour by touching a palette: hue runs across, and from top to bottom the
 * colour goes from white through the full colour to black. An optional strip below it sets the
 * transparency. The chosen colour is shown in a swatch on the right.
 */
public class ColorPickerView extends View {

	private static final int PALETTE_COLUMNS = 36, PALETTE_ROWS = 16;

	private final Paint paint = new Paint();
	private int color = Color.BLACK;
	private boolean alphaSliderVisible;

	public ColorPickerView(Context context) {
		super(context);
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaSliderVisible = visible;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	private float paletteWidth() {
		// The right 48dp holds the swatch, which starts 8dp after the palette.
		return getWidth() - dp(48);
	}

	private float paletteHeight() {
		// With transparency shown, the bottom 40dp is the strip: an 8dp gap, then the strip
		// itself.
		return getHeight() - (alphaSliderVisible ? dp(40) : 0);
	}

	/**
	 * The palette colour at a fraction of its width and height
	 */
	private int paletteColor(float across, float down) {
		// Clamped so the hue stays within 0 to 360.
		float hue = Math.min(across, 1) * 360;
		// Top half: saturation 0 to 1 at full brightness (0.25 gives 0.5). Bottom half: brightness
		// 1 to 0 (0.75 gives 0.5).
		if (down < 0.5f)
			return Color.HSVToColor(new float[]{hue, down * 2, 1});
		return Color.HSVToColor(new float[]{hue, 1, (1 - down) * 2});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is fixed: 200dp, plus 40dp for the transparency strip.
		setMeasuredDimension(width, (int) dp(alphaSliderVisible ? 240 : 200));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = paletteWidth() / PALETTE_COLUMNS, cellHeight = paletteHeight() / PALETTE_ROWS;
		for (int i = 0; i < PALETTE_COLUMNS; i++) {
			for (int j = 0; j < PALETTE_ROWS; j++) {
				paint.setColor(paletteColor((i + 0.5f) / PALETTE_COLUMNS, (j + 0.5f) / PALETTE_ROWS));
				canvas.drawRect(i * cellWidth, j * cellHeight, (i + 1) * cellWidth, (j + 1) * cellHeight, paint);
			}
		}
		if (alphaSliderVisible) {
			for (int i = 0; i < PALETTE_COLUMNS; i++) {
				// The strip runs from clear to opaque over the current colour: cell i has alpha
				// i*255/35, 0 to 255.
				paint.setColor((color & 0x00ffffff) | ((i * 255 / (PALETTE_COLUMNS - 1)) << 24));
				canvas.drawRect(i * cellWidth, paletteHeight() + dp(8), (i + 1) * cellWidth, getHeight(), paint);
			}
		}
		paint.setColor(color);
		canvas.drawRect(paletteWidth() + dp(8), 0, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the swatch (across over 1) are taken but change nothing.
		float across = Math.max(0, event.getX()) / paletteWidth();
		if (across > 1)
			return true;
		if (event.getY() <= paletteHeight()) {
			// Picking from the palette keeps the current transparency.
			int alpha = Color.alpha(color);
			color = (paletteColor(across, Math.max(0, event.getY()) / paletteHeight()) & 0x00ffffff) | (alpha << 24);
		} else if (alphaSliderVisible) {
			// Alpha follows the touch across the strip: halfway gives 127.
			color = (color & 0x00ffffff) | ((int) (across * 255) << 24);
		}
		invalidate();
		return true;
	}
}
