// Stand-in for the third-party WeChat SDK (see README); there is no WeChat app here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new e();
	}
}
