package cn.com.valrerix.gamemaster;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Shows the games LoadDB found (msg.obj): fills the list, hides the start page, ends a pull to
 * refresh.
 */
final class MainPageHandler extends Handler {

	final MainPageActivity activity;

	MainPageHandler(MainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.items.clear();
		activity.items.addAll((List) msg.obj);
		activity.adapter.notifyDataSetChanged();
		activity.splashLayout.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
	}
}
