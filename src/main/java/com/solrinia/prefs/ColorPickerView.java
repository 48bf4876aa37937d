/*
 * Draws a vertical hue bar, a saturation/value square beside it and a full-width preview strip
 * below, and edits the color by touch. The hsv array is the one piece of color state. Touch events
 * write into it, and setColor overwrites it from outside. Each change repaints the preview, and a
 * hue change also rebuilds the saturation gradient through setHue. The hex field is written only
 * when the finger lifts, with an "@" prefix that HexTextWatcher strips and then skips parsing.
 * setColor is ignored while a drag is active, so text echoes never overwrite a drag in progress.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * {@link ColorPickerView} draws a vertical hue bar, a saturation/value area, and a
 * preview of the chosen color.
 */
final class ColorPickerView extends View {
	
	/**
	 * Seven stops from red round to red again, so the gradient runs from hue 0 at the top to 360
	 * at barHeight.
	 */
	private final int[] hueColors = new int[] {
			0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
	};
	/**
	 * This is not final because setHue replaces the second stop with the fully saturated color of
	 * the current hue, giving a white-to-hue strip from left to right.
	 */
	private int[] satColors = new int[] {
			0xFFFFFFFF, 0xFF000000
	};
	/**
	 * Runs from transparent at the top to opaque black at the bottom; drawn over the saturation
	 * strip, it darkens the square as value falls.
	 */
	private final int[] valColors = new int[] {
			0x00000000, 0xFF000000
	};
	
	/**
	 * Holds hue in degrees and saturation and value in 0..1, as Color expects; getColor reads only
	 * this array.
	 */
	private float[] hsv = { 0, 0, 0 };
	
	private int totalWidth;
	private int svWidth;
	private int hueBarStroke, hueBarWidth;
	private int padding;
	private int barHeight;
	private int previewHeight;
	
	EditText hexField;
	/**
	 * 0 is transparent, which HSVToColor never returns, so the first pick always writes the field.
	 */
	private int lastColor = 0;
	
	private Paint huePaint, satPaint, valPaint, previewPaint;
	private Paint huePointerPaint, pickerRingPaint;
	private float scale, density;
	
	ColorPickerView(Context context, int initialColor, float density, boolean compact, boolean large) {
		super(context);
		Color.colorToHSV(initialColor, hsv);
		scale = (large?1.5f:1f);
		this.density = density;
		
		hueBarWidth = (int)(50 * density * scale);
		hueBarStroke = (int)(44 * density * scale);
		padding = (int)(5 * density);
		barHeight = compact ? (int)(150 * density * scale) : (int)(215 * density * scale);
		previewHeight = (int)(55 * density);
		totalWidth = (int)(280 * density * scale);
		// Example at density 1, not large: 280 - 50 - 3*5 = 215 pixels for the square.
		svWidth = totalWidth - hueBarWidth - 3 * padding;
		
		LinearGradient hueGradient = new LinearGradient(0, 0, 0, barHeight, hueColors, null,
				Shader.TileMode.CLAMP);
		huePaint = new Paint(Paint.DITHER_FLAG);
		huePaint.setShader(hueGradient);
		huePaint.setStyle(Style.STROKE);
		huePaint.setStrokeWidth(hueBarStroke);
		setHue(hueOf(initialColor));
		
		LinearGradient valGradient = new LinearGradient(0, 0, 0, barHeight, valColors, null,
				Shader.TileMode.CLAMP);
		valPaint = new Paint(Paint.DITHER_FLAG);
		valPaint.setShader(valGradient);
		valPaint.setStyle(Style.STROKE);
		valPaint.setStrokeWidth(svWidth);
		
		previewPaint = new Paint(0);		
		previewPaint.setColor(initialColor);
		previewPaint.setStrokeWidth(previewHeight);

		huePointerPaint = new Paint(0);
		huePointerPaint.setColor(0xFFFFFFFF);
		huePointerPaint.setStrokeWidth(hueBarWidth);

		pickerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pickerRingPaint.setColor(0xFFFFFFFF);
		pickerRingPaint.setStyle(Style.STROKE);
		pickerRingPaint.setStrokeWidth(2 * density);

	}

	public final int getColor() {
		return Color.HSVToColor(hsv);
	}

	public final void setColor(int color) {
		if (!hueDragging && !svDragging) {
			Color.colorToHSV(color, hsv);
			setHue(hueOf(color));
			previewPaint.setColor(Color.HSVToColor(hsv));// change the preview color
			invalidate();
		}
	}

	public final void setHexField(EditText field) {
		hexField = field;
	}
	
	private void updateHexField() {
		if (hexField != null) { // double check to prevent NullPointerExceptions
			int color = Color.HSVToColor(hsv);
			// Comparing with the last written color means a lift without any change does not
			// rewrite the field or set off HexTextWatcher.
			if (color != lastColor) {
				lastColor = color;
				String val = "@" + String.format("%06X", 0xFFFFFF & Color.HSVToColor(hsv));
				hexField.setText(val);
			}
			lastColor = color;
		}
	}

	/**
	 * A LinearGradient's colors are fixed once it is built, so each hue change needs a new
	 * satPaint. The stroke width of barHeight lets one horizontal line fill the whole square.
	 */
	private void setHue(float hue) {
		hsv[0] = hue;
		float[] colorsHSV = new float[] { hue, 1, 1 };
		satColors[1] = Color.HSVToColor(colorsHSV);
		LinearGradient satGradient = new LinearGradient(0, 0, svWidth, 0, satColors, null,
				Shader.TileMode.CLAMP);
		satPaint = new Paint(Paint.DITHER_FLAG);
		satPaint.setShader(satGradient);
		satPaint.setStyle(Style.STROKE);
		satPaint.setStrokeWidth(barHeight);
	}

	private static float hueOf(int color) {
		float[] hsv = new float[] { 0, 0, 0 };
		Color.colorToHSV(color, hsv);
		return hsv[0];
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		// Hue Bar:
		
		// translate to point to the starting origin of the hue bar
		canvas.translate(hueBarWidth / 2 + padding, padding);

		// Example: hue 180 with barHeight 215 puts the pointer 107.5 pixels down the bar.
		float huePoint = hsv[0] / 360 * barHeight; 
		canvas.drawLine(0, 0, 0, barHeight, huePaint);
		// Draw the hue pointer
		canvas.drawLine(0, huePoint - density, 0, huePoint + density, huePointerPaint);

		// Saturation/Value Bar:
		
		// translate to the vertical center of the saturation/value area
		canvas.translate(hueBarWidth / 2 + padding, barHeight / 2);
		canvas.drawLine(0, 0, svWidth, 0, satPaint);
		// translate to point to the starting origin (from the newly recentered location)
		// of the value gradient.
		canvas.translate(svWidth / 2, -barHeight / 2);
		canvas.drawLine(0, 0, 0, barHeight, valPaint);
		
		// translate back to the top left corner of the saturation/value area
		canvas.translate(-svWidth / 2, 0);
		// Saturation maps to x, and value maps inversely to y, so full value sits on the top edge.
		canvas.drawCircle(hsv[1] * svWidth, (1.0f - hsv[2]) * barHeight, 3.0f * density, pickerRingPaint);

		// Color Preview:
		
		// Translate below the bars.
		canvas.translate(-hueBarWidth - padding - padding, barHeight + padding +
				previewHeight / 2);
		canvas.drawLine(0, 0, totalWidth, 0, previewPaint);
	}

	private boolean hueDragging;
	private boolean svDragging;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press selects the hue bar when x lies in (padding, hueBarWidth], and the square
			// when x is right of the bar plus two paddings; both cases also need y at most
			// barHeight.
			hueDragging = x > padding && x <= hueBarWidth && y <= barHeight;
			svDragging = !hueDragging && x >= hueBarWidth + padding + padding && y <= barHeight;
			if (hueDragging) {
				// Example: y = padding + barHeight/2 gives hue 180.
				setHue((y - padding) / barHeight * 360);
				previewPaint.setColor(Color.HSVToColor(hsv));// change the preview
				// color
				invalidate();			
			} else if (svDragging) {
				hsv[1] = (x - hueBarWidth - padding - padding) / svWidth;
				hsv[2] = 1.0f - (y - padding) / barHeight;
				previewPaint.setColor(Color.HSVToColor(hsv));// change the preview
				// color
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (hueDragging) {
				if (y < padding) {
					y = padding;
				} else if (y > barHeight + padding) {
					y = barHeight + padding;
				}
				setHue((y - padding) / barHeight * 360);
				previewPaint.setColor(Color.HSVToColor(hsv));// change the preview
															// color
				invalidate();
			} else if (svDragging) { 
				// Clamping keeps saturation and value within 0..1 while the finger strays outside
				// the square. An x beyond totalWidth - padding sits exactly svWidth past the
				// square's left edge, giving saturation 1.
				if (x < hueBarWidth + padding + padding) {
					x = hueBarWidth + padding + padding;
				} else if (x > totalWidth - padding) {
					x = totalWidth - padding;
				}
				if (y < padding) {
					y = padding;
				} else if (y > barHeight + padding) {
					y = barHeight + padding;
				}
				hsv[1] = (x - hueBarWidth - padding - padding) / svWidth;
				hsv[2] = 1.0f - (y - padding) / barHeight;
				previewPaint.setColor(Color.HSVToColor(hsv));// change the preview
																// color
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Clearing the flag before updateHexField lets setColor respond to later typed text.
			if (hueDragging) {
				hueDragging = false;
				updateHexField();
				invalidate();
			}
			if (svDragging) {
				svDragging = false;
				updateHexField();
				invalidate();
			}
			break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example at density 1, not compact, not large: 5 + 215 + 5 + 55 = 280 pixels tall.
		setMeasuredDimension(totalWidth, padding + barHeight + padding + previewHeight);
	}
	
}
