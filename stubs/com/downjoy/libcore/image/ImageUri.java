// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.image;

/**
 * Image addresses the loader understands besides http(s) URLs and file paths.
 */
public final class ImageUri {
	/** The icon of an installed package. */
	public static final String SCHEME_PACKAGE = "package://";
	/** The icon inside an APK file. */
	public static final String SCHEME_APK = "apk://";

	public static String fromPackageName(String packageName) {
		return SCHEME_PACKAGE + packageName;
	}
}
