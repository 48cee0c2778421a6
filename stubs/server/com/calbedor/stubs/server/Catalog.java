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

    private static JsonObject brands(GarageServer.Request request) {
        JsonObject result = new JsonObject();
        long version = data().get("timestamp").getAsLong();
        result.addProperty("timestamp", version);
        JsonArray groups = new JsonArray();
        if (!String.valueOf(version).equals(request.get("ts"))) {
            Map<String, JsonArray> byLetter = new LinkedHashMap<>();
            for (JsonElement element : data().getAsJsonArray("brands")) {
                JsonObject brand = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", brand.get("id"));
                item.add("name", brand.get("name"));
                item.add("imgurl", brand.get("imgurl"));
                byLetter.computeIfAbsent(brand.get("letter").getAsString(), k -> new JsonArray()).add(item);
            }
            byLetter.forEach((letter, list) -> {
                JsonObject group = new JsonObject();
                group.addProperty("letter", letter);
                group.add("list", list);
                groups.add(group);
            });
        }
        result.add("brandlist", groups);
        return GarageServer.envelope(0, "", result);
    }

    private static JsonObject series(GarageServer.Request request) {
        JsonObject brand = brand(request.getInt("b"));
        JsonObject result = new JsonObject();
        if (brand != null) {
            Map<String, JsonArray> byMaker = new LinkedHashMap<>();
            for (JsonElement element : brand.getAsJsonArray("series")) {
                JsonObject series = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", series.get("id"));
                item.add("name", series.get("name"));
                byMaker.computeIfAbsent(series.get("fct").getAsString(), k -> new JsonArray()).add(item);
            }
            JsonArray makers = new JsonArray();
            byMaker.forEach((maker, list) -> {
                JsonObject group = new JsonObject();
                group.addProperty("name", maker);
                group.add("serieslist", list);
                makers.add(group);
            });
            result.add("fctlist", makers);
        }
        return GarageServer.envelope(0, "", result);
    }

    private static JsonObject specs(GarageServer.Request request) {
        JsonObject found = null;
        for (JsonElement brand : data().getAsJsonArray("brands")) {
            JsonObject series = series(brand.getAsJsonObject(), request.getInt("ss"));
            found = series == null ? found : series;
        }
        Map<String, JsonArray> byYear = new LinkedHashMap<>();
        for (JsonElement element : found == null ? new JsonArray() : found.getAsJsonArray("specs")) {
            JsonObject spec = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", spec.get("id"));
            item.add("name", spec.get("name"));
            byYear.computeIfAbsent(spec.get("group").getAsString(), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        byYear.forEach((year, specs) -> {
            JsonObject group = new JsonObject();
            group.addProperty("name", year);
            group.add("speclist", specs);
            list.add(group);
        });
        JsonObject result = new JsonObject();
        result.add("list", list);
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
