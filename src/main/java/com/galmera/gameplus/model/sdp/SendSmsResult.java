package com.galmera.gameplus.model.sdp;

/**
 * Reply of the CAS SMS calls.
 */
public class SendSmsResult {

    /**
     * As an int, nextAction reads 0 when it was never assigned.
     */
    public int nextAction;
    public String checkCodeUrl;
    public String smsSessionKey;
}
