/*
 * Starts grabbing a gift when a row's action button is clicked. It shows a loading dialog, then
 * runs RobGiftTask on a new thread with the tagged gift's sale id.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.NgGift;
import cn.com.valrerix.gamemaster.apktask.Dialogs;

final class RobClickListener implements View.OnClickListener {
	RobClickListener(GiftListAdapter listAdapter) {
		adapter = listAdapter;
	}
	
	final GiftListAdapter adapter;

	@Override
	public final void onClick(View view) {
		NgGift gift = (NgGift) view.getTag();

		// 开始抢礼包
		long saleId = gift.getSaleId();
		Dialogs.showInfoDialog(adapter.context2.getResources().getString(R.string.loading_help),
				adapter.context2.getResources().getString(R.string.few_mini_rob));
		// The network request runs off the UI thread. The loading dialog stays open until the
		// adapter's handler, or RobGiftTask's error runnable, dismisses it.
		new Thread(new RobGiftTask(adapter, saleId)).start();
	}
}
