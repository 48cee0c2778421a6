package com.calbedor.plugin.garage.bean;

import android.net.Uri;

import java.util.List;

/**
 * The car-file page config as CarFileActivity reads it, from the CarFilePageData that PageConfigServant
 * parses: the RN header and mask views (each "rn://Module/Component" with its data) and the tabs.
 */
public class PageConfigResult {

    public final Result result;

    public PageConfigResult(CarFilePageData data) {
        result = new Result();
        result.header = RNView.of(data.getFilernurl(), data.getFiledata());
        result.maskView = RNView.of(data.getMaskurl(), data.getMaskdata());
        result.tabs = data.getTablist();
    }

    public static class Result {
        public RNView header;
        public RNView maskView;
        public List<CarFileTabData> tabs;
    }

    /**
     * An RN view: preURL is its "rn://Module/Component" address.
     */
    public static class RNView {
        public String preURL;
        private String data;

        /** The view for an address, or null without one. */
        static RNView of(String preURL, String data) {
            if (preURL == null || preURL.isEmpty()) {
                return null;
            }
            RNView view = new RNView();
            view.preURL = preURL;
            view.data = data;
            return view;
        }

        public String getDefaultRNModule() {
            return Uri.parse(preURL).getHost();
        }

        public String getDefaultRNComponent() {
            List<String> path = Uri.parse(preURL).getPathSegments();
            return path.isEmpty() ? "" : path.get(0);
        }

        public String getDefaultRNData() {
            return data;
        }
    }
}
