/*
 * Shows the client's search screen: a spinning icon and status text while scanning, a grid of host
 * slots, and a retry state when scanning fails. ServerItemAdapter fills the grid from the SlotPool
 * slots, and tapping a cell asks the activity to show page 1 for that slot's user id. Retry
 * restarts the WiFi scan, registers the activity's scan receiver and records the scan start time.
 * showRetry reverses this and unregisters the receiver. The host activity must be a
 * FreeFlowClientActivity.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.Slot;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

public final class FreeFlowClientFragment2 extends Fragment  implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private ImageView loadingIcon;
	private GridView gridView;
	private View progressView;
	private TextView statusText;
	private ServerItemAdapter adapter;
	private TextView userNameView;
	private ImageView userHeadView;
	private Button retryButton;
	private FreeFlowClientActivity activity;
	/**
	 * Read from the "IS_RETRY" argument; it stays false when there are no arguments. When true,
	 * the view opens in the retry state.
	 */
	boolean isRetry = false;
	/**
	 * Taken from the application object when the fragment is constructed; onClick uses it to start
	 * scanning.
	 */
	private WifiConnector config = GameMasterApp.getInstance().getShareUser();

	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		if (getArguments() != null) {
			isRetry = getArguments().getBoolean("IS_RETRY");
		}
		// The cast throws ClassCastException if the host is any other activity.
		activity=(FreeFlowClientActivity) getActivity();
		View view = layoutinflater.inflate(R.layout.ff_client_layout, null);
		gridView = ((GridView)view.findViewById(R.id.ff_item_grid));
		statusText = ((TextView)view.findViewById(R.id.anim_status));
		loadingIcon = ((ImageView)view.findViewById(R.id.anim_icon));
		loadingIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotating));
		retryButton = ((Button)view.findViewById(R.id.ff_btn_retry));
		retryButton.setOnClickListener(this);

		progressView = view.findViewById(R.id.ff_anim_container);
		userNameView = (TextView)view.findViewById(R.id.ff_user_name);
		// Falls back to the device model when no name is stored.
		userNameView.setText(PreferenceStore.getInstance(activity)
				.getString("FF_USER_NAME", Build.MODEL));
		// The stored icon index, 0 by default, is added to the base id.
		userHeadView = ((ImageView)view.findViewById(R.id.ff_client_user_icon));
		// avatar drawables follow this base resource id
		userHeadView.setImageResource(2130837612 + PreferenceStore.getInstance(activity)
				.getInt("FF_USER_HEAD_ICON", 0));

		adapter = new ServerItemAdapter(this,activity);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// showRetry touches views assigned above, so it has to run after them.
		if (isRetry)
			showRetry();
		return view;
	}

	/**
	 * Switches from the scanning state to the grid and redraws it from the adapter's slots.
	 */
	public void showGrid() {
		statusText.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the slot array directly, including slots whose cells are hidden.
		Slot slot = adapter.getItemAt(position);

		activity.showPage(1,slot.getUserId());
	}

	/**
	 * Only the retry button is handled; other views with this listener are ignored.
	 */
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ff_btn_retry) {
			retryButton.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			loadingIcon.setImageResource(R.drawable.waiting_scaning);
			statusText.setText(activity.getString(R.string.ff_wait_scan));
			statusText.setBackgroundResource(R.drawable.anim_on_dark);
			this.config.startScan();
			activity.registerScanReceiver();
			// Records the scan start time in the activity's static field.
			FreeFlowClientActivity.startTimeMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Also hides the grid and unregisters the scan receiver, so it is the counterpart of the retry
	 * branch in onClick.
	 */
	public void showRetry() {
		retryButton.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		loadingIcon.setImageResource(R.drawable.waiting_scan_error);
		statusText.setText(activity.getString(R.string.ff_scanwifi_error));
		statusText.setBackgroundResource(R.drawable.anim_on_light);
		gridView.setVisibility(View.GONE);
		activity.unregisterScanReceiver();
	}
}
