/*
 * Requests the specs of one series with a GET URL built by URLFormatter and parses the JSON reply
 * into an insertion-ordered map from group name to spec entities. getSpecListData saves the brand
 * and series ids in fields before the request, and parseData copies both onto every entity it
 * creates. Two static helpers turn a list of name-value pairs into a path suffix ending in .json
 * or .html.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.bean.SpecEntity;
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

public class SpecListServant extends BaseServant<Map<String, List<SpecEntity>>> {

    /**
     * Both ids are set by getSpecListData and read by parseData; the brand id is only stamped on
     * entities and is not sent in the request.
     */
    private int mBrandId;
    private int mSeriesId;

    /**
     * Starts with a fixed prefix carrying the client version, then appends each pair as a dash,
     * its name and its value, then .json; a null list gives an empty string.
     */
    public static String RegroupJsonParams(List<NameValuePair> paramsList) {
        String url = "";
        if (paramsList != null) {
            StringBuilder paramsString = new StringBuilder();
            paramsString.append("-a2-pm2-v");
            paramsString.append(AHClientConfig.getInstance().getAhClientVersion());
            for (int i = 0; i < paramsList.size(); i++) {
                NameValuePair nameValuePair = paramsList.get(i);
                paramsString.append("-" + nameValuePair.getName());
                paramsString.append(nameValuePair.getValue());
            }
            paramsString.append(".json");
            url = paramsString.toString();
        }
        return url;
    }

    /**
     * Like the JSON form without the prefix: pairs t=0x001c and ss=12 give "-t0x001c-ss12.html",
     * an empty list gives ".html" and a null list gives an empty string.
     */
    public static String RegroupHtmlParams(List<NameValuePair> paramsList) {

        String url = "";
        if (paramsList != null) {
            StringBuilder paramsString = new StringBuilder();
            for (int i = 0; i < paramsList.size(); i++) {
                NameValuePair nameValuePair = paramsList.get(i);
                paramsString.append("-" + nameValuePair.getName());
                paramsString.append(nameValuePair.getValue());
            }
            paramsString.append(".html");
            url = paramsString.toString();
        }
        return url;
    }

    /**
     * 获取车型
     *
     * @param brandid
     * @param seriesid
     * @param responseListener
     */
    public void getSpecListData(int brandid, int seriesid, ResponseListener<Map<String, List<SpecEntity>>> responseListener) {
        mBrandId = brandid;
        mSeriesId = seriesid;
        List<NameValuePair> list = new LinkedList<>();
        list.add(new BasicNameValuePair("t", "0x001c"));
        list.add(new BasicNameValuePair("ss", mSeriesId + ""));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
                list, "http://comm.app.carportal.example/cars/specslist");
        // GET
        setMethod(0);
        getData(urlFormatter.getFormatUrl(), responseListener);
    }

    /**
     * No POST parameters are built; the series id travels in the formatted URL.
     */
    public Map<String, String> getPostParams() {
        return null;
    }

    @Override
    public Map<String, List<SpecEntity>> parseData(String result) throws Exception {
        // Created before parsing so an empty list array yields an empty map, never null; there is
        // no returncode check here, and a missing result or list key makes the parse throw.
        Map<String, List<SpecEntity>> specMap = new LinkedHashMap<>();
        JSONObject jobj = new JSONObject(result);
        JSONObject resObj = jobj.getJSONObject("result");
        JSONArray jarray = resObj.getJSONArray("list");
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jobj2 = jarray.getJSONObject(i);
            JSONArray jarray2 = jobj2.getJSONArray("speclist");
            List<SpecEntity> list = new ArrayList<>();
            for (int j = 0; j < jarray2.length(); j++) {
                JSONObject jobj3 = jarray2.getJSONObject(j);
                SpecEntity specItem = new SpecEntity();
                specItem.setId(jobj3.getInt("id"));
                specItem.setName(jobj3.getString("name"));
                specItem.setBrandId(mBrandId);
                specItem.setSeriesId(mSeriesId);
                list.add(specItem);
            }
            String key;
            if (TextUtils.isEmpty(jobj2.getString("name"))) {
                key = "其他";
            } else {
                key = jobj2.getString("name");
            }
            // put replaces any earlier group with the same key, so of two blank-named groups only
            // the later one's specs remain under 其他.
            specMap.put(key, list);
        }
        return specMap;
    }
}
