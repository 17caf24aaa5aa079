package com.galmera.gameplus.model;

/**
 * Login state handed over by a third-party login.
 */
public class ThirdLoginInfoModel {

    private String thirdtype = "";
    private String thirdticket = "";
    private String userid = "";
    private String ticket = "";

    public String getThirdtype() {
        return thirdtype;
    }

    public void setThirdtype(String thirdtype) {
        this.thirdtype = thirdtype;
    }

    public String getThirdticket() {
        return thirdticket;
    }

    public void setThirdticket(String thirdticket) {
        this.thirdticket = thirdticket;
    }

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
}
