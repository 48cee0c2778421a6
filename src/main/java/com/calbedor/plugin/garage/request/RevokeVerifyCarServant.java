/*
 * Revokes a car verification identified by certid. revokeCar stores certid and then calls getData.
 * getPostParams reads that field to build a signed parameter map, and getMethod always returns 1.
 * The reply is reduced to returncode and message.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RevokeVerifyCarServant extends BaseServant<BaseResult>{
	private static final String TAG = "DeleteVerifyCarServant";
	/**
	 * Stays -1 until revokeCar sets it, so params built earlier would carry "-1".
	 */
	private long certid = -1;
	public void revokeCar(final long certid,final ResponseListener<BaseResult> mListener){
		this.certid = certid;
		String mUrl = "https://mobile.carapp.example/platform/platform_v8.2.0/api/certcar/undocert";
		getData(mUrl, mListener);
	}
	public Map<String, String> getPostParams() {
			Map<String, String> mMap = new HashMap<>();
			mMap.put("pm", "2");
			mMap.put("a", "1");
			mMap.put("v", AHClientConfig.getInstance().getAhClientVersion());
			mMap.put("auth",getUserToken());
			mMap.put("userid",getUserId()+"");
			mMap.put("certid", ""+certid);
			// The signature covers every parameter put so far, and _sign itself is added
			// afterwards. Any parameter added after this line would not be signed.
			String signature = this.getPostSignature(mMap, PlatformAPI.getPlatformAPIKey());
			mMap.put("_sign", signature);
			// Logs only the keys, not the values.
			LogUtil.i("garage", "params" + mMap.keySet());
			return mMap;
	}
	public int getMethod() {
		return 1;
	}
	
	@Override
	public BaseResult parseData(String data) throws Exception {
		Lg.d(TAG + ", return:" + data);
		BaseResult mBaseResult = new BaseResult();
		// Unlike the static list parsers, a missing returncode or message throws out of parseData.
		JSONObject mJSONObject = new JSONObject(data);
		int returncode = mJSONObject.getInt("returncode");
		String message = mJSONObject.getString("message");
		mBaseResult.returncode = returncode;
		mBaseResult.message = message;
		return mBaseResult;
	}

}
