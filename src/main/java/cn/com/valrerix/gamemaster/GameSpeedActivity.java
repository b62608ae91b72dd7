/*
 * Lets the user switch among four performance modes by writing CPU scaling minimum and maximum
 * frequencies and a minimum-free-memory setting through SizeFormatter. onCreate works out each
 * mode's targets from the CPU limits. On the first run it also saves the current scaling limits
 * and memory setting in SharedPreferences as the 一般模式 baseline. A mode button click sets modeIndex
 * and modeText, shows a loading dialog and starts run() on a new thread. run() stores its code in
 * result and signals handler, which on the UI thread dismisses the dialog, refreshes the buttons
 * and, on success, saves the mode.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.custorm.LoadingDialog;
import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.utils.SizeFormatter;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * 游戏加速 Activity 主要功能: 通过调控CPU与内存达到加速效果
 * 
 */
public class GameSpeedActivity extends Activity implements OnClickListener,
		OnCheckedChangeListener, Runnable {

	// 用于切换模式的按钮
	private Button modeHighButton;

	private Button modeEqualButton;

	private Button modeLowButton;

	private Button modeDefaultButton;

	// 设置开机自启动的 CheckBox
	private CheckBox rebootCheckBox;

	// 保存一些设置
	SharedPreferences prefs;

	// 一般模式的最小CPU频率
	private long minCpu;

	// 一般模式的最大CPU频率
	private long maxCpu;

	// 急速模式下CPU的目标频率
	private long highTargetFreq;

	// 均衡模式下CPU的目标频率
	private long equalTargetFreq;

	// 节能模式下CPU的目标频率
	private long lowTargetFreq;

	// 急速、均衡、节能模式下的最大CPU频率
	// (一般模式最大频率+CPU最大频率)/2
	private long balancedTargetFreq;

	// 系统默认的内存系数
	private String defaultMemory;

	// 急速模式下的内存系数
	private String highProfile;

	// 均衡模式下的内存系数
	private String equalProfile;

	// 节能模式下的内存系数
	private String lowProfile;

	// 当前模式索引
	int modeIndex;

	// 模式描述
	String modeText;

	// 模式说明
	private TextView descTextView;

	// 执行切换模式后的返回码
	int result;

	// 可选内存系数
	public static String[] PROFILES_HIGH_MEMORY;

	public static String[] PROFILES_LOW_MEMORY;

	static {
		// onCreate picks one of these arrays: PROFILES_HIGH_MEMORY when getTotalMemory() is above
		// 524288, otherwise PROFILES_LOW_MEMORY. Indexes 0, 1 and 2 map to 急速, 均衡 and 节能. Each
		// entry is a comma-separated list of six values passed unchanged to setMinFreeMemory. The
		// 节能 entry is the same in both arrays, so only 急速 and 均衡 depend on the memory size.
		PROFILES_HIGH_MEMORY = new String[] {

		// 急速:
		"1536,2048,4096,25600,30720,38400",

		// 均衡:
		"1536,2048,4096,10240,20480,38400",

		// 节能:
		"1536,2048,4096,6144,8192,12288", };

		PROFILES_LOW_MEMORY = new String[] {
				// 急速:
				"1536,2048,4096,20480,23040,25600",
				// 均衡:
				"1536,2048,4096,5120,15360,25600",
				// 节能:
				"1536,2048,4096,6144,8192,12288", };
	}

	// UI线程
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread once run() has posted. Only code 0 saves modeIndex, so a
			// failed switch is not restored on the next launch. A code other than 0 or 1 leaves
			// the description text unchanged.
			loadingDialog.dismiss();
			// 激活之前失效的模式按钮
			updateModeButtons();
			// 弹出切换结果
			switch (result) {
			case 0:
				descTextView.setText(modeText + "已生效");
				prefs.edit().putInt("game_speed_model", modeIndex).commit();
				break;
			case 1:
				descTextView.setText(modeText + "生效失败");
				break;
			}

		}

	};

	/**
	 * A new dialog is created on each click and shown until handler dismisses it after run() posts
	 * its message.
	 */
	LoadingDialog loadingDialog;

	// 线程体,在这里进行核心模式切换
	@Override
	public void run() {
		// Every setter runs, and result keeps the first non-zero code among them, so a CPU
		// setter failure is not hidden by a later success.
		result = 0;
		// run() reads modeIndex and the target fields on the worker thread. onCreate and onClick
		// set them before the thread starts.
		switch (modeIndex) {
		case 0:
			// 用户点击的是: 一般模式
			result = SizeFormatter.setScalingMinFreq(minCpu);
			result = firstFailure(result, SizeFormatter.setScalingMaxFreq(maxCpu));
			// 内存系数
			result = firstFailure(result, SizeFormatter.setMinFreeMemory(defaultMemory));
			break;
		case 1:
			// 用户点击的是: 急速模式
			result = SizeFormatter.setScalingMinFreq(highTargetFreq);
			result = firstFailure(result, SizeFormatter.setScalingMaxFreq(balancedTargetFreq));
			// 内存系数
			result = firstFailure(result, SizeFormatter.setMinFreeMemory(highProfile));
			break;
		case 2:
			// 用户点击的是: 均衡模式
			result = SizeFormatter.setScalingMinFreq(equalTargetFreq);
			result = firstFailure(result, SizeFormatter.setScalingMaxFreq(balancedTargetFreq));
			// 内存系数
			result = firstFailure(result, SizeFormatter.setMinFreeMemory(equalProfile));
			break;
		case 3:
			// 用户点击的是: 节能模式
			result = SizeFormatter.setScalingMinFreq(lowTargetFreq);
			result = firstFailure(result, SizeFormatter.setScalingMaxFreq(balancedTargetFreq));
			// 内存系数
			result = firstFailure(result, SizeFormatter.setMinFreeMemory(lowProfile));
			break;
		}
		// 回到UI线程，显示切换结果
		handler.sendEmptyMessage(0);
	}

	// 保留第一个非零返回码
	private int firstFailure(int previous, int current) {
		// Example: previous 1 and current 0 gives 1, while previous 0 and current 1 gives 1. Once
		// any step fails, that first code is what handler reports.
		return previous != 0 ? previous : current;
	}

	// 根据当前的模式来制定UI呈现
	final void updateModeButtons() {
		// The 一般模式 button is never disabled. The active mode's button is disabled and turned blue,
		// and the others are enabled and black. A modeIndex outside 0 to 3 leaves the buttons as
		// they were.
		switch (modeIndex) {
		// 一般模式,三个模式按钮都可用
		case 0:
			modeHighButton.setEnabled(true);
			modeEqualButton.setEnabled(true);
			modeLowButton.setEnabled(true);
			// 按钮文字颜色
			modeHighButton.setTextColor(getResources().getColor(R.color.black));
			modeEqualButton
					.setTextColor(getResources().getColor(R.color.black));
			modeLowButton.setTextColor(getResources().getColor(R.color.black));
			break;
		// 用户点击了急速模式,此时需要禁用急速模式按钮
		case 1:
			modeHighButton.setEnabled(false);
			modeEqualButton.setEnabled(true);
			modeLowButton.setEnabled(true);
			// 按钮文字颜色
			modeHighButton.setTextColor(getResources().getColor(R.color.blue));
			modeEqualButton
					.setTextColor(getResources().getColor(R.color.black));
			modeLowButton.setTextColor(getResources().getColor(R.color.black));
			break;
		// 用户点击了均衡模式,此时需要禁用均衡模式按钮
		case 2:
			modeHighButton.setEnabled(true);
			modeEqualButton.setEnabled(false);
			modeLowButton.setEnabled(true);
			// 按钮文字颜色
			modeHighButton
					.setTextColor(getResources().getColor(R.color.black));
			modeEqualButton.setTextColor(getResources().getColor(R.color.blue));
			modeLowButton.setTextColor(getResources().getColor(R.color.black));
			break;
		// 用户点击了节能模式,此时需要禁用节能模式按钮
		case 3:
			modeHighButton.setEnabled(true);
			modeEqualButton.setEnabled(true);
			modeLowButton.setEnabled(false);
			// 按钮文字颜色
			modeHighButton
					.setTextColor(getResources().getColor(R.color.black));
			modeEqualButton
					.setTextColor(getResources().getColor(R.color.black));
			modeLowButton.setTextColor(getResources().getColor(R.color.blue));
			break;

		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.gamespeed_reboot_set_checkbox:
			// Both branches write isChecked, so the stored game_speed_checked value always matches
			// the checkbox.
			if (isChecked) {
				prefs.edit().putBoolean("game_speed_checked", isChecked)
						.commit();
			} else {
				prefs.edit().putBoolean("game_speed_checked", isChecked)
						.commit();
			}
			break;
		}
	}

	public void onClick(View v) {
		// The dialog is shown before the worker starts, and only handler dismisses it after run()
		// posts its message.
		loadingDialog = new LoadingDialog(GameSpeedActivity.this, "操作中...");
		loadingDialog.show();
		switch (v.getId()) {
		case R.id.gamespeed_model_high_btn:
			// 用户点击了急速模式按钮
			modeIndex = 1;
			modeText = getResources().getString(R.string.gamespeed_model_high_text);
			break;
		case R.id.gamespeed_model_equal_btn:
			// 用户点击了均衡模式按钮
			modeIndex = 2;
			modeText = getResources().getString(R.string.gamespeed_model_equal_text);
			break;
		case R.id.gamespeed_model_low_btn:
			// 用户点击了节能模式模式按钮
			modeIndex = 3;
			modeText = getResources().getString(R.string.gamespeed_model_low_text);
			break;
		case R.id.gamespeed_model_default_btn:
			// 用户点击了一般模式模式按钮
			modeIndex = 0;
			modeText = getResources().getString(R.string.gamespeed_model_default_text);
			break;
		}
		// The frequency and memory writes run on a fresh thread for each click, so the UI thread
		// is not blocked while they run.
		new Thread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_speed_layout);
		prefs = getSharedPreferences("game_speed", Context.MODE_PRIVATE);
		TitleBarHelper.setTitle(this, "游戏加速");
		TitleBarHelper.setupTitleBar(this);
		modeHighButton = (Button) findViewById(R.id.gamespeed_model_high_btn);
		modeEqualButton = (Button) findViewById(R.id.gamespeed_model_equal_btn);
		modeLowButton = (Button) findViewById(R.id.gamespeed_model_low_btn);
		modeDefaultButton = (Button) findViewById(R.id.gamespeed_model_default_btn);
		modeHighButton.setOnClickListener(this);
		modeEqualButton.setOnClickListener(this);
		modeLowButton.setOnClickListener(this);
		modeDefaultButton.setOnClickListener(this);
		descTextView = (TextView) findViewById(R.id.game_speed_desc_textview);
		descTextView.setText("一，急速模式。对资源要求较高的大型3D游戏适用,如极品赛车。\n二，均衡模式。一般的对资源要求不高的游戏适用，如忍者突袭。\n三，节能模式。益智类需要长时间开启的游戏适用，如俄罗斯方块。");
		rebootCheckBox = (CheckBox) findViewById(R.id.gamespeed_reboot_set_checkbox);
		rebootCheckBox.setOnCheckedChangeListener(this);
		// CPU最小频率
		long minCpu = SizeFormatter.getMinCpuFreq();
		// CPU最大频率
		long mainCpu = SizeFormatter.getMaxCpuFreq();
		long scalingmincpu = SizeFormatter.getScalingMinFreq();
		long scalingmaxcpu = SizeFormatter.getScalingMaxFreq();
		// 一般模式最小的CPU频率
		this.minCpu = prefs.getLong("game_speed_default_min_cpu", -1);
		if (this.minCpu < 0) {
			this.minCpu = scalingmincpu;
			prefs.edit().putLong("game_speed_default_min_cpu", this.minCpu)
					.commit();
		}
		// 一般模式最大的CPU频率
		this.maxCpu = prefs.getLong("game_speed_default_max_cpu", -1);
		if (this.maxCpu < 0) {
			this.maxCpu = scalingmaxcpu;
			prefs.edit().putLong("game_speed_default_max_cpu", this.maxCpu)
					.commit();
		}
		// 急速模式CPU频率
		this.highTargetFreq = (this.maxCpu + mainCpu) / 2;
		// 均衡模式CPU频率
		this.equalTargetFreq = mainCpu / 2;
		// 节能模式CPU频率
		this.lowTargetFreq = minCpu;
		// This is the same formula as highTargetFreq, so in 急速 mode the minimum and maximum are
		// set to the same value.
		this.balancedTargetFreq = (this.maxCpu + mainCpu) / 2;
		this.defaultMemory = prefs.getString("game_speed_default_memory", null);
		// As with the CPU baseline, the memory setting read on the first launch is kept and
		// written back when 一般模式 is chosen.
		if (this.defaultMemory == null) {
			this.defaultMemory = SizeFormatter.getMinFreeMemory();
			prefs.edit()
					.putString("game_speed_default_memory", this.defaultMemory)
					.commit();
		}
		if (SizeFormatter.getTotalMemory() > 512 * 1024L) {
			highProfile = PROFILES_HIGH_MEMORY[0];
			equalProfile = PROFILES_HIGH_MEMORY[1];
			lowProfile = PROFILES_HIGH_MEMORY[2];
		} else {
			highProfile = PROFILES_LOW_MEMORY[0];
			equalProfile = PROFILES_LOW_MEMORY[1];
			lowProfile = PROFILES_LOW_MEMORY[2];
		}

		// The last successfully applied mode is restored. It defaults to 0 (一般模式) when nothing has
		// been saved.
		modeIndex = prefs.getInt("game_speed_model", 0);
		updateModeButtons();
		Logger.debug("debug", "scalingmincpu:" + scalingmincpu);
		Logger.debug("debug", "scalingmaxcpu:" + scalingmaxcpu);
		boolean ischecked = prefs.getBoolean("game_speed_checked", false);
		// The listener is already attached, so setChecked(true) here fires onCheckedChanged, which
		// writes the same value back.
		rebootCheckBox.setChecked(ischecked);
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
