/*
 * React Native fragment that exposes the first ScrollView inside its React root view to
 * ScrollableHelper as the scrollable container. A static helper builds launch arguments by
 * appending fixed display flags and optional extra parameters to the RN url. The scroll view is
 * found lazily by a breadth-first search of the view tree and cached until resetScrollableView
 * clears it.
 */
package com.calbedor.plugin.garage.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.calbedor.plugin.garage.view.scrollablelayout.ScrollableHelper;
import com.miravex.autohome.logsystem.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Scrollable RN Fragment
 * 通过getRnFragmentArgs设置启动参数
 */
public class ScrollableRNFragment extends AHCommRNFragment implements
    ScrollableHelper.ScrollableContainer{

    /**
     * Cache for getScrollableView. It stays null until a search finds a ScrollView.
     */
    private ScrollView mScrollableView;

    /**
     * RN Fragment 启动参数
     * @param rnUrl rn的地址
     * @param rnParas 添加的额外参数
     * @return
     */
    public static Bundle getRnFragmentArgs(String rnUrl, HashMap<String, String> rnParas){
        // A null or empty rnUrl, or any exception while building, returns a bundle without the
        // "rnUrl" key.
        Bundle args = new Bundle();
        try {
            if(!TextUtils.isEmpty(rnUrl)){
                Uri uri = Uri.parse(rnUrl);
                if(uri!=null){
                    // The display flags always come first. For example, a url ending "?a=1"
                    // becomes "?a=1&hideStatusBar=0&hideNavigation=1", and any extras follow.
                    Uri rnUri = uri.buildUpon()
                            .appendQueryParameter("hideStatusBar", "0")
                            .appendQueryParameter("hideNavigation", "1")
                            .build();
                    // Extras are appended in HashMap iteration order. A key already in the url is
                    // added again rather than replaced.
                    if(rnParas!=null&&rnParas.size()>0){
                        Uri.Builder builder = rnUri.buildUpon();
                        Iterator<Map.Entry<String, String>> iterator = rnParas.entrySet().iterator();
                        while (iterator.hasNext()){
                            Map.Entry<String, String> entry = iterator.next();
                            String key = entry.getKey();
                            String value = entry.getValue();
                            builder.appendQueryParameter(key,value);
                        }
                        rnUri = builder.build();
                    }
                    args.putString("rnUrl",rnUri.toString());
                }
            }
        }catch (Exception e){
            // The exception is only printed. The caller still gets the bundle, possibly empty.
            e.printStackTrace();
        }
        return args;
    }


    @Override
    public View getScrollableView() {
        // Searches only while nothing is cached. A null result is not cached, so a later call
        // searches again, for example once the React view has rendered.
        if(mScrollableView==null){
            AHReactRootView reactRootView = getReactRootView();
            mScrollableView = getScrollView(reactRootView);
            LogUtil.e("ScrollableRNFragment", "getReactRootView "+reactRootView + "getScrollView "+mScrollableView);
        }
        return mScrollableView;
    }

    /**
     * Drops the cache so the next getScrollableView searches the current root view again.
     */
    public void resetScrollableView() {
        mScrollableView = null;
    }

    /**
     * Breadth-first search for the shallowest ScrollView. The root is checked first, then each
     * level's children left to right.
     */
    private ScrollView getScrollView(View root){

        ScrollView scrollView = null;
        if(root instanceof ViewGroup){
            ViewGroup rootGroup = (ViewGroup) root;
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add(rootGroup);
            while (!queue.isEmpty()){
                ViewGroup group = queue.removeFirst();
                if(group instanceof ScrollView){
                    scrollView = (ScrollView)group;
                    return  scrollView;
                }else {
                    // Children are tested as they are scanned, so a ScrollView child returns at
                    // once without being queued. Other ViewGroup children are queued for the next
                    // level.
                    for(int i=0;i<group.getChildCount();i++){
                        View childView = group.getChildAt(i);
                        if(childView instanceof ScrollView){
                            scrollView = (ScrollView)childView;
                            return scrollView;
                        }else if(childView instanceof ViewGroup){
                            queue.addLast((ViewGroup)childView);
                        }
                    }
                }
            }
        }else {
            if(root instanceof ScrollView){
                scrollView = (ScrollView)root;
            }
        }
        // null when the root is null, is not a ViewGroup, or contains no ScrollView.
        return scrollView;
    }
}
