package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The stand-in server's driving-licence endpoints (E23-E27). Licences are kept per user as sent (the
 * encrypted fields too). A licence's first detail query asks for a captcha the server draws; the agent
 * endpoint checks the typed code, after which the details answer with the points and violation records.
 */
final class Licenses {

    private static final int MAX_LICENSES = 5;
    private static final Random RANDOM = new Random();
    private static int nextId = 100;

    private Licenses() {
    }

    static void register(GarageServer server) {
        String base = "/platform/platform_v8.2.0/api/drivinglicense/";
        server.route(base + "list", Licenses::list);
        server.route(base + "del", Licenses::delete);
        server.route(base + "details", Licenses::details);
        server.route(base + "addorupdate", Licenses::addOrUpdate);
        server.route(base + "agent", Licenses::agent);
    }

    private static JsonObject find(Store.User user, String autodriverid) {
        return Store.find(user.licences, "autodriverid", autodriverid);
    }

    /** The licence as the plug-in reads it: its fields and the points of its violations. */
    private static JsonObject driverinfo(JsonObject licence) {
        JsonObject info = new JsonObject();
        for (String field : Arrays.asList("autodriverid", "driverid", "cityid", "cityname", "drivercode", "drivername",
                "driverphone", "fileno", "idcard", "licensedate", "validtime")) {
            info.add(field, licence.get(field));
        }
        int points = 0;
        for (JsonElement record : licence.getAsJsonArray("violationdata")) {
            points += record.getAsJsonObject().get("score").getAsInt();
        }
        info.addProperty("totalsocre", String.valueOf(points));
        return info;
    }

    private static JsonObject list(GarageServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject licence : request.user.licences) {
            list.add(driverinfo(licence));
        }
        JsonObject result = new JsonObject();
        result.addProperty("addthreshold", request.user.licences.size() < MAX_LICENSES);
        result.add("list", list);
        return GarageServer.envelope(0, "", result);
    }

    private static JsonObject delete(GarageServer.Request request) {
        int removed = 0;
        for (String id : request.get("autodriverid").split(",")) {
            JsonObject licence = find(request.user, id);
            if (licence != null && request.user.licences.remove(licence)) {
                removed++;
            }
        }
        if (removed == 0) {
            return GarageServer.envelope(1, "驾驶证不存在", null);
        }
        return GarageServer.envelope(0, "", new JsonPrimitive(String.valueOf(removed)));
    }

    private static JsonObject addOrUpdate(GarageServer.Request request) {
        String id = request.get("autodriverid");
        JsonObject licence = "0".equals(id) || id.isEmpty() ? null : find(request.user, id);
        if (licence == null) {
            if (request.user.licences.size() >= MAX_LICENSES) {
                return GarageServer.envelope(1, "您的驾照添加已到达上限啦", null);
            }
            licence = new JsonObject();
            licence.addProperty("autodriverid", String.valueOf(++nextId));
            String driverid = request.get("wzdriverid");
            licence.addProperty("driverid", "0".equals(driverid) || driverid.isEmpty() ? String.valueOf(++nextId) : driverid);
            licence.add("violationdata", new JsonArray());
            request.user.licences.add(licence);
        }
        licence.addProperty("drivername", request.get("username"));
        for (String field : Arrays.asList("drivercode", "fileno", "idcard", "driverphone", "licensedate", "validtime")) {
            licence.addProperty(field, request.get(field));
        }
        String cityid = request.get("cid");
        licence.addProperty("cityid", cityid);
        licence.addProperty("cityname", Cities.cityName(cityid));
        JsonObject result = new JsonObject();
        result.add("driverinfo", driverinfo(licence));
        return GarageServer.envelope(0, "", result);
    }

    private static JsonObject details(GarageServer.Request request) {
        JsonObject licence = find(request.user, request.get("autodriverid"));
        if (licence == null) {
            return GarageServer.envelope(1, "驾驶证不存在", null);
        }
        String authcode = request.get("authcode");
        if (!authcode.isEmpty() && authcode.equals(stringOf(licence, "captcha"))) {
            licence.addProperty("verified", true);
        }
        if (licence.has("verified")) {
            return GarageServer.envelope(0, "", fullAnswer(licence));
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        licence.addProperty("captcha", code);
        licence.addProperty("taskid", ++nextId);
        JsonObject task = new JsonObject();
        task.addProperty("taskid", nextId);
        task.addProperty("step", 1);
        task.addProperty("cityid", Integer.parseInt(licence.get("cityid").getAsString()));
        task.addProperty("cityname", licence.get("cityname").getAsString());
        task.addProperty("authimage", drawCaptcha(code));
        task.addProperty("authinfo", "请输入图中的验证码");
        task.addProperty("original", "");
        task.addProperty("agentdata", "");
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        JsonObject result = new JsonObject();
        result.add("driverinfo", driverinfo(licence));
        result.add("violationdata", new JsonArray());
        result.add("taskitems", tasks);
        return GarageServer.envelope(0, "", result);
    }

    private static JsonObject agent(GarageServer.Request request) {
        JsonObject licence = find(request.user, request.get("autodriverid"));
        if (licence == null || !licence.has("taskid")
                || !request.get("taskid").equals(licence.get("taskid").getAsString())) {
            return GarageServer.envelope(1, "任务不存在", null);
        }
        if (!request.get("authcode").equals(stringOf(licence, "captcha"))) {
            return GarageServer.envelope(1, "验证码错误", null);
        }
        licence.addProperty("verified", true);
        return GarageServer.envelope(0, "", fullAnswer(licence));
    }

    private static JsonObject fullAnswer(JsonObject licence) {
        JsonObject result = new JsonObject();
        result.add("driverinfo", driverinfo(licence));
        result.add("violationdata", licence.getAsJsonArray("violationdata").deepCopy());
        return result;
    }

    private static String stringOf(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : null;
    }

    /** The captcha as a Base64 PNG: its digits drawn as seven-segment figures. */
    static String drawCaptcha(String code) {
        // segments a-g of each digit, as bits 0-6
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] segments = {{2, 0, 12, 2}, {14, 2, 2, 12}, {14, 16, 2, 12}, {2, 28, 12, 2}, {0, 16, 2, 12},
                {0, 2, 2, 12}, {2, 14, 12, 2}};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A3D7C));
        for (int i = 0; i < code.length(); i++) {
            int mask = masks[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    int[] r = segments[s];
                    g.fillRect(6 + i * 24 + r[0], 5 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
