/*
 * Draws a button by hand: either its text, centred manually, or an android:src drawable centred in
 * the padded area. Over that it draws a two-pixel stroked border that flashes on touch. The border
 * is opaque while the button is pressed; on release, pressTime records the moment and onDraw fades
 * the border out over 350 ms, re-posting itself every 10 ms until the fade ends. Size and text
 * changes recompute the text origin and drawable bounds that onDraw reads.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.valrerix.gamemaster.R;

public class ColorButton extends Button implements View.OnClickListener {
	
	public ColorButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Resources res = getResources();
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2.0f);
		// Sets the colour of the text paint, which onDraw uses directly because super.onDraw is
		// never called.
		getPaint().setColor(res.getColor(R.color.textColor));
		this.pressTime = -1;
		// srcAttrs holds only android:src, so index 0 is that drawable, or null when the attribute
		// is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, srcAttrs, defStyleAttr, 0);
		Drawable d = ta.getDrawable(0);
		ta.recycle();
		this.setImageDrawable(d);
		// The button listens to its own clicks and forwards them to clickListener; a later
		// external setOnClickListener call replaces this forwarding.
		setOnClickListener(this);
	}
	
	private void drawFlash(int elapsed, Canvas c) {
		// Alpha falls linearly from 255 at release to 0 at 350 ms; at 175 ms, for example, it is
		// 255 - 44625/350 = 255 - 127 = 128. The lower 24 bits of the colour come from flashColor.
		int aph = 255 - elapsed * 255 / 350;
		int color = (aph << 24) | this.flashColor;
		paint.setColor(color);
		c.drawRect(1.0f, 1.0f, getWidth()-1, getHeight()-1, this.paint);
	}
	
	/**
	 * Centres the drawable in the content box and clamps it to that box. For content of 100x60 and
	 * a 40x80 drawable this gives left 30, top 0, right 70 and bottom 60, and each value is then
	 * shifted by the left and top padding.
	 */
	private void updateDrawableBounds() {
		if (drawable != null) {
			int dw = drawableWidth;
			int dh = drawableHeight;
			int vw = getWidth() - getPaddingLeft() - getPaddingRight();
			int vh = getHeight() - getPaddingTop() - getPaddingBottom();
			int left = 0;
			int top = 0;
			if (dw < vw) {
				left = (vw - dw)/2;
			}
			if (dh < vh) {
				top = (vh - dh)/2;
			}
			int right = left + ((dw < vw) ? dw : vw);
			int bottom = top + ((dh < vh) ? dh : vh);
			drawable.setBounds(left + getPaddingLeft(), top + getPaddingTop(), right + getPaddingLeft(), bottom + getPaddingTop());
		}
	}
	
	private void setImageDrawable(Drawable d) {
		if (drawable != d) {
			int oldWidth = drawableWidth;
			int oldHeight = drawableHeight;
			if (drawable != null) {
				// Removing the old drawable's callback and its scheduled actions keeps it from
				// invalidating this view after it has been replaced.
				drawable.setCallback(null);
				unscheduleDrawable(drawable);
			}
			drawable = d;
			if (drawable != null) {
				drawable.setCallback(this);
				if (drawable.isStateful()) {
					drawable.setState(getDrawableState());
				}
				this.drawableWidth = drawable.getIntrinsicWidth();
				this.drawableHeight = drawable.getIntrinsicHeight();
				updateDrawableBounds();
			} else {
				this.drawableHeight = this.drawableWidth = -1;
			}
			
			// A change in either intrinsic dimension needs a new layout; otherwise a redraw is
			// enough.
			if (oldWidth != drawableWidth || oldHeight != drawableHeight) {
				requestLayout();
			}
			invalidate();
		}
	}
	
	private void centerText() {
		TextPaint textPaint = getPaint();
		float width = textPaint.measureText( getText().toString() );
		// ascent is negative, so with a height of 100, ascent -20 and descent 5 the baseline lands
		// at (100 + 15)/2 = 57.5, which centres the glyphs vertically.
		float textHeight = textPaint.ascent() + textPaint.descent();
		this.textX = (getWidth() - width)/2;
		this.textY = (getHeight() - textHeight)/2;
	}

	@Override
	public void onClick(View v) {
		if (this.clickListener != null) {
			this.clickListener.onClick(this);
		}
	}
	
	@Override
    public void onDraw(Canvas canvas) {
		if (this.pressTime != -1) {
			// Once 350 ms have passed since release, clearing the marker ends the fade loop.
			int t = (int)(System.currentTimeMillis() - this.pressTime);
			if (t >= 350) {
				this.pressTime = -1;
			} else {
				drawFlash(t, canvas);
				postInvalidateDelayed(10);
			}
		} else if (this.isPressed()) {
			drawFlash(0, canvas);
		}
		
		if (drawable == null) {
			CharSequence text = this.getText();
			canvas.drawText(text, 0, text.length(), this.textX, this.textY, this.getPaint());
		} else {
			drawable.draw(canvas);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		centerText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerText();
		updateDrawableBounds();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = super.onTouchEvent(ev);
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			// Release starts the fade; down and cancel only redraw, which shows or clears the
			// pressed-state border.
			pressTime = System.currentTimeMillis();
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_CANCEL:
			invalidate();
			break;
		}
		return ret;
	}
	


	int flashColor;
	float textX;
	float textY;
	long pressTime;
	Paint paint;
	View.OnClickListener clickListener;
	private Drawable drawable;
	private int drawableWidth;
	private int drawableHeight;
	
	public static final int[] srcAttrs = new int[] { android.R.attr.src };
}
