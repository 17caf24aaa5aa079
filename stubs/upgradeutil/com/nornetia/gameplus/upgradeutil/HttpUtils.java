/*
 * Stand-in for the upgrade library's HttpUtils (a repackaged outside HTTP library, not served by any
 * repository): a form POST whose answer comes back as text, and a file download that with autoResume
 * asks with a Range request for the rest of a file already partly there and appends it. The network
 * work runs on a worker thread; every callback runs on the main thread (see HttpHandler).
 */
package com.nornetia.gameplus.upgradeutil;

import com.nornetia.gameplus.upgradeutil.exception.HttpException;
import com.nornetia.gameplus.upgradeutil.http.HttpHandler;
import com.nornetia.gameplus.upgradeutil.http.RequestParams;
import com.nornetia.gameplus.upgradeutil.http.ResponseInfo;
import com.nornetia.gameplus.upgradeutil.http.callback.RequestCallBack;
import com.nornetia.gameplus.upgradeutil.http.client.HttpRequest;

import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final int TIMEOUT = 15000;
    private static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "upgradeutil");
        t.setDaemon(true);
        return t;
    });

    /** Sends the body params as a form; a status of 300 or more fails with that status as the exception code. */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        HttpHandler<String> handler = new HttpHandler<>(callBack);
        handler.report(callBack::onStart);
        workers.execute(() -> {
            HttpURLConnection c = null;
            try {
                byte[] body = URLEncodedUtils.format(params.getBodyParams(), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
                c = open(url);
                c.setRequestMethod(method.name());
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
                int status = c.getResponseCode();
                if (status >= 300) {
                    fail(handler, callBack, new HttpException(status, c.getResponseMessage()));
                    return;
                }
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        text.write(buf, 0, n);
                    }
                }
                ResponseInfo<String> info = new ResponseInfo<>(status, new String(text.toByteArray(), StandardCharsets.UTF_8));
                handler.report(() -> callBack.onSuccess(info));
            } catch (IOException e) {
                fail(handler, callBack, new HttpException(e));
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        });
        return handler;
    }

    /**
     * Downloads url into target. With autoResume and part of the file there, asks for the rest
     * (Range: bytes=length-) and appends it when the server answers 206; otherwise writes it anew.
     * onLoading gets the whole length (-1 when unknown) and what has arrived, after each piece.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<>(callback);
        handler.report(callback::onStart);
        workers.execute(() -> {
            File file = new File(target);
            long have = autoResume && file.isFile() ? file.length() : 0;
            HttpURLConnection c = null;
            try {
                if (handler.isCancelled()) {
                    return;
                }
                c = open(url);
                if (have > 0) {
                    c.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int status = c.getResponseCode();
                if (status >= 300) {
                    fail(handler, callback, new HttpException(status, c.getResponseMessage()));
                    return;
                }
                boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
                long current = append ? have : 0;
                long length = c.getContentLengthLong();
                long total = length < 0 ? -1 : current + length;
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (handler.isCancelled()) {
                            return;
                        }
                        out.write(buf, 0, n);
                        current += n;
                        long now = current;
                        handler.report(() -> callback.onLoading(total, now, false));
                    }
                }
                ResponseInfo<File> info = new ResponseInfo<>(status, file);
                handler.report(() -> callback.onSuccess(info));
            } catch (IOException e) {
                fail(handler, callback, new HttpException(e));
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        });
        return handler;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        c.setInstanceFollowRedirects(true);
        return c;
    }

    private static <T> void fail(HttpHandler<T> handler, RequestCallBack<T> callback, HttpException error) {
        handler.report(() -> callback.onFailure(error, error.getMessage()));
    }
}
