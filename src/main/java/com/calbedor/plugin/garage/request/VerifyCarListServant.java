/*
 * Fetches the logged-in user's list of verified cars and caches the raw reply for each user.
 * getVerifyCarList builds a query URL from client, device and user fields and requests it.
 * parseData turns the reply into VerifyCarEntity objects through the static parseResult, which
 * needs no instance because it takes only the text. The cached entry in HttpCacheDb is replaced
 * only by a successful reply, under a key from cacheKey.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.bean.VerifyCarListResult;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCarListServant extends BaseServant<VerifyCarListResult> {
    public static final String TAG = "OwnerVerifyCarListServant";

    /** The cache key: TAG plus the user id, or TAG alone when logged out. */
    public static String cacheKey() {
        // Example: a logged-in user with id 123 gets "OwnerVerifyCarListServant123".
        return TAG + (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : "");
    }

    /**
     * 解析车主认证车辆列表信息
     */
    public static VerifyCarListResult parseResult(String data) {
        VerifyCarListResult result = new VerifyCarListResult();
        // The result's own list is cleared and then filled in place, so the returned object holds
        // the parsed cars.
        List<VerifyCarEntity> mList = result.getmList();
        mList.clear();
        try {
            JSONObject jroot = new JSONObject(data);
            result.returncode = jroot.getInt("returncode");
            result.message = jroot.getString("message");
            // On a non-zero returncode the list stays empty and only the code and message are set.
            if (result.returncode == 0) {

                JSONArray jlist = jroot.getJSONObject("result").getJSONArray("list");
                int length = jlist.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jcar = jlist.getJSONObject(i);
                    VerifyCarEntity car = new VerifyCarEntity();
                    // Server field names differ from the setters: "cartype" fills autoprop,
                    // "brandlogo" fills logourl and "certstatus" fills status.
                    car.setAutoprop(jcar.getInt("cartype"));
                    car.setBrandid(jcar.getInt("brandid"));
                    car.setBrandname(jcar.getString("brandname"));
                    car.setLicenseurl(jcar.getString("licenseurl"));
                    // Only drivinglicenseurl is optional. Any other missing field throws, which
                    // ends the loop and keeps the cars parsed so far.
                    car.setDrivingLicenseurl(jcar.optString("drivinglicenseurl"));
                    car.setLogourl(jcar.getString("brandlogo"));
                    car.setReason(jcar.getString("reason"));
                    car.setSeriesid(jcar.getInt("seriesid"));
                    car.setSeriesname(jcar.getString("seriesname"));
                    car.setSpecid(jcar.getInt("specid"));
                    car.setSpecname(jcar.getString("specname"));
                    car.setStatus(jcar.getInt("certstatus"));
                    car.setAuthlevel(jcar.getInt("authlevel"));//the user car verify level
                    car.setCertid(jcar.getLong("certid"));
                    mList.add(car);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The parameters are joined into the query string of a fixed endpoint.
     */
    public void getVerifyCarList(ResponseListener<VerifyCarListResult> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("a", "1"));
        urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        urlParams.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
        urlParams.add(new BasicNameValuePair("auth", getUserToken()));
        urlParams.add(new BasicNameValuePair("userid", String.valueOf(getUserId())));
        String mURL = URLFormatter.getEqualsListsReqURL("https://api.carplatform.example/platform/carserver/certcar/cars", urlParams);
        // Method 0 is set before getData, which is unlike the update request, whose getMethod
        // returns 1.
        setMethod(0);
        getData(mURL, responseListener);
    }

    @Override
    public VerifyCarListResult parseData(String data) throws Exception {
        Lg.d("getVerifyCarList:" + data);
        VerifyCarListResult result = parseResult(data);

        HttpCacheDb db = HttpCacheDb.getInstance();
        // The old entry is deleted before the result is checked, so a failed response leaves no
        // stale list cached.
        db.delete(cacheKey());

        // Only a reply with returncode 0 is stored, with the current time in milliseconds, as a
        // string, as the third value.
        if (result != null && result.returncode == 0) {
            db.add(cacheKey(), data, System.currentTimeMillis() + "");
        }

        return result;
    }

}
