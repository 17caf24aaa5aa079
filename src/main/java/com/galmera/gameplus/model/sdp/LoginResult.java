package com.galmera.gameplus.model.sdp;

/**
 * Reply of the CAS login calls; nextAction says which step follows.
 */
public class LoginResult {

    public String guid;
    public String tgt;
    public String ticket;
    public String checkCodeUrl;
    public String deviceDisplayType;
    public String challenge;
    /**
     * As an int, nextAction reads 0 when it was never assigned.
     */
    public int nextAction;
}
