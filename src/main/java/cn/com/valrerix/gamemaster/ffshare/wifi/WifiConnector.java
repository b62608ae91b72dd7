/*
 * Controls Wi-Fi for sharing. It turns this device's access point on or off, joins another
 * device's open hotspot, restores the network that was in use before, and works out the hotspot's
 * gateway-style address. Access point calls use hidden WifiManager methods that the constructor
 * finds once by reflection and keeps in methodCache. connectTo stores the previous network in
 * savedConfig for reconnectSaved. The class also starts and stops an HttpFileServer and a
 * SocketServer; setHandler needs startAutoConnect to have created the SocketServer first.
 */
package cn.com.valrerix.gamemaster.ffshare.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WifiConnector {
	/**
	 * Maps hidden WifiManager method names to the Method objects found by initApMethods. A name
	 * absent here was not found, and calls needing it fail.
	 */
	private final Map<String, Method> methodCache = new HashMap();
	private String version = "20121221";
	private WifiManager wifiManager;
	private HttpFileServer monitor;
	private SocketServer autoConnector;
	/**
	 * The network that was current, or else the highest-priority one, when connectTo ran;
	 * reconnectSaved restores it.
	 */
	private WifiConfiguration savedConfig;
	private Object lock;
	/**
	 * Null until initApMethods has run, then holds its result so later calls skip the reflection.
	 */
	private Boolean apiAvailable;
	/**
	 * True when WifiConfiguration declares mWifiApProfile; the config setter is then looked up as
	 * setWifiApConfig instead of setWifiApConfiguration.
	 */
	private boolean hasWifiApProfile;
	private String deviceId;
	/**
	 * SSID from the last connectTo that reached enableNetwork. It is set once saveConfiguration
	 * succeeds, whatever enableNetwork returns.
	 */
	public static String lastSsid;

	public WifiConnector(Context context, String deviceId) {
		this.lock = new Object();
		// "wifi" is the value of Context.WIFI_SERVICE.
		this.wifiManager = ((WifiManager) context.getSystemService("wifi"));
		this.deviceId = deviceId;
		// Fills methodCache before any access point call can need it.
		initApMethods();
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	// looks up the hidden access point methods of WifiManager by reflection
	private synchronized boolean initApMethods() {
		// Later calls return the cached result instead of repeating the lookup.
		if (apiAvailable != null) {
			return apiAvailable.booleanValue();
		}
		boolean api = true;
		// API level 8 and below count as lacking the access point methods, and every lookup below
		// is skipped.
		if (Build.VERSION.SDK_INT <= 8) {
			api = false;
		}
		WifiManager.class.getFields();
		if (api) {
			try {
				// getDeclaredField throws rather than returning null when the field is absent, so
				// the catch leaves hasWifiApProfile false.
				hasWifiApProfile = WifiConfiguration.class
						.getDeclaredField("mWifiApProfile") != null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (api) {
			try {
				Method method = WifiManager.class.getMethod("getWifiApState",
						new Class[0]);
				methodCache.put("getWifiApState", method);
				api = method != null;
			} catch (SecurityException e) {
				Log.e("DGWifiManager", "SecurityException", e);
			} catch (NoSuchMethodException e) {
				Log.e("DGWifiManager", "NoSuchMethodException", e);
			}
		}
		if (api) {
			try {
				Method method = WifiManager.class.getMethod("setWifiApEnabled",
						new Class[] { WifiConfiguration.class, Boolean.TYPE });
				methodCache.put("setWifiApEnabled", method);
				api = method != null;
			} catch (SecurityException e) {
				Log.e("DGWifiManager", "SecurityException", e);
			} catch (NoSuchMethodException e) {
				Log.e("DGWifiManager", "NoSuchMethodException", e);
			}
		}
		if (api) {
			try {
				Method method = WifiManager.class.getMethod(
						"getWifiApConfiguration", new Class[0]);
				methodCache.put("getWifiApConfiguration", method);
				api = method != null;
			} catch (SecurityException e) {
				Log.e("DGWifiManager", "SecurityException", e);
			} catch (NoSuchMethodException e) {
				Log.e("DGWifiManager", "NoSuchMethodException", e);
			}
		}
		// Which setter name is used depends on hasWifiApProfile; the method is cached under that
		// same name.
		if (api) {
			try {
				String name;
				if (hasWifiApProfile) {
					name = "setWifiApConfig";
				} else {
					name = "setWifiApConfiguration";
				}
				Method method = WifiManager.class.getMethod(name,
						new Class[] { WifiConfiguration.class });
				methodCache.put(name, method);
				api = method != null;
			} catch (SecurityException e) {
				Log.e("DGWifiManager", "SecurityException", e);
			} catch (NoSuchMethodException e) {
				Log.e("DGWifiManager", "NoSuchMethodException", e);
			}
		}
		if (api) {
			try {
				Method method = WifiManager.class.getMethod("isWifiApEnabled",
						new Class[0]);
				methodCache.put("isWifiApEnabled", method);
				api = method != null;
			} catch (SecurityException e) {
				Log.e("DGWifiManager", "SecurityException", e);
			} catch (NoSuchMethodException e) {
				Log.e("DGWifiManager", "NoSuchMethodException", e);
			}
		}
		apiAvailable = api;
		// apiAvailable is now set, so this recursive call takes the early return and yields the
		// cached value.
		return initApMethods();
	}

	public final boolean setApWifiEnable(boolean enable,
			boolean fromOldDeviceCall) {
		Log.i("test", new StringBuilder("setApWifiEnable ").append(enable)
				.toString());
		// The hotspot name is the fixed prefix followed by deviceId; extractDeviceId reads the id
		// back out of an SSID of this form.
		String ssid = new StringBuilder("hotspot.example-").append(deviceId)
				.toString();
		try {
			WifiConfiguration config = new WifiConfiguration();
			if (fromOldDeviceCall) {
				config.SSID = "hotspot.example_download";
			} else {
				config.SSID = ssid;
			}
			// Key management index 0 is KeyMgmt.NONE and auth index 0 is AuthAlgorithm.OPEN, so
			// the access point is open. The protocol bits select WPA and RSN, and the cipher bits
			// select TKIP and CCMP.
			config.allowedKeyManagement.set(0);
			config.allowedAuthAlgorithms.set(0);
			config.allowedProtocols.set(1);
			config.allowedProtocols.set(0);
			config.allowedPairwiseCiphers.set(2);
			config.allowedPairwiseCiphers.set(1);
			config.allowedGroupCiphers.set(3);
			config.allowedGroupCiphers.set(2);
			// If the lookup failed, the cache has no entry. invoke then throws on the null Method
			// and the catch returns false.
			Method method = methodCache.get("setWifiApEnabled");
			boolean success = ((Boolean) method.invoke(wifiManager, new Object[] {
					config, Boolean.valueOf(enable) })).booleanValue();
			return success;
		} catch (Exception e) {
			Log.e("DGWifiManager", new StringBuilder("Set APWifi state to [")
					.append(enable).append("] error").toString(), e);
		}
		return false;
	}

	public final boolean setWifiEnabled(boolean enabled) {
		return wifiManager.setWifiEnabled(enabled);
	}

	public final void startScan() {
		wifiManager.startScan();
	}

	public final List<ScanResult> getScanResults() {
		return wifiManager.getScanResults();
	}

	public final void startMonitor() {
		monitor = new HttpFileServer();
		monitor.start();
	}

	public final void stopAll() {
		if (monitor != null) {
			monitor.stopServer();
		}
		if (autoConnector != null) {
			autoConnector.stop();
		}
	}

	/**
	 * autoConnector is created only by startAutoConnect, so that must be called first.
	 */
	public final void setHandler(Handler handler) {
		autoConnector.setHandler(handler);
	}

	/**
	 * Reuses an existing SocketServer, so a stop followed by a start calls start on the same
	 * object.
	 */
	public final void startAutoConnect() {
		if (autoConnector == null) {
			autoConnector = new SocketServer();
		}
		autoConnector.start();
	}

	public final void stopAutoConnect() {
		if (autoConnector != null) {
			autoConnector.stop();
		}
	}

	public final boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Reflection errors, including a missing cached method, are logged and reported as false.
	 */
	public final boolean isApEnabled() {
		try {
			Method method = methodCache.get("isWifiApEnabled");
			boolean isWifiApEnabled = ((Boolean) method.invoke(wifiManager,
					new Object[0])).booleanValue();
			return isWifiApEnabled;
		} catch (Exception e) {
			Log.e("DGWifiManager", e.getMessage(), e);
		}

		return false;
	}

	public final boolean connectTo(String ssid) {
		if (!wifiManager.isWifiEnabled()) {
			Log.v("DGWifiManager", "Wifi closed,I must open it");
			// setWifiEnabled only requests the change, so the calls below may still see Wi-Fi as
			// off.
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String currentSSID = wifiInfo.getSSID();
		String savedSSID = ssid;
		// Both names are put in quoted form, so the comparison works whether or not getSSID
		// returns quotes.
		savedSSID = quoteSsid(savedSSID);
		currentSSID = quoteSsid(currentSSID);
		List<WifiConfiguration> configedWifis;
		// Already on the target network: nothing changes and savedConfig keeps its old value.
		if ((currentSSID != null) && (currentSSID.equals(savedSSID))) {
			Log.v("DGWifiManager", new StringBuilder(String.valueOf(wifiInfo.getSSID())).append(" has connected, ingore!").toString());
			return true;
		}
		configedWifis = wifiManager.getConfiguredNetworks();
		if (configedWifis == null) {
			return false;
		}
		// remember the network to return to later
		WifiConfiguration lastWifi = null;
		WifiConfiguration wifiWithMaxPriority = null;
		Iterator<WifiConfiguration> iterator = configedWifis.iterator();
		while (iterator.hasNext()) {
			WifiConfiguration configedWifi = iterator.next();
			// Any stored network with the target SSID is removed, so the fresh open config below
			// replaces it. If removal is refused, the whole call fails.
			if ((configedWifi.SSID != null)
					&& (configedWifi.SSID.equals(savedSSID))) {
				boolean removed = wifiManager
						.removeNetwork(configedWifi.networkId);
				if (!removed) {
					return false;
				}
			}
			// Status 0 is WifiConfiguration.Status.CURRENT, so this picks the network in use now.
			if ((currentSSID.equals(configedWifi.SSID))
					&& (configedWifi.status == 0)) {
				lastWifi = configedWifi;
			}

			if ((wifiWithMaxPriority == null)
					|| (configedWifi.priority > wifiWithMaxPriority.priority)) {
				wifiWithMaxPriority = configedWifi;

			}

		}
		// The current network is preferred for restoring. If none matched, the highest-priority
		// stored network is kept instead. With no stored networks, savedConfig is left unchanged.
		if (lastWifi != null) {
			savedConfig = lastWifi;
			Log.v("DGWifiManager", "Last Intenet wifi:" + lastWifi.SSID);
		} else if (wifiWithMaxPriority != null) {
			savedConfig = wifiWithMaxPriority;
			Log.v("DGWifiManager",
					"Max Priority wifi:" + wifiWithMaxPriority.SSID);
		}
		WifiConfiguration config = new WifiConfiguration();
		// Uses the same open settings as the access point built in setApWifiEnable.
		config.SSID = quoteSsid(ssid);
		config.allowedKeyManagement.set(0);
		config.allowedAuthAlgorithms.set(0);

		config.allowedProtocols.set(1);
		config.allowedProtocols.set(0);
		config.allowedPairwiseCiphers.set(2);
		config.allowedPairwiseCiphers.set(1);
		config.allowedGroupCiphers.set(3);
		config.allowedGroupCiphers.set(2);
		int networkId = wifiManager.addNetwork(config);
		// The new network is enabled only after saveConfiguration succeeds. Otherwise the call
		// returns false and lastSsid is not updated.
		boolean status = wifiManager.saveConfiguration();
		if (!status) {
			return false;
		}
		// Passing true disables all other stored networks, so the device joins this one.
		status = wifiManager.enableNetwork(networkId, true);
		lastSsid = ssid;
		Log.i("DGWifiManager",
				new StringBuilder("connect to ").append(ssid)
						.append(status ? "success" : "failed").toString());
		return status;
	}

	// guesses the access point address as x.y.z.1 of the local address
	public final String getLocalIpAddress() {
		WifiInfo info = wifiManager.getConnectionInfo();
		Log.v("DGWifiManager",
				new StringBuilder("Current connect wifi ssid:")
						.append(info.getSSID()).toString());
		int current_address = info.getIpAddress();
		String assistant_ip = new StringBuilder()
				.append(current_address & 0xFF).append(".")
				.append(current_address >> 8 & 0xFF).append(".")
				.append(current_address >> 16 & 0xFF).append(".").append(1)
				.toString();
		Log.v("DGWifiManager", "Get IPAddress with 1-way:" + assistant_ip);
		// Only a 192.168 result is accepted here; otherwise the network interfaces are searched.
		if (assistant_ip.startsWith("192.168")) {
			return assistant_ip;
		}
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				for (Enumeration enumIpAddr = ((NetworkInterface) en
						.nextElement()).getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();

					// The first non-loopback 192.168 address wins, with its last part replaced by
					// 1. Other addresses are skipped, and the method returns null if none matches
					// or enumeration throws.
					if (!inetAddress.isLoopbackAddress()) {
						Log.v("DGWifiManager", "Get IPAddress with 2-way:"
								+ inetAddress.getHostAddress());
						if (inetAddress.getHostAddress().startsWith("192.168")) {
							int last = inetAddress.getHostAddress().lastIndexOf(
									".");
							if (last > 0) {
								String ip = inetAddress.getHostAddress()
										.substring(0, last);
								return ip + ".1";
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public final void reconnectSaved() {
		if (savedConfig != null) {
			Log.i("DGWifiManager",
					new StringBuilder("Start to connect ")
							.append(savedConfig.SSID).toString());
			int networkId = 0;
			// Adds the stored entry with the same quoted SSID if one exists, else savedConfig
			// itself, then enables it and disables the rest. Nothing happens if connectTo never
			// saved a network.
			WifiConfiguration config = findConfigured(savedConfig.SSID);
			if (config != null)
				networkId = wifiManager.addNetwork(config);
			else {
				networkId = wifiManager.addNetwork(savedConfig);
			}
			boolean status = wifiManager.enableNetwork(networkId, true);
			Log.i("DGWifiManager",
					new StringBuilder("connect to ").append(savedConfig.SSID)
							.append(status ? "success" : "failed").toString());
		}
	}

	private WifiConfiguration findConfigured(String ssid) {
		List<WifiConfiguration> configedWifis;
		configedWifis = this.wifiManager.getConfiguredNetworks();
		if (configedWifis == null) {
			return null;
		}
		Iterator<WifiConfiguration> iterator = configedWifis.iterator();
		while (iterator.hasNext()) {
			WifiConfiguration configedWifi = iterator.next();
			Log.v("DGWifiManager", "Config wifi:" + configedWifi);
			// Stored SSIDs are compared exactly, so the argument is first put in quoted form; an
			// argument already in quotes is left as it is.
			if (quoteSsid(ssid).equals(configedWifi.SSID)) {
				return configedWifi;
			}
		}

		return null;
	}

	// wraps the SSID in double quotes unless it already is quoted
	private static String quoteSsid(String ssid) {
		// Null or empty input gives an empty string, not a pair of quotes.
		if ((ssid == null) || (ssid.length() == 0)) {
			return "";
		}

		int len = ssid.length() - 1;
		// A lone quote character has len 0, so it gets wrapped. For example, abc gains surrounding
		// quotes, while an already quoted name is returned unchanged.
		if ((len > 0) && (ssid.charAt(0) == '"') && (ssid.charAt(len) == '"')) {
			return ssid;
		}

		return '"' + ssid + '"';
	}

	// strips the SSID prefix and the trailing character
	public static String extractDeviceId(String ssid) {
		// Example: for a quoted SSID made of an opening quote, the prefix, 42 and a closing quote,
		// the result is 42. Text before the prefix is skipped and the last character is always
		// dropped. An SSID without the prefix is returned whole.
		int prefixIndex = ssid.indexOf("hotspot.example-");
		if (prefixIndex >= 0) {
			return ssid.substring("hotspot.example-".length() + prefixIndex,
					ssid.length() - 1);
		}
		return ssid;
	}

	public static int parseLastDigit(String deviceId) {
		int last;
		try {
			// Parses only the last character: "a7" gives 7, while "7b" fails to parse and gives 0.
			last = Integer.valueOf(deviceId.substring(deviceId.length() - 1));
		} catch (NumberFormatException ex) {
			last = 0;
		}
		return last;
	}
}
