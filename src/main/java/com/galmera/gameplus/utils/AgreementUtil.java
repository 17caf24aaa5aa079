/*
 * Tracks the version of the user license agreement in shared preferences, refreshes the agreement
 * file in app-private storage and shows it in a WebView. isAgreementNeedUpdate compares the stored
 * version with a new dotted version and then records the new one, so callers are told about an
 * update only once per version. updateAgreement deletes the stored file and starts an asynchronous
 * download to the same path. invokeWebView reads that path, and falls back to a bundled asset page
 * when Util.isExistDataCache reports no cached copy.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.galmera.gameplus.api.impl.network.GLDownloadRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.log.LogDebugger;

import java.io.IOException;
import java.util.Map;

/**
 * 用户许可协议工具类
 */
public class AgreementUtil {

	/**
	 * Segments are compared as integers. With old 1.2 and new 1.10, 10 > 2, so the result is true.
	 * With old 1.2.3 and new 1.2, the result is false. With new 1.2.0 over old 1.2, the result is
	 * true through the length rule. A non-numeric segment throws NumberFormatException before the
	 * new version is stored.
	 */
	public static boolean isAgreementNeedUpdate(Activity act, String versionNew){
		boolean isNeedUpdate = false;
		String versionOld = SharedPreferencesUtil.getSharedPreferencesValue(act, "agreement_version", "");

		//如果本地没有记录是否有更新，则当然要更新的
		if(versionOld.length() == 0){
			SharedPreferencesUtil.setSharedPreferences(act, "agreement_version", versionNew);
			isNeedUpdate = true;
			return isNeedUpdate;
		}

		//逐段比较版本号，新版本较大时需要更新
		String[] versionNewArray = versionNew.split("\\.");
		int lengthNew = versionNewArray.length;
		String[] versionOldArray = versionOld.split("\\.");
		int lengthOld = versionOldArray.length;

		int checkLength = lengthNew < lengthOld ? lengthNew:lengthOld;
		//前面各段相同时，段数多的为新版本
		isNeedUpdate = lengthNew > lengthOld;
		for(int i = 0; i < checkLength; i++) {

			if(Integer.valueOf(versionNewArray[i]).intValue() != Integer.valueOf(versionOldArray[i]).intValue()) {

				if(Integer.valueOf(versionNewArray[i]) > Integer.valueOf(versionOldArray[i])) {
					isNeedUpdate = true;
					break;
				}
				else {
					// A smaller segment means the new version is older; break stops later segments
					// from changing the result.
					isNeedUpdate = false;
					break;
				}
			}
		}

		// Stored even when no update is needed, so a repeat call with the same version returns
		// false whether or not the download later succeeds.
		SharedPreferencesUtil.setSharedPreferences(act, "agreement_version", versionNew);
		return isNeedUpdate;
	}
	
	public static void updateAgreement(Activity act){
		
		FileUtil.deleteFile(act.getFileStreamPath(Config.agreement_filename));
		
		// Runs asynchronously, and both callbacks only log, so the caller is never told whether
		// the file arrived.
		GLRequestExecutor.doAsync(new GLDownloadRequest(Config.AGREEMENT_URL,
				act.getFileStreamPath(Config.agreement_filename)) {

					@Override
					protected void onSuccess(int statusCode,
							Map<?, ?> headers) {
						LogDebugger.println("updateAgreement success!!!!!!!!!!!");
					}

					@Override
					protected void onFailure(int statusCode,
							Map<?, ?> headers) {
						LogDebugger.println("updateAgreement failure!!!!!!!!!!!");
					}
			
		});
	}

	public static void invokeWebView(final Activity act, WebView webView){
		String url = act.getFileStreamPath(Config.agreement_filename).getAbsolutePath();
		
		if(Util.isExistDataCache(act, Config.agreement_filename)){
			try{
				// The base URL points at the cached file, so relative links in the page resolve
				// against app storage. On IOException the WebView is left without content.
				webView.loadDataWithBaseURL("file:///" + url, FileUtil.readFileAsString(url,"UTF-8"),
						"text/html", "UTF-8", null);
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		else{
			webView.loadUrl("file:///android_asset/agreement.html");
		}
		
		// A download link clicked inside the page is handed to an app-market VIEW intent with the
		// link as its data.
		webView.setDownloadListener(new DownloadListener() {
	        @Override
	        public void onDownloadStart(String url, String userAgent,
	                                    String contentDisposition, String mimetype,
	                                    long contentLength) {
	        	Intent intent = new Intent("android.intent.action.VIEW");
	        	
	        	intent.addCategory(Intent.CATEGORY_APP_MARKET);
	        	intent.setData(Uri.parse(url));
	        	act.startActivity(intent);
	        }
	    });
	}
}
