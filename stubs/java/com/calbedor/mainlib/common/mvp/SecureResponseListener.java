package com.calbedor.mainlib.common.mvp;

import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/** Stand-in for the host MVP library's listener: it delivers only while the presenter's view is attached. */
public abstract class SecureResponseListener<T> extends ResponseListener<T> {

    private final AbsBasePresenter<?, ?> presenter;

    public SecureResponseListener(AbsBasePresenter<?, ?> presenter) {
        this.presenter = presenter;
    }

    public abstract void onSecureReceiveData(T data, EDataFrom from, Object tag);

    public void onSecureFailure(AHError error, Object tag) {
    }

    @Override
    public final void onReceiveData(T data, EDataFrom from, Object tag) {
        if (presenter.getView() != null) {
            onSecureReceiveData(data, from, tag);
        }
    }

    @Override
    public final void onFailure(AHError error, Object tag) {
        if (presenter.getView() != null) {
            onSecureFailure(error, tag);
        }
    }
}
