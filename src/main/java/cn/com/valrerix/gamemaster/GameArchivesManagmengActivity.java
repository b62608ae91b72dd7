/*
 * Lists the save archives of installed games. onCreate sets the title, reads the device's
 * installed packages into a field, prepares an empty archives list and starts ArchiveScanTask. The
 * list view, empty-state view, ApkLoader and package list are held in package-visible fields. The
 * Back key finishes the activity.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.data.ApkLoader;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.util.ArrayList;
import java.util.List;

public class GameArchivesManagmengActivity extends Activity implements
		OnClickListener {

	ListView listView;
	List archives;
	TextView emptyView;
	ApkLoader archiveManager;
	List installedPackages;
	PackageManager packageManager;

 

	private ArchiveScanTask loadTask;
	private static final String TAG = GameArchivesManagmengActivity.class
			.getName();
	static Activity currentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_archives_managmeng_layout);
	   
		currentActivity = this;
		// The ApkLoader is created with this activity before any scan starts.
		archiveManager = new ApkLoader(currentActivity);
	
		TitleBarHelper.setTitle(this, "存档管理");
		TitleBarHelper.initTitleBar(this);
		emptyView = (TextView) findViewById(R.id.no_arc_textview);

		packageManager = getPackageManager();
		// GET_UNINSTALLED_PACKAGES also returns packages that were removed while their data
		// directories were kept.
		installedPackages = packageManager
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		
		// On a fresh instance archives is null, so this creates the list; the clear branch covers
		// a list that already exists.
		if (archives == null) {
			archives = new ArrayList();
		} else {
			archives.clear();
		}

		listView = (ListView) findViewById(R.id.m_listview_4_game_archives);
		
		  // An AsyncTask can be executed only once, and a second execute on the same object throws
		  // IllegalStateException, so the task is created when missing and executed once per
		  // onCreate.
		  if(loadTask == null)
		     {
		    	 
		    	 loadTask = new ArchiveScanTask(this);
		     }
		     loadTask.execute();
	}

	

	@Override
	public void onClick(View v) {
		
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
