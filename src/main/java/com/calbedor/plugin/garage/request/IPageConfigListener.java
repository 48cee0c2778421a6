package com.calbedor.plugin.garage.request;

import com.android.volley.Request;
import com.calbedor.plugin.garage.bean.PageConfigResult;

/**
 * Hears the car-file page config that PageConfigServant.getPageConfig fetches.
 */
public interface IPageConfigListener {
    void onPageconfigFinish(PageConfigServant api, PageConfigResult pageConfigResult);

    void onPageconfigError(Request request, Exception ex);
}
