/*
 * Stand-in for the flying-sticker library's StickerView (no registry here serves it), written
 * from the editor's calls: the photo is the ImageView's own image, and stickers are drawables
 * drawn over it in the order added, the current one outlined, each dragged with a finger.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends ImageView {
	private final List<Drawable> stickers = new ArrayList<Drawable>();
	private final Paint outlinePaint = new Paint();
	private Drawable current;
	private boolean locked;
	private float lastX, lastY;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
		outlinePaint.setColor(Color.CYAN);
	}

	/** Adds a sticker at its intrinsic size, centred on the view, and makes it the current one. */
	public void addSticker(Drawable sticker) {
		int width = sticker.getIntrinsicWidth();
		int height = sticker.getIntrinsicHeight();
		int left = (getWidth() - width) / 2;
		int top = (getHeight() - height) / 2;
		sticker.setBounds(left, top, left + width, top + height);
		stickers.add(sticker);
		current = sticker;
		invalidate();
	}

	/** Drops the current sticker's outline, so that a capture shows the photo and stickers only. */
	public void hideOutline() {
		current = null;
		invalidate();
	}

	/** When true, touches move nothing. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Drawable sticker : stickers)
			sticker.draw(canvas);
		if (current != null)
			canvas.drawRect(current.getBounds(), outlinePaint);
	}

	/**
	 * In this stub only a one-finger drag moves a sticker, while the library's StickerView also
	 * lets the user zoom and rotate the current sticker.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked)
			return false;
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			Drawable touched = null;
			for (int i = stickers.size() - 1; i >= 0 && touched == null; i--)
				if (stickers.get(i).getBounds().contains((int) x, (int) y))
					touched = stickers.get(i);
			if (touched == null)
				return false;
			current = touched;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
			Rect bounds = current.copyBounds();
			bounds.offset((int) (x - lastX), (int) (y - lastY));
			current.setBounds(bounds);
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
