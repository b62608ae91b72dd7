package cn.com.valrerix.gamemaster.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.e;

/**
 * Sharing a page to WeChat. getApi's a() tells whether WeChat can take a share.
 */
public final class ShareUtils {

	// the app id WXEntryActivity registers with as well
	static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static e getApi(Context context) {
		return (e) WXAPIFactory.createWXAPI(context, APP_ID);
	}

	/**
	 * Hands the page's title, description and address to WeChat's share screen.
	 */
	public static void share(Activity activity, e api, String url, Bitmap thumb, String title, String description) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.tencent.mm");
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
		activity.startActivity(intent);
	}
}
