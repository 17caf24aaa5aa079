package com.galmera.gameplus.callback;

public interface CheckGAppInstalledCallback {

    void callback(int code, String msg, String ticket, String phone);
}
