/*
 * Collects the data for verifying a car owner: the chosen car model, photos of the vehicle license
 * and the driver license, and, for a fresh verification, registration fields read from the
 * vehicle-license photo. It then submits that data as an add request or an update request.
 * newInstance packs the arguments. onCreate keeps the passed entity as mOldVerifyCarEntity and
 * edits a clone, mVerifyCarEntity. fillStaticUIData binds the views, and initUIData shows or hides
 * cards, arrows and the submit button according to mPageUsed, mSourceid and the old entity's
 * status and authlevel. Camera, gallery, crop and model-picker screens all come back through
 * onActivityResult, which writes paths or ids into mVerifyCarEntity. A submit click passes
 * checkFormData first, then addCertifyCarInfo or updateCertifyCar, whose callbacks drive isPosting
 * through the waiting dialog and broadcast the outcome.
 */
package com.calbedor.plugin.garage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Setting;
import com.calbedor.camera.activity.CameraActivity;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.business.camera.CameraHelper;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.AddOrUpdateVerifyCarResult;
import com.calbedor.plugin.garage.bean.OCRBean;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.common.constant.GarageUmsParam;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.common.view.AlphaImageView;
import com.calbedor.plugin.garage.common.view.ProvinceShortNamePopupWindow;
import com.calbedor.plugin.garage.request.AddVerifyCarServant;
import com.calbedor.plugin.garage.request.OCRServant;
import com.calbedor.plugin.garage.request.UpdateVerifyCarServant;
import com.calbedor.plugin.garage.ui.CarBrandWrapperActivity;
import com.calbedor.plugin.garage.ui.CropPhotoActivity;
import com.calbedor.plugin.garage.ui.GarageTransitActivity;
import com.calbedor.plugin.garage.utils.DateCompareUtils;
import com.calbedor.plugin.garage.utils.GarageUIUtils;
import com.calbedor.plugin.garage.utils.SpannableHelper;
import com.calbedor.plugin.garage.view.DayPickerWheelWin;
import com.calbedor.plugin.garage.view.ModifySpecBottomSheetDialog;
import com.calbedor.plugin.garage.view.PictureSelectBottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class GarageCarCertifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Values stored in mCurrentSelectedImg. Every image result and the preview read that field to
     * decide whether a path belongs to the license URL field or the driving-license URL field.
     */
    public static final int VEHICLE_LICENSE_IMG = 0;
    public static final int DRIVER_LICENSE_IMG = 1;

    /**
     * Request code that onActivityResult matches for a gallery result carrying a
     * "topic_selected_image_list" extra; only the first image of that list is used.
     */
    private static final int PIC_TYPE_GALLERY = 0x7d1;//"从相册选择"

    /**
     * 待我的车页面上的认证按钮跳转到认证页面标识位
     */
    public static final int TO_VERIFY = 0x10;
    /**
     * 重新认证（认证中、认证失败都跳这个页面）
     */
    public static final int TO_REVERIFY = 0x20;
    public static final int TO_OLDCAR = 0x13;
    /**
     * 待我的车-认证信息点击（既要展示认证信息也要支持修改车型）
     */
    public static final int TO_VERIFY_INFO = 0x40;
    /**
     * Page-use value for changing the model of an existing verification. Submitting sends update
     * tag 2, and initUIData hides the vehicle-license title and both license cards when a license
     * URL exists.
     */
    public static final int TO_MODIFY_VERIFY = 0x30;

    /**
     * Compared only against mSourceid, never against mPageUsed; a source equal to it locks model
     * selection in onClick and keeps arrow1 hidden in initUIData.
     */
    public static final int TO_REVERIFY_NEW = 0x11;
    /**
     * Checked against both mPageUsed, where it behaves like TO_MODIFY_VERIFY and sends update tag
     * 2, and mSourceid, where it locks model selection.
     */
    public static final int TO_MODIFY_VERIFY_NEW = 0x12;


    /**
     * sourceid:判断来源页面
     */
    public static final String SOURCE_ID = "sourceid";

    /**
     * Argument key for the serializable VerifyCarEntity. When the value is absent, onCreate starts
     * blank entities and enables OCR.
     */
    public static final String PARAM_VERIFY_CAR_INFO = "verifyCarInfo";

    public static final String PAGE_USED = "pageUsed";
    public static final String ACTIONTYPE = "actiontype";
    public static final String FROMTYPE = "fromtype";

    /**
     * Request code for the login screen that opens when submit is tapped while no user is logged
     * in.
     */
    private static final int LOGIN_REQUEST = 0x7e3;

    // AspectJ join point descriptor for onCreateView
    private static final JoinPoint.StaticPart ajc$tjp_1;


    /**
     * Mirrors the visibility of arrow2 through showRightArrow. In TO_VERIFY_INFO mode, onClick
     * reads it to decide whether license taps open the picture sheet and whether the model row
     * opens the picker or the modify sheet.
     */
    private boolean isShowRightArrow = true;
    //认证页面用途类型
    private int mPageUsed = 0;
    //来源id，对应的认证来源sourceid 17:NEW审核不通过待认证（待我的车页面，认证失败点击上传）18:NEW审核不通过认证信息编辑（待我的车页面，认证失败点击再次编辑） 19:NEW认证中（待我的车页面，点击认证中入口）
    private int mSourceid = 0;
    //请求的类型 add、update
    private String actionType;
    /**
     * Working entity that every picker and photo result writes into and that both submit paths
     * send. It starts as mOldVerifyCarEntity.clone(), so edits land on a separate object from the
     * one updateCertifyCar sends as the previous state.
     */
    private VerifyCarEntity mVerifyCarEntity = null;
    //缓存老车主被修改前车主信息,1:添加车主认证 2：老车主修改和切换车型
    private VerifyCarEntity mOldVerifyCarEntity = null;
    /**
     * Inflated on the first onCreateView only and reused afterwards, so views bound in
     * fillStaticUIData keep their references across view recreation.
     */
    private View mRootView;
    private LinearLayout rootLayout;
    private LinearLayout tipsLayout;
    private LinearLayout itemBgLayout;
    private RelativeLayout mTopbarLayout;

    private TextView mBackTextView;
    private TextView mTitleTextView;
    private ImageView mRightImageView;

    private TextView line1, line2, line3, tips, tipsContent;
    private TextView label01, label02;
    private TextView text01spec, text02newold;
    private AHPictureView mLicenseImg;
    private AHPictureView mDrivingLicenseImg;
    private TextView arrow1, arrow2;
    private Button submit;

    private TextView tips2Content;

    private ModifySpecBottomSheetDialog mModifySpecBottomSheetDialog = null;
    private PictureSelectBottomSheetDialog mPictureSelectBottomSheetDialog = null;

    //图片类型（行驶证or 驾驶证）
    private int mCurrentSelectedImg = 0;

    private Drawable arrowRight;
    private int mbgColor01, mbgColor29, mbgColor31, mbgColor33;

    private int mtxColor06, mtxColor02, mtxColor03, mtxColor09, mtxColor05;


    /**
     * Submit progress dialog, created lazily in showWaitingDialog. cancelProgressDialog sets it
     * back to null after dismissing it, so the next submit builds a new one with its own dismiss
     * listener.
     */
    private AHCustomProgressDialog customDialog = null;

    /**
     * True from showWaitingDialog until cancelProgressDialog or the dialog's dismissal. The submit
     * click refuses to post again while it is set, and the dismiss listener uses it to tell that a
     * request is still running.
     */
    private boolean isPosting;
    /**
     * Both servants are kept in fields so a repeated submit can cancel the previous request and a
     * dismissed waiting dialog can cancel whichever request is pending.
     */
    private AddVerifyCarServant mAddVerifyCarServant;
    private UpdateVerifyCarServant mUpdateVerifyCarServant;

    private AHPictureView certifyBanner;

    private ImageView mCertifyGuide;

    private ImageView mCertifyGuide2;
    /**
     * Tip texts handed to the camera screen through takePhoto, one for each kind of license photo.
     */
    private final String VEHICLE_LICENSE_PHOTO_TIP = "将行驶证置于并充满此区域，保证文字清晰无反光";
    private final String DRIVER_LICENSE_PHOTO_TIP = "将驾驶证置于并充满此区域，保证文字清晰无反光";

    private View llLicenseCard;
    private View llDriverCard;
    private View llReLicenseCard;
    private View llReDriverCard;
    private CheckBox agreeCB;
    LinearLayout ll_preview_pic;
    AHPictureView preview;
    /**
     * Page opened by the right-hand image in the top bar.
     */
    private String exampleUrl = "https://i.m.carsite.example/CarOwnerCamp/ShowRule";


    /**
     * Set only in onCreate when no entity was passed. It gates doOCR in showImg and the OCR field
     * checks in checkFormData, so pages that edit an existing verification never send photos for
     * recognition.
     */
    private boolean allowOCR = false;
    private LinearLayout ocrLayout;
    private OCRServant ocrServant;//光学识别
    /**
     * Recognition result of the last successful OCR call, and null until one arrives.
     * checkFormData copies the edited fields back into it, and addCertifyCarInfo posts it with the
     * entity.
     */
    private OCRBean.RecogResultBean ocrBean = null;
    /**
     * Sample-picture dialog built once in initDatePickerAndDialog and shown from the engine-number
     * and VIN help icons.
     */
    private Dialog dialog;

    TextView licenseLetter;
    /**
     * Looked up only on the first showOCR call, so these stay null until a recognition succeeds;
     * for this reason checkFormData tests vinNumEt for null before reading the fields.
     */
    EditText vinNumEt, engineNumEt, licensenumEt;
    private DayPickerWheelWin dayPickerPopWin;
    private ProvinceShortNamePopupWindow provinceShortNamePopupWindow;
    TextView dateTv;
    /**
     * Set in onAttach and used instead of getActivity in most places. onClick and the add callback
     * cast it to GarageTransitActivity, so the host activity must be of that type.
     */
    private Activity mActivity;
    /**
     * Set from the data of a gallery result with request code 16384; the camera branch for code
     * 8192 resolves it to a file path.
     */
    private Uri mImageUri;

    static {
        // Runs once when the class loads, so every onCreateView call reuses the same static
        // descriptor of the method.
        Factory factory = new Factory("GarageCarCertifyFragment.java", GarageCarCertifyFragment.class);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.calbedor.plugin.garage.fragment.GarageCarCertifyFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 307);
    }

    //生成一个Fragment
    public static final GarageCarCertifyFragment newInstance(int pageUsed, int sourceid, String actiontype, VerifyCarEntity entity) {
        // The Bundle capacity of 3 is only a sizing hint; four entries are put, and the Bundle
        // grows. A null entity is allowed and becomes a fresh verification in onCreate.
        GarageCarCertifyFragment f = new GarageCarCertifyFragment();
        Bundle bdl = new Bundle(3);
        bdl.putInt(PAGE_USED, pageUsed);
        bdl.putInt(SOURCE_ID, sourceid);
        bdl.putString(ACTIONTYPE, actiontype);
        bdl.putSerializable(PARAM_VERIFY_CAR_INFO, entity);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach, so anything the base class triggers during attach already
        // finds mActivity set.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments Bundle exists, so this fragment has to be created through
        // newInstance; a missing key reads as 0, which matches none of the page-use constants.
        mPageUsed = getArguments().getInt(PAGE_USED);
        mSourceid = getArguments().getInt(SOURCE_ID);
        mOldVerifyCarEntity = (VerifyCarEntity) getArguments().getSerializable(PARAM_VERIFY_CAR_INFO);
        // With a passed entity, edits go to a clone and allowOCR stays false. Without one, both
        // entities start empty and OCR is allowed, which is the fresh-verification case.
        if (mOldVerifyCarEntity != null) {
            mVerifyCarEntity = mOldVerifyCarEntity.clone();
        } else {
            mVerifyCarEntity = new VerifyCarEntity();
            mOldVerifyCarEntity = new VerifyCarEntity();
            allowOCR = true;
        }
        // Runs after mSourceid is read, because the statistics parameters record sourceid.
        createPVParam();
    }

    /**
     * Set to true only by a successful add or update. While it is false, both back paths broadcast
     * a failed submit state.
     */
    private boolean verifySubmitOk = false;

    /**
     * Only broadcasts a failed state when nothing was submitted successfully; it neither finishes
     * the activity nor sets a result.
     */
    public void onBackPressed() {
        if (!verifySubmitOk) {
            sendCertifySubmitState(false);
        }
    }

    /**
     * Body of onCreateView as run by the aspect closure. It inflates the layout only on the first
     * call; later calls return the same root after removing it from its previous parent, because a
     * view that still has a parent cannot be added to a new container.
     */
    static final View onCreateView_aroundBody0(GarageCarCertifyFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.openThread = false;
        if (fragment.mRootView == null) {
            fragment.mRootView = inflater.inflate(R.layout.garage_car_certify, null);
        }
        ViewGroup p = (ViewGroup) fragment.mRootView.getParent();
        if (p != null)
            p.removeView(fragment.mRootView);
        return fragment.mRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state array holds the fragment, the three arguments and the join point in the same
        // order as the parameters of onCreateView_aroundBody0, which the closure calls to produce
        // the view.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        // the real view creation runs in onCreateView_aroundBody0 through the closure
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(
                new GarageCarCertifyFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The drawable and colors are loaded before the super call. fillStaticUIData and
        // changeBgColorAndDrawable read mtxColor09 and arrowRight, so these must be set before
        // those run.
        arrowRight = mActivity.getResources().getDrawable(R.drawable.icon_right_gray);
        // Background and text colors are looked up by resource name through ResUtil and stored as
        // color ints; only mtxColor09 is applied in the shown code, to the submit text.
        mbgColor01 = ResUtil.getColor(mActivity, "ahlib_bgcolor01");
        mbgColor29 = ResUtil.getColor(mActivity, "ahlib_bgcolor29");
        mbgColor31 = ResUtil.getColor(mActivity, "ahlib_bgcolor31");
        mbgColor33 = ResUtil.getColor(mActivity, "ahlib_bgcolor33");

        mtxColor06 = ResUtil.getColor(mActivity, "ahlib_textcolor06");
        mtxColor02 = ResUtil.getColor(mActivity, "ahlib_textcolor02");
        mtxColor03 = ResUtil.getColor(mActivity, "ahlib_textcolor03");
        mtxColor09 = ResUtil.getColor(mActivity, "ahlib_textcolor09");

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds each view from mRootView, configures the banner, links and agreement box, and ends
     * with initUIData, which can therefore rely on every view field being set.
     * changeBgColorAndDrawable runs before initUIData, so the arrows already carry their drawable
     * when initUIData hides or shows them.
     */
    @Override
    public void fillStaticUIData() {
        rootLayout = (LinearLayout) mRootView.findViewById(R.id.garage_car_certify_root);
        tipsLayout = (LinearLayout) mRootView.findViewById(R.id.garage_car_certify_tips_layout);
        itemBgLayout = (LinearLayout) mRootView.findViewById(R.id.garage_car_certify_item_bg_layuot);
        mTopbarLayout = (RelativeLayout) mRootView.findViewById(R.id.garage_car_certify_topbar_layout);

        mBackTextView = (TextView) mRootView.findViewById(R.id.common_top_nav_back);
        mBackTextView.setOnClickListener(this);

        mTitleTextView = (TextView) mRootView.findViewById(R.id.common_top_nav_center_title);
        // The right-hand text slot is hidden, and the right-hand image, configured below, takes
        // its place in the top bar.
        mRootView.findViewById(R.id.common_top_nav_right_txt).setVisibility(View.GONE);
        mRightImageView = (ImageView) mRootView.findViewById(R.id.common_top_nav_right_img);

        line1 = (TextView) mRootView.findViewById(R.id.garage_car_certify_line1);
        line2 = (TextView) mRootView.findViewById(R.id.garage_car_certify_line2);
        line3 = (TextView) mRootView.findViewById(R.id.garage_car_certify_line3);

        tips = (TextView) mRootView.findViewById(R.id.garage_car_certify_tips);
        tipsContent = (TextView) mRootView.findViewById(R.id.garage_car_certify_tips_content);

        label01 = (TextView) mRootView.findViewById(R.id.garage_car_certify_item_01_label);
        text01spec = (TextView) mRootView.findViewById(R.id.garage_car_certify_item_01_spec);
        label02 = (TextView) mRootView.findViewById(R.id.garage_car_certify_item_02_label);
        text02newold = (TextView) mRootView.findViewById(R.id.garage_car_certify_item_02_newold);

        mLicenseImg = mRootView.findViewById(R.id.garage_car_license_pic);
        mDrivingLicenseImg = mRootView.findViewById(R.id.garage_car_driving_pic);

        // Must run after mLicenseImg and mDrivingLicenseImg are found, since it resizes them
        // together with their containers and attaches the click handlers for both license areas.
        initPicParams();

        mRootView.findViewById(R.id.garage_car_certify_item_01_layout).setOnClickListener(this);

        AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.FIT_CENTER);
        displayOptions.setPlaceholderImage(R.drawable.default_big);
        certifyBanner = mRootView.findViewById(R.id.garage_car_certify_banner);
        certifyBanner.setDisplayOptions(displayOptions);

        certifyBanner.setPictureUrl("https://img.carsite.example/g29/M0B/44/AA/ChsEfl3OR0yABZoBAADeAX9DxKE110.png");
        // Fixes the banner's width-to-height ratio, so its height follows the width the layout
        // gives it.
        certifyBanner.setAspectRatio(4.6969695F);

        arrow1 = (TextView) mRootView.findViewById(R.id.garage_car_certify_item_01_arrow);
        arrow2 = (TextView) mRootView.findViewById(R.id.garage_car_certify_item_02_arrow);

        submit = (Button) mRootView.findViewById(R.id.garage_car_certify_item_04_submit);
        submit.setTextColor(mtxColor09);
        submit.setOnClickListener(this);

        ViewGroup.LayoutParams params = mRightImageView.getLayoutParams();
        // Makes the report icon a 24dp square; for example, at a density of 3 that is 72 by 72
        // pixels.
        params.height = params.width = ScreenUtils.dpToPxInt(getActivity(), 24);
        mRightImageView.setLayoutParams(params);
        mRightImageView.setImageResource(R.drawable.btn_report_black);
        mRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity();
                if (context != null) {
                    CommBrowserActivity.invoke(context, exampleUrl);
                }
            }
        });

        llLicenseCard = mRootView.findViewById(R.id.ll_license_card);
        llDriverCard = mRootView.findViewById(R.id.ll_driver_card);
        llReLicenseCard = mRootView.findViewById(R.id.ll_re_license_card);
        llReDriverCard = mRootView.findViewById(R.id.ll_re_driver_card);
        mRootView.findViewById(R.id.tv_announce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity();
                if (context != null) {
                    CommBrowserActivity.invoke(context, "https://rzc.m.carsite.example/garage/AnnounceNone");
                }
            }
        });


        TextView tvCall = mRootView.findViewById(R.id.tv_garage_call);
        // The LinkMovementMethod is needed for the clickable spans below to receive taps. Each
        // span is located by matching its substring inside the text, so the dialled number and the
        // help label must appear in the text exactly as written.
        tvCall.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "4. 如有其他问题可致电4000000000或参考认证帮助。";
        tvCall.setText(new SpannableHelper(text).partTextViewClick("4000000000", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent call = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                call.setData(data);
                startActivity(call);
            }
        }, -12814081).partTextViewClick("认证帮助", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommBrowserActivity.invoke(getActivity(), "https://rzc.m.carsite.example/garage/helpNone");
            }
        }, -12814081));

        agreeCB = mRootView.findViewById(R.id.cb_agreement_announce);
        // The submit button's enabled state follows the agreement box, but only when the box is
        // clicked; until the first click, the state comes from the layout.
        agreeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit.setEnabled(agreeCB.isChecked());
            }
        });
        ll_preview_pic = mRootView.findViewById(R.id.ll_preview_pic);
        preview = mRootView.findViewById(R.id.iv_preview_pic_view);
        TextView tipsTv = mRootView.findViewById(R.id.tv_garage_tips);
        tipsTv.getPaint().setFakeBoldText(true);
        ocrLayout = mRootView.findViewById(R.id.ocr_layout);
        // Created here, but its province callback is attached only when showOCR first binds the
        // OCR fields.
        provinceShortNamePopupWindow = new ProvinceShortNamePopupWindow(getActivity());
        // The order matters: the date picker and sample dialog exist before any OCR result can
        // open them, the arrow drawable is set before initUIData decides visibility, and
        // initUIData runs last.
        initDatePickerAndDialog();
        registDrawerListener();
        changeBgColorAndDrawable();
        initUIData();
        GarageUIUtils.changeBackIcon(getActivity(), mBackTextView);
    }

    /**
     * Gives both license areas and their images the width of the screen less 40dp, with a height
     * in the ratio 361 to 538. For example, a 1080px screen at density 3 gives 1080 - 120 = 960px
     * wide and 960 / 538 * 361 = 644.2, which is stored as 644px high.
     */
    private void initPicParams() {
        View drivingContainer = mRootView.findViewById(R.id.fl_driving_card);
        View licenseCardContainer = mRootView.findViewById(R.id.fl_license_card);
        int width = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPxInt(getActivity(), 40);
        int height = (int) ((float) width / 538f * 361f);

        drivingContainer.getLayoutParams().width = width;
        licenseCardContainer.getLayoutParams().width = width;
        mLicenseImg.getLayoutParams().width = width;
        mDrivingLicenseImg.getLayoutParams().width = width;

        drivingContainer.getLayoutParams().height = height;
        licenseCardContainer.getLayoutParams().height = height;
        mLicenseImg.getLayoutParams().height = height;
        mDrivingLicenseImg.getLayoutParams().height = height;

        // Setting the mutated params again makes each view request a new layout with the sizes
        // written above.
        drivingContainer.setLayoutParams(drivingContainer.getLayoutParams());
        licenseCardContainer.setLayoutParams(licenseCardContainer.getLayoutParams());
        mLicenseImg.setLayoutParams(mLicenseImg.getLayoutParams());
        mDrivingLicenseImg.setLayoutParams(mDrivingLicenseImg.getLayoutParams());

        licenseCardContainer.setOnClickListener(this);
        drivingContainer.setOnClickListener(this);
    }

    /**
     * Sets the title and submit text from mPageUsed, then fills the page from the entity.
     * TO_VERIFY only marks the car as new. The listed non-first modes show the stored photos, the
     * model text and the car type, and adjust the arrows.
     */
    private void initUIData() {
        text02newold.setText("新车");
        if (mPageUsed == TO_VERIFY_INFO) {
            mTitleTextView.setText("认证车辆信息");
            submit.setVisibility(View.GONE);
        } else {//认证提交界面(包括车主认证落地页，重新认证，切换车型)
            mTitleTextView.setText("认证车主");
            submit.setText("提交");
            mRightImageView.setVisibility(View.VISIBLE);
        }
        if (mPageUsed == TO_VERIFY) {//首次认证
            // A first verification always starts with autoprop 1, which the text beside it shows
            // as a new car.
            mVerifyCarEntity.setAutoprop(1);//首次认证（自动）为新车
            text02newold.setText("新车");
            text01spec.setHint("请选择");
        } else if (mPageUsed == TO_REVERIFY || mPageUsed == TO_MODIFY_VERIFY || mPageUsed == TO_VERIFY_INFO || mPageUsed == TO_MODIFY_VERIFY_NEW) {//所有个非首次的情况
            //行驶证图片
            String licenseUrl = mVerifyCarEntity.getLicenseurl();
            //设置认证状态下背景状态分别显示
            if (!TextUtils.isEmpty(licenseUrl)) {
                // The license photo is loaded from its stored URL. Modify modes hide both license
                // cards and the title. TO_REVERIFY shows the re-upload card. TO_VERIFY_INFO shows
                // the upload card.
                showNetImg(licenseUrl, mLicenseImg);
                //修改车型
                if (mPageUsed == TO_MODIFY_VERIFY || mPageUsed == TO_MODIFY_VERIFY_NEW) {
                    llLicenseCard.setVisibility(View.GONE);
                    llReLicenseCard.setVisibility(View.GONE);
                    mRootView.findViewById(R.id.tv_garage_license_title).setVisibility(View.GONE);
                } else if (mPageUsed == TO_REVERIFY) {
                    llLicenseCard.setVisibility(View.GONE);
                    llReLicenseCard.setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.tv_garage_license_title).setVisibility(View.VISIBLE);
                } else {
                    llLicenseCard.setVisibility(View.VISIBLE);
                    llReLicenseCard.setVisibility(View.GONE);
                    mRootView.findViewById(R.id.tv_garage_license_title).setVisibility(View.VISIBLE);
                }
            }

            // A stored driver-license photo always hides the upload card. The re-upload card and
            // title appear only when the old entity's authlevel is below 3 and its status is not
            // 1; otherwise the title is hidden.
            String drivingLicenseUrl = mVerifyCarEntity.getDrivinglicenseurl();
            if (!TextUtils.isEmpty(drivingLicenseUrl)) {
                llDriverCard.setVisibility(View.GONE);
                if (mOldVerifyCarEntity.getAuthlevel() < 3 && mOldVerifyCarEntity.getStatus() != 1) {
                    llReDriverCard.setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.tv_garage_driver_title).setVisibility(View.VISIBLE);
                } else {
                    mRootView.findViewById(R.id.tv_garage_driver_title).setVisibility(View.GONE);
                }
                showNetImg(drivingLicenseUrl, mDrivingLicenseImg);
            }

            // Status 1 on the old entity removes the agreement row and the submit button. onClick
            // also refuses license changes for that status.
            if (mOldVerifyCarEntity.getStatus() == 1) {
                mRootView.findViewById(R.id.ll_garage_agree).setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }

            // Once the old entity has a series name, arrow1 is hidden, so the model row no longer
            // looks selectable.
            if (!TextUtils.isEmpty(mOldVerifyCarEntity.getSeriesname())) {//隐藏选择车型箭头（老车主或编辑车型认证情况）
                arrow1.setVisibility(View.GONE);
            }

            //显示车型名称
            String showText = mVerifyCarEntity.getBrandname() + " " + mVerifyCarEntity.getSeriesname() + " " + mVerifyCarEntity.getSpecname();
            text01spec.setText(showText);
            int carType = mVerifyCarEntity.getAutoprop();
            // autoprop 1 shows as a new car and 2 as a used car; any other value clears the text.
            if (carType == 1) {
                text02newold.setText("新车");
            } else if (carType == 2) {
                text02newold.setText("二手车");
            } else {
                text02newold.setText("");
            }
            if (mPageUsed == TO_VERIFY_INFO) {
                // In info mode, status 2 gives a read-only view: submit stays hidden, and
                // showRightArrow(false) hides arrow2 and sets isShowRightArrow false, so a
                // model-row tap opens the modify sheet instead of the picker.
                if (2 == mVerifyCarEntity.getStatus()) {
                    mTitleTextView.setText("认证车辆信息");
                    submit.setText("提交修改");
                    submit.setVisibility(View.GONE);
                    showRightArrow(false);
                } else {
                    mTitleTextView.setText("认证车主");
                }

                //认证中不显示箭头
                if (5 == mVerifyCarEntity.getStatus()) {
                    arrow1.setVisibility(View.GONE);
                    arrow2.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                }
                //其他情况默认展示各个选项的箭头
                if (mPageUsed == TO_REVERIFY || mPageUsed == TO_MODIFY_VERIFY || mSourceid == TO_REVERIFY_NEW || mSourceid == TO_MODIFY_VERIFY_NEW) {
                    // This block is reached only with mPageUsed == TO_VERIFY_INFO, so only the
                    // mSourceid comparisons can be true here. It runs after the status 5 check,
                    // which keeps arrow1 hidden.
                    arrow1.setVisibility(View.GONE);
                } else if (5 != mVerifyCarEntity.getStatus()) {
                    arrow1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Keeps isShowRightArrow and the visibility of arrow2 in step; onClick relies on the flag
     * matching what the user sees.
     */
    private void showRightArrow(boolean isShowRightArrow) {
        this.isShowRightArrow = isShowRightArrow;
        if (isShowRightArrow) {
            arrow2.setVisibility(View.VISIBLE);
        } else {
            arrow2.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the right-arrow drawable at the end of both arrow texts.
     */
    private void changeBgColorAndDrawable() {
        //选择车型右箭头
        arrow1.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
        arrow2.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
    }

    /**
     * Reapplies the arrow drawable loaded in onActivityCreated to both arrow texts.
     */
    public void onSkinChangedFragment() {
        changeBgColorAndDrawable();
    }

    /**
     * 打开修改车型底部框
     */
    private void openModifyDrawer() {
        // Built on first use and reused. Its option's click goes to this fragment's onClick, which
        // switches the page into model-editing mode.
        if (mModifySpecBottomSheetDialog == null) {
            mModifySpecBottomSheetDialog = new ModifySpecBottomSheetDialog(mActivity);
            mModifySpecBottomSheetDialog.vModifySpec.setText("修改认证车型");
            mModifySpecBottomSheetDialog.vModifySpec.setOnClickListener(this);
        }
        mModifySpecBottomSheetDialog.show();
    }

    /**
     * 打开拍照和相册选择弹窗
     */
    private void openPictureDrawer() {
        // Built on first use and reused. The show listener places the current license photo above
        // the sheet, and the dismiss listener hides that preview again.
        if (mPictureSelectBottomSheetDialog == null) {
            mPictureSelectBottomSheetDialog = new PictureSelectBottomSheetDialog(mActivity);
            mPictureSelectBottomSheetDialog.vCamera.setText("拍照");
            mPictureSelectBottomSheetDialog.vAlbum.setText("从相册选取");
            mPictureSelectBottomSheetDialog.vCamera.setOnClickListener(this);
            mPictureSelectBottomSheetDialog.vAlbum.setOnClickListener(this);
            mPictureSelectBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ll_preview_pic.setVisibility(View.GONE);
                }
            });
            mPictureSelectBottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (dialogheight == 0) {
                        // The sheet's height is measured on the first show only, where 0 means not
                        // yet measured, and reused afterwards as the bottom padding of the
                        // preview.
                        dialogheight = mPictureSelectBottomSheetDialog.getWindow().getDecorView().getHeight();
                    }
                    showPreviewPicDialog(dialogheight);
                }
            });
        }
        mPictureSelectBottomSheetDialog.show();
    }

    /**
     * Height in pixels of the picture-selection sheet's decor view, set on its first show.
     */
    int dialogheight;

    private void registDrawerListener() {

    }

    /**
     * 拍照
     *
     * @param tipText
     */
    private void takePhoto(final String tipText) {
        if (getActivity() == null) {
            return;
        }
        boolean allGranted = AHPermission.hasPermissions(this, Permission.Group.CAMERA, Permission.Group.STORAGE);
        if (allGranted) {
            try {
                // Any exception while opening the camera is only printed, so the user sees no
                // feedback.
                CameraHelper.openCamera(this, 1920, 800, false, false, tipText, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AHPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The grant can arrive after the fragment has left its activity, so
                            // the camera opens only while an activity is still attached.
                            if (getActivity() != null) {
                                CameraHelper.openCamera(GarageCarCertifyFragment.this, 1920, 800, false, false, tipText, "", "");
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            if (AHPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                AHCustomDialog ahCustomDialog = AHCustomDialog.showOKAndCancelDialog(getActivity(), "提示", "相机及存储权限被永久禁止，请前往设置中打开，可继续使用认证功能。", "前往", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setPermission();
                                    }
                                }, "取消", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                if (ahCustomDialog != null) {
                                    // Made non-cancelable so the dialog closes only through one of
                                    // its two buttons.
                                    ahCustomDialog.setCancelable(false);
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Opens the app's permission settings. The comeback action is empty, so returning from the
     * settings does not retry the camera.
     */
    private void setPermission() {
        AHPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                    }
                })
                .start();
    }

    /**
     * 从相册选择
     */
    private void choosePhoto() {
        // Gallery selection is delegated to SelectDirectoryActivity with this fragment as the
        // caller.
        SelectDirectoryActivity.invoke(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_nav_back:
                if (mActivity != null) {
                    if (!verifySubmitOk) {
                        sendCertifySubmitState(false);
                    }
                    // generateIntentDataForH5(0) is called once to test for null and once more for
                    // the result, and the result is set only when it is non-null.
                    if (((GarageTransitActivity) mActivity).generateIntentDataForH5(0) != null)
                        mActivity.setResult(Activity.RESULT_OK, ((GarageTransitActivity) mActivity).generateIntentDataForH5(0));
                    mActivity.finish();
                }
                break;
            case R.id.garage_car_certify_item_01_layout:
                //sourceid:判断来源页面
                if (mPageUsed == TO_REVERIFY || mPageUsed == TO_MODIFY_VERIFY || mSourceid == TO_REVERIFY_NEW || mSourceid == TO_MODIFY_VERIFY_NEW) {
                    //这些情况下车型不可选择
                } else if (mPageUsed == TO_VERIFY) {//车辆信息字段填写
                    // In first verification the picker receives the current brand, series and spec
                    // ids only when each is nonzero, and its result comes back under request code
                    // 32784.
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-车型添加");
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CarBrandWrapperActivity.class);
                    intent.putExtra("allData", new Bundle());
                    if (!TextUtils.isEmpty(String.valueOf(mVerifyCarEntity.getBrandid())) && mVerifyCarEntity.getBrandid() != 0)
                        intent.putExtra("brandId", String.valueOf(mVerifyCarEntity.getBrandid()));
                    if (!TextUtils.isEmpty(String.valueOf(mVerifyCarEntity.getSeriesid())) && mVerifyCarEntity.getSeriesid() != 0)
                        intent.putExtra("seriesId", String.valueOf(mVerifyCarEntity.getSeriesid()));
                    if (!TextUtils.isEmpty(String.valueOf(mVerifyCarEntity.getSpecid())) && mVerifyCarEntity.getSpecid() != 0)
                        intent.putExtra("specId", String.valueOf(mVerifyCarEntity.getSpecid()));
                    startActivityForResult(intent, 32784);
                } else if (mPageUsed == TO_VERIFY_INFO) {//车型修改
                    // Status 5 makes the model row inert in info mode.
                    if (5 == mVerifyCarEntity.getStatus()) {
                        //认证状态-隐藏选择车型三角形
                        return;
                    } else {
                        if (isShowRightArrow) {
                            StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-车型修改");
                            Intent intent = new Intent();
                            intent.setClass(mActivity, CarBrandWrapperActivity.class);
                            intent.putExtra("allData", new Bundle());
                            // Unlike the other picker starts, this one always sends brand and
                            // series ids, even when they are 0, and never sends a spec id.
                            intent.putExtra("brandId", "" + mVerifyCarEntity.getBrandid());
                            intent.putExtra("seriesId", "" + mVerifyCarEntity.getSeriesid());
                            startActivityForResult(intent, 32784);
                        } else {
                            //选择车型
                            openModifyDrawer();
                        }
                    }
                } else if (mPageUsed == TO_REVERIFY) {
                    if (mVerifyCarEntity.getBrandid() > 0 && mVerifyCarEntity.getSeriesid() > 0) {
                        StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-车型修改");
                    } else if (mVerifyCarEntity.getBrandid() > 0) {
                        StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-车型添加");
                    }
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CarBrandWrapperActivity.class);
                    intent.putExtra("allData", new Bundle());
                    if (!TextUtils.isEmpty(String.valueOf(mVerifyCarEntity.getBrandid())) && mVerifyCarEntity.getBrandid() != 0)
                        intent.putExtra("brandId", String.valueOf(mVerifyCarEntity.getBrandid()));
                    if (!TextUtils.isEmpty(String.valueOf(mVerifyCarEntity.getSeriesid())) && mVerifyCarEntity.getSeriesid() != 0)
                        intent.putExtra("seriesId", String.valueOf(mVerifyCarEntity.getSeriesid()));
                    if (!TextUtils.isEmpty(String.valueOf(mVerifyCarEntity.getSpecid())) && mVerifyCarEntity.getSpecid() != 0)
                        intent.putExtra("specId", String.valueOf(mVerifyCarEntity.getSpecid()));
                    startActivityForResult(intent, 32784);
                }
                break;
            case R.id.fl_license_card:
                //行驶证
                mCurrentSelectedImg = VEHICLE_LICENSE_IMG;
                // Taps are refused when the old entity already has a license URL at authlevel 2,
                // or when its status is 1. mCurrentSelectedImg is set before this check, so it
                // changes even when the tap is refused.
                if (mOldVerifyCarEntity != null) {
                    //已认证的行驶证不可再修改
                    if ((mOldVerifyCarEntity.getLicenseurl() != null && mOldVerifyCarEntity.getAuthlevel() == 2)
                            || (mOldVerifyCarEntity.getStatus() == 1)) {
                        return;
                    }
                }
                if (mPageUsed == TO_VERIFY) {
                    openPictureDrawer();
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-行驶本添加");
                } else if (mPageUsed == TO_REVERIFY || mPageUsed == TO_MODIFY_VERIFY) {
                    openPictureDrawer();
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-行驶本修改");
                } else if (mPageUsed == TO_VERIFY_INFO) {
                    if (5 == mVerifyCarEntity.getStatus()) {
                        //认证中不能操作
                    } else if (isShowRightArrow) {
                        openPictureDrawer();
                        StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-行驶本修改");
                    }
                }
                break;
            case R.id.fl_driving_card:
                //驾驶证
                mCurrentSelectedImg = DRIVER_LICENSE_IMG;
                if (mOldVerifyCarEntity != null) {
                    //已认证的驾驶证不可再修改
                    if ((mOldVerifyCarEntity.getDrivinglicenseurl() != null && mOldVerifyCarEntity.getAuthlevel() == 3)
                            || (mOldVerifyCarEntity.getStatus() == 1)) {
                        return;
                    }
                }
                if (mPageUsed == TO_VERIFY) {
                    openPictureDrawer();
                } else if (mPageUsed == TO_REVERIFY || mPageUsed == TO_MODIFY_VERIFY) {
                    openPictureDrawer();
                } else if (mPageUsed == TO_VERIFY_INFO) {
                    if (5 == mVerifyCarEntity.getStatus()) {
                        //认证中不能操作
                    } else if (isShowRightArrow) {
                        openPictureDrawer();
                    }
                }
                break;
            case R.id.garage_car_certify_item_04_submit:
                //是否正在提交
                if (isPosting) {
                    AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, "正在提交，请稍后再试").show();
                    return;
                }
                if (!UserHelper.isLogin()) {
                    // While no user is logged in, submit opens the login screen and stops; it does
                    // not submit after login, so the user has to tap again.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
                    IntentHelper.invokeActivityForResult(getActivity(), intent, LOGIN_REQUEST);
                    return;
                }
                // TO_REVERIFY sends update tag 1; TO_MODIFY_VERIFY, TO_MODIFY_VERIFY_NEW and
                // TO_VERIFY_INFO send tag 2.
                // The "继续提交" dialog in checkFormData repeats this mapping, so keep the two in
                // sync.
                if (checkFormData()) {
                    // Reached only when model, photos and OCR fields all pass and a driver-license
                    // photo exists. Without that photo, checkFormData returns false, and its
                    // dialog's continue button submits instead.
                    if (mPageUsed == TO_VERIFY) {
                        addCertifyCarInfo();
                    } else if (mPageUsed == TO_REVERIFY) {
                        updateCertifyCar(1);//重新认证
                    } else if (mPageUsed == TO_MODIFY_VERIFY || mPageUsed == TO_MODIFY_VERIFY_NEW) {
                        updateCertifyCar(2);//修改
                    } else if (mPageUsed == TO_VERIFY_INFO) {
                        updateCertifyCar(2);//修改
                    }
                }
                break;
            // Switches the page into model-editing mode: the sheet closes, arrow2 shows again,
            // submit reads as a modify action, and the old spec name moves to the tips area.
            // text01spec is cleared, but the ids in mVerifyCarEntity are kept, so checkFormData
            // still accepts the old model until a new one is picked.
            case R.id.tv_modify_spec_bottom_sheet_dialog://修改认证车型底部弹窗
                if (mModifySpecBottomSheetDialog != null && mModifySpecBottomSheetDialog.isShowing()) {
                    mModifySpecBottomSheetDialog.dismiss();
                }
                showRightArrow(true);
                mTitleTextView.setText("修改认证车型");
                submit.setText("提交修改");
                submit.setVisibility(View.VISIBLE);
                tipsContent.setVisibility(View.VISIBLE);
                tipsContent.setText(mVerifyCarEntity.getSpecname());
                text01spec.setText("");
                tipsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.picture_select_bottom_sheet_dialog_camera:
                if (mPictureSelectBottomSheetDialog != null && mPictureSelectBottomSheetDialog.isShowing()) {
                    mPictureSelectBottomSheetDialog.dismiss();
                }
                // The tip passed to the camera follows whichever license area opened the sheet.
                if (mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {//行驶证
                    takePhoto(VEHICLE_LICENSE_PHOTO_TIP);
                } else if (mCurrentSelectedImg == DRIVER_LICENSE_IMG) {//驾驶证
                    takePhoto(DRIVER_LICENSE_PHOTO_TIP);
                }
                break;
            case R.id.picture_select_bottom_sheet_dialog_album:
                if (mPictureSelectBottomSheetDialog != null && mPictureSelectBottomSheetDialog.isShowing()) {
                    mPictureSelectBottomSheetDialog.dismiss();
                }
                // The sheet is dismissed before the gallery opens, and that dismissal also hides
                // the preview.
                choosePhoto();
                break;
            default:
                break;
        }
    }

    //预览当前证件图片
    private void showPreviewPicDialog(int dialogHeight) {
        // Shows the current photo of the selected license above the picture sheet. The bottom
        // padding equals the sheet height, so the image is not covered. The alpha animation's
        // start listener swaps the picture source, and its end listener reveals the image with a
        // zoom.
        String url = null;
        if (mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {
            url = mVerifyCarEntity.getLicenseurl();
        } else if (mCurrentSelectedImg == DRIVER_LICENSE_IMG) {
            url = mVerifyCarEntity.getDrivinglicenseurl();
        }
        preview.setPadding(0, 0, 0, dialogHeight);
        if (!TextUtils.isEmpty(url)) {
            final String imgUrl = url;
            ll_preview_pic.setVisibility(View.VISIBLE);
            final Animation alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.garage_alpha);
            ll_preview_pic.startAnimation(alphaAnimation);
            preview.setPerLoadBitmap(true);
            final Animation zoomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.garage_zoom);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    preview.setVisibility(View.GONE);
                    AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.FIT_CENTER);
                    displayOptions.setPlaceholderImage(R.drawable.garage_default_logo);
                    preview.setDisplayOptions(displayOptions);
                    if (!imgUrl.startsWith("http")) {
                        preview.setPictureUrl("file://" + imgUrl);
                    } else {
                        displayOptions = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.FIT_CENTER);
                        displayOptions.setPlaceholderImage(R.drawable.logo_80_80, ImageView.ScaleType.FIT_CENTER);
                        preview.setDisplayOptions(displayOptions);
                        preview.setPictureUrl(imgUrl);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    preview.setVisibility(View.VISIBLE);
                    preview.startAnimation(zoomAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * 显示网络图片
     *
     * @param imgUrl
     * @param imageView
     */
    private void showNetImg(String imgUrl, AHPictureView imageView) {
        // The placeholder resource is set first so a logo shows while the URL loads, or stays if
        // loading fails.
        imageView.setImageResource(R.drawable.logo_80_80);
        imageView.setPictureUrl(imgUrl);
    }

    private void jumpToCarProperty() {
    }

    /**
     * 检查表单数据
     */
    private boolean checkFormData() {
        //车型
        if (mVerifyCarEntity.getBrandid() > 0 && mVerifyCarEntity.getSeriesid() > 0 && mVerifyCarEntity.getSpecid() > 0) {
            // Every submit that passes the model check stores autoprop 1, including an entity
            // whose car type showed as used.
            mVerifyCarEntity.setAutoprop(1);
        } else {
            AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, "认证车型不可为空").show();
            return false;
        }

        //行驶证图片
        if (TextUtils.isEmpty(mVerifyCarEntity.getLicenseurl())) {
            AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, "请上传行驶本照片").show();
            return false;
        } else {
            // The OCR fields are checked only when a recognition result exists, the page is a
            // fresh verification and the fields were bound by showOCR.
            if (ocrBean != null && allowOCR && vinNumEt != null) {
                String vin = vinNumEt.getText().toString();
                String enginNo = engineNumEt.getText().toString();
                String licenseNum = licensenumEt.getText().toString();

                try {
                    // checkEmpty throws at the first empty field; its message becomes the toast,
                    // so only one missing field is reported at a time.
                    checkEmpty(vin, "请填写车架号");
                    checkEmpty(enginNo, "请填写发动机号");
                    checkEmpty(licenseNum, "请填写车牌号");
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                    return false;
                }
                ocrBean.setVIN(vin);
                ocrBean.setEngineNo(enginNo);
                ocrBean.setRegisterDate(dateTv.getText().toString());
                // The plate number sent is the province letter shown in licenseLetter followed by
                // the typed number.
                ocrBean.setPlateNo(licenseLetter.getText().toString() + licenseNum);
            }
        }
        //驾驶证图片
        if (TextUtils.isEmpty(mVerifyCarEntity.getDrivinglicenseurl())) {
            // Without a driver-license photo, the dialog offers to submit anyway, and
            // checkFormData returns false at once. The continue handler repeats the
            // mode-to-request mapping of the submit click, and the other button's handler is
            // empty.
            AHCustomDialog.showOKAndCancelDialog(mActivity, "", "再上传驾驶本，可享受高级车主特权", "继续提交", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPageUsed == TO_VERIFY) {
                        addCertifyCarInfo();
                    } else if (mPageUsed == TO_MODIFY_VERIFY || mPageUsed == TO_MODIFY_VERIFY_NEW) {
                        updateCertifyCar(2);//修改
                    } else if (mPageUsed == TO_REVERIFY) {
                        updateCertifyCar(1);//重新认证
                    } else if (mPageUsed == TO_VERIFY_INFO) {
                        updateCertifyCar(2);//修改
                    }
                }
            }, "上传驾驶本", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return false;
        }
        return true;
    }

    /**
     * 老车主认证修改车型
     *
     * @param tag
     */
    private void updateCertifyCar(int tag) {
        // Any earlier update request is cancelled and replaced, so only the newest request's
        // callbacks remain tied to the mUpdateVerifyCarServant field.
        if (mUpdateVerifyCarServant != null) {
            mUpdateVerifyCarServant.cancel();
            mUpdateVerifyCarServant = null;
        }
        mUpdateVerifyCarServant = new UpdateVerifyCarServant();
        mUpdateVerifyCarServant.setRetryPolicyEnable(false);
        // The tag is 1 for re-verification and 2 for modification. Both the old and the edited
        // entity are sent, so the request carries the previous state as well as the new one.
        mUpdateVerifyCarServant.sendData(tag, mOldVerifyCarEntity, mVerifyCarEntity, new ResponseListener<AddOrUpdateVerifyCarResult>() {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                // showWaitingDialog also sets isPosting, which blocks further submit clicks until
                // a callback calls cancelProgressDialog.
                showWaitingDialog();
            }

            @Override
            public void onReceiveData(AddOrUpdateVerifyCarResult data, EDataFrom dataFrom, Object tag) {
                cancelProgressDialog();
                // On returncode 0 the order is: notify the React Native garage, mark success so
                // back presses stop broadcasting failure, broadcast success, then close. Any other
                // code leaves the page open and shows the server message.
                if (data.returncode == 0) {
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-提交成功");
                    sendToRNGarage();
                    verifySubmitOk = true;
                    sendCertifySubmitState(true);
                    mActivity.finish();
                } else {
                    verifySubmitOk = false;
                    AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, data.message).show();
                }
            }

            @Override
            public void onProgress(double writeenBytes, double totalBytes, Object tag) {
                super.onProgress(writeenBytes, totalBytes, tag);
                Lg.d("writeenBytes  =  " + writeenBytes + "   totalBytes  =  " + totalBytes);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                cancelProgressDialog();
                // Error code 103 leads to the relogin prompt; every other error goes to the shared
                // failure tips.
                if (error.errorcode == 103) {
                    //重新登录
                    UserHelper.showRelogin();
                } else {
                    ServantUtils.commmonFailedTips(error);
                }
                Lg.e("Servant return error :" + error.errorcode + ",msg:" + error.errorMsg);

            }
        });
    }

    /**
     * 通知RN车库提交成功
     */
    private void sendToRNGarage() {
        // 成功时返回数据
        JSONObject retData = new JSONObject();
        // A fixed success payload with returnCode 0, sent as the "nativeCarCertifySuccess" event
        // to the "CarService_GarageRN" module under the Bundle key "data".
        try {
            retData.put("message", "提交成功");
            retData.put("returnCode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", retData.toString());
        AHRNEventManger.getInstance().sendMessage("nativeCarCertifySuccess", "CarService_GarageRN", bundle);
    }

    /**
     * 发广播通知提交结果
     *
     * @param success
     */
    private void sendCertifySubmitState(boolean success) {
        // Broadcasts the "CERTIFYSUBMITOK" action for both outcomes; the JSON in "data" carries
        // returnCode 0 on success and 1 on failure. Nothing is sent once the fragment has no
        // activity.
        JSONObject retData = new JSONObject();
        try {
            retData.put("message", success ? "提交成功" : "提交失败");
            retData.put("returnCode", success ? 0 : 1);
            Intent it = new Intent();
            it.setAction("CERTIFYSUBMITOK");
            it.putExtra("data", retData.toString());
            if (getActivity() != null) {
                getActivity().sendBroadcast(it);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showWaitingDialog() {
        // The dismiss listener is attached only when the dialog is created, and it cancels the
        // running requests only if isPosting is still true at that moment.
        if (customDialog == null) {
            customDialog = AHToastUtil.makeTextForProgress(mActivity, "正在提交");
            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isPosting) {//dismiss的时候，请求还没有结束，则取消请求
                        if (mUpdateVerifyCarServant != null)
                            mUpdateVerifyCarServant.cancel();
                        if (mAddVerifyCarServant != null)
                            mAddVerifyCarServant.cancel();
                        isPosting = false;
                    }
                }
            });
        }
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
        // Set after the dialog is shown, so the flag is true whether the dialog was newly shown or
        // already visible.
        isPosting = true;
    }

    private void cancelProgressDialog() {
        // Cleared before dismissing, so the dismiss listener does not cancel a request that has
        // already answered. The dialog is dismissed and dropped only while the fragment is still
        // added to a live activity.
        isPosting = false;
        if (customDialog != null && customDialog.isShowing() && mActivity != null && isAdded()) {
            customDialog.dismiss();
            customDialog = null;
        }

    }

    /**
     * 检查是否为空 若为空显示错误信息
     *
     * @param checkStr 检查内容
     * @param errorMsg 错误提示信息
     * @throws RuntimeException Exception
     */
    private void checkEmpty(String checkStr, String errorMsg) throws RuntimeException {
        // Throws a RuntimeException carrying the user-facing message; checkFormData catches it and
        // shows that message.
        if (TextUtils.isEmpty(checkStr)) {
            throw new RuntimeException(errorMsg);
        }
    }

    /**
     * 添加车辆认证数据提交
     */
    private void addCertifyCarInfo() {
        // Posts the edited entity together with the OCR result, which is null when recognition
        // never succeeded. Any earlier add request is cancelled first, as in updateCertifyCar.
        StatisticConstants.addUMengCount("v490_garage_verify_car_list", "车库-认证车-添加认证请求提交");
        if (mAddVerifyCarServant != null) {
            mAddVerifyCarServant.cancel();
            mAddVerifyCarServant = null;
        }

        mAddVerifyCarServant = new AddVerifyCarServant();
        mAddVerifyCarServant.setRetryPolicyEnable(false);
        mAddVerifyCarServant.post(mVerifyCarEntity, ocrBean, new ResponseListener<AddOrUpdateVerifyCarResult>() {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                showWaitingDialog();
            }

            @Override
            public void onReceiveData(AddOrUpdateVerifyCarResult data, EDataFrom dataFrom, Object tag) {
                cancelProgressDialog();
                if (data.returncode == 0) {
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-提交成功");
                    // A success without a returned entity, or after the activity is gone, leaves
                    // the page open with the dialog already closed.
                    VerifyCarEntity resultVerifyCarEntity = data.getmVerifyCarEntity();
                    if (resultVerifyCarEntity != null && mActivity != null) {
                        if (((GarageTransitActivity) mActivity).generateIntentDataForH5(1) != null)
                            mActivity.setResult(Activity.RESULT_OK, ((GarageTransitActivity) mActivity).generateIntentDataForH5(1));
                        sendToRNGarage();
                        verifySubmitOk = true;
                        sendCertifySubmitState(true);
                        // An ACTIONTYPE of "add" returns a JSON result under "native_async_dat" to
                        // the caller; any other value opens the success screen with the returned
                        // entity. In both cases the activity then finishes.
                        if (!"add".equals(getArguments().getString(ACTIONTYPE))) {
                            GarageTransitActivity.invokeVerifySucc(mActivity, resultVerifyCarEntity);
                        } else if ("add".equals(getArguments().getString(ACTIONTYPE))) {
                            JSONObject retData = new JSONObject();
                            try {
                                retData.put("message", "提交成功");
                                retData.put("returnCode", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent it = new Intent();
                            it.putExtra("native_async_dat", retData.toString());
                            mActivity.setResult(Activity.RESULT_OK, it);

                        }
                        mActivity.finish();
                    }
                } else {
                    verifySubmitOk = false;
                    AHToastUtil.makeText(mActivity, Toast.LENGTH_SHORT, data.message).show();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                cancelProgressDialog();
                if (error.errorcode == 103) {
                    //重新登录
                    UserHelper.showRelogin();
                } else {
                    ServantUtils.commmonFailedTips(error);
                }
                Lg.e("Servant return error :" + error.errorcode + ",msg:" + error.errorMsg);

            }

            @Override
            public void onProgress(double writeenBytes, double totalBytes, Object tag) {
                super.onProgress(writeenBytes, totalBytes, tag);
                Lg.d("writeenBytes  =  " + writeenBytes + "   totalBytes  =  " + totalBytes);
            }
        });
    }

    /**
     * Each request code is handled by its own independent if block, and a result passes through
     * every block; super receives every result last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //拍照返回
        if (requestCode == 8192 && resultCode == Activity.RESULT_OK) {
            String imgFile = null;
            try {
                imgFile = getRealPathFromURI(mImageUri);
            } catch (Exception e) {
                e.printStackTrace();
                AHToastUtil.makeText(getActivity(), Toast.LENGTH_SHORT, "拍照失败，请从相册选择图片", 1).show();
                return;
            }

            if (imgFile == null || "".equals(imgFile)) {
                AHToastUtil.makeText(getActivity(), Toast.LENGTH_SHORT, "拍照失败，请从相册选择图片", 1).show();
                return;
            }

            //拍照后裁剪图片
            cropPhoto(imgFile, 19);
        }
        //相册选择
        if (requestCode == 16384 && resultCode == Activity.RESULT_OK && null != data) {
            mImageUri = data.getData();
            try {
                String imgFile = getRealPathFromURI(mImageUri);
                // A URI that gives no file path has nothing to show or recognise.
                if (TextUtils.isEmpty(imgFile)) {
                    AHToastUtil.makeText(getActivity(), Toast.LENGTH_SHORT, "获取图片失败，请重新选择", 1).show();
                    return;
                }
                showImg(imgFile);
                if (mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {
                    mVerifyCarEntity.setLicenseurl(imgFile);
                } else if (mCurrentSelectedImg == DRIVER_LICENSE_IMG) {
                    mVerifyCarEntity.setDrivingLicenseurl(imgFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // The crop result is accepted without checking the result code; only a non-empty SAVE_PATH
        // extra is used.
        if (requestCode == 20480 && data != null) {
            String path = data.getStringExtra("SAVE_PATH");
            if (!TextUtils.isEmpty(path)) {
                showImg(path);
                // The completion count is an add in first verification or when the old entity has
                // no license URL, and a modify otherwise; it is counted for both license types.
                if (mPageUsed == TO_VERIFY) {
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-行驶本添加-完成");
                } else if (TextUtils.isEmpty(mOldVerifyCarEntity.getLicenseurl())) {
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-行驶本添加-完成");
                } else {
                    StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-行驶本修改-完成");
                }
                //下发图片路径
                if (mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {
                    mVerifyCarEntity.setLicenseurl(path);
                } else if (mCurrentSelectedImg == DRIVER_LICENSE_IMG) {
                    mVerifyCarEntity.setDrivingLicenseurl(path);
                }
            }
        }
        //选择车型返回
        if (32784 == requestCode && data != null) {
            Bundle bundle = data.getBundleExtra("allData");
            if (bundle != null) {
                int brandId = bundle.getInt("brandId");
                int seriesId = bundle.getInt("seriesId");
                int specId = bundle.getInt("specId");
                // Missing names become empty strings, so setSelectedBrandInfo leaves the stored id
                // and name of that level unchanged.
                String brandName = bundle.getString("brandName") == null ? "" : bundle.getString("brandName");
                String seriesName = bundle.getString("seriesName") == null ? "" : bundle.getString("seriesName");
                String specName = bundle.getString("specName") == null ? "" : bundle.getString("specName");

                //选择车型成功展示
                setSelectedBrandInfo(brandId, brandName, seriesId, seriesName, specId, specName);
            }
        }
        //新拍照认证接口返回数据
        if (requestCode == 989 && resultCode == Activity.RESULT_OK) {
            // Result of the camera screen opened by CameraHelper: the saved photo path is read
            // from CameraActivity.PHOTO_IMAGE_PATH, shown, and stored for the selected license.
            String imgPath = data.getStringExtra(CameraActivity.PHOTO_IMAGE_PATH);
            showImg(imgPath);
            if (mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {
                mVerifyCarEntity.setLicenseurl(imgPath);
            } else if (mCurrentSelectedImg == DRIVER_LICENSE_IMG) {
                mVerifyCarEntity.setDrivingLicenseurl(imgPath);
            }
        }
        //从相册选择
        if (requestCode == PIC_TYPE_GALLERY && resultCode == Activity.RESULT_OK && null != data) {
            // Only the first entry of the selected image list is used.
            SelectImageEntity imageEntity = (SelectImageEntity) data.getExtras().getParcelableArrayList("topic_selected_image_list").get(0);
            if (imageEntity != null) {
                String imagePath = imageEntity.getPath();
                showImg(imagePath);
                //下发图片路径
                if (mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {
                    mVerifyCarEntity.setLicenseurl(imagePath);
                } else if (mCurrentSelectedImg == DRIVER_LICENSE_IMG) {
                    mVerifyCarEntity.setDrivingLicenseurl(imagePath);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A missing path or a file that no longer exists ends the crop silently, without a toast.
     */
    private void cropPhoto(String imgDir, int type) {
        if (imgDir == null || !new File(imgDir).exists()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CropPhotoActivity.class);
        intent.putExtra("FROM_TYPE", type);
        intent.putExtra("IMAGE_PATH", imgDir);
        startActivityForResult(intent, 20480);
    }



    /**
     * Decodes the local file at 280 by 191 dp and, on success, puts the bitmap into the selected
     * license view and swaps its upload card for the re-upload card. OCR starts right after the
     * load is requested, without waiting for it to finish.
     */
    private void showImg(String filePath) {
        AHPictureHelper.getInstance().loadBitmap("file://" + filePath, new AHResizeOptions(ScreenUtils.dpToPxInt(getContext(), 280), ScreenUtils.dpToPxInt(getContext(), 191)), new BitmapLoadListener() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                if (bitmap != null) {
                    if (mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {
                        mLicenseImg.setImageBitmap(bitmap);
                        llLicenseCard.setVisibility(View.GONE);
                        llReLicenseCard.setVisibility(View.VISIBLE);
                    } else if (mCurrentSelectedImg == DRIVER_LICENSE_IMG) {
                        mDrivingLicenseImg.setImageBitmap(bitmap);
                        llDriverCard.setVisibility(View.GONE);
                        llReDriverCard.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String s, Throwable throwable) {

            }
        });
        // Only vehicle-license photos on a fresh verification are sent for recognition.
        if (allowOCR && mCurrentSelectedImg == VEHICLE_LICENSE_IMG) {
            doOCR(filePath);
        }

    }

    /**
     * Hides the old OCR fields, shows a blocking progress dialog, shrinks the photo, copies it to
     * a ".copy" file and sends that copy Base64-encoded. Both callbacks close the dialog and
     * delete the copy. If encoding throws, an empty string is still sent.
     */
    private void doOCR(String filePath) {
        if (ocrServant == null) {
            ocrServant = new OCRServant();
        }
        ocrLayout.setVisibility(View.GONE);
        showProgressDialog();
        // compressBitmap passes the same path as its save target and returns it, so the stored
        // license path and the file used here stay the same.
        filePath = compressBitmap(filePath);
        String bitmapStr = "";
        final String copyFileName = filePath + ".copy";
        try {
            FileUtil.copyFile(filePath, copyFileName);
            bitmapStr = getBitmapStrBase64(AHBitmapFactory.decodeFile(copyFileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ocrServant.ocrPic(bitmapStr, new ResponseListener<OCRBean>() {
            @Override
            public void onFailure(AHError error, Object tag) {
                LogUtil.i("onion", "======onFailure======");
                hideProgressDialog();
                FileUtil.deleteFile(copyFileName);
            }

            @Override
            public void onReceiveData(OCRBean ocrBean, EDataFrom eDataFrom, Object o) {
                hideProgressDialog();
                // Only a response with a recog_result replaces ocrBean and fills the fields;
                // otherwise the fields stay hidden and ocrBean keeps its earlier value.
                if (ocrBean != null && ocrBean.getRecog_result() != null) {
                    GarageCarCertifyFragment.this.ocrBean = ocrBean.getRecog_result();
                    showOCR();
                }
                FileUtil.deleteFile(copyFileName);
            }
        });
    }

    /**
     * 填写车辆基本信息部分
     */
    private void showOCR() {
        // Shows the OCR fields filled from ocrBean. On the first call it binds the field views and
        // their click handlers; on later calls it clears them before refilling.
        if (ocrBean == null) {
            ocrLayout.setVisibility(View.GONE);
        } else {
            ocrLayout.setVisibility(View.VISIBLE);
            if (engineNumEt != null) {
                engineNumEt.getText().clear();
                vinNumEt.getText().clear();
                licensenumEt.getText().clear();
                dateTv.setText("");
            } else {
                engineNumEt = ocrLayout.findViewById(R.id.garage_car_certify_enginenum_et);
                vinNumEt = ocrLayout.findViewById(R.id.garage_car_certify_vin_et);
                dateTv = ocrLayout.findViewById(R.id.garage_car_certify_register_date_tv);
                licensenumEt = ocrLayout.findViewById(R.id.garage_car_certify_licensenum_et);
                licenseLetter = ocrLayout.findViewById(R.id.garage_car_certify_licensenum_brandletter);
                ocrLayout.findViewById(R.id.garage_car_certify_enginenum_iv).setOnClickListener(ocrClickListener);
                ocrLayout.findViewById(R.id.garage_car_certify_vin_iv).setOnClickListener(ocrClickListener);
                licenseLetter.setOnClickListener(ocrClickListener);
                dateTv.setOnClickListener(ocrClickListener);
                provinceShortNamePopupWindow.setClickProvince(new ProvinceShortNamePopupWindow.ClickProvince() {
                    @Override
                    public void onClickProvince(int provinceId, String provinceName) {
                        // The province choice is written into ocrBean as well as the label, so
                        // checkFormData builds the plate from the chosen province.
                        ocrBean.setProvinceId(provinceId);
                        ocrBean.setProvinceName(provinceName);
                        licenseLetter.setText(provinceName);
                    }
                });
            }
            ocrBean.changePlatNoToBrand();
            // A province name missing from the popup's table, where the lookup returns -1, falls
            // back to "京" with id 110000 and an empty plate number; otherwise the looked-up id is
            // stored.
            int result = provinceShortNamePopupWindow.getProvinceId4Name(ocrBean.getProvinceName());
            if (result == -1) {
                ocrBean.setProvinceName("京");
                ocrBean.setProvinceId(110000);
                ocrBean.setBrandNum("");
            } else {
                ocrBean.setProvinceId(result);
            }
            licenseLetter.setText(ocrBean.getProvinceName());
            licensenumEt.setText(ocrBean.getBrandNum());
            engineNumEt.setText(ocrBean.getEngineNo());
            vinNumEt.setText(ocrBean.getVIN());
            dateTv.setText(ocrBean.getRegisterDate());
        }
    }

    /**
     * Handles the date field, province letter and help icons of the OCR section; the date and
     * province clicks open pickers that write back into ocrBean.
     */
    private View.OnClickListener ocrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.garage_car_certify_register_date_tv:
                    if (getActivity() != null) {
                        try {
                            // A register date the picker cannot take is ignored, and the picker
                            // opens at its own default.
                            dayPickerPopWin.setSelectedDate(ocrBean.getRegisterDate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dayPickerPopWin.showPopWin(getActivity());
                    }
                    break;
                case R.id.garage_car_certify_licensenum_brandletter:
                    provinceShortNamePopupWindow.showAtWindowBottom(v);
                    break;
                case R.id.garage_car_certify_enginenum_iv:
                case R.id.garage_car_certify_vin_iv:
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Encodes the bitmap as JPEG at quality 100; Base64.DEFAULT also inserts line breaks into the
     * output string.
     */
    private String getBitmapStrBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    //返回压缩后的地址
    private String compressBitmap(String srcPath) {
        Bitmap bitmap = AHBitmapFactory.decodeFile(srcPath);
        int oriWidth = bitmap.getWidth();
        int oriHeight = bitmap.getHeight();
        double sx = 1, sy = 1;
        if (oriWidth > oriHeight && oriWidth > 1200) {
            sx = 1200d / oriWidth;
            sy = sx;
        } else if (oriHeight > oriWidth && oriHeight > 1200) {
            sy = 1200d / oriHeight;
            sx = sy;
        }
        Matrix mx = new Matrix();
        mx.postScale((float) sx, (float) sy);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, oriWidth, oriHeight, mx, true);
        CropPhotoActivity.compressImageToSavePath(newbm, srcPath, 400);
        LogUtil.i("onion", "path" + srcPath);
        return srcPath;
    }

    private void initDatePickerAndDialog() {
        // The picker's year range runs from 15 years before the current year to one year after it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        dayPickerPopWin = new DayPickerWheelWin.Builder(getActivity(),
                new DayPickerWheelWin.OnDatePickedListener() {

                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc, String text) {
                        ocrBean.setRegisterDate(dateDesc);
                        if (dateTv != null) {
                            dateTv.setText(dateDesc);
                        }
                    }

                    @Override
                    public boolean onSelectDate(int year, int month, int day, String text) {
                        boolean isRight;
                        // A date whose compareDate result against the current date is above zero
                        // is refused with a toast, and the picker keeps its selection.
                        int result = DateCompareUtils.compareDate(text, DateCompareUtils.getCurrentDate());
                        if (result <= 0) {
                            isRight = true;
                        } else {
                            showToast("请选择正确的开始日期");
                            isRight = false;
                        }
                        return isRight;
                    }
                }).textCentre("注册日期").minYear(calendar.get(Calendar.YEAR) - 15).maxYear(calendar.get(Calendar.YEAR) + 1).build();
        // The sample dialog is built once; an exception while setting its window animation is
        // printed, and the dialog is still used.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.Dialog_NOT_Fullscreen);
            dialog.setContentView(R.layout.vio_sample_pic_dialog);
            dialog.setCanceledOnTouchOutside(true);
            AlphaImageView img = (AlphaImageView) dialog.findViewById(R.id.vio_dialog_waring_pic);
            img.setImageResource(R.drawable.vio_pic_driving);
            try {
                dialog.getWindow().setWindowAnimations(R.anim.vio_whatis_dlg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-cancelable, so the recognition wait ends only when a callback of the OCR request calls
     * hideProgressDialog.
     */
    public void showProgressDialog() {
        mProgressDialog = AHCustomProgressDialog.show(getActivity(), "正在识别......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * A file URI gives its path directly. Any other URI is queried for the MediaStore DATA column,
     * and the first row's value is returned. With no row or a failed query, the method returns
     * null, and exceptions inside the query are logged rather than thrown.
     */
    private String getRealPathFromURI(Uri contentUri) throws Exception {
        String path = null;

        if (contentUri != null && contentUri.getScheme() != null && "file".equals(contentUri.getScheme())) {
            path = contentUri.getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            try {
                ContentResolver contentResolver = mActivity.getContentResolver();
                Cursor cursor = contentResolver.query(contentUri, proj, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(column_index);
                    }
                }
                cursor.close();
            } catch (Exception ex) {
                LogUtil.w("can't find column _data");
            }
        }
        return path;
    }

    /**
     * 初始化统计参数
     */
    private void createPVParam() {
        GarageUmsParam params = new GarageUmsParam();
        params.put("sourceid", String.valueOf(mSourceid), 1);
        mPvParams = params;
        setPvLabel("owner_verify_car_info_page");
    }

    /**
     * Each level's id and name are stored only when its name is non-empty, so a partial result
     * keeps the other stored levels. For example, a new brand and series with an empty spec name
     * keep the old spec id, which checkFormData then still accepts.
     */
    private void setSelectedBrandInfo(int brandId, String brandName, int seriesId, String seriesName, int specId, String specName) {
        if (!TextUtils.isEmpty(brandName)) {
            mVerifyCarEntity.setBrandid(brandId);
            mVerifyCarEntity.setBrandname(brandName);
        }
        if (!TextUtils.isEmpty(seriesName)) {
            mVerifyCarEntity.setSeriesid(seriesId);
            mVerifyCarEntity.setSeriesname(seriesName);
        }
        if (!TextUtils.isEmpty(specName)) {
            mVerifyCarEntity.setSpecid(specId);
            mVerifyCarEntity.setSpecname(specName);
        }
        // The label shows the entity's names, so an empty specName shows the spec the entity keeps.
        String showText = mVerifyCarEntity.getBrandname() + " " + mVerifyCarEntity.getSeriesname() + " " + mVerifyCarEntity.getSpecname();
        text01spec.setText(showText);
        // The completion count is an add in first verification and a modify when a series id is
        // set; with neither, nothing is counted.
        if (mPageUsed == TO_VERIFY) {
            StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-车型添加-完成");
        } else if (mVerifyCarEntity.getSeriesid() > 0) {
            StatisticConstants.addUMengCount("v490_car_verify_page", "车辆认证页-车型修改-完成");
        }


    }


}
