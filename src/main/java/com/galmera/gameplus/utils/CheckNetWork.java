/*
 * Reports connectivity state and routes HTTP traffic through the system default proxy on mobile
 * networks. getNetworkType maps the active network to TYPE_NET_WORK_DISABLED, TYPE_MOBILE or
 * TYPE_WIFI. setAgent uses that result to decide whether to apply the proxy to a URL connection
 * and an Apache HttpClient. isNetworkAvailable is an instance method that checks every known
 * network rather than only the active one.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

public class CheckNetWork {
    //没有连接
    public static final int TYPE_NET_WORK_DISABLED = 0;
    //移动网络
    public static final int TYPE_MOBILE = 1;
    //无线网络
    public static final int TYPE_WIFI = 2;

	/**
	 * 网络是否是通的
	 */
	public boolean isNetworkAvailable(Activity act) { 
		ConnectivityManager cm = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// A missing ConnectivityManager falls through to false.
		if (cm == null) { 
		} else { 
			NetworkInfo[] info = cm.getAllNetworkInfo(); 
			if(info != null) { 
				for (int i = 0; i < info.length; i++) {
					// Returns true as soon as any network, not only the active one, is CONNECTED.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) { 
						return true;
					} 
				}
			} 
		} 
		return false; 
	}
	
    /**
     * 网络环境
     */
    public static int getNetworkType() {
    	try {
	        // Default for active network types other than mobile and Wi-Fi, so ethernet, for
	        // example, reports as mobile.
	        int netType = TYPE_MOBILE;
	        ConnectivityManager connectivityManager = (ConnectivityManager) EnvUtil
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivityManager == null) {
	            return TYPE_NET_WORK_DISABLED;
	        }
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	        if (networkInfo == null || !networkInfo.isAvailable()) {
				return TYPE_NET_WORK_DISABLED;
	        } else {
	            int nType = networkInfo.getType();
	            if (nType == ConnectivityManager.TYPE_MOBILE) {
	                netType = TYPE_MOBILE;
	            } else if (nType == ConnectivityManager.TYPE_WIFI) {
	                netType = TYPE_WIFI;
	            }
	        }
	        return netType;
		}catch (Exception e){
			// Any exception reports mobile rather than disabled, so setAgent would still try the
			// proxy.
			return TYPE_MOBILE;
		}
        
    }

    
    /**
     * Returns the connection to use: unchanged when offline or on Wi-Fi, otherwise a new
     * connection opened from httpurl through the proxy. Callers must use the return value, because
     * the passed connection is only checked for null.
     */
    public static HttpURLConnection setAgent(HttpURLConnection httpurlconnection, HttpClient httpclient, URL httpurl)
            throws Exception {
        int nNetWorkType = getNetworkType();
        if (nNetWorkType == TYPE_NET_WORK_DISABLED) {
            return httpurlconnection;
        }
        if ((nNetWorkType != TYPE_MOBILE)) {
            return httpurlconnection;
        }

        String proxyHost = Proxy.getDefaultHost();
        // -1 means no proxy port is set, so 80 is used.
        int proxyPort = Proxy.getDefaultPort() == -1 ? 80 : Proxy.getDefaultPort();
        if (!StringUtils.isNull(proxyHost)) {
            java.net.Proxy javaProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                    proxyHost, proxyPort));
            if (httpurlconnection != null && httpurl != null) {
                httpurlconnection = (HttpURLConnection) httpurl.openConnection(javaProxy);
            }
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            if (httpclient != null) {
                // Apache HttpClient's default-proxy route parameter, so the client routes through
                // the same proxy.
                httpclient.getParams().setParameter("http.route.default-proxy", proxy);
            }
        }
        return httpurlconnection;
    }
    
}
