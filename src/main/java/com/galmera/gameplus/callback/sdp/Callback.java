package com.galmera.gameplus.callback.sdp;

import java.util.Map;

public interface Callback {

    void callback(int code, String msg, Map<String, String> data);
}
