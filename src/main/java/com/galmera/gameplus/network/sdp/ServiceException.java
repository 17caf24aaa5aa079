package com.galmera.gameplus.network.sdp;

/**
 * A failed call to the account (CAS) server: its return_code and return_message, or a local code
 * such as -10869808 (ServiceApi not initialised) or -10869601 (no answer).
 */
public class ServiceException extends Exception {

    private long returnCode;
    private String returnMessage;

    public ServiceException(int returnCode) {
        // The message is empty, so getMessage() ends in a trailing space.
        this(returnCode, "");
    }

    public ServiceException(long returnCode, String returnMessage) {
        // getMessage() is the code and the text, e.g. code -10869602 with message "x" gives
        // "-10869602 x".
        super(returnCode + " " + returnMessage);
        this.returnCode = returnCode;
        this.returnMessage = returnMessage;
    }

    public long getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }
}
