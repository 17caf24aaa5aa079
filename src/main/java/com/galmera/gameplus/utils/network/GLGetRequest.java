/*
 * Runnable that performs one GET through HttpConnecter.get, reports timing through HttpUtil and
 * ends in onSuccess or onFailure. Both callbacks are empty here for a subclass to fill, and they
 * run on whatever thread runs this object. JsonUtils.bindDataToModel reduces the response body to
 * a map, whose code and nextAction entries choose between success and failure.
 */
package com.galmera.gameplus.utils.network;

import android.content.Context;

import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GLGetRequest implements Runnable {

	private final static String TAG = "GLGetRequest";

	private String uri;
	private String method = "get";
	private Context context = null;
	/**
	 * Stays null with the two-argument constructor; HttpConnecter.setHeader skips a null map.
	 */
	private Map<String, String> headers;
	public static final String GET = "get";
	
	public GLGetRequest(Context context, String uri) {
		super();
		this.context = context;
		this.uri = uri;
		this.method = GET;
	}
	public GLGetRequest(Context context,Map<String, String> headers, String uri) {
		super();
		this.context = context;
		this.headers = headers;
		this.uri = uri;
	}

	protected void onSuccess(int cmd, Map<?,?> data) {
	}

	protected void onFailure(Map<?,?> data) {
	}

	@Override
	public void run() {
		// 发起GET请求，上报耗时并根据返回结果回调
		int response;
		// These start empty so the failure reports below can be sent before anything is known
		// about the response.
		String headersStr = "";
		long startTime = System.currentTimeMillis();
		Map<?,?> res = null;
		Map<String, String> resMap = null;
		String resultStr = "";
		String statusCode = "";
		String code = "";
		String message = "";
		String nextAction = "";
		
		try {
			resMap = HttpConnecter.get(headers, uri);
		} catch (Exception e) {
			HttpUtil.reportTimeCost(context, uri, code, startTime, statusCode, -1);
			HttpUtil.reportTimeCostNew(context, uri, headersStr, code, statusCode, e.getMessage(), startTime, resultStr, -1);
			onFailure(null);
			return;
		}
		
		Log.debug("GHome","---GET---url: " + uri);
		Log.debug("GHome","---GET---response: " + resMap);
		
		// The negative values tell failure stages apart in the timing reports: -1 for an
		// exception, -2 for no result map, -3 for no body (status outside 200 to 399), -4 for a
		// body that did not bind.
		if (resMap == null) {
			response = -2;
			HttpUtil.reportTimeCost(context, uri, code, startTime, statusCode, response);
			HttpUtil.reportTimeCostNew(context, uri, headersStr, code, statusCode, "response is null.", startTime, resultStr, response);
			return;
		}
			
		String resultMsg = resMap.get("data"); 
		statusCode = resMap.get("statusCode");
		
		if (resultMsg == null) {
			response = -3;
			HttpUtil.reportTimeCost(context, uri, code, startTime, "", response);
			HttpUtil.reportTimeCostNew(context, uri, headersStr, code, "", "response is null.", startTime, resultStr, response);
			onFailure(null);
			return;
		}
		
		// Only text starting with "{" and ending with "}" is bound; anything else, such as a JSON
		// array, goes to onFailure with a null map.
		if (resultMsg.startsWith("{") && resultMsg.endsWith("}")) {
			//判断是否接口内部返回错误
			res = JsonUtils.bindDataToModel(resultMsg);

			if (res != null) {
				code = (String) res.get("code");
				nextAction = (String) res.get("nextAction");
				message = (String) res.get("message");

				HttpUtil.reportTimeCost(context, uri, code, startTime, statusCode, 0);
				try {
					JSONObject jsonObject = new JSONObject(resultMsg);
					resultStr = jsonObject.toString();
					if (resultStr != null) {
						// Existing escaped quotes are unescaped first, then every quote is
						// escaped, so {"a":"x"} becomes {\"a\":\"x\"} with each quote escaped
						// exactly once.
						resultStr = resultStr.replace("\\\"", "\"");
						resultStr = resultStr.replace("\"", "\\\"");
					} else resultStr = "";
					HttpUtil.reportTimeCostNew(context, uri, headersStr, resultStr, code, message, startTime, statusCode, 0);
				} catch (JSONException e) {
					Log.error("GLog","JsonObject Exception:" + e.getMessage());
					e.printStackTrace();
				}
				
				// Code "0" is success, and a non-zero code also counts as success when nextAction
				// is present and not "0", so the subclass gets the code to act on; a non-numeric
				// code makes Integer.parseInt throw NumberFormatException, which is not caught
				// here.
				if (!"0".equals(code)) {
					if (!"0".equals(nextAction) && !StringUtils.isNull(nextAction)) {
						onSuccess(!StringUtils.isNull(code)?Integer.parseInt(code):0, res);
						return;
					}
				} else {
					onSuccess(!StringUtils.isNull(code)?Integer.parseInt(code):0, res);
					return;
				}
				
			} else {
				response = -4;
				HttpUtil.reportTimeCost(context, uri, code, startTime, statusCode, response);
				HttpUtil.reportTimeCostNew(context, uri, headersStr, code, "", "response data map is null.", startTime, resultStr, response);
			}
		} else {
			Log.warn(TAG,"response data is not json format.");
		}

		// Reached for a non-zero code without a usable nextAction, for a body that did not bind,
		// or for non-JSON text; res holds the bound map only in the first case.
		onFailure(res);
	}
}
