/*
 * Routes into one of several car-certification fragments, or the certify-success fragment, chosen
 * by an int TRANSIT_TO extra. The static invoke helpers build that intent directly. An incoming
 * garage or garageverify URI is first translated by dumpSchemaToIntent into the same extras, with
 * the car passed as URL-encoded JSON. onCreate then reads the extras, builds the matching fragment
 * and places it in R.id.transit_stub, finishing when nothing matches. generateIntentDataForH5
 * turns the launching URI's query into a JSON result for an H5 caller.
 */
package com.calbedor.plugin.garage.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.fragment.GarageCarCertifyFragment;
import com.calbedor.plugin.garage.fragment.GarageCarCertifySuccFragment;
import com.calbedor.plugin.garage.fragment.GarageMyCarListFragment;
import com.calbedor.plugin.garage.fragment.GarageSupplyVerifyCarSpecFragment;

import java.net.URLDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱车认证中转Activity
 * 认证-16 重新认证-32 修改认证-48 车型信息认证-64 认证成功-2176
 */
public class GarageTransitActivity extends GarageBaseActivity {

    private FragmentManager mFragmentManager;
    private Fragment mFragment;

    /**
     * Stays -1 when the intent lacks TRANSIT_TO, which reaches the default case and finishes the
     * activity.
     */
    private int mTransitValue = -1;
    public final static String TRANSIT_TO = "TRANSIT_TO";

    /**
     * Stays "" unless a garage or garageverify URI is parsed. In that case it holds that URI's
     * actiontype query, which may be null, and every fragment receives it.
     */
    private String actiontype = "";
    /**
     * The launching URI, kept for generateIntentDataForH5. It is null when the activity is started
     * through an invoke helper.
     */
    private Uri data;

    /**
     * Sends the car with TO_VERIFY_INFO and sourceid 1. A null entity starts nothing, as in the
     * other helpers that take an entity.
     */
    public static final void invokeVerifyCarInfo(Context cxt, VerifyCarEntity entity) {
        if (null != entity) {
            Intent intent = new Intent(cxt, GarageTransitActivity.class);
            intent.putExtra(TRANSIT_TO, GarageCarCertifyFragment.TO_VERIFY_INFO);
            intent.putExtra("sourceid", 1);
            intent.putExtra("verifyCarInfo", entity);
            cxt.startActivity(intent);
        }
    }


    /**
     * @param entity   车型信息
     */
    public static final void invokeReVerify(Context cxt, VerifyCarEntity entity, int sourceId) {
        if (null != entity) {
            Intent intent = new Intent(cxt, GarageTransitActivity.class);
            intent.putExtra(TRANSIT_TO, GarageCarCertifyFragment.TO_REVERIFY);
            intent.putExtra("sourceid", sourceId);
            intent.putExtra("verifyCarInfo", entity);
            cxt.startActivity(intent);
        }
    }

    /**
     * The only certification helper that passes no car; onCreate gives the TO_VERIFY fragment a
     * null entity.
     */
    public static final void invokeVerifyCar(Context cxt, int sourceId) {
        Intent intent = new Intent(cxt, GarageTransitActivity.class);
        intent.putExtra(TRANSIT_TO, GarageCarCertifyFragment.TO_VERIFY);
        intent.putExtra("sourceid", sourceId);
        cxt.startActivity(intent);
    }

    /**
     * No sourceid is passed because onCreate uses 1 for this mode regardless.
     */
    public static final void invokeModifyVerify(Context cxt, VerifyCarEntity entity) {
        if (null != entity) {
            Intent intent = new Intent(cxt, GarageTransitActivity.class);
            intent.putExtra(TRANSIT_TO, GarageCarCertifyFragment.TO_MODIFY_VERIFY);
            intent.putExtra("verifyCarInfo", entity);
            cxt.startActivity(intent);
        }
    }

    public static final void invokeSupplyVerifySpec(Context cxt, VerifyCarEntity entity) {
        if (entity != null) {
            Intent intent = new Intent(cxt, GarageTransitActivity.class);
            intent.putExtra(TRANSIT_TO, GarageSupplyVerifyCarSpecFragment.TO_SUPPLY_VERIFY_SPEC);
            intent.putExtra("verifyCarInfo", entity);
            cxt.startActivity(intent);
        }
    }

    /**
     * Completes a car of the garage list: its add/edit page in the fulfil mode. The list reloads when the
     * garage shows again.
     */
    public static final void invokeSupplyMyCar(Context cxt, MyCarEntity car) {
        // Unlike the other helpers, this one starts GarageAddOrUpdateCarActivity rather than this
        // activity, and it sets the list fragment's static flag before starting.
        if (car != null) {
            GarageMyCarListFragment.setRefreshListWhenResume(true);
            Intent intent = new Intent(cxt, GarageAddOrUpdateCarActivity.class);
            intent.putExtra(GarageAddOrUpdateCarActivity.PARAM_TAG_FROM_TYPE, GarageAddOrUpdateCarActivity.FROM_GARAGE_MY_CAR_LIST_FULFILL);
            intent.putExtra("mycardata", car);
            cxt.startActivity(intent);
        }
    }

    /**
     * Uses the carinfo extra, which onCreate reads only for TO_VERIFY_SUCC.
     */
    public static final void invokeVerifySucc(Context cxt, VerifyCarEntity entity) {
        if (entity != null) {
            Intent intent = new Intent(cxt, GarageTransitActivity.class);
            intent.putExtra(TRANSIT_TO, GarageCarCertifySuccFragment.TO_VERIFY_SUCC);
            intent.putExtra("carinfo", entity);
            cxt.startActivity(intent);
        }
    }


    /**
     * Returns false only for a URI that has a host but no scheme, or whose host is neither
     * garageverify nor garage. A URI with no data or no host keeps the caller's extras.
     */
    private boolean dumpSchemaToIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        Lg.d("GarageTransitActivity recv scheme: " + data);
        // 无scheme时直接使用调用方传入的intent参数
        if (data == null) {
            return true;
        }

        if (data.getHost() == null) {
            return true;
        }

        if (data.getScheme() == null || (!data.getHost().equals("garageverify") && !data.getHost().equals("garage"))) {
            return false;
        }
        int sourceId = 0;
        int transitTo = 0;
        actiontype = data.getQueryParameter("actiontype");
        String pushid = data.getQueryParameter("pushid");
        // A pushid other than empty or "0" forces sourceId 4 and TO_VERIFY, ignoring the other
        // queries.
        if (!TextUtils.isEmpty(pushid) && !"0".equals(pushid)) {//带pushid时进入认证
            sourceId = 4;
            transitTo = GarageCarCertifyFragment.TO_VERIFY;
        } else {

            // fromtype overrides sourceid when both are present. For example,
            // sourceid=2&fromtype=3&functype=32 gives sourceId 3 and transitTo 32. A non-numeric
            // value stops parsing at that point and keeps what was already set.
            try {
                String sourceid = data.getQueryParameter("sourceid");
                if (sourceid != null) {
                    sourceId = Integer.parseInt(sourceid);
                }

                String fromtype = data.getQueryParameter("fromtype");
                if (fromtype != null) {
                    sourceId = Integer.parseInt(fromtype);
                }

                String functype = data.getQueryParameter("functype");
                if (functype != null) {
                    transitTo = Integer.parseInt(functype);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These extras overwrite any the caller passed. A missing or unparsable car query stores a
        // null entity.
        String verifyCarEntityStr = data.getQueryParameter("car");
        intent.putExtra(TRANSIT_TO, transitTo);
        intent.putExtra("sourceid", sourceId);
        VerifyCarEntity entity = parseVerifyCarEntity(verifyCarEntityStr);
        intent.putExtra("verifyCarInfo", entity);
        setIntent(intent);
        return true;
    }


    /**
     * Reads only the listed keys with opt getters, so missing numbers become 0 and missing strings
     * become empty. Any decode or JSON exception is logged and yields null.
     */
    private VerifyCarEntity parseVerifyCarEntity(String str) {
        try {
            String verifyCarInfo = URLDecoder.decode(str, "UTF-8");
            VerifyCarEntity car = new VerifyCarEntity();
            JSONObject jCar = new JSONObject(verifyCarInfo);
            car.setSeriesid(jCar.optInt("seriesid"));
            car.setSeriesname(jCar.optString("seriesname"));
            car.setBrandid(jCar.optInt("brandid"));
            car.setBrandname(jCar.optString("brandname"));
            car.setSpecid(jCar.optInt("specid"));
            car.setSpecname(jCar.optString("specname"));
            car.setAutoprop(jCar.optInt("autoprop"));
            car.setLicenseurl(jCar.optString("licenseurl"));
            car.setDrivingLicenseurl(jCar.optString("drivinglicenseurl"));
            car.setLicensenum(jCar.optString("licensenum"));
            return car;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static JoinPoint.StaticPart onCreatePointcut;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("GarageTransitActivity.java", GarageTransitActivity.class);
        // The signature strings describe the protected onCreate(Bundle) returning void; the join
        // point is bound to this instance and the Bundle.
        onCreatePointcut = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.plugin.garage.ui.GarageTransitActivity", "android.os.Bundle", "bundle", "", "void"), 197);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreatePointcut, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(makeJP);
        super.onCreate(savedInstanceState);
        // URI parsing runs before the extras are read because it rewrites them. A rejected URI
        // finishes before any layout is set.
        if (!dumpSchemaToIntent()) {
            finish();
            return;
        }

        mFragmentManager = getSupportFragmentManager();
        setContentView(R.layout.transit);

        Intent intent = getIntent();
        mTransitValue = intent.getIntExtra(TRANSIT_TO, -1);
        data = intent.getData();
        switch (mTransitValue) {

            case GarageCarCertifyFragment.TO_VERIFY:          //16认证
                int addSourceId = intent.getIntExtra("sourceid", 0);
                mFragment = GarageCarCertifyFragment.newInstance(GarageCarCertifyFragment.TO_VERIFY, addSourceId, actiontype, null);
                break;
            // 17 is routed like TO_REVERIFY, and 18 and 19 like TO_MODIFY_VERIFY; each builds the
            // fragment with the named constant as its mode.
            case 17:
            case GarageCarCertifyFragment.TO_REVERIFY:        //32重新认证
                VerifyCarEntity reverifyEntity = (VerifyCarEntity) intent.getSerializableExtra("verifyCarInfo");
                int reverifySourceId = intent.getIntExtra("sourceid", 0);
                mFragment = GarageCarCertifyFragment.newInstance(GarageCarCertifyFragment.TO_REVERIFY, reverifySourceId, actiontype, reverifyEntity);
                break;
            case 18:
            case 19:
            case GarageCarCertifyFragment.TO_MODIFY_VERIFY:        //48修改认证
                VerifyCarEntity carEntity = (VerifyCarEntity) intent.getSerializableExtra("verifyCarInfo");
                // The modify and info modes always pass source id 1, ignoring any sourceid extra.
                mFragment = GarageCarCertifyFragment.newInstance(GarageCarCertifyFragment.TO_MODIFY_VERIFY, 1, actiontype, carEntity);
                break;
            case GarageCarCertifyFragment.TO_VERIFY_INFO:        //64车型信息认证
                VerifyCarEntity infoEntity = (VerifyCarEntity) intent.getSerializableExtra("verifyCarInfo");
                mFragment = GarageCarCertifyFragment.newInstance(GarageCarCertifyFragment.TO_VERIFY_INFO, 1, actiontype, infoEntity);
                break;
            case GarageCarCertifySuccFragment.TO_VERIFY_SUCC:      //2176认证成功
                VerifyCarEntity succEntity = (VerifyCarEntity) intent.getSerializableExtra("carinfo");
                mFragment = GarageCarCertifySuccFragment.newInstance(succEntity);
                break;
            case GarageSupplyVerifyCarSpecFragment.TO_SUPPLY_VERIFY_SPEC:
                mFragment = GarageSupplyVerifyCarSpecFragment.newInstance((VerifyCarEntity) intent.getSerializableExtra("verifyCarInfo"));
                break;
            default:
                break;
        }

        // Any unmatched TRANSIT_TO value leaves mFragment null and closes the activity.
        if (mFragment == null) {
            finish();
            return;
        }


        mFragmentManager.beginTransaction().replace(R.id.transit_stub, mFragment).commit();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onBackPressed() {
        // The certify fragment is told about back before the activity handles it. The activity's
        // own back handling still runs afterward in every case.
        if (mFragment != null) {
            if (mFragment instanceof GarageCarCertifyFragment) {
                GarageCarCertifyFragment fragment = (GarageCarCertifyFragment) mFragment;
                fragment.onBackPressed();
            }
        }
        super.onBackPressed();
    }

    public Intent generateIntentDataForH5(int exitaction) {
        // Returns null when there was no launching URI, so callers must check before using the
        // intent.
        if (data == null) {
            return null;
        }
        String temp = data.toString();
        temp = temp.substring(temp.indexOf("?") + 1);
        String[] temparr = temp.split("&");
        JSONObject jsonObject = new JSONObject();

        try {
            for (int i = 0; i < temparr.length; i++) {
                String[] temparr1 = temparr[i].split("=");
                jsonObject.put(temparr1[0], temparr1.length == 2 ? temparr1[1] : "");
            }
            jsonObject.put("exitaction", exitaction);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent in = new Intent();
        in.putExtra("native_async_dat", jsonObject.toString());
        return in;
    }
}
