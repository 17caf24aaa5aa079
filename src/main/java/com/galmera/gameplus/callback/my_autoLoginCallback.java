package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_autoLoginCallback {

    void callback(Map<?, ?> map);
}
