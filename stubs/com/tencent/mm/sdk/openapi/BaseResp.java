// Stand-in for the third-party WeChat SDK (see README); there is no WeChat app here.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	/** 0 ok, -2 cancelled by the user, -4 denied. */
	public int errCode;
}
