package com.tortevex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shop's backend, which can't be had here: a small HTTP server on loopback that
 * answers the app's POSTs with the JSON every BaseApi call expects ({code, msg, content}; code 1 is
 * success). Its state lives in memory, seeded from the files of seed/ beside it (each a JSON object
 * whose tables join the state); every answer is computed from the request and that state. Tables
 * are arrays of rows with a numeric "id", shaped like the app's models that read them. Files that
 * are uploaded are kept in memory and served back by GET under /files/, beside the files shipped in
 * seed/files/ (the release's file there is a placeholder: the stand-in has no newer build of the
 * app). Each part of the app adds its paths in its own *Routes class.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.tortevex.stubserver.StubServer [-Dexec.args=PORT]
 */
public class StubServer {

    /** Answers one request from its parameters. */
    public interface Handler {
        JsonObject handle(Request request);
    }

    /** A request's form fields (query, url-encoded body or multipart) and uploaded files. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String def) {
            String value = params.get(key);
            return value == null || value.isEmpty() || "null".equals(value) ? def : value;
        }

        public long getLong(String key, long def) {
            try {
                return Long.parseLong(get(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int getInt(String key, int def) {
            return (int) getLong(key, def);
        }

        public double getDouble(String key, double def) {
            try {
                return Double.parseDouble(get(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Answers one page request (a web page the app shows) with its HTML. */
    public interface PageHandler {
        String page(Request request);
    }

    public static final int DEFAULT_PORT = 18080;

    /** The whole state: the seed's collections, changed in place by the handlers. */
    public final JsonObject db;
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    private final HttpServer http;
    private final Gson gson = new Gson();

    public StubServer(int port) throws IOException {
        db = new JsonObject();
        for (String name : SEEDS) {
            try (InputStream in = StubServer.class.getResourceAsStream("/seed/" + name + ".json")) {
                JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                    db.add(table.getKey(), table.getValue());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        route("/mobile/buyer/view/udate/get-app-udate", this::appUpdate);
        AccountRoutes.register(this);
        CatalogueRoutes.register(this);
        OrderRoutes.register(this);
        MineRoutes.register(this);
    }

    /** The seed files, one per part of the app. */
    private static final String[] SEEDS = {"releases", "members", "catalogue", "orders", "mine"};

    /** A table of the state (created empty when missing). */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The row of the table with that id, or null. */
    public JsonObject find(String table, long id) {
        for (JsonElement e : table(table)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the row with the next free id and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        long id = 0;
        for (JsonElement e : table(table)) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    /** The rows of page pageNum (from 1) of pageSize rows. */
    public static JsonArray page(JsonArray rows, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageSize); i < rows.size() && i < pageNum * pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Answers path with handler; returns the handler it had before, if any. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** Serves the page at path (GET, query parameters in the request). */
    public void page(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    /** A row's number field, 0 when missing or null. */
    static long num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static double dbl(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    /** A row's text field, "" when missing or null. */
    static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static JsonObject ok(String msg, Object content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        if (content != null) {
            answer.add("content", content instanceof JsonElement ? (JsonElement) content : new Gson().toJsonTree(content));
        }
        return answer;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** Version in: the newest release above it, if any (code 1 forces the update). */
    private JsonObject appUpdate(Request request) {
        int version = request.getInt("version", 0);
        JsonObject newest = null;
        for (JsonElement e : db.getAsJsonArray("releases")) {
            JsonObject release = e.getAsJsonObject();
            int code = release.get("version").getAsInt();
            if (code > version && (newest == null || code > newest.get("version").getAsInt())) {
                newest = release;
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("url", newest == null ? "" : newest.get("url").getAsString());
        content.addProperty("code", newest == null ? 0 : newest.get("force").getAsInt());
        return ok("成功", content);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        byte[] file = "GET".equals(exchange.getRequestMethod()) ? file(path) : null;
        if (file != null) {
            answer = file;
            type = "application/octet-stream";
        } else if (pages.containsKey(path)) {
            Request request = new Request();
            parseForm(exchange.getRequestURI().getRawQuery(), request);
            synchronized (this) {
                answer = pages.get(path).page(request).getBytes(StandardCharsets.UTF_8);
            }
            type = "text/html;charset=UTF-8";
        } else if (routes.containsKey(path)) {
            Request request = new Request();
            parseForm(exchange.getRequestURI().getRawQuery(), request);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), request);
            }
            try {
                synchronized (this) {
                    answer = gson.toJson(routes.get(path).handle(request)).getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            answer = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** An uploaded file, or one shipped in seed/files/, by its path under /files/; null when there is none. */
    private byte[] file(String path) throws IOException {
        if (files.containsKey(path) || !path.startsWith("/files/")) {
            return files.get(path);
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/seed" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Request request) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body into its fields and files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                request.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                request.fileNames.put(name, fileName);
            } else {
                request.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }
}
