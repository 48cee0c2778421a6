package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in server's certifications, kept per user: the certified cars (E8); a new certification with its
 * licence photos, under review (E9); a changed one, under review again, with (E11) or without (E10) new photos;
 * removing one (E12); revoking one, which becomes a former car (E13); completing one's spec (E14). A photo's
 * URL is the file the server saved it to.
 */
final class Certs {

    static final int UNDER_REVIEW = 1;
    static final int FORMER_CAR = 5;
    private static int nextId = 7000;

    private Certs() {
    }

    static void register(GarageServer server) {
        server.route("/platform/carserver/certcar/cars", Certs::list);
        server.route("/platform/platform_v8.2.0/api/certcar/car", Certs::add);
        server.route("/platform/platform_v8.2.0/api/certcar/car/update", Certs::change);
        server.route("/platform/platform_v8.2.0/api/certcar/car/change", Certs::change);
        server.route("/platform/platform_v8.2.0/api/certcar/remove", Certs::remove);
        server.route("/platform/platform_v8.2.0/api/certcar/undocert", Certs::revoke);
        server.route("/platform/platform_v8.2.0/api/certcar/car/fullfill", Certs::fulfil);
    }


    private static JsonObject list(GarageServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject cert : request.user.certs) {
            list.add(cert.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return GarageServer.envelope(0, "", result);
    }

    /** The user's certified models, as the plug-in passes them on. */
    private static JsonArray seriesList(Store.User user) {
        JsonArray list = new JsonArray();
        for (JsonObject cert : user.certs) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"brandid", "brandname", "seriesid", "seriesname", "specid", "specname",
                    "licenseurl", "drivinglicenseurl"}) {
                item.add(field, cert.get(field));
            }
            item.add("autoprop", cert.get("cartype"));
            list.add(item);
        }
        return list;
    }

    private static JsonObject statusAnswer(Store.User user, JsonObject cert) {
        JsonObject result = new JsonObject();
        result.addProperty("status", cert.get("certstatus").getAsInt());
        result.add("serieslist", seriesList(user));
        return GarageServer.envelope(0, "", result);
    }

    private static void photos(GarageServer.Request request, JsonObject cert) {
        String licence = request.files.get("drivinglicense");
        String driving = request.files.get("driverlicense");
        if (licence != null) {
            cert.addProperty("licenseurl", "file://" + licence);
        }
        if (driving != null) {
            cert.addProperty("drivinglicenseurl", "file://" + driving);
        }
        cert.addProperty("authlevel", Cars.str(cert, "drivinglicenseurl", "").isEmpty() ? 2 : 3);
    }

    private static JsonObject add(GarageServer.Request request) {
        if (!request.files.containsKey("drivinglicense")) {
            return GarageServer.envelope(1, "请上传行驶证照片", null);
        }
        JsonObject cert = new JsonObject();
        if (!Catalog.name(cert, request.getInt("brandid"), request.getInt("seriesid"), request.getInt("specid"))) {
            return GarageServer.envelope(1, "认证车型不存在", null);
        }
        cert.addProperty("certid", ++nextId);
        cert.addProperty("cartype", request.getInt("cartype"));
        cert.addProperty("certstatus", UNDER_REVIEW);
        cert.addProperty("reason", "");
        cert.addProperty("drivinglicenseurl", "");
        photos(request, cert);
        request.user.certs.add(cert);
        int autoid = 0;
        if ("1".equals(request.get("isaddautocar"))) {
            JsonObject car = Cars.newCar(request.user, cert);
            for (String field : new String[]{"carnumber", "enginenum", "framenum"}) {
                car.addProperty(field, request.get(field));
            }
            autoid = car.get("autoid").getAsInt();
        }
        JsonObject result = cert.deepCopy();
        result.addProperty("autoid", autoid);
        result.addProperty("status", UNDER_REVIEW);
        result.add("serieslist", seriesList(request.user));
        return GarageServer.envelope(0, "", result);
    }

    /** E10 and E11: the certification of the old model takes the new one and goes under review again. */
    private static JsonObject change(GarageServer.Request request) {
        JsonObject cert = null;
        for (JsonObject candidate : request.user.certs) {
            if (candidate.get("brandid").getAsInt() == request.getInt("oldbrandid")
                    && candidate.get("seriesid").getAsInt() == request.getInt("oldseriesid")
                    && candidate.get("specid").getAsInt() == request.getInt("oldspecid")) {
                cert = candidate;
            }
        }
        if (cert == null) {
            return GarageServer.envelope(1, "认证车辆不存在", null);
        }
        if (!Catalog.name(cert, request.getInt("brandid"), request.getInt("seriesid"), request.getInt("specid"))) {
            return GarageServer.envelope(1, "认证车型不存在", null);
        }
        cert.addProperty("cartype", request.getInt("cartype"));
        cert.addProperty("certstatus", UNDER_REVIEW);
        cert.addProperty("reason", "");
        photos(request, cert);
        return statusAnswer(request.user, cert);
    }

    private static JsonObject remove(GarageServer.Request request) {
        JsonObject cert = Store.find(request.user.certs, "certid", request.get("certid"));
        if (cert == null) {
            return GarageServer.envelope(1, "认证车辆不存在", null);
        }
        request.user.certs.remove(cert);
        return GarageServer.envelope(0, "", null);
    }

    private static JsonObject revoke(GarageServer.Request request) {
        JsonObject cert = Store.find(request.user.certs, "certid", request.get("certid"));
        if (cert == null) {
            return GarageServer.envelope(1, "认证车辆不存在", null);
        }
        cert.addProperty("certstatus", FORMER_CAR);
        return GarageServer.envelope(0, "", null);
    }

    /** E14: the certification of the licence photo gets its spec and goes under review. */
    private static JsonObject fulfil(GarageServer.Request request) {
        JsonObject cert = Store.find(request.user.certs, "licenseurl", request.get("picpath"));
        JsonObject empty = new JsonObject();
        empty.addProperty("status", 0);
        empty.add("serieslist", new JsonArray());
        if (cert == null) {
            return GarageServer.envelope(1, "认证车辆不存在", empty);
        }
        if (!Catalog.name(cert, request.getInt("brandid"), request.getInt("seriesid"), request.getInt("specid"))
                || request.getInt("specid") == 0) {
            return GarageServer.envelope(1, "认证车型不存在", empty);
        }
        cert.addProperty("certstatus", UNDER_REVIEW);
        return statusAnswer(request.user, cert);
    }
}
