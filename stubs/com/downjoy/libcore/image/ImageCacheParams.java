// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.image;

import android.content.Context;

/**
 * Settings of an ImageLoader. memCacheSize is in KB; 0 means no memory cache.
 */
public class ImageCacheParams {
	public int memCacheSize;

	public ImageCacheParams(Context context, String diskCacheDir) {
	}
}
