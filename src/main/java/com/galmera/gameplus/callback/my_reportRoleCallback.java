package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_reportRoleCallback {

    void callback(int code, String msg, Map<String, String> data);
}
