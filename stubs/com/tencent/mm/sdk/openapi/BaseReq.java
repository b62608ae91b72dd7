// Stand-in for the third-party WeChat SDK (see README); there is no WeChat app here.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public abstract int getType();
}
