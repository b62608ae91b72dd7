// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.a;

import android.widget.ImageView;

import com.downjoy.libcore.image.display.DisplayOptions;

/**
 * The image loader under its obfuscated name; com.downjoy.libcore.image.ImageLoader is it.
 */
public interface h {
	void a(String uri, ImageView view, DisplayOptions options);
}
