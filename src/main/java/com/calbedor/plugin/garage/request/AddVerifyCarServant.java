/*
 * Sends a car certification request. The brand, series, spec and car type go in as signed form
 * fields, and the licence image plus an optional second image go in as JPEG file parts. The reply
 * is parsed into an AddOrUpdateVerifyCarResult. post stores the entity and OCR data in fields that
 * getPostParams and getPostParts read later. On success, parseData also broadcasts the returned
 * status together with the raw serieslist JSON.
 */
package com.calbedor.plugin.garage.request;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.AddOrUpdateVerifyCarResult;
import com.calbedor.plugin.garage.bean.OCRBean;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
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
 * <pre>
 * 添加认证车型的网络请求
 * <pre>
 *
 */
public class AddVerifyCarServant extends BaseServant<AddOrUpdateVerifyCarResult>{

	/**
	 * Read by both getPostParams and getPostParts. Its licence URL must be non-null and contain a
	 * slash, since both methods cut a file name from it without checks.
	 */
	private VerifyCarEntity mReqVerifyCarEntity;//请求的实体

    /**
     * When this has a plate number, extra vehicle fields from recognition are sent; otherwise they
     * are left out.
     */
    private OCRBean.RecogResultBean ocrBean;

	public  AddVerifyCarServant() {
	}

	/**
	 * post 添加认证车型
	 */
	public void post(VerifyCarEntity reqMyCarEntity, OCRBean.RecogResultBean ocrBean, ResponseListener<AddOrUpdateVerifyCarResult> listener){
			// There is no null check here, so the entity must be non-null before the params are
			// built.
			this.mReqVerifyCarEntity = reqMyCarEntity;
			this.ocrBean = ocrBean;
			String url = "https://mobile.app.carservice.example/platform/platform_v8.2.0/api/certcar/car";
			getData(url, listener);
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
		map.put("brandid", mReqVerifyCarEntity.getBrandid()+"");
		map.put("seriesid", mReqVerifyCarEntity.getSeriesid()+"");
		map.put("specid",mReqVerifyCarEntity.getSpecid()+ "");
		map.put("cartype", mReqVerifyCarEntity.getAutoprop()+"");
		// Keeps the text after the last slash as the file name. For example, "/sdcard/pic/a.jpg"
		// gives "/a.jpg" from substring and "a.jpg" after the replace. With no slash, lastIndexOf
		// returns -1 and substring throws.
		String name = mReqVerifyCarEntity.getLicenseurl().substring(mReqVerifyCarEntity.getLicenseurl().lastIndexOf("/"),mReqVerifyCarEntity.getLicenseurl().length()).replace("/", "");
		map.put("filename",name);
		// Stays empty when there is no second image, so drivinglicensefilename is still sent, with
		// an empty value.
		String driverName = "";
		if(!TextUtils.isEmpty(mReqVerifyCarEntity.getDrivinglicenseurl())){
			driverName = mReqVerifyCarEntity.getDrivinglicenseurl().substring(mReqVerifyCarEntity.getDrivinglicenseurl().lastIndexOf("/"),mReqVerifyCarEntity.getDrivinglicenseurl().length()).replace("/", "");	
		}
		map.put("drivinglicensefilename",driverName);
		// Signed before the OCR fields are added, so isaddautocar, registertime, enginenum,
		// framenum and carnumber are sent but not covered by _sign.
		String signature = getPostSignature(map, PlatformAPI.getPlatformAPIKey());
		map.put("_sign", signature);

		// The fields are added only when a plate number was recognised. The other getters may
		// still return null, and HashMap accepts null values.
		if (ocrBean != null && ocrBean.getPlateNo() != null){
            map.put("isaddautocar", "1");
            map.put("registertime", ocrBean.getRegisterDate());
            map.put("enginenum", ocrBean.getEngineNo());
            map.put("framenum", ocrBean.getVIN());
            map.put("carnumber", ocrBean.getPlateNo());
        }
		// 只记录参数名，不记录 auth 等敏感值
		LogUtil.i("garage","params"+map.keySet());
		return map;
	}
	@Override
	public Map<String, FilePart> getPostParts() {
		// Derives the part name the same way as the filename parameter, so the uploaded part and
		// that field carry the same name.
		String name = mReqVerifyCarEntity.getLicenseurl().substring(mReqVerifyCarEntity.getLicenseurl().lastIndexOf("/"),mReqVerifyCarEntity.getLicenseurl().length()).replace("/", "");
		FilePart images2 = new FilePart(name,mReqVerifyCarEntity.getLicenseurl(),"image/jpeg");
		Map<String, FilePart> params = new HashMap<String, FilePart>();
		// The main image goes under key drivinglicense. The optional second image goes under
		// driverlicense only when its URL is non-empty.
		params.put("drivinglicense", images2);
		if(!TextUtils.isEmpty(mReqVerifyCarEntity.getDrivinglicenseurl())){
			String driverName = mReqVerifyCarEntity.getDrivinglicenseurl().substring(mReqVerifyCarEntity.getDrivinglicenseurl().lastIndexOf("/"),mReqVerifyCarEntity.getDrivinglicenseurl().length()).replace("/", "");
			FilePart images1 = new FilePart(driverName,mReqVerifyCarEntity.getDrivinglicenseurl(),"image/jpeg");
			params.put("driverlicense", images1);
		}
		return params;
	}


	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	/**
	 * Nothing is caught here, so malformed JSON or a missing key throws to the caller.
	 */
	@Override
	public AddOrUpdateVerifyCarResult parseData(String responseJson) throws Exception {

		Lg.d("AddVerifyCarServant, return :" + responseJson);



		AddOrUpdateVerifyCarResult result = new AddOrUpdateVerifyCarResult();

		JSONObject jsonObject = new JSONObject(responseJson);

		result.returncode = jsonObject.getInt("returncode");
		result.message = jsonObject.getString("message");

		if (result.returncode == 0) {
			jsonObject = jsonObject.getJSONObject("result");
			int autoidIndex = jsonObject.getInt("autoid");
			int brandidIndex = jsonObject.getInt("brandid");
			String brandlogoIndex = jsonObject.getString("brandlogo");
			String brandnameIndex = jsonObject.getString("brandname");
			int cartypeIndex = jsonObject.getInt("cartype");
			String licenseurl = jsonObject.getString("licenseurl");
			// optString returns an empty string when the key is missing, so only this field may be
			// absent. The other keys use get* and throw if they are missing.
			String drivinglicenseurl = jsonObject.optString("drivinglicenseurl");
			int seriesidIndex = jsonObject.getInt("seriesid");
			String seriesnameIndex = jsonObject.getString("seriesname");
			int specidIndex = jsonObject.getInt("specid");
			String specnameIndex = jsonObject.getString("specname");
			
			VerifyCarEntity mAddVerifyCarEntity = new VerifyCarEntity();
			mAddVerifyCarEntity.setAutoid(autoidIndex);
			mAddVerifyCarEntity.setBrandid(brandidIndex);
			mAddVerifyCarEntity.setLogourl(brandlogoIndex);
			mAddVerifyCarEntity.setBrandname(brandnameIndex);
			mAddVerifyCarEntity.setAutoprop(cartypeIndex);
			mAddVerifyCarEntity.setLicenseurl(licenseurl);
			mAddVerifyCarEntity.setDrivingLicenseurl(drivinglicenseurl);
			mAddVerifyCarEntity.setSeriesid(seriesidIndex);
			mAddVerifyCarEntity.setSeriesname(seriesnameIndex);
			mAddVerifyCarEntity.setSpecid(specidIndex);
			mAddVerifyCarEntity.setSpecname(specnameIndex);
			result.setmVerifyCarEntity(mAddVerifyCarEntity);
			
			
			// status and serieslist are required on success. If either is missing, the method
			// throws after the entity was already set on the result.
			int status = jsonObject.getInt("status");
			JSONArray jsonArray = jsonObject.getJSONArray("serieslist");
			int serieslistCount = jsonArray.length();
			List<VerifyCarEntity> mList = new ArrayList<VerifyCarEntity>();
			for (int i = 0; i < serieslistCount; i++) {
				// Each list entry must contain every key read below, including drivinglicenseurl,
				// or getString/getInt throws.
				jsonObject = jsonArray.getJSONObject(i);
				int mbrandid = jsonObject.getInt("brandid");
				String mbrandname = jsonObject.getString("brandname");
				int mseriesid = jsonObject.getInt("seriesid");
				String mseriesname = jsonObject.getString("seriesname");
				int mspecid = jsonObject.getInt("specid");
				String mspecname = jsonObject.getString("specname");
				int mautoprop = jsonObject.getInt("autoprop");
				String mlicenseurl = jsonObject.getString("licenseurl");
				String mdrivinglicenseurl = jsonObject.getString("drivinglicenseurl");
				
				VerifyCarEntity mCarInfo = new VerifyCarEntity();
				mCarInfo.setBrandid(mbrandid);
				mCarInfo.setBrandname(mbrandname);
				mCarInfo.setSeriesid(mseriesid);
				mCarInfo.setSeriesname(mseriesname);
				mCarInfo.setSpecid(mspecid);
				mCarInfo.setSpecname(mspecname);
				mCarInfo.setAutoprop(mautoprop);
				mCarInfo.setLicenseurl(mlicenseurl);
				mCarInfo.setDrivingLicenseurl(mdrivinglicenseurl);
				
				mList.add(mCarInfo);
				
			}
			// Sent only when returncode is 0. It passes the status and the serieslist array as
			// JSON text rather than the parsed entities.
			CommonBroadcast.userVerifyStatusChangeBroadcast(status, jsonArray.toString());
		}
		return result;
	}

}
