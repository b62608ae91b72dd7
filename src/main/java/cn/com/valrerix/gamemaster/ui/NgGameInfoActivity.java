/*
 * Shows one game's detail screen. onCreate reads the App passed under GAME_OBJECT and puts its
 * name in the navigation bar. It wires three buttons: back, a storage-box button that forwards the
 * game's channel id, and a control button that starts acceleration for the game's package.
 * createAdapter gives the pager three tabs, and each fragment learns its own index through
 * FRAGMENT_POSITION. The game field is set once in onCreate and read later by the click listeners
 * and by getGame.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.MainPagerAdapter;
import cn.com.valrerix.gamemaster.custorm.GameAccelerator;
import cn.com.valrerix.gamemaster.detail.GameDetailFragment;
import cn.com.valrerix.gamemaster.detail.GameNewsFragment;
import cn.com.valrerix.gamemaster.detail.NgGameFragment;
import cn.com.valrerix.gamemaster.modul.App;

/**
 * 游戏信息页面
 * 
 */
public class NgGameInfoActivity extends BasePagerActivity {

	Context context;

	App game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Bundle b = getIntent().getExtras();
		// The extras must hold an App under GAME_OBJECT; without extras, or with no such entry,
		// the name lookup on the next line fails with a null dereference.
		game = (App) b.get("GAME_OBJECT");

		String title = game.getName();
		navBar.setTitle(title);

		/** 左边返回按钮 */
		navBar.setBackClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		navBar.hideRight();
		navBar.setIconResource(R.drawable.badge_nggame);
		/** 右边按钮，打开存储箱 */
		navBar.setMoreClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, StorageBoxActivity.class);
				// Read at click time, so it uses the game loaded in onCreate.
				intent.putExtra("KEY_CHANNEL_ID", game.getChannelId());
				startActivity(intent);
			}
		});

		/** 设置图标显示 */
		ctrlBtnView.setVisibility(View.VISIBLE);
		/** 启动加速过程 */
		ctrlBtnView.setFourthClickListener(new OnClickListener() {
			public void onClick(View v) {
				GameAccelerator accelerator = new GameAccelerator(context);
				accelerator.startAccelerate(game.getPackageName());
			}
		});
	}

	@Override
	public final MainPagerAdapter createAdapter() {
		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this);
		// Each tab gets its own Bundle, and the position values 0, 1 and 2 match the order the
		// tabs are added: news, game information, then packages.
		Bundle b1 = new Bundle();
		b1.putInt("FRAGMENT_POSITION", 0);
		adapter.addTab(getString(R.string.tab_best_game_title), GameNewsFragment.class.getName(), b1);
		Bundle b2 = new Bundle();
		b2.putInt("FRAGMENT_POSITION", 1);
		adapter.addTab(getString(R.string.game_infomation), GameDetailFragment.class.getName(), b2);
		Bundle b3 = new Bundle();
		b3.putInt("FRAGMENT_POSITION", 2);
		adapter.addTab(getString(R.string.tab_best_pkg_title), NgGameFragment.class.getName(), b3);
		return adapter;
	}

	public final App getGame() {
		return game;
	}

}
