package com.galmera.gameplus.callback;

public interface CheckAccountAppInstalledCallback {

    void callback(int code, String msg, String ticket, String phone);
}
