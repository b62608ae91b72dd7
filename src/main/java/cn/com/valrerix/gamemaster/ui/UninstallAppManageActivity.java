package cn.com.valrerix.gamemaster.ui;

import android.os.Bundle;
import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.AppListAdapter2;
import cn.com.valrerix.gamemaster.adapter.CountChangeListener;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.ui.widget.MngCtrlBtnView;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.ui.widget.StickyListHeadersListView;

/**
 * 卸载管理: the installed apps that are not on ROM, grouped by first letter. A row tap uninstalls
 * that app; the control bar clears the selection or uninstalls every selected app. The list
 * reloads whenever the app table changes.
 */
public class UninstallAppManageActivity extends BaseActivity {

	NavigationBar navBar;
	MngCtrlBtnView ctrlBtnView;
	AppListAdapter2 listAdapter;
	private AppChangeObserver appObserver;

	/**
	 * 是否已经全选
	 */
	boolean allSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall_mng);
		navBar = (NavigationBar) findViewById(R.id.uninstall_nav_bar);
		ctrlBtnView = (MngCtrlBtnView) findViewById(R.id.uninstall_ctrl_btn);
		ctrlBtnView.setState(1309041545);
		StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.uninstall_list);
		listAdapter = new AppListAdapter2(this);
		listView.setAdapter(listAdapter);

		ctrlBtnView.setFirstClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listAdapter.clearSelection();
			}
		});
		ctrlBtnView.setSecondClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listAdapter.uninstallSelected();
			}
		});
		// The control bar shows while something is selected; the nav bar icon follows whether
		// every app is selected.
		listAdapter.setSelectionListener(new CountChangeListener() {
			@Override
			public void onCountChanged(int selected, int total) {
				if (selected > 0 && ctrlBtnView.getVisibility() != View.VISIBLE) {
					ctrlBtnView.playShowAnimation();
					ctrlBtnView.setVisibility(View.VISIBLE);
				} else if (selected == 0 && ctrlBtnView.getVisibility() == View.VISIBLE) {
					ctrlBtnView.playHideAnimation();
					ctrlBtnView.setVisibility(View.GONE);
				}
				allSelected = selected > 0 && selected == total;
				navBar.setIconForState(allSelected);
			}
		});

		navBar.setTitleResource(R.string.uninstall_manage);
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
				if (listAdapter.getCount() != 0) {
					if (allSelected) {
						listAdapter.clearSelection();
					} else {
						listAdapter.selectAll();
					}
				}
			}
		});
		navBar.setIconForState(false);

		appObserver = new AppChangeObserver(this);
		getContentResolver().registerContentObserver(AppTable.CONTENT_URI, true, appObserver);
		new AppLoadTask(this, (byte) 0).execute(new Void[0]);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(appObserver);
		super.onDestroy();
	}
}
