/*
 * Reports API call timing and outcome as analytics events. reportTimeCost turns the URL into a
 * method name, puts it with the business code, elapsed time, HTTP code and exception code into a
 * string map, and sends it through TellaNix.onEvent. It sends nothing while the static sandbox
 * flag set by setSandbox is on. reportTimeCostNew starts from EventLog's global parameters, adds
 * the request fields, and sends them through GLog.onEvent whatever the sandbox flag says.
 */
package com.galmera.gameplus.utils.network;

import android.content.Context;

import com.galmera.gameplus.config.Config;
import com.tellanix.TellaNix;
import com.tellanix.glog.GLog;
import com.sqo.eventcollection.EventLog;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    private static boolean isSandbox;
    public static  void reportTimeCost(Context context,String url, String bizCode, long startTime, String httpCode,  int exceptionCode)
    {
        if(isSandbox)
        {
            return;
        }

        // A null or empty URL sends no event at all.
        if (url != null && url.length() != 0) {
            int startIdx = url.lastIndexOf('/');
            String methodName = "";
            if (startIdx >= 0 && startIdx < url.length()) {
                methodName = url.substring(startIdx + 1);

                // strip the query string from the last path segment
                startIdx = methodName.indexOf('?');
                if (startIdx >= 0 && startIdx < methodName.length()) {
                    methodName = methodName.substring(0, startIdx);
                }
            } else {
                methodName = url;
            }

            HashMap apiStatics = new HashMap();

            apiStatics.put("methodName", methodName);
            apiStatics.put("bizCode", "" + (bizCode == null ? "" : bizCode));

            // Elapsed milliseconds from the caller's start time to this report.
            long timeCost = System.currentTimeMillis() - startTime;
            apiStatics.put("timeCost", "" + timeCost);
            apiStatics.put("httpCode", "" + (httpCode == null ? "" : httpCode));
            apiStatics.put("exceptionCode", "" + exceptionCode);
            apiStatics.put("url", url);
            TellaNix.onEvent(context, "apiStatics", apiStatics);
        }
    }


    public static void reportTimeCostNew(Context mContext, String url, String args, String req_time, String code, String error_msg, long startTime, String aid, int yyb_id){
        Map params = new HashMap();

        params.putAll(EventLog.getGLogGlobalParams());
        params.put("request_id", Config.FLOW_ID);
        params.put("api_point", 2);
        params.put("api_url",  url);


        // Double quotes are escaped with a backslash and newlines are dropped, so args must be
        // non-null.
        params.put("api_params",args.replace("\"","\\\"").replace("\n",""));
        params.put("api_return", req_time);
        // An empty code is recorded as -1. Any other code must parse as an int or Integer.parseInt
        // throws NumberFormatException.
        params.put("api_return_code", code.equals("")?-1:Integer.parseInt(code));
        params.put("api_return_msg", error_msg);


        params.put("api_consuming",System.currentTimeMillis() - startTime);
        GLog.onEvent(mContext,"ApiStatics", params);
    }


    public static void setSandbox(boolean isSandbox) {
        HttpUtil.isSandbox = isSandbox;
    }
}
