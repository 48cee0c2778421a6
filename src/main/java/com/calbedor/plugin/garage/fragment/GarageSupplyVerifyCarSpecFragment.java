/*
 * Shows a screen where the user picks a car spec for a verification entry, then submits it.
 * newInstance puts a VerifyCarEntity into the arguments, onCreate reads it back, and onCreateView
 * hands the inflate step to AHUIInjector through the closure class. Tapping the spec row opens
 * CarBrandWrapperActivity; onActivityResult writes the chosen spec into the same entity. Submit
 * sends that entity through SupplyVerifyCarSpecServant and finishes the activity when the return
 * code is zero.
 */
package com.calbedor.plugin.garage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.request.SupplyVerifyCarSpecServant;
import com.calbedor.plugin.garage.ui.CarBrandWrapperActivity;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 要求补全车型。此处需要找用户要车型信息。
 */
public class GarageSupplyVerifyCarSpecFragment extends BaseFragment implements View.OnClickListener{
	public static final int TO_SUPPLY_VERIFY_SPEC = 1104;
	/**
	 * Argument key under which newInstance stores the entity and onCreate reads it back.
	 */
	public static final String PARAM_VERIFY_CAR_INFO = "verifyCarInfo";

    //切面连接点
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onCreateViewJoinPoint;

    //导航
    private RelativeLayout mTopbarLayout;
    private TextView mBackTextView;
    private TextView mTitleTextView;
    //描述信息
    private TextView line1;
    private TextView tips;
    private TextView line2;
    //车型选择
    private LinearLayout item1;
    private TextView item1Label;
    private TextView item1Text;
    private TextView item1arrow1;
    private TextView line3;
    //提交
    private Button submit;

    //主题颜色
    private int mbgColor01, mbgColor31,
    mbgColor33, mtxColor09, mtxColor03, mtxColor02,
    mtxColor05, mtxColor06;

    private Activity mActivity;

    /**
     * Shared by the spec row click, onActivityResult and send; if the arguments hold no entity it
     * stays null, so the row tap does nothing and send shows the pick prompt.
     */
    private VerifyCarEntity mVerifyCarEntity = null;

    /**
     * Kept across view recreation, so onCreateView reuses one inflated tree instead of inflating
     * again.
     */
    private View mRootView;

    /**
     * Created in the request's onStart callback and dismissed in both the success and the failure
     * callback.
     */
    private AHCustomProgressDialog mCustomLoadingDialog = null;

    static {
        // Builds the join point descriptors once per class load; every onCreate and onCreateView
        // call reuses them.
        initJoinPoints();
    }

    /**
     * The signature strings passed to makeMethodSig name the real methods' declaring class,
     * parameter types and parameter names, so they must change whenever those signatures change.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GarageSupplyVerifyCarSpecFragment.java", GarageSupplyVerifyCarSpecFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.calbedor.plugin.garage.fragment.GarageSupplyVerifyCarSpecFragment", "android.os.Bundle",
                "savedInstanceState", "", "void"), 89);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.garage.fragment.GarageSupplyVerifyCarSpecFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 96);
    }

    /**
     * Wraps the entity in a one-entry argument Bundle so it is restored with the fragment's
     * arguments; putSerializable requires the entity to be Serializable.
     */
    public static final GarageSupplyVerifyCarSpecFragment newInstance(VerifyCarEntity verifyCarEntity) {
    	GarageSupplyVerifyCarSpecFragment f = new GarageSupplyVerifyCarSpecFragment();
        Bundle bdl = new Bundle(1);
        bdl.putSerializable(PARAM_VERIFY_CAR_INFO, verifyCarEntity);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
    	// Stored as the Context for color lookups, toasts, intents and finish calls.
    	mActivity = activity;
    	super.onAttach(activity);
    }

    /**
     * Records the fragment visit path before creating.
     * @param savedInstanceState saved Instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or otherwise given arguments; a missing key leaves the entity null.
        mVerifyCarEntity = (VerifyCarEntity) getArguments().getSerializable(PARAM_VERIFY_CAR_INFO);
    }

    static final View onCreateView_aroundBody0(GarageSupplyVerifyCarSpecFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // Clears the inherited openThread flag on every view creation.
        fragment.openThread = false;
        // Inflates with a null parent so the view is not attached yet; later calls skip inflation
        // and reuse the cached view.
        if(fragment.mRootView == null){
            fragment.mRootView = inflater.inflate(R.layout.garage_supply_verify_car_spec, null);
        }
        // A reused view can still be attached to the previous container, and Android throws
        // IllegalStateException when adding a view that already has a parent, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) fragment.mRootView.getParent();
        if (parent != null) {
            parent.removeView(fragment.mRootView);
        }
        return fragment.mRootView;
    }

    /**
     * 视图创建交给 AHUIInjector 包装执行。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point carries the three real arguments; the args array below additionally
        // carries the fragment and the join point in the order the closure's run method unpacks.
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // The injector receives the closure and decides when to call its run method, which returns
        // the view built by onCreateView_aroundBody0.
        return injector.aroundAllFragmentCreateView(new GarageSupplyVerifyCarSpecFragment$AjcClosure1(args)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Loads the eight theme colors by resource name through ResUtil using mActivity;
     * changeBgColorAndDrawable reads these fields, which hold 0 until this runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //background
        mbgColor01 = ResUtil.getColor(mActivity, "ahlib_bgcolor01");
        mbgColor31 = ResUtil.getColor(mActivity, "ahlib_bgcolor31");
        mbgColor33 = ResUtil.getColor(mActivity, "ahlib_bgcolor33");
        //text
        mtxColor09 = ResUtil.getColor(mActivity, "ahlib_textcolor09");
        mtxColor05 = ResUtil.getColor(mActivity, "ahlib_textcolor05");
        mtxColor06 = ResUtil.getColor(mActivity, "ahlib_textcolor06");
        mtxColor02 = ResUtil.getColor(mActivity, "ahlib_textcolor02");
        mtxColor03 = ResUtil.getColor(mActivity, "ahlib_textcolor03");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the views by id from mRootView, so onCreateView must already have run; the back text,
     * spec row and submit button all send clicks to onClick.
     */
    @Override
    public void fillStaticUIData() {
        //topbar
        mTopbarLayout = (RelativeLayout) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_topbar_layout);
        mBackTextView = (TextView) mRootView.findViewById(R.id.common_top_nav_back);
        mBackTextView.setOnClickListener(this);
        mTitleTextView = (TextView) mRootView.findViewById(R.id.common_top_nav_center_title);
        mTitleTextView.setText("完善车型信息");
        //tips
        line1 = (TextView) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_line1);
        tips = (TextView) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_tips);
        line2 = (TextView) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_line2);
        //车型选择
        item1 = (LinearLayout) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_item1);
        item1Label= (TextView) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_item1_label);
        item1Text = (TextView) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_item1_text);
        mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_item1).setOnClickListener(this);
        item1arrow1 = (TextView) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_item1_arrow);
        line3 = (TextView) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_line3);
        //提交
        submit = (Button) mRootView.findViewById(R.id.owner_garage_supply_verify_car_spec_submit);
        submit.setOnClickListener(this);

        if(mVerifyCarEntity != null){
        	// A null brand or series name is concatenated as the text null; for brand X and series
        	// Y the tips read the prefix, then X, a space and Y.
        	tips.setText("品牌车系：" + mVerifyCarEntity.getBrandname() + " " + mVerifyCarEntity.getSeriesname());
        }
        // Runs only after all views are bound, because changeBgColorAndDrawable dereferences each
        // of them.
        changeBgColorAndDrawable();
        super.fillStaticUIData();
    }

    /**
     * Applies the color fields as they currently stand and needs getActivity() to be non-null to
     * load the arrow drawable.
     */
    private void changeBgColorAndDrawable()
    {
    	mTopbarLayout.setBackgroundColor(mbgColor01);
    	mBackTextView.setTextColor(mtxColor02);
        mTitleTextView.setTextColor(mtxColor03);
        mRootView.setBackgroundColor(mbgColor31);
        line1.setBackgroundColor(mbgColor33);
        line2.setBackgroundColor(mbgColor33);
        line3.setBackgroundColor(mbgColor33);
        // text
        item1.setBackgroundColor(mbgColor01);
        item1Label.setTextColor(mtxColor06);
        tips.setTextColor(mtxColor03);
        item1Text.setTextColor(mtxColor03);
        item1Text.setHintTextColor(mtxColor05);
        submit.setTextColor(mtxColor09);
        // Places the arrow as the right-side compound drawable at its intrinsic size.
        item1arrow1.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.arrow_right), null);
    }

    /**
     * Reapplies colors to views that fillStaticUIData must already have bound.
     */
    public void onSkinChangedFragment() {
    	changeBgColorAndDrawable();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_top_nav_back:
			mActivity.finish();
			break;
		//选择车型
		case R.id.owner_garage_supply_verify_car_spec_item1:
			// Without an entity the tap does nothing; otherwise brand and series ids are sent as
			// strings (brand id 33 becomes "33") with an empty allData bundle, and the request
			// code is matched in onActivityResult.
			if(mVerifyCarEntity != null){
				StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-完善信息");
			 	Intent intent = new Intent();
	          	intent.setClass(mActivity, CarBrandWrapperActivity.class);
	          	intent.putExtra("allData", new Bundle());
	          	intent.putExtra("brandId", "" + mVerifyCarEntity.getBrandid());
	          	intent.putExtra("seriesId", "" + mVerifyCarEntity.getSeriesid());
	          	startActivityForResult(intent, 32784);
           	}
			break;
		case R.id.owner_garage_supply_verify_car_spec_submit:
			send();
			break;
		default:
			break;
		}
	}

    /**
      * 提交失败
      * @param error error
      */
    private void onFailed(AHError error) {
        // Error code 103 shows the relogin prompt; any other error goes to the shared failure tip
        // helper.
        if (error.errorcode == 103) {
            UserHelper.showRelogin();
        } else {
            ServantUtils.commmonFailedTips(error);
        }
    }

	public void send() {
		// A missing entity or a spec id of 0 shows the pick-a-spec toast and sends nothing; a spec
		// id becomes nonzero once onActivityResult stores the picker's choice.
		if(mVerifyCarEntity == null || mVerifyCarEntity.getSpecid() == 0 ) {
            AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, "请选择车型").show();
        } else {
			StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-完善信息-提交");
        	// The progress dialog is created in onStart and is dismissed by whichever result
        	// callback fires.
        	new SupplyVerifyCarSpecServant().sendData(mVerifyCarEntity, new ResponseListener<BaseResult>() {
                @Override
                public void onReceiveData(BaseResult data, EDataFrom dataFrom, Object tag) {
                    // The result is handled before dismissing, and onSuccessFul may finish the
                    // activity in between.
                    onSuccessFul(data);
                    mCustomLoadingDialog.dismiss();
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    // The dialog is dismissed before the error is routed to onFailed.
                    super.onFailure(error, tag);
                    mCustomLoadingDialog.dismiss();
                    onFailed(error);
                }

                @Override
                public void onStart(Object tag) {
                    super.onStart(tag);
                    mCustomLoadingDialog = AHToastUtil.makeTextForProgress(mActivity, "正在提交");
                }
        	});
		}
	}

	public void onSuccessFul(BaseResult data) {
        // Return code 0 counts as success: it logs, toasts, flags the verify list to refresh on
        // resume and finishes the activity; any other code shows the server's message in a short
        // toast.
        if(data.returncode == 0) {
			StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-完善信息成功");
        	AHToastUtil.makeText(mActivity, Toast.LENGTH_LONG, "完善成功").show();
			// The static flag lets GarageVerifyCarListFragment reload its list when it resumes
			// after this screen closes.
			GarageVerifyCarListFragment.setRefreshListWhenResume(true);
			mActivity.finish();

      	} else {
        	AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, data.message).show();
      	}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker's request code is handled; the result is read from the allData bundle,
		// where a missing int key reads as 0 and a missing string as null.
		switch(requestCode) {
      	case 32784:
      		if(data != null){
      			Bundle bundle = data.getBundleExtra("allData");
      			if(bundle != null){
      				int brandId = bundle.getInt("brandId");
      				int seriesId = bundle.getInt("seriesId");
      				int specId = bundle.getInt("specId");
      				String brandName = bundle.getString("brandName");
      				String seriesName = bundle.getString("seriesName");
      				String specName = bundle.getString("specName");

      				// Only spec id and spec name go into the entity and the row text; brand and
      				// series stay as they came from the arguments.
      				mVerifyCarEntity.setSpecid(specId);
      				mVerifyCarEntity.setSpecname(specName);
      				item1Text.setText(specName);
      			}
      		}
      		break;
      	default:
      		break;
		}
      // Every result is passed on to the base class after local handling.
      super.onActivityResult(requestCode, resultCode, data);
	}
}
