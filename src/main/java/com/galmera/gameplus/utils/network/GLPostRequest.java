/*
 * Runnable that sends one signed POST through HttpConnecter.post on the calling thread, then posts
 * the result handling to the Android main looper, so onSuccess and onFailure always run on the
 * main thread. The decision matches GLGetRequest: JsonUtils.bindDataToModel binds the body, and
 * code "0", or a non-zero code with a nextAction, gives onSuccess. Every other outcome gives
 * onFailure. Timing is reported through HttpUtil at each outcome.
 */
package com.galmera.gameplus.utils.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GLPostRequest implements Runnable {

    private final static String TAG = "GLPostRequest";

    private String uri;
    private String method = "post";
    private String postStr = "";
    private String signStr = "";
    private Context context = null;
    private Map<String, String> headers;
    /**
     * Written by run on the calling thread and read only inside the Runnable posted afterwards to
     * the main thread.
     */
    private Map<String, String> response = null;
    public static final String POST = "post";

    public GLPostRequest(Context context, String uri, String postStr, String signStr) {
        super();
        this.context = context;
        // With this constructor, the only headers besides X-SIGNATURE are the properties
        // HttpConnecter.post sets itself.
        this.headers = new HashMap<String, String>();
        this.uri = uri;
        this.method = POST;
        this.postStr = postStr;
        this.signStr = signStr;
    }

    public GLPostRequest(Context context, Map<String, String> headers, String uri, String postStr, String signStr) {
        super();
        this.context = context;
        this.headers = headers;
        this.uri = uri;
        this.method = POST;
        this.postStr = postStr;
        this.signStr = signStr;
    }

    protected void onSuccess(int cmd, Map<?, ?> data) {
    }

    protected void onFailure(Map<?, ?> data) {
    }

    @Override
    public void run() {
        // 发起POST请求，结果在主线程中处理并回调
        final long startTime = System.currentTimeMillis();

        try {
            // The network call blocks, so run is meant for a worker thread; on the main thread
            // Android throws NetworkOnMainThreadException, which the catch below turns into
            // onFailure.
            response = HttpConnecter.post(headers, uri, postStr, signStr);
        } catch (Exception e) {
            e.printStackTrace();
            HttpUtil.reportTimeCost(context, uri, "", startTime, "", -1);
            HttpUtil.reportTimeCostNew(context, uri, postStr, "", "", e.getMessage(), startTime, "", 0);
            // Looper.getMainLooper works from any thread, so the worker thread needs no looper of
            // its own to hand work to the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(null);
                }
            });
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // res stays null unless the body binds, so the final onFailure gets null on every
                // path except a non-zero code without a usable nextAction.
                Map<?, ?> res = null;
                if (response == null) {
                    // This local int shadows the response field only inside this block; the field
                    // itself is still read by the test above and in the else branch.
                    int response = -2;
                    HttpUtil.reportTimeCost(context, uri, "", startTime, "", response);
                    HttpUtil.reportTimeCostNew(context, uri, "", "", "", "response is null.", startTime, "", response);
                } else {
                    String resultMsg = response.get("data");
                    String statusCode = response.get("statusCode");
                    // A null body means HttpConnecter saw a status outside 200 to 399.
                    if (resultMsg == null) {
                        int response = -3;
                        HttpUtil.reportTimeCost(context, uri, "", startTime, "", response);
                        HttpUtil.reportTimeCostNew(context, uri, postStr, "", "", "", startTime, statusCode, 0);
                        onFailure(null);
                        // Returns right after its own onFailure so the shared onFailure at the end
                        // does not fire a second time.
                        return;
                    } else {
                        // Only text enclosed by "{" and "}" is bound; other text falls through to
                        // onFailure(null).
                        if (resultMsg.startsWith("{") && resultMsg.endsWith("}")) {
                            //判断是否接口内部返回错误
                            res = JsonUtils.bindDataToModel(resultMsg);

                            if (res == null) {
                                int response = -4;
                                HttpUtil.reportTimeCost(context, uri, "", startTime, statusCode, response);
                                HttpUtil.reportTimeCostNew(context, uri, postStr, "", "", "data map is null", startTime, statusCode, 0);
                            } else {

                                String code = (String) res.get("code");
                                String nextAction = (String) res.get("nextAction");
                                String message = (String) res.get("message");

                                HttpUtil.reportTimeCost(context, uri, code, startTime, statusCode, 0);
                                try {
                                    JSONObject jsonObject = new JSONObject(resultMsg);
                                    resultMsg = jsonObject.toString();
                                    if (resultMsg != null) {
                                        // Escaped quotes are undone first and then all quotes are
                                        // escaped, so {"k":1} becomes {\"k\":1}.
                                        resultMsg = resultMsg.replace("\\\"", "\"");
                                        resultMsg = resultMsg.replace("\"", "\\\"");
                                    } else resultMsg = "";
                                    HttpUtil.reportTimeCostNew(context, uri, postStr, resultMsg, code, message, startTime, statusCode, 0);

                                } catch (JSONException e) {
                                    Log.error("GLog", "JsonObject Exception:" + e.getMessage());
                                    e.printStackTrace();
                                }

                                // For example, code "0" gives onSuccess(0, res), and code "1001"
                                // with nextAction "login" gives onSuccess(1001, res). Code "1001"
                                // with nextAction "0" falls through to onFailure(res).
                                if (!"0".equals(code)) {
                                    if (!"0".equals(nextAction) && !StringUtils.isNull(nextAction)) {
                                        // A non-numeric code makes parseInt throw
                                        // NumberFormatException here on the main thread, and
                                        // nothing in this Runnable catches it.
                                        int cmd = !StringUtils.isNull(code) ? Integer.parseInt(code) : 0;

                                        onSuccess(cmd, res);

                                        return;
                                    }
                                } else {
                                    int cmd = !StringUtils.isNull(code) ? Integer.parseInt(code) : 0;

                                    onSuccess(cmd, res);

                                    return;
                                }
                            }
                        } else {
                            Log.warn(TAG, "response data is not json format.");
                        }
                    }
                }

                onFailure(res);
            }
        });
    }
}
