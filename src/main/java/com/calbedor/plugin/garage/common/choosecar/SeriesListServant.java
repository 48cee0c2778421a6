/*
 * Requests the series of one brand with a GET URL built by URLFormatter and turns the JSON reply
 * into an insertion-ordered map from group name to series entities. getSeriesListData stores the
 * brand id in mBrandId before the request, and parseData reads that field to stamp every entity,
 * so parsed entities carry the brand id from the latest call on this instance.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.text.TextUtils;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.bean.SeriesEntity;
import com.calbedor.plugin.garage.common.util.BaseServant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesListServant extends BaseServant<Map<String, List<SeriesEntity>>> {

    /**
     * Written by getSeriesListData and read by parseData; holds the brand id of the most recent
     * request.
     */
    private int mBrandId;

    /**
     * 获取车系数据
     *
     * @param brandid
     * @param responseListener
     */
    public void getSeriesListData(int brandid, ResponseListener<Map<String, List<SeriesEntity>>> responseListener) {
        mBrandId = brandid;
        List<NameValuePair> list = new LinkedList<>();
        list.add(new BasicNameValuePair("b", mBrandId + ""));
        list.add(new BasicNameValuePair("t", "8"));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
                list, "http://comm.app.carportal.example/cars/seriesprice");
        // GET
        setMethod(0);
        getData(urlFormatter.getFormatUrl(), responseListener);
    }

    /**
     * No POST parameters are built; all request data travels in the formatted URL.
     */
    public Map<String, String> getPostParams() {
        return null;
    }

    @Override
    public Map<String, List<SeriesEntity>> parseData(String result) throws Exception {
        // Stays null unless returncode is "0" and a result key exists, so an error reply gives
        // null while an empty result object gives an empty map; a missing returncode makes
        // getString throw.
        Map<String, List<SeriesEntity>> seriesMap = null;
        JSONObject jobj = new JSONObject(result);
        if (jobj.getString("returncode").equals("0")) {
            if (jobj.has("result")) {
                seriesMap = new LinkedHashMap<>();
                JSONObject obj = jobj.getJSONObject("result");
                if (obj.length() == 0) {
                    return seriesMap;
                } else {
                    JSONArray jarray = jobj.getJSONObject("result").getJSONArray("fctlist");
                    for (int i = 0; i < jarray.length(); i++) {
                        List<SeriesEntity> list = new ArrayList<>();
                        JSONObject jobj2 = jarray.getJSONObject(i);
                        JSONArray jarray2 = jobj2.getJSONArray("serieslist");
                        String key;
                        // Blank names fall under one fixed fallback key, which gathers every unnamed
                        // group.
                        if (TextUtils.isEmpty(jobj2.getString("name"))) {
                            key = "其他";
                        } else {
                            key = jobj2.getString("name");
                        }
                        // Each entry becomes a SeriesEntity with id and name from the JSON and the
                        // stored brand id; a missing id or name makes the whole parse throw.
                        for (int j = 0; j < jarray2.length(); j++) {
                            JSONObject jobj3 = jarray2.getJSONObject(j);
                            SeriesEntity seriesItem = new SeriesEntity();
                            seriesItem.setId(jobj3.getInt("id"));
                            seriesItem.setName(jobj3.getString("name"));
                            seriesItem.setBrandId(mBrandId);
                            list.add(seriesItem);
                        }
                        // Keys keep server order; a repeated group name adds to the earlier group.
                        if (seriesMap.containsKey(key)) {
                            seriesMap.get(key).addAll(list);
                        } else {
                            seriesMap.put(key, list);
                        }
                    }
                }
            }
        }
        return seriesMap;
    }

}
