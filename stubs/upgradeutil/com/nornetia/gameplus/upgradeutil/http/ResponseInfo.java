/*
 * Stand-in for the upgrade library's ResponseInfo (a repackaged outside HTTP library): the HTTP
 * status of an answer and its result (the body as text, or the downloaded file).
 */
package com.nornetia.gameplus.upgradeutil.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
