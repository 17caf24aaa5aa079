package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_activateCallback {

    void callback(Map<?, ?> map);
}
