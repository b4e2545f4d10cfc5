/*
 * Stand-in for the app's backend, which can't be had here. It answers the five calls of
 * MKClient.DownloadService on a loopback port, keeps each driver's contracts while it runs, and
 * refuses with a message what it can't serve. Run: java stubs/backend/Backend.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    /** Contract page URLs by "general/" or "ship/" and the driver id. */
    private static final Map<String, String> contracts = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String pages = "http://127.0.0.1:" + port + "/page/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String driver = query == null ? "" : query.replaceAll("^(?:.*&)?driver_id=([1-9][0-9]*)(?:&.*)?$|.*", "$1");
            String path = exchange.getRequestURI().getPath();
            String key = (path.startsWith("/contract/ship/") ? "ship/" : "general/") + driver;
            if (driver.isEmpty()) {
                reply(exchange, 400, "unknown driver (" + query + ")", null);
            } else if (path.matches("/contract(/ship)?/start")) {
                contracts.put(key, pages + "contract/" + key + "?" + query);
                reply(exchange, 200, "ok", contracts.get(key));
            } else if (path.matches("/contract(/ship)?/url")) {
                String url = contracts.get(key);
                reply(exchange, url == null ? 404 : 200, url == null ? "no contract for " + key : "ok", url);
            } else if (path.equals("/license/sign")) {
                reply(exchange, 200, "ok", pages + "license/" + driver);
            } else {
                reply(exchange, 404, "no call " + path, null);
            }
        });
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Answers in the app's envelope: code, msg and, for an accepted call, data. */
    private static void reply(HttpExchange exchange, int code, String msg, String data) throws IOException {
        String json = "{\"code\":" + code + ",\"msg\":\"" + msg + "\""
                + (data == null ? "" : ",\"data\":\"" + data + "\"") + "}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
