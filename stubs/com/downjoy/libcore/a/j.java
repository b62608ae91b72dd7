// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.a;

import com.downjoy.libcore.image.ImageUri;

/**
 * Image addresses under obfuscated names.
 */
public final class j {
	/** The icon of the installed package. */
	public static String a(String packageName) {
		return ImageUri.fromPackageName(packageName);
	}

	/** The icon inside the APK file at this path. */
	public static String c(String apkPath) {
		return ImageUri.SCHEME_APK + apkPath;
	}
}
