/*
 * SlidingDrawer that reads orientation and a topOffset from the android attribute namespace, then
 * measures itself so the content gets whatever space the handle and offset leave. The handle is
 * measured first because its size is subtracted from the content's spec. Along the sliding axis
 * the measured size is handle plus offset plus content.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 设置SlidingDrawer方向的控件
 */
public class TSlidingDrawer extends SlidingDrawer {
	private boolean vertical;
	private int topOffset;

	public TSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// attrs must not be null here. Orientation defaults to vertical and topOffset to 0 when
		// the attribute is absent.
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", SlidingDrawer.ORIENTATION_VERTICAL);
		topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
		this.vertical = orientation == SlidingDrawer.ORIENTATION_VERTICAL;
	}

	public TSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", SlidingDrawer.ORIENTATION_VERTICAL);
		topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
		this.vertical = orientation == SlidingDrawer.ORIENTATION_VERTICAL;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		int height = 0;
		int width = 0;
 
		if (vertical) {
			// Example: 800 pixels available, a handle of 60 and a topOffset of 40 leave 700 for
			// the content under the parent's mode. Height becomes 100 plus the content's measured
			// height, and width is the wider of handle and content.
			int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handle.getMeasuredHeight() - topOffset, heightSpecMode);
			content.measure(widthMeasureSpec, contentHeightSpec);
			height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
			width = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > width) {
				width = handle.getMeasuredWidth();
			}
		} else {
			// Horizontal mode takes the handle width and topOffset out of the content width. The
			// total width is handle plus topOffset plus content, and the height is the taller of the two.
			int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth() - topOffset, widthSpecMode);
			getContent().measure(contentWidthSpec, heightMeasureSpec);
			width = handle.getMeasuredWidth() + topOffset + content.getMeasuredWidth();
			height = content.getMeasuredHeight();
			if (handle.getMeasuredHeight() > height) {
				height = handle.getMeasuredHeight();
			}
		}
		setMeasuredDimension(width, height);
	}

}
