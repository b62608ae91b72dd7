// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.image.display;

/**
 * How an image is shown; the callers only use the default.
 */
public class DisplayOptions {
	private static final DisplayOptions DEFAULT = new DisplayOptions();

	public static DisplayOptions getDefault() {
		return DEFAULT;
	}
}
