package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_activateCodeCallback {

    void callback(int code, Map<?, ?> map);
}
