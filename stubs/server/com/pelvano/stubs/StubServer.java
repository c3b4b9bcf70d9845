/*
 * Stand-in server (stubs/): replaces the school's backend servers and the IM/VoIP cloud, which can't be had here.
 * JDK only (com.sun.net.httpserver) on 127.0.0.1:8080, with an in-memory store seeded from stubs/data.json.
 * The app reaches it through stubs/hosts and the HTTP proxy settings in the pom (see README). Requests are routed
 * on the URI's path, so both plain and proxied (absolute-URI) requests land here. Unknown paths answer 404.
 * Runs inside the tests' and the start command's JVM (start()), or alone (main).
 */
package com.pelvano.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int PORT = 8080;
    private static StubServer running;

    /** The store: the seed data file's content, changed by the requests. Synchronize on it. */
    public final Map<String, Object> store;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final List<Map<String, Object>> log = new ArrayList<>();
    private HttpServer http;

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        public final Map<String, List<String>> headers;

        Request(String method, URI uri, byte[] body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = uri.getRawPath();
            this.body = body;
            this.headers = headers;
            parseForm(uri.getRawQuery(), params);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object value) {
            return text(Json.write(value), "application/json; charset=UTF-8");
        }

        public static Response text(String text, String type) {
            return new Response(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public StubServer(Map<String, Object> store) {
        this.store = store;
        AppRoutes.install(this);
    }

    /** Starts the server once in this JVM (later calls return the running one). */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            StubServer server = new StubServer(Json.object(new String(
                    Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)));
            server.listen();
            running = server;
        }
        return running;
    }

    static File dataFile() {
        File f = new File("stubs/data.json");
        return f.exists() ? f : new File(System.getProperty("stubs.data", "../stubs/data.json"));
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on 127.0.0.1:" + PORT);
    }

    public void on(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** The handler registered for this exact path, or null. */
    public Handler handler(String path) {
        return exact.get(path);
    }

    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    /** Records a request that the server kept (a rating, a message...), for listing. */
    public void record(String kind, Map<String, ?> values) {
        synchronized (log) {
            Map<String, Object> entry = new LinkedHashMap<>(values);
            entry.put("kind", kind);
            log.add(entry);
        }
    }

    public List<Map<String, Object>> recorded(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (log) {
            for (Map<String, Object> e : log) {
                if (kind.equals(e.get("kind"))) out.add(e);
            }
        }
        return out;
    }

    private void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    readAll(exchange.getRequestBody()), exchange.getRequestHeaders());
            Handler handler = exact.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (request.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            response = handler == null ? null : handler.handle(request);
            if (response == null) response = Response.notFound();
        } catch (RuntimeException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
