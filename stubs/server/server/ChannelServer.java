/*
 * Stand-in for the platform server's 4399 channel endpoints: third-party login from the 4399 user,
 * login limit, pay orders and the 4399 pay notice. Accounts and orders are kept in memory; an order
 * is paid only when the billing stand-in's notice arrives while it is paying.
 */
package server;

import com.galmera.gameplus.network.RequestConstant;
import com.sun.net.httpserver.HttpServer;

import cn.m4399.operate.OperateCenter;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelServer {
    /** The channel key the server shares with the client (GHome's). */
    static final String CHANNEL_KEY = "YOUR_CHANNEL_KEY";

    /** Whether a new account must enter an activation code before it plays. */
    public static boolean activationRequired = false;
    /** Accounts seen, and those made while activation was required that have not activated yet. */
    public static final List<String> users = new ArrayList<>();
    public static final List<String> waitingForActivation = new ArrayList<>();
    /** user id -> why the account may not log in now. */
    public static final Map<String, String> limitedUsers = new ConcurrentHashMap<>();
    /** user id -> a notice shown once at login. */
    public static final Map<String, String> notices = new ConcurrentHashMap<>();
    /** 4399 order number -> the platform order id. */
    public static final Map<String, String> channelOrders = new ConcurrentHashMap<>();
    public static final Map<String, String> orderMoney = new ConcurrentHashMap<>();

    private static final SecureRandom random = new SecureRandom();
    private static final AtomicInteger orders = new AtomicInteger(1000);

    static void register(HttpServer http) throws Exception {
        PlatformServer.on(http, "https://api.gamesdk.example/v1/gchannel/third/account/4399/user", ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String key = PlatformServer.keyOf(ex);
            if (key == null) {
                PlatformServer.error(ex, "18", "token invalid");
                return;
            }
            if (!PlatformServer.signed(ex, PlatformServer.decrypt(key, f.get("cipher")), key)) {
                return;
            }
            if (f.get("uid") == null || f.get("uid").isEmpty() || f.get("state") == null || f.get("state").isEmpty()) {
                PlatformServer.error(ex, "2", "4399登录信息无效");
                return;
            }
            String user = "4399_" + f.get("uid");
            PlatformServer.sessions.put(ex.getRequestHeaders().getFirst("X-TOKEN"), user);
            boolean activated;
            synchronized (users) {
                if (!users.contains(user)) {
                    users.add(user);
                    if (activationRequired) {
                        waitingForActivation.add(user);
                    }
                }
                synchronized (PlatformServer.activatedUsers) {
                    activated = !waitingForActivation.contains(user) || PlatformServer.activatedUsers.contains(user);
                }
            }
            boolean realNamed;
            synchronized (PlatformServer.realNamedUsers) {
                realNamed = PlatformServer.realNamedUsers.contains(user);
            }
            PlatformServer.ok(ex, new JSONObject().put("user_id", user).put("ticket", new BigInteger(96, random).toString(36))
                    .put("activation", activated ? "0" : "1").put("has_realInfo", realNamed ? "1" : "0"));
        });
        PlatformServer.on(http, RequestConstant.getLoginLimitUrl(), ex -> {
            String key = PlatformServer.keyOf(ex);
            String user = PlatformServer.sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("X-TOKEN")));
            if (key == null || user == null) {
                PlatformServer.error(ex, "18", "token invalid");
                return;
            }
            if (!PlatformServer.signed(ex, PlatformServer.decrypt(key, StubServer.body(ex)), key)) {
                return;
            }
            String limit = limitedUsers.get(user);
            JSONObject data = new JSONObject().put("isLimit", limit == null ? "0" : "1")
                    .put("limitMsg", limit != null ? limit : notices.getOrDefault(user, ""));
            PlatformServer.ok(ex, PlatformServer.encrypt(key, data.toString()));
        });
        PlatformServer.on(http, "https://api.gamesdk.example/v1/gchannel/third/pay/4399/order", ex -> {
            Map<String, String> f = new TreeMap<>(StubServer.form(StubServer.body(ex)));
            StringBuilder raw = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet()) {
                raw.append(raw.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (!PlatformServer.signed(ex, raw.toString(), CHANNEL_KEY)) {
                return;
            }
            PlatformServer.Product product = PlatformServer.products.get(f.get("productid"));
            if (product == null || f.get("userid").isEmpty()) {
                PlatformServer.error(ex, "4", product == null ? "商品不存在" : "用户未登录");
                return;
            }
            int n = orders.incrementAndGet();
            String orderId = "GO" + n;
            String channelOrder = "4399-" + f.get("gameorder") + "-" + n;
            PlatformServer.orderStatus.put(orderId, "0");
            channelOrders.put(channelOrder, orderId);
            orderMoney.put(channelOrder, product.money);
            PlatformServer.ok(ex, new JSONObject().put("order_id", orderId).put("gorder_id", channelOrder)
                    .put("money", product.money).put("item_name", product.name));
        });
        http.createContext("/v1/gchannel/third/pay/4399/notify", ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String channelOrder = f.get("out_trade_no");
            String orderId = channelOrders.get(String.valueOf(channelOrder));
            boolean right = paying() && orderId != null && (int) Float.parseFloat(orderMoney.get(channelOrder)) == Integer.parseInt(f.get("money"));
            if (right) {
                PlatformServer.orderStatus.put(orderId, "1");
            }
            StubServer.reply(ex, right ? 200 : 400, "text/plain", (right ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Whether the 4399 billing stand-in is paying: only a test's own call sets its private willPay. */
    private static boolean paying() {
        try {
            Field willPay = OperateCenter.class.getDeclaredField("willPay");
            willPay.setAccessible(true);
            return willPay.getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }
}
