package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in server's car endpoints on the user's cars: the garage list (E1), adding a car by its model
 * (E2), deleting one (E3), completing one's violation-query data (E4), adding or changing one (E5), the car
 * list for choosing (E6) and setting the default car (E7). A user's first car is the default one.
 */
final class Cars {

    private Cars() {
    }

    static void register(GarageServer server) {
        String api = "/platform/platform_v8.2.0/api/";
        server.routePathStyle(api + "carport/cars", Cars::garageList, "pm", "a", "v", "deviceid", "auth", "userid");
        server.route(api + "carport/car", Cars::addByModel);
        server.route(api + "carport/car/deletebyid", Cars::delete);
        server.route(api + "carport/car/modify", Cars::supply);
        server.route("/platform_v8.2.0/api/usercar/addorupdatecar", Cars::addOrUpdate);
        server.route("/platform/carserver/car/querycarlist", Cars::chooseList);
        server.route("/platform/carserver/car/setdefcar", Cars::setDefault);
    }

    static String str(JsonObject car, String field, String fallback) {
        return car.has(field) && !car.get(field).isJsonNull() ? car.get(field).getAsString() : fallback;
    }

    static JsonObject find(Store.User user, String autoid) {
        return Store.find(user.cars, "autoid", autoid);
    }

    private static int nextId = 3000;

    /** A new car of the certification's or request's model, with empty violation-query data. */
    static JsonObject newCar(Store.User user, JsonObject model) {
        JsonObject car = new JsonObject();
        car.addProperty("autoid", ++nextId);
        car.addProperty("carid", ++nextId);
        for (String field : new String[]{"brandid", "seriesid", "specid"}) {
            car.addProperty(field, model.get(field).getAsInt());
        }
        for (String field : new String[]{"brandname", "seriesname", "specname", "brandlogo"}) {
            car.addProperty(field, model.get(field).getAsString());
        }
        for (String field : new String[]{"carnumber", "enginenum", "framenum", "licenseurl", "drivinglicenseurl", "pwd",
                "querycityids", "registnum", "username"}) {
            car.addProperty(field, "");
        }
        car.addProperty("autoprop", 1);
        car.addProperty("iscomplete", 0);
        car.addProperty("status", 0);
        car.addProperty("ctime", String.valueOf(System.currentTimeMillis()));
        car.addProperty("isdefaultcar", user.cars.isEmpty() ? 1 : 0);
        car.addProperty("lastedviolationid", 0);
        user.cars.add(car);
        return car;
    }

    private static final String[] GARAGE_INT_FIELDS = {"autoid", "autoprop", "brandid", "carid", "iscomplete", "seriesid",
            "specid", "status"};
    private static final String[] GARAGE_TEXT_FIELDS = {"brandlogo", "brandname", "carnumber", "enginenum", "framenum",
            "licenseurl", "drivinglicenseurl", "pwd", "querycityids", "registnum", "seriesname", "specname", "username",
            "ctime"};

    /** E1: the garage's cars. */
    private static JsonObject garageList(GarageServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject car : request.user.cars) {
            JsonObject item = new JsonObject();
            for (String field : GARAGE_INT_FIELDS) {
                item.addProperty(field, Integer.parseInt(str(car, field, "0")));
            }
            for (String field : GARAGE_TEXT_FIELDS) {
                item.addProperty(field, str(car, field, ""));
            }
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return GarageServer.envelope(0, "", result);
    }

    /** E2: a car of the model. */
    private static JsonObject addByModel(GarageServer.Request request) {
        JsonObject model = new JsonObject();
        if (!Catalog.name(model, request.getInt("brandid"), request.getInt("seriesid"), request.getInt("specid"))) {
            return GarageServer.envelope(1, "车型不存在", null);
        }
        JsonObject car = newCar(request.user, model);
        JsonObject result = model.deepCopy();
        result.add("id", car.get("autoid"));
        result.addProperty("iscomplete", 0);
        return GarageServer.envelope(0, "", result);
    }

    /** E3. */
    private static JsonObject delete(GarageServer.Request request) {
        JsonObject car = find(request.user, request.get("autoid"));
        if (car == null) {
            return GarageServer.envelope(1, "车辆不存在", null);
        }
        request.user.cars.remove(car);
        if (car.get("isdefaultcar").getAsInt() == 1 && !request.user.cars.isEmpty()) {
            request.user.cars.get(0).addProperty("isdefaultcar", 1);
        }
        return GarageServer.envelope(0, "", null);
    }

    private static final String[] QUERY_FIELDS = {"carnumber", "querycityids", "enginenum", "framenum", "username", "pwd"};

    /** The plate and the violation-query data of the request into the car; an error message, or null. */
    private static String queryData(GarageServer.Request request, JsonObject car) {
        if (request.get("carnumber").length() < 7) {
            return "车牌号不正确";
        }
        for (JsonObject other : request.user.cars) {
            if (other != car && str(other, "carnumber", "").equals(request.get("carnumber"))) {
                return "该车牌号已添加";
            }
        }
        for (String field : QUERY_FIELDS) {
            car.addProperty(field, request.get(field));
        }
        car.addProperty("iscomplete", request.getInt("iscomplete"));
        return null;
    }

    /** E4: a car's violation-query data. */
    private static JsonObject supply(GarageServer.Request request) {
        JsonObject car = find(request.user, request.get("autoid"));
        if (car == null) {
            return GarageServer.envelope(1, "车辆不存在", null);
        }
        String problem = queryData(request, car);
        return GarageServer.envelope(problem == null ? 0 : 1, problem == null ? "" : problem, null);
    }

    /** E5: a new car (no autoid) or a changed one, with its model and violation-query data. */
    private static JsonObject addOrUpdate(GarageServer.Request request) {
        JsonObject model = new JsonObject();
        if (!Catalog.name(model, request.getInt("brandid"), request.getInt("seriesid"), request.getInt("specid"))) {
            return GarageServer.envelope(1, "车型不存在", new JsonObject());
        }
        JsonObject car = request.get("autoid").isEmpty() ? null : find(request.user, request.get("autoid"));
        if (!request.get("autoid").isEmpty() && car == null) {
            return GarageServer.envelope(1, "车辆不存在", new JsonObject());
        }
        JsonObject stored = car;
        if (car == null) {
            car = new JsonObject();
            car.addProperty("isdefaultcar", 0);
        }
        String problem = queryData(request, car);
        if (problem != null) {
            return GarageServer.envelope(1, problem, new JsonObject());
        }
        if (stored == null) {
            JsonObject created = newCar(request.user, model);
            for (String field : QUERY_FIELDS) {
                created.add(field, car.get(field));
            }
            created.add("iscomplete", car.get("iscomplete"));
            car = created;
        } else {
            for (String field : new String[]{"brandid", "brandname", "seriesid", "seriesname", "specid", "specname", "brandlogo"}) {
                car.add(field, model.get(field));
            }
        }
        JsonObject result = new JsonObject();
        for (String field : new String[]{"autoid", "carid", "brandid", "seriesid", "specid", "iscomplete", "isdefaultcar"}) {
            result.addProperty(field, str(car, field, "0"));
        }
        for (String field : new String[]{"carnumber", "querycityids", "enginenum", "framenum", "registnum", "username",
                "pwd", "brandname", "seriesname", "specname", "brandlogo"}) {
            result.addProperty(field, str(car, field, ""));
        }
        return GarageServer.envelope(0, "", result);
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
