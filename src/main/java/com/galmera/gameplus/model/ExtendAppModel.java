package com.galmera.gameplus.model;

/**
 * The extended app list of an account; appList is the list as JSON text.
 */
public class ExtendAppModel {

    /**
     * The default is "", not "[]", so check that the text is non-empty before parsing it as JSON.
     */
    private String appList = "";

    public String getAppList() {
        return appList;
    }

    public void setAppList(String appList) {
        this.appList = appList;
    }
}
