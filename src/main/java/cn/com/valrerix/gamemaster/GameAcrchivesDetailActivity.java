/*
 * Lists the saves of one game for restoring. onCreate reads "package_name" and "archive_name",
 * builds a title and hands both to ArchiveRestoreTask, which runs once per creation. The Back key
 * finishes the activity directly, and onResume registers this activity as the app context.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.util.List;

public class GameAcrchivesDetailActivity extends Activity {

	static final String TAG = GameAcrchivesDetailActivity.class.getName();
	ListView listView;
	List archives;
	Activity currentActivity; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_archives_detail_layout);
		currentActivity = this;
		
		listView = (ListView) findViewById(R.id.m_listview_4_game_archive_detail);
		String packageName = getIntent().getStringExtra("package_name");
		String title = getIntent().getStringExtra("archive_name");
		       // "archive_name" must be present; names over three characters become three
		       // characters, "..." and "存档还原", and shorter ones get "游戏存档还原".
		       if(title.length() > 3)
		        	title = title.substring(0, 3) + "..." + "存档还原";
		        else 
		        	title = title + "游戏存档还原";
		TitleBarHelper.initTitleBar(this);
		TitleBarHelper.setTitle(this, title);

		// The task receives the decorated title, not the raw archive name.
		new ArchiveRestoreTask(this,title, packageName).execute();

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; every other key falls through to the default handling.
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
		// Runs on every resume, so the app-wide context points at this activity while it is in
		// front.
		GameMasterApp.getInstance().setContext(this);
		a.b(this);
	}
	
	

}
