package com.galmera.gameplus.callback;

public interface ConfigurationCallback {

    void callback(int code, String msg, String data);
}
