package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * The stand-in server's car-file page config (E16): the RN header, mask and tabs from the data file
 * stubs/server/data/carfile.json, each with data computed for the car asked for (the visitor's car of that
 * autoid, when the visitor has it).
 */
final class CarFile {

    private CarFile() {
    }

    static void register(GarageServer server) {
        server.route("/platform/carserver/record/lovecarlist_rn", CarFile::pageConfig);
    }

    private static JsonObject pageConfig(GarageServer.Request request) {
        JsonObject config = Data.load("carfile.json");
        JsonObject ids = new JsonObject();
        for (String field : Arrays.asList("visitorid", "autoid", "certid")) {
            ids.addProperty(field, request.get(field));
        }
        JsonObject filedata = ids.deepCopy();
        JsonObject car = Store.find(request.store.user(request.get("visitorid")).cars, "autoid", request.get("autoid"));
        for (String field : Arrays.asList("seriesname", "specname", "carnumber")) {
            if (car != null && car.has(field)) {
                filedata.add(field, car.get(field));
            }
        }
        config.add("filedata", filedata);
        config.add("maskdata", ids.deepCopy());
        JsonArray tabs = config.getAsJsonArray("tablist");
        for (int i = 0; i < tabs.size(); i++) {
            JsonObject tabdata = ids.deepCopy();
            tabdata.addProperty("tab", i);
            tabs.get(i).getAsJsonObject().add("tabdata", tabdata);
        }
        return GarageServer.envelope(0, "", config);
    }
}
