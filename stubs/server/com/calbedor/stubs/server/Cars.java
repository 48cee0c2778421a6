package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in server's car endpoints on the user's cars: the car list for choosing (E6) and setting the
 * default car (E7).
 */
final class Cars {

    private Cars() {
    }

    static void register(GarageServer server) {
        server.route("/platform/carserver/car/querycarlist", Cars::chooseList);
        server.route("/platform/carserver/car/setdefcar", Cars::setDefault);
    }

    static String str(JsonObject car, String field, String fallback) {
        return car.has(field) && !car.get(field).isJsonNull() ? car.get(field).getAsString() : fallback;
    }

    static JsonObject find(Store.User user, String autoid) {
        for (JsonObject car : user.cars) {
            if (str(car, "autoid", "").equals(autoid)) {
                return car;
            }
        }
        return null;
    }

    /** E6: the cars as the chooser reads them (licensenum is the plate, isdefault the default flag). */
    private static JsonObject chooseList(GarageServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject car : request.user.cars) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"brandid", "seriesid", "specid"}) {
                item.addProperty(field, Integer.parseInt(str(car, field, "0")));
            }
            for (String field : new String[]{"brandname", "seriesname", "specname", "enginenum", "framenum", "autoid",
                    "carid", "iscomplete", "brandlogo", "username", "pwd", "querycityids", "registnum"}) {
                item.addProperty(field, str(car, field, ""));
            }
            item.addProperty("licensenum", str(car, "carnumber", ""));
            item.addProperty("isdefault", Integer.parseInt(str(car, "isdefaultcar", "0")));
            item.addProperty("certid", Integer.parseInt(str(car, "certid", "0")));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("carlist", list);
        return GarageServer.envelope(0, "", result);
    }

    /** E7: the car becomes the user's only default car. */
    private static JsonObject setDefault(GarageServer.Request request) {
        JsonObject chosen = find(request.user, request.get("autoid"));
        if (chosen == null) {
            return GarageServer.envelope(1, "车辆不存在", null);
        }
        for (JsonObject car : request.user.cars) {
            car.addProperty("isdefaultcar", car == chosen ? 1 : 0);
        }
        return GarageServer.envelope(0, "设置成功", null);
    }
}
