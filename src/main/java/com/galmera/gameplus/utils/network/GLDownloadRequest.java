/*
 * Runnable wrapper for a file download: run calls HttpConnecter.download and reports the result
 * through onSuccess or onFailure, which are empty here so a subclass supplies them. The callbacks
 * run on whatever thread executes run.
 */
package com.galmera.gameplus.utils.network;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GLDownloadRequest implements Runnable {

	private String uri;
	private String method = "get";
	private File file;
	public static final String GET = "get";

	public GLDownloadRequest(String uri, final File file) {
		super();
		this.uri = uri;
		this.file = file;
	}

	protected void onSuccess(int cmd, Map<?,?> data) {
	}

	protected void onFailure(int ret, Map<?,?> data) {
	}

	@Override
	public void run() {
		// 下载文件，并根据结果回调
		boolean result = true;
		Map<String, String> headers = new HashMap<String,String>();
		
		try {
			// An empty header map is sent; a false result and any exception both end in onFailure
			// with code -100 and no data.
			result = HttpConnecter.download(headers, file, uri);
			if (result) {
				onSuccess(0, null);
			} else {
				onFailure(-100, null);
			}
		} catch (Exception e) {
			onFailure(-100, null);
		}
		
	}
}
