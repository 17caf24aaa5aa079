/*
 * Posts a form-encoded string with a signature header and identity headers through OkHttp and
 * reports the outcome on the Android main thread. The call is enqueued, so run() returns at once
 * and OkHttp's callback thread reads and parses the reply. Success needs a JSON-object body whose
 * parsed code field equals the string "0"; network errors, non-object bodies, parse failures and
 * other codes all go to onFailure. Both hooks are posted through a Handler bound to the main
 * looper, so subclass code in them runs on the UI thread.
 */
package com.galmera.gameplus.api.impl.network;

import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.ManifestUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GLPostRequest implements Runnable {

    public static final String POST = "post";
    private String uri;
    private String method = POST;
    private String postStr = "";
    private String signStr = "";

    private Handler mHandler;

    public GLPostRequest(String uri, String postParam, String signParam) {
        // Binding to the main looper, not the constructing thread's looper, keeps delivery on the
        // UI thread whichever thread builds the request.
        mHandler = new Handler(Looper.getMainLooper());
        this.uri = uri;
        this.method = POST;
        this.postStr = postParam;
        this.signStr = signParam;
    }

    /**
     * The map is captured as final so the posted Runnable can hand it to onSuccess later on the
     * main thread.
     */
    protected void onSuccessOnUI(final Map<?, ?> map) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(map);
            }
        });
    }

    protected void onFailureOnUI(final Map<?, ?> map) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(map);
            }
        });
    }

    @Override
    public void run() {

        LogDebugger.println("GLPostRequest->request start->url: " + uri);
        LogDebugger.println("GLPostRequest->request start->parameter: " + postStr);

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        // postStr is sent verbatim under the form-urlencoded type, so any encoding has to be done
        // by the caller; signStr travels separately in X-Signature.
        RequestBody body = RequestBody.create(mediaType, postStr);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = requestBuilder.url(uri);
        requestBuilder = requestBuilder.post(body);
        requestBuilder.addHeader("X-APP-ID", Config.APP_ID);
        requestBuilder.addHeader("X-Signature", signStr);
        requestBuilder.addHeader("X-Channel", ManifestUtil.getApplicationSuperChannel());
        requestBuilder.addHeader("X-APPLICATION-CHANNEL", ManifestUtil.getApplicationChannel());
        requestBuilder.addHeader("X-TOKEN", Config.TOKEN);
        requestBuilder.addHeader("X-APP-VERSION", Config.APP_VERSION);
        //添加3个版本信息
        requestBuilder.addHeader("X-SDK-VERSION", Config.SDK_VERSION);
        requestBuilder.addHeader("X-CHANNEL-INFO", Config.CHANNEL_SDK_VERSION);
        requestBuilder.addHeader("X-HTTP-ENGINE", Config.GAME_ENGINE);
        requestBuilder.addHeader("X-AREA", Config.AREA_ID);

        // As with the other headers, X_GROUPID is only sent for a non-empty Config.GROUP_ID.
        if (Config.GROUP_ID.length() > 0) {
            requestBuilder.addHeader("X_GROUPID", Config.GROUP_ID);
        }
        Request request = requestBuilder.build();
        OkHttpClient okHttpClient = OkHttpClientInstance.getInstance();

        // enqueue returns immediately; the callbacks below run on an OkHttp thread, which is why
        // both outcomes are re-posted with the *OnUI helpers.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogDebugger.println("GLPostRequest->request end->fail->uri: " + uri);
                LogDebugger.println("GLPostRequest->request end->fail->exception: " + e);
                onFailureOnUI(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the response needs
                // no separate close on this path.
                String responseData = response.body().string();
                LogDebugger.println("GLPostRequest->request end->response->uri: " + uri);
                LogDebugger.println("GLPostRequest->request end->response->data: " + responseData);

                if (responseData != null && responseData.startsWith("{") && responseData.endsWith("}")) {
                    Map<?, ?> map = JsonUtils.bindDataToModel(responseData);
                    // A body that looks like an object but does not parse still goes to onFailure,
                    // which then receives null.
                    if (map == null) {
                        onFailureOnUI(map);
                    } else {
                        String code = (String) map.get("code");
                        // For example {"code":"0"} calls onSuccess with the map, while
                        // {"code":"1"} calls onFailure with the same map so the caller can inspect
                        // it.
                        if ("0".equals(code)) {
                            onSuccessOnUI(map);
                        } else {
                            onFailureOnUI(map);
                        }
                    }
                } else {
                    LogDebugger.exception("response data is not json format.");
                    onFailureOnUI(null);
                }
            }
        });
    }

    protected void onSuccess(Map<?, ?> map) {
    }

    protected void onFailure(Map<?, ?> map) {
    }

}
