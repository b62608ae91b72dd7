/*
 * Builds the fixed HTTP headers for store requests. The User-Agent is the system agent plus the
 * app version. A "HEAD" header holds a JSON object with screen, OS, version, channel, device,
 * device id, root status, phone number, SDK, signature and product fields. create gathers package
 * and telephony values and passes them to the private constructor. Screen values live in static
 * fields that initScreenInfo fills on first use, so they reflect the configuration at that moment.
 * getHeaders hands out copies of the map.
 */
package cn.com.valrerix.gamemaster.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.util.DeviceInfo;
import cn.com.valrerix.gamemaster.util.RootHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * @todo 请求数据的头
 */
public final class DfeApiContext {
	/**
	 * Computed once when the class loads, so the GameMasterApp instance must already exist by
	 * then.
	 */
	private static final String userAgent = System.getProperties().getProperty("http.agent") + " GameMaster/" + GameMasterApp.getInstance().getVersionName();

	private final Map<String, String> headers = new HashMap<String, String>();

	private final Context context;

	/**
	 * Shared by all instances; every getImei call overwrites it.
	 */
	private static String imei;

	private DfeApiContext(Context context, final String version, String imei, String number, String deviceName, int applicationInfoFlags) {

		this.context = context;

		boolean hasRoot = RootHelper.hasRoot(context);
		
		this.headers.put("User-Agent", userAgent);

		// The JSON is built by hand. Numbers are written unquoted, while hasRoot and "it" are
		// written as quoted strings.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"resolutionWidth\":").append(getScreenWidth()).append(",");
		sb.append("\"resolutionHeight\":").append(getScreenHeight()).append(",");
		sb.append("\"osName\":\"").append(Build.VERSION.RELEASE).append("\",");
		sb.append("\"version\":\"").append(version).append("\",");
		sb.append("\"clientChannelId\":\"").append(DeviceInfo.getChannel(context)).append("\",");
		sb.append("\"device\":\"").append(deviceName).append("\",");
		sb.append("\"imei\":\"").append(imei).append("\",");
		sb.append("\"hasRoot\":\"").append(hasRoot).append("\",");
		sb.append("\"num\":\"").append(number).append("\",");
		sb.append("\"sdk\":").append(Build.VERSION.SDK_INT).append(",");
		// screenLayout and densityDpi are read straight from the statics. They are already filled
		// because getScreenWidth, called above, runs initScreenInfo while the width is still -1.
		sb.append("\"ss\":").append(DfeApiContext.screenLayout).append(",");
		sb.append("\"sswdp\":").append(getSmallestWidthDp(context)).append(",");
		sb.append("\"dd\":").append(DfeApiContext.densityDpi).append(",");		
		// 1 when the app's flags contain FLAG_SYSTEM, otherwise 2.
		sb.append("\"it\":\"").append(((applicationInfoFlags & ApplicationInfo.FLAG_SYSTEM) > 0) ? 1 : 2).append("\",");
		// The signature is derived from the device id and the version name.
		sb.append("\"verifyCode\":\"").append(DeviceInfo.computeSign(imei,version)).append("\",");		
		sb.append("\"product\":\"").append("assistant").append("\"");
		sb.append("}");
		this.headers.put("HEAD", sb.toString());
	}

	public static DfeApiContext create(Context context) {
		
		PackageInfo pInfo;
		
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			String version = pInfo.versionName;
			int versionCode = pInfo.versionCode;

			// Called for its side effect: it stores the static imei that is passed on below.
			getImei(context);

			TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String number = phoneMgr.getLine1Number();

			String deviceName = DeviceInfo.getDeviceModel();

			Locale locale = Locale.getDefault();

			String opreator = phoneMgr.getSimOperator();

			int applicationInfoFlags = pInfo.applicationInfo.flags;

			return new DfeApiContext(context, version, imei, number, deviceName, applicationInfoFlags);
			
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find this app's own package is turned into an unchecked exception.
			throw new RuntimeException("Can't find our own package", e);
		}

	}

	/**
	 * Synchronized on the class. It prefers the telephony device id and falls back to DeviceInfo
	 * when that id is null or empty.
	 */
	public static synchronized String getImei(Context context) {
		
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		

		imei = phoneMgr.getDeviceId();
		if (TextUtils.isEmpty(imei)) {
			imei = DeviceInfo.getDeviceId();
		}

		return imei;
	}

	private String getSmallestWidthDp(final Context context) {
		// Cached in a static. The field is read by reflection, and any exception is ignored. If
		// the value is still -1, it falls back to the smaller side divided by density, e.g.
		// 720x1280 at 2.0 gives min(360, 640) = 360.
		if (smallestScreenWidthDp == -1) {
			try {
				Configuration config = context.getResources().getConfiguration();
				Field f = config.getClass().getDeclaredField("smallestScreenWidthDp");
				f.setAccessible(true);
				smallestScreenWidthDp = f.getInt(config);
			} catch (Exception e) {
			}
			if (smallestScreenWidthDp == -1) {
				smallestScreenWidthDp = Math.min((int) (getScreenWidth() / getDensity()), (int) (getScreenHeight() / getDensity()));
			}
		}
		return String.valueOf(smallestScreenWidthDp);
	}

	/**
	 * -1 means not yet computed, and the same holds for the width, height and density below.
	 */
	private static int smallestScreenWidthDp = -1;

	private static int screenWidth = -1;
	private static int screenHeight = -1;
	private static float density = -1.0f;
	private static int densityDpi = 0;
	private static int screenLayout = 0;

	private void initScreenInfo() {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		density = dm.density;
		densityDpi = dm.densityDpi;

		Configuration config = res.getConfiguration();
		// Only the screen-size bits of screenLayout are kept.
		screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		// In landscape the sides are swapped, so width and height always hold the portrait values.
		// For example, landscape 1280x720 stores width 720 and height 1280.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		} else {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}
	}

	private int getScreenWidth() {
		if (screenWidth == -1) {
			initScreenInfo();
		}
		return DfeApiContext.screenWidth;
	}

	private int getScreenHeight() {
		if (screenHeight == -1) {
			initScreenInfo();
		}
		return DfeApiContext.screenHeight;
	}

	private float getDensity() {
		if (density == -1) {
			initScreenInfo();
		}
		return DfeApiContext.density;
	}

	public final Map<String, String> getHeaders() {
		// A copy is returned so callers cannot change the stored headers.
		Map<String, String> result = new HashMap<String, String>();
		result.putAll(this.headers);
		return result;
	}

	@Override
	public final String toString() {
		// Produces the name: value pairs separated by commas, with no separator before the first.
		StringBuilder builder = new StringBuilder();
		builder.append("[DfeApiContext").append(" headers={");
		boolean first = true;
		for (String name : this.headers.keySet()) {
			if (first) {
				first = false;
			} else {
				builder.append(", ");
			}
			builder.append(name).append(": ").append(this.headers.get(name));
		}
		builder.append("}]");
		return builder.toString();
	}
}
