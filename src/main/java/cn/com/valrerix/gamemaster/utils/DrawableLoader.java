package cn.com.valrerix.gamemaster.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;

/**
 * The images of ImageLoader as drawables: a kept one at once, else null and the drawable later to
 * the callback.
 */
public final class DrawableLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable drawable, String url);
	}

	public final Drawable loadDrawable(String url, final ImageCallback callback) {
		try {
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					callback.imageLoaded(new BitmapDrawable(bitmap), url);
				}
			});
			return bitmap == null ? null : new BitmapDrawable(bitmap);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
