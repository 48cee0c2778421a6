/*
 * Hosts a car-file page that fetches a page config from the server, then builds a pager of React
 * Native tab fragments plus two React Native views: a header card and an optional mask overlay.
 * onCreate fixes a per-instance containerId, parses the launching URI, registers four RN events,
 * wires the views and starts the config request. Every event name is a fixed prefix followed by
 * that containerId, so messages are scoped to this page instance. When the config arrives, the
 * header and mask instance managers are built asynchronously, and their callbacks start the RN
 * apps with launch options drawn from the parsed schema parameters. Lifecycle, tab, back-key,
 * more-button and picker results go back to RN as messages under MODULE_NAME. onDestroy
 * unregisters the events and releases each retained instance manager.
 */
package com.calbedor.plugin.garage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.calbedor.camera.activity.CameraActivity;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.commontools.java.DateTimeUtils;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.module.AHRNWindowModule;
import com.calbedor.mainlib.business.reactnative.module.LogUtil;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.adapter.DynamicFragmentAdapter;
import com.calbedor.plugin.garage.bean.CarFileTabData;
import com.calbedor.plugin.garage.bean.PageConfigResult;
import com.calbedor.plugin.garage.fragment.ScrollableRNFragment;
import com.calbedor.plugin.garage.request.IPageConfigListener;
import com.calbedor.plugin.garage.request.PageConfigServant;
import com.calbedor.plugin.garage.rn.GarageReactInstanceManager;
import com.calbedor.plugin.garage.view.scrollablelayout.ScrollableHelper;
import com.calbedor.plugin.garage.view.scrollablelayout.ScrollableLayout;
import com.facebook.react.ReactInstanceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 车档Activity
 */
public class CarFileActivity extends GarageBaseActivity implements
        View.OnClickListener, IReactInstanceBuilderListener {

    private static final String TAG = "CarFileActivity";

    /**
     * Request code whose results onActivityResult forwards to RN as a list of selected images.
     */
    private static final int PIC_TYPE_GALLERY = 2001;
    
      /**
       * Delegates to the superclass and logs; nothing from this page is added to the saved state.
       */
      @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState,outPersistentState);
        LogUtils.d(TAG," CarFileActivity onSaveInstanceState >>>>>>  ");
    }

    /**
     * This page's own mask manager, so two open pages each keep and release their own.
     */
    private ReactInstanceManager mMaskReactInstanceManager;

    /**
     * Header module, component and initial data, filled from the config's header node in loadData.
     * They stay empty when that node is missing or has an empty preURL, and the header card is
     * then not built.
     */
    String moduleName = "";
    String componentName = "";
    String componentData = "";


    /**
     * Mask counterparts of the header fields, filled from the config's maskView node. The getters
     * below expose them to the static mask build listener.
     */
    String maskModuleName = "";
    String maskComponentName = "";
    String maskComponentData = "";

    /**
     * Left empty, so a skin change does not restyle anything on this page.
     */
    @Override
    public void onSkinChangedFragmentActivity() {

    }


    /**
     * Module every native-to-RN message from this page is sent under. It is also the single entry
     * in the module list given to each registered DispatcherBean.
     */
    private static final String MODULE_NAME = "CarService_GarageRN";
    //头部模块
    private static final String MODULE_COMPONENT_NAME = "OwnerCarFileHeader";
    //遮罩模块
    private static final String MASK_MODULE_COMPONENT_NAME = "OwnerCarFileMaskView";

    //头部布局发生变化
    private static final String EVENT_LAYOUT_PREFIX = "onCarFileRnHeaderLayout";
    //原生拦截BackKey
    private static final String EVENT_INTERCEPTBACKKEY_PREFIX = "Garage_RN_Notification_InterceptBackKey";
    //关闭退出
    private static final String EVENT_FINISHPAGE_PREFIX = "Garage_RN_Notification_FinishPage";
    //遮罩布局发生变化
    private static final String EVENT_MASKLAYOUT_PREFIX = "onCarFileRnMaskLayout";

    /**
     * Read by the static event listener, which resizes this container when RN reports the header
     * layout.
     */
    public LinearLayout getRnHeaderContent() {
        return rnHeaderContent;
    }

    /**
     * Read by the static event listener to size and place the mask container from RN layout
     * events.
     */
    public LinearLayout getRnMaskViewContainer() {
        return rnMaskViewContainer;
    }

    /**
     * Serves as both the loading cover and the error view. It is set to error type 4 when a load
     * starts, and to type 1 when the first config load fails or the header instance fails to
     * build.
     */
    AHErrorLayout errorLayout;
    /**
     * Visible only in alpha-bar mode; initView hides it otherwise.
     */
    private LinearLayout barBgContent;

    /**
     * Its helper's current scrollable container is switched to the selected tab's fragment on each
     * tab tap or page selection.
     */
    ScrollableLayout scrollableLayout;
    AHViewPagerTabBar userInfoTabBar;
    AHViewPager mViewPager;
    private ImageView mNavigationBack;
    private RelativeLayout mNavigationBar;
    private ImageView mNavigationMoreImage;
    private TextView mNavigationName;
    LinearLayout rnHeaderContent;

    private AHReactRootView rnMaskView;
    private LinearLayout rnMaskViewContainer;

    public AHErrorLayout getErrorLayout() {
        return errorLayout;
    }

    public AHReactRootView getRnMaskView() {
        return rnMaskView;
    }

    public String getMaskComponentName() {
        return maskComponentName;
    }

    public String getMaskComponentData() {
        return maskComponentData;
    }
   

    /**
     * Rebuilt on every config that carries tabs and null before that. onPageconfigError relies on
     * this to tell a first failed load apart from a failed reload.
     */
    DynamicFragmentAdapter dynamicFragmentAdapter;

    /**
     * Handed to each new adapter together with mTabList. The tab listeners index into it by page
     * position, and onDestroy clears it.
     */
    List<ScrollableRNFragment> mDynamicFragments = new ArrayList<ScrollableRNFragment>();
    List<String> titles = new ArrayList<String>();

    ScrollableRNFragment currentFragment = null;

    /**
     * Header card manager, stored in onInstanceMangerBuilder with its retain count raised.
     * onDestroy lowers the count once and clears the field.
     */
    private ReactInstanceManager mReactInstanceManager;
    private AHReactRootView rnRootView;

    /**
     * A new servant is created on every loadData call, including retries started from the error
     * layout.
     */
    private PageConfigServant mPageConfigServant;

    /**
     * True once the header manager has been delivered and false after its onError. The more button
     * notifies RN only while this is true.
     */
    private boolean isRNCardLoaded = false;


    /**
     * One dispatcher per registered event; all four share eventListener and the same one-entry
     * module list. The fields keep the exact objects so removeEventListener can unregister them.
     */
    private DispatcherBean mDispatcherBean = null;
    private DispatcherBean mInterceptBackKeyDispatcherBean = null;
    private DispatcherBean mFinishPageDispatcherBean = null;
    private DispatcherBean mMaskLayoutDispatcherBean = null;
    /**
     * Single listener instance shared by all four dispatchers; onDestroy clears it only when a
     * header manager exists.
     */
    private InnerIRNEventListener eventListener;


    /**
     * Taken from the bartitle query parameter only when it is non-empty; otherwise initView leaves
     * the layout's own title text.
     */
    private String bartitle = "";

    /**
     * Read on every header layout event and every scroll callback, so changing the flag takes
     * effect on the next one.
     */
    public boolean isAlphaBar() {
        return alphaBar;
    }

    /**
     * The scroll listener is attached only when alphaBar is true during initView. Setting it to
     * true later therefore does not add scroll tinting.
     */
    public void setAlphaBar(boolean alphaBar) {
        this.alphaBar = alphaBar;
    }

    /**
     * Defaults to true; parseParams turns it off only for alphabar=0.
     */
    private boolean alphaBar = true;
    /**
     * Turned on only by showmorebutton=1; any other value or none keeps the more button invisible.
     */
    private boolean showMoreButton = false;
    /**
     * Holds every query parameter as a string, unless intent extras replace it. It is copied into
     * both RN launch bundles and handed to the tab adapter.
     */
    private Bundle schemaParams = new Bundle();

    /**
     * These ids are sent with the page-config request and taken from the URI as given.
     * getQueryParameter returns null for an absent parameter, which overwrites the empty defaults
     * of autoid and certid.
     */
    private String visitorid;
    private String autoid = "";
    private String certid = "";

    /**
     * 是否接管了返回事件
     */
    public boolean isInterceptByRn = false;

    /**
     * Set to true by the intercept event and back to false by the finish event. While it is true,
     * doExit hands back taps to RN.
     */
    public void setInterceptByRn(boolean interceptByRn) {
        this.isInterceptByRn = interceptByRn;
    }


    private boolean isRemoveEventListener = false;


    /**
     * The getters for container id, tab index, tab url and informsource feed the mask build
     * listener's launch options.
     */
    public String getContainerId() {
        return containerId;
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    /**
     * Empty until sendTabposition records the url of a selected tab.
     */
    public String getCurrentTabUrl() {
        return mCurrentTabUrl;
    }

    public int getInformsource() {
        return informsource;
    }

    /**
     * Suffix of every event name, set once in onCreate as "_carfile_" followed by the current time
     * value. Before onCreate it is empty.
     */
    String containerId = "";
    /**
     * 当前tab索引
     */
    int mCurrentTabIndex = 0;
    /**
     * 信息来源
     */
    int informsource = 0;

    /**
     * The navigation getters let the static event listener restyle the bar through its weak
     * reference.
     */
    public ImageView getNavigationBack() {
        return mNavigationBack;
    }

    public ImageView getNavigationMore() {
        return mNavigationMoreImage;
    }

    public RelativeLayout getNavigationBar() {
        return mNavigationBar;
    }

    public TextView getNavigationName() {
        return mNavigationName;
    }

    public Bundle getSchemaParams() {
        return schemaParams;
    }


    //RN事件回调
    private static class InnerIRNEventListener implements IRNEventListener {

        /**
         * Weak, so the listener held by the event manager does not keep a finished page reachable.
         * Each event re-reads the page and drops the event when the page is gone or finishing.
         */
        private WeakReference<CarFileActivity> mWeakReference = null;

        public InnerIRNEventListener(CarFileActivity carFileActivity) {
            mWeakReference = new WeakReference<CarFileActivity>(carFileActivity);
        }

        /**
         * Compares the name against the four prefixes, each suffixed with this page's containerId.
         * Layout events are wrapped in runOnUiThread so view changes happen on the main thread
         * whichever thread delivers them. The back-key flag and finish are applied directly.
         */
        @Override
        public void onReceiveEvent(String eventName, final Bundle bundle) {

            final CarFileActivity carFileActivity = mWeakReference.get();
            if (TextUtils.isEmpty(eventName) || null == carFileActivity || carFileActivity.isFinishing()) {
                return;
            }
            //车档页面头部布局
            if (eventName.equals(carFileActivity.buildEventName(EVENT_LAYOUT_PREFIX))) {
                carFileActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Bundle.getDouble yields 0.0 for a missing key, so an absent state or
                        // alphabar counts as 0 in the checks below.
                        double width = bundle.getDouble("width");
                        double height = bundle.getDouble("height");
                        double x = bundle.getDouble("x");
                        double y = bundle.getDouble("y");
                        double state = bundle.getDouble("state");
                        double alphabar = bundle.getDouble("alphabar");

                        // State 0 in alpha-bar mode forces the opaque look: white background, dark
                        // icons, full alpha. Otherwise, alphabar 0 forces the transparent look
                        // with white icons. Any other alphabar leaves the bar as the scroll
                        // listener last set it.
                        if (state == 0 && carFileActivity.isAlphaBar()) {
                            carFileActivity.getNavigationBack().setImageDrawable(carFileActivity.getResources().getDrawable(R.drawable.new_title_bar_back));
                            carFileActivity.getNavigationName().setTextColor(carFileActivity.getResources().getColor(R.color.textcolor99));
                            carFileActivity.getNavigationBar().setBackgroundColor(0xffffffff);
                            carFileActivity.getNavigationMore().setImageDrawable(carFileActivity.getResources().getDrawable(R.drawable.btn_more_black));
                            carFileActivity.getNavigationBar().setAlpha(1);
                            carFileActivity.getNavigationName().setAlpha(1);
                        } else {
                            if (alphabar == 0) {
                                carFileActivity.getNavigationBar().setBackgroundColor(0);
                                carFileActivity.getNavigationBar().setAlpha(1);
                                carFileActivity.getNavigationBack().setImageDrawable(carFileActivity.getResources().getDrawable(R.drawable.icon_left_white));
                                carFileActivity.getNavigationMore().setImageDrawable(carFileActivity.getResources().getDrawable(R.drawable.btn_more_white));
                                carFileActivity.getNavigationName().setAlpha(1);
                                carFileActivity.getNavigationName().setTextColor(carFileActivity.getResources().getColor(R.color.textcolor09));
                            }
                        }


                        // The cast requires the header container's parent to be a LinearLayout.
                        // The reported height is in dp and is converted to pixels before it is
                        // applied.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) carFileActivity.getRnHeaderContent().getLayoutParams();
                        int h = ScreenUtils.dpToPxInt(carFileActivity, (float) height);
                        params.height = h;
                        carFileActivity.getRnHeaderContent().setLayoutParams(params);

                        // The loading cover is hidden 80 ms after the new header height is
                        // requested, not at once.
                        carFileActivity.getErrorLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                carFileActivity.getErrorLayout().setVisibility(View.GONE);
                            }
                        }, 80);
                    }
                });
            }
            //拦截BackKey
            else if (eventName.equals(carFileActivity.buildEventName(EVENT_INTERCEPTBACKKEY_PREFIX))) {
                // From now on doExit sends a BackKeyClick message instead of finishing the page.
                carFileActivity.setInterceptByRn(true);
            }
            //关闭退出
            else if (eventName.equals(carFileActivity.buildEventName(EVENT_FINISHPAGE_PREFIX))) {
                // Clears interception and finishes the page directly, without going through
                // doExit.
                carFileActivity.setInterceptByRn(false);
                carFileActivity.finish();
            }
            //遮罩模块的宽高、x,y
            else if (eventName.equals(carFileActivity.buildEventName(EVENT_MASKLAYOUT_PREFIX))) {

                carFileActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        double width = bundle.getDouble("width");
                        double height = bundle.getDouble("height");
                        double x = bundle.getDouble("x");
                        double y = bundle.getDouble("y");

                        double gravity = bundle.getDouble("gravity");
                        double marginbottom = bundle.getDouble("marginbottom");
                        double margintop = bundle.getDouble("margintop");
                        double marginleft = bundle.getDouble("marginleft");
                        double marginright = bundle.getDouble("marginright");


                        // The cast requires the mask container to sit in a FrameLayout. Width and
                        // height arrive in dp and are converted to pixels.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) carFileActivity.getRnMaskViewContainer().getLayoutParams();

                        int h = ScreenUtils.dpToPxInt(carFileActivity, (float) height);
                        int w = ScreenUtils.dpToPxInt(carFileActivity, (float) width);
                        params.height = h;
                        params.width = w;

                        // Gravity 1 to 4 selects top, bottom, left or right, and all four margins
                        // come from the margin keys. A non-zero value outside 1 to 4 keeps the old
                        // gravity but still applies those margins. Gravity 0, or a missing key,
                        // places the view by x and y as top and left margins.
                        if (gravity != 0) {
                            if (gravity == 1)
                                params.gravity = Gravity.TOP;
                            else if (gravity == 2)
                                params.gravity = Gravity.BOTTOM;
                            else if (gravity == 3)
                                params.gravity = Gravity.LEFT;
                            else if (gravity == 4)
                                params.gravity = Gravity.RIGHT;

                            params.topMargin = ScreenUtils.dpToPxInt(carFileActivity, (float) margintop);
                            params.leftMargin = ScreenUtils.dpToPxInt(carFileActivity, (float) marginleft);
                            params.bottomMargin = ScreenUtils.dpToPxInt(carFileActivity, (float) marginbottom);
                            params.rightMargin = ScreenUtils.dpToPxInt(carFileActivity, (float) marginright);
                        } else {
                            params.topMargin = ScreenUtils.dpToPxInt(carFileActivity, (float) y);
                            params.leftMargin = ScreenUtils.dpToPxInt(carFileActivity, (float) x);
                        }
                        // Horizontal centering is added every time. For example, gravity 2 ends as
                        // BOTTOM | CENTER_HORIZONTAL, and gravity 0 keeps the previous gravity
                        // plus this flag.
                        params.gravity |= Gravity.CENTER_HORIZONTAL;
                        carFileActivity.getRnMaskViewContainer().setLayoutParams(params);
                    }
                });
            }
        }
    }


    /**
     * Receives the mask instance manager. Like the event listener, it holds the page only weakly.
     */
    private static class MaskReactViewBuildListener implements IReactInstanceBuilderListener {
        private WeakReference<CarFileActivity> mWeakReference = null;

        public MaskReactViewBuildListener(CarFileActivity carFileActivity) {
            mWeakReference = new WeakReference<CarFileActivity>(carFileActivity);
        }

        /**
         * Does nothing if the page is gone or finishing, so the manager is then neither stored nor
         * retained. Otherwise it keeps the manager, raises its retain count and starts the mask
         * component.
         */
        @Override
        public void onInstanceMangerBuilder(ReactInstanceManager reactInstanceManager) {

            CarFileActivity carFileActivity = mWeakReference.get();
            if (null != carFileActivity && !carFileActivity.isFinishing()) {

                // The page's onDestroy releases it and clears it.
                carFileActivity.mMaskReactInstanceManager = reactInstanceManager;
                AHRNInstanceManager.getInstance().increaseInstanceRetainCount(reactInstanceManager);
                String data = TextUtils.isEmpty(carFileActivity.getMaskComponentData()) ? "" : carFileActivity.getMaskComponentData();
                // A logged-out user is sent as userid "0".
                String userid = UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0";

                Bundle launchOptions = new Bundle();
                // Schema parameters go in first, so the fixed keys written after them win on a
                // name clash. For example, a query parameter named data is replaced by the mask
                // data.
                launchOptions.putAll(carFileActivity.getSchemaParams());
                launchOptions.putString("data", data);
                launchOptions.putString("userid", userid);

                launchOptions.putInt("informsource", carFileActivity.getInformsource());
                launchOptions.putString("containerid", carFileActivity.getContainerId());
                launchOptions.putInt("currenttabposition", carFileActivity.getCurrentTabIndex());
                launchOptions.putString("taburl", carFileActivity.getCurrentTabUrl());

                launchOptions.putBundle("screenConfig", AHRNWindowModule.ScreenConfigHelper.getScreenConfigBundle(carFileActivity));

                // The mask app is started only when a component name is set; the manager stays
                // retained either way.
                String maskComponent = carFileActivity.getMaskComponentName();
                if (!TextUtils.isEmpty(maskComponent)) {
                    carFileActivity.getRnMaskView().startReactApplication(reactInstanceManager, maskComponent, launchOptions);
                }
            }

        }

        /**
         * A failed mask build changes nothing on the page, unlike the header's onError.
         */
        @Override
        public void onError() {

        }
    }

    /**
     * The order matters. containerId must exist before addEventListener builds event names.
     * parseParams must run before initView, which reads the title, more-button and alpha-bar
     * settings. initData comes last because loadData uses the error layout and the parsed ids.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.carfile);
        containerId = "_carfile_" + DateTimeUtils.getCurrentTimeInLong();
        parseParams();
        addEventListener();
        initView();
        initData();
    }


    /**
     * On Lollipop and later, lays content out under a transparent status bar using system UI
     * flags. On KitKat it adds the translucent-status window flag instead; older versions are left
     * unchanged.
     */
    private void fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

                attributes.flags |= flagTranslucentStatus;

                window.setAttributes(attributes);
            }
        }
    }



    /**
     * Parses the launching URI's query string. Without an intent or URI data, every field keeps
     * its default.
     */
    private void parseParams() {
        //获取传递过来的参数
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String bartitleStr = "";
                // Each parameter is copied as a string; for a repeated name, getQueryParameter
                // returns its first value.
                Set<String> queryNames = uri.getQueryParameterNames();
                for (String name : queryNames) {
                    String value = uri.getQueryParameter(name);
                    schemaParams.putString(name, value);
                }

                bartitleStr = uri.getQueryParameter("bartitle");
                if (!TextUtils.isEmpty(bartitleStr)) {
                    bartitle = bartitleStr;
                }

                String alphabarStr = uri.getQueryParameter("alphabar");
                // "0" turns the transparent bar off; anything else or none keeps it.
                alphaBar = !"0".equals(alphabarStr);

                String showMoreButtonStr = uri.getQueryParameter("showmorebutton");
                if (!TextUtils.isEmpty(showMoreButtonStr) && showMoreButtonStr.equals("1")) {
                    showMoreButton = true;
                }

                visitorid = uri.getQueryParameter("visitorid");
                certid = uri.getQueryParameter("certid");
                autoid = uri.getQueryParameter("autoid");

                // Unparsable numbers are printed and ignored. For example, tabindex=2 gives index
                // 2, while tabindex=x leaves 0.
                String tabpositionStr = uri.getQueryParameter("tabindex");
                String informsourceStr = uri.getQueryParameter("informsource");

                if (!TextUtils.isEmpty(tabpositionStr)) {
                    try {
                        mCurrentTabIndex = Integer.parseInt(tabpositionStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(informsourceStr)) {
                    try {
                        informsource = Integer.parseInt(informsourceStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //兼容
                if (intent.getExtras() != null) {
                    // Extras replace the whole query-derived bundle rather than merging with it,
                    // and this happens only when the intent also has URI data. The other fields
                    // parsed above still come from the query.
                    schemaParams = intent.getExtras();
                }

            }
        }
    }

    /**
     * Tells RN the page resumed, scoped by containerId, with an empty bundle.
     */
    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = new Bundle();
        AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_onResume"), MODULE_NAME, bundle);
    }

    /**
     * Pause counterpart of the resume message.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Bundle bundle = new Bundle();
        AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_onPause"), MODULE_NAME, bundle);
    }

    private void initData() {
        loadData();
    }


    //添加RN事件
    private void addEventListener() {
        // Registers four dispatchers under prefix plus containerId, so it must run after
        // containerId is set. removeEventListener rebuilds the same names to unregister them.
        eventListener = new InnerIRNEventListener(this);
        List<String> moduleNameList = new ArrayList<String>();
        moduleNameList.add(MODULE_NAME);
        //车档页面头部布局
        mDispatcherBean = new DispatcherBean();
        mDispatcherBean.eventListener = eventListener;
        mDispatcherBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage(buildEventName(EVENT_LAYOUT_PREFIX), mDispatcherBean);
        //车档页面拦截BackKey
        mInterceptBackKeyDispatcherBean = new DispatcherBean();
        mInterceptBackKeyDispatcherBean.eventListener = eventListener;
        mInterceptBackKeyDispatcherBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage(buildEventName(EVENT_INTERCEPTBACKKEY_PREFIX), mInterceptBackKeyDispatcherBean);
        //车档页面退出
        mFinishPageDispatcherBean = new DispatcherBean();
        mFinishPageDispatcherBean.eventListener = eventListener;
        mFinishPageDispatcherBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage(buildEventName(EVENT_FINISHPAGE_PREFIX), mFinishPageDispatcherBean);
        //车档页面遮罩模块
        mMaskLayoutDispatcherBean = new DispatcherBean();
        mMaskLayoutDispatcherBean.eventListener = eventListener;
        mMaskLayoutDispatcherBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage(buildEventName(EVENT_MASKLAYOUT_PREFIX), mMaskLayoutDispatcherBean);
    }

    //移除RN事件
    private void removeEventListener() {
        // Unregisters using the same names and the same DispatcherBean objects that were
        // registered.
        if (mDispatcherBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(buildEventName(EVENT_LAYOUT_PREFIX), mDispatcherBean);
        }
        if (mInterceptBackKeyDispatcherBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(buildEventName(EVENT_INTERCEPTBACKKEY_PREFIX), mInterceptBackKeyDispatcherBean);
        }
        if (mFinishPageDispatcherBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(buildEventName(EVENT_FINISHPAGE_PREFIX), mFinishPageDispatcherBean);
        }
        if (mMaskLayoutDispatcherBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(buildEventName(EVENT_MASKLAYOUT_PREFIX), mMaskLayoutDispatcherBean);
        }

    }

    /**
     * For example, "Garage_RN_Notification_FinishPage" with containerId "_carfile_" plus time
     * value t yields "Garage_RN_Notification_FinishPage_carfile_t".
     */
    private String buildEventName(String event) {
        return event + containerId;
    }


    //------------------------------------------------创建车档头部----------------------------------------------------
    final void initRNCardHeader() {
        // Asks the garage manager for an instance of moduleName. The result comes back to this
        // activity's onInstanceMangerBuilder or onError.
        GarageReactInstanceManager.Params params = new GarageReactInstanceManager.Params();
        params.activity = this;
        params.moduleName = moduleName;
        params.builderListener = this;
        GarageReactInstanceManager.getInstance().createAsync(params);
    }

    /**
     * Kept in a field for the page's lifetime; the listener itself references the page only
     * weakly.
     */
    private MaskReactViewBuildListener mMaskReactViewBuildListener;

    /**
     * Same request as the header, but the result goes to the mask listener.
     */
    final void initRNMaskView() {
        mMaskReactViewBuildListener = new MaskReactViewBuildListener(this);
        GarageReactInstanceManager.Params params = new GarageReactInstanceManager.Params();
        params.activity = this;
        params.moduleName = maskModuleName;
        params.builderListener = mMaskReactViewBuildListener;
        GarageReactInstanceManager.getInstance().createAsync(params);
    }

    /**
     * Previous tab, sent with each tab message. For example, moving from tab 0 to 2 sends
     * tabposition 2 and lasttabposition 0, then stores 2.
     */
    private int mLastTabIndex = 0;
    String mCurrentTabUrl = "";
    /**
     * Cleared and refilled in place on each config, so the adapter given this list sees the new
     * tabs.
     */
    ArrayList<CarFileTabData> mTabList = new ArrayList<CarFileTabData>();

    //通知tab页面切换
    synchronized private void sendTabposition(final int position) {
        try {

            final CarFileTabData tabData = mTabList.get(position);
            if (tabData != null) {
                String tabUrl = tabData.getTabrnurl();
                mCurrentTabUrl = tabUrl;
                Bundle bundle = new Bundle();
                bundle.putInt("tabposition", position);
                bundle.putInt("lasttabposition", mLastTabIndex);
                bundle.putString("taburl", tabUrl);
                AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_TabPage"), MODULE_NAME, bundle);
                mLastTabIndex = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners. Title, more-button visibility and alpha-bar mode must already be
     * parsed.
     */
    private void initView() {
    
        mNavigationBar = (RelativeLayout) findViewById(R.id.garage_info_navigation_bar);
        mNavigationBack = (ImageView) findViewById(R.id.garage_info_back);
        mNavigationBack.setOnClickListener(this);

        mNavigationName = (TextView) findViewById(R.id.garage_info_name);
        if (!TextUtils.isEmpty(bartitle)) {
            mNavigationName.setText(bartitle);
        }

        mNavigationMoreImage = (ImageView) findViewById(R.id.iv_garage_info_more);
        if (showMoreButton) {
            mNavigationMoreImage.setVisibility(View.VISIBLE);
        } else {
            mNavigationMoreImage.setVisibility(View.INVISIBLE);
        }

        rnHeaderContent = (LinearLayout) findViewById(R.id.layout_rn_content);
        rnRootView = (AHReactRootView)findViewById(R.id.rn_headercard);
        rnMaskView = (AHReactRootView)findViewById(R.id.rn_maskView);
        rnMaskViewContainer = (LinearLayout)findViewById(R.id.rn_maskViewContainer);

        scrollableLayout = (ScrollableLayout)findViewById(R.id.garage_carfile_container);
        userInfoTabBar = (AHViewPagerTabBar)findViewById(R.id.other_info_list_tabs);
        mViewPager = (AHViewPager)findViewById(R.id.other_info_dynamic);

        userInfoTabBar.setShouldExpand(false);

        // A tab tap records the index and points the scroll helper at that tab's fragment.
        userInfoTabBar.setOnItemOutClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, ViewGroup parent) {
                CarFileActivity.this.mCurrentTabIndex = position;
                scrollableLayout.getHelper().setCurrentScrollableContainer(mDynamicFragments.get(position));
            }
        });


        userInfoTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fragments that implement ScrollableContainer are used directly; others are
                // wrapped by ScrollableHelper.create. A position past the list falls back to the
                // first fragment. The tab message is sent even when the list is empty.
                CarFileActivity.this.mCurrentTabIndex = position;
                if (mDynamicFragments != null && !mDynamicFragments.isEmpty()) {

                    if (position < mDynamicFragments.size()) {

                        if (mDynamicFragments.get(position) instanceof ScrollableHelper.ScrollableContainer) {
                            scrollableLayout.getHelper().setCurrentScrollableContainer(mDynamicFragments.get(position));
                        }
                        else {
                            scrollableLayout.getHelper().setCurrentScrollableContainer(ScrollableHelper.create(mDynamicFragments.get(position)));
                        }
                    }
                    else {
                        scrollableLayout.getHelper().setCurrentScrollableContainer(mDynamicFragments.get(0));
                    }
                }
                sendTabposition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        userInfoTabBar.enableTextSizeZoom(20);

        barBgContent = (LinearLayout) findViewById(R.id.barBgContent);

        if (alphaBar) {
            barBgContent.setVisibility(View.VISIBLE);

            scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {

                    // Within the first 50 px of scroll, the bar is transparent with white icons.
                    // Past that it turns white with dark icons and fades in.
                    if (isAlphaBar()) {
                        if (currentY <= 50) {
                            mNavigationBar.setBackgroundColor(0);
                            mNavigationBar.setAlpha(1);
                            mNavigationBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_left_white));
                            mNavigationMoreImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_more_white));
                            mNavigationName.setTextColor(getResources().getColor(R.color.textcolor09));
                        } else {
                            mNavigationBack.setImageDrawable(getResources().getDrawable(R.drawable.new_title_bar_back));
                            mNavigationBar.setBackgroundColor(0xffffffff);
                            mNavigationName.setTextColor(getResources().getColor(R.color.textcolor99));
                            // The fade spans 100 dp. For example, if 100 dp is 300 px, currentY
                            // 150 gives alpha 0.5, and anything from 300 up is capped at 1.
                            double _alpha = (currentY / (ScreenUtils.dpToPxInt(CarFileActivity.this, 100) * 1.0));
                            if (_alpha > 1)
                                _alpha = 1;
                            mNavigationMoreImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_more_black));
                            mNavigationBar.setAlpha((float) _alpha);
                        }

                    }
                }
            });
        } else {
            // Non-alpha mode uses a fixed opaque bar with dark icons and attaches no scroll
            // listener.
            mNavigationBack.setImageDrawable(getResources().getDrawable(R.drawable.new_title_bar_back));
            mNavigationBar.setBackgroundColor(0xffffffff);
            mNavigationBar.setAlpha(1);
            mNavigationName.setAlpha(1);
            barBgContent.setVisibility(View.GONE);
        }

        mNavigationMoreImage.setOnClickListener(this);

        errorLayout = (AHErrorLayout)findViewById(R.id.other_info_errorlayout);
        // Tapping the error layout reruns the whole config load.
        errorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Shows the cover in type 4, then requests the config with the visitor, auto and cert ids. On
     * success the cover is hidden even when the result is empty.
     */
    private void loadData() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setErrorType(4);
        mPageConfigServant = new PageConfigServant();
        //-------------------------------拉取服务端数据---------------------------------------------------
        mPageConfigServant.getPageConfig(visitorid, autoid, certid, new IPageConfigListener() {
            @Override
            public void onPageconfigFinish(PageConfigServant api, PageConfigResult pageConfigResult) {

                if (pageConfigResult != null && pageConfigResult.result != null) {
                    //Header节点
                    if (pageConfigResult.result.header != null && !TextUtils.isEmpty(pageConfigResult.result.header.preURL)) {
                        moduleName = pageConfigResult.result.header.getDefaultRNModule();
                        componentName = pageConfigResult.result.header.getDefaultRNComponent();
                        componentData = pageConfigResult.result.header.getDefaultRNData();
                    }

                    //MaskView节点
                    if (pageConfigResult.result.maskView != null && !TextUtils.isEmpty(pageConfigResult.result.maskView.preURL)) {
                        maskModuleName = pageConfigResult.result.maskView.getDefaultRNModule();
                        maskComponentName = pageConfigResult.result.maskView.getDefaultRNComponent();
                        maskComponentData = pageConfigResult.result.maskView.getDefaultRNData();
                    }

                    //Tabs节点
                    if (pageConfigResult.result.tabs != null) {
                        // A fresh adapter is created before the list is filled, then notified and
                        // attached. The tab bar shows only when the adapter reports more than one
                        // page.
                        mTabList.clear();
                        dynamicFragmentAdapter = new DynamicFragmentAdapter(CarFileActivity.this.getSupportFragmentManager(), CarFileActivity.this, mTabList, mDynamicFragments, schemaParams, containerId, informsource, mCurrentTabIndex);
                        for (int i = 0; i < pageConfigResult.result.tabs.size(); i++) {
                            CarFileTabData tabData = pageConfigResult.result.tabs.get(i);
                            if (tabData != null) {
                                mTabList.add(tabData);
                            }

                        }
                        dynamicFragmentAdapter.notifyDataSetChanged();
                        mViewPager.setAdapter(dynamicFragmentAdapter);
                        userInfoTabBar.setViewPager(mViewPager);

                        if (dynamicFragmentAdapter.getCount() > 1) {
                            userInfoTabBar.setVisibility(View.VISIBLE);
                        } else {
                            userInfoTabBar.setVisibility(View.GONE);
                        }
                    }

                    //拿到模块，创建或加载
                    if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(componentName)) {

                        initRNCardHeader();
                    }
                    if (!TextUtils.isEmpty(maskModuleName) && !TextUtils.isEmpty(maskComponentName)) {

                        initRNMaskView();
                    }
                }
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageconfigError(Request request, Exception ex) {
                //列表dynamicFragmentAdapter为null
                if (dynamicFragmentAdapter == null) {
                    errorLayout.setErrorType(1);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The back arrow goes through doExit, like the hardware back key. The more button sends
        // MoreAction only once the header instance is ready.
        switch (v.getId()) {
            case R.id.garage_info_back:
                doExit();
                break;
            case R.id.iv_garage_info_more:
                if (isRNCardLoaded) {
                    //发送通知
                    Bundle bundle = new Bundle();
                    AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_MoreAction"), MODULE_NAME, bundle);
                }

                break;
            default:
                break;
        }

    }


    /**
     * Header callback. It marks the card loaded, keeps and retains the manager (balanced in
     * onDestroy), and starts componentName. Unlike the mask, it also passes the mask data as
     * maskdata and omits the tab index and url.
     */
    @Override
    public void onInstanceMangerBuilder(ReactInstanceManager reactInstanceManager) {
        isRNCardLoaded = true;
        mReactInstanceManager = reactInstanceManager;
        AHRNInstanceManager.getInstance().increaseInstanceRetainCount(reactInstanceManager);
        String data = TextUtils.isEmpty(componentData) ? "" : componentData;
        String maskdata = TextUtils.isEmpty(getMaskComponentData()) ? "" : getMaskComponentData();
        String userid = UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0";

        Bundle launchOptions = new Bundle();
        // Schema parameters first, so data, maskdata, userid and the other fixed keys override
        // same-named query values.
        launchOptions.putAll(schemaParams);
        launchOptions.putString("data", data);
        launchOptions.putString("maskdata", maskdata);
        launchOptions.putString("userid", userid);
        launchOptions.putInt("informsource", informsource);
        launchOptions.putString("containerid", containerId);
        launchOptions.putBundle("screenConfig", AHRNWindowModule.ScreenConfigHelper.getScreenConfigBundle(this));
        this.rnRootView.startReactApplication(reactInstanceManager, componentName, launchOptions);
    }


    /**
     * A header build failure shows the cover in type 1 and stops the more button from messaging
     * RN. Tapping the cover reloads the config.
     */
    @Override
    public void onError() {
        isRNCardLoaded = false;
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setErrorType(1);
    }


    /**
     * Events are unregistered first. Each manager then gets onHostDestroy and one retain-count
     * decrease to match its single increase.
     */
    @Override
    protected void onDestroy() {
        //反注册事件
        removeEventListener();

        // The root views and the event listener are cleared only when a header manager exists.
        if (null != mReactInstanceManager) {
            mReactInstanceManager.onHostDestroy(this);
            AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(mReactInstanceManager);
            mReactInstanceManager = null;
            rnRootView = null;
            rnMaskView = null;
            eventListener = null;
        }

        // The page's own mask manager is released and cleared.
        if (null != mMaskReactInstanceManager) {
            mMaskReactInstanceManager.onHostDestroy(this);
            AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(mMaskReactInstanceManager);
            mMaskReactInstanceManager = null;
        }

        if (null != mDynamicFragments)
            mDynamicFragments.clear();

        // Detaches the adapter from the pager before dropping the pager and adapter references.
        if (null != mViewPager) {
            mViewPager.setAdapter(null);
            mViewPager = null;
            dynamicFragmentAdapter = null;
        }

        LogUtil.d(TAG, "onDestroy >>>>>>>>>> ");
        super.onDestroy();
    }

    /**
     * While RN has intercepted the back key, back taps are sent to RN with the containerid. The
     * page stays open until RN sends the finish event.
     */
    private void doExit() {
        if (isInterceptByRn) {
            Bundle bundle = new Bundle();
            bundle.putString("containerid", containerId);
            AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_BackKeyClick"), MODULE_NAME, bundle);
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        doExit();
    }

    /**
     * On RESULT_OK, request 989 forwards the CameraActivity image path and PIC_TYPE_GALLERY
     * forwards selected_image_list, both with resultcode 1. Null data or an empty selection sends
     * nothing. Any other result sends resultcode 0 for those two codes, and other request codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 989:
                    if (data != null) {
                        final String imagePath = data.getStringExtra(CameraActivity.PHOTO_IMAGE_PATH);
                        Bundle params = new Bundle();
                        params.putInt("resultcode", 1);
                        params.putString("imagePath", imagePath);
                        AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_Camera_ImagePath"), MODULE_NAME, params);
                    }

                    break;
                case PIC_TYPE_GALLERY:
                    if (data != null) {
                        ArrayList<String> selectImages = data.getExtras().getStringArrayList("selected_image_list");
                        if (!CollectionUtils.isEmpty(selectImages)) {
                            Bundle params = new Bundle();
                            params.putInt("resultcode", 1);
                            params.putStringArrayList("selectImages", selectImages);
                            AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_Alumb_SelectImage"), MODULE_NAME, params);
                        }
                    }
                    break;
                default:
            }
        } else {
            Bundle params = new Bundle();
            params.putInt("resultcode", 0);
            switch (requestCode) {
                case 989:
                    AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_Camera_ImagePath"), MODULE_NAME, params);
                    break;
                case PIC_TYPE_GALLERY:
                    AHRNEventManger.getInstance().sendMessage(buildEventName("Garage_Native_Notification_Alumb_SelectImage"), MODULE_NAME, params);
                    break;
            }
        }


    }
}
