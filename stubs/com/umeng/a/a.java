// Stand-in for the third-party Umeng analytics SDK (see README); it sends nothing.
package com.umeng.a;

import android.content.Context;

/**
 * Umeng's page-statistics calls under obfuscated names: a = onPause, b = onResume.
 */
public class a {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
