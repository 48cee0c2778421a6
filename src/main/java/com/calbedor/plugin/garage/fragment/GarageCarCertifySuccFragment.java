/*
 * Screen shown after a car verification is submitted. It turns the VerifyCarEntity from its
 * arguments into a MyCarEntity, records page-view and click analytics, and offers close, a browser
 * page, or a deep link into price editing. onCreate and onCreateView are routed through AspectJ:
 * onCreate reports to VisitPathTracer, and view creation goes through AHUIInjector, which calls
 * onCreateView_aroundBody0 via a closure. The inherited fillStaticUIData then binds views from the
 * cached root view and applies skin colours, which onSkinChangedFragment re-applies.
 */
package com.calbedor.plugin.garage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.cardbox.operate.util.SchemeUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.utils.GarageUIUtils;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GarageCarCertifySuccFragment extends BaseFragment implements View.OnClickListener {

    public static final int TO_VERIFY_SUCC = 2176 ;

    /**
     * Bundle key used by newInstance to store the VerifyCarEntity and by onCreate to read it back.
     */
    public static final String PARAM_VERIFY_CAR_INFO = "carinfo" ;

    // AspectJ join point descriptors for onCreate and onCreateView
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * Inflated once and reused across onCreateView calls, so the views bound in fillStaticUIData
     * stay the same objects.
     */
    private View mRootView;

    /**
     * Set in onAttach. Used to finish the host and to resolve skin colours.
     */
    private Activity mActivity ;

    private RelativeLayout mTopbarLayout;
    private TextView mBackTextView;
    private TextView mTitleTextView;

    private LinearLayout rootLayout;
    private RelativeLayout layout1;
    private TextView line1;
    private TextView line2;
    private TextView tip1;
    private TextView tip2;
    private TextView rightTv;
    private Button supply1;
    private Button supply2;

    /**
     * Built in onCreate from the arguments. Supplies the query values for the price-edit deep link
     * in onClick.
     */
    private MyCarEntity myCarEntity;
    /**
     * Prefix of the price-edit deep link. onClick appends the query string.
     */
    public final String SCHEMEURL = "autohome://carownerprice/carownerpriceedit?";

    static {
        // Runs once at class load, so both static parts exist before any instance's onCreate or
        // onCreateView builds a join point.
        ajc$preClinit();
    }

    /**
     * Fills the two static parts with method-execution descriptors of onCreate and onCreateView.
     * The pieces are the modifiers, name, declaring type, parameter types, parameter names,
     * exceptions and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("GarageCarCertifySuccFragment.java", GarageCarCertifySuccFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.calbedor.plugin.garage.fragment.GarageCarCertifySuccFragment", "android.os.Bundle",
                "savedInstanceState", "", "void"), 76);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.garage.fragment.GarageCarCertifySuccFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 109);
    }

    /**
     * The fragment expects to be created here. onCreate reads the entity from these arguments and
     * has no fallback if they are missing.
     */
    public static final GarageCarCertifySuccFragment newInstance(VerifyCarEntity verifyCarInfo) {

        GarageCarCertifySuccFragment f = new GarageCarCertifySuccFragment();
        Bundle bdl = new Bundle(1);
        bdl.putSerializable(PARAM_VERIFY_CAR_INFO, verifyCarInfo);
        f.setArguments(bdl);
        return f;
    }

    /*
    ********************************************************************************
    * Overridden and Override Methods
    ********************************************************************************
    */
    @Override
    public void onAttach(Activity activity) {
        // The activity is stored before the base class runs, so it is available to anything the
        // base onAttach triggers.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point and tracer call come before super.onCreate, so the tracer sees creation
        // before the base class does its work.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(joinPoint);
        super.onCreate(savedInstanceState);

        /* 获取传递参数、初始化 */
        VerifyCarEntity verifyCarInfo = (VerifyCarEntity) getArguments().getSerializable(PARAM_VERIFY_CAR_INFO);
        // Copies the verification fields one by one into a MyCarEntity. The logo maps from
        // getLogourl and the driving licence from getDrivinglicenseurl.
        myCarEntity = new MyCarEntity() ;
        myCarEntity.setAutoid(verifyCarInfo.getAutoid());
        myCarEntity.setAutoprop(verifyCarInfo.getAutoprop());
        myCarEntity.setBrandid(verifyCarInfo.getBrandid());
        myCarEntity.setBrandlogo(verifyCarInfo.getLogourl());
        myCarEntity.setBrandname(verifyCarInfo.getBrandname());
        // The car id is fixed at -1 rather than taken from the verification data.
        myCarEntity.setCarid(-1);
        myCarEntity.setLicenseurl(verifyCarInfo.getLicenseurl());
        myCarEntity.setDrivingLicenseurl(verifyCarInfo.getDrivinglicenseurl());
        myCarEntity.setSeriesid(verifyCarInfo.getSeriesid());
        myCarEntity.setSeriesname(verifyCarInfo.getSeriesname());
        myCarEntity.setSpecid(verifyCarInfo.getSpecid());
        myCarEntity.setSpecname(verifyCarInfo.getSpecname());


        // Runs after the entity is built. It needs only the current user.
        initPvParams();
    }

    /**
     * Builds the page-view params with userid in slot 1, stores them in the inherited mPvParams,
     * and tags the page label.
     */
    private void initPvParams() {
        UmsParams umsParams = new UmsParams();
        String userid = String.valueOf(UserHelper.getUser().getUserId());
        umsParams.put("userid", userid,
                1);
        mPvParams = umsParams;
        setPvLabel("authcar_add_complete_page");
    }

    /**
     * Posts a click event carrying userid in slot 1 and the button's typeid in slot 2. onClick
     * passes "3" for the first supply button and "2" for the second.
     */
    public void analyticsClickPvParams(String typeId){
        UmsParams umsParams = new UmsParams();
        String userid = String.valueOf(UserHelper.getUser().getUserId());
        umsParams.put("userid", userid, 1);
        umsParams.put("typeid", typeId,2);
        UmsAnalytics.postEventWithParams("authcar_add_complete_page_control", umsParams);
    }

    /**
     * Body of onCreateView that the AHUIInjector advice runs through the closure. openThread is
     * set false on every call. The root view is inflated without a parent, so container layout
     * params are not applied. Detaching it from any previous parent lets the same view be returned
     * again after the fragment's view is recreated.
     */
    static final View onCreateView_aroundBody0(GarageCarCertifySuccFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint){
        fragment.openThread = false;
        if (fragment.mRootView == null) {
            fragment.mRootView = inflater.inflate(R.layout.garage_car_certify_succ, null);
        }
        ViewGroup parent = (ViewGroup) fragment.mRootView.getParent();
        if (parent != null) {
            parent.removeView(fragment.mRootView);
        }
        return fragment.mRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The join point carries the three onCreateView arguments as its args.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        // the real view creation runs in onCreateView_aroundBody0 through the closure
        return injector.aroundAllFragmentCreateView(new GarageCarCertifySuccFragment$AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }


    /**
     * Looks up all views from mRootView, so it must run after onCreateView has produced it.
     * Colours are applied before the base implementation runs.
     */
    @Override
    public void fillStaticUIData() {

        rootLayout = (LinearLayout)mRootView.findViewById(R.id.garage_car_certify_succ_root);

        /* topbar初始化 */
        mTopbarLayout = (RelativeLayout) mRootView.findViewById(R.id.garage_car_certify_succ_topbar_layout);
        mBackTextView = (TextView) mRootView.findViewById(R.id.common_top_nav_back);
        mBackTextView.setOnClickListener(this);
        // The back icon is adjusted for the current activity.
        GarageUIUtils.changeBackIcon(getActivity(),mBackTextView);

        mTitleTextView = (TextView) mRootView.findViewById(R.id.common_top_nav_center_title);
        // Sets the centre title to the submission-success text.
        mTitleTextView.setText("提交成功");

        layout1 = (RelativeLayout)mRootView.findViewById(R.id.garage_car_certify_succ_layout1);
        line1 = (TextView)mRootView.findViewById(R.id.garage_car_certify_succ_line1);
        line2 = (TextView)mRootView.findViewById(R.id.garage_car_certify_succ_line2);
        tip1 = (TextView)mRootView.findViewById(R.id.garage_car_certify_succ_tip1);
        tip2 = (TextView)mRootView.findViewById(R.id.garage_car_certify_succ_tip2);
        rightTv = (TextView) mRootView.findViewById(R.id.common_top_nav_right_txt);

        supply1 = (Button)mRootView.findViewById(R.id.garage_car_certify_succ_supply);
        supply1.setOnClickListener(this);

        supply2 = (Button)mRootView.findViewById(R.id.garage_car_certify_succ_supply2);
        supply2.setOnClickListener(this);

        // The right-hand top-bar text becomes a close button, handled together with back in
        // onClick.
        rightTv.setText("关闭");
        rightTv.setOnClickListener(this);

        // Runs after every view above is bound, because changeBgColorAndDrawable uses each field
        // directly.
        changeBgColorAndDrawable();
        super.fillStaticUIData();
    }

    /**
     * Resolves skin colours by resource name through mActivity and paints the root, top bar,
     * content layout, divider lines and tips. Calling it before fillStaticUIData has bound the
     * views would hit null fields.
     */
    private void changeBgColorAndDrawable(){

        mRootView.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor03"));

        mTopbarLayout.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor01"));
        mBackTextView.setTextColor(ResUtil.getColor(mActivity, "ahlib_textcolor02"));
        mTitleTextView.setTextColor(ResUtil.getColor(mActivity, "ahlib_textcolor03"));

        rootLayout.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor31"));
        layout1.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor29"));

        line1.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor33"));
        line2.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor33"));
        tip1.setTextColor(ResUtil.getColor(mActivity, "ahlib_textcolor06"));
        tip2.setTextColor(ResUtil.getColor(mActivity, "ahlib_textcolor06"));
    }

    /**
     * Re-applies the colours when the skin changes, using the views already bound.
     */
    public void onSkinChangedFragment() {
        changeBgColorAndDrawable();
    }

    @Override
    public void onClick(View view) {

        // Close and back both just finish the host activity. Each other branch logs its click and
        // opens another screen before finishing.
        switch (view.getId()) {
            case R.id.common_top_nav_right_txt:
            case R.id.common_top_nav_back:
                mActivity.finish();
                break ;

            // Logs typeid 3, opens the fixed page in the in-app browser, then finishes.
            case R.id.garage_car_certify_succ_supply:
                analyticsClickPvParams("3");
                String photoUrl = "https://youhao.m.calbedor.com.cn/app#pvareaid=20726821021";
                CommBrowserActivity.invoke(getActivity(), photoUrl);
                mActivity.finish();
                break;

            // Logs typeid 2, then builds the deep link from myCarEntity. For example, brandid 33
            // and seriesid 66 give SCHEMEURL followed by
            // brandid=33&seriesid=66&seriesname=…&specid=…&specname=…&fromtype=6. Values are
            // concatenated as they are.
            case R.id.garage_car_certify_succ_supply2:
                analyticsClickPvParams("2");

                String url = SchemeUtil.handleUrl(SCHEMEURL+"brandid="+myCarEntity.getBrandid()+"&seriesid="+myCarEntity.getSeriesid()+
                        "&seriesname="+myCarEntity.getSeriesname()+"&specid="+myCarEntity.getSpecid()+
                        "&specname="+myCarEntity.getSpecname()+"&fromtype=6");
                // Opens the handled link, then finishes this screen.
                SchemeUtil.turnToDetail(GarageCarCertifySuccFragment.this.getActivity(),url);
                mActivity.finish();
                break;
        }
    }
}
