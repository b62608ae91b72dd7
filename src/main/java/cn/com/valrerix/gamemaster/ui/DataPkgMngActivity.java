/*
 * Lists scanned data packages with their count and total size, and lets the user multi-select and
 * delete them. onCreate wires the list, adapter, control bar and navigation bar, then starts an
 * AppDataScanner that reports back through the handler: message 0 carries one ApkFileInfo, message
 * 1 ends the scan, and 1308191008 shows a toast. While results are arriving, busy is true and the
 * clear, delete and select-all actions are ignored or refused with a toast. The adapter reports
 * selection counts and deleted sizes back through two listeners, which update the control bar, the
 * select-all icon and the labels.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.AppDataAdapter;
import cn.com.valrerix.gamemaster.adapter.CountChangeListener;
import cn.com.valrerix.gamemaster.adapter.SizeChangeListener;
import cn.com.valrerix.gamemaster.apktask.AppDataScanner;
import cn.com.valrerix.gamemaster.modul.ApkFileInfo;
import cn.com.valrerix.gamemaster.ui.widget.MngCtrlBtnView;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装包管理的主Activity
 */
public class DataPkgMngActivity extends BaseActivity {
	
	Context context;
	NavigationBar navBar;
	TextView countText, sizeText;
	
	
	MngCtrlBtnView ctrlBtnView;
	private ListView listView;
	
	AppDataAdapter listAdapter;

	/**
	 * 线程是否忙碌，用于插入和删除应用的任务
	 */
	boolean busy;

	/**
	 * 已经扫描到的数据总数
	 */
	int count = 0;

	/**
	 * 扫描到的数据总大小
	 */
	long totalSize = 0;

	/**
	 * 已经扫描到的数据
	 */
	List<ApkFileInfo> selectedItems = new ArrayList<ApkFileInfo>();

	/**
	 * 是否已经全选
	 */
	boolean allSelected = false;

	/**
	 * Created while the activity is constructed on the main thread, so it handles the scanner's
	 * messages there and may touch the views directly.
	 */
	private Handler handler = new Handler() {
		  @Override
		public void handleMessage(Message msg){
			switch(msg.what){
			// 扫描到一条数据
			case 0:
				
				// Messages with a null or non-ApkFileInfo payload are ignored entirely, leaving
				// count, size and busy unchanged.
				if(msg.obj != null && msg.obj instanceof ApkFileInfo){
					ApkFileInfo _temp = (ApkFileInfo)msg.obj;
					count++;
					totalSize += _temp.getApkFileSize();
					// The item is added and the adapter refreshed only when selectedItems does not
					// already contain an equal item.
					if(!selectedItems.contains(_temp)) {
						selectedItems.add(_temp);
						listAdapter.setData(selectedItems);
					}
					countText.setText(Integer.toString(count) + "个");
					sizeText.setText(FileUtils.formatSize(totalSize));
					// Set on every arriving item and cleared only by message 1, so user actions
					// stay blocked until the scanner reports completion.
					busy = true;
				}
				break;
			// 扫描完成
			case 1:
				busy = false;
				countText.setText(Integer.toString(count) + "个");
				sizeText.setText(FileUtils.formatSize(totalSize));
				ToastHelper.getInstance(context).showToast(
						R.string.alert_32);
				break;
			case 1308191008:
				ToastHelper.getInstance(context).showToast(
						R.string.alert_28);
				break;
			}
			
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_pkg_mng);
		countText = (TextView) findViewById(R.id.activiy_pkg_mng_count_tv);
		sizeText = (TextView) findViewById(R.id.activiy_pkg_mng_size_tv);
		listView = (ListView) findViewById(R.id.activiy_pkg_mng_lv);
		navBar = (NavigationBar) findViewById(R.id.appdatamgr_topbar);

		listView.setOnItemClickListener(new DataPkgItemClickListener(this, (byte) 0));
		ctrlBtnView = (MngCtrlBtnView) findViewById(R.id.activity_pkg_mng_ctrl_btn);
		ctrlBtnView.setState(1309041545);
		listAdapter = new AppDataAdapter(this);
		listView.setAdapter(listAdapter);

		ctrlBtnView.setFirstClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ignored while busy, so the selection cannot change while the scanner is still
				// adding rows.
				if(!busy) {
					listAdapter.clearSelection();
					navBar.setIconForState(false);
					allSelected = false;
				}
			}
		});
		ctrlBtnView.setSecondClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!busy && listAdapter != null){
					listAdapter.confirmDelete();
				}
			}
		});
		listAdapter.setSelectionListener(new CountChangeListener() {

			@Override
			public void onCountChanged(int selected, int count_total) {
				// Example: 3 of 3 selected shows the all-selected icon and sets allSelected, while
				// 2 of 3 clears both; a negative count matches neither branch and changes nothing.
				if (selected > 0) {
					// The show animation plays only when the bar is hidden, so repeated count
					// changes don't replay it.
					if (ctrlBtnView.getVisibility() == View.GONE
							|| ctrlBtnView.getVisibility() == View.INVISIBLE) {
						ctrlBtnView.playShowAnimation();
						ctrlBtnView.setVisibility(View.VISIBLE);
					}

					if (selected == count_total) {
						navBar.setIconForState(true);
						allSelected = true;
					} else {
						navBar.setIconForState(false);
						allSelected = false;
					}
				} else if (selected == 0) {
					if (ctrlBtnView.getVisibility() == View.VISIBLE) {
						ctrlBtnView.playHideAnimation();
						ctrlBtnView.setVisibility(View.GONE);
					}
					navBar.setIconForState(false);
					allSelected = false;
				}
			}
		});

		listAdapter.setSizeListener(new SizeChangeListener() {

			@Override
			public void onSizeChanged(long sizeDec) {
				// sizeDec is subtracted from the running total, while the count label is taken
				// from the adapter, so the count field keeps the scanned number.
				totalSize = totalSize - sizeDec;
				countText.setText(listAdapter.getCount() + "个");
				sizeText.setText(FileUtils.formatSize(totalSize));
			}
		});

		navBar.setTitleResource(R.string.title_data_pkg_mng);
		navBar.hideRight();
		navBar.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		navBar.setMoreClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty list makes the tap do nothing; while busy it shows a toast instead of
				// toggling.
				if(listAdapter != null && listAdapter.getCount() != 0){
					if(!busy){
						// Toggles between select-all and clear, keeping the icon and allSelected
						// in step with the adapter.
						if(allSelected){
							listAdapter.clearSelection();
							navBar.setIconForState(false);
							allSelected = false;
						} else {
							listAdapter.selectAll();
							navBar.setIconForState(true);
							allSelected = true;
						}
					} else {
						ToastHelper.getInstance(context).showToast(R.string.alert_37);
					}
				}
			}
		});
		navBar.setIconForState(false);
		
		// Counters and the item list are reset before the scanner starts, so the list begins empty
		// for this scan.
		this.count = 0;
		this.totalSize = 0;
		try {
			if (!this.selectedItems.isEmpty()) {
				this.selectedItems.clear();
				this.listAdapter.setData(this.selectedItems);
			}
		} catch (Exception uoe) {
			uoe.printStackTrace();
			String msg = " UnsupportedOperationException: "
					+ uoe.getMessage();
		}
		// The scanner is given this activity's handler; its results arrive as the messages handled
		// above.
		AppDataScanner scanner = new AppDataScanner(context, handler);
		scanner.start3();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
