/*
 * Stand-in for the upgrade library's HttpRequest (a repackaged outside HTTP library): only the
 * request methods the upgrade check uses.
 */
package com.nornetia.gameplus.upgradeutil.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
