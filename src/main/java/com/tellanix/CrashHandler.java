/*
 * Installs itself as the process-wide default uncaught exception handler, reports each crash to a
 * CrashListener, then passes the crash on to the handler that was installed before it.
 */
package com.tellanix;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashListener listener;

    public CrashHandler() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    private void handleError(Throwable e) {
        // init must have run before a crash arrives, since listener is used without a null check.
        listener.onAppCrash(e);
    }

    void init(CrashListener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleError(ex);
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
