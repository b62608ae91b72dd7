/*
 * LinearLayout that lets taps reach its children but intercepts the gesture from them once the
 * finger drifts more than 3 pixels from where it went down.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 重写OnTouch
 */
public class LinearLayoutView extends LinearLayout {
	private float downX;
	private float downY;

	public LinearLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getRawX();
			float curY = event.getRawY();
			// Raw screen coordinates are compared and the difference is truncated, so a down at x
			// 100 and a move to 103.9 gives offset 3 and is not intercepted, while a move to 104
			// gives 4 and is.
			int xOffset = (int) Math.abs(curX - downX);
			int yOffset = (int) Math.abs(curY - downY);
			if (xOffset > 3 || yOffset > 3) {
				return true;
			}
			break;
		}

		return false;
	}

}
