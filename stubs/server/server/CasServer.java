/*
 * Stand-in for the account login server (CAS, https://cas.authen.example/authen/...) that the
 * own-account login screens call: password login, image code, secret-key card, challenge key and
 * security card steps, SMS codes for registering, resetting a password and SMS login, and the image
 * codes themselves. It adds the platform server's ticket exchange (sndaidThirdLogin) and answers the
 * platform's auto-login for the keys that exchange gives. Accounts, sessions, codes and keys are kept
 * in memory. What a user
 * would read elsewhere (an SMS, an image code, the card, key or security card) is printed and kept in
 * "shown".
 */
package server;

import com.galmera.gameplus.network.RequestConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CasServer {
    static final String SITE = "https://cas.authen.example/authen/";
    static final long WRONG_PASSWORD = -10601397L;
    static final long WRONG_CODE = -10601403L;
    static final long REFUSED = -10601405L;
    /** A second SMS code for the same number within this time needs the image code first. */
    static final long RESEND_MS = 10 * 60 * 1000L;

    /** An account, under its login name: a phone number ("+852..." outside China) or a custom name. */
    public static class Account {
        public final String userid;
        public String password;
        /** The bound phone, "" when none. */
        public String phone = "";
        /** Every password login asks the image code first. */
        public boolean imageCode;
        /** Secret-key card: the characters at positions 0-9. */
        public String card;
        /** Challenge key (A8): the seed its display is computed from. */
        public String key;
        /** Security card: the seed its cells A1-H8 (two digits each) are computed from. */
        public String securityCard;
        /** A password login from a device the account has not used goes on with an SMS code. */
        public boolean smsCheck;
        public final Set<String> devices = ConcurrentHashMap.newKeySet();
        /** The platform asks for an activation code, and for a real name. */
        public boolean activation;
        public boolean realInfo;

        Account(String password) {
            this.userid = String.valueOf(20000001 + accounts.size());
            this.password = password;
        }
    }

    /** A password login between its steps, under its guid. */
    static class Login {
        final String name;
        int step;
        String imageCode;
        String answer;
        String challenge;

        Login(String name) {
            this.name = name;
        }
    }

    /** An SMS code session, under its smsSessionKey. */
    static class Sms {
        final String phone;
        final boolean login;
        String code;
        String imageCode;
        boolean verified;

        Sms(String phone, boolean login) {
            this.phone = phone;
            this.login = login;
        }
    }

    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Login name or phone -> the last code shown to its user (SMS, image code, card, key). */
    public static final Map<String, String> shown = new ConcurrentHashMap<>();
    static final Map<String, Login> logins = new ConcurrentHashMap<>();
    static final Map<String, Sms> smsSessions = new ConcurrentHashMap<>();
    static final Map<String, Long> lastSms = new ConcurrentHashMap<>();
    /** image code id -> its text. */
    static final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** CAS ticket -> login name; used once. */
    static final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** auto-login key -> "login name/device id". */
    public static final Map<String, String> autoKeys = new ConcurrentHashMap<>();

    /** Fixed seed: the same run gives the same codes, so an input file can type them. */
    private static final Random random = new Random(4021);

    static {
        add("13800000001", "abc12345").phone = "13800000001";
        add("13800000002", "abc12345").imageCode = true;
        add("13800000003", "abc12345").card = "K7M2Q9X4P8";
        add("13800000004", "abc12345").key = "A8-7731";
        add("13800000005", "abc12345").securityCard = "SC-5190";
        Account a = add("13800000006", "abc12345");
        a.activation = true;
        a.realInfo = true;
        add("13800000007", "abc12345").smsCheck = true;
        add("13800000008", "abc12345").realInfo = true;
        add("woool_hero", "hero2024");
    }

    static Account add(String name, String password) {
        Account a = new Account(password);
        if (name.matches("\\+?\\d+")) {
            a.phone = name;
        }
        accounts.put(name, a);
        return a;
    }

    static void register(HttpServer http) throws Exception {
        PlatformServer.on(http, RequestConstant.sndaidthirdlogin(), ex -> {
            Map<String, String> f = PlatformServer.decrypted(ex);
            if (f == null) {
                return;
            }
            String name = tickets.remove(String.valueOf(f.get("sndaid_ticket")));
            if (name == null) {
                PlatformServer.error(ex, "2", "登录票据无效，请重新登录");
                return;
            }
            PlatformServer.ok(ex, PlatformServer.encrypt(PlatformServer.keyOf(ex), loginInfo(ex, name, f.get("deviceid")).toString()));
        });
        PlatformServer.on(http, SITE + "staticLogin.json", CasServer::staticLogin);
        PlatformServer.on(http, SITE + "checkCodeLogin.json", CasServer::checkCodeLogin);
        PlatformServer.on(http, SITE + "dynamicLogin.json", CasServer::dynamicLogin);
        PlatformServer.on(http, SITE + "sendSms.json", CasServer::sendSms);
        PlatformServer.on(http, SITE + "sendsmsVerifyCheckCode.json", CasServer::sendSmsImageCode);
        PlatformServer.on(http, SITE + "checkSms.json", CasServer::checkSms);
        PlatformServer.on(http, SITE + "lsc/phoneCheckCodeLoginSms", CasServer::phoneCheckCodeLogin);
        PlatformServer.on(http, SITE + "checkcode.png", CasServer::imageCode);
    }

    private static Map<String, String> query(HttpExchange ex) {
        return StubServer.form(ex.getRequestURI().getRawQuery());
    }

    private static void reply(HttpExchange ex, long code, String message, JSONObject data) throws Exception {
        StubServer.json(ex, new JSONObject().put("return_code", code).put("return_message", message).put("data", data).toString());
    }

    /** An error; its nextAction 2 keeps the page on the login form. */
    private static void refuse(HttpExchange ex, long code, String message) throws Exception {
        reply(ex, code, message, new JSONObject().put("nextAction", 2));
    }

    private static String token(int bits) {
        return new BigInteger(bits, random).toString(36);
    }

    private static void show(String who, String what, String code) {
        shown.put(who, code);
        System.out.println("[cas] " + what + " for " + who + ": " + code);
    }

    private static void staticLogin(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String name = String.valueOf(q.get("inputUserId"));
        Account a = accounts.get(name);
        if (a == null || a.password == null || !a.password.equals(q.get("password"))) {
            refuse(ex, WRONG_PASSWORD, "账号或密码错误");
            return;
        }
        String guid = token(64);
        if (a.smsCheck && !a.devices.contains(q.get("mac"))) {
            reply(ex, 0, "", new JSONObject().put("nextAction", 9).put("guid", guid));
            return;
        }
        Login login = new Login(name);
        logins.put(guid, login);
        next(ex, guid, login, 0, "");
    }

    /** The step the account still needs after the one passed, or its ticket. */
    private static void next(HttpExchange ex, String guid, Login login, long code, String message) throws Exception {
        Account a = accounts.get(login.name);
        JSONObject data = new JSONObject().put("guid", guid);
        if (a.imageCode && login.step == 0 && login.imageCode == null) {
            login.step = 8;
            login.imageCode = newImageCode(login.name);
            data.put("checkCodeUrl", SITE + "checkcode.png?id=" + login.imageCode);
        } else if (a.card != null && login.step < 13) {
            login.step = 13;
            login.challenge = "";
            login.answer = "";
            while (login.challenge.length() < 4) {
                char pos = (char) ('0' + random.nextInt(10));
                if (login.challenge.indexOf(pos) < 0) {
                    login.challenge += pos;
                    login.answer += a.card.charAt(pos - '0');
                }
            }
            data.put("deviceDisplayType", "A1");
            show(login.name, "secret-key card at positions " + login.challenge, login.answer);
        } else if (a.key != null && login.step < 13) {
            login.step = 13;
            login.challenge = String.format("%06d", random.nextInt(1000000));
            login.answer = String.format("%06d", digest(a.key + login.challenge) % 1000000);
            data.put("deviceDisplayType", "A8");
            show(login.name, "challenge key display for " + login.challenge, login.answer);
        } else if (a.securityCard != null && login.step < 18) {
            login.step = 18;
            StringBuilder cells = new StringBuilder();
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                String cell = (char) ('A' + random.nextInt(8)) + "" + (1 + random.nextInt(8));
                cells.append(i == 0 ? "" : "|").append(cell);
                answer.append(i == 0 ? "" : "|").append(String.format("%02d", digest(a.securityCard + cell) % 100));
            }
            login.challenge = cells.toString();
            login.answer = answer.toString();
            show(login.name, "security card at " + login.challenge, login.answer);
        } else {
            logins.remove(guid);
            String ticket = "ST-" + token(96);
            tickets.put(ticket, login.name);
            reply(ex, code, message, data.put("nextAction", 0).put("tgt", "TGT-" + token(96)).put("ticket", ticket));
            return;
        }
        reply(ex, code, message, data.put("nextAction", login.step).put("challenge", login.challenge));
    }

    private static long digest(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return new BigInteger(1, d).mod(BigInteger.valueOf(1000000007L)).longValue();
    }

    private static String newImageCode(String who) {
        String id = token(64);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append("ABCDEFGHJKMNPQRSTUVWXYZ23456789".charAt(random.nextInt(31)));
        }
        imageCodes.put(id, text.toString());
        show(who, "image code", text.toString());
        return id;
    }

    private static void checkCodeLogin(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String guid = String.valueOf(q.get("guid"));
        Login login = logins.get(guid);
        if (login == null || login.step != 8) {
            refuse(ex, REFUSED, "登录已过期，请重新登录");
            return;
        }
        boolean right = String.valueOf(q.get("password")).equalsIgnoreCase(imageCodes.remove(login.imageCode));
        login.imageCode = null;
        if (right) {
            next(ex, guid, login, 0, "");
            return;
        }
        login.step = 0;
        next(ex, guid, login, WRONG_CODE, "验证码错误，请重新输入");
    }

    private static void dynamicLogin(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String guid = String.valueOf(q.get("guid"));
        Login login = logins.get(guid);
        if (login == null || (login.step != 13 && login.step != 18)) {
            refuse(ex, REFUSED, "登录已过期，请重新登录");
            return;
        }
        if (login.answer.equalsIgnoreCase(q.get("password"))) {
            login.step = 19;
            next(ex, guid, login, 0, "");
            return;
        }
        login.step -= 1;
        next(ex, guid, login, WRONG_CODE, "动态密码错误，请重新输入");
    }

    private static void sendSms(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String phone = String.valueOf(q.get("inputUserId"));
        boolean login = "3".equals(q.get("smsType"));
        if (!phone.matches("\\+?\\d{6,18}")) {
            refuse(ex, REFUSED, "手机号码格式不正确");
            return;
        }
        if (login && !accounts.containsKey(phone)) {
            refuse(ex, REFUSED, "该手机号尚未注册，请先注册");
            return;
        }
        String key = token(80);
        Sms sms = new Sms(phone, login);
        smsSessions.put(key, sms);
        Long last = lastSms.get(phone);
        if (last != null && System.currentTimeMillis() - last < RESEND_MS) {
            sms.imageCode = newImageCode(phone);
            reply(ex, 0, "", new JSONObject().put("nextAction", 8).put("smsSessionKey", key)
                    .put("checkCodeUrl", SITE + "checkcode.png?id=" + sms.imageCode));
            return;
        }
        send(sms);
        reply(ex, 0, "", new JSONObject().put("nextAction", 0).put("smsSessionKey", key));
    }

    private static void send(Sms sms) {
        sms.code = String.format("%06d", random.nextInt(1000000));
        lastSms.put(sms.phone, System.currentTimeMillis());
        show(sms.phone, "SMS code", sms.code);
    }

    /** The image code asked before an SMS; either way the session goes on under a new key. */
    private static void sendSmsImageCode(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String key = String.valueOf(q.get("smsSessionKey"));
        Sms sms = smsSessions.get(key);
        if (sms == null || sms.imageCode == null) {
            refuse(ex, REFUSED, "验证已过期，请重新获取验证码");
            return;
        }
        boolean right = String.valueOf(q.get("checkcode")).equalsIgnoreCase(imageCodes.remove(sms.imageCode));
        smsSessions.remove(key);
        key = token(80);
        smsSessions.put(key, sms);
        if (!right) {
            sms.imageCode = newImageCode(sms.phone);
            reply(ex, 0, "", new JSONObject().put("nextAction", 8).put("smsSessionKey", key)
                    .put("checkCodeUrl", SITE + "checkcode.png?id=" + sms.imageCode));
            return;
        }
        sms.imageCode = null;
        send(sms);
        reply(ex, 0, "", new JSONObject().put("nextAction", 0).put("smsSessionKey", key));
    }

    private static void checkSms(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String key = String.valueOf(q.get("smsSessionKey"));
        Sms sms = smsSessions.get(key);
        if (sms == null || sms.code == null) {
            refuse(ex, REFUSED, "验证已过期，请重新获取验证码");
            return;
        }
        if (!sms.code.equals(q.get("checkCode"))) {
            refuse(ex, WRONG_CODE, "短信验证码错误");
            return;
        }
        sms.verified = true;
        reply(ex, 0, "", new JSONObject().put("nextAction", 0).put("smsSessionKey", key));
    }

    /** Logs in with a checked SMS code: with a password it registers the number or resets its password. */
    private static void phoneCheckCodeLogin(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        String phone = String.valueOf(q.get("inputUserId"));
        String password = String.valueOf(q.get("password"));
        Sms sms = smsSessions.get(String.valueOf(q.get("smsSessionKey")));
        if (sms == null || !sms.verified || !sms.phone.equals(phone)) {
            refuse(ex, REFUSED, "短信验证已失效，请重新获取验证码");
            return;
        }
        Account a = accounts.get(phone);
        if (password.isEmpty() ? a == null : password.length() < 6 || password.length() > 30) {
            refuse(ex, REFUSED, password.isEmpty() ? "该手机号尚未注册，请先注册" : "请输入6-30位密码");
            return;
        }
        smsSessions.remove(String.valueOf(q.get("smsSessionKey")));
        if (a != null) {
            a.devices.add(String.valueOf(q.get("deviceId")));
        }
        if (!password.isEmpty()) {
            if (a == null) {
                a = add(phone, password);
            } else {
                a.password = password;
                autoKeys.values().removeIf(holder -> holder.startsWith(phone + "/"));
            }
        }
        String ticket = "ST-" + token(96);
        tickets.put(ticket, phone);
        reply(ex, 0, "", new JSONObject().put("nextAction", 0).put("guid", token(64)).put("tgt", "TGT-" + token(96)).put("ticket", ticket));
    }

    private static void imageCode(HttpExchange ex) throws Exception {
        String text = imageCodes.get(String.valueOf(query(ex).get("id")));
        if (text == null) {
            StubServer.reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Random noise = new Random(text.hashCode());
        g.setColor(new Color(0xF2F2E6));
        g.fillRect(0, 0, 120, 44);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(noise.nextInt(0x808080)));
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 26, 32 + noise.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.reply(ex, 200, "image/png", png.toByteArray());
    }

    /** The platform's auto-login with a key the ticket exchange gave; false for a key it did not give. */
    static boolean autoLogin(HttpExchange ex, Map<String, String> f) throws Exception {
        String holder = autoKeys.get(String.valueOf(f.get("autokey")));
        if (holder == null || !holder.endsWith("/" + f.get("deviceid"))) {
            return false;
        }
        JSONObject info = loginInfo(ex, holder.substring(0, holder.lastIndexOf('/')), f.get("deviceid"));
        PlatformServer.ok(ex, PlatformServer.encrypt(PlatformServer.keyOf(ex), info.toString()));
        return true;
    }

    /** What the platform tells the client about a login: its ids, game ticket, auto-login key and what it still needs. */
    private static JSONObject loginInfo(HttpExchange ex, String name, String deviceid) throws Exception {
        Account a = accounts.get(name);
        PlatformServer.sessions.put(ex.getRequestHeaders().getFirst("X-TOKEN"), a.userid);
        String autokey = null;
        for (Map.Entry<String, String> e : autoKeys.entrySet()) {
            autokey = e.getValue().equals(name + "/" + deviceid) ? e.getKey() : autokey;
        }
        if (autokey == null) {
            autokey = token(128);
            autoKeys.put(autokey, name + "/" + deviceid);
        }
        return new JSONObject().put("userid", a.userid).put("ticket", token(128)).put("autokey", autokey)
                .put("guestid", "").put("phone", a.phone).put("result", "0").put("message", "")
                .put("activation", a.activation && !PlatformServer.activatedUsers.contains(a.userid) ? "1" : "0")
                .put("realInfo_status", a.realInfo && !PlatformServer.realNamedUsers.contains(a.userid) ? "1" : "0")
                .put("is_bind", a.phone.isEmpty() ? "0" : "1");
    }
}
