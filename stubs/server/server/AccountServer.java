/*
 * Stand-in for the account side of the GamePlus platform server (https://api.gamesdk.example):
 * phone accounts (login, register, SMS codes, reset password, auto-login keys, token check), the
 * one-step login by an upstream SMS, guests (login, upgrade codes, upgrade into an account or a
 * sub-account), sub-accounts, third-party (cross-app) tickets, the apps of the account family and
 * the account's accounts in them, role reports, country codes, account-system status, ad banners,
 * the game update address, guest orders and the agreement version and content. Requests are read as
 * the client sends them (3DES bodies under the handshake's token, checked against X-Signature) and
 * answered in the envelope of PlatformServer. State is kept in memory. The values it issues (ids,
 * tickets, auto-login keys, SMS and upgrade codes) are derived from what they are for and the count
 * issued so far, so the same run of calls gets the same values. An SMS the server sends is printed;
 * an SMS the player sends from a phone is smsUp(phone, text).
 */
package server;

import com.galmera.gameplus.network.RequestConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountServer {

    public static class Account {
        public final String userid;
        public String phone;
        public String password;
        public String activation = "0";
        public String realInfoStatus = "0";
        /** Its sub-accounts: {subId, subName[, guestId]}. */
        public final List<JSONObject> subs = new ArrayList<>();
        /** Its accounts in the other apps of the family: appid -> mid. */
        public final Map<String, String> extendAccs = new LinkedHashMap<>();

        Account(String userid, String phone, String password) {
            this.userid = userid;
            this.phone = phone;
            this.password = password;
        }
    }

    /** user id -> account. */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** auto-login key -> "userid/deviceid" it was issued to. */
    public static final Map<String, String> autokeys = new ConcurrentHashMap<>();
    /** login ticket -> user id. */
    public static final Map<String, String> loginTickets = new ConcurrentHashMap<>();
    /** device id -> its guest id (a guest is also an account); guest id -> its log id, and the user id it was upgraded into. */
    public static final Map<String, String> guests = new ConcurrentHashMap<>();
    public static final Map<String, String> guestLogIds = new ConcurrentHashMap<>();
    public static final Map<String, String> upgradedGuests = new ConcurrentHashMap<>();
    /** phone -> the last SMS code sent to it. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** upgrade code -> "phone type token" it was issued for; token -> "phone type" of the upstream SMS that came. */
    public static final Map<String, String> upcodes = new ConcurrentHashMap<>();
    public static final Map<String, String> smsUps = new ConcurrentHashMap<>();
    /** cross-app ticket -> "userid appid mid packageName". */
    public static final Map<String, String> crossTickets = new ConcurrentHashMap<>();
    /** The apps of the account family: appid -> {appid, name, packageName}. In the app a request comes from (X-APP-ID) an account is itself. */
    public static final Map<String, JSONObject> apps = new LinkedHashMap<>();
    public static final List<Map<String, String>> roles = new ArrayList<>();
    /** Ad banners of each ad group. */
    public static final Map<String, JSONArray> ads = new LinkedHashMap<>();
    /** Guest orders: order id -> {logid, deviceid, productid}; their status is PlatformServer.orderStatus. */
    public static final Map<String, Map<String, String>> guestOrders = new ConcurrentHashMap<>();
    /** Whether the account system takes logins. */
    public static boolean accountSystemOpen = true;

    private static final AtomicInteger issued = new AtomicInteger();

    private static JSONObject ad(String id, String title, String image, String link) throws Exception {
        return new JSONObject().put("id", id).put("title", title)
                .put("imageUrl", "https://api.gamesdk.example" + image).put("linkUrl", "https://api.gamesdk.example" + link);
    }

    static void register(HttpServer http) throws Exception {
        add(new Account("10000001", "13800138000", "pass1234"));
        apps.put("791000", new JSONObject().put("appid", "791000").put("name", "Woool").put("packageName", "com.belvatro.woool.guaji.m4399"));
        apps.put("791002", new JSONObject().put("appid", "791002").put("name", "Woool Legend").put("packageName", "com.belvatro.woool.legend"));
        ads.put("loginTxtBanner", new JSONArray().put(ad("1", "新服开启", "/ad/newserver.png", "/ad/newserver.html")));
        ads.put("storm", new JSONArray().put(ad("2", "风暴活动", "/ad/storm.png", "/ad/storm.html"))
                .put(ad("3", "首充礼包", "/ad/gift.png", "/ad/gift.html")));
        PlatformServer.on(http, RequestConstant.getLoginUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            Account a = byPhone(f.get("phone"));
            if (a == null) {
                PlatformServer.error(ex, "1", "账号不存在");
            } else if (!a.password.equals(f.get("password"))) {
                PlatformServer.error(ex, "2", "密码错误");
            } else {
                PlatformServer.ok(ex, loginInfo(ex, a, f.get("deviceid")));
            }
        });
        PlatformServer.on(http, RequestConstant.getLoopsmsupUrl(), AccountServer::loopSmsUp);
        PlatformServer.on(http, RequestConstant.getThirdLoginUrl(), ex -> {
            Map<String, String> f = fields(ex, "packagename");
            if (f == null) {
                return;
            }
            String[] t = crossTickets.containsKey(f.get("thirdticket")) ? crossTickets.get(f.get("thirdticket")).split(" ") : null;
            if (!PlatformServer.sign("packageName=" + f.get("packagename"), "").equals(f.get("sign"))) {
                PlatformServer.error(ex, "3", "应用签名错误");
            } else if (t == null || !t[3].equals(f.get("packagename"))) {
                PlatformServer.error(ex, "1", "第三方票据无效");
            } else {
                crossTickets.remove(f.get("thirdticket"));
                Account a = accounts.computeIfAbsent(t[2], mid -> new Account(mid, "", ""));
                PlatformServer.ok(ex, loginInfo(ex, a, f.get("deviceid")).put("thirdtype", f.get("thirdtype")));
            }
        });
        PlatformServer.on(http, RequestConstant.getSubLoginUrl(), ex -> {
            Map<String, String> f = fields(ex, "subId");
            if (f == null) {
                return;
            }
            JSONObject sub = sub(accounts.get(f.get("userId")), f.get("subId"));
            if (sub == null) {
                PlatformServer.error(ex, "1", "子账号不存在");
                return;
            }
            String ticket = issue("ticket/" + f.get("subId"), 24);
            loginTickets.put(ticket, f.get("subId"));
            PlatformServer.sessions.put(token(ex), f.get("userId"));
            PlatformServer.ok(ex, new JSONObject(sub.toString()).put("userid", f.get("userId")).put("ticket", ticket));
        });
        PlatformServer.on(http, RequestConstant.getGuestLoginUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            String guestId = guests.computeIfAbsent(f.get("deviceid"), d -> "G" + (100001 + guests.size()));
            guestLogIds.put(guestId, f.get("logId"));
            accounts.computeIfAbsent(guestId, id -> new Account(id, "", ""));
            String ticket = issue("ticket/" + guestId, 24);
            loginTickets.put(ticket, guestId);
            PlatformServer.sessions.put(token(ex), guestId);
            encrypted(ex, new JSONObject().put("ticket", ticket).put("guestId", guestId).put("result", 0));
        });
        PlatformServer.on(http, RequestConstant.getUpcodeUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            if ("2".equals(f.get("type")) && byPhone(f.get("phone")) == null) {
                PlatformServer.error(ex, "1", "账号不存在");
                return;
            }
            String upcode = digits("upcode/" + f.get("phone"));
            upcodes.put(upcode, f.get("phone") + " " + f.get("type") + " " + token(ex));
            encrypted(ex, new JSONObject().put("upcode", upcode));
        });
        PlatformServer.on(http, RequestConstant.getGuestUpgradeUrl(), ex -> {
            Map<String, String> f = fields(ex, "subId", "subName", "userId");
            if (f == null) {
                return;
            }
            Account a = accounts.get(f.get("userId"));
            String guestId = guests.get(f.get("deviceid"));
            if (a == null || guestId == null) {
                PlatformServer.error(ex, "1", a == null ? "账号不存在" : "本机没有游客账号");
            } else if (sub(a, f.get("subId")) != null) {
                PlatformServer.error(ex, "2", "子账号已存在");
            } else {
                a.subs.add(new JSONObject().put("subId", f.get("subId")).put("subName", f.get("subName")).put("guestId", guestId));
                upgradedGuests.put(guestId, a.userid);
                encrypted(ex, new JSONObject().put("subAccs", new JSONArray(a.subs)));
            }
        });
        PlatformServer.on(http, RequestConstant.getGuestSmsUpgradeUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            if (!f.get("guestId").equals(guests.get(f.get("deviceId")))) {
                PlatformServer.error(ex, "1", "游客账号不属于本机");
            } else if (!smsCodes.remove(f.get("phone"), f.get("code"))) {
                PlatformServer.error(ex, "2", "验证码错误");
            } else {
                Account a = byPhone(f.get("phone"));
                String registered = a == null ? "0" : "1";
                a = a == null ? add(new Account(newUserid(), f.get("phone"), "")) : a;
                upgradedGuests.put(f.get("guestId"), a.userid);
                encrypted(ex, loginInfo(ex, a, f.get("deviceId")).put("registered", registered)
                        .put("smsGuid", issue("sms/" + f.get("phone"), 32))
                        .put("tip", "游客账号" + f.get("guestId") + "已升级为手机账号" + mask(a.phone)));
            }
        });
        PlatformServer.on(http, RequestConstant.getQuerySubAccountUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f != null) {
                subAccounts(ex, accounts.get(f.get("userId")), null);
            }
        });
        PlatformServer.on(http, RequestConstant.getAddSubAccountUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f != null) {
                subAccounts(ex, accounts.get(f.get("userId")), f.get("subName"));
            }
        });
        PlatformServer.on(http, RequestConstant.getRegisterUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            if (byPhone(f.get("phone")) != null) {
                PlatformServer.error(ex, "1", "手机号已注册");
            } else if (f.get("password").length() < 6) {
                PlatformServer.error(ex, "3", "密码至少6位");
            } else if (!smsCodes.remove(f.get("phone"), f.get("code"))) {
                PlatformServer.error(ex, "2", "验证码错误");
            } else {
                PlatformServer.ok(ex, loginInfo(ex, add(new Account(newUserid(), f.get("phone"), f.get("password"))), f.get("deviceid")));
            }
        });
        PlatformServer.on(http, RequestConstant.getAutoLoginUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            String owner = autokeys.get(f.get("autokey"));
            if (owner == null && CasServer.autoLogin(ex, f)) {
                return;
            }
            Account a = owner == null ? null : accounts.get(owner.substring(0, owner.indexOf('/')));
            if (a == null || !owner.endsWith("/" + f.get("deviceid"))) {
                encrypted(ex, new JSONObject().put("result", "1").put("message", "自动登录已失效，请重新登录"));
                return;
            }
            autokeys.remove(f.get("autokey"));
            encrypted(ex, loginInfo(ex, a, f.get("deviceid")));
        });
        PlatformServer.on(http, RequestConstant.getIsRegisterUrl(), ex -> {
            String phone = StubServer.form(StubServer.body(ex)).get("phone");
            PlatformServer.ok(ex, new JSONObject().put("phone", phone).put("registered", byPhone(phone) == null ? "0" : "1"));
        });
        PlatformServer.on(http, RequestConstant.getRequestSmsCodeUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f != null) {
                sendSms(ex, f.get("phone"), f.get("type"));
            }
        });
        PlatformServer.on(http, RequestConstant.getRequestRegisterSmsCodeUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            if (byPhone(f.get("phone")) != null) {
                PlatformServer.error(ex, "1", "手机号已注册");
                return;
            }
            sendSms(ex, f.get("phone"), "register");
        });
        PlatformServer.on(http, RequestConstant.getResetPasswordUrl(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            Account a = byPhone(f.get("phone"));
            if (a == null) {
                PlatformServer.error(ex, "1", "账号不存在");
            } else if (f.get("password").length() < 6) {
                PlatformServer.error(ex, "3", "密码至少6位");
            } else if (!smsCodes.remove(f.get("phone"), f.get("code"))) {
                PlatformServer.error(ex, "2", "验证码错误");
            } else {
                a.password = f.get("password");
                // a new password ends the auto-logins of the old one
                autokeys.values().removeIf(owner -> owner.startsWith(a.userid + "/"));
                PlatformServer.ok(ex, new JSONObject().put("phone", a.phone).put("userid", a.userid));
            }
        });
        PlatformServer.on(http, RequestConstant.getCountryCodesUrl(), ex -> {
            JSONArray list = new JSONArray();
            String[][] codes = {{"中国", "+86", "热门"}, {"中国香港", "+852", "热门"}, {"中国台湾", "+886", "热门"},
                    {"澳大利亚", "+61", "A"}, {"日本", "+81", "R"}, {"美国", "+1", "M"}};
            for (String[] c : codes) {
                list.put(new JSONObject().put("country", c[0]).put("code", c[1]).put("countrycodeCategory", c[2]));
            }
            PlatformServer.ok(ex, list);
        });
        PlatformServer.on(http, RequestConstant.getSndaStatusUrl(), ex -> PlatformServer.ok(ex, new JSONObject()
                .put("status", accountSystemOpen ? "1" : "0").put("accounts", accounts.size()).put("guests", guests.size())));
        PlatformServer.on(http, RequestConstant.getCheckTokenUrl(), ex -> PlatformServer.ok(ex, new JSONObject()
                .put("status", PlatformServer.keyOf(ex) == null ? "0" : "1")
                .put("login_status", PlatformServer.keyOf(ex) != null && PlatformServer.sessions.containsKey(token(ex)) ? "1" : "0")));
        PlatformServer.on(http, RequestConstant.getAdInfo(), ex -> {
            String group = StubServer.form(StubServer.body(ex)).get("adGroup");
            if (!ads.containsKey(group)) {
                PlatformServer.error(ex, "1", "广告位不存在");
                return;
            }
            PlatformServer.ok(ex, new JSONObject().put("adInfoList", ads.get(group)));
        });
        PlatformServer.on(http, RequestConstant.getGameUpdateUrl(""), ex -> {
            String gameId = StubServer.form(ex.getRequestURI().getRawQuery()).get("gameid");
            if (!apps.containsKey(gameId)) {
                PlatformServer.error(ex, "1", "游戏不存在");
                return;
            }
            PlatformServer.ok(ex, new JSONObject().put("gameid", gameId).put("name", apps.get(gameId).getString("name"))
                    .put("url", "https://upgrade.example/game/" + gameId + "/" + apps.get(gameId).getString("packageName") + ".apk"));
        });
        PlatformServer.on(http, RequestConstant.getExtendAppList(), ex -> {
            Map<String, String> f = PlatformServer.decrypted(ex);
            if (f == null) {
                return;
            }
            Account a = accounts.get(f.get("userId"));
            JSONArray list = new JSONArray();
            for (JSONObject app : apps.values()) {
                if (!app.getString("appid").equals(ex.getRequestHeaders().getFirst("X-APP-ID"))) {
                    list.put(new JSONObject(app.toString()).put("bound", a != null && a.extendAccs.containsKey(app.getString("appid")) ? "1" : "0"));
                }
            }
            encrypted(ex, new JSONObject().put("appList", list));
        });
        PlatformServer.on(http, RequestConstant.getExtendAccs(), ex -> extendAccs(ex, false));
        PlatformServer.on(http, RequestConstant.addExtendAccs(), ex -> extendAccs(ex, true));
        PlatformServer.on(http, RequestConstant.getCrossAppTicket(), ex -> {
            Map<String, String> f = fields(ex);
            if (f == null) {
                return;
            }
            Account a = accounts.get(String.valueOf(PlatformServer.sessions.get(token(ex))));
            JSONObject app = apps.get(f.get("appid"));
            if (!PlatformServer.sign("packageName=" + f.get("packageName"), "").equals(f.get("sign"))) {
                PlatformServer.error(ex, "3", "应用签名错误");
            } else if (app == null || !app.getString("packageName").equals(f.get("packageName"))) {
                PlatformServer.error(ex, "1", "应用不存在");
            } else if (a == null || !f.get("mid").equals(app.getString("appid").equals(ex.getRequestHeaders().getFirst("X-APP-ID"))
                    ? a.userid : a.extendAccs.get(f.get("appid")))) {
                PlatformServer.error(ex, "2", "账号不属于当前用户");
            } else {
                String ticket = issue("cross/" + f.get("mid"), 24);
                crossTickets.put(ticket, a.userid + " " + f.get("appid") + " " + f.get("mid") + " " + f.get("packageName"));
                encrypted(ex, new JSONObject().put("ticket", ticket));
            }
        });
        PlatformServer.on(http, RequestConstant.reportRole(), AccountServer::reportRole);
        PlatformServer.on(http, RequestConstant.getAgreementUrl(), ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String site = "https://" + ex.getRequestHeaders().getFirst("Host") + "/agreement/";
            PlatformServer.ok(ex, new JSONObject().put("appId", f.get("appId"))
                    .put("serviceAgreementVersion", PlatformServer.agreementVersion).put("serviceAgreementUrl", site + "service.html")
                    .put("privacyPolicyVersion", PlatformServer.agreementVersion).put("privacyPolicyUrl", site + "privacy.html"));
        });
        PlatformServer.on(http, RequestConstant.getAgreementContent(), ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String version = " version " + PlatformServer.agreementVersion + " (" + f.get("scene") + ")";
            PlatformServer.ok(ex, new JSONObject()
                    .put("servicerAgreement", "<html><body><p>" + f.get("appId") + " service agreement," + version + "</p></body></html>")
                    .put("privacyPolicy", "<html><body><p>" + f.get("appId") + " privacy policy," + version + "</p></body></html>"));
        });
    }

    /** The player sends text by SMS from phone to the platform: GU_ or GUU# (type 1) or GUA# (type 2) and an upgrade code issued for that phone. */
    public static String smsUp(String phone, String text) {
        String code = text.replaceFirst("^(GU_|GUU#|GUA#)", "");
        String[] issuedFor = upcodes.containsKey(code) ? upcodes.get(code).split(" ") : null;
        if (code.equals(text) || issuedFor == null || !issuedFor[0].equals(phone)
                || text.startsWith("GUA#") != "2".equals(issuedFor[1])) {
            return "not a code for " + phone;
        }
        upcodes.remove(code);
        smsUps.put(issuedFor[2], phone + " " + issuedFor[1]);
        return "received";
    }

    /** A guest's order for a product, not paid yet (only a test marks it paid); its id. */
    public static String guestOrder(String guestId, String productId) {
        String orderId = "GO" + (guestOrders.size() + 1);
        String device = null;
        for (Map.Entry<String, String> g : guests.entrySet()) {
            device = g.getValue().equals(guestId) ? g.getKey() : device;
        }
        guestOrders.put(orderId, Map.of("logid", String.valueOf(guestLogIds.get(guestId)), "deviceid", String.valueOf(device), "productid", productId));
        PlatformServer.orderStatus.put(orderId, "0");
        return orderId;
    }

    private static void loopSmsUp(HttpExchange ex) throws Exception {
        Map<String, String> f = fields(ex);
        if (f == null) {
            return;
        }
        String guestId = guests.get(f.get("deviceid"));
        if ("1".equals(f.get("guestType")) && guestId == null) {
            PlatformServer.error(ex, "1", "本机没有游客账号");
            return;
        }
        String up = smsUps.remove(token(ex));
        if (up == null) {
            PlatformServer.ok(ex, new JSONObject().put("status", "0").put("loopType", f.get("loopType")));
            return;
        }
        String phone = up.split(" ")[0];
        Account a = byPhone(phone);
        a = a == null ? add(new Account(newUserid(), phone, "")) : a;
        JSONObject info = loginInfo(ex, a, f.get("deviceid")).put("status", "1").put("loopType", f.get("loopType"));
        if ("1".equals(f.get("guestType"))) {
            upgradedGuests.put(guestId, a.userid);
            info.put("guestId", guestId);
        }
        PlatformServer.ok(ex, info);
    }

    private static void subAccounts(HttpExchange ex, Account a, String newName) throws Exception {
        if (a == null) {
            PlatformServer.error(ex, "1", "账号不存在");
            return;
        }
        if (newName != null) {
            if (newName.trim().isEmpty()) {
                PlatformServer.error(ex, "2", "子账号名不能为空");
                return;
            }
            a.subs.add(new JSONObject().put("subId", a.userid + "-" + (a.subs.size() + 1)).put("subName", newName));
        }
        encrypted(ex, new JSONObject().put("subAccs", new JSONArray(a.subs)));
    }

    private static void extendAccs(HttpExchange ex, boolean add) throws Exception {
        Map<String, String> f = PlatformServer.decrypted(ex);
        if (f == null) {
            return;
        }
        Account a = accounts.get(f.get("userId"));
        if (a == null) {
            PlatformServer.error(ex, "1", "账号不存在");
            return;
        }
        JSONArray accs = new JSONArray();
        for (JSONObject app : apps.values()) {
            String appid = app.getString("appid");
            if (add && !a.extendAccs.containsKey(appid) && !appid.equals(ex.getRequestHeaders().getFirst("X-APP-ID"))) {
                a.extendAccs.put(appid, newUserid());
                add(new Account(a.extendAccs.get(appid), a.phone, ""));
            }
            if (a.extendAccs.containsKey(appid)) {
                accs.put(new JSONObject().put("appid", appid).put("name", app.getString("name")).put("mid", a.extendAccs.get(appid)));
            }
        }
        encrypted(ex, new JSONObject().put("accs", accs));
    }

    /** Both the game's report (signed over its fields in order, with userId) and the channel's (sorted, without). */
    private static void reportRole(HttpExchange ex) throws Exception {
        String key = PlatformServer.keyOf(ex);
        if (key == null) {
            PlatformServer.error(ex, "18", "token invalid");
            return;
        }
        Map<String, String> f = StubServer.form(PlatformServer.decrypt(key, StubServer.body(ex)));
        String signature = ex.getRequestHeaders().getFirst("X-Signature");
        if (!PlatformServer.sign(raw(f, false), key).equals(signature) && !PlatformServer.sign(raw(f, true), key).equals(signature)) {
            PlatformServer.error(ex, "3", "sign error");
            return;
        }
        Map<String, String> role = new LinkedHashMap<>(f);
        role.putIfAbsent("userId", String.valueOf(PlatformServer.sessions.get(token(ex))));
        int count;
        synchronized (roles) {
            roles.add(role);
            count = (int) roles.stream().filter(r -> r.get("userId").equals(role.get("userId"))).count();
        }
        encrypted(ex, new JSONObject(role).put("roles", count));
    }

    /**
     * The form in a 3DES body, checked against X-Signature over its fields sorted by name, the
     * fields named URL-encoded as the client signs them; null when refused.
     */
    static Map<String, String> fields(HttpExchange ex, String... encoded) throws Exception {
        String key = PlatformServer.keyOf(ex);
        if (key == null) {
            PlatformServer.error(ex, "18", "token invalid");
            return null;
        }
        Map<String, String> f = StubServer.form(PlatformServer.decrypt(key, StubServer.body(ex)));
        Map<String, String> signed = new LinkedHashMap<>(f);
        for (String name : encoded) {
            signed.put(name, URLEncoder.encode(f.get(name), StandardCharsets.UTF_8));
        }
        return PlatformServer.signed(ex, raw(signed, true), key) ? f : null;
    }

    private static String raw(Map<String, String> f, boolean sorted) {
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> e : (sorted ? new TreeMap<>(f) : f).entrySet()) {
            raw.append(raw.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return raw.toString();
    }

    /**
     * A login of a: a new ticket and auto-login key for this device, kept under the session's token;
     * the LoginInfoModel fields as the client binds them.
     */
    public static JSONObject loginInfo(HttpExchange ex, Account a, String deviceid) throws Exception {
        String ticket = issue("ticket/" + a.userid, 24);
        String autokey = issue("autokey/" + a.userid, 16);
        loginTickets.put(ticket, a.userid);
        autokeys.put(autokey, a.userid + "/" + deviceid);
        PlatformServer.sessions.put(token(ex), a.userid);
        return new JSONObject().put("userid", a.userid).put("phone", a.phone).put("ticket", ticket).put("autokey", autokey)
                .put("result", "0").put("message", "").put("activation", a.activation).put("realInfo_status", a.realInfoStatus);
    }

    public static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static Account add(Account a) {
        accounts.put(a.userid, a);
        return a;
    }

    private static synchronized String newUserid() {
        return String.valueOf(10000001 + accounts.size());
    }

    private static JSONObject sub(Account a, String subId) throws Exception {
        for (JSONObject sub : a == null ? List.<JSONObject>of() : a.subs) {
            if (sub.getString("subId").equals(subId)) {
                return sub;
            }
        }
        return null;
    }

    private static void sendSms(HttpExchange ex, String phone, String type) throws Exception {
        String code = digits("sms/" + phone);
        smsCodes.put(phone, code);
        System.out.println("server: sms to " + phone + ": 验证码 " + code + " (" + type + ")");
        PlatformServer.ok(ex, new JSONObject().put("phone", phone).put("expire", 60));
    }

    private static void encrypted(HttpExchange ex, JSONObject data) throws Exception {
        PlatformServer.ok(ex, PlatformServer.encrypt(PlatformServer.keyOf(ex), data.toString()));
    }

    private static String token(HttpExchange ex) {
        return String.valueOf(ex.getRequestHeaders().getFirst("X-TOKEN"));
    }

    private static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Hex text for what, from it and the count issued so far. */
    static String issue(String what, int length) {
        return PlatformServer.sign(what + "#" + issued.incrementAndGet(), "").substring(0, length);
    }

    private static String digits(String what) {
        return String.format("%06d", new BigInteger(issue(what, 32), 16).mod(BigInteger.valueOf(1000000)));
    }
}
