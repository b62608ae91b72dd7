package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.adapter.GameAppListAdapter;
import cn.com.valrerix.gamemaster.core.DialogHolder;
import cn.com.valrerix.gamemaster.data.GameListLoader;
import cn.com.valrerix.gamemaster.custorm.AlertDialogBuilder;
import cn.com.valrerix.gamemaster.custorm.CustormSlidingDrawer;
import cn.com.valrerix.gamemaster.custorm.MyListView;
import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.service.GameAndMarkDBUpdateService;
import cn.com.valrerix.gamemaster.utils.AppPrefs;
import cn.com.valrerix.gamemaster.utils.CollectDao;
import cn.com.valrerix.gamemaster.utils.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主界面 主要功能: 扫描本地安装游戏
 * 
 */
public class MainPageActivity extends Activity implements OnClickListener {

	private static final String TAG = MainPageActivity.class.getName();

	/**
	 * These statics hold the most recently created instance, so closeSlidingDrawer can be called
	 * without a reference to the activity.
	 */
	static Activity activity;

	// 程序启动页面加载条
	RelativeLayout splashLayout;

	// 程序获取到所有游戏以后的列表载体
	MyListView listView;

	// 程序适配器,绑定列表
	GameAppListAdapter adapter;

	// 保存一些设置
	AppPrefs prefs;

	// 程序可能出现的对话框的持有者
	DialogHolder dialogHolder;

	Handler handler = new MainPageHandler(this);

	// 扫描游戏,负责读取本地已经安装游戏的所有信息
	GameListLoader loader;

	// 主界面"工具箱"抽屉
	static CustormSlidingDrawer slidingDrawer;

	// 获取本地包信息
	private PackageManager packageManager;

	// 列表数据
	List items;

	// 程序是否已经取得Root权限?
	boolean hasRoot;

	// 设置菜单按钮
	private Button infoButton;

	// 藏宝阁菜单布局
	private LinearLayout collectLayout;

	// ---------------------------------------

	// 游戏加速
	ImageButton speedButton;

	// (工具)清理游戏文件夹
	private ImageButton cleanButton;

	// (工具)APK批量管理
	private ImageButton apkButton;

	// (工具)存档管理
	ImageButton backupButton;

	// 广告免疫
	ImageButton advImmuButton;

	// 游戏内容修改
	ImageButton modifyButton;

	// 游戏评测
	private ImageButton evaluationButton;

	// 游戏秘籍
	private ImageButton raiderButton;
	
	//我的收藏
	private ImageButton collectButton;

	// ---------------------------------------

	public static void closeSlidingDrawer() {
		// This does nothing if onCreate has not yet assigned the drawer.
		if (null != slidingDrawer) {
			slidingDrawer.close();
		}
	}

	/**
	 * NameNotFoundException is swallowed, so an uninstalled package returns false.
	 */
	final boolean isPackageInstalled(String packagename) {
		PackageInfo pi = null;
		try {
			pi = this.packageManager.getPackageInfo(packagename, 0);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {

		}
		return pi != null;
	}

	final Drawable getAppIcon(String packagename) {
		PackageInfo pi = null;
		try {
			pi = this.packageManager.getPackageInfo(packagename, 0);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {

		}
		Drawable drawable = null;
		// 如果该应用没有安装,获取卸载图标
		if (pi == null) {
			// An uninstalled package gets this placeholder icon instead of null.
			drawable = this.getResources().getDrawable(
					R.drawable.uninstall_icon_press);

		} else {
			// 获取到应用的图标
			drawable = pi.applicationInfo.loadIcon(packageManager);
		}
		return drawable;
	}

	// 如果当前用户没有root权限,那么提示没有权限
	private void showNoRootToast() {
		Toast.makeText(
				MainPageActivity.this,
				"没有取得ROOT权限,无法使用此功能。可以尝试使用海鸥系统工具获取ROOT权限。",
				Toast.LENGTH_LONG).show();
	}

	public void onClick(View v) {

		switch (v.getId()) {

		// --------------------------------------------------------
		case R.id.info_button:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			closeSlidingDrawer();
			break;
		case R.id.tools_box_collect_button:
			Intent intent = new Intent(this, CollectActivity.class);
			startActivity(intent);
			closeSlidingDrawer();
			break;
		case R.id.tools_box_game_add_speed_button:
			// Speed, modify, backup and ad-immunity need root and only show a toast without it.
			// Every branch closes the drawer.
			if (hasRoot) {
				Intent intent1 = new Intent(this, GameSpeedActivity.class);
				startActivity(intent1);
			} else {
				showNoRootToast();
			}
			closeSlidingDrawer();
			break;
		case R.id.tools_box_game_modiy_button:
			if (hasRoot) {
				Intent intent2 = new Intent(this, GameChangeActivity.class);
				startActivity(intent2);
			} else {
				showNoRootToast();
			}
			closeSlidingDrawer();
			break;
		case R.id.tools_box_backup_button:
			if (hasRoot) {
				Intent intent3 = new Intent(this,
						GameArchivesManagmengActivity.class);
				startActivity(intent3);
			} else {
				showNoRootToast();
			}
			closeSlidingDrawer();
			break;
		case R.id.tools_box_game_evaluation_button:
			Intent intent4 = new Intent(this, NewEvaluationsActivity.class);
			startActivity(intent4);
			closeSlidingDrawer();
			break;
		case R.id.tools_box_game_raider_button:
			Intent intent5 = new Intent(this, NewRaidersActivity.class);
			startActivity(intent5);
			closeSlidingDrawer();
			break;
		case R.id.tools_box_adv_immu_button:
			if (hasRoot) {
				Intent intent6 = new Intent(this,
						AdvertisementImmunityActivity.class);
				startActivity(intent6);
			} else {
				showNoRootToast();
			}
			closeSlidingDrawer();
			break;
		case R.id.tools_box_game_clean_button:
			Intent intent7 = new Intent(this, CleanGameFileActivity.class);
			startActivity(intent7);
			closeSlidingDrawer();
			break;
		case R.id.tools_box_apk_button:
			Intent intent8 = new Intent(this, ApkManagmengActivity.class);
			startActivity(intent8);
			closeSlidingDrawer();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_layout);
		activity = this;
		packageManager = getPackageManager();
		LinearLayout headerLayout = (LinearLayout) activity
				.findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		prefs = new AppPrefs(activity);
		// This listener is replaced further down, because the same view later gets this activity
		// as its click listener.
		OnClickListener infoListenser = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.info_button:
					startActivity(new Intent(activity, AboutActivity.class));
					break;
				default:
					break;
				}
			}
		};
		Button infoButton = (Button) findViewById(R.id.info_button);
		infoButton.setVisibility(View.VISIBLE);
		infoButton.setOnClickListener(infoListenser);
		if (items == null) {
			items = new ArrayList();
		} else {
			items.clear();
		}
		adapter = new GameAppListAdapter(activity, items);
		slidingDrawer = (CustormSlidingDrawer) findViewById(R.id.slidingdrawer);
		// The tools drawer starts opened on each onCreate.
		slidingDrawer.animateOpen();
		slidingDrawer.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				Logger.debug(TAG, "**Underlying touch listener called**");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Logger.debug(TAG, "**Touch captured**");
				}
				return false;
			}

		});
		splashLayout = (RelativeLayout) this.findViewById(R.id.splash_layout);
		speedButton = (ImageButton) findViewById(R.id.tools_box_game_add_speed_button);
		cleanButton = (ImageButton) findViewById(R.id.tools_box_game_clean_button);
		advImmuButton = (ImageButton) findViewById(R.id.tools_box_adv_immu_button);
		apkButton = (ImageButton) findViewById(R.id.tools_box_apk_button);
		backupButton = (ImageButton) findViewById(R.id.tools_box_backup_button);
		modifyButton = (ImageButton) findViewById(R.id.tools_box_game_modiy_button);
		evaluationButton = (ImageButton) findViewById(R.id.tools_box_game_evaluation_button);
		raiderButton = (ImageButton) findViewById(R.id.tools_box_game_raider_button);
		collectButton = (ImageButton) findViewById(R.id.tools_box_collect_button);
		this.infoButton = (Button) findViewById(R.id.info_button);
		collectLayout = (LinearLayout) findViewById(R.id.tools_box_collect_layout);
		speedButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		advImmuButton.setOnClickListener(this);
		apkButton.setOnClickListener(this);
		backupButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		evaluationButton.setOnClickListener(this);
		raiderButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		// A view keeps only its last click listener. This replaces infoListenser, so the info
		// button is handled by onClick.
		this.infoButton.setOnClickListener(this);
		listView = (MyListView) findViewById(R.id.main_page_listview);
		listView.addFooterView(View.inflate(activity, R.layout.blank_layout,
				null));
		listView.bindAdapter(adapter);
		listView.setOnRefreshListener(new ListRefreshListener(this));
		// 判断本地数据库是否存在
		(prefs.getString("isfirst") == null ? new LoadDB(this, 1)
				: new LoadDB(this, 2)).execute(new String[0]);
		// This local shadows the AppPrefs field. From here on prefs means the default shared
		// preferences.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		boolean hasAppRun = prefs.getBoolean("app_launched", false);
		if (!hasAppRun) {
			try {
				Intent shortCut = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				shortCut.putExtra("android.intent.extra.shortcut.NAME", "游戏助手");
				// Asks the launcher not to add a second copy if the shortcut already exists.
				shortCut.putExtra("duplicate", false);
				Intent shortcutIntent = new Intent("android.intent.action.MAIN");
				shortcutIntent.addCategory("android.intent.category.LAUNCHER");
				shortcutIntent.setComponent(new ComponentName(
						getPackageName(),
						getPackageName() + "." + "MainPageActivity"));
				shortCut.putExtra("android.intent.extra.shortcut.INTENT",
						shortcutIntent);
				ShortcutIconResource scir = ShortcutIconResource.fromContext(
						this, R.drawable.logo);
				shortCut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
						scir);
				sendBroadcast(shortCut);
				// The flag is written only after the broadcast succeeds. If anything throws, it
				// stays false and the shortcut is tried again next launch.
				editor.putBoolean("app_launched", true);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first clears any checked items, then closes an open drawer, and only then exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isItemChecked = false;
			for (Object item : adapter.getItems()) {
				if (((AppInfo) item).checked) {
					isItemChecked = true;
					break;
				}
			}

			if (isItemChecked) {
				closeSlidingDrawer();
				for (int i = 0; i < adapter.getItems().size(); i++) {
					((AppInfo) adapter.getItems().get(i)).checked = false;
				}
				adapter.notifyDataSetChanged();
			} else {
				if (slidingDrawer.isOpened()) {
					slidingDrawer.close();
				} else {
					AppPrefs prefs = new AppPrefs(activity);
					// An empty "exitselect" shows the confirm dialog. Any stored value exits
					// directly, starting GameAndMarkDBUpdateService before finish.
					if (TextUtils.isEmpty(prefs.getString("exitselect"))) {
						final AlertDialogBuilder mDialog = new AlertDialogBuilder(
								activity);
						final CheckBox mSaveAccountCheckBox = new CheckBox(
								activity);
						mSaveAccountCheckBox.setChecked(false);
						mSaveAccountCheckBox.setTextColor(Color
								.rgb(64, 64, 64));
						LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						linearLayoutParams.gravity = Gravity.LEFT;
						mSaveAccountCheckBox.setLayoutParams(linearLayoutParams);
						mSaveAccountCheckBox.setText("下次不再提醒");
						mDialog.setView(mSaveAccountCheckBox);
						mDialog.setTitle("提示");
						mDialog.setMessage("确定要退出海鸥游戏伴侣吗？");
						mDialog.setPositiveButton("确定",
								new ExitConfirmListener(this,
										mSaveAccountCheckBox, prefs, mDialog));
						mDialog.setNegativeButton("返回",
								new ExitCancelListener(this, mDialog));
						mDialog.show();
					} else {
						// 退出动作
						startService(new Intent(activity,
								GameAndMarkDBUpdateService.class));
						finish();
					}

				}
			}
			// Back is always consumed here, so the default finish never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CollectDao collectDao = new CollectDao();
		List entities = new ArrayList();
		entities = collectDao.getAll();
		// A null result is treated like an empty one. The collect entry shows only when at least
		// one item exists.
		if (null != entities) {
			if (entities.size() != 0) {
				collectLayout.setVisibility(View.VISIBLE);
			} else {
				collectLayout.setVisibility(View.GONE);
			}
		} else {
			collectLayout.setVisibility(View.GONE);
		}
		// The DAO is opened on every onResume and closed here after each count.
		collectDao.close();
	}
}
