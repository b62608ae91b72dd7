package cn.com.valrerix.gamemaster;

import android.graphics.Bitmap;

import cn.com.valrerix.gamemaster.utils.AppIconLoader;
import cn.com.valrerix.gamemaster.utils.ImageLoader;

final class IconLoadCallback implements ImageLoader.ImageCallback {

	final GameRecommendActivity activity;

	IconLoadCallback(GameRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		activity.iconView.setImageBitmap(AppIconLoader.convertIcon(bitmap));
	}
}
