package com.calbedor.plugin.garage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.adapter.DynamicFragmentAdapter;
import com.calbedor.plugin.garage.bean.CarFilePageData;
import com.calbedor.plugin.garage.bean.CarFileTabData;
import com.calbedor.plugin.garage.fragment.ScrollableRNFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the activity and reaches its package-private fields directly, so it must live in the same
 * package as CarFileActivity.
 */
class CarFilePageListener extends ResponseListener<CarFilePageData> {
    final CarFileActivity activity;

    CarFilePageListener(CarFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveData(CarFilePageData pageData, EDataFrom flag, Object data) {
        // Clearing first means a repeated response rebuilds the tabs instead of appending to the
        // previous ones.
        activity.titles.clear();
        activity.mDynamicFragments.clear();
        if(activity == null || activity.isFinishing()){
            return ;
        }
        activity.maskComponentData = pageData.getMaskdata();
        String filernurl = pageData.getFilernurl();
        if( !TextUtils.isEmpty(filernurl) && filernurl.startsWith("rn")){
            String[] strs = filernurl.substring("rn://".length(),filernurl.length()).split("/");
            if(strs.length == 2){
                activity.moduleName = strs[0];
                activity.componentName = strs[1];
                activity.componentData = pageData.getFiledata();
                activity.initRNCardHeader();
            }
        }else{//隐藏RN 卡片区域
            // The cast requires rnHeaderContent to sit in a LinearLayout. Height 0 collapses the
            // card area but keeps the view in place.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.rnHeaderContent.getLayoutParams();
            lp.height = 0;
            activity.rnHeaderContent.setLayoutParams(lp);
            activity.errorLayout.setVisibility(View.GONE);
        }

        String maskurl = pageData.getMaskurl();
        // Parsed the same way as the header URL. Without a valid mask URL, nothing is hidden or
        // reset.
        if(!TextUtils.isEmpty(maskurl) && maskurl.startsWith("rn")){
            String[] strs = maskurl.substring("rn://".length(),maskurl.length()).split("/");
            if(strs.length == 2){
                activity.maskModuleName = strs[0];
                activity.maskComponentName = strs[1];
                activity.initRNMaskView();//加载RN蒙层
            }
        }
        // With no tabs the method returns before an adapter is set, so the ViewPager keeps
        // whatever adapter it already had.
        if (CollectionUtils.isEmpty(pageData.getTablist())){
            return;
        }else {
            final ArrayList<CarFileTabData> tabList = pageData.getTablist();
            activity.mTabList = tabList;
            // Titles and fragments are added in the same order, so index i means the same tab in
            // both lists and in the adapter.
            for (int i = 0; i< tabList.size(); i++){
                CarFileTabData tabData = tabList.get(i);
                activity.titles.add(tabData.getTabname());
                ScrollableRNFragment fragment = new ScrollableRNFragment();
                // Each fragment gets its own listener, but every listener logs and acts on
                // activity.mCurrentTabIndex, not on the fragment's own position i.
                fragment.setLifeCycleChangedListener(new AHCommRNFragment.LifeCycleChangedListener(){

                    @Override
                    public void onCreateView() {
                        super.onCreateView();
                        LogUtils.d("CarFileActivity", "fragment#" + activity.mCurrentTabIndex + " > onCreateView");
                    }

                    @Override
                    public void onResume() {
                        super.onResume();
                        LogUtils.d("CarFileActivity", "fragment#" + activity.mCurrentTabIndex + " > onResume");
                        // 设置当前fragment的 放置 page
                        setCurrentPage();
                    }

                    @Override
                    public void onDestroyView() {
                        super.onDestroyView();
                        LogUtils.d("CarFileActivity", "fragment#" + activity.mCurrentTabIndex + " > onDestroyView");
                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                        LogUtils.d("CarFileActivity", "fragment#" + activity.mCurrentTabIndex + " > onPause");
                        // 如果当前fragment已经有滚动，重置滚动的容器
                        // An index past the tabs (see the guard in onReceiveData) selects no fragment.
                        ScrollableRNFragment currentFragment = activity.mCurrentTabIndex < activity.mDynamicFragments.size()
                                ? activity.mDynamicFragments.get(activity.mCurrentTabIndex) : null;
                        if(currentFragment != null){
                            currentFragment.resetScrollableView();
                        }
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        LogUtils.d("CarFileActivity", "fragment#" + activity.mCurrentTabIndex + " > onStop");
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        LogUtils.d("CarFileActivity", "fragment#" + activity.mCurrentTabIndex + " > onDestroy");
                    }

                    @Override
                    public void onRNReady() {
                        super.onRNReady();
                        // 设置当前fragment的 放置 page
                        setCurrentPage();
                    }
                });
                // All extras are strings, so positions are turned into text; for example tab 2
                // while the current index is 0 gives "2" and "0".
                HashMap<String,String> extraData = new HashMap<>();
                extraData.put("data",tabData.getTabdata());
                extraData.put("tabposition",i+"");
                extraData.put("currenttabposition",activity.mCurrentTabIndex+"");
                extraData.put("taburl", activity.mCurrentTabUrl);
                extraData.put("containerid",activity.containerId);
                extraData.put("informsource",activity.informsource+"");
                // Schema parameters are added last, so a key present in both bundles takes the
                // schema value.
                Bundle bundle = ScrollableRNFragment.getRnFragmentArgs(tabData.getTabrnurl(),extraData);
                bundle.putAll(activity.getSchemaParams());
                fragment.setArguments(bundle);
                activity.mDynamicFragments.add(fragment);
            }

            // A new adapter is built on every response, from the lists just rebuilt.
            activity.dynamicFragmentAdapter = new DynamicFragmentAdapter(activity.getSupportFragmentManager(),activity.titles,activity.mDynamicFragments);
            activity.mViewPager.setAdapter(activity.dynamicFragmentAdapter);
            activity.userInfoTabBar.setViewPager(activity.mViewPager);
            // The saved tab is selected only when its index falls inside the list. For example,
            // index 3 with three tabs (0 to 2) fails the check, and the pager, tab bar and scroll
            // container are left unset.
            if(activity.mDynamicFragments.size() > 0 && activity.mCurrentTabIndex <= activity.mDynamicFragments.size() -1){
                activity.currentFragment = activity.mDynamicFragments.get(activity.mCurrentTabIndex);
                activity.scrollableLayout.getHelper().setCurrentScrollableContainer(activity.currentFragment);
                activity.mViewPager.setCurrentItem(activity.mCurrentTabIndex);
                activity.userInfoTabBar.setSelection(activity.mCurrentTabIndex);
            }

        }
    }
    /**
     *  设置当前fragment的 放置 page
     */
    final void setCurrentPage() {
        // Walks every fragment and flags only the one at mCurrentTabIndex, so an index outside 0
        // to size-1 leaves all of them unflagged. It runs from onResume and onRNReady, so the flag
        // is set again when a fragment returns or its RN side becomes ready.
        int size = activity.mDynamicFragments.size();
        int currentIndex = activity.mCurrentTabIndex;
        for (int i = 0; i < size; i++) {
            if (i == currentIndex) {
                activity.mDynamicFragments.get(i).setIsCurrentPage(true);
            } else {
                activity.mDynamicFragments.get(i).setIsCurrentPage(false);
            }
        }
    }
    @Override
    public void onFailure(AHError error, Object data) {
        // Shows the error layout with error type 1 after the base handling. Tabs and header from
        // an earlier response stay as they are.
        super.onFailure(error, data);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setErrorType(1);
    }
}
