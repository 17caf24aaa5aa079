package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_guestLoginCallback {

    void callback(Map<?, ?> map);
}
