package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_fillRealInfoCallback {

    void callback(Map<?, ?> map);
}
