package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_oneStepLoginCallback {

    void callback(Map<?, ?> map);
}
