// Stand-in for the third-party WeChat SDK (see README); there is no WeChat app here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The WeChat API object under its obfuscated name. With no WeChat app, a() (WeChat installed and
 * able to share) is false; an intent WeChat would send back is read by handleIntent.
 */
public class e implements IWXAPI {
	public boolean a() {
		return false;
	}

	/**
	 * WeChat calls back with the result of a share (extra "wxapi_errcode"); it is handed to the
	 * handler.
	 */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null) {
			return false;
		}
		if (intent.hasExtra("wxapi_errcode")) {
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra("wxapi_errcode", 0);
			handler.onResp(resp);
			return true;
		}
		return false;
	}

	@Override
	public int getWXAppSupportAPI() {
		return 0;
	}
}
