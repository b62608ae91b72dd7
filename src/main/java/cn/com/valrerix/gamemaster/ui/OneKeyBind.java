/*
 * Lists APK entries that can be bound in one step. onCreate creates the list and its adapter and
 * starts OneKeyAppLoader. startScan empties the list and runs AppDataScanner, which sends each
 * found ApkFileInfo to the handler with what 0. The handler adds an entry only if three things
 * hold: it is not already listed, its APK size is above zero, and its APK path equals no link in
 * boundAccounts.
 */
package cn.com.valrerix.gamemaster.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.AppListAdapter;
import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.apktask.AppDataScanner;
import cn.com.valrerix.gamemaster.modul.ApkFileInfo;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键绑定
 * 
 * 
 */
public class OneKeyBind extends BaseActivity implements OnClickListener {

	AppListAdapter bindAdapter = null;

	List<ApkFileInfo> boundApps = null;

	private ListView listView = null;

	List<GameText> boundAccounts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_key_bind);

		NavigationBar navBar = (NavigationBar) findViewById(R.id.nav_bar);
		navBar.setBackClickListener(this);
		navBar.setSubBarVisibility(View.GONE);
		navBar.setTitleResource(R.string.game_bind_one_key);

		listView = (ListView) findViewById(R.id.list);
		// The adapter keeps this list instance, so every later change is made in place and
		// followed by notifyDataSetChanged. Assigning a new list would leave the adapter showing
		// the old one.
		if (boundApps == null) {
			boundApps = new ArrayList<ApkFileInfo>();
		} else {
			boundApps.clear();
		}

		bindAdapter = new AppListAdapter(this, boundApps);
		listView.setAdapter(bindAdapter);
		OneKeyAppLoader loader = new OneKeyAppLoader(this, (byte) 0);
		loader.execute();
	}

	/** 清空列表后重新扫描，结果经 handler 逐个送回 */
	void startScan() {
		try {
			// The adapter is notified only when something was actually removed.
			if (!boundApps.isEmpty()) {
				boundApps.clear();
				bindAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AppDataScanner(getApplicationContext(), handler).start3();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null && (msg.obj instanceof ApkFileInfo)) {
					boolean isBound = false;
					ApkFileInfo info = (ApkFileInfo) msg.obj;
					// The duplicate check depends on ApkFileInfo's equals.
					if (!boundApps.contains(info)) {
						if (info.getApkFileSize() > 0) {
							// With boundAccounts null or empty, every entry whose size is above
							// zero is added.
							if (boundAccounts != null && boundAccounts.size() > 0) {
								for (int i = 0; i < boundAccounts.size(); i++) {
									if (info.getApkFilePath().equals(boundAccounts.get(i).getLink())) {
										isBound = true;
										break;
									}
								}
							}
							if (!isBound) {
								boundApps.add(info);
								bindAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;

			default:
				break;
			}

		}
	};

}
