package com.galmera.gameplus.model;

/**
 * A sub-account of a platform account.
 */
public class SubLoginInfoModel {

    /**
     * There is no setter, so getSubname returns "" unless the field is written directly.
     */
    private String subname = "";

    public String getSubname() {
        return subname;
    }
}
