/*
 * Sends plain broadcasts through the context held by PluginContext. The hot-point actions go out
 * as bare intents. The verify-status action carries a JSON string in the extra "verifystatusdata",
 * built with the same returncode/message/result shape that BaseContentProvider uses.
 */
package com.calbedor.plugin.garage.communicate;

import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.garage.common.util.Lg;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBroadcast {
	public static final String ACTION_NEW_VIOLATIONS_HOTPOINT_SHOW = "com.calbedor.plugin.garage.ACTION_NEW_VIOLATIONS_HOTPOINT_SHOW";
	public static final String ACTION_NEW_VIOLATIONS_HOTPOINT_DISMISS = "com.calbedor.plugin.garage.ACTION_NEW_VIOLATIONS_HOTPOINT_DISMISS";
	private static final String ACTION_NOTIFY_USER_VERIFY_STATUS_CHANGE = "com.calbedor.plugin.garage.ACTION_NOTIFY_USER_VERIFY_STATUS_CHANGE";

	/**
	 * 发送广播
	 * 
	 * @param action
	 *            广播action
	 */
	public static void vioHotPointBroadcast(String action) {
		Lg.d("CommonBroadcast, action:" + action);
		Intent intent = new Intent(action);
		PluginContext.getInstance().getContext().sendBroadcast(intent);
	}

	public static void userVerifyStatusChangeBroadcast(int status, String verifyCarSeriesList) {
		String jsonParam = packVerifyJson(status, verifyCarSeriesList);
		// packVerifyJson returns "" when building fails, and then no broadcast is sent at all.
		if (!TextUtils.isEmpty(jsonParam)) {
			Lg.d("CommonBroadcast, action:" + ACTION_NOTIFY_USER_VERIFY_STATUS_CHANGE + ",data:" + jsonParam);
			Intent intent = new Intent(ACTION_NOTIFY_USER_VERIFY_STATUS_CHANGE);
			intent.putExtra("verifystatusdata", jsonParam);
			PluginContext.getInstance().getContext().sendBroadcast(intent);
		}
	}

	/**
	 * Example: status 2 with a null list gives
	 * {"returncode":0,"message":"","result":{"serieslist":"","status":2}}. The list is stored as a
	 * plain string, not parsed into a JSON array.
	 */
	private static String packVerifyJson(int status, String verifyCarSeriesList) {
		JSONObject jroot = new JSONObject();
		try {
			jroot.put("returncode", 0);
			jroot.put("message", "");
			JSONObject jresult = new JSONObject();
			if (!TextUtils.isEmpty(verifyCarSeriesList)) {
				jresult.put("serieslist", verifyCarSeriesList);
			} else {
				jresult.put("serieslist", "");
			}
			jresult.put("status", status);
			jroot.put("result", jresult);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jroot.toString();
	}

}
