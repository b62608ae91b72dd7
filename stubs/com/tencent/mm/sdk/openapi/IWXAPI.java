// Stand-in for the third-party WeChat SDK (see README); there is no WeChat app here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	int getWXAppSupportAPI();
}
