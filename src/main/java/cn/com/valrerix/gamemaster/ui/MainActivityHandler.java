/*
 * Runs MainActivity's delayed UI steps by message code, acting on the activity's package-visible
 * fields. MSG_SCAN_FINISHED shows a toast and reloads the games. Codes 102, 103 and 104 form a
 * chain of tips one second apart: a tip below the first grid icon, then one below the help icon,
 * then its dismissal. Code 105 closes showGuideDialog's popup, opens the drawer and scrolls
 * through its tools, then falls into 1105, which hides the guide page that onCreate also times out
 * with 1105.
 */
package cn.com.valrerix.gamemaster.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.R;

final class MainActivityHandler extends Handler {
	
	final MainActivity activity;
	
	MainActivityHandler(MainActivity mainActivity){
		activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what){
		case MainActivity.MSG_SCAN_FINISHED:
			Toast.makeText(activity.context, activity.getString(R.string.scanning_ok), Toast.LENGTH_SHORT).show();
			activity.loadGames();
			break;
		case 102:
			// first tip, below the first game icon
			View view = LayoutInflater.from(activity).inflate(R.layout.popup_tip, null);
			activity.tipPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// With no grid child yet, the chain stops here and 103 is never queued.
			if(activity.appGrid.getChildAt(0) != null){
				activity.tipPopup.showAsDropDown(activity.appGrid.getChildAt(0));
				Message message = new Message();
				message.what = 103;
				activity.handler.sendMessageDelayed(message, 1000);
			}else{
				if(activity.tipPopup.isShowing()){
					activity.tipPopup.dismiss();
				}
			}
			break;
		case 103:
			// second tip, below the help icon
			if (activity.tipPopup.isShowing()) {
				activity.tipPopup.dismiss();
			}
			View viewhelp = LayoutInflater.from(activity).inflate(R.layout.popup_tip_2, null);
			activity.iconTipPopup = new PopupWindow(viewhelp, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(activity.helpIcon != null){
				activity.iconTipPopup.showAsDropDown(activity.helpIcon);
				Message message = new Message();
				message.what = 104;
				activity.handler.sendMessageDelayed(message, 1000);
			}else{
				if(activity.iconTipPopup.isShowing()){
					activity.iconTipPopup.dismiss();
				}
			}
			break;
		case 104:
			if (activity.iconTipPopup.isShowing()) {
				activity.iconTipPopup.dismiss();
			}
			break;
			
		case 105:
			
			// guidePopup is assigned by showGuideDialog before it queues 105.
			if (activity.guidePopup.isShowing()) {
				activity.guidePopup.dismiss();
			}
			if(!MainActivity.slidingDrawer.isOpened()){
				MainActivity.slidingDrawer.animateOpen();
			}
			// Scrolls 480 px right to show more tools, and ScrollToStartRunnable returns the strip
			// to its left edge 1.5 s later.
			activity.scrollView.smoothScrollBy(480, 0);
			activity.scrollView.postDelayed(activity.scrollToStart, 1500);
			// falls through: the guide page is hidden as well
		case 1105:

			activity.guideLayout.setVisibility(View.GONE);
			
			break;
			
		}
		
	}
}
