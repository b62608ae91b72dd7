/*
 * Shows the settings screen: it inflates setting_layout, sets up the shared title bar with a fixed
 * title and registers the activity as click listener on the about row.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

public class SettingActivity extends Activity implements View.OnClickListener {

	private LinearLayout settingAboutLayout;
	private LinearLayout settingAboutLayoutB;
	private LinearLayout settingAboutLayoutC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		TitleBarHelper.initTitleBar(this);
		TitleBarHelper.setTitle(this, "设置");

		// Lookups must follow setContentView; before it, or with an id missing from the layout,
		// findViewById returns null and the setOnClickListener calls below throw.
		settingAboutLayout = (LinearLayout) findViewById(R.id.setting_about_layout);
		settingAboutLayoutB = (LinearLayout) findViewById(R.id.setting_about_layout);
		settingAboutLayoutC = (LinearLayout) findViewById(R.id.setting_about_layout);

		settingAboutLayout.setOnClickListener(this);
		settingAboutLayoutB.setOnClickListener(this);
		settingAboutLayoutC.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}

}
