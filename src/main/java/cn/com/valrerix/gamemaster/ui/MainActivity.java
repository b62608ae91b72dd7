/*
 * Main screen: shows the user's games in a grid, a recommendation strip and a sliding drawer of
 * tools, and links them to the other screens. onCreate sizes and fills the grid, chooses between a
 * first-run app scan and loading games directly, may refresh the game database once a day, and
 * registers a content observer on the app table and a local network receiver, both released in
 * onDestroy. Background tasks, MainActivityHandler and the receivers all read and write this
 * activity's package-visible fields. A long press turns on edit mode, which a tap, back, pause or
 * stop turns off, and two back presses within two seconds stop the services and end the process.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.AppIconAdapter;
import cn.com.valrerix.gamemaster.adapter.GameListAdapter;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.AGame;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.apktask.ScanListener;
import cn.com.valrerix.gamemaster.custorm.DeleteConfirmDialog;
import cn.com.valrerix.gamemaster.custorm.SizeUtils;
import cn.com.valrerix.gamemaster.custorm.TSlidingDrawer;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.ffshare.FreeFlowMainActivity;
import cn.com.valrerix.gamemaster.ffshare.FreeFlowServerActivity;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.database.GameChecker;
import cn.com.valrerix.gamemaster.gamehack.FlowServ;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.service.FloatService;
import cn.com.valrerix.gamemaster.ui.widget.AppActionListener;
import cn.com.valrerix.gamemaster.ui.widget.ChildMenuView;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.ScreenUtils;
import cn.com.valrerix.gamemaster.util.TaskStatus;
import cn.com.valrerix.gamemaster.util.ToastHelper;
import cn.com.valrerix.gamemaster.util.UpgradeChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScanListener, AppActionListener {
	
	/**
	 * Message code sent by updateGameDb; MainActivityHandler answers it with a toast and a reload
	 * of the game grid.
	 */
	static final int MSG_SCAN_FINISHED = 11;
	
	private LinearLayout freeFlowLayout = null;
	private LinearLayout manageLayout = null;
	private LinearLayout settingsLayout = null;
	ImageView helpIcon = null;
	LinearLayout deleteLayout = null;
	static boolean hasShownGuide = false;
	private Button refreshButton = null;
	Context context = null;
	List<App> installedApps = null;
	GridView appGrid = null;
	GameListAdapter appAdapter = null;
	PopupWindow tipPopup = null;
	PopupWindow iconTipPopup = null;
	PopupWindow guidePopup = null;
	RelativeLayout guideLayout = null;
	/**
	 * Static so closeDrawer and MainActivityHandler can reach the drawer without an instance; it
	 * holds the drawer found by the most recent onCreate.
	 */
	static TSlidingDrawer slidingDrawer = null;
	HorizontalScrollView scrollView = null;
	GridView recommendGrid = null;
	AppIconAdapter recommendAdapter = null;
	/**
	 * Holds at most four apps, the current recommendation page; it is the list bound to
	 * recommendAdapter, so it is changed in place and the adapter notified.
	 */
	List<App> recommendPageApps = null;
	/**
	 * Full recommendation list that the refresh button pages through.
	 */
	List<App> recommendApps = null;
	/**
	 * Current recommendation page, from 0 to 4.
	 */
	int pageIndex = 0;
	private ChildMenuView childMenu = null;
	private boolean editMode = false;
	private int statusBarTop;
	private DisplayMetrics displayMetrics;

	PreferenceStore prefs = null;
	boolean pendingRefresh = false;

	private FlushMainPageObserver dbObserver = null;
	private long lastBackPressTime;

	/**
	 * The version name is appended, so each version reads its own value, true until written.
	 */
	final String firstLoginKey = "KEY_IS_FIRST_LOGIN" + GameMasterApp.getInstance().getVersionName();
	
	LocalGameLoadTask loadGamesTask = null;
	
	GameListLoadTask queryTask = null;

	/**
	 * Created in the field initializer, so it belongs to the thread that constructs the activity;
	 * updateGameDb reports through it instead of touching views.
	 */
	Handler handler = new MainActivityHandler(this);

	Runnable scrollToStart = new ScrollToStartRunnable(this);

	BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	BroadcastReceiver deleteReceiver = new LongPressDeleteReceiver(this);

	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipedismiss_gridview);
        guideLayout = (RelativeLayout)this.findViewById(R.id.guidePage);
        context = this;
        childMenu = (ChildMenuView)findViewById(R.id.childmenuView);
        UpgradeChecker.getInstance(getApplicationContext());
        prefs = PreferenceStore.getInstance(context);
        deleteLayout = (LinearLayout)this.findViewById(R.id.deleteIcon);
        recommendGrid = (GridView)this.findViewById(R.id.recommendgrid);
        recommendGrid.setOnItemClickListener(this);
        appGrid = (GridView)this.findViewById(R.id.grid);
        int iconWidth = 0;
        
        int iconSize = SizeUtils.dpToPx(context, 36);
        
        PackageManager pm = getPackageManager();
        
        try {
			
        	displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			
			ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			
			Drawable icon = pm.getApplicationIcon(ai);
			
			iconWidth = icon.getIntrinsicWidth();
			// Columns are the screen width divided by the 36 dp gap plus 1.1 times this app's
			// launcher icon width. Example: a 1080 px screen, 36 dp = 108 px at density 3 and a
			// 144 px icon give 1080 / (108 + 158.4) = 4.05, so 4 columns.
			int numColumns = (int)(displayMetrics.widthPixels / (iconSize + iconWidth * 1.1));
			
			appGrid.setNumColumns(numColumns);
			
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package is not found, setNumColumns is skipped and the grid keeps
			// the column count from its layout.
			e.printStackTrace();
		}

        if(installedApps == null){
        	installedApps = new ArrayList<App>();
        }else{
        	installedApps.clear();
        }
        
        // installedApps is handed to the adapter and later indexed by grid position in
        // onItemClick.
        appAdapter = new GameListAdapter(this, installedApps);
        
        slidingDrawer = (TSlidingDrawer)this.findViewById(R.id.dragLayout);
        
        scrollView = (HorizontalScrollView)this.findViewById(R.id.scroller);
        
        slidingDrawer.animateOpen();
        
        // A touch outside the drawer closes it with animation and is consumed; any other touch
        // returns false so the drawer handles it itself.
        slidingDrawer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean b = false;
				
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					slidingDrawer.animateClose();
					b = true;
				}

				return b;
			}
		});
        freeFlowLayout = (LinearLayout)this.findViewById(R.id.freeflowLayout);
        manageLayout = (LinearLayout)this.findViewById(R.id.manageLayout);
        settingsLayout = (LinearLayout)this.findViewById(R.id.settingsLayout);
        helpIcon = (ImageView)this.findViewById(R.id.helpIcon);
        refreshButton = (Button)this.findViewById(R.id.refresh);
        int layoutWidth = ScreenUtils.getLayoutWidth(this);
        // A width of 0 or less leaves the three tool entries at their layout widths.
        if(layoutWidth > 0)
        {
        	ViewGroup.LayoutParams params = freeFlowLayout.getLayoutParams();
        	params.width = layoutWidth;
        	freeFlowLayout.setLayoutParams(params);
        	
        	params = manageLayout.getLayoutParams();
        	params.width = layoutWidth;
        	manageLayout.setLayoutParams(params);
        	
        	params = settingsLayout.getLayoutParams();
        	params.width = layoutWidth;
        	settingsLayout.setLayoutParams(params);
        }
        freeFlowLayout.setOnClickListener(this);
        manageLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        childMenu.setOnClickListener(this);
        appGrid.setAdapter(appAdapter);
        
        // On the first launch the guide page stays hidden and the game list comes from an app
        // scan; the flag is then set false so later launches take the other branch.
        if(prefs.getBoolean("KEY_IS_FIRST_LOGIN", true)){
        	
        	guideLayout.setVisibility(View.GONE);
        	
        	AppScanTask task = AppScanTask.getInstance(this,false);
        	
        	// A scan that has not finished is started with this activity passed in, and
        	// onScanFinished, the ScanListener callback, loads the games; a finished scan lets the
        	// list load at once.
        	if(task.getStatus() != TaskStatus.FINISHED){
            	AppScanTask.startScan(this);
            }else{
            	if(AppScanTask.getInstance(this,false).getStatus() == TaskStatus.FINISHED){
            		loadGames();
            	}
            }

        	prefs.putBoolean("KEY_IS_FIRST_LOGIN", false);
        
        }else{
        	
        	// Later launches show the guide page, and the delayed message below hides it after
        	// three seconds.
        	guideLayout.setVisibility(View.VISIBLE);
        	
        	Message msg = new Message();
        	
        	// hides the guide page
        	msg.what = 1105;
        	
        	handler.sendMessageDelayed(msg, 3000);
        	
        	// The scan runs again only when the per-version key reads false and games.db already
        	// exists.
        	if(!prefs.getBoolean(firstLoginKey, true) && this.getDatabasePath("games.db").exists()){
        		AppScanTask.getInstance(context,false).execute();
            }
        	
        	loadGames();
        }
        

        appGrid.setOnItemClickListener(this);
        appGrid.setOnItemLongClickListener(this);
        
        dbObserver = new FlushMainPageObserver(this, new Handler());
        
        // refresh the game database at most once a day
        if(Math.abs(System.currentTimeMillis() - prefs.getLong("KEY_IS_UPDATE_GAMEDB")) >= 86400000L){
        	new MainActivityBindTask(this, (byte) 0).execute();
        }

        // The floating-window service starts unless this setting is off; the same setting decides
        // whether onBackPressed stops it.
        if(prefs.getBoolean("KEY_IS_START_FLOW_WINDOW", true)){
        	Intent intent = new Intent();
        	intent.setClass(this, FloatService.class);
    		startService(intent);
        }
        
        // Watches the app table and its descendant URIs; it is unregistered in onDestroy.
        this.getContentResolver().registerContentObserver(AppTable.CONTENT_URI, true, dbObserver);
        
        IntentFilter filter = new IntentFilter("KEY_NETWORK_CHANGER_TRUE");
        
        // Registered through the app's local receiver and released in onDestroy, unlike
        // deleteReceiver, which follows onStart and onStop.
        GameMasterApp.getInstance().registerLocalReceiver(filter, networkReceiver);
        
    }
	
	/**
	 * Shown when no game is on the grid: a tip below the help icon, then message 105 dismisses it,
	 * opens the drawer and scrolls through its tools.
	 */
	void showGuideDialog(){
		View view = android.view.LayoutInflater.from(this).inflate(R.layout.popup_tip_2, null);
		guidePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if(helpIcon != null){
			guidePopup.showAsDropDown(helpIcon);
		}
		// Message 105 comes one second later, after guidePopup has been assigned, so the handler
		// can read it.
		handler.sendEmptyMessageDelayed(105, 1000);
	}

	public void loadGames(){
		// Each call starts a new LocalGameLoadTask and keeps only the newest in loadGamesTask; an
		// earlier task is not cancelled here.
		loadGamesTask = new LocalGameLoadTask(this);
        loadGamesTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Both grids send their clicks here, and the view id tells them apart.
		if(parent.getId() == R.id.grid){
			
			// A tap while editing leaves edit mode and then still goes on to open the menu.
			if(editMode){
				appAdapter.setEditMode(false);
				editMode = false;
			}
			ImageView iconView = (ImageView)view.findViewById(R.id.gametabicon);
			App app = installedApps.get(position);
			// The menu is filled and bound only while it is hidden, so a tap while it is open does
			// not rebind it to another app.
			if(childMenu.getVisibility() != View.VISIBLE){
				childMenu.getIconView().setImageDrawable(iconView.getDrawable());
				childMenu.getTitleView().setText(app.getName());
				childMenu.setVisibility(View.VISIBLE);
				childMenu.bindApp(app);
			}
	        
		}
		
		// A recommended app opens its store page; when no app can handle that intent, the
		// exception leads to the download prompt if its setting allows.
		if(parent.getId() == R.id.recommendgrid){
			App app = recommendPageApps.get(position);
			String packageName = app.getPackageName();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(intent);
			} catch (Exception e) {
				//如果当前没有市场，那么确认后，会下载游信中心
				if (prefs.getBoolean("KEY_IS_DOWNLOAD_MARKET", true)) {
					final DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(this);
					DeleteConfirmDialog.enableMainPageMode();
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog.setPositiveClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Uri uri = Uri.parse("http://app.d.cn/android/yxzx.apk");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
							
						}
					});
					confirmDialog.setNegativeClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Declining resets the dialog's checkbox.
							confirmDialog.resetCheckBox();
						}
					});
					confirmDialog.show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Help and settings also close the drawer; the free-flow and manage entries leave it open.
		case R.id.helpIcon:
			Intent apkIntent = new Intent(this, LocalInstallApkList.class);
			startActivity(apkIntent);
			closeDrawer();
			break;
		case R.id.freeflowLayout:
			Intent intent = new Intent();
			intent.setClass(this, FreeFlowMainActivity.class);
			startActivity(intent);
			break;
		case R.id.manageLayout:
			Intent intent1 = new Intent(this, AppManageActivity.class);
			startActivity(intent1);
			break;
		case R.id.settingsLayout:
			Intent intent2 = new Intent(this, DownjoySettings.class);
			startActivity(intent2);
			closeDrawer();
			break;
		// Tapping the child menu while it is open collapses it.
		case R.id.childmenuView:
			if(childMenu.getVisibility() == View.VISIBLE){
				childMenu.collapseMenu();
			}
			break;
		case R.id.refresh:
			// Pages hold 4 apps and pageIndex cycles up to 4. Example with 10 apps: page 1 shows
			// 4-7 and page 2 shows 8-9; past the last app the next press shows page 0 again.
			// recommendPageApps is the adapter's own list and is changed in place.
			if(recommendApps != null && recommendApps.size() > 0){
				if(recommendPageApps != null){
					recommendPageApps.clear();
				}
				// pageIndex never goes past 4, so at most the first 20 recommendations can be
				// shown; with 25 apps, a press on page 4 returns to page 0.
				if(pageIndex >= 4){
					pageIndex = 0;
				}else{
					pageIndex ++;
				}
				if(pageIndex * 4 >= recommendApps.size()){
					pageIndex = 0;
				}
				for(int i = 0;i < 4; i++){
					
					if(pageIndex * 4 + i < recommendApps.size()){
						recommendPageApps.add(recommendApps.get(pageIndex * 4 + i));
					}
				}
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * Static so it needs no instance; it does nothing until onCreate has found the drawer.
	 */
	private static void closeDrawer(){
		if(slidingDrawer != null){
			slidingDrawer.close();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("LONG_PRESSED_DEL");
		// Paired with the unregister in onStop, so delete broadcasts reach the activity only while
		// it is started.
		registerReceiver(deleteReceiver, intentFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Edit mode is dropped whenever the activity leaves the screen, here and in onPause.
		if(editMode){
			appAdapter.setEditMode(false);
			editMode = false;
		}
		unregisterReceiver(deleteReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(editMode){
			appAdapter.setEditMode(false);
			editMode = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameMasterApp.getInstance().unregisterLocalReceiver(networkReceiver);
		this.getContentResolver().unregisterContentObserver(dbObserver);
	}
	
	@Override
	protected void onResume() {
		
		// The flag is not cleared in this method, so every resume reloads the grid while it stays
		// true.
		if(prefs.getBoolean("KEY_IS_HAD_CHANGED", false)){
			loadGames();
		}
		
		super.onResume();
	}

	 @Override
    public void onBackPressed()
    {
		// Back first leaves edit mode, then collapses the child menu, and only after both counts
		// toward exiting.
		if(editMode){
			appAdapter.setEditMode(false);
			editMode = false;
		}else{
			 
			if(childMenu != null && childMenu.getVisibility() == View.VISIBLE){
				childMenu.collapseMenu();
			}else{
				long currentTime = System.currentTimeMillis ();   
				// Two presses within 2000 ms exit. Example: a press at 0 ms shows the toast, one
				// at 1500 ms exits, but one at 2500 ms shows the toast again and restarts the
				// window.
				if(currentTime -lastBackPressTime > 2000){
					ToastHelper.getInstance(context).showToast(R.string.press_again_to_exit);
					lastBackPressTime = currentTime;
				}else{
					FloatService.cancelNotification();
		        	// The reset broadcast is sent only when this setting is on.
		        	if(PreferenceStore.getInstance(context).getBoolean("KEY_IS_START_CHANGEGREER", false)){
						Intent intentReset = new Intent("cn.com.valrerix.gamemaster.reset");
						this.sendBroadcast(intentReset);
					}
		        	
		        	// Both services are stopped only under the same setting that made onCreate
		        	// start the floating window.
		        	if(prefs.getBoolean("KEY_IS_START_FLOW_WINDOW", true)){
		        		Intent intent = new Intent();
		        		intent.setClass(this, FloatService.class);
		        		this.stopService(intent);
		        		
		        		Intent intent1 = new Intent();
		    			intent1.setClass(this, FlowServ.class);
		    			this.stopService(intent1);
		        	}
		        	FloatService.cancelNotification();
		        	// The home screen is brought up before System.exit ends the process, so the
		        	// user lands on the launcher.
		        	Intent intent = new Intent (Intent.ACTION_MAIN);  
		            intent.addCategory (Intent.CATEGORY_HOME);    
		            startActivity (intent);
		            System.exit (0);  
				}
			}
		
		}
		 
    }

	/**
	 * Fetches newer games from the server, stores them, flags the installed ones
	 * and records the time of this update.
	 */
	void updateGameDb(Context context) {
		GameChecker gameDb = new GameChecker(context);
		try {
			// Only games added after the newest stored add time are requested.
			long lastUpdate = gameDb.latestAddTime();
			List<AGame> games = ServiceHolder.getService(context).getWarehouseGames(lastUpdate);
			// A null or empty reply skips the inserts but still records the update time below.
			if (games != null && games.size() > 0) {
				gameDb.addGames(games);
				boolean foundInstalled = false;
				for (int i = 0; i < games.size(); i++) {
					String packageName = games.get(i).getPackageName();
					// Each returned game that is installed is marked to show, with value 1.
					if (isPackageInstalled(packageName)) {
						AppDao.updateShowItem(context, packageName, 1);
						foundInstalled = true;
					}
				}
				// The grid reloads only if at least one of the new games is installed; the reload
				// goes through the handler instead of touching views here.
				if (foundInstalled) {
					Message message = new Message();
					message.what = MSG_SCAN_FINISHED;
					handler.sendMessage(message);
				}
			}
			// Reached only when no exception was thrown, so a failed request keeps the old time
			// and the next onCreate tries again.
			prefs.putLong("KEY_IS_UPDATE_GAMEDB", System.currentTimeMillis());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The game database is closed on every path, failures included.
			gameDb.close();
		}
	}
	
	private boolean isPackageInstalled(String packageName) {
		try {

			// getInstallerPackageName throws IllegalArgumentException for a package that is not
			// installed; any return, even null, counts as installed.
			getPackageManager().getInstallerPackageName(packageName);
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position,long arg3) {
		if(parent.getId() == R.id.grid){
			if(!editMode){
				appAdapter.setEditMode(true);
				editMode = true;
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			
			int iconSize = SizeUtils.getIconSize(this);
			
			DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
			
			Rect frame = new Rect();
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);   
			
			statusBarTop = frame.top;
			
			// The child menu is centred on the area below the status bar. Example: a 1920 x 1080
			// screen with a 72 px status bar gives (1920 - 72) / 2 = 924 and 1080 / 2 = 540.
			childMenu.configure((displayMetrics.heightPixels - statusBarTop) / 2, displayMetrics.widthPixels / 2, iconSize, this);
		}
	}

	@Override
	public void shareApp(App app) {
		// Builds an Apk from the app's package, name, size and install path and hands it to the
		// free-flow sharing screen.
		Apk apk = new Apk();
		
		apk.setPkgName(app.getPackageName());
		apk.setAppName(app.getName());
		apk.setApkFileSize(app.getSize());
		apk.setApkFilePath(app.getInstallPath());
		apk.setPkgName(app.getPackageName());
		apk.setVersionCode(-1);
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("SINGLE_APK", apk);
		Intent intent = new Intent();
		intent.setClass(this, FreeFlowServerActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onScanFinished() {
		// Called when an app scan ends; it reloads the game grid.
		loadGames();
	}
}
