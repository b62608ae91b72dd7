/*
 * Works like ColorButton for images but without the text or drawable layout. super.onDraw paints
 * the image first, and then the same two-pixel flashing border is drawn on top of it. The border
 * is opaque while the button is pressed and fades out over 350 ms after release, redrawn every 10
 * ms.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class ImageColorButton extends ImageButton implements View.OnClickListener {

	public ImageColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2.0f);
		this.pressTime = -1;
		// The button registers itself as its own click listener and forwards clicks to
		// clickListener; setting a different listener replaces this forwarding.
		setOnClickListener(this);
	}
	
	private void drawFlash(int elapsed, Canvas c) {
		// Alpha steps down from 255 to 0 across 350 ms; at 70 ms it is 255 - 17850/350 = 255 - 51
		// = 204.
		int aph = 255 - elapsed * 255 / 350;
		int color = (aph << 24) | this.flashColor;
		paint.setColor(color);
		c.drawRect(1.0f, 1.0f, getWidth()-1, getHeight()-1, this.paint);
	}
	
	@Override
	public void onClick(View v) {
		if (this.clickListener != null) {
			this.clickListener.onClick(this);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.pressTime != -1) {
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
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = super.onTouchEvent(ev);
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			// Release starts the fade; down and cancel only redraw, which shows or clears the
			// pressed border.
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
	long pressTime;
	Paint paint;
	View.OnClickListener clickListener;
}
