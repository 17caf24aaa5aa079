package com.galmera.gameplus.callback;

import java.util.Map;

public interface my_getCountryCodesCallback {

    void callback(Map<?, ?> map);
}
