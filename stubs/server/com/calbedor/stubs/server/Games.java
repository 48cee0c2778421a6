package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's games-garage endpoints: the user's game car (E21: the default car from the user's
 * cars, its fuel card and its service records) and adding a service record (E22: an insurance date, whose
 * days to renewal are a year from it, or a maintenance date and mileage).
 */
final class Games {

    private Games() {
    }

    static void register(GarageServer server) {
        String base = "/platform/platform_v8.2.0/api/carpictures/";
        server.route(base + "getmygamecar", Games::gameCar);
        server.route(base + "addcarservicerecord", Games::addRecord);
    }

    static JsonObject defaultCar(Store.User user) {
        for (JsonObject car : user.cars) {
            if (car.has("isdefaultcar") && car.get("isdefaultcar").getAsInt() == 1) {
                return car;
            }
        }
        return user.cars.isEmpty() ? null : user.cars.get(0);
    }

    private static JsonObject gameCar(GarageServer.Request request) {
        JsonObject result = new JsonObject();
        JsonObject car = defaultCar(request.user);
        JsonObject defaultcar = new JsonObject();
        JsonArray services = new JsonArray();
        if (car == null) {
            defaultcar.addProperty("specid", "0");
        } else {
            String autoid = car.get("autoid").getAsString();
            defaultcar.addProperty("specid", car.get("specid").getAsString());
            defaultcar.addProperty("speclogo", car.has("brandlogo") ? car.get("brandlogo").getAsString() : "");
            defaultcar.addProperty("seriesname", car.get("seriesname").getAsString());
            defaultcar.addProperty("specname", car.get("specname").getAsString());
            defaultcar.addProperty("carid", car.has("carid") ? car.get("carid").getAsString() : "0");
            defaultcar.addProperty("autoid", autoid);
            List<JsonObject> maintenance = new ArrayList<>();
            for (JsonObject record : request.user.services) {
                if (record.get("autoid").getAsString().equals(autoid)) {
                    if (record.get("type").getAsInt() == 1) {
                        services.add(answer(record));
                    } else {
                        maintenance.add(record);
                    }
                }
            }
            maintenance.sort((a, b) -> b.get("ext1").getAsString().compareTo(a.get("ext1").getAsString()));
            for (JsonObject record : maintenance) {
                services.add(answer(record));
            }
        }
        result.add("defaultcar", defaultcar);
        JsonElement fuel = car != null && car.has("youhaoInfo") ? car.get("youhaoInfo").deepCopy() : null;
        if (fuel == null) {
            JsonObject none = new JsonObject();
            none.addProperty("specId", 0);
            fuel = none;
        }
        result.add("youhaoInfo", fuel);
        result.add("carservice", services);
        return GarageServer.envelope(0, "", result);
    }

    /** The record as the plug-in reads it; an insurance record gets its days to renewal as of today. */
    private static JsonObject answer(JsonObject record) {
        JsonObject bean = record.deepCopy();
        bean.remove("autoid");
        if (record.get("type").getAsInt() == 1) {
            LocalDate renewal = LocalDate.parse(record.get("ext1").getAsString()).plusYears(1);
            long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), renewal));
            bean.addProperty("days", days);
        }
        return bean;
    }

    private static JsonObject addRecord(GarageServer.Request request) {
        LocalDate date;
        try {
            date = LocalDate.parse(request.get("ext1"));
        } catch (DateTimeParseException e) {
            return GarageServer.envelope(1, "请选择日期", null);
        }
        if (date.isAfter(LocalDate.now())) {
            return GarageServer.envelope(1, "日期不能晚于今天", null);
        }
        int type = request.getInt("type");
        String autoid = request.get("autoid");
        JsonObject record = new JsonObject();
        record.addProperty("autoid", autoid);
        record.addProperty("type", type);
        record.addProperty("ext1", date.toString());
        if (type == 1) {
            request.user.services.removeIf(r -> r.get("type").getAsInt() == 1 && r.get("autoid").getAsString().equals(autoid));
        } else {
            if (!request.get("ext2").matches("\\d+")) {
                return GarageServer.envelope(1, "请输入里程", null);
            }
            record.addProperty("ext2", request.get("ext2"));
        }
        request.user.services.add(record);
        return GarageServer.envelope(0, "", answer(record));
    }
}
