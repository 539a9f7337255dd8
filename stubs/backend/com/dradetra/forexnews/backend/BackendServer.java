// Stand-in for the app's backend server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the categories call from the JSON data file it is given (read anew on each call) and
// records each token post. It answers anything else with an error.
package com.dradetra.forexnews.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    /** One request as the server received it. */
    public static class Received {
        public final Map<String, List<String>> headers;
        public final String body;

        Received(Map<String, List<String>> headers, String body) {
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Received> categoryRequests = new CopyOnWriteArrayList<>();
    public final List<Received> tokenPosts = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private volatile Path dataFile;

    public BackendServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the app's forexnews.baseUrl setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The value for the app's forexnews.tokenUrl setting. */
    public String tokenUrl() {
        return baseUrl() + "token";
    }

    public void setDataFile(Path dataFile) {
        this.dataFile = dataFile;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Received received = new Received(Map.copyOf(exchange.getRequestHeaders()),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "only POST is served");
        } else if (path.equals("/api/showCategories")) {
            categoryRequests.add(received);
            byte[] data;
            try {
                data = Files.readAllBytes(dataFile);
            } catch (IOException e) {
                reply(exchange, 500, "cannot read " + dataFile);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            reply(exchange, 200, data);
        } else if (path.equals("/token")) {
            tokenPosts.add(received);
            reply(exchange, 200, "stored");
        } else {
            reply(exchange, 404, "not served: " + path);
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
