package cn.com.valrerix.gamemaster;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the result of turning ad immunity on (arg1 0) or off (arg1 1): what is the code of
 * enableImmunity / disableImmunity. Then another run may start.
 */
final class MessageHandler extends Handler {

	final AdvertisementImmunityActivity activity;

	MessageHandler(AdvertisementImmunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			boolean on = msg.arg1 == 0;
			activity.enableButton.setVisibility(on ? View.GONE : View.VISIBLE);
			activity.recoveryButton.setVisibility(on ? View.VISIBLE : View.GONE);
			activity.stateImage.setImageResource(on ? R.drawable.adv_immu_on : R.drawable.adv_immu_off);
			activity.checkImage.setVisibility(on ? View.VISIBLE : View.GONE);
			activity.stateText.setText(on ? "广告免疫已开启" : "广告免疫未开启");
			break;
		case -50:
			activity.stateText.setText("没有取得ROOT权限");
			break;
		case -100:
			activity.stateText.setText("网络不可用");
			break;
		default:
			activity.stateText.setText("操作失败");
			break;
		}
		Toast.makeText(activity, activity.stateText.getText(), Toast.LENGTH_SHORT).show();
		AdvertisementImmunityActivity.clearBusyFlag(activity);
	}
}
