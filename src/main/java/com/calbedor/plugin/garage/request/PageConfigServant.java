/*
 * Loads the page configuration for a car-record screen. getPageConfig puts device, user and car
 * identifiers into a query URL and sends it. parseData turns the body into CarFilePageData through
 * the static parseResult. The second getPageConfig overload adapts the callback for
 * IPageConfigListener, wrapping the data in a PageConfigResult.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.bean.CarFilePageData;
import com.calbedor.plugin.garage.bean.PageConfigResult;
import com.calbedor.plugin.garage.bean.CarFileTabData;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageConfigServant extends BaseServant<CarFilePageData>{
	public static final String TAG = "PageConfigServant";

	/**
	 * Fills the result only when returncode is 0, so a nonzero code returns an empty object with
	 * an empty tab list. Nested objects such as filedata, maskdata and tabdata are kept as JSON
	 * strings and not parsed. On a JSONException the error is printed and whatever was filled so
	 * far is returned.
	 */
	public static CarFilePageData parseResult(String data){
		CarFilePageData result = new CarFilePageData();
		ArrayList<CarFileTabData> mList = result.getTablist();
		// The list is cleared so it holds only tabs from this reply.
		mList.clear();
		try {
			JSONObject jroot = new JSONObject(data);
			int returncode = jroot.getInt("returncode");
			if (returncode == 0){
				// From here on, jroot refers to the inner "result" object.
				jroot = jroot.getJSONObject("result");
				result.setFilernurl(jroot.optString("filernurl"));
				JSONObject filedata=jroot.optJSONObject("filedata");
				// optJSONObject returns null when the key is absent or not an object, and then
				// filedata is left unset.
				if(filedata!=null){
					result.setFiledata(filedata.toString());
				}
				
				result.setMaskurl(jroot.optString("maskurl"));
				JSONObject maskdata=jroot.optJSONObject("maskdata");
				if(maskdata!=null){
					result.setMaskdata(maskdata.toString());
				}
				// tablist is required: if it is missing, parsing throws here, and the URLs and
				// data set above remain in the returned object.
				JSONArray tablist = jroot.getJSONArray("tablist");
				int length = tablist.length();
				for (int i = 0; i < length; i++){
					JSONObject tab = tablist.getJSONObject(i);
					CarFileTabData carFileTabData=new CarFileTabData();
					// Missing tab fields become "" through optString, and each tab is still added.
					carFileTabData.setTabname(tab.optString("tabname"));
					carFileTabData.setTabrnurl(tab.optString("tabrnurl"));
					JSONObject tabData=tab.optJSONObject("tabdata");
					if(tabData!=null){
						carFileTabData.setTabdata(tabData.toString());
					}
					mList.add(carFileTabData);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return result;
	}

	public void getPageConfig(String visitorid,String autoid,String certid,ResponseListener<CarFilePageData> responseListener){
		List<NameValuePair> urlParams = new LinkedList<>();
		urlParams.add(new BasicNameValuePair("pm", "2"));
		urlParams.add(new BasicNameValuePair("a", "1"));
		urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
		urlParams.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
		urlParams.add(new BasicNameValuePair("auth", getUserToken()));
		urlParams.add(new BasicNameValuePair("visitorid", visitorid));
		urlParams.add(new BasicNameValuePair("autoid", autoid));
		urlParams.add(new BasicNameValuePair("certid", certid));

		setMethod(0);
		String mURL = "https://mobile.carapp.example/platform/carserver/record/lovecarlist_rn";
		mURL = URLFormatter.getEqualsListsReqURL(mURL, urlParams);
		getData(mURL, responseListener);
	}
	/**
	 * The same request for a listener that reads the config as a PageConfigResult.
	 */
	public void getPageConfig(String visitorid, String autoid, String certid, final IPageConfigListener listener) {
		// On success this servant is passed as the source. On failure the source is null and only
		// the error's message is carried in a new Exception.
		getPageConfig(visitorid, autoid, certid, new ResponseListener<CarFilePageData>() {
			@Override
			public void onReceiveData(CarFilePageData data, EDataFrom from, Object tag) {
				listener.onPageconfigFinish(PageConfigServant.this, new PageConfigResult(data));
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				listener.onPageconfigError(null, new Exception(error.errorMsg));
			}
		});
	}

	@Override
	public CarFilePageData parseData(String data) throws Exception {
		Lg.d("getVerifyCarList:" + data);
		CarFilePageData result = parseResult(data);
		return result;
	}

}
