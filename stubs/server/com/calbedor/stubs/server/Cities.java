package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's violation-query city configuration: the provinces and cities that violation queries
 * support, with their query rules, from the configuration the plug-in ships (src/main/assets/vio_city_config.json);
 * served to a plug-in that holds another version.
 */
final class Cities {

    private static JsonObject data;

    private Cities() {
    }

    static synchronized JsonObject data() {
        if (data == null) {
            data = Data.read("src/main/assets/vio_city_config.json");
        }
        return data;
    }

    /** The configuration; its list is empty when the plug-in's version (ts) is already the newest. */
    static JsonObject config(GarageServer.Request request) {
        JsonObject result = new JsonObject();
        long version = data().get("timestamp").getAsLong();
        result.addProperty("timestamp", version);
        result.add("list", String.valueOf(version).equals(request.get("ts")) ? new JsonArray() : data().get("list").deepCopy());
        return GarageServer.envelope(0, "", result);
    }

    /** The city's name, or "" for an unknown id. */
    static String cityName(String cityid) {
        for (JsonElement province : data().getAsJsonArray("list")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cityList")) {
                if (city.getAsJsonObject().get("cityid").getAsString().equals(cityid)) {
                    return city.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }
}
