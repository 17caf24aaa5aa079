package com.galmera.gameplus.impl.bean;

/**
 * One agreement: type 0 = HTML content, 1 = service agreement URL, 2 = privacy policy URL.
 */
public class AgreementDetail {

    public int type;
    /**
     * content is used with type 0, and url with types 1 and 2.
     */
    public String content;
    public String url;
}
