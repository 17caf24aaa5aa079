package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_handshakeCallback {

    void callback(Map<?, ?> map);
}
