/*
 * Stand-in for the upgrade library's RequestCallBack (a repackaged outside HTTP library): what a
 * request reports, each call on the main thread.
 */
package com.nornetia.gameplus.upgradeutil.http.callback;

import com.nornetia.gameplus.upgradeutil.exception.HttpException;
import com.nornetia.gameplus.upgradeutil.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    /** total is the whole length when known (-1 when not), current what has arrived so far. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** The request was cancelled; nothing else is reported after this. */
    public void onStopped() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
