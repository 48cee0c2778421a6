/*
 * Sends a car service record to the server and parses the reply into a GarageGameServerBean.
 * addMaintain collects the user token, client version, fixed values, the type, specid as autoid,
 * time as ext1 and, when given, mileage as ext2. It then formats the request URL and passes it
 * with the listener to the inherited getData. Both insurance (type 1) and maintenance (type 2)
 * records go through here.
 */
package com.calbedor.plugin.garage.games.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.GarageBaseResponse;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GamesServiceAddServant extends BaseServant<GarageGameServerBean> {
    /**
     * Reset at the start of each addMaintain call; addParams appends to it and so must only run
     * after that reset.
     */
    List<NameValuePair> urlParams;
    Gson gson = new Gson();

    public void addMaintain(String time,String mileage,String specid,int type, ResponseListener<GarageGameServerBean> responseListener) {
        urlParams = new LinkedList<>();
        addParams("au", getUserToken());
        addParams("a", "2");
        addParams("pm", "2");
        addParams("v", AHClientConfig.getInstance().getAhClientVersion());
        addParams("type", type+"");
        addParams("autoid", specid);
        addParams("ext1",time);
        // Null or empty mileage leaves ext2 out entirely; the insurance model passes "" so its
        // requests carry no ext2.
        if (!TextUtils.isEmpty(mileage))
            addParams("ext2",mileage);
        String url=URLFormatter.getEqualsListsReqURL("https://mobile.app.example/platform/platform_v8.2.0/api/carpictures/addcarservicerecord", urlParams);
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
    public GarageGameServerBean parseData(String data) throws Exception {
        LogUtil.i("onion","data"+data);
        GarageBaseResponse<GarageGameServerBean> base = gson.fromJson(data,new TypeToken<GarageBaseResponse<GarageGameServerBean>>() {}.getType());
        // A non-zero return code throws a RuntimeException with the server message instead of
        // returning a result.
        if (base.getReturncode()!=0)
            throw new RuntimeException(base.getMessage());
        return base.getResult();
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }
}
