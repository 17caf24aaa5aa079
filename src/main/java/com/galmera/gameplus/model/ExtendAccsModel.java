package com.galmera.gameplus.model;

/**
 * The extended accounts of an account; accs is the list as JSON text.
 */
public class ExtendAccsModel {

    /**
     * The default is "", not "[]", so check that the text is non-empty before parsing it as JSON.
     */
    private String accs = "";

    public String getAccs() {
        return accs;
    }

    public void setAccs(String accs) {
        this.accs = accs;
    }
}
