/*
 * Lists APK files and lets the user delete them all at once. onCreate builds an empty list shared
 * with ApkListAdapter and starts ApkScanTask. parseApkInfo reads size, package, label, icon and
 * version from an archive file without installing it. The clean button asks for confirmation
 * unless the "deleteall" preference is set, then deleteAllApks removes every listed file and
 * empties the shared list. notifyMessageHandler sends what 0 to CleanHandler.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.adapter.ApkListAdapter;
import cn.com.valrerix.gamemaster.custorm.AlertDialogBuilder;
import cn.com.valrerix.gamemaster.data.ApkLoader;
import cn.com.valrerix.gamemaster.model.ApkInfo;
import cn.com.valrerix.gamemaster.utils.AppPrefs;
import cn.com.valrerix.gamemaster.utils.FileUtils;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ApkManagmengActivity  extends Activity implements View.OnClickListener{
	
	ListView listView;
	TextView emptyText;
	
	/**
	 * The same list instance is given to ApkListAdapter, so changing it plus notifyDataSetChanged
	 * updates the ListView.
	 */
	List<ApkInfo> apkList;
	
	ApkListAdapter adapter;
	
	static final String TAG = ApkManagmengActivity.class.getName();
	
	/**
	 * Static reference used by the toasts in deleteAllApks and by the fallback icon lookup in
	 * parseApkInfo.
	 */
	static Activity activity;
	

	private Button cleanButton;
	
	ApkLoader apkLoader ;
	
	Handler handler = new ScanHandler(this);

	Handler messageHandler = new CleanHandler(this);
	
	/**
	 * Kept as a field and created only when null, so each activity instance executes a single scan
	 * task.
	 */
	ApkScanTask scanTask;
	
	// Fills size, package name, label, icon and version of an apk file that is not installed
	static void parseApkInfo(ApkManagmengActivity owner, ApkInfo apkInfo){
		File file = new File(apkInfo.getFilePath());
		if(file.exists()){
			long length = file.length();
			// Bytes are divided by 1048576 as a float and the decimals are cut, not rounded. For
			// example, 5400000 bytes gives about 5.1498, split into "5" and "1498", which yields
			// "5.1MB". A value with one decimal digit, such as "0.0" for an empty file, keeps it,
			// giving "0.0MB".
			String sizeString = new BigDecimal(String.valueOf(length / 1048576F)).toPlainString();
			int dotIndex = sizeString.indexOf(".");
			String integerPart = sizeString.substring(0, dotIndex);
			String decimalPart = sizeString.substring(dotIndex + 1, sizeString.length());
			// keep one decimal digit
			apkInfo.setSize(decimalPart.length() >= 2
					? integerPart + "." + decimalPart.substring(0, 1) + "MB"
					: integerPart + "." + decimalPart.substring(0) + "MB");
			
			String apkPath = apkInfo.getFilePath();
			// If the archive can't be parsed this returns null, and only the size has been filled
			// in.
			PackageInfo pkg = owner.getPackageManager().getPackageArchiveInfo(apkPath, 0);
			if(pkg == null){
				return;
			}
			
			ApplicationInfo applicationInfo = pkg.applicationInfo;
			apkInfo.setPackageName(pkg.packageName);
			
			Resources resources = owner.getResources();
			// An AssetManager pointed at the archive lets a Resources object resolve the APK's own
			// label and icon IDs.
			AssetManager assetManager = new AssetManager();
			assetManager.addAssetPath(apkPath);
			Resources apkResources = new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
			
			CharSequence label = null;
			// Label order: the localized label resource, then nonLocalizedLabel, then the package
			// name, so label is never null at toString.
			if(applicationInfo.labelRes != 0){
				try {
					label = apkResources.getText(applicationInfo.labelRes);
				} catch (Resources.NotFoundException e) {
				}
			}
			if(label == null){
				if(applicationInfo.nonLocalizedLabel != null){
					label = applicationInfo.nonLocalizedLabel;
				}else{
					label = applicationInfo.packageName;
				}
			}
			apkInfo.setAppName(label.toString());
			
			// A missing icon resource falls back to uninstall_icon_press. An icon ID of 0 uses the
			// system default app icon.
			if(applicationInfo.icon != 0){
				try {
					apkInfo.setIcon(apkResources.getDrawable(applicationInfo.icon));
				} catch (Resources.NotFoundException e) {
					apkInfo.setIcon(activity.getResources().getDrawable(R.drawable.uninstall_icon_press));
				}
			}else{
				apkInfo.setIcon(resources.getDrawable(android.R.drawable.sym_def_app_icon));
			}
			// Closed only after the label and icon have been read through apkResources.
			assetManager.close();
			
			apkInfo.setVersionCode(String.valueOf(pkg.versionCode));
			apkInfo.setVersionName(pkg.versionName);
		}
	}
	
	/**
	 * Does nothing when the list is null and shows a toast when it is empty. Otherwise it deletes
	 * each listed path, clears the list and refreshes the adapter. The success toast follows the
	 * loop without checking each delete's result.
	 */
	final void deleteAllApks(){
		if(apkList != null){
    		if(apkList.size() == 0){
    			Toast.makeText(activity, "没有可删除的安装包", Toast.LENGTH_SHORT).show();
    		}else{
    			for (int i = 0; i < apkList.size(); i++) {
					ApkInfo apkInfo = apkList.get(i);
					File file = new File(apkInfo.getFilePath());
					
					FileUtils.deleteFile(file);
				}

    			apkList.clear();
    			
    			if(adapter != null){
    				adapter.notifyDataSetChanged();
    			}
    			
    			Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
    		}
    	}
	}
	
	static void notifyMessageHandler(ApkManagmengActivity owner){
		Message message = new Message();
		message.what = 0;
		owner.messageHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_key_clean_all_apk:
			
			final AppPrefs prefs = new AppPrefs(this);
			
			String flag = prefs.getString("deleteall");
			// A null or empty "deleteall" value shows the dialog. Any non-empty value deletes
			// right away.
			if(TextUtils.isEmpty(flag)){
				final AlertDialogBuilder dialog = new AlertDialogBuilder(ApkManagmengActivity.this);
				
				// The checkbox is the dialog's custom view. It is handed to ConfirmDeleteListener
				// along with the prefs and the dialog.
				final CheckBox checkBox = new CheckBox(this);
				checkBox.setChecked(false);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lParams.gravity=Gravity.LEFT;
				checkBox.setLayoutParams(lParams);
				checkBox.setTextColor(getResources().getColor(R.color.black));
				checkBox.setText("下次不再提醒");
				
				dialog.setView(checkBox);
				dialog.setTitle("提示");
				dialog.setMessage("一键清理将删除所有安装包且无法恢复，请谨慎操作！");

				dialog.setPositiveButton("确定", new ConfirmDeleteListener(this,checkBox,prefs,dialog));
				dialog.setNegativeButton("取消", new CancelDeleteListener(this,dialog));
				dialog.show();
			}else{
				deleteAllApks();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = ApkManagmengActivity.this;
		apkLoader = new ApkLoader(ApkManagmengActivity.this);
		setContentView(R.layout.apk_managment_layout);
		
		TitleBarHelper.attach(this);
		TitleBarHelper.setTitle(this, "游戏安装包管理");
		
		listView = (ListView) findViewById(R.id.m_listview_4_apk_managment);
		cleanButton = (Button) findViewById(R.id.one_key_clean_all_apk);
		
		// A freshly created instance has a null list, so a new empty list is made before the
		// adapter takes it.
		if(apkList ==null){
			apkList = new ArrayList<ApkInfo>();
		}else{
			apkList.clear();
		}
		
		adapter = new ApkListAdapter(apkList, ApkManagmengActivity.this);
		
		listView.setAdapter(adapter);
		
		cleanButton.setOnClickListener(this);
		
		emptyText = (TextView) findViewById(R.id.no_apk_textview);
		
		if(scanTask == null){
			scanTask = new ApkScanTask(ApkManagmengActivity.this);
		}
		
		// Started after the adapter is attached and emptyText is found, so both exist when the
		// task is started.
		scanTask.execute();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			// Non-back keys go to the default Activity handling, unlike AboutActivity, which
			// consumes all keys.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		com.umeng.a.a.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		com.umeng.a.a.b(this);
		
	}
}
