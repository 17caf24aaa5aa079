/*
 * Stand-in for the upgrade library's HttpException (a repackaged outside HTTP library): a failed
 * request, with the HTTP status as its exception code, or 0 when no answer came.
 */
package com.nornetia.gameplus.upgradeutil.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
