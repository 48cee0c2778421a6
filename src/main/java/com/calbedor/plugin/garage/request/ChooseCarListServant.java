/*
 * Fetches the user's car list with a GET whose parameters are encoded into the URL, and parses the
 * reply into a MyCarListResult. The static parseResult does all the parsing, so it can be called
 * on any reply text without a servant instance. Each carlist entry becomes a MyCarEntity appended
 * to the list the result owns.
 */
package com.calbedor.plugin.garage.request;

import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.bean.MyCarListResult;
import com.calbedor.plugin.garage.common.util.BaseServant;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型选择车款列表
 + 请求方式：get
 */
public class ChooseCarListServant extends BaseServant<MyCarListResult> {
	
	// 获取车辆列表
	public void getChooseCarListData(ResponseListener<MyCarListResult> listener)
	{
		// The list keeps insertion order and is passed to URLFormatter to build the query string
		// of the request URL.
		List<NameValuePair> mNameValuePair = new LinkedList<NameValuePair>();
		mNameValuePair.add(new BasicNameValuePair("pm", 2 + ""));
		mNameValuePair.add(new BasicNameValuePair("a", 1 + ""));
		mNameValuePair.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));//客户端版本号
		mNameValuePair.add(new BasicNameValuePair("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext())));
		String userToken = getUserToken();
		// A null or empty token is sent as an empty auth value, so the auth parameter is always
		// present.
		if(userToken!=null&&!TextUtils.isEmpty(userToken))
			mNameValuePair.add(new BasicNameValuePair("auth",userToken));
		else
			mNameValuePair.add(new BasicNameValuePair("auth",""));
		String url = URLFormatter.getEqualsListsReqURL("https://mobile.app.carservice.example/platform/carserver/car/querycarlist", mNameValuePair);
		// 执行请求
		getData(url, listener);
	}

	
	/**
	 * 0 selects GET, matching the parameters already placed in the URL; the POST servants in this
	 * package return 1.
	 */
	@Override
	public int getMethod() {
		// GET
		return 0;
	}
	@Override
	public MyCarListResult parseData(String responseJson) throws Exception {
		return parseResult(responseJson);
	}
	
	
	/**
	 * 解析json数据
	 * @param responseJson
	 * @return
	 */
	public static MyCarListResult parseResult(String responseJson) {
		MyCarListResult result = new MyCarListResult();
		// Cars are added to the list the result already holds, so no setter call is needed
		// afterwards.
		List<MyCarEntity> mList = result.getmList();
		// 返回数据含账号密码，不记录原文
		LogUtil.i("garage", "data length " + (responseJson == null ? 0 : responseJson.length()));
		try {
			// 解析返回数据
			JSONObject jroot = new JSONObject(responseJson);
			result.returncode = jroot.getInt("returncode");// 返回结果
			result.message = jroot.getString("message");// 错误信息
			// This is read before returncode is checked, so a reply without a result object lands
			// in the catch with returncode and message set but no cars.
			JSONObject jresult = jroot.getJSONObject("result");
			
			if (result.returncode == 0) {
				// 车型列表
				JSONArray jlist = jresult.getJSONArray("carlist");
				for (int i = 0; i < jlist.length(); i++) {
					JSONObject jcar = jlist.getJSONObject(i);
					MyCarEntity car = new MyCarEntity();
					// autoid, carid and iscomplete are read as text, so numbers or numeric strings
					// both work, and empty or missing values leave the entity default. A
					// non-numeric string makes parseInt throw NumberFormatException, which
					// propagates out of this method.
					String autoidstr = jcar.optString("autoid");
					if (!TextUtils.isEmpty(autoidstr)) {
						car.setAutoid(Integer.parseInt(autoidstr));
					}
					String caridstr = jcar.optString("carid");
					if (!TextUtils.isEmpty(caridstr)) {
						car.setCarid(Integer.parseInt(caridstr));
					}
					car.setIsdefaultcar(jcar.optInt("isdefault"));
					car.setBrandid(jcar.getInt("brandid"));
					car.setBrandname(jcar.getString("brandname"));
					car.setSeriesid(jcar.getInt("seriesid"));
					car.setSeriesname(jcar.getString("seriesname"));
					car.setSpecid(jcar.getInt("specid"));
					car.setSpecname(jcar.getString("specname"));
					car.setBrandlogo(jcar.optString("brandlogo"));
					// The server's licensenum key becomes the car number. licensenum, enginenum
					// and framenum are required and throw if absent.
					car.setCarnumber(jcar.getString("licensenum"));
					car.setEnginenum(jcar.getString("enginenum"));
					car.setFramenum(jcar.getString("framenum"));
					
					String iscompletestr = jcar.optString("iscomplete");
					if (!TextUtils.isEmpty(iscompletestr)) {
						car.setIscomplete(Integer.parseInt(iscompletestr));
					}
					car.setUsername(jcar.optString("username"));
					car.setPwd(jcar.optString("pwd"));
					car.setQuerycityids(jcar.optString("querycityids"));
					car.setRegistnum(jcar.optString("registnum"));
					car.setCertid(jcar.optInt("certid"));
					
					mList.add(car);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
