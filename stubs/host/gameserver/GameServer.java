/*
 * Stand-in for the game's servers, which can't be reached from here: the ad config, the promo
 * code check and the error feed, on one small local HTTP server. The code's URLs stay as they are;
 * the JVM's proxy settings (http.proxyHost, http.proxyPort) send them here, and the server listens
 * on http.proxyPort. As a licence server it refuses every promo code.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameServer {
    /** Every error report posted to the feed, in the order they came. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("http.proxyPort", 18765);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith("/advert_config.json")) {
                    reply(exchange, read(GameServer.class.getResourceAsStream("advert_config.json")));
                } else if (path.endsWith("/promocode.php")) {
                    reply(exchange, "{\"type\":\"invalid\"}".getBytes("UTF-8"));
                } else {
                    String report = new String(read(exchange.getRequestBody()), "UTF-8");
                    reports.add(report);
                    System.out.println("error feed: report of " + report.length() + " characters received");
                    reply(exchange, "OK".getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int count;
        while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
        }
        in.close();
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
