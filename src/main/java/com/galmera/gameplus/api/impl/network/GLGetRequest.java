/*
 * Fetches a URL through HttpConnecter.get when run and passes the raw body to onSuccess only if it
 * starts with '{' and ends with '}'. Any thrown exception, a null body or any other body shape
 * calls onFailure instead.
 */
package com.galmera.gameplus.api.impl.network;

import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.network.HttpConnecter;
import com.galmera.gameplus.network.sdp.ResultCode;

public class GLGetRequest implements Runnable {

    public static final String GET = "get";
    private String uri;
    private String method = GET;

    public GLGetRequest(String uri) {
        this.uri = uri;
        this.method = GET;
    }

    @Override
    public void run() {
        String responseData;
        try {
            responseData = HttpConnecter.get(uri);
        } catch (Exception e) {
            LogDebugger.exception(e.getMessage(), e);
            onFailure(null, e);
            return;
        }

        // A null body is a failure with no exception.
        if (responseData == null) {
            LogDebugger.exception("response data is null.");
            onFailure(null, null);
            return;
        }

        // Only the first and last characters are checked and nothing is parsed, so a body like
        // "{broken}" still reaches onSuccess.
        if (responseData.startsWith("{") && responseData.endsWith("}")) {
            onSuccess(responseData);
        } else {
            LogDebugger.exception("response data is not json format.");
            onFailure(null, null);
        }
    }

    protected void onSuccess(String content) {
    }

    /**
     * resultCode is always null from this class; e is the caught exception, or null for null and
     * non-JSON bodies.
     */
    protected void onFailure(ResultCode resultCode, Exception e) {
    }
}
