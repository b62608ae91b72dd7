/*
 * Shows the received-file history as a sticky-header list and lets the user select entries to
 * clear, delete or install. The list is loaded from HistoryStore once in onCreate and handed to a
 * HistoryAdapter, which holds the selection. The control bar's three buttons and the navigation
 * bar's "more" toggle all act on that selection. A static Handler lets other code request a list
 * refresh while the activity exists.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.database.HistoryStore;
import cn.com.valrerix.gamemaster.ffshare.user.ShareProgress;
import cn.com.valrerix.gamemaster.modul.KeyedItem;
import cn.com.valrerix.gamemaster.ui.ApkManagerActivity;
import cn.com.valrerix.gamemaster.ui.BaseActivity;
import cn.com.valrerix.gamemaster.ui.widget.ApkMngListItem;
import cn.com.valrerix.gamemaster.ui.widget.MngCtrlBtnView;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.ui.widget.StickyListHeadersListView;
import cn.com.valrerix.gamemaster.util.ApkInstaller;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收历史Activity
 */
public class FreeFlowClientHistoryActivity extends BaseActivity implements
		OnClickListener {
	private StickyListHeadersListView listView;
	private TextView totalSizeView;
	private TextView pathView;
	/**
	 * Static, so other classes can post message 10001 to refresh the adapter; it is null before
	 * onCreate and after onDestroy, so senders must check it.
	 */
	public static Handler uiHandler;

	HistoryAdapter adapter;
	MngCtrlBtnView controlBar;
	NavigationBar navBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_flow_client_history_activity);

		listView = (StickyListHeadersListView) findViewById(R.id.history_list);
		totalSizeView = (TextView) findViewById(R.id.history_size);
		// Shows a total of zero until showTotalSize is called with a real size.
		showTotalSize(0);
		pathView = (TextView) findViewById(R.id.path);
		pathView.setText(getString(R.string.ffs_receive_path,
				FileUtils.getReceiveDir().getAbsolutePath()));
		// 初始化历史记录列表
		List<ShareProgress> historyPaths = HistoryStore
				.loadHistory(FreeFlowClientHistoryActivity.this);
		adapter = new HistoryAdapter(this, FreeFlowClientHistoryActivity.this,
				historyPaths);
		listView.setAdapter(adapter);

		controlBar = (MngCtrlBtnView) findViewById(R.id.ctrl_view);
		controlBar.setState(1309041546);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items cannot be checked while ApkManagerActivity reports that it is working, so
				// the selection cannot change during that work.
				if (!ApkManagerActivity.isWorking()) {
					((ApkMngListItem) view).toggleChecked();
				}
			}
		});
		controlBar.setFirstClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.clearSelection();
			}
		});
		controlBar.setSecondClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<KeyedItem> list = adapter.getSelectedItems();
				// Deletion runs in a DeleteFilesTask that is given the items selected at the
				// moment of the click.
				DeleteFilesTask task = new DeleteFilesTask(
						FreeFlowClientHistoryActivity.this,
						getApplicationContext(), list);
				task.execute();
			}
		});
		controlBar.setThirdClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<KeyedItem> list = adapter.getSelectedItems();
				// The key of each selected item is passed to the installer as a file path; with
				// nothing selected the array is empty.
				List<String> paths = new ArrayList<String>();
				for (KeyedItem p : list) {
					paths.add(p.getKey());
				}
				String[] pathsArray = paths.toArray(new String[paths.size()]);
				ApkInstaller.install(FreeFlowClientHistoryActivity.this, pathsArray);
			}
		});
		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 10001) {
					adapter.notifyDataSetChanged();
				}
				// Returning false marks the message as not consumed by this callback, so the
				// Handler's own handleMessage still runs after it.
				return false;
			}
		});
		navBar = (NavigationBar) findViewById(R.id.navigationBar);
		navBar.setBackClickListener(this);
		navBar.setTitleResource(R.string.local_pkg_history);
		navBar.setMoreVisibility(View.VISIBLE);
		navBar.hideRight();
		navBar.setMoreClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Cleared so that no further refresh messages reach an adapter whose activity has been
		// destroyed.
		uiHandler = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		setTitle(getString(R.string.local_pkg_history));
		return true;
	}

	/**
	 * 显示接收历史所占空间
	 * 
	 * @param sizeTotal
	 *            历史大小
	 */
	final void showTotalSize(long sizeTotal) {
		String fullText = getString(R.string.history_total_size,
				Formatter.formatFileSize(getApplicationContext(), sizeTotal));
		// The formatted size is inserted into a string resource that may contain markup, and
		// Html.fromHtml turns that markup into styled text.
		totalSizeView.setText(Html.fromHtml(fullText));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			onBackPressed();
			break;
		case R.id.nav_more:
			// Acts as a toggle: when every item is selected the selection is cleared, otherwise
			// all items are selected, and the icon is set to the new state, which is the opposite
			// of the old one.
			boolean isSelected = adapter.isAllSelected();
			if (isSelected) {
				adapter.clearSelection();
			} else {
				adapter.selectAll();
			}
			navBar.setIconForState(!isSelected);
			break;
		default:
			break;
		}
	}
}
