package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_loginCallback {

    void callback(Map<?, ?> map);
}
