/*
 * Stand-in for the game's servers (platform API, upgrade, login, report upload): one in-process JDK
 * HTTP server on port 80 of the address that stubs/hosts gives the server names. Each area adds the
 * endpoints its calls reach and answers from the requests it gets, with state kept in memory.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StubServer {
    private static HttpServer http;

    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.gamesdk.example"), 80), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }
}
