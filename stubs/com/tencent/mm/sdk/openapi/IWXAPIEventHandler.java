// Stand-in for the third-party WeChat SDK (see README); there is no WeChat app here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
