// Stand-in for the third-party WeChat SDK (see README); there is no WeChat app here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The WeChat API object under its obfuscated name. With no WeChat app, a() (WeChat installed and
 * able to share) is false, and no intent carries a WeChat message.
 */
public class e implements IWXAPI {
	public boolean a() {
		return false;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return false;
	}

	@Override
	public int getWXAppSupportAPI() {
		return 0;
	}
}
