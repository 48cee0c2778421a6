/*
 * Submits changes to one car. submit keeps the entity, sets method code 1 and calls getData.
 * getPostParams copies the entity's fields into a map, adds a timestamp and signs it. parseData
 * keeps only returncode and message.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SupplyCarServant extends BaseServant<BaseResult>{
	public static final String TAG = "OwnerSupplyCarServant";
	/**
	 * Set by submit. getPostParams uses it without a null check, so submit must have run with a
	 * non-null entity.
	 */
	private MyCarEntity mCarEntity;
	public void submit(final MyCarEntity carEntity,ResponseListener<BaseResult> responseListener){
		mCarEntity = carEntity;
		setMethod(1);
		getData("https://mobile.carapp.example/platform/platform_v8.2.0/api/carport/car/modify", responseListener);
	}
	 public Map<String, String> getPostParams() {
	        Map<String, String> params = new HashMap<>();
	        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
	        params.put("pm", "2");
	        params.put("a", "2");
        	params.put("auth", getUserToken());
	        params.put("deviceid", DeviceHelper.getIMEI());
        	params.put("userid", String.valueOf(getUserId()));
	        // The timestamp is taken each time the map is built and is signed, so each build gives
	        // a different _sign.
	        params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
	        // Numeric ids are turned into strings with String.valueOf. String fields go in as they
	        // are, so a null field becomes a null value in the HashMap.
	        params.put("autoid", String.valueOf(mCarEntity.getAutoid()));
	        params.put("brandid", String.valueOf(mCarEntity.getBrandid()));
	        params.put("seriesid", String.valueOf(mCarEntity.getSeriesid()));
	        params.put("specid", String.valueOf(mCarEntity.getSpecid()));
	        params.put("carnumber",mCarEntity.getCarnumber());
	        params.put("querycityids", mCarEntity.getQuerycityids());
			params.put("enginenum", mCarEntity.getEnginenum());
			params.put("framenum", mCarEntity.getFramenum());
			params.put("registnum", "");
	        params.put("username", mCarEntity.getUsername());
	        params.put("pwd", mCarEntity.getPwd());
	        params.put("iscomplete", String.valueOf(mCarEntity.getIscomplete()));
	        // Signed after every field is in place, and _sign is not part of the signed set.
	        String signature = this.getPostSignature(params, PlatformAPI.getPlatformAPIKey());
	        params.put("_sign", signature);
	        return params;
	    }
	@Override
	public BaseResult parseData(String data) throws Exception {
	    // A JSONException from a malformed or incomplete body is thrown out of parseData to the
	    // caller.
	    BaseResult result = new BaseResult();
	    JSONObject jroot = new JSONObject(data);
	    result.returncode = jroot.getInt("returncode");
	    result.message = jroot.getString("message");
		return result;
	}
}
