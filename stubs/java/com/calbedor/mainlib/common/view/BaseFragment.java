package com.calbedor.mainlib.common.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * Stand-in for the host's fragment base over the support Fragment: onActivityCreated calls
 * fillStaticUIData, where a subclass binds its views; a progress dialog, toasts and page-view analytics.
 */
public class BaseFragment extends Fragment {

    public boolean openThread = true;
    protected AHCustomProgressDialog mProgressDialog;
    protected UmsParams mPvParams;
    private String pvLabel;
    private boolean existViewPage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillStaticUIData();
    }

    public void fillStaticUIData() {
    }

    public void onSkinChangedFragment() {
    }

    public void setIsExistViewPage(boolean existViewPage) {
        this.existViewPage = existViewPage;
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void setPvLabel(String label) {
        pvLabel = label;
    }

    /** Posts the page view of a fragment that became visible in a pager. */
    public void addPvForMenuVisible(UmsParams params) {
        UmsAnalytics.postEventWithParams(pvLabel, params);
    }
}
