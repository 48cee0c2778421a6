package com.calbedor.plugin.garage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.plugin.garage.common.choosecar.ChooseBrandActivity;
import com.calbedor.plugin.garage.common.choosecar.ChooseSpecActivity;

/**
 * Opens the brand, series and spec choosers and hands their "allData" result back. The depth is "chooseDeep"
 * (brand, series or spec; spec when not given). With a known brand and series (the String extras "brandId"
 * and "seriesId", other than "0"), the spec list of that series opens at once.
 */
public class CarBrandWrapperActivity extends Activity {

    private static final int CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(getIntent());
        Bundle allData = intent.getBundleExtra(ChooseBrandActivity.ALL_DATA);
        if (allData == null) {
            allData = new Bundle();
        }
        int deep = intent.getIntExtra(ChooseBrandActivity.CHOOSE_DEEP, ChooseBrandActivity.CHOOSE_BRAND_SERIES_SPEC);
        int brandId = toId(intent.getStringExtra(ChooseSpecActivity.BRANDID));
        int seriesId = toId(intent.getStringExtra(ChooseSpecActivity.SERIESID));
        intent.putExtra(ChooseBrandActivity.CHOOSE_DEEP, deep);
        if (deep == ChooseBrandActivity.CHOOSE_BRAND_SERIES_SPEC && brandId > 0 && seriesId > 0) {
            allData.putInt(ChooseSpecActivity.BRANDID, brandId);
            allData.putInt(ChooseSpecActivity.SERIESID, seriesId);
            intent.setClass(this, ChooseSpecActivity.class);
        } else {
            intent.setClass(this, ChooseBrandActivity.class);
        }
        intent.putExtra(ChooseBrandActivity.ALL_DATA, allData);
        startActivityForResult(intent, CHOOSE);
    }

    private static int toId(String id) {
        try {
            return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
