package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's car catalogue, from the data file stubs/server/data/cars.json: brands by letter (E17,
 * only when newer than the version the plug-in holds), a brand's series by maker (E18), a series' specs by
 * model year (E19); and the names behind ids for the other endpoints. The licence OCR (E15) is a plain
 * stand-in: it reads no image and recognises nothing.
 */
final class Catalog {

    private static JsonObject data;

    private Catalog() {
    }

    static void register(GarageServer server) {
        server.routePathStyle("/cars/brands", Catalog::brands, "pm", "ts");
        server.routePathStyle("/cars/seriesprice", Catalog::series, "pm", "b", "t");
        server.routePathStyle("/cars/specslist", Catalog::specs, "pm", "t", "ss");
        server.route("/platform/carserver/vehicle_license_recog/upload", Catalog::ocr);
    }

    static synchronized JsonObject data() {
        if (data == null) {
            data = Data.load("cars.json");
        }
        return data;
    }

    static JsonObject brand(int id) {
        for (JsonElement brand : data().getAsJsonArray("brands")) {
            if (brand.getAsJsonObject().get("id").getAsInt() == id) {
                return brand.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject series(JsonObject brand, int id) {
        for (JsonElement series : brand == null ? new JsonArray() : brand.getAsJsonArray("series")) {
            if (series.getAsJsonObject().get("id").getAsInt() == id) {
                return series.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject spec(JsonObject series, int id) {
        for (JsonElement spec : series == null ? new JsonArray() : series.getAsJsonArray("specs")) {
            if (spec.getAsJsonObject().get("id").getAsInt() == id) {
                return spec.getAsJsonObject();
            }
        }
        return null;
    }

    /** The brand, series and spec names of the ids into the record; false when an id is unknown. */
    static boolean name(JsonObject record, int brandId, int seriesId, int specId) {
        JsonObject brand = brand(brandId);
        JsonObject series = series(brand, seriesId);
        JsonObject spec = spec(series, specId);
        if (series == null || (specId != 0 && spec == null)) {
            return false;
        }
        record.addProperty("brandid", brandId);
        record.addProperty("brandname", brand.get("name").getAsString());
        record.addProperty("brandlogo", brand.get("imgurl").getAsString());
        record.addProperty("seriesid", seriesId);
        record.addProperty("seriesname", series.get("name").getAsString());
        record.addProperty("specid", specId);
        record.addProperty("specname", spec == null ? "" : spec.get("name").getAsString());
        return true;
    }

    /** The records, each cut to the fields, in groups by their key field: [{keyName: key, listName: [...]}, ...]. */
    private static JsonArray grouped(JsonArray records, String key, String keyName, String listName, String... fields) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : fields) {
                item.add(field, record.get(field));
            }
            groups.computeIfAbsent(record.get(key).getAsString(), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        groups.forEach((name, items) -> {
            JsonObject group = new JsonObject();
            group.addProperty(keyName, name);
            group.add(listName, items);
            list.add(group);
        });
        return list;
    }

    private static JsonObject brands(GarageServer.Request request) {
        JsonObject result = new JsonObject();
        long version = data().get("timestamp").getAsLong();
        result.addProperty("timestamp", version);
        result.add("brandlist", String.valueOf(version).equals(request.get("ts")) ? new JsonArray()
                : grouped(data().getAsJsonArray("brands"), "letter", "letter", "list", "id", "name", "imgurl"));
        return GarageServer.envelope(0, "", result);
    }

    private static JsonObject series(GarageServer.Request request) {
        JsonObject brand = brand(request.getInt("b"));
        JsonObject result = new JsonObject();
        if (brand != null) {
            result.add("fctlist", grouped(brand.getAsJsonArray("series"), "fct", "name", "serieslist", "id", "name"));
        }
        return GarageServer.envelope(0, "", result);
    }

    private static JsonObject specs(GarageServer.Request request) {
        JsonObject found = null;
        for (JsonElement brand : data().getAsJsonArray("brands")) {
            JsonObject series = series(brand.getAsJsonObject(), request.getInt("ss"));
            found = series == null ? found : series;
        }
        JsonObject result = new JsonObject();
        result.add("list", grouped(found == null ? new JsonArray() : found.getAsJsonArray("specs"), "group", "name",
                "speclist", "id", "name"));
        return GarageServer.envelope(0, "", result);
    }

    /** E15, a plain stand-in: nothing is recognised, so every field comes back empty for the user to fill. */
    private static JsonObject ocr(GarageServer.Request request) {
        JsonObject recog = new JsonObject();
        for (String field : new String[]{"Owner", "RegisterDate", "EngineNo", "VIN", "PlateNo"}) {
            recog.addProperty(field, "");
        }
        JsonObject result = new JsonObject();
        result.addProperty("image_url", "");
        result.addProperty("recog_time", 0.0);
        result.add("recog_result", recog);
        return GarageServer.envelope(request.get("image_base64").isEmpty() ? 1 : 0,
                request.get("image_base64").isEmpty() ? "没有图片" : "", result);
    }
}
