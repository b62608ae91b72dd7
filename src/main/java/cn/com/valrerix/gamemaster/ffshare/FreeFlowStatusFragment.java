/*
 * Shows the sharing status screen: the user's own avatar and name, a summary of the selected APKs,
 * and a grid of share users that replaces a spinner once users exist. onActivityCreated gives the
 * shared WifiConnector a handler backed by ServiceStateCallback. That callback redraws the grid
 * and swaps the action button between its Stop and Reset labels as messages arrive. onClick
 * decides what to do from the button's current label text.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

public final class FreeFlowStatusFragment extends Fragment implements View.OnClickListener {

	Button actionButton;
	GridView gridView;
	View progressView;
	View contentView;
	FreeFlowItemAdapter adapter;
	FreeFlowServerActivity activity;
	private WifiConnector service;
	private Handler handler;
	private ImageView iconView;
	private TextView summaryText;
	private TextView nameView;
	private ImageView avatarView;
	
	public FreeFlowStatusFragment() {
		// Taken from the application object when the fragment is constructed, before any view
		// exists.
		service = GameMasterApp.getInstance().getShareUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (FreeFlowServerActivity) getActivity();
		View view = inflater.inflate(R.layout.ff_status, null);

		gridView = (GridView) view.findViewById(R.id.grid_list);
		actionButton = (Button) view.findViewById(R.id.btnStart);
		// Starts in the Reset state; ServiceStateCallback later changes the text and the
		// background together.
		actionButton.setText(activity.getString(R.string.btnReset));
		actionButton.setBackgroundResource(R.drawable.cancel_button_style);
		contentView = view.findViewById(R.id.content_layout);
		// Stays hidden until ShowListViewRunnable reveals it after users appear.
		contentView.setVisibility(View.GONE);
		actionButton.setOnClickListener(this);
		iconView = (ImageView) view.findViewById(R.id.anim);
		iconView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.progress_repeat));
		progressView = view.findViewById(R.id.progress_layout);
		summaryText = (TextView) view.findViewById(R.id.statics);
		// The summary is read once from FreeFlowFragment's static selection. Nothing in this class
		// rewrites it afterwards.
		summaryText.setText(String.format(
				activity.getString(R.string.static_select),
				FreeFlowFragment.selectedApks.size(), FileUtils.formatSize(FreeFlowFragment.totalSize)));
		avatarView = (ImageView) view.findViewById(R.id.avatar);
		nameView = (TextView) view.findViewById(R.id.name);
		// The stored icon index is an offset from avatar_1 and defaults to 0; the name defaults to
		// the device model.
		avatarView.setImageResource(R.drawable.avatar_1 + PreferenceStore.getInstance(activity).getInt("FF_USER_HEAD_ICON", 0));
		nameView.setText(PreferenceStore.getInstance(activity).getString("FF_USER_NAME", Build.MODEL));
		// If users already exist, the grid replaces the spinner straight away; runOnUiThread runs
		// the task immediately when called on the UI thread.
		if (FFUserManager.countUsers() > 0) {
			activity.runOnUiThread(new ShowListRunnable(this));
		}
		adapter = new FreeFlowItemAdapter(this, activity);
		gridView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		registerHandler();
		super.onActivityCreated(savedInstanceState);
	}

	public final void registerHandler() {
		handler = new Handler(new ServiceStateCallback(this));
		service.setHandler(handler);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnStart) {
			// The button's label holds the state. Stop switches to fragment 0, Reset goes back,
			// and any other text does nothing.
			if (activity.getString(R.string.btnStop).equals(actionButton.getText().toString())) {
				activity.switchFragment(0);
			} else if (activity.getString(R.string.btnReset).equals(actionButton.getText().toString())) {
				activity.onBackPressed();
			}
			
			return;
		}
	}

}
