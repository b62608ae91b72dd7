package cn.com.valrerix.gamemaster.utils;

import android.app.Activity;
import android.view.View;

import cn.com.valrerix.gamemaster.R;

/**
 * The bottom bar of the web pages: previous, next, share and favourite buttons. A null listener
 * hides its button.
 */
public final class BottomBarUtils {

	public static void setCollectListener(Activity activity, View.OnClickListener listener) {
		bind(activity, R.id.bottom_collect_button, listener);
	}

	public static void setNextListener(Activity activity, View.OnClickListener listener) {
		bind(activity, R.id.bottom_next_button, listener);
	}

	public static void setPreviousListener(Activity activity, View.OnClickListener listener) {
		bind(activity, R.id.bottom_previous_button, listener);
	}

	public static void setShareListener(Activity activity, View.OnClickListener listener) {
		bind(activity, R.id.bottom_share_button, listener);
	}

	private static void bind(Activity activity, int id, View.OnClickListener listener) {
		View button = activity.findViewById(id);
		if (button == null) {
			return;
		}
		button.setOnClickListener(listener);
		button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}
}
