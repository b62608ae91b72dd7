package cn.com.valrerix.gamemaster;

import android.graphics.Bitmap;

import cn.com.valrerix.gamemaster.utils.ImageLoader;

final class IconBitmapCallback implements ImageLoader.ImageCallback {

	final StartNewServerActivity activity;

	IconBitmapCallback(StartNewServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		activity.iconView.setImageBitmap(bitmap);
	}
}
