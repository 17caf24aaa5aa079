/*
 * Downloads one URL into a local file when run, sending the identifying headers built from Config
 * and ManifestUtil. The response body is streamed into a sibling file ending in .tmp, and success
 * is reported only after that file is renamed onto the target. A status outside the 2xx range, an
 * IOException or a failed rename all call onFailure with code -100, and success calls onSuccess
 * with code 0. Both hooks are empty for subclasses to override and run on whatever thread executes
 * run().
 */
package com.galmera.gameplus.api.impl.network;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.utils.ManifestUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class GLDownloadRequest implements Runnable {

    public static final String GET = "get";
    private String uri;
    private String method = GET;
    private File file;

    public GLDownloadRequest(String uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    @Override
    public void run() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = requestBuilder.url(uri);
        requestBuilder.addHeader("X-APP-ID", Config.APP_ID);
        requestBuilder.addHeader("X-Channel", ManifestUtil.getApplicationSuperChannel());
        requestBuilder.addHeader("X-APPLICATION-CHANNEL", ManifestUtil.getApplicationChannel());
        requestBuilder.addHeader("X-TOKEN", Config.TOKEN);
        requestBuilder.addHeader("X-APP-VERSION", Config.APP_VERSION);
        requestBuilder.addHeader("X-SDK-VERSION", Config.SDK_VERSION);
        requestBuilder.addHeader("X-CHANNEL-INFO", Config.CHANNEL_SDK_VERSION);
        requestBuilder.addHeader("X-HTTP-ENGINE", Config.GAME_ENGINE);
        requestBuilder.addHeader("X-AREA", Config.AREA_ID);

        // X_GROUPID is added only when Config.GROUP_ID is non-empty, so an empty group id sends no
        // such header.
        if (Config.GROUP_ID.length() > 0) {
            requestBuilder.addHeader("X_GROUPID", Config.GROUP_ID);
        }
        Request request = requestBuilder.build();
        try {
            OkHttpClient okHttpClient = OkHttpClientInstance.getInstance();
            // execute() blocks the calling thread until the response headers arrive, so run()
            // belongs on a worker thread such as the pool in GLRequestExecutor.
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // The response is closed before reporting failure so its connection is released
                // even though the body is never read.
                response.close();
                onFailure(-100, null);
                return;
            }
            // 先写入临时文件，完成后再重命名为目标文件
            File tmpFile = new File(file.getAbsolutePath() + ".tmp");
            ResponseBody responseBody = response.body();
            responseBody.contentLength();
            BufferedSource source = responseBody.source();
            BufferedSink sink = Okio.buffer(Okio.sink(tmpFile));
            // The finally block closes the sink and the response even when writeAll throws; that
            // IOException then reaches the outer catch and becomes onFailure(-100, null).
            try {
                sink.writeAll(source);
                sink.flush();
            } finally {
                sink.close();
                response.close();
            }
            // A rename that did not happen leaves the target missing or stale, so it is a failure.
            if (tmpFile.renameTo(file)) {
                onSuccess(0, null);
            } else {
                onFailure(-100, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(-100, null);
        }
    }

    /**
     * In this class the map argument is always null and the code is always -100 here and 0 in
     * onSuccess.
     */
    protected void onFailure(int code, Map<?, ?> map) {
    }

    protected void onSuccess(int code, Map<?, ?> map) {
    }
}
