/*
 * Static helpers that read and change device settings: Wi-Fi state, mobile data state, screen
 * brightness mode and level, and music stream volume. setBrightnessMode is the brightness entry
 * point; for a preset it first writes the system brightness mode only if it differs, then sets the
 * current window's brightness through a briefly shown dialog, then writes the stored system
 * brightness level. switchVolume and isVolumeOn both work on the music stream. switchVolume keeps
 * the level from before muting in PreferenceStore so a later unmute can restore it.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

import cn.com.valrerix.gamemaster.util.PreferenceStore;

public final class SystemSettingsHelper {

	/**
	 * 此方法用来判断当前应用的手机的WIFI网络是否可用
	 * 
	 * @return true 可用 false 不可用
	 */
	public static boolean isWifiEnabled2(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	/** 新建一个透明度为0.0的弹出层，来设置屏幕的亮度 */
	private static void setScreenBrightness(boolean isAutoBrightness,
			int brightnessValue, Context context) {
		context.getSystemService(Context.WINDOW_SERVICE);
		// A dialog is created and shown only so its window's brightness attribute can be set; it
		// is dismissed right after the attributes are applied.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		lp.alpha = 0.0f; // 设置透明度
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// When the flag is true the 0–255 value is scaled to the window's 0.0–1.0 range, e.g. 127
		// gives 127/255 ≈ 0.498; when false the value is ignored and the window goes to full
		// brightness 1.
		if (isAutoBrightness) {
			params.screenBrightness = brightnessValue / 255.0f;
		} else {
			params.screenBrightness = 1;
		}
		window.setAttributes(params);
		dialog.dismiss();
	}

	/** 设置屏幕亮度 */
	public static void setBrightnessMode(Context context, int model) {
		// Presets: 0 is manual mode at maximum (window 1.0, system level 255), 1 only switches to
		// automatic mode, 2 is manual at level 1, 3 is manual at level 127; any other value does
		// nothing.
		switch (model) {
		case 0: // 手动亮度到最高

			if (getBrightnessMode(context) != 0) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
			}
			// Passing false makes the window brightness 1 whatever number is passed, so the 127
			// here has no effect.
			setScreenBrightness(false, 127, context);
			setScreenBrightnessValue(context, 255);

			break;
		case 1: // 自动亮度调节

			if (getBrightnessMode(context) != 1) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
				getBrightnessMode(context);
			}

			break;
		case 2: // 手动亮度到最低

			if (getBrightnessMode(context) != 0) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
			}

			setScreenBrightness(true, 1, context);
			setScreenBrightnessValue(context, 1);
			break;
		
		case 3: // 手动亮度中等模式

			if (getBrightnessMode(context) != 0) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
			}
			setScreenBrightness(true, 127, context);
			setScreenBrightnessValue(context, 127);
			break;

		default:
			break;
		}
	}

	/** 设置屏幕亮度值 */
	private static void setScreenBrightnessValue(Context context,
			int brightnessValue) {
		try {

			// Any exception from the write is printed and swallowed, so callers get no sign that
			// the level was not stored.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取当前的亮度模式 */
	private static int getBrightnessMode(Context context) {
		// Falls back to 0 (manual) when the setting cannot be read, so a failed read makes
		// setBrightnessMode treat the device as already manual.
		int oldScreenMode = 0;
		try {
			oldScreenMode = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {
		}
		return oldScreenMode;
	}
	
	/**
	 * 判断移动数据 是否打开
	 */
	public static boolean isMobileDataEnabled(Context context){
		// Reflection calls the ConnectivityManager method getMobileDataEnabled; if the lookup or
		// the call throws, the initial true is returned, so a failure reads as enabled.
		boolean isOpen = true;
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Method method = mgr.getClass().getDeclaredMethod("getMobileDataEnabled");
			isOpen = (Boolean) method.invoke(mgr);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return isOpen;
	}
	
	public static void switchVolume(Context context, int streamNum, boolean autoSwitch){
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Muting saves the current music level before setting it to 0; restoring uses the saved
		// level if it is above 0, otherwise streamNum. E.g. level 7 is saved and muted, then
		// restored to 7. Flag 0 sets the volume without showing UI or playing a sound.
		if (autoSwitch){
			int current_volume_num  =  am.getStreamVolume(AudioManager.STREAM_MUSIC);
			PreferenceStore.getInstance(context).putInt("KEY_IS_DEFAULT_VOLUME", current_volume_num);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);  
		}
		else{
			int default_volume = PreferenceStore.getInstance(context).getInt("KEY_IS_DEFAULT_VOLUME", 0);
			if (default_volume > 0){
				am.setStreamVolume(AudioManager.STREAM_MUSIC, default_volume, 0);
			}
			else{
				am.setStreamVolume(AudioManager.STREAM_MUSIC, streamNum, 0);  
			}
		}
	}
	
	public static boolean isVolumeOn(Context context){
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int current_volume_num  =  am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only a music stream level of exactly 0 counts as off.
		if (current_volume_num == 0){
			return false;
		}
		else{
			return true;
		}
	}
	
}
