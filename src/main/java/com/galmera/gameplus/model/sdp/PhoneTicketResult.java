package com.galmera.gameplus.model.sdp;

/**
 * Reply of verifyPhoneTicket: the accounts bound to the phone.
 */
public class PhoneTicketResult {

    public String guid;
    /**
     * Both arrays are null, not empty, until assigned.
     */
    public String[] maskAccountArray;
    public String[] sndaIdArray;
}
