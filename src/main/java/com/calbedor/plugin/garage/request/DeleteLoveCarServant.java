/*
 * Deletes one followed car by its autoid with a signed POST and reads back only returncode and
 * message. del stores the id and sets the method before calling getData. getPostParams reads that
 * stored id when the body is built.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * 删除用户关注的车型的网络请求
 * <pre>
 *
 */
public class DeleteLoveCarServant extends BaseServant<BaseResult>{
	
    public static final String TAG = "DeleteLoveCarServant";
    private int mAutoid;

    public void del(int autoid,ResponseListener<BaseResult> responseListener){
        mAutoid = autoid;
        // POST
        setMethod(1);
        String url = "https://mobile.app.carservice.example/platform/platform_v8.2.0/api/carport/car/deletebyid";
        getData(url, responseListener);
    }

	@Override
    public Map<String, String> getPostParams() {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("v", AHClientConfig.getInstance().getAhClientVersion());
    	params.put("pm", "2");
    	params.put("a", "2");
		params.put("auth", getUserToken());
		// Two device identifiers are sent, one from getUniqueId with the plugin context and one
		// from getIMEI.
		params.put("udid", DeviceHelper.getUniqueId(PluginContext.getInstance().getContext()));// 设备号
		params.put("deviceid", DeviceHelper.getIMEI());// 设备号
		params.put("userid", String.valueOf(getUserId()));//用户id
		params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
		params.put("autoid", String.valueOf(mAutoid));//用户关注车型id
    	// The signature covers all nine parameters above, including the timestamp and autoid.
    	// _sign is added afterwards.
    	String signature = getPostSignature(params, PlatformAPI.getPlatformAPIKey());
    	params.put("_sign", signature);
        return params;
    }

	/**
	 * Nothing is caught here, so malformed JSON or a missing returncode or message throws to the
	 * caller.
	 */
	@Override
    public BaseResult parseData(String responseJson) throws Exception {
		
		BaseResult result = new BaseResult();
        // 解析返回数据
        JSONObject jroot;
        jroot = new JSONObject(responseJson);
        result.returncode = jroot.getInt("returncode");// 返回结果
        result.message = jroot.getString("message");// 错误信息
        return result;
    }
}
