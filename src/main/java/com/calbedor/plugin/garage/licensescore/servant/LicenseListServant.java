/*
 * Fetches the current user's list of driving licences from the drivinglicense/list endpoint as a
 * LicenseListResponse. The only inputs are the user token, the user id, two fixed values and the
 * client version. Every parameter is added to both a URL list and a signing map, then `_sign` is
 * appended and URLFormatter builds the query URL passed to getData. parseData unwraps the response
 * envelope and turns a nonzero return code into an exception.
 */
package com.calbedor.plugin.garage.licensescore.servant;

import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.GarageBaseResponse;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.licensescore.bean.LicenseListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LicenseListServant extends BaseServant<LicenseListResponse> {

    Gson gson = new Gson();

    /**
     * Both are reinitialised by queryLicenseList, so each call starts with empty parameter sets.
     */
    List<NameValuePair> urlParams;
    HashMap<String, String> paramsForSign;

    public void queryLicenseList(ResponseListener responseListener) {
        urlParams = new LinkedList<NameValuePair>();
        paramsForSign = new HashMap<String, String>();

        // The user comes from UserHelper at call time, so the token and id always reflect the
        // currently signed-in user.
        addParams("auth", UserHelper.getUser().getUserToken());
        addParams("userid", "" + UserHelper.getUser().getUserId());
        addParams("a", "2");
        addParams("pm", "2");
        addParams("v", AHClientConfig.getInstance().getAhClientVersion());

        // The signature is computed from the five pairs before `_sign` itself joins the URL list.
        String signature = getPostSignature(paramsForSign, PlatformAPI.getPlatformAPIKey());
        urlParams.add(new BasicNameValuePair("_sign", signature));

        String url = "https://mobile.app.garage.example/platform/platform_v8.2.0/api/drivinglicense/list";

        // The URL list preserves insertion order, while the signature uses sorted keys, so the two
        // orders need not match.
        url = URLFormatter.getEqualsListsReqURL(url, urlParams);

        getData(url, responseListener);
    }

    private void addParams(String key, String value) {
        urlParams.add(new BasicNameValuePair(key, value));
        paramsForSign.put(key, value);
    }

    @Override
    public int getMethod() {
        // Returning 0 means no post body is supplied; everything, including `_sign`, travels in
        // the URL.
        return 0;
    }

    /**
     * For example, with pairs {v=9, a=2} and key K, the hashed text is "Ka2v9K", since "a" sorts
     * before "v"; the MD5 hex is then uppercased.
     */
    public static String getPostSignature(Map<String, String> params, String apiKey) {
        Map<String, String> map = new TreeMap<String, String>();
        for (String s : params.keySet()) {
            map.put(s, params.get(s));
        }
        StringBuffer restr = new StringBuffer();
        restr.append(apiKey);
        for (Map.Entry<String, String> en : map.entrySet()) {
            restr.append(en.getKey());
            restr.append(en.getValue());
        }
        restr.append(apiKey);
        return EncryptionUtil.md5s(restr.toString()).toUpperCase();
    }

    @Override
    public LicenseListResponse parseData(String json) throws Exception {

        GarageBaseResponse<LicenseListResponse> result =
                gson.fromJson(json, new TypeToken<GarageBaseResponse<LicenseListResponse>>() {
                }.getType());

        // Return code 0 returns the list payload as is, and any other code throws with the
        // server's message.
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
