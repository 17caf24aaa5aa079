/*
 * Stand-in for the upgrade library's RequestParams (a repackaged outside HTTP library): the form
 * fields sent as the body of a POST.
 */
package com.nornetia.gameplus.upgradeutil.http;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<NameValuePair> bodyParams = new ArrayList<>();

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        bodyParams.addAll(nameValuePairs);
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }
}
