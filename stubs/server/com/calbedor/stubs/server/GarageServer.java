package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the plug-in's API servers: one JDK HTTP server on 127.0.0.1 that routes by path and answers
 * from an in-memory store per user (the request's userid). The plug-in reaches it through the system property
 * garage.api. Every reply is the envelope {returncode, message, result} computed from the store and the
 * request.
 */
public class GarageServer {

    /** One endpoint: reads the request, answers with the reply's JSON. */
    interface Endpoint {
        JsonObject answer(Request request);
    }

    /** A received request: its path, its query, form, JSON or multipart fields, and its uploaded files. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        /** Each uploaded file part's form name and where the server saved it. */
        public final Map<String, String> files;
        public final Store.User user;
        public final Store store;

        Request(String path, Map<String, String> params, Map<String, String> files, Store store) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.store = store;
            this.user = store.user(params);
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name) {
            String value = get(name);
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    public final Store store = new Store();
    /** The paths of the requests received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, String[]> pathStyleNames = new HashMap<>();
    private final File uploads;

    private GarageServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        uploads = Files.createTempDirectory("garage-uploads").toFile();
        http.createContext("/", this::handle);
        routes.put("/platform_v8.0.5/api/violateQuery/queryCarViolationOpen", this::latestViolations);
        routes.put("/platform/platform_v8.2.0/api/violateQuery/cityconfig", Cities::config);
        Licenses.register(this);
        Games.register(this);
        CarFile.register(this);
        Cars.register(this);
        Catalog.register(this);
        Certs.register(this);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /**
     * A route whose parameters are in the path: "<path>-" then each name glued to its value, split by "-",
     * before a ".json" or ".html" ending.
     */
    void routePathStyle(String path, Endpoint endpoint, String... names) {
        routes.put(path, endpoint);
        pathStyleNames.put(path, names);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static GarageServer start(int port) throws IOException {
        GarageServer server = new GarageServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        received.add(path);
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> files = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        path = parsePathStyle(path, params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params, files);
        }
        Endpoint endpoint = routes.get(path);
        int status = endpoint == null ? 404 : 200;
        String reply;
        if (endpoint == null) {
            reply = envelope(-1, "no such endpoint", null).toString();
        } else {
            synchronized (store) {
                reply = endpoint.answer(new Request(path, params, files, store)).toString();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** For a path-style route, its path, with the parameters put into params; any other path as it is. */
    private String parsePathStyle(String path, Map<String, String> params) {
        int dash = path.indexOf('-', path.lastIndexOf('/'));
        String[] names = dash < 0 ? null : pathStyleNames.get(path.substring(0, dash));
        if (names == null) {
            return path;
        }
        String glued = path.substring(dash + 1).replaceAll("\\.(json|html)$", "");
        for (String segment : glued.split("-")) {
            String name = "";
            for (String candidate : names) {
                if (segment.startsWith(candidate) && candidate.length() > name.length()) {
                    name = candidate;
                }
            }
            params.put(name, segment.substring(name.length()));
        }
        return path.substring(0, dash);
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, String> files)
            throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                File saved = File.createTempFile("upload", ".jpg", uploads);
                Files.write(saved.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                files.put(name.group(1), saved.getAbsolutePath());
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static JsonObject envelope(int returncode, String message, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("returncode", returncode);
        reply.addProperty("message", message);
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    /** E20: each of the user's cars with the id of its latest violation. */
    private JsonObject latestViolations(Request request) {
        JsonArray result = new JsonArray();
        for (JsonObject car : request.user.cars) {
            JsonObject point = new JsonObject();
            point.addProperty("carid", car.get("carid").getAsInt());
            point.addProperty("lastedviolationid", car.get("lastedviolationid").getAsInt());
            result.add(point);
        }
        return envelope(0, "", result);
    }
}
