/*
 * Calls the violation plugin's content provider by building query-string URIs for
 * PluginDataHelper.getData, which returns a JSON reply string. isSameCar waits for the reply on
 * the caller's thread and parses it. delOneCar and dumpCars only log the reply, and dumpCars does
 * its call on a new thread.
 */
package com.calbedor.plugin.garage.communicate;

import android.net.Uri;

import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.plugin.garage.common.util.Lg;

import org.json.JSONObject;

public class GarageCPCaller {

    

    /**
     * @Title: isSameCar
     * @Description: 判断该车是否存在
     */
    public static boolean isSameCar(String carNum, int userId) {
        // Any failure in the call or the reply shows up as false through parseIsSameCar.
        String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.plugin.violation.data.violation/issamecar?carnum=" + carNum + "&userid=" + userId));
        Lg.d("GarageCPCaller,isSameCar,return:" + jsonData);
        return parseIsSameCar(jsonData);
    }

    /**
     * @return void
     * @Title: delOneCar
     * @Description: 删除车辆
     */
    public static void delOneCar(int carId) {
        // The reply is only logged; no returncode check is made, and the caller learns nothing
        // about the outcome.
        String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.plugin.violation.data.violation/delcar?carid=" + carId));
        Lg.d("GarageCPCaller,delOneCar,return:" + jsonData);
    }

    /**
     * @param mycarListJson
     * @return void
     * @Title: dumpCars
     * @Description: 数据同步
     */
    public static void dumpCars(final String mycarListJson) {
        // Starts a new thread on each call and returns at once. Uri.encode keeps characters such
        // as & and = in the JSON from splitting the query string.
        new Thread() {
            public void run() {
                String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.plugin.violation.data.violation/dumpcars?cars=" + Uri.encode(mycarListJson)));
                Lg.d("GarageCPCaller,delOneCar,return:" + jsonData);
            }
        }.start();

    }

    
    /**
     * Example: {"returncode":0,"result":{"exist":1}} gives true, and exist 0 gives false. A
     * non-zero returncode, a missing result, or null or malformed data throws, is caught, and
     * gives false, so the initial true is always replaced.
     */
    private static boolean parseIsSameCar(String data) {
        boolean isSame = true;
        try {
            JSONObject jroot = new JSONObject(data);
            int returncode = jroot.getInt("returncode");
            JSONObject jresult = jroot.getJSONObject("result");
            if (returncode != 0) {
                throw new RuntimeException("violation/issamecar call error");
            }
            int exist = jresult.getInt("exist");
            if (exist == 1) {
                isSame = true;
            } else {
                isSame = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSame = false;
        }
        return isSame;
    }

    /**
     * Reads result.sk. optString gives "" when sk is absent, and any parse error or non-zero
     * returncode also leaves "".
     */
    private static String parsek(String data) {
        String sk = "";
        try {
            JSONObject jroot = new JSONObject(data);
            int returncode = jroot.getInt("returncode");
            JSONObject jresult = jroot.getJSONObject("result");
            if (returncode != 0) {
                throw new RuntimeException("main.data.sk call error");
            }
            sk = jresult.optString("sk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sk;
    }
}
