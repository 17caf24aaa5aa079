package com.galmera.gameplus.callback;

import java.util.Map;

public interface GetTicketCallback {

    void callback(int code, String msg, Map<String, String> data);
}
