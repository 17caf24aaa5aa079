/*
 * Stand-in for the upgrade server (https://upgrade.example): POST /update/query takes the form the
 * upgrade check sends (gameid versionName versionCode channel [promoter_id] uniqueId platform) and
 * answers {rcode, rdesc, data:{needUpdate, isForce, latestVersion, downloadUrl, md5[, size]}} from
 * the versionCode sent against the latest version it holds; GET /update/files/<name> serves that
 * version's file, with a Range request answered 206 from the byte asked for; while down, every
 * request is answered 503. A test or a host line (set) sets the state.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class UpgradeServer {
    /** The latest version this server holds: older version codes are told to update. */
    public static String latestVersion = "0.24";
    public static int latestVersionCode = 96;
    /** Whether the latest version must be taken. */
    public static boolean forced = false;
    /** The latest version's package; md5 and size in the answer are those of these bytes. */
    public static byte[] file = new byte[200 * 1024];
    /** While true the server is down: every request is answered 503. */
    public static boolean down = false;

    static {
        new Random(96).nextBytes(file);
    }

    static void register(HttpServer http) {
        http.createContext("/update/query", UpgradeServer::query);
        http.createContext("/update/files/", UpgradeServer::serve);
    }

    private static String fileName() {
        return "woool-" + latestVersion + ".apk";
    }

    private static void query(HttpExchange ex) throws IOException {
        if (unavailable(ex)) {
            return;
        }
        Map<String, String> form = StubServer.form(StubServer.body(ex));
        JSONObject answer = new JSONObject();
        try {
            for (String field : new String[]{"gameid", "versionName", "versionCode", "channel", "uniqueId", "platform"}) {
                if (!form.containsKey(field)) {
                    StubServer.json(ex, answer.put("rcode", 1).put("rdesc", "missing " + field).toString());
                    return;
                }
            }
            int versionCode;
            try {
                versionCode = Integer.parseInt(form.get("versionCode"));
            } catch (NumberFormatException e) {
                StubServer.json(ex, answer.put("rcode", 2).put("rdesc", "bad versionCode").toString());
                return;
            }
            boolean needUpdate = versionCode < latestVersionCode;
            JSONObject data = new JSONObject()
                    .put("needUpdate", needUpdate ? 1 : 0)
                    .put("isForce", needUpdate && forced ? 1 : 0)
                    .put("latestVersion", latestVersion)
                    .put("downloadUrl", "https://upgrade.example/update/files/" + fileName())
                    .put("md5", md5(file));
            if (needUpdate) {
                data.put("size", file.length);
            }
            System.out.println("server: upgrade query " + form + " -> needUpdate " + data.get("needUpdate") + ", isForce " + data.get("isForce"));
            StubServer.json(ex, answer.put("rcode", 0).put("rdesc", "ok").put("data", data).toString());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        if (unavailable(ex)) {
            return;
        }
        String name = ex.getRequestURI().getPath().substring("/update/files/".length());
        byte[] bytes = file;
        if (!name.equals(fileName())) {
            StubServer.reply(ex, 404, "text/plain", ("no file " + name).getBytes());
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            System.out.println("server: upgrade file " + name + ", " + bytes.length + " bytes");
            StubServer.reply(ex, 200, "application/vnd.android.package-archive", bytes);
            return;
        }
        String[] span = range.substring("bytes=".length()).split("-", 2);
        int from = Integer.parseInt(span[0].trim());
        int to = span.length > 1 && !span[1].trim().isEmpty() ? Math.min(Integer.parseInt(span[1].trim()), bytes.length - 1) : bytes.length - 1;
        if (from >= bytes.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            StubServer.reply(ex, 416, "text/plain", new byte[0]);
            return;
        }
        System.out.println("server: upgrade file " + name + ", bytes " + from + "-" + to + " of " + bytes.length);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        StubServer.reply(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(bytes, from, to + 1));
    }

    private static boolean unavailable(HttpExchange ex) throws IOException {
        boolean isDown = down;
        if (isDown) {
            System.out.println("server: upgrade server down, " + ex.getRequestURI().getPath() + " answered 503");
            StubServer.reply(ex, 503, "text/plain", "down".getBytes());
        }
        return isDown;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
