/*
 * ListView that draws a separate header view over its top rows, rebinding it to the first visible
 * item and shifting it up when the next group arrives. The adapter decides per position whether
 * the header is hidden, pinned or pushed, and it must implement ItemViewBinder. This class does
 * not add the header as a child; it measures, lays out and draws it by hand.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	private ItemViewBinder adapter;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setPinnedHeader(View headerView) {
		this.headerView = headerView;
		if (this.headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for any adapter that is not an ItemViewBinder.
		this.adapter = (ItemViewBinder) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updateHeader(getFirstVisiblePosition());
		}
	}

	public final void updateHeader(int firstVisibleItem) {
		if (headerView == null) {
			return;
		}
		// Any other return value leaves the header's visibility as it was.
		switch (adapter.getItemHeight(firstVisibleItem)) {
		case 0: // 不显示头部
			headerVisible = false;
			break;
		case 1: // 头部固定在顶端
			adapter.bindItem(headerView, firstVisibleItem);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case 2: // 头部被下一分组向上推
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int itemHeight = headerView.getHeight();
			int y;
			// Example: with a header 40 high and a first row ending at 25, y is -15, so the
			// header's bottom meets that row's bottom as it scrolls out.
			if (bottom < itemHeight) {
				y = (bottom - itemHeight);
			} else {
				y = 0;
			}
			adapter.bindItem(headerView, firstVisibleItem);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// The header is drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
