package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_getSndaStatusCallback {

    void callback(Map<?, ?> map);
}
