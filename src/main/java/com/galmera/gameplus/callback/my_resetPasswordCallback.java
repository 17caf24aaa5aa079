package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_resetPasswordCallback {

    void callback(Map<?, ?> map);
}
