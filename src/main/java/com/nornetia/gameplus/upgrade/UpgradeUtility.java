/*
 * Checks a remote service for a newer build of the host app, then downloads, verifies and installs
 * the APK. Both init paths read the package version, label and manifest metadata into fields, then
 * POST the same form. The sync path returns a status code; the async path reports it through an
 * UpgradeCallback. The JSON reply fills the shared updateData, which startUpdate later reads to
 * build the file name, check free space, download with resume and check the MD5 before installing.
 * Status codes are 0 no update, 1 forced, 2 optional, 3 server or HTTP error, 4 network error, 5
 * bad JSON, 6 package or metadata error, and 7 SD card unavailable.
 */
package com.nornetia.gameplus.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.nornetia.gameplus.upgradeutil.HttpUtils;
import com.nornetia.gameplus.upgradeutil.exception.HttpException;
import com.nornetia.gameplus.upgradeutil.http.HttpHandler;
import com.nornetia.gameplus.upgradeutil.http.RequestParams;
import com.nornetia.gameplus.upgradeutil.http.ResponseInfo;
import com.nornetia.gameplus.upgradeutil.http.callback.RequestCallBack;
import com.nornetia.gameplus.upgradeutil.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeUtility extends UtilityBase {

	/**
	 * Query result shared by every path: the query methods write it, and startUpdate and
	 * checkAndInstall read the version, size, URL and MD5 from it, so a successful query must come
	 * first.
	 */
	private UpgradeData updateData = new UpgradeData();
	private Context appContext;
	private String m_appName;
	private Integer m_appID;
	private String m_appChannelID;
	private String m_versionName;
	private Integer m_versionCode;
	private String m_promoterID;
	private Integer osVersion;

	/**
	 * Result of checkFileExits for the target APK. 0 makes the space check ask for the full size;
	 * 2 skips the download and goes straight to verification; the download success handler reads
	 * it again when it fires.
	 */
	private int resumeFile;

	/**
	 * Created lazily and set to null by stopUpdate, so the next use builds a fresh instance.
	 */
	private HttpUtils httpUtils;
	private HttpUtils httpUtilGetUpgradeInfo;
	private HttpHandler httpHandler;
	/**
	 * Handle of the in-flight async query, kept so stopUpdate can cancel it; httpHandler plays the
	 * same role for the download.
	 */
	private HttpHandler asyncHttpHandler;

	/**
	 * Last result of CommonUtility.isNetworkAvailable, where 0 is treated as no network.
	 */
	private int myNetworkStates = 0;
	private Logger myLog = null;
	/**
	 * Static, so it is shared by all instances and replaced by each getUpdateInfoAsync or
	 * startUpdate call; the response handlers read it when they fire, not when the request was
	 * sent.
	 */
	private static UpgradeCallback myCallback;

	/**
	 * Makes sure both HttpUtils exist, then starts the async init with an AutoUpgradeCallback that
	 * carries the context, this instance and the network status.
	 */
	private void AutoUpdateOp(Context myContext, int networkStatus) {

		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		if (httpUtilGetUpgradeInfo == null) {
			httpUtilGetUpgradeInfo = new HttpUtils();
		}
		AutoUpgradeCallback myUpgradeCallback = new AutoUpgradeCallback(
				myContext, this, networkStatus);
		InitUpgradeAsync(myContext, myUpgradeCallback);
		return;
	}

	/**
	 * Returns the status code described above. A missing package, ApplicationInfo or metadata
	 * bundle returns 6 before any request is sent.
	 */
	private int InitUpgradeSync(Context appContext, int timeout) {
		String versionInfo = "SDG Upgrade Version Info:[1.0.12]," + "Timeout["
				+ timeout + "]";
		Log.e("InitUpgradeSync : SDGUPGRADE_VERSION", versionInfo);
		// Resets the resume state so a leftover value from an earlier download cannot affect this
		// check.
		resumeFile = 0;
		this.appContext = appContext;
		PackageInfo pi;
		ApplicationInfo appInfo;
		int statusCode = 0;
		/* 读取INFO数据 */
		osVersion = CommonUtility.getAndroidVersion();
		try {
			pi = this.appContext.getPackageManager().getPackageInfo(
					this.appContext.getPackageName(), 0);
			m_versionName = pi.versionName;
			m_versionCode = pi.versionCode;
			appInfo = this.appContext
					.getPackageManager()
					.getApplicationInfo(this.appContext.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			getLogger().error("InitUpgrade Name Not Found Exception:[" + e.toString()
					+ "]");
			return 6;
		}
		if (appInfo != null) {
			/* 读取应用名称 */
			m_appName = (String) this.appContext.getPackageManager()
					.getApplicationLabel(appInfo);
		} else {
			getLogger().error("InitUpgradeSync Errot:[ApplicationInfo not found]");
			return 6;
		}
		if (appInfo.metaData != null) {
			// Bundle.getString yields null for a missing key and getInt yields 0, so absent
			// manifest entries go out as null or a game id of 0 rather than failing here.
			m_appChannelID = appInfo.metaData.getString("APPLICATION_CHANNEL");
			m_appID = appInfo.metaData.getInt("SD_UPDATE_GAMEID");
			m_promoterID = appInfo.metaData
					.getString("APPLICATION_PROMOTERID");
		} else {
			getLogger().error("InitUpgradeSync Error:[Metainfo not found]");
			return 6;
		}

		getLogger().debug("SyncFunc : appID=" + "[" + m_appID + "]\r\nappName="
				+ "[" + m_appName + "]\r\nappChannelID=" + "[" + m_appChannelID
				+ "]\r\nversionCode=" + "[" + m_versionCode + "]\r\nversionCode="
				+ "[" + m_versionName + "]\r\nPromoterID=" + "[" + m_promoterID
				+ "]\r\napiLevel=" + "[" + osVersion + "]\r\n");

		// Relaxing StrictMode lets the blocking HttpClient call below run on the caller's thread,
		// including the main thread, without a policy violation.
		if (osVersion >= Build.VERSION_CODES.HONEYCOMB) {
			getLogger().debug("Disable setThreadPolicy");
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		statusCode = getUpdateInfoSync(timeout);
		// An update is only worth reporting if there is somewhere to store it, so a forced or
		// optional result becomes 7 when getSDCardInfo reports nothing available.
		if ((statusCode == 1)
				|| (statusCode == 2)) {
			if (CommonUtility.getSDCardInfo() <= 0) {
				statusCode = 7;
			}
		}
		return statusCode;
	}

	/**
	 * Builds the same path as startUpdate: storage dir + app label + latest version + ".apk".
	 * Every call in this class passes false, so the MD5 comparison always runs. On a mismatch the
	 * file is deleted so a corrupt download is not installed or reused.
	 */
	private void checkAndInstall(boolean isFullInstall) {
		String baseDir = CommonUtility.getStoreageDir();
		String apkname = m_appName + updateData.getLastVersion() + ".apk";
		String fullfilename = baseDir + apkname;

		if (isFullInstall) {
			CommonUtility.install(appContext, fullfilename);
		} else {

			try {
				myCallback.onMD5CheckStart();
				String md5local = CommonUtility.fileMD5(fullfilename);

				// The case-insensitive compare accepts the server hash in either hex case. An
				// unreadable file raises IOException and ends in onError without installing.
				if (md5local.compareToIgnoreCase(updateData.getMd5String()) == 0) {
					myCallback.onMD5CheckFinish(true, "更新文件MD5验证成功");
					CommonUtility.install(appContext, fullfilename);
				} else {
					myCallback.onMD5CheckFinish(false, "更新文件MD5验证出错");
					File delFile = new File(fullfilename);
					boolean delRet = delFile.delete();
					if (!delRet) {
						myCallback.onError("更新文件MD5验证错误，删除错误文件时失败");
					}
				}

			} catch (IOException e) {
				myCallback.onError("更新文件验证MD5时读文件出错");
			}

		}

	}

	/**
	 * Async twin of getUpdateInfoSync. It sends the same form fields and maps the reply to the
	 * same codes, but delivers them through myCallback. Unlike the sync path, it checks the SD
	 * card inside the handler, before choosing forced or optional.
	 */
	private void getUpdateInfoAsync(UpgradeCallback callback) {
		myCallback = callback;

		RequestParams params = new RequestParams();
		List<NameValuePair> upgradeparam = new ArrayList<NameValuePair>(
				1);
		String uniqueID = "";
		upgradeparam.add(new BasicNameValuePair("gameid", m_appID.toString()));
		upgradeparam.add(new BasicNameValuePair("versionName", m_versionName));
		upgradeparam.add(new BasicNameValuePair("versionCode", m_versionCode
				.toString()));
		upgradeparam.add(new BasicNameValuePair("channel", m_appChannelID));
		if (m_promoterID != null) {
			upgradeparam
					.add(new BasicNameValuePair("promoter_id", m_promoterID));
		}

		// uniqueId is only sent once a context has been stored by an init call.
		if (appContext != null) {
			uniqueID = CommonUtility.getDeviceId(appContext);
			upgradeparam.add(new BasicNameValuePair("uniqueId", uniqueID));
		}

		// Every request declares platform "0", and the sync path sends the same fields in the same
		// order.
		upgradeparam.add(new BasicNameValuePair("platform", "0"));
		params.addBodyParameter(upgradeparam);

		if (httpUtilGetUpgradeInfo == null) {
			httpUtilGetUpgradeInfo = new HttpUtils();
		}

		String requestLog = "getUpdateInfoASync : "
				+ "url:["
				+ "https://upgrade.example/update/query"
				+ "],"
				+ "gameid["
				+ m_appID
				+ "],"
				+ "versionName["
				+ m_versionName
				+ "],"
				+ "versionCode["
				+ m_versionCode
				+ "],"
				+ "channel["
				+ m_appChannelID
				+ "],"
				+ "uniqueId["
				+ uniqueID
				+ "]";

		getLogger().debug(requestLog);
		asyncHttpHandler = httpUtilGetUpgradeInfo.send(HttpRequest.HttpMethod.POST,
				"https://upgrade.example/update/query", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						getLogger().error("getUpdateInfoASync : return 4:"
								+ "[HttpException Msg:"
								+ error.getExceptionCode() + ","
								+ msg + "]");

						myCallback.onUpgradeInfoResult(
								4, "Http Error:["
										+ "HttpException Msg:"
										+ error.getExceptionCode() + "," + msg
										+ "]");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int clientcode;
						try {
							clientcode = responseInfo.statusCode;
							if (clientcode == HttpStatus.SC_OK) {
								String response = responseInfo.result;
								getLogger().debug("Response:" + response);
								JSONObject jsonObject = new JSONObject(response);
								// A missing rcode, rdesc, data or data field throws JSONException,
								// which the catch below turns into code 5.
								updateData.setRetCode(jsonObject.getInt("rcode"));
								updateData.setRetDesc(jsonObject.getString("rdesc"));

								if (updateData.getRetCode() == 0) {
									JSONObject dataObject = jsonObject
											.getJSONObject("data");
									updateData.setNeedUpdate(dataObject
											.getInt("needUpdate"));
									updateData.setForceUpdate(dataObject
											.getInt("isForce"));
									updateData.setLastVersion(dataObject
											.getString("latestVersion"));
									updateData.setDownloadUrl(dataObject
											.getString("downloadUrl"));
									updateData.setMd5String(dataObject
											.getString("md5"));

									// size is read only when an update exists; with needUpdate 0,
									// fileSize is forced to 0 while the version, URL and MD5 are
									// still stored.
									if (updateData.getNeedUpdate() == 0) {
										updateData.setFileSize(0);
										getLogger().debug("getUpdateInfoASync : return 0:"
												+ "[No Update]");
										myCallback
												.onUpgradeInfoResult(
														0,
														"No Upgrade");
									} else {
										// 存在新版本
										updateData.setFileSize(dataObject
												.getInt("size"));
										// Code 7 takes priority over forced or optional, so a
										// caller never hears about an update it cannot store.
										if (CommonUtility.getSDCardInfo() <= 0) {
											myCallback
													.onUpgradeInfoResult(
															7,
															"SDCard Not Available");
										} else {
											// 是否强制升级
											if (updateData.getForceUpdate() == 0) {
												getLogger().debug("getUpdateInfoASync : return 2:"
														+ "[Not Force Update]");
												myCallback
														.onUpgradeInfoResult(
																2,
																"Optional Upgrade");
											} else {
												getLogger().debug("getUpdateInfoASync : return 1:"
														+ "[Force Update]");
												myCallback
														.onUpgradeInfoResult(
																1,
																"Forced Upgrade");
											}
										}
									}
								} else {
									getLogger().error("getUpdateInfoASync : return 3:"
											+ "[Upgrade Interface return:"
											+ updateData.getRetCode() + "]");

									myCallback
											.onUpgradeInfoResult(
													3,
													"JSON Result code Error:["
															+ updateData
																	.getRetCode()
															+ "]");
								}

							} else {
								getLogger().error("getUpdateInfoASync : return 3:"
										+ "[Http Status Code:" + clientcode
										+ "]");

								myCallback.onUpgradeInfoResult(
										3,
										"Http Status code Error:["
												+ responseInfo.statusCode + "]");
							}
						} catch (JSONException e) {
							getLogger().error("getUpdateInfoASync : return 5:"
									+ "[Error Msg:" + e.getMessage() + "]");

							myCallback.onUpgradeInfoResult(
									5,
									"JSON Format Error:["
											+ responseInfo.result + "]");
						}

					}
				});
	}

	/**
	 * Blocking query. It uses a new DefaultHttpClient per call, so the finally block shuts down
	 * its connection manager to release the socket whichever branch is taken.
	 */
	private int getUpdateInfoSync(int timeout) {
		String SDUPURL = "https://upgrade.example/update/query";
		int clientcode;
		int sdUpgradeRet = 0;

		// The timeout is kept between 2000 and 10000 ms: 0 or -5 becomes 2000, 15000 becomes
		// 10000, and 5000 stays 5000. The same value is used for connecting and for reading.
		if (timeout <= 0) {
			timeout = 2000;
		}
		if (timeout > 10000) {
			timeout = 10000;
		}
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		defaultHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		defaultHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		// A zero connection-manager timeout lets HttpClient wait without limit for a pooled
		// connection; only the connect and read timeouts above bound the call.
		defaultHttpClient.getParams().setParameter("http.connection-manager.timeout",
				0L);

		HttpPost httppost = new HttpPost(SDUPURL);

		try {

			List<BasicNameValuePair> upgradeparam = new ArrayList<BasicNameValuePair>(
					1);
			upgradeparam
					.add(new BasicNameValuePair("gameid", m_appID.toString()));
			upgradeparam.add(new BasicNameValuePair("versionName",
					m_versionName));
			upgradeparam.add(new BasicNameValuePair("versionCode", m_versionCode
					.toString()));
			upgradeparam
					.add(new BasicNameValuePair("channel", m_appChannelID));

			if (m_promoterID != null) {
				upgradeparam.add(new BasicNameValuePair("promoter_id",
						m_promoterID));
			}

			if (appContext != null) {
				String uniqueID = CommonUtility.getDeviceId(appContext);
				upgradeparam.add(new BasicNameValuePair("uniqueId",
						uniqueID));
			}

			upgradeparam.add(new BasicNameValuePair("platform", "0"));

			// Sent as an application/x-www-form-urlencoded POST body.
			httppost.setEntity(new UrlEncodedFormEntity(upgradeparam));

			HttpResponse response;

			response = defaultHttpClient.execute(httppost);
			clientcode = response.getStatusLine().getStatusCode();
			if (clientcode == HttpStatus.SC_OK) {

				String strResult = EntityUtils.toString(response.getEntity());
				getLogger().debug("Response:" + strResult);
				JSONObject jsonObject = new JSONObject(strResult);
				updateData.setRetCode(jsonObject.getInt("rcode"));
				updateData.setRetDesc(jsonObject.getString("rdesc"));

				if (updateData.getRetCode() == 0) {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					updateData.setNeedUpdate(dataObject
							.getInt("needUpdate"));
					updateData.setForceUpdate(dataObject
							.getInt("isForce"));
					updateData.setLastVersion(dataObject
							.getString("latestVersion"));
					updateData.setDownloadUrl(dataObject
							.getString("downloadUrl"));
					updateData.setMd5String(dataObject
							.getString("md5"));

					if (updateData.getNeedUpdate() == 0) {
						updateData.setFileSize(0);
						sdUpgradeRet = 0;
						getLogger().debug("getUpdateInfoSync : return 0:"
								+ "[No Update]");
					} else {
						// 存在新版本
						updateData.setFileSize(dataObject
								.getInt("size"));

						// 是否强制升级
						if (updateData.getForceUpdate() == 0) {
							sdUpgradeRet = 2;
							getLogger().debug("getUpdateInfoSync : return 2:"
									+ "[Not Force Update]");
						} else {
							sdUpgradeRet = 1;
							getLogger().debug("getUpdateInfoSync : return 1:"
									+ "[Force Update]");
						}
					}
				} else {
					sdUpgradeRet = 3;
					getLogger().error("getUpdateInfoSync : return 3:"
							+ "[Upgrade Interface return:"
							+ updateData.getRetCode() + "]");
				}

			} else {
				sdUpgradeRet = 3;
				getLogger().error("getUpdateInfoSync : return 3:" + "[Http Status Code:"
						+ response.getStatusLine().getStatusCode() + "]");
			}
		} catch (IOException e) {
			// Timeouts, DNS failures and unreadable bodies are all IOException here, so they all
			// report 4.
			sdUpgradeRet = 4;
			
			getLogger().error("getUpdateInfoSync : return 4:" + "[Error Msg:"
					+ e.getMessage() + "]");
		} catch (JSONException e) {
			sdUpgradeRet = 5;
			getLogger().error("getUpdateInfoSync : return 5:" + "[Error Msg:"
					+ e.getMessage() + "]");
		} finally {
			defaultHttpClient.getConnectionManager().shutdown();
		}
		return sdUpgradeRet;
	}

	/**
	 * Does nothing unless the status is 0. The dialog cannot be dismissed without its button, and
	 * the button calls startAutoUpdate, which checks the network again and shows this dialog again
	 * while it stays unavailable.
	 */
	private void showNetworkDlg(final Context myContext, int networkStatus) {
		if (networkStatus == 0) {
			new AlertDialog.Builder(myContext)
					.setTitle("网络不可用")
					.setMessage("请设置好网络后按确定按钮！")
					.setCancelable(false)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startAutoUpdate(myContext);
								}

							}).show();
		}
	}

	public int InitUpgrade(Context appContext) {
		// Default timeout of 2000 ms, the same as the lower clamp in getUpdateInfoSync.
		return InitUpgradeSync(appContext, 2000);
	}

	public int InitUpgrade(Context appContext, int timeout) {
		return InitUpgradeSync(appContext, timeout);
	}

	/**
	 * Same package and metadata loading as InitUpgradeSync, but every failure is reported as code
	 * 6 through the callback instead of being returned, and the query itself is handed to
	 * getUpdateInfoAsync.
	 */
	public void InitUpgradeAsync(Context appContext, UpgradeCallback callback) {
		String versionInfo = "SDG Upgrade Version Info:[1.0.12]";
		getLogger().error("InitUpgradeAsync : "
				+ "SDGUPGRADE_VERSION: " + versionInfo);
		resumeFile = 0;
		this.appContext = appContext;
		PackageInfo pi;
		ApplicationInfo appInfo;
		int statusCode = 0;
		/* 读取INFO数据 */
		osVersion = CommonUtility.getAndroidVersion();

		try {
			pi = this.appContext.getPackageManager().getPackageInfo(
					this.appContext.getPackageName(), 0);
			m_versionName = pi.versionName;
			m_versionCode = pi.versionCode;
			appInfo = this.appContext
					.getPackageManager()
					.getApplicationInfo(this.appContext.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			myLog.error("InitUpgradeAsync Error:[PackageInfo NameNotFoundException,"
					+ e.toString() + "]");
			statusCode = 6;
			callback.onUpgradeInfoResult(statusCode,
					"PackageInfo NameNotFoundException");
			return;
		}
		if (appInfo != null) {
			/* 读取应用名称 */
			m_appName = (String) this.appContext.getPackageManager()
					.getApplicationLabel(appInfo);
		} else {
			callback.onUpgradeInfoResult(6,
					"ApplicationInfo not found");
			getLogger().error("InitUpgradeAsync Errot:[ApplicationInfo not found]");
			return;
		}
		if (appInfo.metaData != null) {
			m_appChannelID = appInfo.metaData.getString("APPLICATION_CHANNEL");
			m_appID = appInfo.metaData.getInt("SD_UPDATE_GAMEID");
			m_promoterID = appInfo.metaData
					.getString("APPLICATION_PROMOTERID");
		} else {
			callback.onUpgradeInfoResult(6, "Metainfo not found");
			getLogger().error("InitUpgradeAsync Error:[Metainfo not found]");
			return;
		}

		getLogger().debug("InitUpgradeAsync : appID=" + "[" + m_appID + "]\r\nappName="
				+ "[" + m_appName + "]\r\nappChannelID=" + "[" + m_appChannelID
				+ "]\r\nversionCode=" + "[" + m_versionCode + "]\r\nversionCode="
				+ "[" + m_versionName + "]\r\nPromoterID=" + "[" + m_promoterID
				+ "]\r\napiLevel=" + "[" + osVersion + "]\r\n");

		if (osVersion >= Build.VERSION_CODES.HONEYCOMB) {
			getLogger().debug("Disable setThreadPolicy");
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		getUpdateInfoAsync(callback);
	}

	/**
	 * Test entry point. It skips manifest reading, so it uses whatever app fields earlier calls
	 * left in place, and it sends a GET to the given URL with "&isDebug=1" appended. It returns
	 * the same codes as the sync path.
	 */
	public int InitUpgradeDebug(Context appContext, String url) {
		Toast.makeText(appContext, "Debug Mode,Must not use in Release Mode！！！",
				Toast.LENGTH_LONG).show();
		resumeFile = 0;
		// Starts at 4 so the result is a network error unless a later branch sets it.
		int tmpRetCode = 4;
		this.appContext = appContext;

		/* 读取INFO数据 */
		osVersion = CommonUtility.getAndroidVersion();
		if (osVersion >= Build.VERSION_CODES.HONEYCOMB) {
			getLogger().debug("InitUpgradeDebug,Disable setThreadPolicy");
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// With withDlg true, no network shows the retry dialog, whose button leads into
		// startAutoUpdate; the request below is still attempted.
		checkNetworkStatus(appContext, true);

		int clientcode;
		int sdUpgradeRet = 0;

		String SDUPURL = (url + "&isDebug=1");

		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		defaultHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				2000);
		defaultHttpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
		defaultHttpClient.getParams().setParameter("http.connection-manager.timeout",
				0L);

		HttpGet httpGet = new HttpGet(SDUPURL);

		try {
			HttpResponse response;

			response = defaultHttpClient.execute(httpGet);
			clientcode = response.getStatusLine().getStatusCode();
			if (clientcode == HttpStatus.SC_OK) {

				String strResult = EntityUtils.toString(response.getEntity());
				getLogger().debug("Debug Response:" + strResult);
				JSONObject jsonObject = new JSONObject(strResult);
				updateData.setRetCode(jsonObject.getInt("rcode"));
				updateData.setRetDesc(jsonObject.getString("rdesc"));
				if (updateData.getRetCode() == 0) {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					updateData.setNeedUpdate(dataObject
							.getInt("needUpdate"));
					updateData.setForceUpdate(dataObject
							.getInt("isForce"));
					updateData.setLastVersion(dataObject
							.getString("latestVersion"));
					updateData.setDownloadUrl(dataObject
							.getString("downloadUrl"));
					updateData.setMd5String(dataObject
							.getString("md5"));

					if (updateData.getNeedUpdate() == 0) {
						updateData.setFileSize(0);
						tmpRetCode = 0;
						getLogger().debug("InitUpgradeDebug,No Update!");
					} else {
						// 存在新版本
						updateData.setFileSize(dataObject
								.getInt("size"));
						

						// 是否强制升级
						if (updateData.getForceUpdate() == 0) {
							sdUpgradeRet = 2;
							getLogger().debug("InitUpgradeDebug,Optional Update!");
						} else {
							sdUpgradeRet = 1;
							getLogger().debug("InitUpgradeDebug,Force Update!");
						}
						// Same mapping as InitUpgradeSync: 1 or 2 becomes 7 when getSDCardInfo is
						// not positive.
						tmpRetCode = sdUpgradeRet;
						if (tmpRetCode == 1
								|| tmpRetCode == 2) {
							if (CommonUtility.getSDCardInfo() <= 0) {
								tmpRetCode = 7;
								getLogger().debug("InitUpgradeDebug,SDCard Not Available!");
							}
						}

					}

				} else {
					tmpRetCode = 3;
					getLogger().error("InitUpgradeDebug,retCode Error["
							+ updateData.getRetCode() + "]");
				}

			} else {
				tmpRetCode = 3;
				getLogger().error("InitUpgradeDebug,Http Error["
						+ response.getStatusLine().getStatusCode() + "]");
			}
		} catch (IOException e) {
			tmpRetCode = 4;
			e.printStackTrace();
			getLogger().error("InitUpgradeDebug,IOException[" + e.getMessage() + "]");
		} catch (JSONException e) {
			tmpRetCode = 5;
			e.printStackTrace();
			getLogger().error("InitUpgradeDebug,JSONException[" + e.getMessage() + "]");
		} finally {
			defaultHttpClient.getConnectionManager().shutdown();
		}
		return tmpRetCode;
	}

	/**
	 * Stores the availability result in myNetworkStates and returns it, optionally showing the
	 * retry dialog when it is 0.
	 */
	public int checkNetworkStatus(Context myContext, boolean withDlg) {
		myNetworkStates = CommonUtility.isNetworkAvailable(myContext);
		if (myNetworkStates == 0 && true == withDlg) {
			showNetworkDlg(myContext, myNetworkStates);
		}
		return myNetworkStates;
	}

	public String getAppChannelID() {
		return m_appChannelID;
	}

	public Integer getAppID() {
		return m_appID;
	}

	public String getAppName() {
		return m_appName;
	}

	/**
	 * The logger is created on first use and cached in myLog.
	 */
	public Logger getLogger() {
		if (null == myLog) {
			myLog = Logger.getLogger(UpgradeUtility.class);
		}
		return myLog;
	}

	public UpgradeData getUpdateRet() {
		return updateData;
	}

	public Integer getVersionCode() {
		return m_versionCode;
	}

	public String getVersionName() {
		return m_versionName;
	}

	/**
	 * Entry point for the self-driven flow: no network shows the retry dialog, otherwise
	 * AutoUpdateOp starts the async query with the current status.
	 */
	public void startAutoUpdate(Context myContext) {

		appContext = myContext;
		myNetworkStates = CommonUtility.isNetworkAvailable(myContext);

		if (myNetworkStates == 0) {
			showNetworkDlg(appContext, myNetworkStates);
		} else {
			AutoUpdateOp(appContext, myNetworkStates);
		}

	}

	/**
	 * Needs a prior successful query, because the file name, size, URL and MD5 all come from
	 * updateData.
	 */
	public void startUpdate(UpgradeCallback callback) {
		myCallback = callback;

		String baseDir = CommonUtility.getStoreageDir();
		String apkname = m_appName + updateData.getLastVersion() + ".apk";
		String fullfilename = baseDir + apkname;
		resumeFile = CommonUtility.checkFileExits(fullfilename,
				updateData.getFileSize());

		// Free space must exceed the bytes still missing. Example: fileSize 10,000,000 with a
		// 4,000,000-byte partial file and resumeFile 1 needs more than 6,000,000; with resumeFile
		// 0 it needs more than 10,000,000.
		if (CommonUtility.getSDCardInfo() > (updateData.getFileSize() - (resumeFile == 0 ? 0 : new File(fullfilename).length()))) {
			if (httpUtils == null) {
				httpUtils = new HttpUtils();
			}
			if (resumeFile == 2) {
				checkAndInstall(false);
			} else {

				httpHandler = httpUtils.download(updateData.getDownloadUrl(),
						fullfilename, true, new RequestCallBack<File>() {
							@Override
							public void onStart() {
								myCallback.onDownloadStart();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								// The progress report casts both long counts to int for the
								// callback.
								updateData.setDownloadSize(current);
								myCallback.onDownloadChange(
										(int) (updateData.getDownloadSize()),
										(int) (updateData.getFileSize()));
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								myCallback.onDownloadFinish(false, "下载出错");
							}

							public void onStopped() {
								myCallback.onDownloadCancel();
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								myCallback.onDownloadFinish(true, "下载成功完成");
								// resumeFile is read when the download ends, not when it began; 0
								// and 1 both go on to MD5 verification and install.
								if (resumeFile == 1) {
									checkAndInstall(false);
								} else if (resumeFile == 0) {
									checkAndInstall(false);
								} else {
									return;
								}
							}
						});
			}
		} else {
			myCallback.onDownloadFinish(false, "SD卡剩余空间不够");
		}

	}

	/**
	 * Cancels the download and the async query if they exist. It then drops both HttpUtils so
	 * later calls build new ones; fields such as updateData and myCallback are left as they are.
	 */
	public void stopUpdate() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		if (asyncHttpHandler != null) {
			asyncHttpHandler.cancel();
		}
		if (httpUtils != null) {
			httpUtils = null;
		}
		if (httpUtilGetUpgradeInfo != null) {
			httpUtilGetUpgradeInfo = null;
		}
	}
}
