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
    }

    private final Map<String, User> users = new HashMap<>();

    public synchronized User user(String userId) {
        String key = userId == null ? "" : userId;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            users.put(key, user);
        }
        return user;
    }
}
