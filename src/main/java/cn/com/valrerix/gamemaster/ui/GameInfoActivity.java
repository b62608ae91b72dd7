/*
 * Game detail screen built on BasePagerActivity. It reads an App object and a starting tab from
 * the intent extras, and titles the nav bar with the game's name. It adds three tabs in a fixed
 * order: strategy tips, introduction/evaluation and archive list. The fourth control button starts
 * a GameAccelerator for the game's package, and the getters expose the game and archive id.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.MainPagerAdapter;
import cn.com.valrerix.gamemaster.custorm.GameAccelerator;
import cn.com.valrerix.gamemaster.detail.ArchiveListFragment;
import cn.com.valrerix.gamemaster.detail.GameStrategyFragment;
import cn.com.valrerix.gamemaster.detail.StraAndEvalFragment;
import cn.com.valrerix.gamemaster.modul.App;

public class GameInfoActivity extends BasePagerActivity {
	private App gameApp;
	private String gameName,archiveId;
	Context context;
	String gamePackageName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// Expects extras that hold an App under "GAME_OBJECT". A missing "SHOW_FRAGMENT_POSITION"
		// reads as 0, which opens the first tab.
		Bundle data = getIntent().getExtras();
		gameApp = (App) data.get("GAME_OBJECT");
		int position = data.getInt("SHOW_FRAGMENT_POSITION");
		
		gameName = gameApp.getName();
		gamePackageName = gameApp.getPackageName();
		// Null when the extra is absent, and that null is what getArchiveId returns.
		archiveId= data.getString("ONEKEY_MODIFY_ARCHIVEID");
		// pager, navBar and ctrlBtnView come from the base class and are used only after
		// super.onCreate.
		pager.setCurrentItem(position);
		
		String title = gameName;
		navBar.setTitle(title);
		 // 设置返回按钮的事件监听
		navBar.setBackClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				
			}
			
		});
		
		navBar.setMode(0x4);
		ctrlBtnView.setVisibility(View.VISIBLE);
		// The fourth control button accelerates the game whose package name was read from the App
		// above.
		ctrlBtnView.setFourthClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				new GameAccelerator(context).startAccelerate(gamePackageName);
				
			}
			
		});

	}

	@Override
	public final MainPagerAdapter createAdapter() {
		
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
				this);
		// Each tab's FRAGMENT_POSITION equals its insertion index (0, 1 and 2), which is also the
		// index SHOW_FRAGMENT_POSITION selects in onCreate.
		Bundle bundle1 = new Bundle();
		bundle1.putInt("FRAGMENT_POSITION", 0);
		pagerAdapter.addTab(getString(R.string.gamestrategy_tips),
				GameStrategyFragment.class.getName(), bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("FRAGMENT_POSITION", 1);
		pagerAdapter.addTab(getString(R.string.gamestrategy_intro),
				StraAndEvalFragment.class.getName(), bundle2);
		Bundle bundle3 = new Bundle();
		bundle3.putInt("FRAGMENT_POSITION", 2);
		pagerAdapter.addTab(getString(R.string.gamestrategy_archive),
				ArchiveListFragment.class.getName(), bundle3);
		return pagerAdapter;
	}



	public final App getGameApp() {
		return gameApp;
	}


	public final String getArchiveId() {
		return archiveId;
	}
	
}
