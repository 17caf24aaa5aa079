/*
 * Thin HTTP layer over HttpURLConnection. get and post send one request with custom headers
 * applied by setHeader, read the whole body when the status is 200 to 399, and return a map with
 * "statusCode" and "data", where data is null for other statuses. download streams a response into
 * a ".tmp" file beside the target and renames it into place. The timeout fields are shared static
 * settings read each time get or post opens a connection, so changing them affects later requests
 * from any thread. The shorter overloads only supply an empty header map, body or signature.
 */
package com.galmera.gameplus.utils.network;

import com.galmera.gameplus.utils.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpConnecter {
    /**
     * Milliseconds, so ten seconds each; get and post read these when they open each connection.
     */
    public static int connectTimeout = 10 * 1000;
    public static int readTimeout = 10 * 1000;
    private static final String TAG = "HttpConnecter";

    /**
     * get请求不带任何Header
     *
     * @param actionUrl
     * @throws Exception
     */
    public static Map<String, String> get(String actionUrl) throws Exception {
        // Delegates with an empty header map and an empty body, so no output stream is opened.
        return get(new HashMap<String, String>(), actionUrl, "");
    }

    /**
     * get请求带Header 头部
     *
     * @param headers
     * @param actionUrl
     * @throws Exception
     */
    public static Map<String, String> get(Map<String, String> headers, String actionUrl) throws Exception {
        return get(headers, actionUrl, "");
    }

    /**
     * get请求
     *
     * @param actionUrl
     * @param headers
     * @param postStr
     * @throws Exception
     */
    public static Map<String, String> get(Map<String, String> headers, String actionUrl, String postStr) throws Exception {
        BufferedOutputStream bos = null;

        Log.debug("GHome", "---GET---get---------------actionUrl: " + actionUrl);

        // A malformed URL and any connect or read IOException propagate to the caller; the GL
        // request classes catch them.
        URL url = new URL(actionUrl);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        //设置是否使用缓存
        urlConnection.setDoInput(true);
        // A body would turn the GET into a POST, so only a given postStr is written.
        urlConnection.setDoOutput(postStr.length() > 0);
        urlConnection.setUseCaches(false);

        // 设定请求的方法为GET
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Charsert", "UTF-8");

        // Custom headers are applied after the defaults, so a caller's header with the same name
        // replaces them.
        setHeader(urlConnection, headers);

        //调用输send方法发送数据
        if (postStr.length() > 0) {
            bos = new BufferedOutputStream(urlConnection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            bos.write(postStr.getBytes());
            bos.flush();
            bos.close();
        }

        //响应码
        int responseCode = urlConnection.getResponseCode();
        Log.debug(TAG, "HTTP responseCode:" + responseCode);

        Map<String, String> result = new HashMap<String, String>();
        // Stored as decimal text, so a 404 becomes "404".
        result.put("statusCode", responseCode + "");
        InputStream is = null;
        try {
            // A 3xx status is read like a success; any status from 400 up stores a null "data"
            // entry, which the GL request classes treat as a missing body.
            if (responseCode >= 200 && responseCode < 400) {
                is = urlConnection.getInputStream();

                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                int readByte;
                // Loops until read returns -1 at end of stream, holding the whole body in memory.
                while ((readByte = is.read()) != -1) {
                    // The bytes are kept and decoded as UTF-8 at the end.
                    bo.write(readByte);
                }
                Log.debug(TAG, "HTTP GET:" + actionUrl + ",Response string:" + bo.toString("UTF-8"));
                // Decodes the bytes again for the result map; the debug line above decodes its own
                // copy.
                result.put("data", bo.toString("UTF-8"));
            } else {
                result.put("data", null);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return result;
    }

    /**
     * 带json 参数的 post 请求，不带headers
     *
     * @param actionUrl
     * @param params
     * @throws Exception
     */
    public static Map<String, String> post(String actionUrl, JSONObject params) throws Exception {
        // params.toString gives compact JSON; the empty signature is still sent as an X-SIGNATURE
        // header with an empty value.
        return post(new HashMap<String, String>(), actionUrl, params.toString(), "");
    }

    /**
     * 带json 参数的 post 请求，不带headers
     *
     * @param actionUrl
     * @param params
     * @throws Exception
     */
    public static Map<String, String> post(String actionUrl, JSONObject params, String signStr) throws Exception {
        return post(new HashMap<String, String>(), actionUrl, params.toString(), signStr);
    }

    /**
     * post 请求
     *
     * @param actionUrl  POST的website
     * @param headers    请求Header
     * @param postStr    json格式的请求字符串
     * @param signStr    请求sign字符串
     */
    public static Map<String, String> post(Map<String, String> headers, String actionUrl, String postStr, String signStr) throws Exception {
        BufferedOutputStream bos = null;

        URL url = new URL(actionUrl);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        //设置是否使用缓存
        urlConnection.setDoInput(true);
        // Output is always enabled because a body is always written, even when it is an empty
        // string.
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);

        // 设定请求的方法为"POST"，默认是GET
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Charsert", "UTF-8");

        setHeader(urlConnection, headers);

        // sign字符串放在 X-SIGNATURE 头中
        urlConnection.setRequestProperty("X-SIGNATURE", signStr);

        //调用输send方法发送数据
        bos = new BufferedOutputStream(urlConnection.getOutputStream());
        // Both the full body and the signature go to the debug log.
        Log.debug(TAG, "HTTP postStr:" + postStr);
        Log.debug(TAG, "HTTP signStr " + signStr);
        bos.write(postStr.getBytes());
        bos.flush();
        bos.close();
        //响应码
        int responseCode = urlConnection.getResponseCode();
        Log.debug(TAG, "HTTP responseCode:" + responseCode + ",url = " + actionUrl);

        Map<String, String> result = new HashMap<String, String>();
        result.put("statusCode", responseCode + "");
        InputStream is = null;
        try {

            // Same rule as get: 200 to 399 reads the body, and anything else stores null data.
            if (responseCode >= 200 && responseCode < 400) {
                is = urlConnection.getInputStream();

                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                int readByte;
                while ((readByte = is.read()) != -1) {
                    bo.write(readByte);
                }
                Log.debug(TAG, "HTTP POST:" + actionUrl + ",Response string:" + bo.toString("UTF-8"));
                result.put("data", bo.toString("UTF-8"));
            } else {
                result.put("data", null);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return result;
    }

    /**
     * Each map entry overrides any earlier value for that header name, and a null map adds
     * nothing; getRequestProperties throws IllegalStateException once connected, so this must run
     * before the request is sent, as get, post and download do.
     */
    private static void setHeader(HttpURLConnection urlConnection, Map<String, String> headers) {
        // 设置用户自定义的Http头信息
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }
        }

        Map<String, List<String>> requestProperties = urlConnection.getRequestProperties();

        if (requestProperties != null) {
        	Log.debug(TAG, requestProperties.toString());
        }
    }


    /**
     * Returns false if the target is a directory, on I/O errors or when the rename fails; no
     * timeouts are set here.
     */
    public static boolean download(Map<String, String> headers, File file, String actionUrl) {
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection urlConnection = null;
        // A directory at the target path is refused before any network work starts.
        if (file.exists() && file.isDirectory())
            return false;
        // For a bare relative name like "a.bin", getParentFile returns null and this throws
        // NullPointerException, which GLDownloadRequest's catch turns into onFailure(-100).
        file.getParentFile().mkdirs();

        String path = file.getAbsolutePath();
        // For /sdcard/x.zip the data first goes to /sdcard/x.zip.tmp.
        File tmpFile = new File(path + ".tmp");

        try {
            URL url = new URL(actionUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            // 设置请求的方法为"POST"，默认是GET
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            setHeader(urlConnection, headers);

            urlConnection.connect();

            urlConnection.getContentLength();
            // The buffer holds 1 KB, and each write uses only len bytes so a final partial chunk
            // is not padded.
            byte[] bs = new byte[1024];
            int len = 0;

            is = new BufferedInputStream(urlConnection.getInputStream());

            // 先写入临时文件，完成后再重命名
            tmpFile.createNewFile();
            // FileOutputStream truncates any leftover .tmp file from an earlier attempt.
            os = new FileOutputStream(tmpFile);

            while (-1 != (len = is.read(bs))) {
                os.write(bs, 0, len);
            }
            // Renames before the stream is closed; a failed rename returns false.
            return tmpFile.renameTo(file);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On an exception the streams are closed too, and the unfinished .tmp file removed.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
            // Also runs after a successful rename, when the .tmp name no longer exists and delete
            // simply returns false.
            tmpFile.delete();
        }
        // Reached only after one of the two catches has run.
        return false;
    }
}
