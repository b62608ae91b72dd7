package cn.com.valrerix.gamemaster.service;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Results of ModifyTask: what 1 a search found arg1 values, what 2 a change wrote arg1 values.
 */
final class FloatHandler extends Handler {

	final FloatWindowService service;

	FloatHandler(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.progressLayout.setVisibility(View.GONE);
		service.searchEdit.setEnabled(true);
		service.searchButton.setClickable(true);
		service.dialog.setCancelable(true);
		if (msg.what == 1) {
			service.dataNumView.setText("找到" + msg.arg1 + "个数据");
			service.modifyLayout.setVisibility(View.VISIBLE);
		} else if (msg.what == 2) {
			Toast.makeText(service, msg.arg1 > 0 ? "修改成功" : "修改失败", Toast.LENGTH_SHORT).show();
		}
	}
}
