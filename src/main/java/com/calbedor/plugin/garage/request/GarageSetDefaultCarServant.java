/*
 * Marks a car as the user's default through a signed POST and returns the server's returncode and
 * message. setDefaultCar stores the entity before calling getData, so getPostParams can read
 * autoid and certid from it. When the listener held by the base class is a CacheResponseListener,
 * parseData also gives it the raw reply text.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.bean.CacheResponseListener;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 设置默认车型的网络请求
 * <pre>
 *
 */
public class GarageSetDefaultCarServant extends BaseServant<BaseResult>{

	private static final String TAG = "GarageSetDefaultCarServant";
	private MyCarEntity mReqMyCarEntity;		//传输的实体
	private String mOldautoid;
	public  GarageSetDefaultCarServant() {
	}
	/**
	 * post 设置默认车型
	 */
	public void setDefaultCar(MyCarEntity reqMyCarEntity,String oldautoid, CacheResponseListener<BaseResult> mListener){
		// A null entity sends no request, and the listener never hears back.
		if(reqMyCarEntity != null){
			this.mReqMyCarEntity = reqMyCarEntity;
			mOldautoid = oldautoid;
			String url = "https://mobile.app.carservice.example/platform/carserver/car/setdefcar";
			getData(url, mListener);
		}
	}
	
	@Override
	public Map<String, String> getPostParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pm", 2+"");
		map.put("a", 1+"");
		map.put("v", AHClientConfig.getInstance().getAhClientVersion());
		// Concatenating with an empty string turns a null token into the text "null" instead of a
		// null value.
		map.put("auth", ""+getUserToken());
		map.put("autoid", String.valueOf(mReqMyCarEntity.getAutoid()));
		map.put("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
		map.put("certid", mReqMyCarEntity.getCertid()+"");
		// Signed with getDefaultKey, not the platform key the other POST servants here use.
		String signature = getPostSignature(map, PlatformAPI.getDefaultKey());
		map.put("_sign", signature);
		return map;
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}
	@Override
	public BaseResult parseData(String responseJson) {
		// The raw reply is handed to a CacheResponseListener before parsing, so the listener gets
		// the text even if parsing fails.
		ResponseListener l = getmResponseListener();
		if (l != null && l instanceof CacheResponseListener){
			((CacheResponseListener)l).responseJson = responseJson;
		}
		BaseResult mBaseResult = new BaseResult();
		JSONObject mJSONObject;
		// A JSONException is printed and swallowed. A malformed reply yields a result with default
		// returncode and message.
		try {
			mJSONObject = new JSONObject(responseJson);
			mBaseResult.returncode = mJSONObject.getInt("returncode");
			mBaseResult.message = mJSONObject.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBaseResult;
	}
	
}
