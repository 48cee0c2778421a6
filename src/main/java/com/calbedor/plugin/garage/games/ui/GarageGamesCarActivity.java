/*
 * Hosts two tabs in one container: a native car fragment and a browser fragment that loads a fixed
 * page. A sliding cursor under the tab labels marks the active tab. initView picks one of two
 * header layouts from the configured activity height, adds both fragments with the browser hidden,
 * and lets initCursor position the cursor after layout. Tab clicks go through onTabChange, which
 * swaps fragment visibility, restarts page-view tracking under a tab-specific label, animates the
 * cursor and records tabIndex. onActivityResult and onResume read tabIndex to decide which
 * fragment gets the work, and presenter query results are forwarded to the car fragment.
 */
package com.calbedor.plugin.garage.games.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV1;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.common.mvp.AHBaseMVPFragmentActivity;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.games.bean.GarageGamesCar;
import com.calbedor.plugin.garage.games.contract.GarageGamesCarContract;
import com.calbedor.plugin.garage.games.handler.GamesCarHandler;
import com.calbedor.plugin.garage.games.presenter.GarageGamesCarPresenterImpl;

public class GarageGamesCarActivity extends AHBaseMVPFragmentActivity<GarageGamesCarPresenterImpl>  implements GarageGamesCarContract.GarageGamesCarUI {

    ImageView mReturnView;

    /**
     * Page loaded by the browser tab; it is handed once to initDreamCar in initView.
     */
    final String gamesCarUrl = "https://augpage.app.vendor.example/gamecity/carport/index.html";
    CommonBrowserFragment mDreamCarHandler;
    GamesCarHandler mGamesCarHandler;
    /**
     * 0 is the car tab and 1 the browser tab; only onTabChange changes it, while onActivityResult
     * and onResume read it to route work.
     */
    private int tabIndex = 0;

    ImageView cursorView;
    TextView dreamCarTv;
    TextView loveCarTv;
    /**
     * offset is 7dp in pixels; leftPoint and rightPoint are the cursor's translationX endpoints,
     * filled in by the runnable initCursor posts after layout.
     */
    private float offset,leftPoint = 0,rightPoint = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.garage_games_car_activity;
    }

    @Override protected void initView() {
        ActivityHeightUtil.initActivityHeight(this);
        // A nonzero configured height selects the compact top bar with its own close and back
        // buttons; otherwise the full top layout and its return button are shown. In both branches
        // mReturnView ends up wired to the shared click listener.
        if (ActivityHeightUtil.getConfigHeight(this) != 0) {
            find(R.id.games_car_top_bar).setVisibility(View.VISIBLE);
            find(R.id.garage_all_services_topLayout).setVisibility(View.GONE);
            find(R.id.games_close_btn).setOnClickListener(onClickListener);
            mReturnView = (ImageView) findViewById(R.id.garage_games_back_iv);
            mReturnView.setOnClickListener(onClickListener);
        } else {
            mReturnView = (ImageView) findViewById(R.id.garage_games_car_return);
            mReturnView.setOnClickListener(onClickListener);
            find(R.id.games_car_top_bar).setVisibility(View.GONE);
            find(R.id.garage_all_services_topLayout).setVisibility(View.VISIBLE);
        }
        mGamesCarHandler = new GamesCarHandler();
        mDreamCarHandler = initDreamCar(gamesCarUrl);

        // Both fragments go into the same container in one transaction and are then toggled with
        // hide/show rather than replaced, so the browser keeps its loaded page across tab
        // switches. The car fragment starts visible to match tabIndex 0.
        getSupportFragmentManager().beginTransaction().add(R.id.garage_games_content_fl,mDreamCarHandler).
                add(R.id.garage_games_content_fl,mGamesCarHandler).hide(mDreamCarHandler).show(mGamesCarHandler).commit();
        // Assigns cursorView, dreamCarTv and loveCarTv, which initListener and onTabChange
        // dereference.
        initCursor();
    }

    private CommonBrowserFragment initDreamCar(String url) {
        CommonBrowserFragment commonBrowserFragment = new CommonBrowserFragment();
        commonBrowserFragment.setLoadUrl(url);
        return commonBrowserFragment;
    }

    /**
     * Enables page-view tracking, attaches the user id, sets the given label and returns the same
     * params object so onTabChange can pass it to beginPv.
     */
    private UmsParams initPvParam(String pvLabel) {
        setPvEnabled(true);
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsParams(params);
        setPvLabel(pvLabel);
        return params;
    }

    public void analyticsClickPvParams(String eventId,String typeId) {
        UmsParams umsParams = new UmsParams();
        umsParams.put("userid", UmsAnalytics.getUserId() + "", 1);
        if (!TextUtils.isEmpty(typeId)){
            umsParams.put("typeid", typeId,2);
        }
        UmsAnalytics.postEventWithParams(eventId, umsParams);
    }

    /**
     * Selects the car label as the default tab and starts tracking under its label. Cursor
     * geometry needs measured views, so the computation is posted to run after layout.
     */
    private void initCursor(){
        cursorView = (ImageView)find(R.id.garage_games_cursor_line);
        dreamCarTv = (TextView) find(R.id.garage_games_dreamcar);
        loveCarTv = (TextView) find(R.id.garage_games_lovecar);
        offset = ScreenUtils.dpToPx(this,7);
        loveCarTv.setSelected(true);
        initPvParam("autogame_my_love_car");
        loveCarTv.post(new Runnable() {
            @Override public void run() {
                LinearLayout linearLayout = (LinearLayout) loveCarTv.getParent();
                // The cursor moves by translationX, so the car tab sits at 0 and the browser tab
                // at the browser label's x within its parent.
                leftPoint = 0;
                rightPoint = dreamCarTv.getX();
                Paint paint = loveCarTv.getPaint();
                float w = paint.measureText("我的爱车");
                // Left margin places the cursor under the car label text: parent x plus half the
                // measured text width minus offset. For example, parent at 40px, text 120px wide
                // and offset 21px give 40 + 60 - 21 = 79.
                float x = linearLayout.getX() + w / 2 - offset;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursorView.getLayoutParams();
                params.leftMargin = (int) x;
                cursorView.setLayoutParams(params);
            }
        });
    }

    /**
     * Clicking the already active tab returns early, so no transaction, tracking restart or
     * animation happens. Index 1 shows the browser; every other value falls to the car tab.
     */
    private void onTabChange(int index){
        if (index == tabIndex){
            return;
        }
        float fromX,toX;
        switch (index){
            case 1:
                toX = rightPoint;
                fromX = leftPoint;
                loveCarTv.setSelected(false);
                dreamCarTv.setSelected(true);
                getSupportFragmentManager().beginTransaction().hide(mGamesCarHandler).show(mDreamCarHandler).commit();
                endPv();
                beginPv(initPvParam("autogame_my_dream_car"));
                break;
            default:
                toX = leftPoint;
                fromX = rightPoint;
                loveCarTv.setSelected(true);
                dreamCarTv.setSelected(false);
                mGamesCarHandler.setRootViewVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().hide(mDreamCarHandler).show(mGamesCarHandler).commit();
                endPv();
                beginPv(initPvParam("autogame_my_love_car"));
                break;
        }
        // Slides the cursor between the fixed endpoints of each direction over 200ms; tabIndex is
        // updated only after the switch is done.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(cursorView,"translationX",fromX,toX);
        animatorY.setDuration(200);
        animatorY.start();
        tabIndex = index;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            // All three close controls finish the activity, which also plays the exit animation
            // through the finish override.
            switch (view.getId()) {
                case R.id.garage_games_car_return:
                case R.id.garage_games_back_iv:
                case R.id.games_close_btn:
                    finish();
                    break;
                case R.id.garage_games_lovecar:
                    onTabChange(0);
                    break;
                case R.id.garage_games_dreamcar:
                    onTabChange(1);
                    break;
            }
        }
    };

    @Override protected void initListener() {
        dreamCarTv.setOnClickListener(onClickListener);
        loveCarTv.setOnClickListener(onClickListener);
    }

    @Override protected void initData() {
    }

    /**
     * Compact mode, chosen by a nonzero configured height, uses a transparent root background.
     */
    @Override public int getRootViewBackgroundColor() {
        if (ActivityHeightUtil.getConfigHeight(this) != 0) {
            return getResources().getColor(android.R.color.transparent);
        } else {
            return super.getRootViewBackgroundColor();
        }
    }

    @Override protected void beforeSetContentView() {
        // Decided before the content view is set, using the same height configuration as initView.
        isEnableActiviyAnimation = ActivityHeightUtil.showCreateAnimation(this);
    }

    @Override public void finish() {
        super.finish();
        // Exit animation is requested after super.finish.
        ActivityHeightUtil.showFinishAnimation(this);
    }

    /**
     * The query's outcome returns through onGamesCar on success or showErrorLayout on failure.
     */
    public void queryGamesCar(){//车辆查询
        getPresenter().queryGarageGamesCar();
    }

    @Override public void onGamesCar(GarageGamesCar gamesCar) {//车辆查询
        mGamesCarHandler.updateView(gamesCar);
    }

    @Override public void showErrorLayout(int errorType) {//车辆查询失败
        // Forwards a failed query to the car fragment with the fixed code 1.
        mGamesCarHandler.onQueryError(1);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed. With tabIndex 1 they go to both JS bridge protocol
        // handlers and the browser fragment; otherwise they go to the car fragment.
        if (resultCode == RESULT_OK) {
            switch (tabIndex){
                case 1:
                    CommJsCallJavaProtocolImplV1.handleAsyncResult(requestCode, resultCode, data);
                    CommJsCallJavaProtocolImplV2.handleAsyncResult(this, requestCode, resultCode, data);
                    mDreamCarHandler.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    mGamesCarHandler.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // On each resume the car fragment is refreshed when it is the active tab; the browser tab
        // gets no action here.
        switch (tabIndex){
            case 1:

                break;
            default:
                mGamesCarHandler.refresh();
                break;
        }
    }
}
