/*
 * Handles callbacks from the WeChat SDK. onCreate builds the API object and passes it the
 * launching intent, after which the SDK calls onReq or onResp on this activity. Requests of type 3
 * or 4 are only logged. A response shows a toast picked by its error code, and then the activity
 * closes.
 */
package cn.com.valrerix.gamemaster.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.utils.Logger;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public final void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3:
			Logger.log("debug", "getReq : " + req.toString());
			break;
		case 4:
			Logger.log("debug", "showReq : " + req.toString());
			break;
		}
	}

	@Override
	public final void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case -4:
			Toast.makeText(this, R.string.errcode_deny,
									Toast.LENGTH_SHORT).show();
			break;
		case -2:
			Toast.makeText(this, R.string.errcode_cancel,
									Toast.LENGTH_SHORT).show();
			break;
		case 0:
			// 0x21020001: first WeChat API level that supports sharing to the timeline
			if(wxApi.getWXAppSupportAPI() >= 0x21020001){
				Toast.makeText(this, "分享到朋友圈成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "分享到朋友成功", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			Toast.makeText(this, R.string.errcode_unknown,
									Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs after every branch, so each response ends this activity whatever its code.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// wxApi must be set before handleIntent, because onResp reads it when the code is 0.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}
}
