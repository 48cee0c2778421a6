/*
 * Sends a verification code for a driving-license query to the agent endpoint and turns the reply
 * into a LicenseDetailResponse. submitCode fills the shared params map and hands the URL and
 * listener to getData. getPostParams returns a copy of that map with a _sign entry computed with
 * the platform API key. parseData unwraps the GarageBaseResponse envelope and throws when
 * returncode is not 0.
 */
package com.calbedor.plugin.garage.licensescore.servant;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.GarageBaseResponse;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.licensescore.bean.LicenseDetailResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证驾驶证（根据驾驶证分数界面状态返回相关的信息）
 */
public class VioSubmitCodeServant extends BaseServant<LicenseDetailResponse> {


    /**
     * One Gson per servant, used only by parseData.
     */
    Gson gson = new Gson();

    /**
     * Filled by submitCode and read by getPostParams. It lives as long as the instance, so the
     * clear at the start of submitCode keeps one submission's keys out of the next.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    /**
     * @param type      1 手机验证码  2 图片验证码
     * @param original  验证码值
     * @param agentdata 其他数据，目前只用于上送验证码图片
     */
    public void submitCode(String autoDriverid, String driverid, String cityid, String step, String taskid,
                           String authcode, String type, String original, String agentdata, ResponseListener<LicenseDetailResponse> responseListener) {
        params.clear();
        setMethod(1);
        String deviceid = UmsAnalytics.getDeviceID();
        String guid = DeviceHelper.getUniqueId(PluginContext.getInstance().getContext());
        // The "" + prefix turns a null autoDriverid into the text "null" rather than a null value;
        // the fields below go in as given, nulls included.
        params.put("autodriverid", "" + autoDriverid);
        params.put("userid", "" + UserHelper.getUser().getUserId());
        params.put("auth", getUserToken());
        params.put("driverid", driverid);
        params.put("cityid", cityid);
        params.put("step", step);
        params.put("taskid", taskid);
        params.put("authcode", authcode);
        params.put("type", type);
        params.put("original", original);
        // A fresh millisecond timestamp goes into each request, and since _sign is computed over
        // these params, it covers this value too.
        params.put("_timestamp", System.currentTimeMillis() + "");
        params.put("agentdata", agentdata);
        params.put("guid", guid);
        params.put("deviceid", deviceid);
        params.put("pm", "2");
        String url = "https://mobile.app.garage.example/platform/platform_v8.2.0/api/drivinglicense/agent";
        getData(url, responseListener);
    }

    @Override
    public Map<String, String> getPostParams() {

        // Signs a copy so that adding _sign never changes the shared map, and a later call signs
        // the original fields without an old _sign among them.
        HashMap<String, String> _params = new HashMap<String, String>(params);
        String _sign = getPostSignature(_params, PlatformAPI.getPlatformAPIKey());
        _params.put("_sign", _sign);

        return _params;
    }

    @Override
    public LicenseDetailResponse parseData(String json) throws Exception {
        // The TypeToken keeps the generic type, so Gson builds the nested LicenseDetailResponse
        // rather than a plain map.
        GarageBaseResponse<LicenseDetailResponse> result =
                gson.fromJson(json, new TypeToken<GarageBaseResponse<LicenseDetailResponse>>() {
                }.getType());

        // Any non-zero returncode becomes a RuntimeException carrying the server's message, so the
        // failure leaves parseData as an exception instead of a result.
        if (result.getReturncode() != 0) {
            throw new RuntimeException(result.getMessage());
        }

        return result.getResult();
    }

}
