package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the host's browser fragment (a renderer): it shows the URL it was given to load. */
public class CommonBrowserFragment extends Fragment {

    private String loadUrl;

    public void setLoadUrl(String url) {
        loadUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setPadding(24, 24, 24, 24);
        view.setText(loadUrl);
        return view;
    }
}
