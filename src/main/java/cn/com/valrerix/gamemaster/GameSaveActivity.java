/*
 * Shows the save list for one game. onCreate reads "title", "gid" and "package_name" into fields
 * and sets the title bar, with a SaveItemClickListener as its action. It then starts
 * SaveListLoadTask after every view and extra is in place.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.a.GameSaveAdapter;
import cn.com.valrerix.gamemaster.custorm.LoadingDialog;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.util.List;

public class GameSaveActivity extends Activity {

	ListView listView;
	List archives;
    LoadingDialog loadingView;
    String packageName;
    GameSaveAdapter adapter;
    int gid;
    
    private String title;



	TextView tipsView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_save_layout);
		TitleBarHelper.initTitleBar(this);
	    title = getIntent().getStringExtra("title");
	    // "gid" defaults to 0 when absent.
	    gid = getIntent().getIntExtra("gid", 0);
	    packageName = getIntent().getStringExtra("package_name");
	    // Titles over five characters keep five plus "..." and then get "存档" appended, so
	    // "ABCDEFG" shows "ABCDE...存档"; a missing title shows "存档" alone.
	    if(title != null && title.length() > 5)
        	title = title.substring(0, 5) + "...";
	    if(title == null)
	    {
	    	TitleBarHelper.setTitle(this, "存档");
	    }else
	    {
	    	TitleBarHelper.setTitle(this, title + "存档");
	    }
	    
	    listView = (ListView) findViewById(R.id.m_listview_4_game_save);
	    tipsView = (TextView) findViewById(R.id.game_save_tips_textview);
        TitleBarHelper.setActionListener(this, new SaveItemClickListener(this));
		// Started last, after all fields and views are assigned.
		new SaveListLoadTask(this).execute();
		
		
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
