package com.galmera.gameplus.network.sdp;

/**
 * A file to download: where it comes from and where it is saved.
 */
public class DownloadBean {

    public String url;
    /**
     * The folder part of savePath is created, if missing, just before the file is written.
     */
    public String savePath;

    public DownloadBean(String name, String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }
}
