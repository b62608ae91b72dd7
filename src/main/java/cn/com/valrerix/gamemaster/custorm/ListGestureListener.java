package cn.com.valrerix.gamemaster.custorm;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the strip's touches into scrolling, flings and item taps; the strip gives every touch to
 * its gesture detector, so taps on items are found here by hit-testing the children.
 */
final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final HorizontialListView listView;

	ListGestureListener(HorizontialListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.stopScroll();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.fling(velocityX);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (listView) {
			listView.scrollX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				// firstPosition is the item just left of the first child.
				int position = listView.firstPosition + 1 + i;
				long id = listView.adapter.getItemId(position);
				if (listView.itemClickListener != null) {
					listView.itemClickListener.onItemClick(listView, child, position, id);
				}
				if (listView.itemSelectedListener != null) {
					listView.itemSelectedListener.onItemSelected(listView, child, position, id);
				}
				break;
			}
		}
		return true;
	}
}
