package com.galmera.gameplus.network.sdp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galmera.gameplus.api.impl.network.OkHttpClientInstance;
import com.galmera.gameplus.log.LogDebugger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads bean's url to savePath on the thread that runs it, then calls downloadSuccess() on the
 * main thread, where a subclass shows the image in iv. A failed download only logs.
 */
public class DownloadImageFileThread implements Runnable {

    public Context context;
    public String savePath;
    public ImageView iv;

    private DownloadBean bean;
    /**
     * Bound to the main looper, so downloadSuccess() always runs on the UI thread, where a
     * subclass may touch iv, whatever thread runs this Runnable.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadImageFileThread(DownloadBean bean, Context context) {
        this.bean = bean;
        this.context = context;
        this.savePath = bean.savePath;
    }

    @Override
    public void run() {
        LogDebugger.println("DownloadImageFileThread.run() -> url: " + bean.url + " savePath: " + savePath);
        Request request = new Request.Builder().url(bean.url).get().build();
        try {
            // execute() blocks until the reply arrives, so run() must be given to a worker thread;
            // network calls on Android's main thread throw.
            Response response = OkHttpClientInstance.getInstance().newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    LogDebugger.println("DownloadImageFileThread.run() -> status: " + response.code());
                    // This return leaves run() itself, so a non-2xx status never posts
                    // downloadSuccess(); the finally block still closes the response.
                    return;
                }
                File file = new File(savePath);
                // A bare file name has no parent, so nothing is created for it.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // The file is closed before the response, so the bytes are complete on disk
                    // before success can be posted.
                    out.close();
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            LogDebugger.exception("DownloadImageFileThread.run() -> " + e.getMessage(), e);
            // Any failure, including a missing folder or full disk, stops here, so
            // downloadSuccess() only ever follows a finished write.
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadSuccess();
            }
        });
    }

    public void downloadSuccess() {
        LogDebugger.println("DownloadImageFileThread.downloadSuccess() -> " + savePath);
    }
}
