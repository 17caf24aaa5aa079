/*
 * Stand-in for the upgrade library's HttpHandler (a repackaged outside HTTP library): a request in
 * flight. It hands each report to the main thread and drops it once the request is cancelled.
 */
package com.nornetia.gameplus.upgradeutil.http;

import android.os.Handler;
import android.os.Looper;

import com.nornetia.gameplus.upgradeutil.http.callback.RequestCallBack;

public class HttpHandler<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callback;
    private volatile boolean cancelled;

    public HttpHandler(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    /** Stops the request: the worker stops at its next step, the callback gets onStopped and nothing after it. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        main.post(callback::onStopped);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Runs a report to the callback on the main thread, unless the request is cancelled by then. */
    public void report(Runnable call) {
        main.post(() -> {
            if (!cancelled) {
                call.run();
            }
        });
    }
}
