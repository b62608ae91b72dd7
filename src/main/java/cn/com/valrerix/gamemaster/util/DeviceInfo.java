/*
 * Supplies device-level identifiers: a distribution channel read from the bundled channel.txt
 * asset and cached in PreferenceStore, a cleaned-up model string, and a device id kept in a file.
 * The id path runs getDeviceId into loadOrCreateId, which reads the file in FileUtils.getAppDir()
 * and keeps its contents only if validateId accepts them; otherwise generateId builds a fresh id
 * with appendChecksum and saveId writes it back. computeSign hashes an id, a short salt and a time
 * string with MD5 and hex-encodes the digest through toHex.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Random;

public final class DeviceInfo {
	private static final String KEY_CHN = "KEY_CHN";
    private static final String DEFAULT_CHANNEL = "100001";
    
	/**
	 * Only the first successful call reads the asset: it takes the first line, substitutes
	 * DEFAULT_CHANNEL when that line is missing or blank, and caches the result so later calls
	 * return it directly. Any exception, such as an absent asset, returns DEFAULT_CHANNEL without
	 * caching it.
	 */
	public static String getChannel(Context context) {
		String channel = null;
		try {
            channel = PreferenceStore.getInstance(context).getString(KEY_CHN, null);
		    if(channel == null) {
		        BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("channel.txt")));
		        channel = in.readLine();
		        in.close();
		        if(channel == null || "".equals(channel.trim())) {
		            channel = DEFAULT_CHANNEL;
		        }
	            PreferenceStore.getInstance(context).putString(KEY_CHN, channel);
			}
		} catch (Exception e) {
			channel = DEFAULT_CHANNEL;
		}
		return channel;
	}

	/**
	 * 获取平台
	 */
	public static String getDeviceModel() { // 获取平台
		String model = null;
		model = android.os.Build.MODEL;
		// Space, double quote, colon, newline and non-breaking space each become an underscore, so
		// "Pixel 7:Pro" becomes "Pixel_7_Pro".
		if (model != null) {
			if (model.indexOf(" ") >= 0) {
				model = model.replace(' ', '_');
			}
			if (model.indexOf("\"") >= 0) {
				model = model.replace('\"', '_');
			}
			if (model.indexOf(":") >= 0) {
				model = model.replace(':', '_');
			}
			if (model.indexOf("\n") >= 0) {
				model = model.replace('\n', '_');
			}
			if (model.indexOf("\u00A0") >= 0)
			{
				model = model.replace('\u00A0', '_');
			}
		}
		// Values longer than 500 characters are cut to their first 499.
		if (model.length() > 500) {
			model = model.substring(0, 499);
		}

		return model;
	}

	/**
	 * 获取设备id
	 */
	public static String getDeviceId() {
		String deviceId = null;
		// Error is caught as well as Exception, so a failure during file access still returns an
		// id, but a freshly generated one that this path does not save.
		try {
			deviceId = loadOrCreateId();
		} catch (Exception e) {
			deviceId = generateId();
		} catch (Error e) {
			deviceId = generateId();
		}
		return deviceId;
	}
	
	public static String computeSign(String deviceId, String time) {
		// The key is deviceId, "_", five characters picked by index from a fixed string, "_", then
		// time, so the same id and time always give the same signature.
		String key = new StringBuilder(deviceId).append("_").append(new StringBuilder().append("SIGN_SALT_PLACEHOLDER".charAt(1)).append("SIGN_SALT_PLACEHOLDER".charAt(2)).append("SIGN_SALT_PLACEHOLDER".charAt(8)).append("SIGN_SALT_PLACEHOLDER".charAt(9)).append("SIGN_SALT_PLACEHOLDER".charAt(7)).toString()).append("_").append(time).toString();
        String result = "";
        try {
            byte[] unencodedPassword = key.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(unencodedPassword);
            byte[] encodedPassword = md.digest();
            // An MD5 digest is 16 bytes, giving a 32-character lowercase hex string; if hashing
            // throws, the empty string is returned.
            result = toHex(encodedPassword);
        } catch (Exception e) {
        }

        return result;
    }

	/**
	 * 加载
	 */
	private static String loadOrCreateId() {
		String deviceId = null;

		// Without a usable external storage path the id is generated but never written, so each
		// call in that state returns a different id.
		if (getExternalPath() == null) {
			deviceId = generateId();
		} else {
			File destDir = FileUtils.getAppDir();
			// A missing app directory means no stored id can exist, so the directory is created
			// and a new id is saved.
			if (!destDir.exists()) {
				destDir.mkdirs();
				deviceId = generateId();
				saveId(deviceId);
				return deviceId;
			} else {
				try {
					File file = new File(destDir, "dangleyouxi.digua");
					if (!file.exists()) {
						file.createNewFile();
						deviceId = generateId();
						saveId(deviceId);
						return deviceId;
					} else {
						FileReader fr = new FileReader(file);
						BufferedReader br = new BufferedReader(fr);
						String line = br.readLine();
						br.close();
						// A stored line with the wrong prefix, length or check digits is replaced
						// by a new id, and the file is overwritten.
						line = validateId(line);
						if (line == null) {
							deviceId = generateId();
							saveId(deviceId);
							return deviceId;
						}
						deviceId = line;
						return deviceId;
					}
				} catch (Exception e) {
					// On any read error a new id is generated and a save is attempted.
					deviceId = generateId();
					saveId(deviceId);
				}
			}
		}

		return deviceId;
	}

	/**
	 * Digits used for the random body of generated ids.
	 */
	private static String CHAR_SEQUENCE = "0123456789";

	/**
	 * 生成id
	 */
	private static String generateId() {
		StringBuffer deviceId = new StringBuffer();

		Random r = new Random();
		int index;
		// 13 random digits, then two check digits, then the "sz_" prefix give 3 + 13 + 2 = 18
		// characters, the exact length validateId requires.
		for (int i = 0; i < 13; i++) {
			index = r.nextInt(CHAR_SEQUENCE.length());
			deviceId.append(CHAR_SEQUENCE.charAt(index));
		}

		appendChecksum(deviceId);

		return deviceId.insert(0, "sz_").toString();
	}

	/**
	 * 保存到文件中
	 */
	private static void saveId(String deviceId) {
		// Failures are swallowed, so the caller keeps its id even when it could not be written.
		try {
			File destDir = FileUtils.getAppDir();
			File file = new File(destDir, "dangleyouxi.digua");
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			bw.write(deviceId);
			bw.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * 校验id
	 */
	private static String validateId(String deviceId) {
		if (deviceId == null) {
			return null;
		}
		if (deviceId.startsWith("sz_") == false) {
			return null;
		}
		if (deviceId.length() != 18) {
			return null;
		}
		// For an 18-character id the body is characters 3 to 15 (13 digits), index 16 holds the
		// product check digit and index 17 the sum check digit.
		String uuid = deviceId.substring(3, deviceId.length() - 2);

		String product = deviceId.substring(deviceId.length() - 2, deviceId
				.length() - 1);
		String sum = deviceId.substring(deviceId.length() - 1, deviceId
				.length());

		int intProduct = Integer.parseInt(product);
		int intSum = Integer.parseInt(sum);

		int newIntSum = 0;
		int newIntProduct = 1;
		// Recomputes both checks as appendChecksum does: nonzero digits are multiplied, all digits
		// are summed, and each result is taken mod 10; body 1230000000005 gives product 30, so 0,
		// and sum 11, so 1, making "sz_123000000000501" valid.
		for (int i = 0; i < uuid.length(); i++) {
			char c = uuid.charAt(i);
			if (Character.isDigit(c)) {
				int curr = Integer.parseInt(String.valueOf(c));
				if (curr != 0) {
					newIntProduct = newIntProduct * curr;
				}
				newIntSum = newIntSum + curr;
			}
		}

		newIntProduct = newIntProduct % 10;
		// A product of up to 13 digits can exceed int range and wrap, possibly to a negative
		// value, so the remainder is made non-negative.
		newIntProduct = Math.abs(newIntProduct);

		newIntSum = newIntSum % 10;
		newIntSum = Math.abs(newIntSum);

		if (intProduct == newIntProduct && intSum == newIntSum) {
			return deviceId;
		} else {
			return null;
		}
	}

	/**
	 * 追加校验位
	 */
	private static String appendChecksum(StringBuffer deviceId) {
		// Appends the product digit and then the sum digit to the buffer in place; generateId
		// depends on that change and ignores the returned string.
		String uuid = deviceId.toString();
		int newIntSum = 0;
		int newIntProduct = 1;
		for (int i = 0; i < uuid.length(); i++) {
			char c = uuid.charAt(i);
			if (Character.isDigit(c)) {
				int curr = Integer.parseInt(String.valueOf(c));
				if (curr != 0) {
					newIntProduct = newIntProduct * curr;
				}
				newIntSum = newIntSum + curr;
			}
		}

		newIntProduct = newIntProduct % 10;
		newIntProduct = Math.abs(newIntProduct);

		newIntSum = newIntSum % 10;
		newIntSum = Math.abs(newIntSum);
		deviceId.append(String.valueOf(newIntProduct));
		deviceId.append(String.valueOf(newIntSum));

		return deviceId.toString();
	}
	
	private static String toHex(byte[] buffer) {
        String s = "";
        String hex = "";
        for (int n = 0; n < buffer.length; n++) {
            // Masking with 0xFF treats each byte as unsigned, and single-digit results are
            // zero-padded, so byte 0x0A becomes "0a".
            s = Integer.toHexString(buffer[n] & 0x000000FF);
            hex += s.length() == 1 ? "0" + s : s;
        }
        return hex;

    }

	private static String getExternalPath() {
		try {
			String SDCardRoot = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				SDCardRoot = Environment.getExternalStorageDirectory()
						.getPath();

				File file = new File(Environment.getExternalStorageDirectory()
						.getPath());
				// A mounted root whose listing is empty counts as unusable and gives null, as does
				// an unmounted state or any exception.
				if (file.exists() && file.list().length == 0) {
					return null;
				}

			} else {
				SDCardRoot = null;
			}
			return SDCardRoot;
		} catch (Exception e) {
			return null;
		}
	}
}
