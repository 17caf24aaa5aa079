/*
 * Stand-in for TellaNix's report server: /tellanix/report takes a JSON body {gappid, rappid,
 * records:[...]}, /tellanix/error/<gappid> a JSON body {gappid, rappid, file, error}. Each accepted
 * upload is kept in memory (reports, errors) and printed; the answer is {"code":0,"count":n} with
 * the number of records taken, or code 1 when the body is not such an upload.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportServer {
    /** The uploads taken, in order of arrival. */
    public static final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    public static final List<JsonObject> errors = Collections.synchronizedList(new ArrayList<>());

    static void register(HttpServer http) {
        http.createContext("/tellanix/report", ReportServer::report);
        http.createContext("/tellanix/error/", ReportServer::error);
    }

    private static JsonObject upload(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void report(HttpExchange ex) throws IOException {
        JsonObject upload = upload(ex);
        if (upload == null || !upload.has("records") || !upload.get("records").isJsonArray()) {
            StubServer.json(ex, "{\"code\":1,\"message\":\"not a report\"}");
            return;
        }
        JsonArray records = upload.getAsJsonArray("records");
        reports.add(upload);
        System.out.println("server: report from " + upload.get("gappid") + "/" + upload.get("rappid") + ", " + records.size() + " records");
        for (int i = 0; i < records.size(); i++) {
            System.out.println("server:   " + records.get(i));
        }
        StubServer.json(ex, "{\"code\":0,\"count\":" + records.size() + "}");
    }

    private static void error(HttpExchange ex) throws IOException {
        JsonObject upload = upload(ex);
        String gappid = ex.getRequestURI().getPath().substring("/tellanix/error/".length());
        if (upload == null || !upload.has("error") || !upload.has("file") || !upload.has("gappid")
                || !gappid.equals(upload.get("gappid").getAsString())) {
            StubServer.json(ex, "{\"code\":1,\"message\":\"not an error report\"}");
            return;
        }
        errors.add(upload);
        String error = upload.get("error").getAsString();
        System.out.println("server: error " + upload.get("file").getAsString() + " for " + gappid + ": "
                + error.substring(0, error.indexOf('\n') < 0 ? error.length() : error.indexOf('\n')));
        StubServer.json(ex, "{\"code\":0,\"count\":1}");
    }
}
