/*
 * Fetches the signed-in user's car list and keeps a cached copy of the last useful reply.
 * getMyCarListData builds a path-style URL from fixed, version, device and user values and passes
 * it to the base class's getData. When the body comes back, parseData turns it into a
 * MyCarListResult through the static parseResult, replaces the cache entry keyed by TAG, and
 * forwards the raw JSON to GarageCPCaller.dumpCars. parseResult is static and uses no instance
 * state.
 */
package com.calbedor.plugin.garage.request;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.bean.MyCarListResult;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.BaseServant;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.communicate.GarageCPCaller;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarListServant extends BaseServant<MyCarListResult>{
	/**
	 * Also serves as the HttpCacheDb key for this list, so changing it leaves entries stored under
	 * the old key unread.
	 */
	public static final String TAG = "OwnerMyCarListServant";
	/**
	 * Builds a path-style URL rather than a query string: the base, a "-", then each name glued to
	 * its value, with pairs joined by "-" and ".json" at the end. For example, base "u" with
	 * [pm=2, a=1] gives "u-pm2-a1.json", and an empty list gives "u-.json".
	 */
	private static String getLineListsReqURL( String baseURL,List<NameValuePair> mParamsList){
		StringBuilder sb = new StringBuilder();
		sb.append(baseURL);
		sb.append("-");
		for (int index = 0; index < mParamsList.size(); index++){
			NameValuePair mNameValuePair = mParamsList.get(index);
			sb.append(mNameValuePair.getName()).append(mNameValuePair.getValue());
			
			// No separator follows the last pair, so ".json" comes right after its value.
			if (index != mParamsList.size() - 1)
			{
				sb.append("-");
			}
			
		}
		sb.append(".json");
		return sb.toString();
	}
	
	/**
	 * Always reads returncode and message, and reads cars only when returncode is 0. The "result"
	 * object is required even for a nonzero code, because it is fetched before the check. Any
	 * JSONException, such as a missing key or a wrong type, is printed and the partly filled
	 * result is returned, so cars parsed before the bad entry stay in the list.
	 */
	public static MyCarListResult parseResult(String data){
		MyCarListResult result = new MyCarListResult();
		List<MyCarEntity> mList = result.getmList();
		try {
			JSONObject jroot = new JSONObject(data);
			result.returncode = jroot.getInt("returncode");
			result.message = jroot.getString("message");
			JSONObject jresult = jroot.getJSONObject("result");
			if (result.returncode == 0){
				JSONArray jlist = jresult.getJSONArray("list");
				for (int i=0;i<jlist.length();i++){
					JSONObject jcar = jlist.getJSONObject(i);
					
					MyCarEntity car = new MyCarEntity();
					car.setAutoid(jcar.getInt("autoid"));
					car.setAutoprop(jcar.getInt("autoprop"));
					
					car.setBrandid(jcar.getInt("brandid"));
					car.setBrandlogo(jcar.getString("brandlogo"));
					car.setBrandname(jcar.getString("brandname"));
					
					car.setCarid(jcar.getInt("carid"));
					car.setCarnumber(jcar.getString("carnumber"));
					car.setEnginenum(jcar.getString("enginenum"));
					car.setFramenum(jcar.getString("framenum"));
					car.setIscomplete(jcar.getInt("iscomplete"));
					car.setLicenseurl(jcar.getString("licenseurl"));
					// Only drivinglicenseurl is optional: a missing key gives "" instead of
					// throwing, while every other field here must be present.
					car.setDrivingLicenseurl(jcar.optString("drivinglicenseurl"));
					car.setPwd(jcar.getString("pwd"));
					car.setQuerycityids(jcar.getString("querycityids"));
					car.setRegistnum(jcar.getString("registnum"));
					car.setSeriesid(jcar.getInt("seriesid"));
					car.setSeriesname(jcar.getString("seriesname"));
					car.setSpecid(jcar.getInt("specid"));
					car.setSpecname(jcar.getString("specname"));
					car.setStatus(jcar.getInt("status"));
					car.setUsername(jcar.getString("username"));
					// The reply's "ctime" key fills createtime.
					car.setCreatetime(jcar.getString("ctime"));
					mList.add(car);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * The order of these pairs fixes the order of the segments in the URL path.
	 */
	public void getMyCarListData(ResponseListener<MyCarListResult> responseListener){
		List<NameValuePair> urlParams = new LinkedList<>();
		urlParams.add(new BasicNameValuePair("pm", "2"));
		urlParams.add(new BasicNameValuePair("a", "1"));
		urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
		urlParams.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
		urlParams.add(new BasicNameValuePair("auth", getUserToken()));
		urlParams.add(new BasicNameValuePair("userid", getUserId()+""));
		
		// This yields a URL of the form
		// ".../cars-pm2-a1-v<version>-deviceid<id>-auth<token>-userid<id>.json".
		String url = getLineListsReqURL("https://mobile.carapp.example/platform/platform_v8.2.0/api/carport/cars", urlParams);
		setMethod(0);
		getData(url, responseListener);
	}
	@Override
	public MyCarListResult parseData(String data) throws Exception {
		Lg.d("getMyCarListData:" + data);
		MyCarListResult result = parseResult(data);
		
		// The cache entry is deleted on every reply before anything is added. A failed, nonzero or
		// empty reply therefore leaves no cache, and only a successful, non-empty list is stored
		// again, stamped with the current time in milliseconds.
		HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
		
		//delete cache db
		httpCacheDb.delete(TAG);
		
		if (result != null) {
			if (result.returncode == 0) {

				if (!result.getmList().isEmpty()) {

					//add data to cache db
					httpCacheDb.add(TAG, data, "" + System.currentTimeMillis());
				}
		
			}
		}
		
		// dumpCars gets the raw body whatever the returncode was.
		GarageCPCaller.dumpCars(data);
		
		return result;
	}

}
