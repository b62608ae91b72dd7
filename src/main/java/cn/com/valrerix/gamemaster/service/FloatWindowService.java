/*
 * Foreground service that puts a small floating view over other apps and opens a system-alert
 * dialog for searching and changing numbers in the foreground game. onCreate opens the
 * "game_change" preferences, which initFloatWindow reads for the saved position. onStartCommand
 * posts the notification, binds the form widgets, builds the window parameters and attaches the
 * floating view. Separate listener, task and handler classes receive the service and change its
 * fields directly, some through the static helpers here. The mode field records the current step,
 * and ModifyTask runs for each valid search or modify.
 */
package cn.com.valrerix.gamemaster.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.custorm.AlertDialogBuilder;
import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.utils.AppConstants;
import cn.com.valrerix.gamemaster.utils.GameCheatNative;
import cn.com.valrerix.gamemaster.utils.AppIconLoader;
import cn.com.valrerix.gamemaster.utils.Logger;

public class FloatWindowService extends Service implements View.OnClickListener {

	TextView titleView;
	TextView dataNumView;
	TextView tipsView;
	EditText searchEdit;
	Button searchButton;
	EditText modifyEdit;
	private Button modifyButton;
	LinearLayout progressLayout;
	LinearLayout modifyLayout;
	ImageView iconView;
	/**
	 * Pid of the foreground app that was last shown in the dialog; a different pid resets the
	 * search.
	 */
	int lastPid;
	SharedPreferences prefs;

	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Static, so the inflated floating view outlives a single service instance and is inflated
	 * only once.
	 */
	public static View floatView;

	View modifyView;

	/**
	 * True once the touch has moved more than 20 pixels on either axis, which separates a drag
	 * from a tap.
	 */
	boolean moved = false;

	private final String posXKey = "pos_x";
	private final String posYKey = "pos_y";

	AlertDialogBuilder dialog;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Notification notification = new Notification(R.drawable.game_change_press,
				null, System.currentTimeMillis());
		// 设置符合要求的Notification实例
		String contentTitle = "乐玩 游戏助手";
		String contentText = "游戏修改器已运行";
		// 设置点击通知后的动作
		Intent mainIntent = new Intent(AppConstants.MAIN_ACTION);
		// Tapping the notification starts the activity registered for AppConstants.MAIN_ACTION.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent,
				0);

		notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent); // 绑定Notification

		// Notification id 2 keeps the service in the foreground while the floating window is up.
		startForeground(2, notification);

		// The form view is inflated once per service instance; its widgets are looked up again on
		// every start command.
		if (modifyView == null) {
			modifyView = View.inflate(this, R.layout.modify_layout, null);
		}
		titleView = (TextView) modifyView
				.findViewById(R.id.modify_game_textview_title);
		dataNumView = (TextView) modifyView
				.findViewById(R.id.modify_game_data_num_textview);
		tipsView = (TextView) modifyView
				.findViewById(R.id.modify_game_tips_textview);
		searchEdit = (EditText) modifyView
				.findViewById(R.id.modify_game_search_edittext);
		searchButton = (Button) modifyView
				.findViewById(R.id.modify_game_search_button);
		modifyEdit = (EditText) modifyView
				.findViewById(R.id.modify_game_modify_edittext);
		modifyButton = (Button) modifyView
				.findViewById(R.id.modify_game_modify_button);
		modifyLayout = (LinearLayout) modifyView
				.findViewById(R.id.modify_game_modify_layout);
		progressLayout = (LinearLayout) modifyView
				.findViewById(R.id.modify_game_progress_layout);
		iconView = (ImageView) modifyView
				.findViewById(R.id.modify_game_imageview_icon);

		searchButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);

		// The phone input type brings up a numeric keypad, but onClick still parses and checks the
		// text.
		searchEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		modifyEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		initFloatWindow();

		// Repeated start commands would add the same view twice, so it is added only while it is
		// not on screen.
		if (floatView != null && !floatView.isShown()) {
			windowManager.addView(floatView, layoutParams);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Label and icon come from PackageManager; an unknown package leaves them unset. The pid is
	 * taken from the first running process whose name equals the package name; if none matches,
	 * the pid keeps its default.
	 */
	private AppInfo fillAppInfo(AppInfo appInfo) {
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					appInfo.getPackageName(), 0);

			appInfo.setIcon(packageInfo.applicationInfo
					.loadIcon(packageManager));
			appInfo.setName(packageInfo.applicationInfo.loadLabel(
					packageManager).toString());
		} catch (PackageManager.NameNotFoundException e) {
		}

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(appInfo.getPackageName())) {
				appInfo.setPid(process.pid);
				break;
			}
		}
		Logger.d("debug", "pid : " + appInfo.getPid() + "  sname : " + appInfo.getName());
		return appInfo;
	}

	/**
	 * Reads the top activity of the first running task; any exception, such as an empty task list,
	 * makes the result null.
	 */
	public final AppInfo getTopAppInfo() {
		AppInfo appInfo = null; 
		try {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
			appInfo = new AppInfo();
			appInfo.setPackageName(topActivity.getPackageName());
			appInfo = fillAppInfo(appInfo);
		} catch (Exception e) {
			e.printStackTrace();
			appInfo = null;
		}
		return appInfo;
	}

	private synchronized void initFloatWindow() {

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		// Without a saved position the view starts at (0,0), the top-left corner under the
		// LEFT|TOP gravity below.
		layoutParams.x = prefs.getInt(posXKey, 0);
		layoutParams.y = prefs.getInt(posYKey, 0);
		// 设置window type
		layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		// 设置图片格式，效果为背景透明
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 调整悬浮窗口至左上角
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 设置悬浮窗口长宽数据
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		if (floatView == null) {
			floatView = View.inflate(this, R.layout.desktop_layout, null);
		}
		// A new touch listener replaces the old one on each call, so only one handles drags.
		floatView.setOnTouchListener(new FloatTouchListener(this));
	}

	// 位移超过20像素才算拖动
	static void updateMoved(FloatWindowService service, int downX, int downY,
			int x, int y) {
		// Example: a touch down at (100,100) and now at (115,90) differs by 15 and 10, so it is a
		// tap; at (125,100) the x gap is 25, so it is a drag.
		if (Math.abs(downX - x) <= 20 && Math.abs(downY - y) <= 20) {
			service.moved = false;
		} else {
			service.moved = true;
		}
	}

	static void resetMoved(FloatWindowService service) {
		service.moved = false;
	}

	static void showModifyDialog(FloatWindowService service) {
		// The floating view is taken down while the dialog is shown so that only the dialog is
		// visible.
		service.windowManager.removeView(floatView);
		service.searchEdit.setText("");
		service.modifyEdit.setText("");
		// The dialog and its three listeners are built once and reused on later taps.
		if (service.dialog == null) {
			service.dialog = new AlertDialogBuilder(service);
			service.dialog.setTitle("游戏修改器");
			service.dialog.setContentView(service.modifyView);
			// A system-alert window type lets a dialog started from a Service appear over other
			// apps.
			service.dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			service.dialog.setOnConfirmListener(new DialogConfirmListener(service));
			service.dialog.setOnCancelListener(new DialogCancelListener(service));
			service.dialog.setOnDismissListener(new DialogDismissListener(service));
		}
		service.dialog.show();
		AppInfo info = service.getTopAppInfo();
		// 前台游戏换了进程时重置搜索状态
		if (info != null && info.getPid() != service.lastPid) {
			service.lastPid = info.getPid();
			service.iconView.setImageDrawable(AppIconLoader.getIcon(
					info.getPackageName(), service));
			service.titleView.setText("[" + info.getName() + "]");
			service.tipsView.setVisibility(View.VISIBLE);
			service.modifyLayout.setVisibility(View.GONE);
			service.tipsView.setText(R.string.modify_game_tips_text);
			GameCheatNative.reset();
		}
	}

	static void markCancelled(FloatWindowService service) {
		// Mode 3 marks the operation as cancelled; 1 and 2 are set by onClick.
		service.mode = 3;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("game_change", MODE_PRIVATE);
	}

	@Override
	public void onDestroy() {

		if (dialog != null && dialog.isShowing()) {
			// The dismiss listener is cleared first so that its callback does not run while the
			// service is being torn down.
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
		if (floatView != null && floatView.isShown()) {
			windowManager.removeView(floatView);
		}
		super.onDestroy();
	}

	/**
	 * A value of -1 means the last input was invalid.
	 */
	int searchValue, modifyValue;
	int mode = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_game_search_button:
			// Example: "abc" throws, shows the toast and leaves -1, so nothing runs; "-5" parses
			// but fails the check with no message; "42" starts a search.
			searchValue = -1;
			try {
				searchValue = Integer.parseInt(searchEdit.getText().toString()
						.trim());
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), "请输入整数",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			if (searchValue >= 0) {
				progressLayout.setVisibility(View.VISIBLE);
				modifyLayout.setVisibility(View.GONE);
				tipsView.setVisibility(View.GONE);
				// Input, the button and dialog cancelling are blocked while the search is running.
				searchEdit.setEnabled(false);
				searchButton.setClickable(false);
				dialog.setCancelable(false);
				mode = 1;
				// mode is set before the task starts, so the task is created with mode already at
				// 1, or at 2 in the modify case below.
				new ModifyTask(this).execute();
			}
			break;
		case R.id.modify_game_modify_button:
			modifyValue = -1;
			try {
				modifyValue = Integer.parseInt(modifyEdit.getText().toString()
						.trim());
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), "请输入整数",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			if (modifyValue >= 0) {
				mode = 2;
				new ModifyTask(this).execute();
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new FloatHandler(this);

}
