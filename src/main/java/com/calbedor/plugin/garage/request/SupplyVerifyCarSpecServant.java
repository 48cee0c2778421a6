/*
 * Sends the owner's chosen brand, series, spec and license picture path for verification. sendData
 * stores the entity and calls getData only if the entity is non-null. getPostParams reads that
 * entity, adds a timestamp and signs the map. parseData reads the verification status and the
 * series list, broadcasts them through CommonBroadcast, and returns only returncode and message.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.communicate.CommonBroadcast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车主提交验证车型
 *
 */
public class SupplyVerifyCarSpecServant extends BaseServant<BaseResult>{
	//tag
	private static final String TAG = "OwnerSupplyVerifyCarSpecServant";
	//car info, type is VerifyCarEntity
	private VerifyCarEntity verifyCarEntity;
	public SupplyVerifyCarSpecServant(){
	}
	
	/**
	 * send data
	 * @param verifyCarEntity, type is VerifyCarEntity
	 * @param mListener
	 */
	public void sendData(final VerifyCarEntity verifyCarEntity,final ResponseListener<BaseResult> mListener){
		// With a null entity nothing is sent and the listener is never called.
		if(verifyCarEntity != null){
			this.verifyCarEntity = verifyCarEntity;
			String mUrl = "https://mobile.carapp.example/platform/platform_v8.2.0/api/certcar/car/fullfill";
			getData(mUrl, mListener);
		}
	}
	public int getMethod() {
		return 1;
	}
	
	public Map<String, String> getPostParams() {
		Map<String, String> params = new HashMap<>();
		params.put("pm", "2");
		params.put("a", "2");
		params.put("v", AHClientConfig.getInstance().getAhClientVersion());
		params.put("auth", getUserToken());
		params.put("userid", String.valueOf(getUserId()));
		params.put("deviceid", DeviceHelper.getIMEI());
		params.put("brandid", String.valueOf(verifyCarEntity.getBrandid()));
		params.put("seriesid", String.valueOf(verifyCarEntity.getSeriesid()));
		params.put("specid", String.valueOf(verifyCarEntity.getSpecid()));
		// The entity's autoprop is sent under the key "cartype".
		params.put("cartype",  String.valueOf(verifyCarEntity.getAutoprop()));
		params.put("picpath", verifyCarEntity.getLicenseurl());
		params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
		// The signature covers the timestamp and every field above. _sign is added after it is
		// computed.
		String signature = this.getPostSignature(params, PlatformAPI.getPlatformAPIKey());
		params.put("_sign", signature);
		return params;
	}

	@Override
	public BaseResult parseData(String data) throws Exception {
		Lg.d(TAG + ",return:" + data);
		BaseResult result = new BaseResult();
		JSONObject jroot = new JSONObject(data);
		result.returncode = jroot.getInt("returncode");
		result.message = jroot.getString("message");
		// The "result" object is required: if it is absent, even on a nonzero returncode,
		// parseData throws here.
		jroot = jroot.getJSONObject("result");

		int status = jroot.getInt("status");

		// serieslist is required as well, and an empty array gives zero loop passes.
		JSONArray mJSONArray = jroot.getJSONArray("serieslist");
		int len = mJSONArray.length();
		int mBrandid = -1;
		String mbrandname = null;
		int mSeriesid = -1;
		String mSeriesname = null;
		int mspecid = -1;
		String mspecname = null;
		int mautoprop = -1;
		String mlicenseurl = null;
		String mdrivinglicenseurl = null;
		List<VerifyCarEntity> mLists = new ArrayList<>();
		// Every key except drivinglicenseurl is required in each entry. A missing one throws and
		// skips the broadcast below.
		for (int i = 0; i < len; i++) {
			// jroot is reused for each entry, which works because status was already read from the
			// result object.
			jroot = mJSONArray.getJSONObject(i);
			mBrandid = jroot.getInt("brandid");
			mbrandname = jroot.getString("brandname");
			mSeriesid = jroot.getInt("seriesid");
			mSeriesname = jroot.getString("seriesname");
			mspecid = jroot.getInt("specid");
			mspecname = jroot.getString("specname");
			mautoprop = jroot.getInt("autoprop");
			mlicenseurl = jroot.getString("licenseurl");
			mdrivinglicenseurl = jroot.optString("drivinglicenseurl");
			VerifyCarEntity mCarInfo = new VerifyCarEntity();
			mCarInfo.setBrandid(mBrandid);
			mCarInfo.setBrandname(mbrandname);
			mCarInfo.setSeriesid(mSeriesid);
			mCarInfo.setSeriesname(mSeriesname);
			mCarInfo.setSpecid(mspecid);
			mCarInfo.setSpecname(mspecname);
			mCarInfo.setAutoprop(mautoprop);
			mCarInfo.setLicenseurl(mlicenseurl);
			mCarInfo.setDrivingLicenseurl(mdrivinglicenseurl);
			mLists.add(mCarInfo);
		}
		// The broadcast carries the status and the raw serieslist JSON text, not the parsed
		// entities. It runs only after every entry has parsed.
		CommonBroadcast.userVerifyStatusChangeBroadcast(status,
				mJSONArray.toString());
		// The series list reaches other code only through the broadcast, not through this return
		// value.
		return result;
	}
}
