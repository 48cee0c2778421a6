/*
 * Removes a certified car by its certid through a signed POST and returns only the server's
 * returncode and message. deleteCar stores the id before calling getData so that getPostParams can
 * read it.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * 删除认证车型的网络请求
 * <pre>
 *
 */
public class DeleteVerifyCarServant extends BaseServant<BaseResult>{

	private static final String TAG = "DeleteVerifyCarServant";
	/**
	 * Starts at -1 and is replaced by deleteCar. The body sends whatever value is stored when the
	 * params are built.
	 */
	private long certid = -1;			//传输的certid
	
	
	public DeleteVerifyCarServant() {
	}

	public void deleteCar(long certid,ResponseListener<BaseResult> mListener){
		this.certid = certid;
		String url = "https://mobile.app.carservice.example/platform/platform_v8.2.0/api/certcar/remove";
		getData(url, mListener);
	}
	
	
	
	@Override
	public Map<String, String> getPostParams() {
		// Only six fields are signed here: pm, a, v, auth, userid and certid. No device id or
		// timestamp is sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pm", 2+"");
		map.put("a", 1+"");
		map.put("v", AHClientConfig.getInstance().getAhClientVersion());
		map.put("auth", getUserToken());
		map.put("userid", getUserId()+"");
		map.put("certid", certid+"");
		String signature = getPostSignature(map, PlatformAPI.getPlatformAPIKey());
		map.put("_sign", signature);
		return map;
	}
	
	@Override
	public int getMethod() {
		// POST
		return 1;
	}
	@Override
	public BaseResult parseData(String responseJson) throws Exception {
		// Logs the raw reply before parsing. A malformed reply throws from the JSONObject
		// constructor to the caller.
		Lg.d(TAG + ", return:" + responseJson);
		BaseResult mBaseResult = new BaseResult();
		JSONObject mJSONObject = new JSONObject(responseJson);
		int returnCode = mJSONObject.getInt("returncode");
		String message = mJSONObject.getString("message");
		mBaseResult.returncode = returnCode;
		mBaseResult.message = message;
		return mBaseResult;
	}
}
