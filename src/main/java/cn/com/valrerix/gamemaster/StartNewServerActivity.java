/*
 * Shows one game's detail page with its server-opening list: onCreate reads a title, a game id and
 * a serialized GameInfo from the launching intent, fills the header views, chooses an icon and
 * starts LoadServerListTask for that id, while the title bar refresh gets the same id. onResume
 * shows either the download or the start button depending on whether the game's package is
 * installed. onClick either launches that package's first MAIN activity or opens a market search
 * for it. currentActivity is a static reference to the latest created instance.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.adapter.ServerListAdapter;
import cn.com.valrerix.gamemaster.model.GameInfo;
import cn.com.valrerix.gamemaster.utils.DrawableLoader;
import cn.com.valrerix.gamemaster.utils.ImageLoader;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StartNewServerActivity extends Activity implements View.OnClickListener {

	ListView serverListView;
	ImageView iconView;
	/**
	 * Static, so it is reassigned on every onCreate and keeps pointing at the most recently
	 * created instance even after that instance finishes.
	 */
	static Activity currentActivity;

	private Button downloadButton, startButton;
	private TextView descView;
	private TextView nameView;

	ServerListAdapter serverAdapter;
	private TextView versionSizeView;
	GameInfo gameInfo;
	List serverList;

	private Button moreButton;

	TextView noDataView;

	/**
	 * Returns null when the package is not installed: NameNotFoundException is swallowed, leaving
	 * info null, and only a found package has its application icon loaded.
	 */
	private static Drawable getAppIcon(String packName, Context context) {
		Drawable drawable = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packName, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}

		if (info == null) {
			return drawable;
		} else {
			drawable = info.applicationInfo.loadIcon(pm);
		}
		return drawable;
	}

	/**
	 * Uses the same getPackageInfo probe as getAppIcon, treating a thrown NameNotFoundException as
	 * not installed.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (info == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		switch (id) {

		case R.id.start_new_server_game_start_button:
			String gameUri = gameInfo.getPackageName();
			PackageInfo pInfo;
			// The package can vanish between onResume and the click; getPackageInfo then throws
			// and the catch below only logs it.
			try {
				pInfo = getPackageManager().getPackageInfo(gameUri, 0);
				// ACTION_MAIN is limited to the package but has no category, so
				// queryIntentActivities may list any MAIN activity of the game; only the first is
				// started and an empty result starts nothing.
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.setPackage(pInfo.packageName);

				List<ResolveInfo> apps = getPackageManager()
						.queryIntentActivities(resolveIntent, 0);

				Iterator<ResolveInfo> iter = apps.iterator();

				ResolveInfo ri = iter.hasNext() ? iter.next() : null;
				if (ri != null) {
					String packageName = ri.activityInfo.packageName;
					String className = ri.activityInfo.name;

					Intent intent = new Intent(Intent.ACTION_MAIN);
					ComponentName cn = new ComponentName(packageName,
							className);

					intent.setComponent(cn);
					startActivity(intent);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.start_new_server_game_download_button:
			// Opens a market search by package name; with no app handling the market scheme
			// startActivity throws, so the catch shows a toast instead of crashing.
			Intent downloadIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pname:"
							+ gameInfo.getPackageName()));
			try {
				startActivity(downloadIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "未找到电子市场，暂时无法下载 :((",
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_new_server_layout);
		currentActivity = StartNewServerActivity.this;
		// The extras, the title string and the model are assumed present; a missing bundle or
		// title throws a NullPointerException here or at title.length(), while a missing gid reads
		// as 0.
		Bundle bundle = this.getIntent().getExtras();

		String title = bundle.getString("title");
		int id = bundle.getInt("gid");
		gameInfo = (GameInfo) bundle.getSerializable("model");

		String bodyTitle = "";
		// Titles over three characters are cut: a five-character title keeps its first three plus
		// an ellipsis and the shorter suffix, while a three-character title is kept whole with the
		// longer suffix.
		if (title.length() > 3) {
			bodyTitle = title.substring(0, 3) + "...";
			bodyTitle = bodyTitle + "开服信息";
		} else {
			bodyTitle = title + "游戏开服信息";
		}

		TitleBarHelper.initTitleBar(this);
		TitleBarHelper.setTitle(this, bodyTitle);

		serverListView = (ListView) findViewById(R.id.listview_4_start_server);
		serverList = new ArrayList();
		serverAdapter = new ServerListAdapter(serverList,
				StartNewServerActivity.this);
		serverListView.setAdapter(serverAdapter);

		versionSizeView = (TextView) findViewById(R.id.start_new_server_version_size_textview);
		versionSizeView.setText("版本号：" + gameInfo.getVersion() + "  " + "大小：" + "22M");

		iconView = (ImageView) findViewById(R.id.start_new_server_icon_imageview);

		downloadButton= (Button) findViewById(R.id.start_new_server_game_download_button);
		downloadButton.setOnClickListener(StartNewServerActivity.this);

		// Prefer the installed app's icon, otherwise load the icon from its URL
		Drawable appIconDrawable = getAppIcon(gameInfo.getPackageName(),
				StartNewServerActivity.this);
		// Online the icon URL goes to ImageLoader, offline to DrawableLoader; in both branches an
		// installed app's icon wins, and an empty URL or the literal "0" falls back to the
		// placeholder.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (appIconDrawable == null) {
				if (TextUtils.isEmpty(gameInfo.getIconUrl())) {
					iconView.setImageDrawable(getResources().getDrawable(
							R.drawable.uninstall_icon_press));
				} else if (gameInfo.getIconUrl().equals("0")) {
					iconView.setImageDrawable(getResources().getDrawable(
							R.drawable.uninstall_icon_press));
				} else {
					try {
						// A bitmap returned at once is shown; a null return or a
						// FileNotFoundException leaves the placeholder.
						Bitmap iconBitmap = ImageLoader
								.getInstance()
								.loadBitmap(gameInfo.getIconUrl(),
										new IconBitmapCallback(
												StartNewServerActivity.this));
						if (iconBitmap != null) {
							iconView.setImageBitmap(iconBitmap);
						} else {
							iconView.setImageDrawable(getResources().getDrawable(
									R.drawable.uninstall_icon_press));
						}
					} catch (FileNotFoundException e) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.uninstall_icon_press));
					}
				}
			} else {
				iconView.setImageDrawable(appIconDrawable);
			}
		} else {
			if (appIconDrawable == null) {
				if (TextUtils.isEmpty(gameInfo.getIconUrl())) {
					iconView.setImageDrawable(getResources().getDrawable(
							R.drawable.uninstall_icon_press));
				} else if (gameInfo.getIconUrl().equals("0")) {
					iconView.setImageDrawable(getResources().getDrawable(
							R.drawable.uninstall_icon_press));
				} else {
					DrawableLoader drawableLoader = new DrawableLoader();
					// Same pattern without network: a drawable returned at once is shown, a null
					// return shows the placeholder.
					Drawable iconDrawable = drawableLoader.loadDrawable(gameInfo.getIconUrl(),
							new IconDrawableCallback(StartNewServerActivity.this));
					if (iconDrawable == null) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.uninstall_icon_press));
					} else {
						iconView.setImageDrawable(iconDrawable);
					}
				}
			} else {
				iconView.setImageDrawable(appIconDrawable);
			}
		}

		descView = (TextView) findViewById(R.id.start_new_server_game_desc_textview);
		descView.setText(gameInfo.getDescription());

		nameView = (TextView) findViewById(R.id.start_new_server_game_name_textview);
		nameView.setText(gameInfo.getName());

		moreButton = (Button) findViewById(R.id.show_more_start_new_server_button);
		moreButton.setOnClickListener(StartNewServerActivity.this);

		startButton = (Button) findViewById(R.id.start_new_server_game_start_button);
		startButton.setOnClickListener(StartNewServerActivity.this);
		noDataView = (TextView) findViewById(R.id.start_new_server_show_no_data_textivew);

		// Both the refresh listener and the first load use the gid from the extras; the task
		// starts only after every view has been looked up.
		TitleBarHelper
				.setRefreshListener(StartNewServerActivity.this, new RefreshClickListener(this, id));
		new LoadServerListTask(StartNewServerActivity.this)
				.execute(id);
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
		// Rechecked on each resume, such as returning from the market or from the game, so the
		// visible button follows the current install state; it runs after onCreate, when both
		// buttons are set.
		if (isAppInstalled(gameInfo.getPackageName())) {
			downloadButton.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
		}
	}

}
