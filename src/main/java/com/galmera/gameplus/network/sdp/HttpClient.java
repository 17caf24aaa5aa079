package com.galmera.gameplus.network.sdp;

import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.api.impl.network.OkHttpClientInstance;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.utils.JsonUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests to the account (CAS) server. The reply {return_code, return_message, data} is read
 * with JsonUtils.bindDataToModel, its data bound into the callback's type, and the callback runs on
 * the main thread, because callers switch pages and show toasts.
 */
public class HttpClient {

    /**
     * One main-thread handler for all requests; every callback is posted through it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static <T> void get(final String url, final ObjectCallbackImp<T> imp) {
        LogDebugger.println("HttpClient.get() -> url: " + url);
        Request request = new Request.Builder().url(url).get().build();
        OkHttpClientInstance.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogDebugger.println("HttpClient.get() -> fail: " + e);
                // Connection failures and timeouts carry no data, so object is null.
                failure(imp, new ServiceException(-10869601, "网络超时，请稍候再试"), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; the body can be read only once.
                String body = response.body().string();
                LogDebugger.println("HttpClient.get() -> response: " + body);
                // A non-2xx status and a body that is not JSON both give the same -10869601 as no
                // answer.
                Map<?, ?> map = response.isSuccessful() ? JsonUtils.bindDataToModel(body) : null;
                if (map == null) {
                    failure(imp, new ServiceException(-10869601, "网络超时，请稍候再试"), null);
                    return;
                }
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                // data is bound before the code is checked, so a failed request can still pass
                // whatever data came back to onFailure.
                T object = bind((String) map.get("data"), imp.type);
                // Success needs code "0" and data that binds. Empty or unbindable data becomes
                // -10869602.
                if ("0".equals(code)) {
                    if (object == null) {
                        failure(imp, new ServiceException(-10869602, "请求数据错误"), null);
                    } else {
                        success(imp, object);
                    }
                } else {
                    long returnCode;
                    try {
                        returnCode = Long.parseLong(code);
                    } catch (NumberFormatException e) {
                        // A missing or non-numeric code also ends up as -10869602;
                        // Long.parseLong(null) throws NumberFormatException too.
                        returnCode = -10869602;
                    }
                    failure(imp, new ServiceException(returnCode, message), object);
                }
            }
        });
    }

    /**
     * Null for empty data or when Gson cannot read it; the exception is logged, not thrown.
     */
    private static <T> T bind(String data, Type type) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(data, type);
        } catch (Exception e) {
            LogDebugger.exception("HttpClient.bind() -> " + e.getMessage(), e);
            return null;
        }
    }

    private static <T> void success(final ObjectCallbackImp<T> imp, final T object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imp.onSuccess(object);
            }
        });
    }

    /**
     * Every request ends in exactly one of success() or failure(), both on the main thread.
     */
    private static <T> void failure(final ObjectCallbackImp<T> imp, final ServiceException ex, final T object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imp.onFailure(ex, object);
            }
        });
    }
}
