/*
 * Requests the user's game car from the server and turns the reply into a GarageGamesCar.
 * queryGamesCar collects the user token, user id, client version and fixed values, formats them
 * into the request URL and hands it with the listener to the inherited getData. parseData then
 * reads the JSON into a GarageBaseResponse and returns its result.
 */
package com.calbedor.plugin.garage.games.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.GarageBaseResponse;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.games.bean.GarageGamesCar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GamesGamesCarServant extends BaseServant<GarageGamesCar> {
    /**
     * Rebuilt by each queryGamesCar call and filled through addParams, so parameters from an
     * earlier call never carry over; addParams must only run after that reset.
     */
    List<NameValuePair> urlParams;
    Gson gson = new Gson();

    public void queryGamesCar(ResponseListener responseListener) {
        urlParams = new LinkedList<>();
        addParams("au", getUserToken());
        addParams("a", "2");
        addParams("pm", "2");
        // getUserId() is turned into a string by concatenating it with an empty string.
        addParams("userid", getUserId() + "");
        addParams("v", AHClientConfig.getInstance().getAhClientVersion());
        String url=URLFormatter.getEqualsListsReqURL("https://mobile.app.example/platform/platform_v8.2.0/api/carpictures/getmygamecar", urlParams);
        getData(url, responseListener);
    }

    private void addParams(String name, String value) {
        urlParams.add(new BasicNameValuePair(name, value));
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public GarageGamesCar parseData(String data) throws Exception {
        GarageBaseResponse<GarageGamesCar> base = gson.fromJson(data,new TypeToken<GarageBaseResponse<GarageGamesCar>>() {}.getType());
        // Any non-zero return code becomes a RuntimeException carrying the server message; only
        // code 0 yields the result.
        if (base.getReturncode()!=0)
            throw new RuntimeException(base.getMessage());
        return base.getResult();
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }
}
