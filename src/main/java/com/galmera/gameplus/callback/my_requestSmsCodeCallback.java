package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_requestSmsCodeCallback {

    void callback(Map<?, ?> map);
}
