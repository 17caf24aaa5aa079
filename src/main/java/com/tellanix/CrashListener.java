package com.tellanix;

interface CrashListener {
    void onAppCrash(Throwable e);
}
