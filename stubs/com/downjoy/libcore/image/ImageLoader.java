// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.downjoy.libcore.a.h;
import com.downjoy.libcore.image.display.DisplayOptions;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image off the main thread into an ImageView: an http(s) URL (HttpURLConnection, so the
 * system proxy applies), the icon of an installed package (ImageUri.SCHEME_PACKAGE), the icon of an
 * APK file (ImageUri.SCHEME_APK) or an image file path. Loaded images are kept in a memory cache
 * of memCacheSize KB.
 */
public class ImageLoader implements h {
	private final Context context;
	private final LruCache<String, Bitmap> memCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The address each view waits for; a late result for an older address is dropped. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context, ImageCacheParams params) {
		this.context = context.getApplicationContext();
		this.memCache = params.memCacheSize <= 0 ? null : new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	@Override
	public void a(String uri, ImageView view, DisplayOptions options) {
		displayImage(uri, view, options);
	}

	public void displayImage(final String uri, final ImageView view, DisplayOptions options) {
		pending.put(view, uri);
		if (uri == null || uri.length() == 0) {
			view.setImageDrawable(null);
			return;
		}
		Bitmap cached = memCache == null ? null : memCache.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = load(uri);
				} catch (Exception e) {
					Log.w("ImageLoader", "cannot load " + uri, e);
					return;
				}
				if (bitmap == null) {
					return;
				}
				if (memCache != null) {
					memCache.put(uri, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(pending.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri) throws Exception {
		PackageManager pm = context.getPackageManager();
		if (uri.startsWith(ImageUri.SCHEME_PACKAGE)) {
			return toBitmap(pm.getApplicationInfo(uri.substring(ImageUri.SCHEME_PACKAGE.length()), 0).loadIcon(pm));
		}
		if (uri.startsWith(ImageUri.SCHEME_APK)) {
			String path = uri.substring(ImageUri.SCHEME_APK.length());
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info == null) {
				return null;
			}
			// The archive is not installed: its resources are read from the file itself.
			info.applicationInfo.sourceDir = path;
			info.applicationInfo.publicSourceDir = path;
			return toBitmap(info.applicationInfo.loadIcon(pm));
		}
		HttpURLConnection conn = null;
		InputStream in;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
