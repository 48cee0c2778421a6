package com.calbedor.mainlib.common.mvp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mvp.base.AbsBasePresenter;

import java.lang.reflect.ParameterizedType;

/**
 * Stand-in for the host MVP screen base over the support FragmentActivity. onCreate creates the presenter
 * named by the subclass's type argument and attaches this screen to it, then runs beforeSetContentView, sets
 * getLayoutId() and runs initView, initListener and initData (none when beforeSetContentView finished the
 * screen). The error layout set by setErrorLayout shows the states passed to showErrorLayout.
 */
public abstract class AHBaseMVPFragmentActivity<P extends AbsBasePresenter> extends FragmentActivity implements AHIBaseUI {

    protected boolean isEnableActiviyAnimation = true;
    private P presenter;
    private AHErrorLayout errorLayout;
    private boolean pvEnabled;
    private UmsParams pvParams;
    private String pvLabel;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected void beforeSetContentView() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class<P> type = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            presenter = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        presenter.attachView(this);
        beforeSetContentView();
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        getWindow().getDecorView().setBackgroundColor(getRootViewBackgroundColor());
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pvEnabled) {
            beginPv(pvParams);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pvEnabled) {
            endPv();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public int getRootViewBackgroundColor() {
        return Color.WHITE;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    protected void find(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    protected void setErrorLayout(AHErrorLayout errorLayout) {
        this.errorLayout = errorLayout;
    }

    protected void setErrorLayout(AHErrorLayout errorLayout, AHErrorLayout.LoadActionListener listener) {
        this.errorLayout = errorLayout;
        errorLayout.setActionListener(listener);
    }

    @Override
    public void showErrorLayout(int status) {
        if (errorLayout != null) {
            errorLayout.setErrorType(status);
        }
    }

    @Override
    public void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void setPvEnabled(boolean enabled) {
        pvEnabled = enabled;
    }

    protected void UmsParams(UmsParams params) {
        pvParams = params;
    }

    protected void setPvLabel(String label) {
        pvLabel = label;
    }

    protected void beginPv(UmsParams params) {
        UmsAnalytics.postEventWithParams(pvLabel + "_begin", params);
    }

    protected void endPv() {
        UmsAnalytics.postEventWithParams(pvLabel + "_end", pvParams);
    }
}
