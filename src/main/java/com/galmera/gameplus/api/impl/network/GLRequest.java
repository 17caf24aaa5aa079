/*
 * Runs a GET or a form POST synchronously through HttpConnecter and routes the reply to onSuccess
 * or onFailure on the thread executing run(). A POST uses the plain form call when the attachments
 * list is empty and the overload that also takes the files otherwise. As in GLPostRequest, only a
 * JSON-object body whose parsed code is the string "0" succeeds, and an IOException, a null,
 * non-object or unparseable body, or another code fails.
 */
package com.galmera.gameplus.api.impl.network;

import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.network.HttpConnecter;
import com.galmera.gameplus.utils.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class GLRequest implements Runnable {

    public static final String GET = "get";
    public static final String POST = "post";
    private String uri;
    private String method = GET;
    /**
     * These defaults mean the three-argument constructor leaves attachments as an empty list,
     * which selects the plain POST call.
     */
    private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
    private List<File> attachments = new ArrayList<File>();

    public GLRequest(
            String uri,
            String method,
            List<NameValuePair> formparams) {
        this.uri = uri;
        this.method = method;
        this.formparams = formparams;
    }

    public GLRequest(
            String uri,
            String method,
            ArrayList<NameValuePair> formparams,
            ArrayList<File> attachments) {
        this.uri = uri;
        this.method = method;
        this.formparams = formparams;
        this.attachments = attachments;
    }

    public GLRequest(String uri) {
        // This form is a GET with null formparams, which run() never reads on the GET branch.
        this(uri, GET, null);
    }

    @Override
    public void run() {
        String responseData = null;
        try {
            // A method other than GET or POST makes no call, leaves responseData null and
            // therefore ends in onFailure(null).
            if (method.equals(GET)) {
                responseData = HttpConnecter.get(uri);
            } else if (method.equals(POST)) {
                if (attachments.size() == 0) {
                    responseData = HttpConnecter.post(uri, formparams);
                } else {
                    responseData = HttpConnecter.post(uri, formparams, attachments);
                }

            }
        } catch (IOException e) {
            LogDebugger.exception(e.getMessage(), e);
            onFailure(null);
            return;
        }

        // A null body with no exception is still a failure, logged separately from IO errors.
        if (responseData == null) {
            LogDebugger.exception("response data is null.");
            onFailure(null);
            return;
        }

        if (responseData.startsWith("{") && responseData.endsWith("}")) {
            Map<?, ?> map = JsonUtils.bindDataToModel(responseData);
            if (map == null) {
                onFailure(map);
            } else {
                // For example {"code":"0"} reaches onSuccess, while any other code, or none,
                // passes the parsed map to onFailure.
                String code = (String) map.get("code");
                if ("0".equals(code)) {
                    onSuccess(map);
                } else {
                    onFailure(map);
                }
            }
        } else {
            LogDebugger.exception("response data is not json format.");
            onFailure(null);
        }
    }

    protected void onSuccess(Map<?, ?> map) {
    }

    protected void onFailure(Map<?, ?> map) {
    }

}
