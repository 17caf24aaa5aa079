/*
 * Static helpers for the upgrade flow: hex MD5 digests of files and strings, checking a partial
 * download against its expected size, reading free space and the storage folder, starting the APK
 * installer, reporting the network type and building a device ID. The device ID parts and the
 * logger are cached in static fields on first use, so later calls skip the system lookups.
 */
package com.nornetia.gameplus.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

//公共方法实现
public class CommonUtility {
	/**
	 * Public and checked for null before any lookup, so a value set here, or cached by an earlier
	 * call, is returned without querying the system.
	 */
	public static String strImei = null;
	public static String strAndroidID = null;
	
	private static Logger myLog = null;

	public static String byteArrayToHex(byte[] byteArray) {
		String strResult = "";
		for (int i = 0; i < byteArray.length; i++) {
			// Masking with 0xFF turns a signed byte into 0 to 255, and single digits get a leading
			// zero, so -1 becomes ff, 10 becomes 0a, and a 16-byte MD5 yields 32 characters.
			String strHex = Integer.toHexString(byteArray[i] & 0xFF);
			// ByteToHex
			strResult += (strHex.length() == 1) ? ("0" + strHex) : strHex;
			if (i < byteArray.length - 1) {
				strResult = strResult + "";
			}
		}
		return strResult;
	}

	// checkFileExits,0表示无文件（或文件过大已删除），1表示有文件不完整，2 表示有文件且完整
	public static int checkFileExits(String strFilePath, long nFileLen) {
		long fileLen = 0;

		// 如果是一个已存在的文件，则返回文件大小，否则返回0
		File file = new File(strFilePath);
		if (file.isFile() && file.exists()) {
			fileLen = file.length();
		}
		// With an expected length of 1000: a missing or empty file gives 0, 400 bytes gives 1,
		// exactly 1000 gives 2, and 1200 bytes is deleted and gives 0.
		if (fileLen == 0) {
			getLogger().debug("checkFileExits,FileLen[ 0 ],Return 0");
			return 0;
		} else if (fileLen > 0 && fileLen < nFileLen) {
			getLogger().debug(
					"checkFileExits,FileLen[" + fileLen + "],Return 1");
			return 1;
		} else if (fileLen == nFileLen) {
			getLogger().debug(
					"checkFileExits,FileLen[" + fileLen + "],Return 2");
			return 2;
		} else {
			String strHeader = "checkFileExits,FileLen[" + fileLen
					+ "],Del Fail,Return 0";
			// 0 is returned even when the delete fails, so callers see a fresh start either way.
			if (file.delete()) {
				strHeader = "checkFileExits,FileLen[" + fileLen
						+ "],Del OK,Return 0";
			}

			getLogger().debug(strHeader);
			return 0;
		}
	}

	// 生成文件MD5摘要
	public static String fileMD5(String Path) throws IOException {
		FileInputStream fis = null;
		DigestInputStream dis = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(Path);
			dis = new DigestInputStream(fis, md);
			byte[] bs = new byte[256 * 1024];

			// Each read feeds its bytes to the digest; the loop stops at end of file, when read
			// returns -1.
			while (dis.read(bs) > 0) {
				// 读文件过程即是计算md5摘要的过程
			}
			byte[] digest = dis.getMessageDigest().digest();
			String strResult = byteArrayToHex(digest);
			getLogger().debug("fileMD5 Gen OK:[" + strResult + "]");
			return strResult;
		} catch (NoSuchAlgorithmException e) {
			getLogger().error(
					"fileMD5 Gen Fail:[No Such Algorithm Exception:"
							+ e.getMessage() + "]");
			return null;
		} finally {
			if (dis != null) {
				dis.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
	}

	// 获取设备的AndroidID
	private static String getAndroidId(Context myContext) {
		if (strAndroidID != null) {
			return strAndroidID;
		}
		try {
			// Concatenating with an empty string stores a null setting as the text null, so the
			// cache is filled and the lookup is not repeated.
			strAndroidID = ""
					+ android.provider.Settings.Secure.getString(myContext
							.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);

		} catch (Exception ex) {
			getLogger().error(
					"CommonUtility getDeviceId Exception:[" + ex.getMessage()
							+ "]");
			// A failed lookup caches the empty value, so it is not retried later.
			strAndroidID = "";
		}
		return strAndroidID;
	}

	// 获取安卓系统的版本号
	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	// 获取设备ID：IMEI+AndroidID
	public static String getDeviceId(Context context) {
		// Both parts are cached after first use; the result is the IMEI, a dash, then the Android
		// ID.
		String strResult = getImei(context) + "-" + getAndroidId(context);
		getLogger().debug("CommonUtility getDeviceId:[" + strResult + "]");
		return strResult;
	}

	// 获取用户的设备ID：IMEI
	private static String getImei(Context myContext) {
		if (strImei != null) {
			return strImei;
		}
		try {
			TelephonyManager telephonyManager = (TelephonyManager) myContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If this returns null the cache stays unset and the next call queries again.
			strImei = telephonyManager.getDeviceId();

		} catch (Exception ex) {
			getLogger().error(
					"CommonUtility getDeviceId Exception:[" + ex.getMessage()
							+ "]");
			strImei = "";
		}
		return strImei;
	}

	private static Logger getLogger() {
		if (myLog == null) {
			myLog = Logger.getLogger(CommonUtility.class);
		}
		return myLog;

	}

	// 获取手机SD卡的剩余空间
	public static long getSDCardInfo() {
		long nBlockSize = 0;
		long nAvailableSizes = 0;
		String storageState = android.os.Environment.getExternalStorageState();

		if (storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File pathFile = android.os.Environment.getExternalStorageDirectory();
			android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());

			nBlockSize = statfs.getBlockSize();
			nAvailableSizes = statfs.getFreeBlocks();
		}

		// Zero when storage is not mounted; otherwise free blocks times block size as a long, e.g.
		// 1000 free blocks of 4096 bytes give 4096000.
		return nAvailableSizes * nBlockSize;
	}

	// 得到目标目录，默认为sdgUpdateService
	public static String getStoreageDir() {
		String myStorageStr = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		myStorageStr += File.separator;
		myStorageStr += "sdgUpdateService";
		myStorageStr += File.separator;
		// Ends with a separator so callers can append a file name directly.
		return myStorageStr;
	}

	// 安装
	public static boolean install(Context myContext, String strFilePath) {
		File file = new File(strFilePath);
		// A missing path also has length 0, so it fails at the first check.
		if (file.length() <= 0 || !file.exists() || !file.isFile()) {
			getLogger().error("install Fail:[File Error]");
			return false;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + strFilePath);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed because the context may not be an Activity; true only means the installer was
		// started, not that installation succeeded.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myContext.startActivity(intent);

		getLogger().debug("install OK:[Start Intent package_install]");
		return true;
	}

	// 判断网络状态：1为wifi，2为移动网络，3为其他已连接网络，0为无网络
	public static int isNetworkAvailable(Context myContext) {
		int result = 0;
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager cm = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			// Any connected active network starts as 3; a connected WiFi then overrides it to 1,
			// otherwise a connected mobile link sets 2, so WiFi wins when both are up.
			result = 3;
		}
		NetworkInfo mWifi;
		// 判断网络是否已连接，用当前状态去跟Connected作对比
		mWifi = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mMobile = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// wifi
		if (mWifi != null) {
			if (mMobile != null) {
				if ((mWifi.isConnected())) {
					result = 1;
				} else {
					if ((mMobile.isConnected())) {
						result = 2;
					}
				}
			} else {
				if ((mWifi.isConnected())) {
					result = 1;
				}
			}
		} else {
			// mobile
			if ((mMobile != null) && (mMobile.isConnected())) {
				result = 2;
			}
		}
		return result;
	}

	// 生成字符串MD5摘要
	public static String stringMD5(String strSource) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			md.update(strSource.getBytes());
			byte[] digest = md.digest();
			return byteArrayToHex(digest);
		} catch (NoSuchAlgorithmException e) {
			getLogger().error(
					"stringMD5 Gen Fail:[No Such Algorithm Exception:"
							+ e.getMessage() + "]");
			return null;
		}
	}

}
