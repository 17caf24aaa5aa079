package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_addSubAccountCallback {

    void callback(int code, String msg, Map<String, String> data);
}
