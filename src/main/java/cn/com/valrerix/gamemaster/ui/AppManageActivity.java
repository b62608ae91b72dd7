/*
 * Hub screen that opens four manager screens from its tabs and shows storage usage. Usage is
 * refreshed each time the screen starts.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;
import cn.com.valrerix.gamemaster.ui.widget.StorageUseStatus;

public class AppManageActivity extends BaseActivity implements
		View.OnClickListener {
	private StorageUseStatus storageStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_appmanage);
		findViewById(R.id.tab_apkmanage).setOnClickListener(this);
		findViewById(R.id.tab_datapackages).setOnClickListener(this);
		findViewById(R.id.tab_uninstallmanage).setOnClickListener(this);
		findViewById(R.id.tab_disk).setOnClickListener(this);
		storageStatus = ((StorageUseStatus) findViewById(R.id.storaged_status));
		NavigationBar navBar = (NavigationBar) findViewById(R.id.navbar);
		// This activity handles the back click too; onClick goes back only when the clicked view's
		// id is nav_back.
		navBar.setBackClickListener(this);
		navBar.setSubBarVisibility(View.GONE);
		navBar.setTitleResource(R.string.title_app_manage);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The refresh runs on every start, so returning from a sub-screen shows current usage.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (storageStatus != null) {
			storageStatus.refresh();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			onBackPressed();
			break;
		case R.id.tab_apkmanage:
			startActivity(new Intent(this, ApkManagerActivity.class));
			break;
		case R.id.tab_datapackages:
			startActivity(new Intent(this, DataPkgMngActivity.class));
			break;
		case R.id.tab_uninstallmanage:
			startActivity(new Intent(this, UninstallAppManageActivity.class));
			break;
		case R.id.tab_disk:
			startActivity(new Intent(this, ExternalSDMgr.class));
			break;
		}
	}
}
