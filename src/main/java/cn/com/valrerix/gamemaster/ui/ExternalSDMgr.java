/*
 * Shows external storage management: a bind button, a browse button, a list filled by a background
 * load task, and a line with the free space of the mount directory. If the SD card is unavailable
 * at creation, the available section is hidden in favour of an unavailable notice, and onStart
 * skips loading the list. onStart registers a receiver for UNBINDING_PAGE_UPDATE that refreshes
 * the usage bar and text, and onStop unregisters it, so the two calls must stay paired.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.AppListAdapter3;
import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.storage.AppStorage;
import cn.com.valrerix.gamemaster.ui.widget.StorageUseStatus;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExternalSDMgr extends BaseActivity implements View.OnClickListener {

	StorageUseStatus useStatus;
	private ListView listView;
	AppListAdapter3 storageAdapter;
	List<GameText> storageList;
	private LinearLayout sdLayout;
	private RelativeLayout unavailableLayout;
	private Button bindButton, browseButton;
	private TextView closeText, usageText, titleText;
	private View rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this.getApplicationContext()).inflate(
				R.layout.activity_external_sd_mgr, null);
		
		setContentView(rootView);
		sdLayout = (LinearLayout)findViewById(R.id.ll_sdcard_available);
		unavailableLayout = (RelativeLayout)findViewById(R.id.ll_sdcard_unavailable);
		// Availability is checked here only; if the card appears later, the layouts stay as they
		// are until the activity is created again.
		if(!AppStorage.isSdcardAvailable()){
			sdLayout.setVisibility(View.GONE);
			unavailableLayout.setVisibility(View.VISIBLE);
		}
		listView = (ListView)findViewById(R.id.lv_external_mgr);
		bindButton = (Button)findViewById(R.id.btn_one_key_bind);
		browseButton = (Button)findViewById(R.id.btn_sdcard_browse);
		closeText = (TextView)findViewById(R.id.tv_unbind_close);
		usageText = (TextView)findViewById(R.id.tv_sdcard_usage);
		titleText = (TextView)findViewById(R.id.titlebar_text);
		String title = this.getResources().getString(R.string.external_manage);
		titleText.setText(title);
		useStatus = (StorageUseStatus)findViewById(R.id.storage_statbar_deko_wrapper);
		bindButton.setOnClickListener(this);
		browseButton.setOnClickListener(this);
		closeText.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(AppStorage.isSdcardAvailable()){
			// The same list object is reused and cleared on each start, and a new adapter is built
			// around it, so returning to the screen reloads the list from empty.
			if(storageList == null){
				storageList = new ArrayList<GameText>();
			} else {
				storageList.clear();
			}
			storageAdapter = new AppListAdapter3(storageList, this);
			listView.setAdapter(storageAdapter);
			// A new load task is created on every start, since an AsyncTask instance can be
			// executed only once.
			new ExternalSdLoadTask(this, (byte) 0).execute(new Void[0]);
		}
		refreshUsageText();
		IntentFilter filter = new IntentFilter();
		filter.addAction("UNBINDING_PAGE_UPDATE");
		// Must stay paired with the unregister in onStop, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		registerReceiver(this.receiver, filter);
		// Null-checked because findViewById returns null when the layout has no view with that id.
		if(this.useStatus != null ){
			useStatus.refresh();
		}
	}
	
	
	
	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_one_key_bind:
			startActivity(new Intent(this, OneKeyBind.class));
			break;
		case R.id.btn_sdcard_browse:
			Intent intent = new Intent(this, SDcardExplorer.class);
			startActivity(intent);
			break;
		// The close text finishes the activity; the last case needs no break.
		case R.id.tv_unbind_close:
			finish();
		}
	}
	
	
	BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes the usage bar and the free-space text whenever another component
			// broadcasts UNBINDING_PAGE_UPDATE while this screen is started.
			if("UNBINDING_PAGE_UPDATE".equals(intent.getAction())){
				if(useStatus != null)
				useStatus.refresh();
				refreshUsageText();
			}
		}
	};

	/**
	 * Builds an HTML string from the available label, the money string in green, a colon and the
	 * formatted free byte count of the mount directory in blue, then renders it with
	 * Html.fromHtml.
	 */
	final long refreshUsageText(){
		long total = 0l;
		StringBuilder sb = new StringBuilder(getResources().getString(R.string.external_available));
		sb.append("<font color=\"#00FF00\">");
		sb.append(getResources().getString(R.string.money));
		sb.append("</font>");
		sb.append(getResources().getString(R.string.colon)).append("<font color=\"#0000FF\">");
		total = FileUtils.getAvailableBytes(new File(FileUtils.getMountSpaceDir()));
		sb.append(AppStorage.formatSize(total));
		sb.append("</font>");
		usageText.setText(Html.fromHtml(sb.toString()));
		return 0L;
	}
}
