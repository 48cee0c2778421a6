package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /** A received request: its path and its query, form or multipart fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final Store.User user;
        public final Store store;

        Request(String path, Map<String, String> params, Store store) {
            this.path = path;
            this.params = params;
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

    private GarageServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes.put("/platform/carserver/certcar/cars", this::certifiedCars);
        routes.put("/platform_v8.0.5/api/violateQuery/queryCarViolationOpen", this::latestViolations);
        routes.put("/platform/platform_v8.2.0/api/violateQuery/cityconfig", Cities::config);
        Licenses.register(this);
        Games.register(this);
        CarFile.register(this);
        Cars.register(this);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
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
        String path = exchange.getRequestURI().getRawPath();
        received.add(path);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Endpoint endpoint = routes.get(path);
        int status = endpoint == null ? 404 : 200;
        String reply;
        if (endpoint == null) {
            reply = envelope(-1, "no such endpoint", null).toString();
        } else {
            synchronized (store) {
                reply = endpoint.answer(new Request(path, params, store)).toString();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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

    /** E8: the user's certified cars. */
    private JsonObject certifiedCars(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject cert : request.user.certs) {
            list.add(cert.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return envelope(0, "", result);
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
