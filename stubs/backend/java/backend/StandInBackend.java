// Stand-in backend for local runs and tests (not part of the app): a small HTTP server on the JDK's own
// com.sun.net.httpserver that speaks the app's envelope (POST JSON {data, token, channelCode, time, traceId};
// answers {success, code, busiCode, message, data}) and serves the sign-in page, web pages, images and the APK.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (port 0 = a free port), read {@link #baseUrl()}, end with {@link #stop()}.
 * Alone: {@code java -cp gson.jar:classes backend.StandInBackend [port] [host]} (default 8080 on 127.0.0.1).
 */
public final class StandInBackend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One endpoint: its handler and whether it needs a known token. */
    interface Handler { Object handle(Req r) throws Exception; }

    static final class Route {
        final Handler handler; final boolean auth;
        Route(Handler handler, boolean auth) { this.handler = handler; this.auth = auth; }
    }

    /** One request, whatever its form: JSON envelope, url-encoded or multipart form, or query string. */
    static final class Req {
        HttpExchange ex;
        String method, path;
        Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        JsonObject data = new JsonObject();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String token = "";
        JsonObject user;
        String web;

        String q(String key) { String v = query.get(key); return v == null ? "" : v; }
        String d(String key) { return Store.str(data, key); }
    }

    /** A non-JSON answer (HTML, image, redirect, download). */
    static final class Raw {
        final int status; final String type; final byte[] bytes; final Map<String, String> headers = new LinkedHashMap<>();
        Raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
        static Raw html(String s) { return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
        static Raw redirect(String location) { Raw r = new Raw(302, "text/plain", new byte[0]); r.headers.put("Location", location); return r; }
        static Raw notFound() { return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)); }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    final Store store;
    Api api;
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, Handler> prefixes = new LinkedHashMap<>();

    private StandInBackend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-backend"); t.setDaemon(true); return t; });
        new Api(this).register();
        new Pages(this).register();
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    public static StandInBackend start(int port) throws IOException {
        return start(port, InetAddress.getLoopbackAddress().getHostAddress(), Store.locate());
    }

    public static StandInBackend start(int port, String host, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        StandInBackend b = new StandInBackend(server, new Store(dataFile));
        server.start();
        return b;
    }

    /** Base URL of the server, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String baseUrl() {
        InetSocketAddress a = server.getAddress();
        String host = a.getAddress().getHostAddress();
        if (host.contains(":")) host = "[" + host + "]";
        return "http://" + host + ":" + a.getPort();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the data file, dropping every change, token and code made since start. */
    public void reset() throws IOException {
        synchronized (store) { store.reload(); }
    }

    /** The live data (lock on it while reading or changing it from another thread). */
    public JsonObject data() { return store.root; }

    /** Sets one value in the live data by a slash path, e.g. patch("settings/displayWeeklyLimit", new JsonPrimitive(1)). */
    public void patch(String path, JsonElement value) {
        synchronized (store) { store.patch(path, value); }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String host = args.length > 1 ? args[1] : InetAddress.getLoopbackAddress().getHostAddress();
        StandInBackend b = start(port, host, Store.locate());
        System.out.println("stand-in backend on " + b.baseUrl() + " (data: " + (b.store.file == null ? "class path" : b.store.file) + ")");
    }

    // ---- request handling ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Object out;
            synchronized (store) {
                out = dispatch(r);
            }
            write(ex, r, out);
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject err = Api.fail("500", "服务器繁忙，请稍后重试。(" + t + ")");
            byte[] b = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) throws Exception {
        Route route = routes.get(r.path);
        if (route == null && r.path.endsWith("/") && r.path.length() > 1) route = routes.get(r.path.substring(0, r.path.length() - 1));
        if (route != null) {
            r.user = Api.userForToken(store, r.token);
            if (route.auth && r.user == null) return Api.fail("401", "登录状态已失效，请重新登录");
            return route.handler.handle(r);
        }
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            if (r.path.startsWith(e.getKey())) {
                r.user = Api.userForToken(store, r.token);
                return e.getValue().handle(r);
            }
        }
        if (r.path.startsWith("/api/") || r.path.startsWith("/wic-")) {
            JsonObject nf = Api.fail("404", "接口不存在: " + r.path);
            Raw raw = new Raw(404, "application/json; charset=utf-8", GSON.toJson(nf).getBytes(StandardCharsets.UTF_8));
            return raw;
        }
        return Raw.notFound();
    }

    private void write(HttpExchange ex, Req r, Object out) throws IOException {
        Raw raw;
        if (out instanceof Raw) {
            raw = (Raw) out;
            if (raw.type.startsWith("text/html")) {
                Raw page = new Raw(raw.status, raw.type, new String(raw.bytes, StandardCharsets.UTF_8).replace("{web}", r.web).getBytes(StandardCharsets.UTF_8));
                page.headers.putAll(raw.headers);
                raw = page;
            }
        } else {
            String json = GSON.toJson((JsonElement) out).replace("{web}", r.web);
            raw = new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> h : raw.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue().replace("{web}", r.web));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equals(r.method);
        ex.sendResponseHeaders(raw.status, head || raw.bytes.length == 0 ? -1 : raw.bytes.length);
        if (!head && raw.bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(raw.bytes);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.web = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
        parseQuery(ex.getRequestURI().getRawQuery(), r.query);
        byte[] bytes = readAll(ex.getRequestBody());
        String rawType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String type = rawType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            multipart(bytes, rawType, r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseQuery(new String(bytes, StandardCharsets.UTF_8), form);
            for (Map.Entry<String, String> e : form.entrySet()) r.data.addProperty(e.getKey(), e.getValue());
        } else if (bytes.length > 0) {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    r.body = JsonParser.parseString(text).getAsJsonObject();
                    JsonElement d = r.body.get("data");
                    r.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
                } catch (Exception ignore) {
                    // not JSON: left empty
                }
            }
        }
        // form posts carry the envelope fields beside the data fields
        if (r.data.has("token") && !r.body.has("token")) r.body.add("token", r.data.get("token"));
        for (Map.Entry<String, String> e : r.query.entrySet()) if (!r.data.has(e.getKey())) r.data.addProperty(e.getKey(), e.getValue());
        String token = Store.str(r.body, "token");
        if (token.isEmpty()) token = String.valueOf(ex.getRequestHeaders().getFirst("app-user-token"));
        r.token = "null".equals(token) ? "" : token;
        return r;
    }

    /** multipart/form-data: text parts go to data, file parts to files (and their file name to data). */
    static void multipart(byte[] body, String contentType, Req r) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!m.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote("--" + m.group(1)))) {
            if (part.startsWith("--")) break;
            if (part.startsWith("\r\n")) part = part.substring(2);
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.files.put(name.group(1), bytes);
                r.data.addProperty(name.group(1) + "FileName", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                r.data.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
