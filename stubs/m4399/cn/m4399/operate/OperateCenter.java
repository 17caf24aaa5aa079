/*
 * Stand-in for the 4399 channel SDK (cn.m4399.operate): sign-in and billing are not rebuilt.
 * Login asks for an account name in a plain dialog; recharge answers unpaid unless a test has set
 * its private willPay, and then tells the game server the order is paid, as 4399's server would.
 * The player's choices in 4399's own user center (its floating window) are the two static
 * userCenter calls.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class OperateCenter {
    /** Where 4399's server tells the game server of a paid order. */
    static final String PAY_NOTIFY_URL = "https://api.gamesdk.example/v1/gchannel/third/pay/4399/notify";

    /** Only a test's own call sets this (by reflection; no run can): the next recharges are paid. */
    private static boolean willPay = false;

    private static OperateCenter instance;
    private static final Map<String, String> uids = new HashMap<String, String>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnInitGlobalListener globalListener;
    private User user;
    private String server;

    public interface OnInitGlobalListener {
        void onInitFinished(boolean isLogined, User userInfo);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean isLogined, User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isLogined, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuccess, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public static synchronized OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public void setConfig(OperateConfig config) {
    }

    public void init(Activity activity, final OnInitGlobalListener listener) {
        globalListener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinished(user != null, user);
            }
        });
    }

    public void login(Activity activity, final OnLoginFinishedListener listener) {
        final EditText name = new EditText(activity);
        name.setId(android.R.id.edit);
        name.setHint("4399 account");
        new AlertDialog.Builder(activity)
                .setTitle("4399 login")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        if (account.isEmpty()) {
                            listener.onLoginFinished(false, 1, null);
                            return;
                        }
                        user = new User(uidOf(account), account, new BigInteger(64, new SecureRandom()).toString(16));
                        listener.onLoginFinished(true, 0, user);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoginFinished(false, 2, null);
                    }
                })
                .show();
    }

    private static String uidOf(String account) {
        synchronized (uids) {
            if (!uids.containsKey(account)) {
                uids.put(account, String.valueOf(30001 + uids.size()));
            }
            return uids.get(account);
        }
    }

    public void logout() {
        user = null;
        if (globalListener != null) {
            globalListener.onUserAccountLogout(false);
        }
    }

    /** The player logs out in 4399's user center. */
    public static void userCenterLogout() {
        getInstance().user = null;
        getInstance().globalListener.onUserAccountLogout(true);
    }

    /** The player switches to another 4399 account in its user center. */
    public static void userCenterSwitchAccount(String account) {
        OperateCenter center = getInstance();
        center.user = new User(uidOf(account), account, new BigInteger(64, new SecureRandom()).toString(16));
        center.globalListener.onSwitchUserAccountFinished(true, center.user);
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        user = null;
        login(activity, listener);
    }

    public void recharge(Activity activity, final int money, final String outTradeNo, String info,
                         final OnRechargeFinishedListener listener) {
        if (!willPay || user == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRechargeFinished(false, 3, "not paid");
                }
            });
            return;
        }
        final String uid = user.getUid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(PAY_NOTIFY_URL).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    String form = "out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8") + "&money=" + money
                            + "&uid=" + uid + "&server=" + (server == null ? "" : server);
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    paid = conn.getResponseCode() == 200;
                    conn.disconnect();
                } catch (Exception e) {
                    paid = false;
                }
                final boolean success = paid;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRechargeFinished(success, success ? 0 : 4, success ? "paid" : "pay notify failed");
                    }
                });
            }
        }).start();
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton("Stay", null)
                .show();
    }

    public void setServer(String server) {
        this.server = server;
    }
}
