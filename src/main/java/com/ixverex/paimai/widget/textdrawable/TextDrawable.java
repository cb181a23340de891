package com.ixverex.paimai.widget.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * An oval filled with one colour, with a short text centred on it in white. It has no size of
 * its own: it fills the bounds it is given. Built with builder().buildRound(text, color).
 */
public class TextDrawable extends ShapeDrawable {

	private final String text;
	private final Paint textPaint;

	private TextDrawable(String text, int color) {
		super(new OvalShape());
		this.text = text;
		getPaint().setColor(color);
		getPaint().setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect r = getBounds();
		textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
		float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, r.centerX(), y, textPaint);
	}

	public static class Builder {

		public TextDrawable buildRound(String text, int color) {
			return new TextDrawable(text, color);
		}
	}
}
