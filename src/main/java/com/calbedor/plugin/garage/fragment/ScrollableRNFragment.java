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

    private ScrollView mScrollableView;

    /**
     * RN Fragment 启动参数
     * @param rnUrl rn的地址
     * @param rnParas 添加的额外参数
     * @return
     */
    public static Bundle getRnFragmentArgs(String rnUrl, HashMap<String, String> rnParas){
        Bundle args = new Bundle();
        try {
            if(!TextUtils.isEmpty(rnUrl)){
                Uri parse = Uri.parse(rnUrl);
                if(parse!=null){
                    Uri build = parse.buildUpon()
                            .appendQueryParameter("hideStatusBar", "0")
                            .appendQueryParameter("hideNavigation", "1")
                            .build();
                    if(rnParas!=null&&rnParas.size()>0){
                        Uri.Builder builder = build.buildUpon();
                        Iterator<Map.Entry<String, String>> iterator = rnParas.entrySet().iterator();
                        while (iterator.hasNext()){
                            Map.Entry<String, String> next = iterator.next();
                            String key = next.getKey();
                            String value = next.getValue();
                            builder.appendQueryParameter(key,value);
                        }
                        build = builder.build();
                    }
                    args.putString("rnUrl",build.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return args;
    }


    @Override
    public View getScrollableView() {
        if(mScrollableView==null){
            AHReactRootView reactRootView = getReactRootView();
            mScrollableView = getScrollView(reactRootView);
            LogUtil.e("ScrollableRNFragment", "getReactRootView "+reactRootView + "getScrollView "+mScrollableView);
        }
        return mScrollableView;
    }

    public void resetScrollableView() {
        mScrollableView = null;
    }

    private ScrollView getScrollView(View root){

        ScrollView scrollView = null;
        if(root instanceof ViewGroup){
            ViewGroup viewParent = (ViewGroup) root;
            LinkedList<ViewGroup> viewPoint = new LinkedList<>();
            viewPoint.add(viewParent);
            while (!viewPoint.isEmpty()){
                ViewGroup removeFirst = viewPoint.removeFirst();
                if(removeFirst instanceof ScrollView){
                    scrollView = (ScrollView)removeFirst;
                    return  scrollView;
                }else {
                    for(int i=0;i<removeFirst.getChildCount();i++){
                        View childView = removeFirst.getChildAt(i);
                        if(childView instanceof ScrollView){
                            scrollView = (ScrollView)childView;
                            return scrollView;
                        }else if(childView instanceof ViewGroup){
                            viewPoint.addLast((ViewGroup)childView);
                        }
                    }
                }
            }
        }else {
            if(root instanceof ScrollView){
                scrollView = (ScrollView)root;
            }
        }
        return scrollView;
    }
}
