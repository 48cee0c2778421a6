/*
 * Adds a car model to the current user's followed cars with a signed POST and turns the JSON reply
 * into an AddLoveCarResult. addLoveCar stores the requested entity in a field and then calls
 * getData. getPostParams later reads the brand, series and spec ids from that field, so the field
 * must be set before the request body is built.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.AddLoveCarResult;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLoveCarServant extends BaseServant<AddLoveCarResult>{

	private static final String TAG = "AddVerifyCarServant";
	private MyCarEntity mReqMyCarEntity;

	/**
	 * A null entity sends no request at all, so the listener gets no callback in that case.
	 */
	public void addLoveCar(MyCarEntity reqMyCarEntity,ResponseListener<AddLoveCarResult> listener){
		if(reqMyCarEntity != null){
			this.mReqMyCarEntity = reqMyCarEntity;
			String url = "https://mobile.app.carservice.example/platform/platform_v8.2.0/api/carport/car";
			getData(url, listener);
		}
	}
	@Override
	public Map<String, String> getPostParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pm", 2+"");
		map.put("a", 1+"");
		map.put("v", AHClientConfig.getInstance().getAhClientVersion());
		map.put("auth", getUserToken());
		map.put("userid", getUserId()+"");
		map.put("deviceid", DeviceHelper.getIMEI());
		map.put("_timestamp", String.valueOf(System.currentTimeMillis()));
		// The ids are taken from the entity stored by addLoveCar, so this throws if getPostParams
		// runs before that call.
		map.put("brandid", mReqMyCarEntity.getBrandid()+"");
		map.put("seriesid", mReqMyCarEntity.getSeriesid()+"");
		map.put("specid", mReqMyCarEntity.getSpecid()+"");
		// The new car is always reported as incomplete.
		map.put("iscomplete", 0+"");
		
		// The signature covers every parameter put above this line, so any new parameter the
		// server should check must be added before it. The _sign entry itself is added after and
		// is not signed.
		String signature = getPostSignature(map, PlatformAPI.getPlatformAPIKey());
		map.put("_sign", signature);
		return map;
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	/**
	 * A JSONException is printed and swallowed rather than thrown. On a malformed reply the caller
	 * gets a result with default returncode and message and no car entity.
	 */
	@Override
	public AddLoveCarResult parseData(String responseJson) {
		
		Lg.d("AddLoveCarServant，return:" + responseJson);

		AddLoveCarResult result = new AddLoveCarResult();

		try {

			JSONObject jsonObject = new JSONObject(responseJson);
			result.returncode = jsonObject.getInt("returncode");
			result.message = jsonObject.getString("message");

			// The car is filled only on returncode 0. Its autoid comes from the server's id key,
			// and every key read below must be present or getInt/getString throws.
			if (result.returncode == 0) {
				jsonObject = jsonObject.getJSONObject("result");
				int autoid = jsonObject.getInt("id");
				int brandid = jsonObject.getInt("brandid");
				int seriesid = jsonObject.getInt("seriesid");
				int specid = jsonObject.getInt("specid");
				String brandname = jsonObject.getString("brandname");
				String seriesname = jsonObject.getString("seriesname");
				String specname = jsonObject.getString("specname");
				String brandlogo = jsonObject.getString("brandlogo");
				int iscomplete = jsonObject.getInt("iscomplete");
				
				MyCarEntity myCarEntity = new MyCarEntity();
				myCarEntity.setAutoid(autoid);
				myCarEntity.setBrandid(brandid);
				myCarEntity.setSeriesid(seriesid);
				myCarEntity.setBrandname(brandname);
				myCarEntity.setSeriesname(seriesname);
				myCarEntity.setSpecname(specname);
				myCarEntity.setBrandlogo(brandlogo);
				myCarEntity.setIscomplete(iscomplete);
				myCarEntity.setSpecid(specid);
				result.setmMyCarEntity(myCarEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
