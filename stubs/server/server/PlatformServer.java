/*
 * Stand-in for the GamePlus platform server (https://api.gamesdk.example): the handshake (RSA public
 * key, then the client's 3DES key kept under a token), device activation, agreements, app, area and
 * product configuration, area report, game tickets, logout, activation codes, real-name info, order
 * status and crash reports. Replies use the envelope {"code":"0","message":"","data":...}; data is
 * 3DES-encrypted with the client's key only where the client decrypts it. State is kept in memory.
 */
package server;

import com.galmera.gameplus.network.RequestConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer {
    /** Version of the agreements this server holds; a client with an older one is asked again. */
    public static int agreementVersion = 3;
    /** Activation codes issued and not yet used. */
    public static final List<String> activationCodes = new ArrayList<>(List.of("GH7Q2K", "GH9X4M", "GH3B8T"));
    /** Areas and products the operator configured. */
    public static final Map<String, String> areas = new LinkedHashMap<>();
    public static final Map<String, Product> products = new LinkedHashMap<>();
    /** token -> the client's 3DES key. */
    public static final Map<String, String> keys = new ConcurrentHashMap<>();
    /** token -> the user id that logged in with it. */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    public static final List<String> activatedUsers = new ArrayList<>();
    public static final List<String> realNamedUsers = new ArrayList<>();
    public static final Map<String, String> activatedDevices = new ConcurrentHashMap<>();
    public static final Map<String, String> realNames = new ConcurrentHashMap<>();
    /** user id -> area it entered last. */
    public static final Map<String, String> userAreas = new ConcurrentHashMap<>();
    /** game ticket -> "appid/areaid/deviceid". */
    public static final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** order id -> "1" paid, "-1" abandoned, anything else still open. */
    public static final Map<String, String> orderStatus = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> crashReports = new ArrayList<>();
    public static final List<String> loggedOut = new ArrayList<>();

    private static final SecureRandom random = new SecureRandom();
    private static KeyPair rsa;

    public static class Product {
        public final String name;
        public final String money;

        public Product(String name, String money) {
            this.name = name;
            this.money = money;
        }
    }

    static {
        areas.put("1", "East 1");
        areas.put("2", "East 2");
        products.put("p60", new Product("60 Gold", "6.00"));
        products.put("p300", new Product("300 Gold", "30.00"));
    }

    static void register(HttpServer http) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();

        on(http, RequestConstant.getPublickeyUrl(), ex -> ok(ex, new JSONObject()
                .put("key", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()))));
        on(http, RequestConstant.getHandShakeUrl(), PlatformServer::handshake);
        on(http, RequestConstant.getActiveUrl(), ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            activatedDevices.put(f.get("deviceid"), f.get("data"));
            ok(ex, new JSONObject().put("result", 1));
        });
        on(http, RequestConstant.getAgreementAll(), PlatformServer::agreements);
        http.createContext("/agreement/", ex -> StubServer.reply(ex, 200, "text/html; charset=utf-8",
                ("<html><body><h1>" + ex.getRequestURI().getPath() + "</h1><p>version " + agreementVersion + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
        on(http, RequestConstant.getAppConfigurationUrl("", "", ""), PlatformServer::appConfiguration);
        on(http, RequestConstant.getAreaConfigurationUrl(), ex -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> a : areas.entrySet()) {
                int players = 0;
                for (String area : userAreas.values()) {
                    players += area.equals(a.getKey()) ? 1 : 0;
                }
                list.put(new JSONObject().put("areaId", a.getKey()).put("name", a.getValue()).put("players", players));
            }
            ok(ex, new JSONObject().put("areas", list));
        });
        on(http, RequestConstant.getProductConfigurationUrl(), ex -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Product> p : products.entrySet()) {
                list.put(new JSONObject().put("productId", p.getKey()).put("name", p.getValue().name).put("money", p.getValue().money));
            }
            ok(ex, new JSONObject().put("products", list));
        });
        on(http, RequestConstant.getLoginAreaUrl(), ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            if (!areas.containsKey(f.get("area"))) {
                error(ex, "2", "区服不存在");
                return;
            }
            userAreas.put(f.get("userid"), f.get("area"));
            ok(ex, "");
        });
        on(http, RequestConstant.getTicketUrl(), PlatformServer::ticket);
        on(http, RequestConstant.getLogoutUrl(), ex -> {
            Map<String, String> f = decrypted(ex);
            if (f == null) {
                return;
            }
            synchronized (loggedOut) {
                loggedOut.add(f.get("user_id"));
            }
            keys.remove(ex.getRequestHeaders().getFirst("X-TOKEN"));
            ok(ex, "");
        });
        on(http, RequestConstant.getActivateCheckUrl(), ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            synchronized (activationCodes) {
                if (!activationCodes.remove(f.get("activation").toUpperCase())) {
                    error(ex, "1", "激活码无效");
                    return;
                }
            }
            synchronized (activatedUsers) {
                activatedUsers.add(f.get("mid"));
            }
            ok(ex, new JSONObject().put("mid", f.get("mid")));
        });
        on(http, RequestConstant.getFillRealInfoUrl(), ex -> {
            Map<String, String> f = decrypted(ex);
            if (f == null) {
                return;
            }
            if (f.get("name").trim().isEmpty() || !f.get("idcard").matches("\\d{17}[\\dXx]")) {
                error(ex, "1", "实名信息有误");
                return;
            }
            realNames.put(f.get("idcard"), f.get("name"));
            String user = sessions.get(ex.getRequestHeaders().getFirst("X-TOKEN"));
            synchronized (realNamedUsers) {
                realNamedUsers.add(user == null ? "" : user);
            }
            ok(ex, "");
        });
        on(http, "https://api.gamesdk.example/v1/gchannel/pay/orderstatus", ex -> {
            String id = StubServer.form(ex.getRequestURI().getRawQuery()).get("orderid");
            String status = orderStatus.get(id);
            if (status == null) {
                error(ex, "1", "订单不存在");
                return;
            }
            ok(ex, new JSONObject(AccountServer.guestOrders.getOrDefault(id, Map.of())).put("orderid", id).put("status", status));
        });
        ChannelServer.register(http);
        on(http, RequestConstant.getExceptionReportUrl(), ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            synchronized (crashReports) {
                crashReports.add(f);
            }
            ok(ex, "");
        });
    }

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    static void on(HttpServer http, String url, Handler handler) throws IOException {
        http.createContext(new URL(url).getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    handler.handle(ex);
                } catch (Exception e) {
                    error(ex, "500", String.valueOf(e));
                }
            }
        });
    }

    public static void ok(HttpExchange ex, Object data) throws IOException {
        StubServer.json(ex, new JSONObject(Map.of("code", "0", "message", "", "data", data.toString())).toString());
    }

    public static void error(HttpExchange ex, String code, String message) throws IOException {
        StubServer.json(ex, new JSONObject(Map.of("code", code, "message", message, "data", "")).toString());
    }

    private static void handshake(HttpExchange ex) throws Exception {
        byte[] sealed = Base64.getMimeDecoder().decode(StubServer.body(ex));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        StringBuilder plain = new StringBuilder();
        for (int off = 0; off < sealed.length; off += 128) {
            plain.append(new String(cipher.doFinal(sealed, off, Math.min(128, sealed.length - off)), StandardCharsets.UTF_8));
        }
        String key = StubServer.form(plain.toString()).get("randkey");
        String token = new BigInteger(80, random).toString(16);
        keys.put(token, key);
        ok(ex, encrypt(key, new JSONObject().put("token", token).toString()));
    }

    private static void agreements(HttpExchange ex) throws Exception {
        Map<String, String> f = StubServer.form(StubServer.body(ex));
        int known = f.get("version").matches("\\d+") ? Integer.parseInt(f.get("version")) : 0;
        JSONObject data = new JSONObject().put("version", agreementVersion);
        if (known >= agreementVersion) {
            ok(ex, data.put("status", 0).put("agreements", new JSONArray()));
            return;
        }
        String site = "https://" + ex.getRequestHeaders().getFirst("Host") + "/agreement/";
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("type", 0).put("content", "<html><body><p>" + f.get("appId")
                        + " service agreement and privacy policy, version " + agreementVersion + " (" + f.get("scene") + ")</p></body></html>"))
                .put(new JSONObject().put("type", 1).put("url", site + "service.html"))
                .put(new JSONObject().put("type", 2).put("url", site + "privacy.html"));
        ok(ex, data.put("status", 1).put("agreements", list));
    }

    private static void appConfiguration(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.form(ex.getRequestURI().getRawQuery());
        String key = keys.get(String.valueOf(ex.getRequestHeaders().getFirst("X-TOKEN")));
        if (key == null) {
            error(ex, "18", "token invalid");
            return;
        }
        String raw = decrypt(key, q.get("cipher"));
        if (!signed(ex, raw, key)) {
            return;
        }
        JSONObject config = new JSONObject().put("log_enable", "0").put("channelCode", q.get("channelCode"))
                .put("deviceid", StubServer.form(raw).get("deviceid"));
        ok(ex, new JSONObject().put("clientConfigJson", encrypt(key, config.toString())));
    }

    private static void ticket(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.form(ex.getRequestURI().getRawQuery());
        String key = keys.get(String.valueOf(q.get("token")));
        if (key == null) {
            error(ex, "18", "token invalid");
            return;
        }
        Map<String, String> f = StubServer.form(decrypt(key, q.get("cipher")));
        String raw = "appid=" + f.get("appid") + "&areaid=" + f.get("areaid") + "&deviceid=" + f.get("deviceid")
                + "&seq=" + f.get("seq") + "&simid=" + f.get("simid") + "&token=" + f.get("token");
        if (!sign(raw, key).equals(q.get("sign")) || !q.get("token").equals(f.get("token"))) {
            error(ex, "3", "sign error");
            return;
        }
        String ticket = new BigInteger(96, random).toString(36);
        tickets.put(ticket, f.get("appid") + "/" + f.get("areaid") + "/" + f.get("deviceid"));
        JSONObject data = new JSONObject().put("data", new JSONObject().put("ticket", ticket));
        ok(ex, encrypt(key, data.toString()));
    }

    /** The form in a 3DES body, keyed by X-TOKEN and checked against X-Signature; null when refused. */
    public static Map<String, String> decrypted(HttpExchange ex) throws Exception {
        String key = keys.get(String.valueOf(ex.getRequestHeaders().getFirst("X-TOKEN")));
        if (key == null) {
            error(ex, "18", "token invalid");
            return null;
        }
        Map<String, String> f = StubServer.form(decrypt(key, StubServer.body(ex)));
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            raw.append(raw.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return signed(ex, raw.toString(), key) ? f : null;
    }

    public static String keyOf(HttpExchange ex) {
        return keys.get(String.valueOf(ex.getRequestHeaders().getFirst("X-TOKEN")));
    }

    static boolean signed(HttpExchange ex, String raw, String key) throws IOException {
        if (sign(raw, key).equals(ex.getRequestHeaders().getFirst("X-Signature"))) {
            return true;
        }
        error(ex, "3", "sign error");
        return false;
    }

    /** lower-case hex MD5 of raw + key, as the client signs. */
    public static String sign(String raw, String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((raw + key).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String key, String text) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 24).getBytes(StandardCharsets.UTF_8), "DESede"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String key, String cipherText) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 24).getBytes(StandardCharsets.UTF_8), "DESede"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }
}
