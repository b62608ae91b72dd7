/*
 * Shows the gift packages for one game. It reads a game name and a serializable list from the
 * launching Intent's extras, builds the title-bar text from the name and gives the list to
 * LibaoDetailAdapter for the ListView.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LibaoDetailActivity extends Activity {

	private ListView listView;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libao_detail_layout);
		listView=(ListView) findViewById(R.id.libao_detail_listview);
		//获得数据
		Bundle bundle=getIntent().getExtras();
		String gidString=bundle.getString("name");
		String title ;
		// Example: "abcdef" becomes "abc...礼包", while "abc" becomes "abc游戏礼包".
		if(gidString.length()>3){
			title = gidString.substring(0, 3) + "...礼包";
		}else{
			title = gidString + "游戏礼包";
		}
		
		TitleBarHelper.setupTitleBar(this);
		TitleBarHelper.setTitle(this, title);
		
		List list=(List) bundle.getSerializable("lift");
		listView.setAdapter(new LibaoDetailAdapter(LibaoDetailActivity.this, list));
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
