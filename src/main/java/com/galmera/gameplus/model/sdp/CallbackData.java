package com.galmera.gameplus.model.sdp;

public class CallbackData {

    /**
     * Null until assigned; there is no default.
     */
    public String sessionKey;
}
