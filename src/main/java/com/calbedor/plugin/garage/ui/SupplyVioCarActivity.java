/*
 * Lets the user fill in the violation-query details a garage car lacks and then submits the
 * updated car. onCreate fills the fields from the MyCarEntity extra and calls applyCities.
 * applyCities matches the car's comma-separated city ids against the cached city configuration and
 * sets the needEngine, needFrame and needAccount flags that decide which rows show. Picking cities
 * through VioChooseCityActivity runs applyCities again with the chosen ids and names. On submit,
 * check validates against the same flags, the car is updated in place and sent, and on success it
 * is returned as "mycardata".
 */
package com.calbedor.plugin.garage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.bean.VioCityEntity;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;
import com.calbedor.plugin.garage.common.choosecity.VioChooseCityActivity;
import com.calbedor.plugin.garage.common.choosecity.VioCityConfigService;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.Des;
import com.calbedor.plugin.garage.common.view.ProvinceShortNamePopupWindow;
import com.calbedor.plugin.garage.fragment.GarageMyCarListFragment;
import com.calbedor.plugin.garage.request.SupplyCarServant;
import com.calbedor.plugin.garage.utils.AllCapMethod;

import java.util.Arrays;
import java.util.List;

/**
 * 补充违章信息: a garage car's plate, violation-query cities and what those cities ask for (engine and frame
 * numbers, the query site's user name and password, DES-encrypted), sent with SupplyCarServant. The rules and
 * conventions are the add/edit screen's: the account rows only for a "<site>@<url>" login URL, city names joined
 * with " ", the plate, engine and frame numbers shown and sent in capitals.
 */
public class SupplyVioCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the city chooser; onActivityResult acts only on results that carry it.
     */
    private static final int CHOOSE_CITY = 0x500;

    /**
     * Taken from the intent and changed in place by applyCities and submit; the same object is
     * returned on success.
     */
    private MyCarEntity car;
    private TextView brandLetter;
    private EditText brandNum;
    private TextView cities;
    private EditText engineNum;
    private EditText frameNum;
    private EditText userName;
    private EditText pwd;
    /**
     * Set only by applyCities and read by check and submit, so validation and what is sent follow
     * the last applied city list.
     */
    private boolean needEngine;
    private boolean needFrame;
    private boolean needAccount;
    private ProvinceShortNamePopupWindow provinceWindow;

    public static void invoke(Activity activity, MyCarEntity car) {
        activity.startActivity(new Intent(activity, SupplyVioCarActivity.class).putExtra("mycardata", car));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate reads the car's fields straight after this, so the intent must carry a
        // "mycardata" car, as invoke supplies.
        car = getIntent().getParcelableExtra("mycardata");
        setContentView(R.layout.garage_supply_vio_car);
        ((TextView) findViewById(R.id.common_top_nav_center_title)).setText("补充违章信息");
        findViewById(R.id.common_top_nav_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.garage_supply_vio_car_06_series))
                .setText(car.getBrandname() + " " + car.getSeriesname() + " " + car.getSpecname());
        brandLetter = (TextView) findViewById(R.id.garage_supply_vio_car_02_brandletter);
        brandNum = (EditText) findViewById(R.id.garage_supply_vio_car_02_brandnum);
        cities = (TextView) findViewById(R.id.garage_supply_vio_car_03_violationcity);
        engineNum = (EditText) findViewById(R.id.garage_supply_vio_car_04_enginenum);
        frameNum = (EditText) findViewById(R.id.garage_supply_vio_car_05_framenum);
        userName = (EditText) findViewById(R.id.garage_supply_vio_car_051_username);
        pwd = (EditText) findViewById(R.id.garage_supply_vio_car_052_pwd);
        // Capitals are for display only and the typed text stays as entered, so submit upper-cases
        // these values itself.
        brandNum.setTransformationMethod(new AllCapMethod());
        engineNum.setTransformationMethod(new AllCapMethod());
        frameNum.setTransformationMethod(new AllCapMethod());
        // The first character of the plate goes to the province button and the rest to the number
        // field; "ABC1234" gives "A" and "BC1234".
        String plate = car.getCarnumber();
        if (!TextUtils.isEmpty(plate)) {
            brandLetter.setText(plate.substring(0, 1));
            brandNum.setText(plate.substring(1));
        }
        engineNum.setText(car.getEnginenum());
        frameNum.setText(car.getFramenum());
        userName.setText(car.getUsername());
        provinceWindow = new ProvinceShortNamePopupWindow(this);
        provinceWindow.setClickProvince(new ProvinceShortNamePopupWindow.ClickProvince() {
            @Override
            public void onClickProvince(int provinceId, String provinceName) {
                brandLetter.setText(provinceName);
            }
        });
        brandLetter.setOnClickListener(this);
        cities.setOnClickListener(this);
        findViewById(R.id.garage_supply_vio_car_submit).setOnClickListener(this);
        // applyCities below reads getConfigFromCache, so it works with whatever the cache holds
        // when it runs.
        VioCityConfigService.getInstance().update();
        // With null names, applyCities builds the displayed text from the configuration.
        applyCities(car.getQuerycityids(), null);
    }

    /**
     * Shows the cities and the fields their rules ask for; without names they come from the city
     * configuration.
     */
    private void applyCities(String cityIds, String cityNames) {
        // Turns null into "", so the split below and the isEmpty test in check always get a
        // string.
        car.setQuerycityids(cityIds == null ? "" : cityIds);
        // The flags are reset before each pass, so cities dropped from the list no longer require
        // their fields.
        needEngine = needFrame = false;
        String registUrl = "";
        StringBuilder names = new StringBuilder();
        // An empty id string splits into one "" entry, which matches no city id, so every flag
        // stays false.
        List<String> ids = Arrays.asList(car.getQuerycityids().split(","));
        for (List<VioProvinceEntity> provinces : VioCityConfigService.getInstance().getConfigFromCache().mList.values()) {
            for (VioProvinceEntity province : provinces) {
                for (VioCityEntity city : province.getCityList()) {
                    // A city counts when its numeric id, as text, is in the list; a field is
                    // needed if any chosen city asks for a positive length of it.
                    if (ids.contains(String.valueOf(city.getCityid()))) {
                        needEngine |= city.getEnginenumlen() > 0;
                        needFrame |= city.getFramenumlen() > 0;
                        // Only the first non-empty login URL met in the configuration's iteration
                        // order is kept; URLs from later matching cities are ignored.
                        if (TextUtils.isEmpty(registUrl) && !TextUtils.isEmpty(city.getLoginurl())) {
                            registUrl = city.getLoginurl();
                        }
                        names.append(names.length() > 0 ? " " : "").append(city.getName());
                    }
                }
            }
        }
        // For "Site@host/path" the split gives ["Site", "host/path"], so the account rows show
        // with the hints "Site用户名" and "Site密码". An empty URL splits into one element, so no
        // account is needed.
        String[] site = registUrl.split("@");
        needAccount = site.length > 1;
        if (needAccount) {
            userName.setHint(site[0] + "用户名");
            pwd.setHint(site[0] + "密码");
        }
        // Names from the chooser win over those built from the configuration.
        cities.setText(cityNames != null ? cityNames : names.toString());
        findViewById(R.id.garage_supply_vio_car_enginenum_layout).setVisibility(needEngine ? View.VISIBLE : View.GONE);
        findViewById(R.id.garage_supply_vio_car_framenum_layout).setVisibility(needFrame ? View.VISIBLE : View.GONE);
        findViewById(R.id.garage_supply_vio_car_051_layout).setVisibility(needAccount ? View.VISIBLE : View.GONE);
        findViewById(R.id.garage_supply_vio_car_052_layout).setVisibility(needAccount ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one that returns no data, leaves the cities as they were.
        if (requestCode == CHOOSE_CITY && resultCode == RESULT_OK && data != null) {
            Bundle allData = data.getBundleExtra("allData");
            applyCities(allData.getString("cityIds"), allData.getString("cityNames"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_top_nav_back) {
            finish();
        } else if (id == R.id.garage_supply_vio_car_02_brandletter) {
            provinceWindow.showAtWindowBottom(v);
        } else if (id == R.id.garage_supply_vio_car_03_violationcity) {
            Bundle allData = new Bundle();
            // The current ids go to the chooser under "cityIds", the key its result is read from
            // too.
            allData.putString("cityIds", car.getQuerycityids());
            startActivityForResult(new Intent(this, VioChooseCityActivity.class).putExtra("allData", allData), CHOOSE_CITY);
        } else if (id == R.id.garage_supply_vio_car_submit) {
            submit();
        }
    }

    private String check() {
        // Only the part after the province letter is measured, so "BC123", with 5 characters,
        // fails.
        if (brandNum.getText().length() < 6) {
            return "请输入正确的车牌号";
        }
        // The checks run in order and the first failure's message is returned; null means every
        // check passed.
        if (TextUtils.isEmpty(car.getQuerycityids())) {
            return "请选择查询城市";
        }
        if (needEngine && engineNum.getText().length() == 0) {
            return "请输入发动机号";
        }
        if (needFrame && frameNum.getText().length() == 0) {
            return "请输入车架号";
        }
        // Either field being empty fails, with one message for both.
        if (needAccount && (userName.getText().length() == 0 || pwd.getText().length() == 0)) {
            return "请输入用户名和密码";
        }
        return null;
    }

    private void submit() {
        String problem = check();
        if (problem != null) {
            AHToastUtil.makeText(this, 0, problem).show();
            return;
        }
        // The province and the number are joined and upper-cased, so "A" and "bc1234" are sent as
        // "ABC1234".
        car.setCarnumber((brandLetter.getText().toString() + brandNum.getText()).toUpperCase());
        // Fields the chosen cities don't need are blanked, so old values are not sent with the
        // car.
        car.setEnginenum(needEngine ? engineNum.getText().toString().toUpperCase() : "");
        car.setFramenum(needFrame ? frameNum.getText().toString().toUpperCase() : "");
        car.setUsername(needAccount ? userName.getText().toString() : "");
        String password = needAccount ? pwd.getText().toString() : "";
        try {
            // The password is DES-encrypted with the violation key only when the account rows are
            // required; otherwise it stays "".
            password = needAccount ? Des.encryptDES(password, PlatformAPI.getVioKey()) : password;
        } catch (Exception e) {
            e.printStackTrace();
        }
        car.setPwd(password);
        car.setIscomplete(1);
        new SupplyCarServant().submit(car, new ResponseListener<BaseResult>() {
            @Override
            public void onReceiveData(BaseResult result, EDataFrom from, Object tag) {
                // returncode 0 means success; any other value keeps the screen open and shows the
                // server's message.
                if (result.returncode == 0) {
                    // Asks the car list to refresh when it resumes.
                    GarageMyCarListFragment.setRefreshListWhenResume(true);
                    setResult(RESULT_OK, new Intent().putExtra("mycardata", car));
                    finish();
                } else {
                    AHToastUtil.makeText(SupplyVioCarActivity.this, 0, result.message).show();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // A network failure shows a fixed message string, not the error's own text.
                AHToastUtil.makeText(SupplyVioCarActivity.this, 0, getString(R.string.network_error_info)).show();
            }
        });
    }
}
