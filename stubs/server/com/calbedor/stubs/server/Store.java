package com.calbedor.stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's in-memory data: per user, the cars, the certifications and the driving licences. */
public class Store {

    /** One user's data. Cars, certifications and licences are kept as the JSON records the endpoints answer with. */
    public static final class User {
        public final List<JsonObject> cars = new ArrayList<>();
        public final List<JsonObject> certs = new ArrayList<>();
        public final List<JsonObject> licences = new ArrayList<>();
        /** Car service records (games garage): autoid, type, ext1, ext2. */
        public final List<JsonObject> services = new ArrayList<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** Records a signed-in user's token, so requests that carry only the token find the user. */
    public synchronized void login(String userId, String token) {
        tokens.put(token, userId);
    }

    /** The user a request names by its userid, or else by its token (auth or au). */
    synchronized User user(Map<String, String> params) {
        String userId = params.get("userid");
        if (userId == null || userId.isEmpty()) {
            String token = params.containsKey("auth") ? params.get("auth") : params.get("au");
            userId = tokens.get(token);
        }
        return user(userId);
    }

    public synchronized User user(String userId) {
        String key = userId == null ? "" : userId;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            users.put(key, user);
        }
        return user;
    }

    /** The first of the records whose field reads as the value, or null. */
    static JsonObject find(List<JsonObject> records, String field, String value) {
        for (JsonObject record : records) {
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }
}
