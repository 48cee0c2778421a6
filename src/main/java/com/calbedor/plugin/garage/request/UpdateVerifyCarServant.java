/*
 * Sends an edit of a user's verified car: sendData stores the old and new car entities and checks
 * whether either licence photo path changed. If neither changed it posts to "certcar/car/update",
 * and if either changed it posts to "certcar/car/change". getPostParams and getPostParts read the
 * entities and the two flags set by sendData, so sendData must run before either of them. Each
 * changed photo is sent as a JPEG file part with its file name as a text field, and each unchanged
 * photo is sent as its old URL. parseData reads the reply, attaches the new entity on success and
 * broadcasts the returned status and series list.
 */
package com.calbedor.plugin.garage.request;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.bean.AddOrUpdateVerifyCarResult;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改认证车型
 */
public class UpdateVerifyCarServant extends BaseServant<AddOrUpdateVerifyCarResult> {
    private static final String TAG = "AddVerifyCarServant";
    /**
     * Starts at 2 until sendData overwrites it; it is sent to the server as the "tag" field.
     */
    private int callTag = 2;
    private VerifyCarEntity mReqNewVerifyCarEntity;
    private VerifyCarEntity mReqOldVerifyCarEntity;

    //行驶证照片是否有更新
    private boolean isUpdateLicenseurl = false;
    //　驾驶证照片是否更新
    private boolean isUpdateDriverLicenseurl = false;

    /**
     * @param callTag             请求标记,添加车型或者修改车型
     * @param mOldVerifyCarEntity 修改前的认证车的信息
     * @param mNewVerifyCarEntity 需要修改的认证车的信息
     * @param mListener
     */
    public void sendData(int callTag, VerifyCarEntity mOldVerifyCarEntity, VerifyCarEntity mNewVerifyCarEntity, ResponseListener<AddOrUpdateVerifyCarResult> mListener) {
        // If either entity is null, no request is made and the listener is never called.
        if (mNewVerifyCarEntity == null || mOldVerifyCarEntity == null) {
            return;
        }
        this.callTag = callTag;
        mReqOldVerifyCarEntity = mOldVerifyCarEntity;
        mReqNewVerifyCarEntity = mNewVerifyCarEntity;
        // Both photo flags compare paths with equals called on the new entity's values, so the new
        // entity's two URLs must be non-null.
        isUpdateLicenseurl = !mReqNewVerifyCarEntity.getLicenseurl().equals(mReqOldVerifyCarEntity.getLicenseurl());
        isUpdateDriverLicenseurl = !mReqNewVerifyCarEntity.getDrivinglicenseurl().equals(mReqOldVerifyCarEntity.getDrivinglicenseurl());
        String subUrl;
        // Example: a new licence photo with an unchanged driving-licence photo makes
        // isUpdateLicenseurl true and selects the "change" path.
        if (!isUpdateLicenseurl && !isUpdateDriverLicenseurl) {
            subUrl = "certcar/car/update";
        } else {
            subUrl = "certcar/car/change";
        }
        String mUrl = "https://api.carplatform.example/platform/platform_v8.2.0/api/" + subUrl;
        getData(mUrl, mListener);
    }

    /**
     * Builds the form fields in two stages: fields put before the _sign line are covered by the
     * signature, and fields put after it are not.
     */
    public Map<String,String> getPostParams() {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("pm","2");
        mMap.put("a","1");
        mMap.put("v", AHClientConfig.getInstance().getAhClientVersion());
        mMap.put("auth", getUserToken());
        mMap.put("userid", "" + getUserId());
        mMap.put("deviceid", DeviceHelper.getIMEI());
        mMap.put("_timestamp", String.valueOf(System.currentTimeMillis()));
        mMap.put("brandid", "" + mReqNewVerifyCarEntity.getBrandid());
        mMap.put("seriesid", "" + mReqNewVerifyCarEntity.getSeriesid());
        mMap.put("specid", "" + mReqNewVerifyCarEntity.getSpecid());
        mMap.put("cartype", "" + mReqNewVerifyCarEntity.getAutoprop());
        mMap.put("oldbrandid", "" + mReqOldVerifyCarEntity.getBrandid());
        mMap.put("oldseriesid", "" + mReqOldVerifyCarEntity.getSeriesid());
        mMap.put("oldspecid", "" + mReqOldVerifyCarEntity.getSpecid());
        mMap.put("tag", String.valueOf(callTag));
        // The signature is computed over the map as it stands here, so carnumber and the photo
        // fields added below are outside it.
        String signature = getPostSignature(mMap, PlatformAPI.getPlatformAPIKey());
        mMap.put("_sign", signature);
        String carnumber = mReqOldVerifyCarEntity.getLicensenum();
        // A null licence number is sent as an empty string instead of being left out.
        if (carnumber == null) {
            carnumber = "";
        }
        mMap.put("carnumber", carnumber);
        if (isUpdateLicenseurl) {
            // Keeps only the text after the last "/": for "/sdcard/pics/a.jpg" the substring is
            // "/a.jpg" and the replace leaves "a.jpg", which matches the file name used for the
            // upload part.
            String picname = mReqNewVerifyCarEntity.getLicenseurl().substring(mReqNewVerifyCarEntity.getLicenseurl().lastIndexOf("/"), mReqNewVerifyCarEntity.getLicenseurl().length());
            picname = picname.replace("/", "");
            mMap.put("filename", picname);
        } else {
            // The unchanged licence photo is referred to by its old URL, so the server keeps the
            // existing image.
            mMap.put("licenseurl", mReqOldVerifyCarEntity.getLicenseurl());
        }
        if (isUpdateDriverLicenseurl) {
            // If the new driving-licence path is empty, neither a file name nor the old URL is
            // sent for it.
            if (!TextUtils.isEmpty(mReqNewVerifyCarEntity.getDrivinglicenseurl())) {
                String drivingLicenseName = mReqNewVerifyCarEntity.getDrivinglicenseurl().substring(mReqNewVerifyCarEntity.getDrivinglicenseurl().lastIndexOf("/"), mReqNewVerifyCarEntity.getDrivinglicenseurl().length());
                drivingLicenseName = drivingLicenseName.replace("/", "");
                mMap.put("drivinglicensefilename", drivingLicenseName);
            }
        } else {
            mMap.put("drivinglicenseurl", mReqOldVerifyCarEntity.getDrivinglicenseurl());//驾驶证照片url
        }
        return mMap;
    }

    /**
     * Builds the multipart file uploads from local paths in the new entity, using the same flags
     * and file-name rule as getPostParams.
     */
    public Map<String,FilePart> getPostParts() {
        Map<String, FilePart> mMap = new HashMap<String, FilePart>();
        if (isUpdateLicenseurl) {
            String fileName = mReqNewVerifyCarEntity.getLicenseurl().substring(mReqNewVerifyCarEntity.getLicenseurl().lastIndexOf("/"), mReqNewVerifyCarEntity.getLicenseurl().length());
            fileName = fileName.replace("/", "");
            FilePart filePart = new FilePart(fileName, mReqNewVerifyCarEntity.getLicenseurl(), "image/jpeg");
            // The vehicle-licence photo goes under the part name "drivinglicense", and the
            // driving-licence photo goes under "driverlicense".
            mMap.put("drivinglicense", filePart);
        }
        if (isUpdateDriverLicenseurl && !TextUtils.isEmpty(mReqNewVerifyCarEntity.getDrivinglicenseurl())) {
            String drivingLicenseName = mReqNewVerifyCarEntity.getDrivinglicenseurl().substring(mReqNewVerifyCarEntity.getDrivinglicenseurl().lastIndexOf("/"), mReqNewVerifyCarEntity.getDrivinglicenseurl().length());
            drivingLicenseName = drivingLicenseName.replace("/", "");
            FilePart filePart = new FilePart(drivingLicenseName, mReqNewVerifyCarEntity.getDrivinglicenseurl(), "image/jpeg");
            mMap.put("driverlicense", filePart);
        }
        // When no photo changed, null is returned instead of an empty map.
        if (mMap.size() <= 0) {
            mMap = null;
        }
        return mMap;
    }

    public int getMethod() {
        return 1;
    }

    @Override
    public AddOrUpdateVerifyCarResult parseData(String data)   {
        Lg.d("UpdateVerifyCarServant,return :" + data);
        AddOrUpdateVerifyCarResult mAddVerifyCarResult = new AddOrUpdateVerifyCarResult();
        try {
            JSONObject mJSONObject = new JSONObject(data);
            mAddVerifyCarResult.returncode = mJSONObject.getInt("returncode");
            mAddVerifyCarResult.message = mJSONObject.getString("message");
            // On a non-zero returncode, only the code and message are filled in.
            if (mAddVerifyCarResult.returncode == 0) {
                mJSONObject = mJSONObject.getJSONObject("result");
                // The result carries the entity that was sent in the request, not an entity read
                // from the reply.
                mAddVerifyCarResult.setmVerifyCarEntity(mReqNewVerifyCarEntity);
                int status = mJSONObject.getInt("status");
                JSONArray mJSONArray = mJSONObject.getJSONArray("serieslist");
                int len = mJSONArray.length();
                List<VerifyCarEntity> mLists = new ArrayList<VerifyCarEntity>();
                for (int i = 0; i < len; i++) {
                    mJSONObject = mJSONArray.getJSONObject(i);
                    int mBrandid = mJSONObject.getInt("brandid");
                    String mbrandname = mJSONObject.getString("brandname");
                    int mSeriesid = mJSONObject.getInt("seriesid");
                    String mSeriesname = mJSONObject.getString("seriesname");
                    int mspecid = mJSONObject.getInt("specid");
                    String mspecname = mJSONObject.getString("specname");
                    int mautoprop = mJSONObject.getInt("autoprop");
                    String mlicenseurl = mJSONObject.getString("licenseurl");
                    // optString returns an empty string when the field is missing, so older
                    // entries without a driving-licence URL still parse.
                    String mdrivinglicenseurl = mJSONObject.optString("drivinglicenseurl");// optString对于没有该字段的卡一致返回“”
                    VerifyCarEntity mCarInfo = new VerifyCarEntity();
                    mCarInfo.setBrandid(mBrandid);
                    mCarInfo.setBrandname(mbrandname);
                    mCarInfo.setSeriesid(mSeriesid);
                    mCarInfo.setSeriesname(mSeriesname);
                    mCarInfo.setSpecid(mspecid);
                    mCarInfo.setSpecname(mspecname);
                    mCarInfo.setAutoprop(mautoprop);
                    mCarInfo.setLicenseurl(mlicenseurl);
                    mCarInfo.setDrivingLicenseurl(mdrivinglicenseurl);
                    mLists.add(mCarInfo);
                }
                // The raw serieslist array is broadcast as a JSON string, together with the
                // verification status.
                CommonBroadcast.userVerifyStatusChangeBroadcast(status, mJSONArray.toString());
            }
        } catch (JSONException e) {
         e.printStackTrace();
        }
        return mAddVerifyCarResult;
    }
}
