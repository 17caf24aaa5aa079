package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_registerCallback {

    void callback(Map<?, ?> map);
}
