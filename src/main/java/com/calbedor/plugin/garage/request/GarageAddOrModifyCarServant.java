/*
 * Sends one car's details to the garage service to add or update it. It then turns the reply into
 * a result that holds a copy of the saved car. addCar stores the car and the completeness flag in
 * fields, then starts the request, and getPostParams reads those fields to build the signed form
 * body. getDataChecker only checks that the reply has a returncode and a message. parseData
 * rebuilds the car from the reply's result object and, on returncode 0, passes it to
 * GarageCPCaller.dumpCars as a one-car list built by packageCarData.
 */
package com.calbedor.plugin.garage.request;

import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.garage.bean.GarageAddOrModifyCarResult;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.common.util.PlatformHttpQueue;
import com.calbedor.plugin.garage.communicate.GarageCPCaller;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车库-车辆添加或更新
 */
public class GarageAddOrModifyCarServant extends BaseServant<GarageAddOrModifyCarResult> {
    /**
     * Source of every car field sent by getPostParams; it is null until addCar assigns it.
     */
    private MyCarEntity carEntity;
    /**
     * Sent unchanged as the iscomplete form value.
     */
    private String iscomplete = "0";

    /**
     * 我的车辆-车辆添加
     */
    public void addCar(MyCarEntity carEntity, String iscomplete, ResponseListener<GarageAddOrModifyCarResult> responseListener) {
        // Both fields are assigned before getData because getPostParams reads them when the body
        // is built.
        this.carEntity = carEntity;
        this.iscomplete = iscomplete;
        setMethod(1);
        setRetryPolicyEnable(false);
        getData("https://api.example/platform_v8.2.0/api/usercar/addorupdatecar", responseListener, PlatformHttpQueue.getQueue());
    }

    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("v", "1.6.0");
        params.put("pm", "2");
        params.put("a", "2");

        String auth = getUserToken();
        // A missing token becomes an empty string, so neither the map nor the signature input
        // holds a null auth.
        if (auth == null) auth = "";
        params.put("auth", auth);

        params.put("udid", DeviceHelper.getUniqueId(PluginContext.getInstance().getContext()));
        params.put("device_id", DeviceHelper.getIMEI());
        params.put("userid", String.valueOf(getUserId()));
        params.put("net", (getVioNetType(PluginContext.getInstance().getContext())));
        // -1 is handled differently for the two ids: a car with autoid -1 and carid -1 sends
        // autoid="" and carid="0".
        params.put("autoid", carEntity.getAutoid() == -1 ? "" : String.valueOf(carEntity.getAutoid()));
        params.put("carid", carEntity.getCarid() == -1 ? "0" : String.valueOf(carEntity.getCarid()));
        params.put("brandtype", "0");
        params.put("brandid", String.valueOf(carEntity.getBrandid()));
        params.put("seriesid", String.valueOf(carEntity.getSeriesid()));
        params.put("specid", String.valueOf(carEntity.getSpecid()));
        params.put("carnumber", carEntity.getCarnumber());
        params.put("querycityids", carEntity.getQuerycityids());
        params.put("enginenum", carEntity.getEnginenum());
        params.put("framenum", carEntity.getFramenum());
        // registnum is always sent empty, whatever the entity holds.
        params.put("registnum", "");
        params.put("username", carEntity.getUsername());
        params.put("pwd", carEntity.getPwd());

        params.put("iscomplete", iscomplete);

        // The timestamp goes in before signing, so it is part of the signed set. _sign is added
        // afterwards, so it is not part of its own input.
        params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
        String signature = getPostSignature(params, PlatformAPI.getPlatformAPIKey());
        params.put("_sign", signature);
        return params;
    }

    @Override
    public GarageAddOrModifyCarResult parseData(String response) throws Exception {
        GarageAddOrModifyCarResult result = new GarageAddOrModifyCarResult();
        MyCarEntity returnCarEntity = new MyCarEntity();
        JSONObject rootJson = new JSONObject(response);
        // getInt, getString and getJSONObject throw JSONException when a key is absent, and that
        // escapes parseData. The result object is required even when returncode is not 0.
        result.returncode = rootJson.getInt("returncode");
        result.message = rootJson.getString("message");
        JSONObject jresult = rootJson.getJSONObject("result");
        // Only a zero returncode fills the entity. Otherwise the result carries an empty
        // MyCarEntity.
        if (result.returncode == 0) {
            try {
                // optString yields "" for an absent key, so the setter is skipped and the default
                // stays. A non-numeric value makes parseInt throw, which skips every later field
                // and the dump.
                String autoidstr = jresult.optString("autoid");
                if (!TextUtils.isEmpty(autoidstr)) {
                    returnCarEntity.setAutoid(Integer.parseInt(autoidstr));
                }

                String caridstr = jresult.optString("carid");
                if (!TextUtils.isEmpty(caridstr)) {
                    returnCarEntity.setCarid(Integer.parseInt(caridstr));
                }

                String brandidstr = jresult.optString("brandid");
                if (!TextUtils.isEmpty(brandidstr)) {
                    returnCarEntity.setBrandid(Integer.parseInt(brandidstr));
                }

                String seriesidstr = jresult.optString("seriesid");
                if (!TextUtils.isEmpty(seriesidstr)) {
                    returnCarEntity.setSeriesid(Integer.parseInt(seriesidstr));
                }

                String specidstr = jresult.optString("specid");
                if (!TextUtils.isEmpty(specidstr)) {
                    returnCarEntity.setSpecid(Integer.parseInt(specidstr));
                }

                returnCarEntity.setCarnumber(jresult.optString("carnumber"));
                returnCarEntity.setQuerycityids(jresult.optString("querycityids"));
                returnCarEntity.setEnginenum(jresult.optString("enginenum"));
                returnCarEntity.setFramenum(jresult.optString("framenum"));
                returnCarEntity.setRegistnum(jresult.optString("registnum"));
                returnCarEntity.setUsername(jresult.optString("username"));
                returnCarEntity.setPwd(jresult.optString("pwd"));

                String iscompletestr = jresult.optString("iscomplete");
                if (!TextUtils.isEmpty(iscompletestr)) {
                    returnCarEntity.setIscomplete(Integer.parseInt(iscompletestr));
                }
                // optInt gives 0 when isdefaultcar is absent or not a number.
                returnCarEntity.setIsdefaultcar(jresult.optInt("isdefaultcar"));

                // These four use getString, so if any name or logo is missing the catch is
                // reached, the entity keeps the fields set so far, and dumpCars is not called.
                returnCarEntity.setBrandname(jresult.getString("brandname"));
                returnCarEntity.setSeriesname(jresult.getString("seriesname"));
                returnCarEntity.setSpecname(jresult.getString("specname"));
                returnCarEntity.setBrandlogo(jresult.getString("brandlogo"));

                //同步到公共区
                GarageCPCaller.dumpCars(packageCarData(returnCarEntity));
            } catch (Exception e) {
                // The exception is only printed, and parseData still returns the result with the
                // partly filled entity.
                e.printStackTrace();
            }
        }
        result.setmMyCarEntity(returnCarEntity);
        return result;
    }

    /**
     * 拼装车辆信息
     */
    private String packageCarData(MyCarEntity carEntity) {
        // Builds {"returncode":"0","message":"","result":{"list":[car]}}, with status 0, autoprop
        // 1 and an empty licenseurl fixed for the single car.
        JSONObject rootJsonObject = new JSONObject();
        org.json.JSONObject resultJsonObject = new JSONObject();
        JSONArray listJsonArray = new JSONArray();
        JSONObject carJsonObject = new JSONObject();

        try {
            rootJsonObject.put("returncode", "0");
            rootJsonObject.put("message", "");
            carJsonObject.put("autoid", carEntity.getAutoid());
            carJsonObject.put("status", 0);
            carJsonObject.put("autoprop", 1);
            carJsonObject.put("licenseurl", "");
            carJsonObject.put("carid", carEntity.getCarid());
            carJsonObject.put("carnumber", carEntity.getCarnumber());
            carJsonObject.put("querycityids", carEntity.getQuerycityids());
            carJsonObject.put("enginenum", carEntity.getEnginenum());
            carJsonObject.put("framenum", carEntity.getFramenum());
            carJsonObject.put("registnum", carEntity.getRegistnum());
            carJsonObject.put("username", carEntity.getUsername());
            carJsonObject.put("pwd", carEntity.getPwd());
            carJsonObject.put("iscomplete", carEntity.getIscomplete());
            // A null create time is written as "" so that the ctime key is still present.
            carJsonObject.put("ctime", carEntity.getCreatetime() == null ? "" : carEntity.getCreatetime());
            carJsonObject.put("drivinglicenseurl", carEntity.getDrivingLicenseurl());
            carJsonObject.put("brandid", carEntity.getBrandid());
            carJsonObject.put("seriesid", carEntity.getSeriesid());
            carJsonObject.put("specid", carEntity.getSpecid());
            carJsonObject.put("brandname", carEntity.getBrandname());
            carJsonObject.put("seriesname", carEntity.getSeriesname());
            carJsonObject.put("specname", carEntity.getSpecname());
            carJsonObject.put("brandlogo", carEntity.getBrandlogo());
            // Putting at index 0 of the new empty array yields a one-element list.
            listJsonArray.put(0, carJsonObject);
            resultJsonObject.put("list", listJsonArray);
            rootJsonObject.put("result", resultJsonObject);
        } catch (JSONException e) {
            // If a put fails, the JSON built up to that point is still returned.
            e.printStackTrace();
        }

        return rootJsonObject.toString();
    }

    /**
     * The checker reports success whenever both returncode and message are present, whatever the
     * returncode value. A missing key or unparsable text gives false with code -1 and a reason.
     */
    public IDataChecker getDataChecker() {
        return new IDataChecker() {
            @Override
            public CheckerResult checkData(String response) {
                CheckerResult result;
                try {
                    JSONObject rootJson = new JSONObject(response);

                    int returncode;
                    if (rootJson.has("returncode")) {
                        // A returncode that is not numeric throws JSONException, which the catch
                        // below turns into a failed result.
                        returncode = rootJson.getInt("returncode");
                    } else {
                        Lg.e("VioAddOrModifyCarServant, checkData:" + response);
                        result = new CheckerResult(false, -1, "data has no 'returncode' param!");
                        return result;
                    }

                    String message;
                    if (rootJson.has("message")) {
                        message = rootJson.getString("message");
                    } else {
                        Lg.e("VioAddOrModifyCarServant, checkData:" + response);
                        result = new CheckerResult(false, -1, "data has no 'message' param!");
                        return result;
                    }
                    result = new CheckerResult(true, returncode, message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new CheckerResult(false, -1, e.getMessage());
                }
                return result;
            }
        };
    }
}
