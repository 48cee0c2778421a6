/*
 * Answers requests through getType instead of query, matching three paths under the authority
 * "garage" and returning a packData JSON string for each. getauthlistinfo serves the current
 * user's cached verify-car list from HttpCacheDb. It also starts a VerifyCarListServant request
 * when the entry is missing, empty or saved on an earlier day. savecarlist replaces the cached car
 * list, hasviohotpoint reports the SPCache violation flag, and any other URI gets ERR_URI_CODE.
 */
package com.calbedor.plugin.garage.communicate;

import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.VerifyCarListResult;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.storage.SPCache;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.request.VerifyCarListServant;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

// content://garage/savecarlist?cars=
// content://garage/hasviohotpoint

public class GarageProvider extends BaseContentProvider {
    public static final String AUTHORITY = "garage";

    /**
     * Day-only pattern, so comparing two formatted times tells whether they fall on the same
     * calendar day in the default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final int SAVE_MY_CAR_LIST = 0x10;// 保存车辆列表
    private static final int HAS_VIO_HOT_POINT = 0x20;// 查询是否有红点
    private static final int QUERY_VER_CAR_LIST = 0x30;// 查询认证车列表


    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Paths are registered before any request arrives. UriMatcher compares only the path, so query
     * strings such as ?cars= do not affect matching.
     */
    public GarageProvider() {
        mUriMatcher.addURI(AUTHORITY, "savecarlist", SAVE_MY_CAR_LIST);
        mUriMatcher.addURI(AUTHORITY, "hasviohotpoint", HAS_VIO_HOT_POINT);
        mUriMatcher.addURI(AUTHORITY, "getauthlistinfo", QUERY_VER_CAR_LIST);
    }

    @Override
    public String getType(Uri uri) {
        Lg.v("GarageProvider, rev Uri:" + uri.toString());
        String retJson;
        switch (mUriMatcher.match(uri)) {
            case QUERY_VER_CAR_LIST:
                // Without a login there is no user id to build the cache key, so the reply is -1
                // with a message and an empty result.
                if (!UserHelper.isLogin()) {
                    retJson = packData(-1, "您尚未登陆", new JSONObject());
                    break;
                }
                // The key is per user. As read here, index 1 holds the stored JSON and index 2 the
                // save time in milliseconds, so more than two elements are required.
                String[] cacheData = HttpCacheDb.getInstance().search("OwnerVerifyCarListServant" + UserHelper.getUser().getUserId());
                try {
                    if (cacheData != null && cacheData.length > 2) {
                        retJson = cacheData[1];
                        // An entry with an empty payload counts as missing: a refresh is started
                        // and this reply is -1.
                        if (TextUtils.isEmpty(retJson)) {
                            queryVerCarList();
                            retJson = packData(-1, "", new JSONObject());
                            break;
                        }
                        // A non-numeric time throws NumberFormatException, which lands in the
                        // catch below and gives a -1 reply.
                        long timeMillis = Long.parseLong(cacheData[2]);

                        // Binder threads share the formatter, so they take turns with it.
                        String today, saveDate;
                        synchronized (simpleDateFormat) {
                            today = simpleDateFormat.format(new Date(
                                    System.currentTimeMillis()));
                            saveDate = simpleDateFormat.format(new Date(
                                    timeMillis));
                        }

                        // Example: saved at 23:50 and asked at 00:10 the next day, the formatted
                        // days differ, so a refresh starts, yet this call still returns the cached
                        // string.
                        if (!today.equals(saveDate)) {
                            queryVerCarList();
                        }
                    } else {
                        // No usable entry: a refresh is started and the answer is -1 this time.
                        queryVerCarList();
                        retJson = packData(-1, "", new JSONObject());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    retJson = packData(-1, "", new JSONObject());
                }
                break;
            case SAVE_MY_CAR_LIST:// 保存车列表
                // getQueryParameter returns the decoded value, or null when cars is absent, and
                // null is passed on as is.
                String carListJson = uri.getQueryParameter("cars");
                int res = saveMyCarList(carListJson);
                // The message comes from errMap: "" for success and ERR_SYSTEM_MSG for
                // ERR_SYSTEM_CODE.
                retJson = packData(res, null);
                break;
            case HAS_VIO_HOT_POINT:// 是否显示最新违章红点
                retJson = packData(SUCCESS_CODE, "", getVioHotPoint());
                break;
            default:
                retJson = packData(ERR_URI_CODE, ERR_URI_MSG, null);
                break;
        }

        Lg.v("GarageProvider, return:" + retJson);
        return retJson;
    }


    /**
     * The listener takes no action with the data it receives, so no reply from getType depends on
     * this request's response.
     */
    private void queryVerCarList() {
        VerifyCarListServant verifyCarListServant = new VerifyCarListServant();
        verifyCarListServant.getVerifyCarList(new ResponseListener<VerifyCarListResult>() {

            @Override
            public void onReceiveData(VerifyCarListResult t, EDataFrom from,
                                      Object ext) {

            }
        });
    }

    /**
     * Deleting before adding leaves a single entry under the key. Unlike the verify list, the key
     * has no user id, and any exception is reported as ERR_SYSTEM_CODE.
     */
    private int saveMyCarList(String data) {
        int result = SUCCESS_CODE;
        try {
            HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
            httpCacheDb.delete("OwnerMyCarListServant");
            httpCacheDb.add("OwnerMyCarListServant", data, "");
        } catch (Exception e) {
            result = ERR_SYSTEM_CODE;
        }
        return result;
    }

    /**
     * exist is 0 by default and 1 when SPCache reports new violations. If building the object
     * threw, null would be returned and packData would omit result.
     */
    private JSONObject getVioHotPoint() {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject().put("exist", 0);
            if (SPCache.hasNewViolations()) {
                jobj = new JSONObject().put("exist", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobj;
    }
}
