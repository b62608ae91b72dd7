/*
 * Lazily creates one shared image loader caching under ".images"; later calls return that same
 * instance.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;

import com.downjoy.libcore.image.ImageCacheParams;
import com.downjoy.libcore.image.ImageLoader;

/**
 * 图片加载器单例
 */

public final class ImageLoaderProvider {
	private static ImageLoader loader;

    public static synchronized ImageLoader getImageLoader(Context context) {
        ImageCacheParams config = new ImageCacheParams(context, ".images");
        // A quarter of the maximum heap in kilobytes, e.g. 256 MB gives 65536; unused once the
        // loader exists.
        config.memCacheSize = Math.round(0.25f * Runtime.getRuntime().maxMemory() / 1024);
        if (loader == null){
        	loader = new ImageLoader(context, config);
        }
        return loader;
    }
}
