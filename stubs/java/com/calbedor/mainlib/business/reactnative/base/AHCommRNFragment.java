package com.calbedor.mainlib.business.reactnative.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.facebook.react.ReactInstanceManager;

/**
 * Stand-in for the host's React Native fragment (a renderer): its root view is started with the module and
 * component of the "rnUrl" argument (rn://Module/Component?props) and shows them; the lifecycle listener
 * hears the fragment's steps and when RN is ready.
 */
public class AHCommRNFragment extends Fragment {

    /** Hears the fragment's lifecycle; every method does nothing by default. */
    public static class LifeCycleChangedListener {
        public void onCreateView() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroyView() {
        }

        public void onDestroy() {
        }

        public void onRNReady() {
        }
    }

    private AHReactRootView reactRootView;
    private LifeCycleChangedListener listener = new LifeCycleChangedListener();

    public void setLifeCycleChangedListener(LifeCycleChangedListener listener) {
        this.listener = listener;
    }

    /** Whether the page is the one shown; only a running RN page would act on it. */
    public void setIsCurrentPage(boolean currentPage) {
    }

    public AHReactRootView getReactRootView() {
        return reactRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reactRootView = new AHReactRootView(getActivity());
        reactRootView.setTag("AHCommRNFragment");
        listener.onCreateView();
        Uri url = Uri.parse(getArguments() == null ? "" : String.valueOf(getArguments().getString("rnUrl")));
        if ("rn".equals(url.getScheme()) && url.getPathSegments().size() == 1) {
            Bundle props = new Bundle();
            for (String name : url.getQueryParameterNames()) {
                props.putString(name, url.getQueryParameter(name));
            }
            reactRootView.startReactApplication(new ReactInstanceManager(url.getHost()), url.getPathSegments().get(0), props);
            listener.onRNReady();
        }
        return reactRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listener.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.onDestroy();
    }
}
