/*
 * Adds or updates a driving licence through the drivinglicense/addorupdate endpoint using posted
 * parameters. submitLicense switches the method to 1, DES-encrypts the personal fields with the
 * licence key and fills the shared commonParams map. getPostParams copies that map and adds a
 * `_sign` computed over every pair. parseData returns the updated LicenseDetailResponse and throws
 * when the return code is nonzero.
 */
package com.calbedor.plugin.garage.licensescore.servant;

import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.GarageBaseResponse;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Des;
import com.calbedor.plugin.garage.licensescore.bean.LicenseDetailResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LicenseEditServant extends BaseServant<LicenseDetailResponse> {

    Gson gson = new Gson();

    /**
     * This map is cleared and refilled by each submitLicense call and read by getPostParams, so it
     * must be filled before the body is built.
     */
    HashMap<String, String> commonParams = new HashMap<String, String>();

    /**
     * @param drivername  加密
     * @param idcard      加密
     * @param driverphone 加密
     * @param fileno      加密
     * @param drivercode  加密
     */
    public void submitLicense(String netInfo, String licensedate, String drivername,
                              String idcard, String driverphone, String querycityid, String driverid,
                              String fileno, String drivercode, String validtime, String autodriverid,
                              String authcode, ResponseListener responseListener) {
        // Method 1 routes the request through getPostParams instead of encoding parameters into
        // the URL.
        setMethod(1);
        commonParams.clear();
        String userid = "" + UserHelper.getUser().getUserId();
        String deviceid = UmsAnalytics.getDeviceID();
        String guid = DeviceHelper.getUniqueId(PluginContext.getInstance().getContext());

		/*
		 * 对驾驶的相关信息进行加密
		 */
        try {
            drivername = Des.encryptDES(drivername, PlatformAPI.getLicenseKey());
            drivercode = Des.encryptDES(drivercode, PlatformAPI.getLicenseKey());
            fileno = Des.encryptDES(fileno, PlatformAPI.getLicenseKey());
            if (!TextUtils.isEmpty(driverphone))
                driverphone = Des.encryptDES(driverphone, PlatformAPI.getLicenseKey());
            if (!TextUtils.isEmpty(idcard))
                idcard = Des.encryptDES(idcard, PlatformAPI.getLicenseKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonParams.put("auth", UserHelper.getUser().getUserToken());
        commonParams.put("userid", userid);
        commonParams.put("a", "2");
        commonParams.put("pm", "2");
        commonParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        commonParams.put("net", netInfo);
        commonParams.put("licensedate", licensedate);
        // Several server keys differ from the parameter names: drivername is sent as username,
        // querycityid as cid and driverid as wzdriverid.
        commonParams.put("username", drivername);
        commonParams.put("idcard", idcard);
        commonParams.put("driverphone", driverphone);
        commonParams.put("cid", querycityid);
        commonParams.put("wzdriverid", driverid);
        commonParams.put("autodriverid", autodriverid);
        commonParams.put("fileno", fileno);
        commonParams.put("deviceid", deviceid);
        commonParams.put("drivercode", drivercode);
        commonParams.put("authcode", authcode);
        commonParams.put("guid", guid);
        commonParams.put("validtime", validtime);
        String url = "https://mobile.app.garage.example/platform/platform_v8.2.0/api/drivinglicense/addorupdate";
        getData(url, responseListener);
    }

    @Override
    public Map<String, String> getPostParams() {

        // Copying leaves commonParams without `_sign`, so calling this again signs the same pairs
        // instead of also signing an earlier signature.
        Map<String, String> _params = new HashMap<String, String>(commonParams);
        // The signature covers the already encrypted values, as they will be sent.
        String _sign = getPostSignature(_params, PlatformAPI.getPlatformAPIKey());
        _params.put("_sign", _sign);

        return _params;
    }

    @Override
    public LicenseDetailResponse parseData(String json) throws Exception {

        GarageBaseResponse<LicenseDetailResponse> result =
                gson.fromJson(json, new TypeToken<GarageBaseResponse<LicenseDetailResponse>>() {
                }.getType());

        // Only return code 0 yields the result payload; otherwise the server message is raised as
        // a RuntimeException.
        if (result.getReturncode() != 0) {
            throw new RuntimeException(result.getMessage());
        }

        return result.getResult();
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

}
