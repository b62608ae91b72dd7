package cn.com.valrerix.gamemaster;

import android.graphics.drawable.Drawable;

import cn.com.valrerix.gamemaster.utils.DrawableLoader;

final class IconDrawableCallback implements DrawableLoader.ImageCallback {

	final StartNewServerActivity activity;

	IconDrawableCallback(StartNewServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Drawable drawable, String url) {
		activity.iconView.setImageDrawable(drawable);
	}
}
