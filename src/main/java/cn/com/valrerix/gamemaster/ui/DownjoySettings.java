package cn.com.valrerix.gamemaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ui.widget.NavigationBar;

/**
 * 设置: opened from the home drawer; each row opens one of the settings screens.
 */
public class DownjoySettings extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downjoy_settings);
		findViewById(R.id.settings_fast_switch).setOnClickListener(this);
		findViewById(R.id.settings_ad_free).setOnClickListener(this);
		findViewById(R.id.settings_feedback).setOnClickListener(this);
		findViewById(R.id.settings_hack_course).setOnClickListener(this);
		NavigationBar navBar = (NavigationBar) findViewById(R.id.navbar);
		navBar.setBackClickListener(this);
		navBar.setSubBarVisibility(View.GONE);
		navBar.setTitleResource(R.string.title_downjoy_settings);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			onBackPressed();
			break;
		case R.id.settings_fast_switch:
			startActivity(new Intent(this, FastSwitcher.class));
			break;
		case R.id.settings_ad_free:
			startActivity(new Intent(this, AdFree.class));
			break;
		case R.id.settings_feedback:
			startActivity(new Intent(this, Feedback.class));
			break;
		case R.id.settings_hack_course:
			startActivity(new Intent(this, HackGameCourseBook.class));
			break;
		}
	}
}
