/*
 * Uploads a base64 image to the vehicle-license recognition endpoint as a JSON body and maps the
 * reply to an OCRBean. ocrPic stores the image in a field that getPostJson reads later, so it must
 * run before the body is built. getHeaders adds a JSON content type to the base headers.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.GarageBaseResponse;
import com.calbedor.plugin.garage.bean.OCRBean;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * OCR识别
 *
 */
public class OCRServant extends BaseServant<OCRBean> {
	private String OCR_URL = "https://mobile.carapp.example/platform/carserver/vehicle_license_recog/upload";
	private String imageBase64 = "";
	private Gson gson = new Gson();

	public void ocrPic(String imageBase64, ResponseListener<OCRBean> responseListener) {
		this.imageBase64 = imageBase64;
		setMethod(1);
		setRetryPolicyEnable(false);
		getData(OCR_URL, responseListener);
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.put("Content-Type", "application/json");
		return headers;
	}

	/**
	 * Wraps the stored image as {"image_base64": ...}, which is "" if ocrPic has not run.
	 */
	public String getPostJson() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("image_base64", imageBase64);
		String json = gson.toJson(params);
		return json;
	}

	@Override
	public OCRBean parseData(String jsonText) throws Exception {
		// The TypeToken keeps the generic type, so Gson builds GarageBaseResponse<OCRBean>. Only
		// its result is returned and the rest of the envelope is dropped.
		GarageBaseResponse<OCRBean> response = gson.fromJson(jsonText, new TypeToken<GarageBaseResponse<OCRBean>>() {
		}.getType());
		return response.getResult();
	}

}
