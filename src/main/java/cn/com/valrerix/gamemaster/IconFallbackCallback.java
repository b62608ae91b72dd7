package cn.com.valrerix.gamemaster;

import android.graphics.drawable.Drawable;

import cn.com.valrerix.gamemaster.utils.DrawableLoader;

final class IconFallbackCallback implements DrawableLoader.ImageCallback {

	final GameRecommendActivity activity;

	IconFallbackCallback(GameRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Drawable drawable, String url) {
		activity.iconView.setImageDrawable(drawable);
	}
}
