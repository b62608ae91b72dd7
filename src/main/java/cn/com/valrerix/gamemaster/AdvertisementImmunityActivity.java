package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.data.HostsManager;
import cn.com.valrerix.gamemaster.utils.AppConstants;
import cn.com.valrerix.gamemaster.utils.AppPrefs;
import cn.com.valrerix.gamemaster.utils.HostsUtils;
import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.util.StorageUtil;
import cn.com.valrerix.gamemaster.utils.ShellUtils;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AdvertisementImmunityActivity extends Activity implements View.OnClickListener{
    
	TextView stateText;
	Button enableButton;
	Button recoveryButton;
	Button updateHostsButton;
	/**
	 * True from a toggle click until clearBusyFlag resets it, so a second tap while a run is in
	 * progress only logs.
	 */
	boolean busy;
	/**
	 * Static reference set in onCreate. enableImmunity and disableImmunity pass it to the busybox
	 * install and remount helpers.
	 */
	static Activity activity;
	ImageView stateImage;
	ImageView checkImage;

	
	
	private static final String TAG = AdvertisementImmunityActivity.class.getName();
	private AppPrefs prefs;
	
	private HostsManager hostsManager;
	
	/**
	 * Receives the Message objects built by showStatus, with the status string in obj.
	 */
	private Handler handler = new StateHandler(this);

	Handler messageHandler = new MessageHandler(this);
	
	// Lets another enable/recovery run start
	static void clearBusyFlag(AdvertisementImmunityActivity activity) {
		activity.busy = false;
	}
	
	/**
	 * Every step after the remount must report 1 for the result to become 1. Writing the temporary
	 * hosts file can throw IOException, which goes to the caller.
	 */
	final int enableImmunity() throws IOException{
		int resultCode = 0;
		
		// Network is checked before root, so an offline rooted device gets -100, not -50.
		if(NetworkUtils.isNetworkAvailable(this)){
	
		this.showStatus("正在开启广告免疫....");		
		
		final boolean isRootSystem = ShellUtils.hasRootAccess(AdvertisementImmunityActivity.activity);
		if(isRootSystem){
			
			StorageUtil.installBusybox(AdvertisementImmunityActivity.activity);
			// Marks the busybox binary that was placed in the app's files directory as executable
			// (755).
			ShellUtils.execute("chmod 755 " + (this.getFilesDir()+"/busybox"));
			
			// 终端执行脚本
			int remount = HostsUtils.remountSystem(AdvertisementImmunityActivity.activity);
			// A remount result other than 1 returns 0 before any file is written.
			if (remount != 1)
				return resultCode;	

			List<String> hostDatas = hostsManager.getHostList();

			Logger.d(TAG, "Hosts Size=====>"+hostDatas.size());
			
			//创建hosts文件
			File hostsFile = new File(AppConstants.ROOT_DIR+File.separator+"hosts");
			
			if(!hostsFile.exists()){
				hostsFile.createNewFile();
			}
			
			FileOutputStream output = new FileOutputStream(hostsFile);
			BufferedOutputStream bos = new BufferedOutputStream(output);
			
			String hostsMsgString = "#gamemaster_hosts start \n";
			
			for(int i = 0; i < hostDatas.size(); i++){
				String hostString = "127.0.0.1"+"  " + hostDatas.get(i)+"\n";
				hostsMsgString = hostsMsgString + hostString ;
				Logger.d(TAG, "hostSTring===>"+hostString);
			}
			hostsMsgString +=  "#gamemaster_hosts_stop \n";
			// getBytes uses the platform default charset.
			bos.write(hostsMsgString.getBytes());
			bos.flush();
			bos.close();
			output.close();
			
			
			// myhost/hosts holds the copy of /etc/hosts that disableImmunity restores.
			File myHostsDir = new File(AppConstants.ROOT_DIR+File.separator+"myhost"+File.separator);
			
			if(!myHostsDir.exists()){
				myHostsDir.mkdirs();
			}
			
			int backupHostsStatus = HostsUtils.copyFile("/etc/hosts", AppConstants.ROOT_DIR+File.separator+"myhost/hosts");
			
			
			// The system file is replaced only after the backup copy succeeds. If the backup
			// fails, /etc/hosts is left as it was and the result is 0.
			if(backupHostsStatus == 1){
				int mifa = HostsUtils.copyFile(AppConstants.ROOT_DIR+File.separator+"hosts", "/etc/hosts");
				if(mifa == 1){
					
					// The temporary file is removed only after a successful install. If the copy
					// fails, it stays in ROOT_DIR.
					File file = new File(AppConstants.ROOT_DIR+File.separator+"hosts");
					if(file.exists()){
						file.delete();
					}
					
					resultCode = 1;
					prefs.setString("advtisement_immunity_flag","yes");
				}
			}
		}else{
			resultCode = -50;
		}
	}else{
		resultCode = -100;
	}
		
		return resultCode;
	}
	
	/**
	 * Needs network and root like enabling. A missing backup file or a failed remount returns 0
	 * without touching /etc/hosts.
	 */
	final int disableImmunity() {
		
		this.showStatus("正在关闭广告免疫....");
		
		int resultCode = 0;
		
		if(NetworkUtils.isNetworkAvailable(this)){
	
		final boolean isRootSystem = ShellUtils.hasRootAccess(this);
		if(isRootSystem){
			StorageUtil.installBusybox(activity);
			ShellUtils.execute("chmod 755 " + (this.getFilesDir()+"/busybox"));
			
			
			int remount = HostsUtils.remountSystem(activity);
			// Nothing is written unless the remount reports 1 and the saved copy exists.
			if (remount != 1 || !new File(AppConstants.ROOT_DIR+File.separator+"myhost/hosts").exists())
				return resultCode;
			
			
			int backUp = HostsUtils.copyFile(AppConstants.ROOT_DIR+File.separator+"myhost/hosts", "/etc/hosts");
			if(backUp == 1){
				
				resultCode = 1;
				this.showStatus("广告免疫未开启");
				prefs.setString("advtisement_immunity_flag","no");
			}
		}else{
			resultCode =  -50;
		}
	}else{
		resultCode = -100;
	}
		
		return resultCode;
	}

	@Override
	public void onClick(View v) {
		// The update button starts a new HostsUpdateTask on each click and is not guarded by busy.
		switch (v.getId()) {
		case R.id.update_adv_host_datas_button:
			HostsUpdateTask task = new HostsUpdateTask(this);
			task.execute();
			break;
			
		case R.id.one_key_advertisement_immunity_button:
			if(busy == false){
				busy = true;
				// 0 is passed for the enable button and 1 for the recovery button.
				new ImmunityToggleTask(this, 0).execute();
			}else{
				Logger.d(TAG, "一键屏蔽继续等待中 ， 没完成任务呢");
			}
			break;
		case R.id.one_key_advertisement_immunity_recovery_button:
			if(busy == false){
				busy = true;
				new ImmunityToggleTask(this, 1).execute();
			}else{
				Logger.d(TAG, "还原继续等待中 ， 没完成任务呢");
			}
			break;
		default:
			
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.advertisement_immunity_layout);
		
		// Assigned before any click can reach the root helpers that read it.
		activity = this;
		
		hostsManager = new HostsManager(AdvertisementImmunityActivity.this);
		
		busy = false;
		
		prefs = new AppPrefs(AdvertisementImmunityActivity.this);
		
		TitleBarHelper.attach(this);
		TitleBarHelper.setTitle(this, "广告免疫");
		
		this.stateImage = (ImageView) this.findViewById(R.id.show_state_adv_immu_imageview);
		this.checkImage = (ImageView) findViewById(R.id.green_gou_imageview);
		
		updateHostsButton = (Button) findViewById(R.id.update_adv_host_datas_button);
		updateHostsButton.setOnClickListener(AdvertisementImmunityActivity.this);
		
		stateText = (TextView) AdvertisementImmunityActivity.this.findViewById(R.id.show_advertisment_immu_state);
		
		enableButton = (Button) findViewById(R.id.one_key_advertisement_immunity_button);
		recoveryButton = (Button) findViewById(R.id.one_key_advertisement_immunity_recovery_button);
		recoveryButton.setOnClickListener(AdvertisementImmunityActivity.this);
		enableButton.setOnClickListener(AdvertisementImmunityActivity.this);
		
		String flag = prefs.getString("advtisement_immunity_flag");
		// A flag that was never stored (null) or "no" shows the enable button. "yes" shows the
		// recovery button. Any other value leaves the layout's defaults.
		if(flag == null || flag.equals("no")){
			enableButton.setVisibility(View.VISIBLE);
			this.stateText.setText("广告免疫未开启");
			this.stateImage.setImageResource(R.drawable.adv_immu_off);
			this.checkImage.setVisibility(View.GONE);
			
		}else if(flag.equals("yes")){
			recoveryButton.setVisibility(View.VISIBLE);
			this.stateImage.setImageResource(R.drawable.adv_immu_on);
			this.stateText.setText("广告免疫已开启");
			this.checkImage.setVisibility(View.VISIBLE);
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
		
		a.b(this);
		
	}
	
	/**
	 * Wraps the text in a Message with obj set and what left at 0, and hands it to StateHandler
	 * instead of touching stateText directly.
	 */
	final void showStatus(String msgString){
		Message showMessage = new Message();
		showMessage.obj = msgString;
		handler.sendMessage(showMessage);
	}
}
