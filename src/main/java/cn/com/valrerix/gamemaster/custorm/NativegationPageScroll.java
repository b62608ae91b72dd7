/*
 * Horizontal pager that lays its children side by side, measures each one container wide, and
 * scrolls so that one child fills the view. Drags move the content with the finger. On release a
 * Scroller animates to the previous, next or nearest page, depending on fling speed. currentPage
 * is shared by measuring, touch handling and scrollToPage, and the listener hears each page
 * change.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页滚动的容器
 */
public class NativegationPageScroll extends ViewGroup
{

	private int initialPage = 0;
	private int currentPage;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastX;
	private ResultCallback pageChangeListener;

	public NativegationPageScroll(Context context)
	{
		super(context);
		init(context);
	}

	public NativegationPageScroll(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public NativegationPageScroll(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Children sit side by side from x = 0, each at its measured width. GONE children take no
	 * space. This runs on every layout pass.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		{
			int childLef = 0;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE)
				{
					int child_w = child.getMeasuredWidth();
					child.layout(childLef, 0, childLef + child_w, child.getMeasuredHeight());
					childLef += child_w;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets the container's own specs, so every page is as wide as the container.
		// The scroll is then reset to currentPage times width (page 2 at width 480 gives 960),
		// which keeps the page aligned after a resize.
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		scrollTo(currentPage * width, 0);

	}

	private void init(Context context)
	{
		currentPage = initialPage;
		scroller = new Scroller(context);
	}

	private void scrollToPage(int whichPage)
	{
		// The target is clamped to 0..childCount-1, and with no children it becomes 0. Animation
		// time is two milliseconds per pixel, so moving one 480-pixel page takes 960 ms. The
		// listener fires only when the position actually changes.
		int newPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		if (getScrollX() != (getWidth() * newPage))
		{
			final int newX = getWidth() * newPage;
			final int delta = newX - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentPage = newPage;
			invalidate();
			if (pageChangeListener != null)
			{
				pageChangeListener.onResult(currentPage);
			}
		}
	}

	@Override
	public void computeScroll()
	{
		// This is called each frame while the Scroller runs, and postInvalidate asks for the next
		// frame until computeScrollOffset reports the end.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		float curX = event.getX();
		event.getY();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		{
			// One tracker lives for each gesture and is recycled on ACTION_UP or ACTION_CANCEL.
			if (velocityTracker == null)
			{
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			// A running snap is aborted so the new finger position takes over from wherever the
			// animation stopped.
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			lastX = curX;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			// The value is positive when the finger moves left. Dragging past the left edge of
			// page 0 or the right edge of the last page is ignored, and lastX is then not
			// advanced.
			int scrollX = (int) (lastX - curX);
			boolean isVaild = true;
			if (getScrollX() <= 0 && scrollX < 0)
			{
				isVaild = false;
			}
			else if (getScrollX() >= (getChildCount() - 1) * getWidth() && scrollX > 0)
			{
				isVaild = false;
			}
			if (isVaild)
			{
				if (velocityTracker != null)
				{
					velocityTracker.addMovement(event);
				}
				lastX = curX;
				scrollBy(scrollX, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			int d = 0;
			if (velocityTracker != null)
			{
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				d = (int) velocityTracker.getXVelocity();
			}
			// Velocity is in pixels per second. Faster than 600 rightward goes back a page and
			// faster than 600 leftward goes forward a page. Otherwise the nearest page wins:
			// scrollX 700 at width 480 gives (700+240)/480 = 1.
			int v = 600;
			if (d > v && currentPage > 0)
			{
				scrollToPage(currentPage - 1);
			}
			else if (d < -v && currentPage < getChildCount() - 1)
			{
				scrollToPage(currentPage + 1);
			}
			else
			{
				int width = getWidth();
				int newpage = (getScrollX() + (width / 2)) / width;
				scrollToPage(newpage);
			}
			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
		}
		}
		// Returning true for every action keeps the rest of the gesture, including ACTION_MOVE and
		// ACTION_UP, coming to this view.
		return true;
	}

	public final void setPageChangeListener(ResultCallback pageChangeListener)
	{
		this.pageChangeListener = pageChangeListener;
	}

}
