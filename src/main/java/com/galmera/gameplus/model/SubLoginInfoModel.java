package com.galmera.gameplus.model;

/**
 * A sub-account of a platform account.
 */
public class SubLoginInfoModel {

    private String subid = "";
    private String subname = "";

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }
}
