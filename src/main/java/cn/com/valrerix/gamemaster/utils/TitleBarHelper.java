package cn.com.valrerix.gamemaster.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

/**
 * The title bar of the toolbox screens (layout toolbox_title_bar): back button, title, a loading
 * sign and an action or refresh button. attach, init and setupTitleBar are initTitleBar under
 * other names; the calls may come in any order.
 */
public final class TitleBarHelper {

	/**
	 * The back button finishes the screen.
	 */
	public static void initTitleBar(final Activity activity) {
		View back = activity.findViewById(R.id.toolbox_title_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	public static void attach(Activity activity) {
		initTitleBar(activity);
	}

	public static void init(Activity activity) {
		initTitleBar(activity);
	}

	public static void setupTitleBar(Activity activity) {
		initTitleBar(activity);
	}

	public static void setTitle(Activity activity, String title) {
		TextView view = (TextView) activity.findViewById(R.id.toolbox_title_text);
		if (view != null) {
			view.setText(title);
		}
	}

	public static void setActionListener(Activity activity, View.OnClickListener listener) {
		show(activity, R.id.toolbox_title_action, listener);
	}

	/**
	 * Ends the loading sign and shows the refresh button.
	 */
	public static void setRefreshListener(Activity activity, View.OnClickListener listener) {
		View loading = activity.findViewById(R.id.toolbox_title_loading);
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		show(activity, R.id.toolbox_title_refresh, listener);
	}

	/**
	 * Shows the loading sign in place of the refresh button.
	 */
	public static void showLoading(Activity activity) {
		View refresh = activity.findViewById(R.id.toolbox_title_refresh);
		if (refresh != null) {
			refresh.setVisibility(View.GONE);
		}
		View loading = activity.findViewById(R.id.toolbox_title_loading);
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	private static void show(Activity activity, int id, View.OnClickListener listener) {
		View button = activity.findViewById(id);
		if (button != null) {
			button.setOnClickListener(listener);
			button.setVisibility(View.VISIBLE);
		}
	}
}
