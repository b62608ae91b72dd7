package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the sticky list as its first child and the floating section header above it. The header
 * is pushed up by the next section's header as it scrolls in, and shows the list selector while it
 * is pressed.
 */
final class StickyListHeadersListViewWrapper extends FrameLayout {

	boolean headerPressed;
	private View header;
	private int headerBottomPosition;
	private final Drawable selector;
	private final GestureDetector gestureDetector;

	StickyListHeadersListViewWrapper(Context context, Drawable selector) {
		super(context);
		this.selector = selector;
		gestureDetector = new GestureDetector(context, new StickyGestureListener(this));
	}

	final boolean isHeader(View v) {
		return header == v;
	}

	final int getHeaderHeight() {
		return header == null ? 0 : header.getMeasuredHeight();
	}

	final void setHeader(View v) {
		if (header == v) {
			return;
		}
		removeHeader();
		header = v;
		header.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					headerPressed = false;
					invalidate(getHeaderBounds());
				}
				return true;
			}
		});
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	final void removeHeader() {
		if (header != null) {
			removeView(header);
			header = null;
			headerPressed = false;
		}
	}

	final void setHeaderBottomPosition(int bottom) {
		headerBottomPosition = bottom;
		if (header != null) {
			header.setTranslationY(bottom - getHeaderHeight());
		}
	}

	final Rect getHeaderBounds() {
		if (header == null) {
			return new Rect();
		}
		int top = headerBottomPosition - getHeaderHeight();
		return new Rect(header.getLeft(), top, header.getRight(), headerBottomPosition);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerPressed && header != null && selector != null) {
			selector.setBounds(getHeaderBounds());
			selector.setState(new int[] { android.R.attr.state_pressed });
			selector.draw(canvas);
		}
	}
}
