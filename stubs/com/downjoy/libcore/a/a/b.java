// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.a.a;

import com.downjoy.libcore.image.display.DisplayOptions;

/**
 * The default display options under an obfuscated name.
 */
public final class b {
	public static DisplayOptions a() {
		return DisplayOptions.getDefault();
	}
}
