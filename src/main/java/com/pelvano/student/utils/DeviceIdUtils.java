/*
 * Produces an identifier for the device. getDeviceId first checks whether settings or
 * external-storage writes are permitted. If they are, it hashes the IMEI, Android ID and MAC
 * address with md5 and tries to store the hash in system settings and in a file. When neither
 * store succeeds, or writes are not permitted, it uses getDeviceIdWithFallback, which tries the
 * Android ID, the hardware serial, the IMEI and finally a random UUID, each checked by
 * isValidDeviceId. The static deviceIdSource records the ordinal of the path taken.
 */
package com.pelvano.student.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelvano.libs.common.CodecUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** 设备唯一ID */
public class DeviceIdUtils {

	@SuppressWarnings("unused")
	private enum DeviceIdSource {
		DEVICEID_FROM_NEW,
		DEVICEID_FROM_SETTING,
		DEVICEID_FROM_EXTERNALSTORAGE,
		DEVICEID_FROM_SHAREPREFS,
		DEVICEID_FROM_SYS;
	}

	public final static String PREFS_NAME = "PrefsFile";
	/**
	 * Holds a DeviceIdSource ordinal: getDeviceId sets it to DEVICEID_FROM_NEW (0) or
	 * DEVICEID_FROM_SYS (4), and it stays 1 until getDeviceId runs.
	 */
	public static int deviceIdSource = 1;
	private static List<String> INVALID_IDS;
	private static final String DEVICE_ID_KEY = "JPush_DeviceId";

	/**
	 * New device id file path
	 */
	private static final String DEVICE_ID_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/data/.push_deviceid";

	static {
		// isValidDeviceId rejects these entries both as exact matches and as prefixes.
		INVALID_IDS = new ArrayList<String>();
		INVALID_IDS.add("358673013795895");
		INVALID_IDS.add("004999010640000");
		INVALID_IDS.add("00000000000000");
		INVALID_IDS.add("000000000000000");
	}

	/**
	 * 生成MD5加密后的字符串
	 */
	public static String md5(String str) {
		String md5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Each char is cast to a byte, which keeps only its low eight bits. A null input
			// throws inside the try and yields "".
			char[] charArr = str.toCharArray();
			byte[] byteArr = new byte[charArr.length];
			for (int i = 0; i < charArr.length; i++) {
				byteArr[i] = (byte) charArr[i];
			}

			byte[] md5Byte = md.digest(byteArr);
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5Byte.length; i++) {
				// Masks each byte to 0–255 and pads values below 16 with a zero, so each byte
				// gives two hex digits and the result has 32 lowercase characters.
				int val = ((int) md5Byte[i]) & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}

			md5 = hexValue.toString();
		} catch (Exception e) {
		}

		return md5;
	}

	public static boolean isValidDeviceId(String deviceId) {
		// Any id shorter than 10 characters, or beginning with a listed entry, counts as invalid.
		if (CodecUtils.isEmpty(deviceId) || deviceId.length() < 10)
			return false;

		for (int i = 0; i < INVALID_IDS.size(); i++) {
			if (deviceId.equals(INVALID_IDS.get(i)) || deviceId.startsWith(INVALID_IDS.get(i))) {
				return false;
			}
		}

		return true;
	}

	private static String readSerial(Context context) {
		if (Build.VERSION.SDK_INT >= 9) {
			return Build.SERIAL;
		}
		return null;
	}

	public static String getDeviceIdWithFallback(Context context) {
		String deviceId = getAndroidId(context);

		if (CodecUtils.isEmpty(deviceId) || !isValidDeviceId(deviceId)) {
			deviceId = readSerial(context);
			if (CodecUtils.isEmpty(deviceId) || !isValidDeviceId(deviceId)) {
				// The " " default is one character long, so a missing IMEI fails the check. The
				// chain then ends in a random UUID, which is new on every call because it is not
				// stored.
				deviceId = getImei(context, " ");
				if (CodecUtils.isEmpty(deviceId) || !isValidDeviceId(deviceId)) {
					deviceId = UUID.randomUUID().toString();
				}
			}
		}

		return deviceId;
	}

	private static String writeDeviceIdToSettings(Context context, String deviceId) {
		if (hasPermission(context, Manifest.permission.WRITE_SETTINGS)) {
			try {
				// Returns the id only when putString reports success; a missing permission or any
				// exception gives null.
				if (Settings.System.putString(context.getContentResolver(), DEVICE_ID_KEY, deviceId)) {
					return deviceId;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	private static String writeDeviceIdToFile(Context context, String deviceId) {
		if (isExternalStorageMounted() && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			File deviceIdFile = new File(DEVICE_ID_FILE_PATH);
			if (deviceIdFile.exists()) {
				try {
					// An existing file is removed and recreated so no earlier contents remain.
					deviceIdFile.delete();
				} catch (SecurityException e) {
					return null;
				}
			}

			try {
				deviceIdFile.getParentFile().mkdirs();
				deviceIdFile.createNewFile();
			} catch (IOException e) {
				return null;
			}

			FileOutputStream output = null;
			try {
				output = new FileOutputStream(deviceIdFile);
				// Writes the bytes in the platform default charset. Any failure returns null, so
				// getDeviceId treats this store as failed.
				output.write(deviceId.getBytes());
				output.flush();
			} catch (IOException e) {
				return null;
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException ignore) {
					}
				}
			}

			return deviceId;
		}

		return null;
	}

	/*
	 * Generate device id
	 */
	public static String getDeviceId(Context context) {
		if (!canReadDeviceId(context)) {
			deviceIdSource = DeviceIdSource.DEVICEID_FROM_SYS.ordinal();
			return getDeviceIdWithFallback(context);
		}

		String imei = getImei(context, null);
		String androidId = getAndroidId(context);
		String macAddress = getMacAddress(context, "");
		String newDeviceId = "";

		// A null IMEI or Android ID is concatenated as the text "null", so the hash still has an
		// input.
		String md5 = md5(imei + androidId + macAddress);
		if (!CodecUtils.isEmpty(md5))
			newDeviceId = md5;
		String settingDeviceId = writeDeviceIdToSettings(context, newDeviceId);
		String fileDeviceId = writeDeviceIdToFile(context, newDeviceId);

		// The result switches to the fallback chain only when both stores fail.
		if (CodecUtils.isEmpty(fileDeviceId) && CodecUtils.isEmpty(settingDeviceId)) {
			deviceIdSource = DeviceIdSource.DEVICEID_FROM_SYS.ordinal();
			newDeviceId = getDeviceIdWithFallback(context);
		} else {
			deviceIdSource = DeviceIdSource.DEVICEID_FROM_NEW.ordinal();
		}

		return newDeviceId;
	}

	public static boolean saveImeiToSettings(Context context) {
		try {
			// Reads the "IMEI" system setting, fills it from the telephony service when it is
			// empty, and writes it back. Any exception gives false.
			String imei = Settings.System.getString(context.getContentResolver(), "IMEI");
			if (TextUtils.isEmpty(imei)){
				imei = getImei(context, "");
			}
			Settings.System.putString(context.getContentResolver(), "IMEI",imei);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isExternalStorageMounted() {
		String externalStorageState = Environment.getExternalStorageState();
		return externalStorageState.equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean isPackageInstalled(Context c, String targetPackage) {
		PackageManager pm = c.getPackageManager();
		try {
			// NameNotFoundException is the only sign used that the package is missing.
			pm.getApplicationInfo(targetPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	private static String readPrefsKey(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
		String key = prefs.getString("key", null);
		return key;
	}

	public static boolean canReadDeviceId(Context context) {
		boolean canGetFromSysSetting = hasPermission(context, Manifest.permission.WRITE_SETTINGS);
		boolean writeFileSuccess = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && isExternalStorageMounted();

		// External-storage access alone returns true. With only the settings permission, the
		// result depends on saveImeiToSettings succeeding.
		if (canGetFromSysSetting || writeFileSuccess) {
			if (writeFileSuccess)
				return true;
			if (canGetFromSysSetting)
				return saveImeiToSettings(context);
			return true;
		}
		return false;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMacAddress(Context context, String nullDefault) {
		String mac = nullDefault;

		if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
			try {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// Exceptions from the Wi-Fi service are swallowed and the given default is
				// returned.
				String macAddress = wm.getConnectionInfo().getMacAddress();
				if (!CodecUtils.isEmpty(macAddress))
					mac = macAddress;
			} catch (Exception e) {
			}
		}

		return mac;
	}

	public static String getImei(Context context, String nullDefault) {
		String imei = nullDefault;

		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// A SecurityException leaves the default in place, and a permitted call may still
				// return null.
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
			}
		}

		return imei;
	}

	public static boolean hasPermission(Context context, String permission) {
		if (context == null || TextUtils.isEmpty(permission)) {
			// A null context or an empty permission name throws instead of returning false.
			throw new IllegalArgumentException("empty params");
		}

		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
