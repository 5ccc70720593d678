// Local replacement of the app's backend (stubs/server): a small HTTP server (JDK com.sun.net.httpserver) on
// 127.0.0.1:8642, the host the app's endpoint settings (src/main/res/values/sso.xml) name. It serves /api/ (REST),
// /web/ (sign-in pages), /cognito/oauth2/token (token refresh), /deploy/ (issue files, news feed) and /share.
// Start: see README.md ("Stand-ins and replacements (stubs/)"); tests call LocalServer.start() in-process.
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class LocalServer {
    public static final int PORT = 8642;
    private static LocalServer running;

    final HttpServer http;
    final Catalogue cat = new Catalogue();
    final Accounts acc = new Accounts(cat);
    final Api api = new Api(cat, acc);
    final Web web = new Web(cat, acc);
    final Deploy deploy = new Deploy(cat);
    private final boolean log;

    static final class Req {
        final String method, path, base;
        final Map<String, String> p = new HashMap<>();
        final Headers headers;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            String host = headers.getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + PORT : host) + "/";
            parse(ex.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String q) {
            if (q == null) return;
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
                p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Resp(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private LocalServer(int port, boolean log) throws IOException {
        this.log = log;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per class loader; returns null when another one already listens on the port. */
    public static synchronized LocalServer start() throws IOException {
        if (running == null) {
            System.setProperty("java.awt.headless", "true");
            try {
                running = new LocalServer(PORT, false);
            } catch (BindException e) {
                return null;
            }
        }
        return running;
    }

    public void stop() {
        http.stop(0);
        synchronized (LocalServer.class) {
            if (running == this) running = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            resp = route(r);
            if (log) System.out.println(r.method + " " + ex.getRequestURI() + " -> " + resp.status);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Api.error(500, "SERVER_ERROR", String.valueOf(e), null);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(resp.status, head ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(resp.body);
        }
    }

    private Resp route(Req r) throws Exception {
        if (r.path.startsWith("/api/")) return api.handle(r);
        if (r.path.startsWith("/web/")) return web.handle(r);
        if (r.path.equals("/cognito/oauth2/token")) return web.token(r);
        if (r.path.equals("/share")) return web.share(r);
        if (r.path.equals("/hydra")) return Hydra.appNewsstand(r);
        if (r.path.startsWith("/deploy/")) {
            String rel = r.path.substring("/deploy/".length());
            byte[] b = rel.startsWith("edicola/") ? Hydra.bundle(rel) : deploy.file(rel, r.base);
            if (b == null) return new Resp(404, "text/plain", "not found: " + rel);
            return new Resp(200, type(rel), b);
        }
        return new Resp(404, "text/plain", "not found");
    }

    private static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "xml": return "application/rss+xml; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new LocalServer(port, true);
        System.out.println("Local backend on http://127.0.0.1:" + port + "/ : /api/ (REST), /web/login|register|profile (sign-in), "
                + "/cognito/oauth2/token (refresh), /deploy/ (covers, pages, SQLite, zips, news/rss.xml), /share. Ctrl-C stops it.");
        Thread.currentThread().join();
    }
}
