/*
 * Sets up the game modifier screen. It shows a local help page and a checkbox that mirrors and
 * toggles the floating window. It also makes sure the "ptmem" asset exists in the app's files
 * directory before ModFileRunnable starts on a background thread. A private "game_change"
 * preferences file records that the copy has been done.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.service.FloatWindowService;
import cn.com.valrerix.gamemaster.utils.AppConstants;
import cn.com.valrerix.gamemaster.utils.FileUtils;
import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.io.File;

public class GameChangeActivity extends Activity {
	TextView tipsView;
	
	
	CheckBox checkBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_change_layout);
		
		TitleBarHelper.setTitle(this, "游戏修改器");
		// The title bar is initialized only when the activity was not opened with
		// AppConstants.LAUNCH_ACTION.
		if(!AppConstants.LAUNCH_ACTION.equals( this.getIntent().getAction()))
		{
		  TitleBarHelper.initTitleBar(this);	
		}
		
		prefs = getSharedPreferences("game_change", MODE_PRIVATE);
		
		
		
		WebView tipsWebView = (WebView) findViewById(R.id.game_change_webview_course);
		tipsWebView.loadUrl("file:///android_asset/xiugaijiaocheng.html");
		
		tipsView = (TextView) findViewById(R.id.game_change_textview);
	    checkBox = (CheckBox) findViewById(R.id.game_change_checkbox);
	    // Checked only when FloatWindowService.floatView exists and is currently shown.
	    checkBox.setChecked(FloatWindowService.floatView != null && FloatWindowService.floatView.isShown());
	    checkBox.setOnCheckedChangeListener(new FloatWindowToggleListener(this));
	    
	    File ptmem = new File(getFilesDir().getAbsolutePath() + "/ptmem");
	    
		// Copies when the file is missing or the stored version is 0 or less. An unset key reads
		// as 0, so the first run always copies, and later runs with the file present skip it.
		if(!ptmem.exists() || prefs.getInt("ptmem_version", 0) <= 0)
		{
			FileUtils.copyAsset(this, "ptmem",  getFilesDir().getAbsolutePath());
			// commit() writes synchronously, so the version is stored before the thread below
			// starts.
			prefs.edit().putInt("ptmem_version", 1).commit() ;
			
			Logger.debug("debug", "ptmem copy -----------------");
		}

		// Started after the copy step, so the file is in place when the thread begins.
		new Thread( new ModFileRunnable(this)).start();
	}
	
	boolean copied = false;
	private SharedPreferences prefs;
	
	
	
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
