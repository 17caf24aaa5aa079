package com.galmera.gameplus.log;

/**
 * Performance and event report. There is no report server, so each event is written to the debug
 * log together with the context set before it. It never throws.
 */
public class GAPMReport {

    /**
     * The first digit groups an event: 1xxx for login, 2xxx for charging.
     */
    public static final int LOGIN_START_LOGIN = 1001;
    public static final int LOGIN_RETURN_TICKET_SUCCESS = 1002;
    public static final int CHARING_START_ORDER = 2001;
    public static final int CHARING_GET_ORDERNO_SUCCESS = 2002;

    /**
     * The context is static and shared, so a report carries the last values any caller set. All
     * start as "" so nothing prints as "null" until a setter passes null.
     */
    private static String ghomeVersion = "";
    private static String channelCode = "";
    private static String channelVersion = "";
    private static String ticket = "";
    private static String accountid = "";
    private static String areaid = "";
    private static String groupid = "";
    private static String orderid = "";
    private static String rolename = "";

    public static void setGHomeAndChannelInfo(String ghomeVersion, String channelCode, String channelVersion) {
        GAPMReport.ghomeVersion = ghomeVersion;
        GAPMReport.channelCode = channelCode;
        GAPMReport.channelVersion = channelVersion;
    }

    public static void setTicket(String ticket) {
        GAPMReport.ticket = ticket;
    }

    public static void setAccountid(String accountid) {
        GAPMReport.accountid = accountid;
    }

    public static void setArea(String areaid, String groupid) {
        GAPMReport.areaid = areaid;
        GAPMReport.groupid = groupid;
    }

    /**
     * Unlike setArea, this leaves groupid as it was.
     */
    public static void setAreaid(String areaid) {
        GAPMReport.areaid = areaid;
    }

    /**
     * Argument order is group, area, order, which is the reverse of setArea's area, group.
     */
    public static void setOrderInfo(String groupid, String areaid, String orderid) {
        GAPMReport.groupid = groupid;
        GAPMReport.areaid = areaid;
        GAPMReport.orderid = orderid;
    }

    public static void setRolename(String rolename) {
        GAPMReport.rolename = rolename;
    }

    public static void report(int code) {
        // Every Throwable is swallowed so that a report never interrupts the login or payment that
        // made it.
        try {
            LogDebugger.println("GAPMReport.report() -> code=" + code
                    + " ghome=" + ghomeVersion + " channel=" + channelCode + " channelVersion=" + channelVersion
                    + " accountid=" + accountid + " ticket=" + ticket
                    + " areaid=" + areaid + " groupid=" + groupid + " orderid=" + orderid + " rolename=" + rolename);
        } catch (Throwable e) {
        }
    }
}
