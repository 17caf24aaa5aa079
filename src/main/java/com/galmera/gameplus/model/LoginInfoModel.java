package com.galmera.gameplus.model;

/**
 * Login state of a platform account. JSON keys bind to the fields of the same name through their
 * setters, so each field has a getter and a setter declared here.
 */
public class LoginInfoModel {

    /**
     * Every field starts as "", so getters return null only after a setter has been given null.
     * Renaming a field or its setter breaks the binding of that JSON key.
     */
    private String userid = "";
    private String ticket = "";
    private String autokey = "";
    private String phone = "";
    private String guestid = "";
    private String subName = "";
    private String result = "";
    private String message = "";
    private String activation = "";
    private String realInfo_status = "";
    private String is_bind = "";

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAutokey() {
        return autokey;
    }

    public void setAutokey(String autokey) {
        this.autokey = autokey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGuestid() {
        return guestid;
    }

    public void setGuestid(String guestid) {
        this.guestid = guestid;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActivation() {
        return activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }

    public String getRealInfo_status() {
        return realInfo_status;
    }

    public void setRealInfo_status(String realInfo_status) {
        this.realInfo_status = realInfo_status;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    /**
     * A guest login is one that carries a guest id.
     */
    public boolean isGuest() {
        // The null check is needed because setGuestid can store null.
        return guestid != null && guestid.length() > 0;
    }
}
