/*
 * Abstract base for the SDK facade. getInstance reflectively creates the concrete subclass and
 * caches it as a singleton. Most public API methods log their arguments, hop onto the UI thread
 * with Activity.runOnUiThread and hand off to a protected *UI hook; many of those hooks are
 * abstract. Results come back through doCallback, which reports the code to GAPMReport, replaces
 * the message through ErrorCodeUtil and runs the caller's callback on the UI thread; logReport
 * then forwards qualifying codes to LogReport. Two pieces of instance state link the calls:
 * logoutTime ties logout to the next login, and isFromLogout, set by subclasses, selects the
 * branch in getAgreementStatus.
 */
package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.api.impl.network.GLPostRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.callback.ConfigurationCallback;
import com.galmera.gameplus.callback.GetAgreementCallback;
import com.galmera.gameplus.callback.GetTicketCallback;
import com.galmera.gameplus.config.Config;
import com.google.gson.Gson;
import com.galmera.gameplus.impl.AgreementUtilNew;
import com.galmera.gameplus.impl.bean.AgreementDetail;
import com.galmera.gameplus.impl.bean.GetAgreementVersionAContent;
import com.galmera.gameplus.log.GAPMReport;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.log.LogReport;
import com.galmera.gameplus.utils.AlertAndToastUtil;
import com.galmera.gameplus.utils.DESUtil;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.ErrorCodeUtil;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GHomeApiBase implements IGHomeApi{

	/**
	 * Cached singleton, written only by getInstance; it stays null until a reflective creation
	 * succeeds.
	 */
	private static GHomeApiBase instance;
	/**
	 * Once instance is set, every later call returns that same object without touching reflection
	 * again.
	 */
	public static GHomeApiBase getInstance() {
		if (instance == null) {
			try {
				// The concrete subclass is found by name through reflection, so
				// com.velrizo.sdk.GHome must exist and have a public no-arg constructor. On any
				// failure the exception is printed, null is returned, and the next call tries
				// again.
				Class<?> clazz = Class.forName("com.velrizo.sdk.GHome");
				if (clazz != null) {
					// A class that is not a GHomeApiBase subclass throws ClassCastException here,
					// which the catch below also absorbs.
					instance = (GHomeApiBase) clazz.newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Built from Config.DOMAIN on each call, so a DOMAIN value changed after startup is picked up
	 * by the next role report.
	 */
	private static final String getReportUrl() {
		return Config.DOMAIN + "/v1/account/reportRole";
	}	

	/**
	 * Starts at construction time and is overwritten by each logout, so login measures the gap
	 * from whichever came last.
	 */
	private long logoutTime = System.currentTimeMillis();
	
	@Override
	public void setGameEngine(String gameEngine) {
		LogDebugger.println("GHomeApiBase.setGameEngine() -> gameEngine=" + gameEngine);
		GamePlus.setGameEngine(gameEngine);
		LogDebugger.println("GHomeApiBase.setGameEngine() -> end");
	}

	@Override
	public void setReleaseEnvironment(boolean release) {
		LogDebugger.println("GHomeApiBase.setReleaseEnvironment() -> release=" + release);
		GamePlus.setReleaseEnvironment(release);
		LogDebugger.println("GHomeApiBase.setReleaseEnvironment() -> end");
	}

	@Override
	public void initialize(final Activity activity, final String gameId, final Callback callback) {
		LogDebugger.println("GHomeApiBase.initialize() ->  activity=" + activity + " gameId=" + gameId + " callback=" + callback);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initializeUI(activity, gameId, callback);
			}
		});
	}

	@Override
	public void login(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeApiBase.login() ->  activity=" + activity + " callback=" + callback);
		// Example: logout at t=1000 ms and login at t=1050 ms give a gap of 50, which is under
		// 100, so the calling thread sleeps 100 ms before posting loginUI.
		long curClickTime = System.currentTimeMillis();
		if(curClickTime - logoutTime < 100){
			LogDebugger.println("GHomeApiBase.login() ->  curClickTime=" + curClickTime + " logoutTime=" + logoutTime);	
			try {
				// The sleep blocks whichever thread called login; an interrupt only prints the
				// trace and the login still proceeds.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The login-start event is reported on the UI thread right before loginUI, so it
				// is recorded even if loginUI fails later.
				GAPMReport.report(GAPMReport.LOGIN_START_LOGIN);
				loginUI(activity, callback);
			}
		});
	}

	@Override
	public void logout(final Activity activity, final Callback callback) {
		// Recorded before the UI work is posted, so a login issued immediately afterwards sees the
		// fresh timestamp even if logoutUI has not run yet.
		logoutTime = System.currentTimeMillis();
		LogDebugger.println("GHomeApiBase.logout() ->  activity=" + activity + " callback=" + callback);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logoutUI(activity, callback);
			}
		});
	}
	
	@Override
	public void loginArea(final Activity activity, final String areaId) {
		LogDebugger.println("GHomeApiBase.loginArea() ->  activity=" + activity + " areaId=" + areaId);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginAreaUI(activity, areaId);
			}
		});
	}
	
	/**
	 * Single-argument variant: passes only the area to GamePlus and, unlike the group variant,
	 * does not update GAPMReport's area.
	 */
	protected void loginAreaUI(final Activity activity, final String areaId) {
		LogDebugger.println("GHomeApiBase.loginAreaUI() -> areaId=" + areaId);
		GamePlus.my_setGameArea(activity, areaId);
		LogDebugger.println("GHomeApiBase.loginAreaUI() -> end");
	}

	@Override
	public void loginArea(final Activity activity, final String areaId, final String groupId) {
		LogDebugger.println("GHomeApiBase.loginArea() ->  activity=" + activity + " areaId=" + areaId + " groupId=" + groupId);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginAreaUI(activity, areaId, groupId);
			}
		});
	}
	
	protected void loginAreaUI(final Activity activity, final String areaId, final String groupId) {
		LogDebugger.println("GHomeApiBase.loginAreaUI() -> areaId=" + areaId + " groupId=" + groupId);
		GamePlus.my_setGameArea(activity, areaId, groupId);
		// Keeps GAPMReport's area and group in step with the area just set, so later reports carry
		// them.
		GAPMReport.setArea(areaId, groupId);
		LogDebugger.println("GHomeApiBase.loginAreaUI() -> end");
	}

	@Override
	public void switchAccount(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeApiBase.switchAccount() ->  activity=" + activity + " callback=" + callback);
		// With no activity there is no UI thread to post to, so the failure code goes to the
		// callback synchronously on the caller's thread with an empty map.
		if (activity == null) {
			if (callback != null) callback.callback(Integer.parseInt("-10869612"), ErrorCodeUtil.getMessageByErrorCode("-10869612", ""), new HashMap<String, String>());
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switchAccountUI(activity, callback);
			}
		});
	}

	@Override
	public void switchAccount(final Activity activity, final Callback agreementCallback, final Callback apiCallback) {
		LogDebugger.println("GHomeApiBase.switchAccount() ->  activity=" + activity + " agreementCallback=" + agreementCallback + ", apiCallback: " + apiCallback);
		// Only apiCallback hears about the missing activity; agreementCallback is not invoked on
		// this path.
		if (activity == null) {
			if (apiCallback != null) apiCallback.callback(Integer.parseInt("-10869612"), ErrorCodeUtil.getMessageByErrorCode("-10869612", ""), new HashMap<String, String>());
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switchAccountUI(activity, agreementCallback, apiCallback);
			}
		});
	}

	@Override
	public void getTicket(final Activity activity, final String appId, final String areaId, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getTicket() ->  activity=" + activity + " appId=" + appId + " areaId=" + areaId + " callback=" + callback);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getTicketUI(activity, appId, areaId, callback);
			}
		});
	}

	protected void getTicketUI(final Activity activity, final String appId, final String areaId, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getTicketUI() ->appId=" + appId + " areaId=" + areaId);
		// The ticket result is forwarded through the logging doCallback with log type 5 and msg as
		// the purpose, so a non-positive code other than the excluded ones is also sent to
		// LogReport.
		GamePlus.my_getTicket(activity, appId, areaId, new GetTicketCallback() {
			@Override
			public void callback(int code, String msg, Map<String, String> data) {
				doCallback(activity, callback, 5, msg, "", code, msg, data);
				LogDebugger.println("GHomeApiBase.getTicketUI() -> end");
			}
		});
	}

	/**
	 * Only logs; this implementation never invokes the callback.
	 */
	@Override
	public void doPrivacyAgreement(final Activity activity, final String appId, final Callback callback) {
		LogDebugger.println("GHomeApiBase.doPrivacyAgreement() ->  activity=" + activity + " appId=" + appId + " callback=" + callback);
	}

	/**
	 * Abstract hooks that the public wrappers above call on the UI thread; implementations receive
	 * the caller's callback unchanged.
	 */
	protected abstract void initializeUI(Activity activity, String gameId, Callback callback);
	protected abstract void loginUI(Activity activity, Callback callback);
	protected abstract void logoutUI(Activity activity, Callback callback);
	protected abstract void switchAccountUI(Activity activity, Callback callback);
	protected abstract void switchAccountUI(Activity activity, Callback agreementCallback, Callback apiCallback);

	@Override
	public void kickOff(Activity activity) {
		LogDebugger.println("GHomeApiBase.kickOff()");
	}

	@Override
	public void onAttachedToWindow() {
		LogDebugger.println("GHomeApiBase.onAttachedToWindow()");
	}

	/**
	 * Each of pause, resume, stop, start, restart, create and destroy forwards to its on*
	 * counterpart, so an override of the on* method covers both entry points.
	 */
	@Override
	public void pause(Activity activity) {
		LogDebugger.println("GHomeApiBase.pause()");
		onPause(activity);
	}
	@Override
	public void onPause(Activity activity) {
		LogDebugger.println("GHomeApiBase.onPause()");
	}
	@Override
	public void resume(Activity activity) {
		LogDebugger.println("GHomeApiBase.resume()");
		onResume(activity);
	}
	@Override
	public void onResume(Activity activity) {
		LogDebugger.println("GHomeApiBase.onResume()");
	}
	@Override
	public void stop(Activity activity) {
		LogDebugger.println("GHomeApiBase.stop()");
		onStop(activity);
	}
	@Override
	public void onStop(Activity activity) {
		LogDebugger.println("GHomeApiBase.onStop()");
	}
	@Override
	public void start(Activity activity) {
		LogDebugger.println("GHomeApiBase.start()");
		onStart(activity);
	}
	@Override
	public void onStart(Activity activity) {
		LogDebugger.println("GHomeApiBase.onStart()");
	}
	@Override
	public void restart(Activity activity) {
		LogDebugger.println("GHomeApiBase.restart()");
		onRestart(activity);
	}
	@Override
	public void onRestart(Activity activity) {
		LogDebugger.println("GHomeApiBase.onRestart()");
	}
	@Override
	public void create(Activity activity) {
		LogDebugger.println("GHomeApiBase.create()");
		onCreate(activity);
	}
	@Override
	public void onCreate(Activity activity) {
		LogDebugger.println("GHomeApiBase.onCreate()");
	}
	@Override
	public void destroy(Activity activity) {
		LogDebugger.println("GHomeApiBase.destroy()");
		onDestroy(activity);
	}
	@Override
	public void onDestroy(Activity activity) {
		LogDebugger.println("GHomeApiBase.onDestroy()");
	}
	@Override
	public void onNewIntent(Intent intent) {
		LogDebugger.println("GHomeApiBase.onNewIntent(intent)");
		// Forwards with a null activity, so any override of the two-argument form must accept
		// activity == null.
		onNewIntent(null, intent);
	}
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		LogDebugger.println("GHomeApiBase.onNewIntent(activity, intent)");
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent resultData) {
		LogDebugger.println("GHomeApiBase.onActivityResult()");
	}
	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		LogDebugger.println("GHomeApiBase.onRequestPermissionsResult()");
	}
	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		LogDebugger.println("GHomeApiBase.onSaveInstanceState()");
	}
	@Override
	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		LogDebugger.println("GHomeApiBase.onRestoreInstanceState()");
	}
	@Override
	public void onBackPressed(Activity activity) {
		LogDebugger.println("GHomeApiBase.onBackPressed()");
	}
	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		LogDebugger.println("GHomeApiBase.onWindowFocusChanged()");
	}
	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		LogDebugger.println("GHomeApiBase.onConfigurationChanged()");
	}
	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		LogDebugger.println("GHomeApiBase.onKeyDown()");
		return false;
	}
	@Override
	public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
		LogDebugger.println("GHomeApiBase.onKeyUp()");
		return false;
	}

	@Override
	public void showFloatIcon(final Activity activity, final boolean isShow, final int direction) {
		LogDebugger.println("GHomeApiBase.showFloatIcon() ->  activity=" + activity + " show=" + isShow + " position=" + direction);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showFloatIconUI(activity, isShow, direction);
			}
		});
	}

	/**
	 * Base version only logs; the float icon is not shown or hidden here.
	 */
	protected void showFloatIconUI(final Activity activity, final boolean isShow, final int direction) {
		LogDebugger.println("GHomeApiBase.showFloatIconUI() ->show=" + isShow + " position=" + direction);
	}

	/**
	 * Empty body: the callback is never called.
	 */
	@Override
	public void scanQRCode(final Activity activity, final String appId, final Callback callback) {}

	@Override
	public void getAreaConfig(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getAreaConfig() ->  activity=" + activity + " callback=" + callback);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getAreaConfigUI(activity, callback);
			}
		});
	}

	/**
	 * The raw configuration string is wrapped under the single key "data"; log type 6 tags the
	 * area request for logReport.
	 */
	protected void getAreaConfigUI(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getAreaConfigUI()");
		// The GamePlus callback may arrive on any thread; doCallback moves delivery to the UI
		// thread whenever activity is non-null.
		GamePlus.my_getAreaConfiguration(new ConfigurationCallback() {
			@Override
			public void callback(int code, String msg, String conts) {
				Map<String, String> data = new HashMap<String, String>();
				data.put("data", conts);
				doCallback(activity, callback, 6, msg, "", code, msg, data);
			}
		});
	}

	@Override
	public void getProductConfig(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getProductConfig() ->  activity=" + activity + " callback=" + callback);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getProductConfigUI(activity, callback);
			}
		});
	}

	/**
	 * Same shape as getAreaConfigUI, with log type 7 marking the product request.
	 */
	protected void getProductConfigUI(final Activity activity, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getProductConfigUI()");
		GamePlus.my_getProductConfiguration(new ConfigurationCallback() {
			@Override
			public void callback(int code, String msg, String conts) {
				Map<String, String> data = new HashMap<String, String>();
				data.put("data", conts);
				doCallback(activity, callback, 7, msg, "", code, msg, data);
			}
		});
	}

	@Override
	public void changeThirdBindPhone(final Activity activity, final String appId, final Callback callback) {
		LogDebugger.println("GHomeApiBase.changeThirdBindPhone() -> activity=" + activity + ", appId=" + appId + ", callback=" + callback);
	}

	@Override
	public void pay(final Activity activity, final String orderId, final String areaId, final String productId, final String extendJsonString, final Callback callback) {
		LogDebugger.println("GHomeApiBase.pay() -> activity=" + activity + " orderId=" + orderId + " areaId=" + areaId + " productId=" + productId + " extend=" + extendJsonString + " callback=" + callback);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Order info is set before the start-order event so that the event carries this
				// order; this overload passes an empty group id.
				GAPMReport.setOrderInfo("", areaId, orderId);
				GAPMReport.report(GAPMReport.CHARING_START_ORDER);
				payUI(activity, orderId, areaId, productId, extendJsonString, callback);
			}
		});
	}

	@Override
	public void pay(final Activity activity, final String groupId, final String orderId, final String areaId, final String productId, final String extendJsonString, final Callback callback) {
		LogDebugger.println("GHomeApiBase.pay() -> activity=" + activity + " groupId=" + groupId + " orderId=" + orderId + " areaId=" + areaId + " productId=" + productId + " extend=" + extendJsonString + " callback=" + callback);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Group variant: same sequence, but the caller's groupId is recorded with the
				// order.
				GAPMReport.setOrderInfo(groupId, areaId, orderId);
				GAPMReport.report(GAPMReport.CHARING_START_ORDER);
				payUI(activity, groupId, orderId, areaId, productId, extendJsonString, callback);
			}
		});
	}



	protected abstract void payUI(final Activity activity, final String orderId, final String areaId, final String productId, final String extendJsonString, final Callback callback);
	protected abstract void payUI(final Activity activity, final String groupId, final String orderId, final String areaId, final String productId, final String extendJsonString, final Callback callback);

	@Override
	public void doExtend(final Activity activity, final int doExtendRequestCommand, final Map<String, String> doExtendRequestParams, final Callback callback) {
		LogDebugger.println("GHomeApiBase.doExtend() -> activity=" + activity + " command=" + doExtendRequestCommand + " params=" + doExtendRequestParams + " callback=" + callback);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doExtendUI(activity, doExtendRequestCommand, doExtendRequestParams, callback);
			}
		});
	}

	/**
	 * Sends a role report asynchronously. The signature covers the raw values in the fixed key
	 * order areaId, from, level, roleName. The body uses URL-encoded values in a different order
	 * and is then 3DES-encrypted with the same Config.RANDOM_KEY.
	 */
	protected void reportRole(String from,String areaId, String level, String roleName){
		try {
			// Example: from "1", areaId "s1", level "10", roleName "A" give
			// "areaId=s1&from=1&level=10&roleName=A" as the signed text.
			String signTxt = "areaId="+areaId+"&from="+from+"&level="+level+"&roleName="+roleName;
			String sign = SignUtil.sign(Config.RANDOM_KEY, signTxt);

			String bodyTxt = "roleName="+EncoderUtil.encode(roleName)+"&level="+EncoderUtil.encode(level)+"&from="+EncoderUtil.encode(from)+"&areaId="+EncoderUtil.encode(areaId);
			// 加密参数
			bodyTxt = DESUtil.des3encrypt(bodyTxt, Config.RANDOM_KEY);

			GLPostRequest req = new GLPostRequest(GHomeApiBase.getReportUrl(), bodyTxt, sign) {
				@Override
				protected void onSuccess(Map<?, ?> data) {
					LogDebugger.println("角色信息上报成功");
				}

				// Failures are only logged, and only when the error map has entries; nothing
				// reaches the game's callback.
				@Override
				protected void onFailure(Map<?, ?> error) {
					if (error != null && error.size() > 0) {
						LogDebugger.println("角色信息上报失败：" + error.get("message").toString());
					}
				}
			};
			// Fire-and-forget: reportRole returns before the request completes, and any exception
			// raised while building it is only printed.
			GLRequestExecutor.doAsync(req);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Handles only EXTEND_COMMAND_SUBMIT_EXTEND_DATA. Every other command receives the -10869613
	 * code. The returned map always echoes the command number as a string. On the successful
	 * submit path the method returns without calling the callback, so only failures reach it.
	 */
	protected void doExtendUI(Activity activity, int doExtendRequestCommand, Map<String, String> doExtendRequestParams, Callback callback){
		LogDebugger.println("GHomeApiBase.doExtendUI() ->command=" + doExtendRequestCommand + " params=" + doExtendRequestParams + " callback=" + callback);
		Map<String, String> data = new HashMap<String, String>();
		data.put("doExtendRequestCommand", String.valueOf(doExtendRequestCommand));
		// 1003: enter game / role info submission
		if (doExtendRequestCommand == EXTEND_COMMAND_SUBMIT_EXTEND_DATA) {
			// A null params map is reported at once with the -10869612 code and the message from
			// Constants.getErrorMsg.
			if (doExtendRequestParams == null) {
				doCallback(activity, callback, Integer.parseInt("-10869612"), Constants.getErrorMsg(Integer.parseInt("-10869612")), data);
				return;
			}
			try {
				String areaId = "", roleLevel = "", roleName = "";
				// params must hold a JSON string under "data"; a missing or malformed value throws
				// into the catch below. Absent JSON keys fall back to "".
				String extendInfo = doExtendRequestParams.get("data");
				JSONObject extend = new JSONObject(extendInfo);
				areaId = extend.optString("zoneId", "");
				roleLevel = extend.optString("roleLevel", "");
				roleName = extend.optString("roleName", "");

				// The area and role name go to GAPMReport before the role report, so later events
				// carry the player's zone and name.
				GAPMReport.setAreaid(areaId);			//上报玩家区服
				GAPMReport.setRolename(roleName);		//上报玩家角色名

				if(doExtendRequestCommand == EXTEND_COMMAND_SUBMIT_EXTEND_DATA){
					// submitType defaults to "levelUp". Only "createRole" maps to from "1"; any
					// other value, including the default, sends from "2".
					String submitType = extend.optString("submitType", "levelUp");
					if("createRole".equals(submitType)){
						reportRole("1", areaId, roleLevel, roleName);
					}else{
						reportRole("2", areaId, roleLevel, roleName);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The error message embeds the exception text, so the caller sees why parsing
				// failed.
				doCallback(activity, callback, Integer.parseInt("-10869612"), "ENTER_GAEM 获取\"data\"失败: " + e.toString(), data);
				return;
			}
		} else {
			doCallback(activity, callback, Integer.parseInt("-10869613"), Constants.getErrorMsg(Integer.parseInt("-10869613")), data);
		}
	}

	/**
	 * Unlike doCallback, this path shows a message to the user and does not call
	 * GAPMReport.report. The toast is shown on the calling thread before the callback is
	 * scheduled.
	 */
	protected static void doToastAndCallback(Activity activity, Callback callback, int code, String msg, Map<String, String> data) {
		LogDebugger.println("GHomeApiBase.doToastAndCallback() -> code=" + code + " msg=" + msg + " data=" + data);
		final int code_ = code;
		// The text the callback receives comes from ErrorCodeUtil for this code, given the
		// original msg, so callers may not see msg verbatim.
		final String newMessage = ErrorCodeUtil.getMessageByErrorCode(String.valueOf(code), msg);
		final Callback callback_ = callback;
		final Map<String, String> data_ = data;
		if (activity != null) {
			AlertAndToastUtil.showMessage(activity, newMessage, ErrorCodeUtil.getTypeByErrorCode(String.valueOf(code)));
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (callback_ != null) {
						callback_.callback(code_, newMessage, data_);
					}
				}
			});
		} else {
			if (callback_ != null) {
				callback_.callback(code_, newMessage, data_);
			}
		}
	}

	/**
	 * Toast-and-callback first, then the same LogReport filtering as the logging doCallback.
	 */
	public static void doToastAndCallback(Activity activity, Callback callback, int logType, String purpose, String success, int code, String msg, Map<String, String> data) {
		doToastAndCallback(activity, callback, code, msg, data);
		logReport(activity, logType, code, purpose, success);
	}

	/**
	 * Logging variant: reports the code, delivers the callback, then lets logReport decide whether
	 * to send a log. purpose and success are used only for that log.
	 */
	public static void doCallback(Activity activity, Callback callback, int logType, String purpose, String success, int code, String msg, Map<String, String> data) {
		//统一异常码分类,并上报异常码
		GAPMReport.report(code);
		doCallback(activity, callback, code, msg, data);
		logReport(activity, logType, code, purpose, success);
	}

	/**
	 * Sends only codes <= 0 that are neither -100 nor Constants.ERROR_PAY_CANCEL. For example, -5
	 * is logged, 0 is logged, -100 is skipped, and 1 is skipped.
	 */
	public static void logReport(Activity activity, int logType, int code, String purpose, String success) {
		if(code != -100
				&& code != Constants.ERROR_PAY_CANCEL
				&& code <= 0){
			LogReport.logReport(activity, logType, code, purpose, success);
		}
	}

	/**
	 * Core delivery path that every result in this class ends at. A null callback is tolerated and
	 * simply skipped after reporting.
	 */
	public static void doCallback(Activity activity, Callback callback, int code, String msg, Map<String, String> data) {
		LogDebugger.println("GHomeApiBase.doCallback() -> activity=" + activity + " callback=" + callback + "code=" + code + " msg=" + msg + " data=" + data);
		//统一异常码分类,并上报异常码
		GAPMReport.report(code);
		final int code_ = code;
		final String newMessage = ErrorCodeUtil.getMessageByErrorCode(String.valueOf(code), msg);
		final Callback callback_ = callback;
		final Map<String, String> data_ = data;
		if (activity != null) {
			// runOnUiThread runs the callback immediately when already on the UI thread, otherwise
			// posts it; either way the callback runs on the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (callback_ != null) {
						callback_.callback(code_, newMessage, data_);
					}
				}
			});
		} else {
			// A null activity means the callback runs on whatever thread delivered the result.
			if (callback_ != null) {
				callback_.callback(code_, newMessage, data_);
			}
		}
	}

	@Override
	public String getGHomeDeviceId(Activity activity) {
		LogDebugger.println("GHomeApiBase.getGHomeDeviceId() -> activity=" + activity);
		// The identifier comes from IMEIUtil.getDeviceIdAndroidId and is written to the debug log
		// as well as returned.
		String ghomeDeviceId = IMEIUtil.getDeviceIdAndroidId(activity);
		LogDebugger.println("ghomeDeviceId: " + ghomeDeviceId);
		return ghomeDeviceId;
	}

	@Override
	public String getApplicationSuperChannel() {
		LogDebugger.println("GHomeApiBase.getApplicationSuperChannel()");
		String applicationSuperChannel = ManifestUtil.getApplicationSuperChannel();
		LogDebugger.println("applicationSuperChannel: " + applicationSuperChannel);
		return applicationSuperChannel;
	}

	@Override
	public String getApplicationSuperChannel(Context context) {
		LogDebugger.println("GHomeApiBase.getApplicationSuperChannel() -> context=" + context);
		String applicationSuperChannel = ManifestUtil.getApplicationSuperChannel(context);
		LogDebugger.println("applicationSuperChannel: " + applicationSuperChannel);
		return applicationSuperChannel;
	}

	@Override
	public String getApplicationChannel() {
		LogDebugger.println("GHomeApiBase.getApplicationChannel()");
		String applicationChannel = ManifestUtil.getApplicationChannel();
		LogDebugger.println("applicationChannel: " + applicationChannel);
		return applicationChannel;
	}

	@Override
	public String getApplicationChannel(Context context) {
		LogDebugger.println("GHomeApiBase.getApplicationChannel() -> context=" + context);
		String applicationChannel = ManifestUtil.getApplicationChannel(context);
		LogDebugger.println("applicationChannel: " + applicationChannel);
		return applicationChannel;
	}

	/**
	 * Abstract hook for subclasses; nothing in this class calls it.
	 */
	protected abstract void beforeLoginAgree(Activity activity, Callback loginCallback);

	@Override
	public void onUserAgreement(Activity activity, boolean privacyCheck, boolean enterAppAgreeId) {
		LogDebugger.println("GHomeApiBase.onUserAgreement()");
	}

	@Override
	public void getAgreementContent(final Activity activity, String appId, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getAgreementContent() ->activity=" + activity + " callback=" + callback);
		String AgreementScene = "agreement_content";
		String versionLocal = "0";
		GamePlus.getAgreementContentNew(activity, appId, AgreementScene, versionLocal, new GetAgreementCallback() {
			@Override
			public void callback(int code, String msg, Map<String, String> data) {
				Map<String, String> mData = new HashMap<String, String>();
				LogDebugger.println("GHomeApiBase.getAgreementContent() -> callback -> code: " + code + ", map: " + data);
				// A non-zero code skips parsing, so the callback gets the server's code and msg
				// with an empty map.
				if (code == 0) {
					try {
						String dataStr = data.get("data");
						JSONObject object = new JSONObject(dataStr);
						String content_version = (String) object.get("version");
						Gson gson = new Gson();
						GetAgreementVersionAContent agreementVersionAContent = gson.fromJson(dataStr, GetAgreementVersionAContent.class);
						String gh_agreement_content = null;
						String gh_privacy_content = null;
						for (AgreementDetail agreementContent : agreementVersionAContent.agreements) {
							if (agreementContent != null){
								if (agreementContent.type == 1){
									gh_agreement_content = agreementContent.content;
								} else if (agreementContent.type == 2){
									gh_privacy_content = agreementContent.content;
								}
							}
						}
						mData.put("servicerAgreement", gh_agreement_content);
						mData.put("privacyPolicy", gh_privacy_content);
						mData.put("version", agreementVersionAContent.version+"");
					} catch (JSONException e) {
						LogDebugger.println(Log.getStackTraceString(e));
					}
				}
				doCallback(activity, callback, code, msg, mData);
			}
		});
	}

	@Override
	public void getAgreement(final Activity activity, String appId, final Callback callback) {
		LogDebugger.println("GHomeApiBase.getAgreement() ->activity=" + activity + " callback=" + callback);
		String AgreementScene = "agreement_url";
		String versionLocal = "0";
		GamePlus.getAgreementContentNew(activity, appId, AgreementScene, versionLocal, new GetAgreementCallback() {
			@Override
			public void callback(int code, String msg, Map<String, String> data) {
				Map<String, String> mData = new HashMap<String, String>();
				if (code == 0) {
					String dataStr = data.get("data");
					try {
						Gson gson = new Gson();
						GetAgreementVersionAContent agreementVersionAContent = gson.fromJson(dataStr, GetAgreementVersionAContent.class);
						String gh_agreement_url = null;
						String gh_privacy_url = null;
						for (AgreementDetail agreementUrl : agreementVersionAContent.agreements) {
							if (agreementUrl != null){
								if (agreementUrl.type == 1){
									gh_agreement_url = agreementUrl.url;
								} else if (agreementUrl.type == 2){
									gh_privacy_url = agreementUrl.url;
								}
							}
						}
						mData.put("serviceAgreementUrl", gh_agreement_url);
						mData.put("privacyPolicyUrl", gh_privacy_url);
						mData.put("version", agreementVersionAContent.version+"");
					} catch (Exception e) {
						LogDebugger.println(Log.getStackTraceString(e));
					}
				}
				doCallback(activity, callback, code, msg, mData);
			}
		});
	}

	/**
	 * 隐私协议弹框状态检查
	 * @param activity
	 * @param scenario  true:开启权限后调用查询,false: 启动后调用查询
	 * @param callback
	 */
	@Override
	public void getAgreementStatus(final Activity activity,  final String appId, final boolean scenario, final Callback callback) {
		
		// Runs before any agreement lookup, on every call and in every branch, so the subclass's
		// channel start happens even when no request is made.
		channelStartSplashActivity(activity);
		
		LogDebugger.println("GHomeApiBase.getAgreementStatus()，appId: " + appId);
		//获取协议类型,请求“隐私协议检查接口”调用
		String agreementScene = SharedPreferencesUtil.getSharedPreferencesValue(activity, "agreement_status", "ghome_install");
		String versionLocal = SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("agreementScene", agreementScene);
		params.put("agreementVersionLocal", versionLocal);
		
		// scenario true queries only after a logout, using the fixed scene "ghome_logout".
		// Otherwise it answers status "0" without a network call. scenario false always queries
		// with the stored scene.
		if (scenario) {
			if (isFromLogout) {
				GamePlus.getAgreementContentNew(activity, appId, "ghome_logout", versionLocal, new GetAgreementCallback() {
					@Override
					public void callback(int code, String msg, Map<String, String> data) {
						Map<String, String> mData = new HashMap<String, String>();

						if (code == 0) {
							JSONObject object = new JSONObject(data);
							String dataStr = data.get("data");
							Gson gson = new Gson();
							GetAgreementVersionAContent agreementVersionAContent = gson.fromJson(dataStr, GetAgreementVersionAContent.class);
							mData.put("status", agreementVersionAContent.status+"");  //是否弹框操作
							mData.put("version", agreementVersionAContent.version+"");
							String gh_agreement_url = "";
							String gh_privacy_url = "";
							// Agreement entries are parsed only when status is "1"; otherwise both
							// URLs stay "" when passed to updateAgreementVersion.
							if ((agreementVersionAContent.status+"").equals("1")) {
								for (AgreementDetail agreementDetail : agreementVersionAContent.agreements) {
									if (agreementDetail != null) {
										if (agreementDetail.type == 1) {
											gh_agreement_url = agreementDetail.url;
											// Type 1 and type 2 URLs are also written into the
											// static Config fields, so other code reading them
											// sees the latest values; a type 0 entry goes to the
											// callback as privacy content and URL.
											Config.AGREEMENT_URL_SERVICE = agreementDetail.url;
										} else if (agreementDetail.type == 2) {
											gh_privacy_url = agreementDetail.url;
											Config.AGREEMENT_URL_PRIVACY = agreementDetail.url;
										} else if (agreementDetail.type == 0) {
											mData.put("privacyContent", agreementDetail.content);
											mData.put("privacyUrl", agreementDetail.url);
										}
									}
								}
							}
							// This branch updates AgreementUtilNew but, unlike the startup branch,
							// does not store the version under KEY_AGREEMENT_VERSION_NEW.
							AgreementUtilNew.updateAgreementVersion(activity, agreementVersionAContent.version+"", gh_agreement_url, gh_privacy_url);
						}
						doCallback(activity, callback, code, msg, mData);
					}
				});
			} else {
				Map<String, String> mData = new HashMap<String, String>();
				mData.put("status", "0");
				// Returns code 0 with status "0" immediately, so the caller knows no privacy
				// dialog is needed.
				doCallback(activity, callback, 0, "无需弹隐私协议框", mData);
			}
		} else {

			GamePlus.getAgreementContentNew(activity, appId, agreementScene, versionLocal, new GetAgreementCallback() {
				@Override
				public void callback(int code, String msg, Map<String, String> data) {
					Map<String, String> mData = new HashMap<String, String>();

					if (code == 0) {
						JSONObject object = new JSONObject(data);
						String dataStr = data.get("data");
						Gson gson = new Gson();
						GetAgreementVersionAContent agreementVersionAContent = gson.fromJson(dataStr, GetAgreementVersionAContent.class);
						// The server version is saved first, so the next startup query sends it as
						// the local version.
						SharedPreferencesUtil.setSharedPreferences(activity, "KEY_AGREEMENT_VERSION_NEW", agreementVersionAContent.version+"");
						mData.put("status", agreementVersionAContent.status+"");  //是否弹框操作
						mData.put("version", agreementVersionAContent.version+"");
						String gh_agreement_url = "";
						String gh_privacy_url = "";
						if ((agreementVersionAContent.status+"").equals("1")) {
							for (AgreementDetail agreementDetail : agreementVersionAContent.agreements) {
								if (agreementDetail != null) {
									if (agreementDetail.type == 1) {
										gh_agreement_url = agreementDetail.url;
										Config.AGREEMENT_URL_SERVICE = agreementDetail.url;
									} else if (agreementDetail.type == 2) {
										gh_privacy_url = agreementDetail.url;
										Config.AGREEMENT_URL_PRIVACY = agreementDetail.url;
									} else if (agreementDetail.type == 0) {
										mData.put("privacyContent", agreementDetail.content);
										mData.put("privacyUrl", agreementDetail.url);
									}
								}
							}
						}
						AgreementUtilNew.updateAgreementVersion(activity, agreementVersionAContent.version+"", gh_agreement_url, gh_privacy_url);
					}
					doCallback(activity, callback, code, msg, mData);
				}
			});
		}
	}

	//	渠道处理开始入口函数
	protected abstract void channelStartSplashActivity(Activity activity);
	
	//  是否使用ghome的协议流程
	protected abstract boolean isSdkAgreement();

	/**
	 * Set by subclasses through setIsFromLogout and read directly by getAgreementStatus, bypassing
	 * the logging getter; it decides whether the post-permission check queries the server.
	 */
	private boolean isFromLogout = false;

	protected void setIsFromLogout(boolean isFromLogout) {
		this.isFromLogout = isFromLogout;
	}

	/**
	 * Logs the current value on each read.
	 */
	protected boolean isFromLogout() {
		LogDebugger.println("GHomeApiBase.isFromLogout() -> fromLogout:" + isFromLogout);
		return isFromLogout;
	}
}
