/*
 * Gets each car's latest violation id, either from the local HTTP cache or by a POST to the
 * violation query endpoint, and turns the JSON reply into a list of VioHotPoint. In get,
 * bReadCache chooses the path. The cache path calls the listener directly with FromCache data, or
 * with null. The network path hands the URL and the listener to getData on the shared platform
 * queue. getPostParams builds the signed form fields, and parseData, an override of BaseServant,
 * decodes the reply. The saveCache flag that get sets is read later by parseData, so each request
 * should use its own instance.
 */
package com.calbedor.plugin.garage.utils;

import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.common.util.PlatformHttpQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class VioHotPointServant extends BaseServant<List<VioHotPoint>> {

    private boolean saveCache;

    public static final String TAG = "VioHotPointServant";

    public void get(boolean bReadCache, boolean bSaveCache, ResponseListener<List<VioHotPoint>> listener) {
        saveCache=bSaveCache;
        if (bReadCache) {
            // The search result is read as a pair. ret[0] must equal TAG and ret[1] must be a
            // non-empty body; in any other case the listener gets null.
            String[] ret = HttpCacheDb.getInstance().search(TAG);
            if (!TextUtils.isEmpty(ret[1]) && ret[0].equals(TAG)) {
                try {
                    List<VioHotPoint> data = parseData(ret[1]);
                    listener.onReceiveData(data, EDataFrom.FromCache, null);
                } catch (Exception ex) {
                    // A corrupt cached body is reported as null data instead of being thrown to
                    // the caller.
                    listener.onReceiveData(null, EDataFrom.FromCache, null);
                }
            } else {
                listener.onReceiveData(null, EDataFrom.FromCache, null);
            }
        } else {
            setMethod(1);
            setRetryPolicyEnable(false);
		    String serverUrl="https://platform.app.vendor.example/platform_v8.0.5/api/violateQuery/queryCarViolationOpen";
            getData(serverUrl, listener, PlatformHttpQueue.getQueue());
        }
    }

    /**
     * A missing token is sent as an empty auth value. _sign is computed over every field put
     * before it and is added last, so a field put after the signature step would not be covered by
     * it.
     */
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
        params.put("pm", "2");
        params.put("a", "2");
        String auth = getUserToken();
        if (auth == null)
            auth = "";
        params.put("auth", auth);
        params.put("udid", DeviceHelper.getUniqueId(PluginContext.getInstance().getContext()));
        params.put("deviceid", DeviceHelper.getIMEI());
        params.put("userid", String.valueOf(getUserId()));
        // The millisecond timestamp changes on every call, so each request carries a different
        // signature.
        params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("net", getVioNetType(PluginContext.getInstance().getContext()));
        String sign = getPostSignature(params, PlatformAPI.getPlatformAPIKey());
        params.put("_sign", sign);
        return params;
    }

    @Override
    public List<VioHotPoint> parseData(String data) throws Exception {
        List<VioHotPoint> list = new ArrayList<>();
        JSONObject jroot = new JSONObject(data);
        int jcode = jroot.getInt("returncode");
        String jmsg = jroot.getString("message");
        if (jcode == 0) {
            JSONArray jlist = jroot.getJSONArray("result");
            for (int i = 0; i < jlist.length(); i++) {
                JSONObject jpoint = jlist.getJSONObject(i);
                VioHotPoint vioPoint = new VioHotPoint();
                vioPoint.carid = jpoint.getInt("carid");
                vioPoint.lastedviolationid = jpoint.getInt("lastedviolationid");
                list.add(vioPoint);
            }
            //服务器任务完成,写缓存
            if(saveCache){
                HttpCacheDb cacheDb = HttpCacheDb.getInstance();
                // Deleting before adding keeps a single entry under TAG. The write only happens
                // for returncode 0, so an error reply never replaces the last good copy.
                cacheDb.delete(TAG);
                cacheDb.add(TAG, data, "");
            }
        } else {
            Lg.e("vio car sync, return code:" + jcode + ",return msg:" + jmsg);
        }
        return list;
    }
}
