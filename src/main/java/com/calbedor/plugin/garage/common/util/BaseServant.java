package com.calbedor.plugin.garage.common.util;

import android.content.Context;

import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.AHRequest;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.garage.utils.NetTypeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of every request: a subclass builds the URL, overrides the body and header hooks it needs and
 * parses the reply. parseData runs off the main thread; the listener is called on the main thread.
 */
public abstract class BaseServant<T> {

    private static final String QUEUE = "BaseServant";

    /** 0 GET, 1 POST. */
    private int method = 0;
    private boolean retryPolicyEnable = true;
    /** Seconds. */
    private int connectionTimeOut = 10;
    private int socketTimeOut = 10;
    private ResponseListener<T> mResponseListener;
    private AHRequest<T> mRequest;

    public abstract T parseData(String data) throws Exception;

    public void getData(String url, ResponseListener<T> listener) {
        getData(url, listener, AHReqQueueFactory.getRequestQueue(QUEUE));
    }

    public void getData(String url, ResponseListener<T> listener, AHRequestQueue queue) {
        mResponseListener = listener;
        AHRequest<T> request = new AHRequest<T>(getMethod(), url, new AHRequest.Parser<T>() {
            @Override
            public T parse(String reply) throws Exception {
                return parseData(reply);
            }
        }, listener);
        if (getMethod() == 1) {
            request.setBody(getPostParams(), getPostParts(), getPostJson());
        }
        request.setHeaders(getHeaders())
                .setTimeout(Math.max(connectionTimeOut, socketTimeOut) * 1000, retryPolicyEnable)
                .setChecker(getDataChecker());
        mRequest = request;
        if (listener != null) {
            listener.onStart(null);
        }
        queue.add(request);
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public Map<String, FilePart> getPostParts() {
        return null;
    }

    /** A JSON body; when not null it is sent instead of the form. */
    public String getPostJson() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    public IDataChecker getDataChecker() {
        return null;
    }

    public boolean isAntiHijackEnable() {
        return AHNetConfigs.getInstance().isAntiHijackEnable();
    }

    public void setRetryPolicyEnable(boolean retryPolicyEnable) {
        this.retryPolicyEnable = retryPolicyEnable;
    }

    public void setConnectionTimeOut(int connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
    }

    public void setSocketTimeOut(int socketTimeOut) {
        this.socketTimeOut = socketTimeOut;
    }

    public ResponseListener<T> getmResponseListener() {
        return mResponseListener;
    }

    /** The signed-in user's token, or null when logged out. */
    public String getUserToken() {
        return UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : null;
    }

    /** The signed-in user's id, or 0 when logged out. */
    public int getUserId() {
        return UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0;
    }

    public String getVioNetType(Context context) {
        return NetTypeUtil.getNetworkType(context);
    }

    /**
     * The _sign value: upper-case MD5 of key + each name and value in ascending name order + key.
     */
    public static String getPostSignature(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder().append(key);
        for (Map.Entry<String, String> en : new TreeMap<String, String>(params).entrySet()) {
            text.append(en.getKey()).append(en.getValue());
        }
        text.append(key);
        return EncryptionUtil.md5s(text.toString()).toUpperCase();
    }
}
