package com.calbedor.plugin.garage.common.choosecity;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.garage.common.bean.VioCityConfigResult;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The provinces and cities that violation queries support, with each city's query rules. The reply is kept in
 * the httpcache table under TAG with its version (the server's timestamp); update() asks the server for a
 * newer version, and getConfigFromCache() reads the kept one (else the shipped one), grouped by the provinces'
 * first letters.
 */
public class VioCityConfigService {

    public static final String TAG = "VioCityConfigService";
    private static final String URL = PlatformAPI.API_URL100_PLATFORM + "violateQuery/cityconfig";
    private static final String ASSET = "vio_city_config.json";

    private static VioCityConfigService instance;
    private long timeStamp;

    public static synchronized VioCityConfigService getInstance() {
        if (instance == null) {
            instance = new VioCityConfigService();
        }
        return instance;
    }

    /**
     * Takes the version of the kept configuration, so update() asks only for a newer one (0 when none is
     * kept).
     */
    public void updateTimeStamp() {
        String time = HttpCacheDb.getInstance().search(TAG)[2];
        try {
            timeStamp = time == null ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            timeStamp = 0;
        }
    }

    /**
     * Asks the server for the configuration newer than the known version and keeps a non-empty reply.
     */
    public void update() {
        BaseServant<Long> servant = new BaseServant<Long>() {
            @Override
            public Long parseData(String data) throws Exception {
                JsonObject root = JsonParser.parseString(data).getAsJsonObject();
                if (root.get("returncode").getAsInt() != 0) {
                    throw new IllegalStateException(root.get("message").getAsString());
                }
                JsonObject result = root.getAsJsonObject("result");
                long version = result.get("timestamp").getAsLong();
                if (result.getAsJsonArray("list").size() > 0) {
                    HttpCacheDb db = HttpCacheDb.getInstance();
                    db.delete(TAG);
                    db.add(TAG, data, String.valueOf(version));
                    timeStamp = version;
                }
                return version;
            }
        };
        servant.setMethod(0);
        servant.getData(URL + "?ts=" + timeStamp, null);
        Lg.d("VioCityConfigService, update from " + timeStamp);
    }

    /**
     * The kept configuration; with none kept, the one the plug-in ships (its asset ASSET).
     */
    public VioCityConfigResult getConfigFromCache() {
        VioCityConfigResult config = new VioCityConfigResult();
        config.mList = new TreeMap<String, List<VioProvinceEntity>>();
        String data = HttpCacheDb.getInstance().search(TAG)[1];
        JsonObject result;
        if (data != null) {
            result = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("result");
        } else {
            try (Reader reader = new InputStreamReader(
                    PluginContext.getInstance().getContext().getAssets().open(ASSET), "UTF-8")) {
                result = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                Lg.d("VioCityConfigService, no " + ASSET + ": " + e.getMessage());
                return config;
            }
        }
        Gson gson = new Gson();
        JsonArray list = result.getAsJsonArray("list");
        for (JsonElement element : list) {
            JsonObject province = element.getAsJsonObject();
            VioProvinceEntity entity = gson.fromJson(province, VioProvinceEntity.class);
            String letter = province.get("firstletter").getAsString();
            if (!config.mList.containsKey(letter)) {
                config.mList.put(letter, new ArrayList<VioProvinceEntity>());
            }
            config.mList.get(letter).add(entity);
            if (province.has("single") && province.get("single").getAsInt() == 1) {
                config.singleProvinceIdList.add(entity.getProvinceid());
            }
        }
        return config;
    }
}
