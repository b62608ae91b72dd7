package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that asks for a refresh when it is pulled down from its top. onRefreshComplete allows the
 * next one.
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 120;

	private OnRefreshListener refreshListener;
	private float downY = -1;
	private boolean refreshing;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && event.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
