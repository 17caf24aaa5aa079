/*
 * Reports device details and activates the game once per install, then records success in shared
 * preferences so later calls return at once. activate opens the "gamelive" preferences from the
 * first Activity it is given and skips everything if the "active" flag is set. Otherwise it starts
 * two asynchronous requests: a signed POST of device details and a signed activation request keyed
 * by the IMEI. The activation reply must carry data "1" before a message goes to a main-looper
 * Handler, which writes the flag. Any other reply leaves the flag unset, so the next call tries
 * again.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmera.gameplus.api.impl.network.GLRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.network.RequestConstant;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.PhoneInfoUtil;
import com.galmera.gameplus.utils.SignUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 激活游戏，激活成功后记录在本地，之后不再重复激活
 *
 */
public class GameActivator {
    /**
     * The only message code the handler acts on; a message with any other what value is ignored.
     */
    private static final int ACTIVATE_SUCCESS = 0;

    /**
     * Shared by all calls: opened from whichever Activity reaches activate first and reused after
     * that.
     */
    private static SharedPreferences preferences;
    private static Editor editor;

    /**
     * Bound to the main looper, so the flag is always written on the main thread, whichever thread
     * runs onSuccess.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ACTIVATE_SUCCESS) {//激活成功
                editor.putBoolean("active", true);
                editor.commit();
            }
        }
    };

    /**
     * 上报设备信息并激活
     *
     * @param act  Activity instance
     */
    public static void activate(final Activity act){
        // If either field is null, both are recreated, so editor always belongs to the current
        // preferences instance.
        if (preferences == null || editor == null) {
            preferences = act.getSharedPreferences("gamelive", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        // Defaults to false, so a fresh install goes on to report and activate.
        boolean isActive = preferences.getBoolean("active", false);
        if (isActive) {
            return;
        }

        Map<String, String> infoMaps = PhoneInfoUtil.getInfo(act);

        //提交设备信息
        JSONObject object = new JSONObject();
        String dJson = "";  //设备信息json对象（包括手机型号、系统版本、运营商、cpu信息、设备序列号、内存卡容量、内存容量、分辨率、手机号码、mac地址、ip地址）
        try {
            //手机型号
            String model = infoMaps.get("model");
            // Each missing key becomes an empty string, so all eleven fields are present in the
            // JSON.
            object.put("model", "" + (model == null ? "" : model));
            //手机系统版本
            String systemVersion = infoMaps.get("version");
            object.put("systemVersion", "" + (systemVersion == null ? "" : systemVersion));
            //手机运营商
            String merchant = infoMaps.get("operator");
            object.put("merchant", "" + (merchant == null ? "" : merchant));
            //cpu信息
            String cpu = infoMaps.get("cpu");
            object.put("cpu", "" + (cpu == null ? "" : cpu));
            //设备序列号
            String deviceId = infoMaps.get("deviceid");
            object.put("deviceId", "" + (deviceId == null ? "" : deviceId));
            //内存卡容量
            String storage = infoMaps.get("sdmaxmemory");
            object.put("storage", "" + (storage == null ? "" : storage));
            //运存/内存
            String ram = infoMaps.get("ram");
            object.put("ram", "" + (ram == null ? "" : ram));
            //分辨率
            String metrics = infoMaps.get("metrics");
            object.put("metrics", "" + (metrics == null ? "" : metrics));
            //获取本机的手机号码
            String phoneNumber = infoMaps.get("phonemum");
            object.put("phoneNumber", "" + (phoneNumber == null ? "" : phoneNumber));
            //获取本机的mac地址
            String mac = infoMaps.get("mac");
            object.put("mac", "" + (mac == null ? "" : mac));
            //获取本机的ip地址
            String ipAddress = infoMaps.get("ip");
            object.put("ipAddress", "" + (ipAddress == null ? "" : ipAddress));
            // If any put throws, dJson stays empty and the check below skips the device report;
            // activation still runs.
            dJson = object.toString();
        } catch (Exception e) {
        }
        if (!StringUtils.isNull(dJson)) {
            LogDebugger.info("getMobileDatas dJson ", dJson+"");
            // The capacity of 1 is only a starting size; the list grows to hold the three
            // parameters.
            List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            params.add(0, new BasicNameValuePair("type", "android"));
            params.add(1, new BasicNameValuePair("data", "" + dJson));
            // Signed over the same JSON text that is sent as data, so both must come from dJson.
            String sign = SignUtil.sign(Config.RANDOM_KEY, dJson, "android");
            params.add(2, new BasicNameValuePair("sign", "" + sign));
            // No result handling, so a failed report does not stop the activation request below.
            GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getMobileDatas(), "post", params));
        }
        // Activation is requested whether or not the device report was sent.
        final String imei = IMEIUtil.getImei(act);
        final String sign = SignUtil.sign(Config.RANDOM_KEY, imei);
        GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getActivateUri(imei, sign)) {
            @Override
            protected void onSuccess(Map<?, ?> resultMap) {
                // Only the string "1" counts as activated; any other value, or a missing key,
                // leaves the flag unset.
                if ("1".equals(resultMap.get("data"))) {
                    mHandler.sendMessage(mHandler.obtainMessage(ACTIVATE_SUCCESS));
                }
            }
        });
    }
}
