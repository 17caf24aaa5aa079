package com.galmera.gameplus.network;

import com.galmera.gameplus.log.LogDebugger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Blocking HTTP calls without headers. Each returns the response body, or null when the status is
 * not 2xx.
 */
public class HttpConnecter {

    /**
     * Timeouts are in milliseconds, as HttpURLConnection expects: 15 s to connect and 30 s to
     * read, the same limits OkHttpClientInstance uses.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private static final String CHARSET = "UTF-8";

    public static String get(String actionUrl) throws IOException {
        LogDebugger.println("HttpConnecter.get() -> url: " + actionUrl);
        // open runs outside the try: if it throws, there is no connection to disconnect.
        HttpURLConnection conn = open(actionUrl);
        try {
            conn.setRequestMethod("GET");
            return readResponse(conn);
        } finally {
            // disconnect runs in finally, so the connection is released even when reading throws.
            conn.disconnect();
        }
    }

    public static String post(String actionUrl, List<NameValuePair> params) throws IOException {
        LogDebugger.println("HttpConnecter.post() -> url: " + actionUrl);
        // The body is encoded before the connection opens, so a failure here opens nothing. Its
        // byte length, not its character count, is what the fixed length needs: "é" is 2 bytes.
        byte[] body = formEncode(params).getBytes(CHARSET);
        HttpURLConnection conn = open(actionUrl);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // Fixed-length mode sends Content-Length and streams without buffering. Writing a
            // different number of bytes than body.length makes the request fail.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                // The stream is closed before reading, because the request must be complete before
                // the response is read.
                out.close();
            }
            return readResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * multipart/form-data: the params as text parts, each file as a part named "file".
     */
    public static String post(String actionUrl, List<NameValuePair> params, List<File> files) throws IOException {
        LogDebugger.println("HttpConnecter.post() multipart -> url: " + actionUrl);
        // The hex of the current time in milliseconds: 1700000000000 gives
        // "----GamePlus18bcfe56800".
        String boundary = "----GamePlus" + Long.toHexString(System.currentTimeMillis());
        String lineEnd = "\r\n";
        HttpURLConnection conn = open(actionUrl);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The total length is unknown because files are streamed, so chunked mode is used; 0
            // selects the default chunk size.
            conn.setChunkedStreamingMode(0);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            try {
                if (params != null) {
                    for (NameValuePair pair : params) {
                        StringBuilder part = new StringBuilder();
                        // Each part opens with "--", the boundary and CRLF; a blank line ends its
                        // headers.
                        part.append("--").append(boundary).append(lineEnd);
                        part.append("Content-Disposition: form-data; name=\"").append(pair.getName()).append("\"").append(lineEnd);
                        part.append("Content-Type: text/plain; charset=utf-8").append(lineEnd);
                        part.append(lineEnd);
                        // A null value is sent as an empty part.
                        part.append(pair.getValue() == null ? "" : pair.getValue()).append(lineEnd);
                        out.write(part.toString().getBytes(CHARSET));
                    }
                }
                if (files != null) {
                    for (File file : files) {
                        StringBuilder part = new StringBuilder();
                        part.append("--").append(boundary).append(lineEnd);
                        // Every file part uses the same field name, "file", so only the filename
                        // tells them apart.
                        part.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(lineEnd);
                        part.append("Content-Type: application/octet-stream").append(lineEnd);
                        part.append(lineEnd);
                        out.write(part.toString().getBytes(CHARSET));
                        // The file is streamed in 4 KB pieces and never held whole in memory. A
                        // missing file throws and stops the request partway through the body.
                        InputStream in = new FileInputStream(file);
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                        // This CRLF ends the file's bytes before the next delimiter.
                        out.write(lineEnd.getBytes(CHARSET));
                    }
                }
                // The closing delimiter carries a trailing "--" and must come last, or the body is
                // incomplete.
                out.write(("--" + boundary + "--" + lineEnd).getBytes(CHARSET));
            } finally {
                out.close();
            }
            return readResponse(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String actionUrl) throws IOException {
        // openConnection does not connect yet; that happens at getOutputStream or getResponseCode.
        HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        return conn;
    }

    private static String formEncode(List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Null params give an empty body, sent with Content-Length 0.
        if (params == null) {
            return "";
        }
        for (NameValuePair pair : params) {
            // '&' goes only between pairs: ("a","1") and ("b","x y") give "a=1&b=x+y".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), CHARSET));
            sb.append('=');
            // A null value is sent as "k=".
            sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
        }
        return sb.toString();
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        int statusCode = conn.getResponseCode();
        LogDebugger.println("HttpConnecter -> status: " + statusCode);
        // Any status outside 200-299 gives only null; the caller gets neither the status nor the
        // error body.
        if (statusCode < 200 || statusCode > 299) {
            // The error stream can be null when the server sent no body.
            InputStream err = conn.getErrorStream();
            if (err != null) {
                err.close();
            }
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copy(in, bos);
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(bos.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * Neither stream is closed here; the callers close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
