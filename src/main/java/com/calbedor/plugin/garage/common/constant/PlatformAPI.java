/*
 * Supplies keys and base URLs for platform requests. getVioKey and getPlatformAPIKey fetch a sign
 * string from BlackBox only while their key is empty, and pass it to setKey, which cuts both keys
 * from it at once. A key is never replaced once non-empty, so the first valid sign string fixes
 * both keys for the life of the process. getLicenseKey and getDefaultKey return fixed literals.
 */
package com.calbedor.plugin.garage.common.constant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.util.BlackBox;
import com.calbedor.plugin.garage.common.util.Lg;

public class PlatformAPI {

    /**
     * Both start null; while a key is null or empty its getter retries BlackBox on every call.
     */
    private static String platformAPIKey = null, vioKey = null;

    public static synchronized String getVioKey(){
        if(TextUtils.isEmpty(vioKey)){
            String signChar = BlackBox.getInstance().getk();
            setKey(signChar);
        }
        return vioKey;
    }

    /**驾照相关API接口*/
    public static String getLicenseKey(){
        return "YOUR_LICENSE_KEY";
    }

    public static final String API_URL100_PLATFORM = "https://mobile.app.carsite.example/platform/platform_v8.2.0/api/";

    public static final String VERSION = "platform_v8.2.0";

    public static String getDefaultKey(){

        return "YOUR_DEFAULT_KEY";
    }

    /** 添加估值信息接口 */
    public static final String API_CARESTIMATE_ADD = "http://api.usedcars.example/CarEstimate/add.ashx";

    // 由签名串拼出前后缀后截取两个密钥
    public static void setKey(String signChar) {
        Lg.v("api0k");
        // Only an 18-character sign string is used; null, empty or any other length leaves both
        // keys as they were, so an unset key is returned as null.
        if (TextUtils.isEmpty(signChar) || 18 != signChar.length()) {
            return;
        }
        // Wrapping with the int literals 7 and 3 gives 20 characters: for input s, vioKey becomes
        // '7' plus s's first 7 characters lowercased, and platformAPIKey becomes s's characters 9
        // to 17 (0-based) lowercased plus '3'.
        signChar = 7 + signChar.toLowerCase() + 3;
        String vioString = signChar.substring(0, 2 << 2);
        String platformAPIString = signChar.substring(8 + 2, 2 * 10);
        if (TextUtils.isEmpty(vioKey)) {
            vioKey = vioString;
        }
        if (TextUtils.isEmpty(platformAPIKey)) {
            platformAPIKey = platformAPIString;
        }
    }

    /**
     * Synchronized on the class like getVioKey, so first calls run setKey one at a time; a key
     * already filled by the other getter's setKey call is returned without another BlackBox
     * lookup.
     */
    public static synchronized String getPlatformAPIKey() {
        if (TextUtils.isEmpty(platformAPIKey)) {
            String signChar = BlackBox.getInstance().getk();
            setKey(signChar);
        }
        return platformAPIKey;
    }

}
