/*
 * Draws its text with one anti-aliased Paint of size 40. The setters change that paint, and the
 * intrinsic width and height are measured with it. So text, font and colour should all be set
 * before a caller reads the size to place the item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * One line of text as a Drawable, so that it can be added to the StickerView like a picture. Its
 * intrinsic size is the measured text.
 */
public class TextItem extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public TextItem() {
		paint.setTextSize(40);
	}

	/** font is an asset path, such as fonts/DejaVuSans.ttf. */
	public void setFont(Context context, String font) {
		// Reads the asset on each call; a path that isn't among the assets makes
		// Typeface.createFromAsset throw.
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getIntrinsicWidth() {
		// Rounded up, so the width is at least that of the text: a measured 101.2 gives 102.
		return (int) Math.ceil(paint.measureText(text));
	}

	@Override
	public int getIntrinsicHeight() {
		// Gives the recommended line spacing for the current font and size, in whole pixels.
		return paint.getFontMetricsInt(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// drawText takes the baseline, and ascent is negative, so top minus ascent puts the
		// tallest glyphs at the top edge: top 100 with ascent -37 gives a baseline of 137. The
		// size of the bounds is ignored.
		canvas.drawText(text, getBounds().left, getBounds().top - paint.getFontMetricsInt().ascent, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent, because only the glyphs are painted and the rest of the bounds stays
		// see-through.
		return PixelFormat.TRANSLUCENT;
	}
}
