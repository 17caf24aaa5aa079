package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_checkTokenCallback {

    void callback(Map<?, ?> map);
}
