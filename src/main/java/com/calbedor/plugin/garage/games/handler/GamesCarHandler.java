/*
 * Builds and drives the "my car" tab hosted by GarageGamesCarActivity: onCreate and onCreateView
 * report to the crash path tracer and UI injector, and the view itself is built in
 * onCreateViewBody and initView. Data reaches the fragment only through updateView, which keeps
 * the default car, the oil bean, the first insurance entry and the maintenance list in fields. The
 * shared click listener reads those fields to pick which screen to open. initView must run before
 * refresh, updateView or onQueryError, because they use the views it finds. needRefresh makes
 * setRootViewVisibility keep reloading until one updateView call has happened.
 */
package com.calbedor.plugin.garage.games.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.bean.GarageGamesCar;
import com.calbedor.plugin.garage.games.bean.GarageGamesDefaultCarBean;
import com.calbedor.plugin.garage.games.bean.GarageOilBean;
import com.calbedor.plugin.garage.games.ui.GarageGamesCarActivity;
import com.calbedor.plugin.garage.games.ui.GarageInsuranceActivity;
import com.calbedor.plugin.garage.games.ui.GarageMaintainAddActivity;
import com.calbedor.plugin.garage.games.ui.GarageMaintainCarActivity;
import com.calbedor.uianalysis.AHUIInjector;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fragment showing the default car with oil, violation, insurance and maintenance entries. refresh
 * asks the activity to load, and updateView or onQueryError take the outcome.
 */
public class GamesCarHandler extends BaseFragment {
	/**
	 * The launches below go through the activity, either via IntentHelper or
	 * context.startActivityForResult, so results reach the activity and not this fragment's empty
	 * onActivityResult.
	 */
	public static final int REQUESTCODE_JUMP_TO_ADD_CAR = 101;
	public static final int REQUESTCODE_JUMP_TO_INSURANCE = 104;
	public static final int REQUESTCODE_JUMP_TO_MAINTAIN = 105;
	public static final int REQUESTCODE_JUMP_TO_OIL = 103;
	public static final int REQUESTCODE_JUMP_TO_VIO = 107;

	/**
	 * Intent extra key: it carries one bean for the insurance screen and the whole list for the
	 * maintenance screen.
	 */
	public static final String SERVERBEAN = "serverbean";
	private static final String AUTHORITY = "com.calbedor.plugin.violation.data.violation";

	/**
	 * Built once in the static block and reused by each lifecycle call to create its join point.
	 */
	private static final JoinPoint.StaticPart onCreateStaticPart;
	private static final JoinPoint.StaticPart onCreateViewStaticPart;

	static {
		Factory factory = new Factory("GamesCarHandler.java", GamesCarHandler.class);
		onCreateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.calbedor.plugin.garage.games.handler.GamesCarHandler",
						"android.os.Bundle", "savedInstanceState", "", "void"), 64);
		onCreateViewStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView", "com.calbedor.plugin.garage.games.handler.GamesCarHandler",
						"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
						"inflater:container:savedInstanceState", "", "android.view.View"), 70);
	}

	/**
	 * Set only by initGamesServerBean and read by the insurance click; it stays null when no
	 * service entry has type 1.
	 */
	GarageGameServerBean insuranceBean;
	/**
	 * The same list instance is cleared and refilled on each update, so the click listener always
	 * reads the latest entries.
	 */
	ArrayList<GarageGameServerBean> maintainBeans = new ArrayList<GarageGameServerBean>();
	GarageOilBean oilBean;

	View mRootView;

	AHErrorLayout errorlayout;
	View contentView;
	View emptyView;

	/**
	 * Assigned in onCreateViewBody by casting getActivity(), so hosting this fragment in another
	 * activity throws ClassCastException there.
	 */
	GarageGamesCarActivity context;

	TextView emptyTitle, emptyDetail, emptyBtn;

	AHPictureView carIv;

	TextView brandTv, specTv;
	View oilBtn;
	TextView oilContent, oilExplain;
	View vioBtn;
	TextView vioContent, vioExplain;
	View insBtn;
	TextView insContent, insExplain;
	View mtaBtn;
	TextView mtaContent, mtaExplain;

	/**
	 * Stays true until updateView runs once; onQueryError leaves it true so later visibility
	 * changes retry.
	 */
	private boolean needRefresh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracer is notified before super.onCreate, so the visit is recorded even if the base
		// class fails.
		JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The real onCreateView body, called from the closure's run; inflater, container and saved
	 * state are not used, and the result of initView is returned as the fragment view.
	 */
	static final View onCreateViewBody(GamesCarHandler handler, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint point) {
		handler.context = (GarageGamesCarActivity) handler.getActivity();
		return handler.initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this,
				new Object[]{inflater, container, savedInstanceState});
		AHUIInjector injector = AHUIInjector.aspectOf();
		// The closure reads this array by position: 0 handler, 1 inflater, 2 container, 3 bundle,
		// 4 join point, so the order must not change.
		Object[] state = {this, inflater, container, savedInstanceState, point};
		// the view is built inside the UI injector's around advice
		return injector.aroundAllFragmentCreateView(
				new GamesCarHandlerOnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
	}

	
	public View initView() {
		// Inflated with a null parent, so the fragment container attaches the root later.
		mRootView = View.inflate(context, com.calbedor.plugin.garage.R.layout.garage_games_car_item, null);
		emptyView = mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_car_empty_layout);
		contentView = mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_car_content);
		carIv = (AHPictureView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_car_logo_iv);
		// 1.3333333f keeps the logo at a 4:3 width-to-height ratio.
		carIv.setAspectRatio(1.3333333f);
		brandTv = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_car_brand_tv);
		specTv = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_car_spec_tv);

		oilBtn = mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_oil_btn);
		oilBtn.setOnClickListener(onClickListener);
		oilContent = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_oil_content);
		oilExplain = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_oil_explain);

		vioBtn = mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_vio_btn);
		vioBtn.setOnClickListener(onClickListener);
		vioContent = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_vio_content);
		vioExplain = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_vio_explain);

		insBtn = mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_insurance_btn);
		insBtn.setOnClickListener(onClickListener);
		insContent = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_insurance_content);
		insExplain = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_insurance_explain);

		mtaBtn = mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_maintain_btn);
		mtaBtn.setOnClickListener(onClickListener);
		mtaContent = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_maintain_content);
		mtaExplain = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_maintain_explain);

		emptyTitle = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.games_empty_title);
		emptyBtn = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.games_empty_btn);
		emptyDetail = (TextView) mRootView.findViewById(com.calbedor.plugin.garage.R.id.games_empty_detail);
		emptyView = mRootView.findViewById(com.calbedor.plugin.garage.R.id.garage_games_car_empty_layout);

		errorlayout = (AHErrorLayout) mRootView.findViewById(com.calbedor.plugin.garage.R.id.errorlayout);
		// Only the fail state's action retries, by calling refresh again; the no-data action does
		// nothing.
		errorlayout.setActionListener(new AHErrorLayout.LoadActionListener() {

			@Override
			public void onNoDataStatusAction(View view) {

			}

			@Override
			public void onFailStatusAction(View view) {
				refresh();
			}

		});

		return mRootView;
	}
	
	public void updateView(GarageGamesCar gamesCar) {
		errorlayout.setVisibility(View.GONE);
		// Cleared on every update, including the empty-car path, so a received answer stops
		// automatic reloads.
		needRefresh = false;

		// A null result, a missing default car, or a spec id of the string "0" all count as no
		// car.
		if (gamesCar == null || gamesCar.getDefaultcar() == null
				|| "0".equals(gamesCar.getDefaultcar().getSpecid())) {
			showEmptyView();
		} else {

			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			// Only assigned here, so the empty path keeps any earlier car, and the insurance and
			// maintenance clicks stay enabled for it.
			defaultCarBean = gamesCar.getDefaultcar();
			
			// 车的信息
			carIv.setPictureUrl(gamesCar.getDefaultcar().getSpeclogo());
			brandTv.setText(gamesCar.getDefaultcar().getSeriesname());
			specTv.setText(gamesCar.getDefaultcar().getSpecname());
			// Spec id 0 means no oil data; oilBean is then cleared so the oil click opens nothing.
			if (gamesCar.getYouhaoInfo() == null || gamesCar.getYouhaoInfo().getSpecId() == 0) {
				// 油耗信息
				oilContent.setText("暂无油耗信息");
				oilBean = null;
			} else {
				// For example, a last average of 7.5 shows as "7.5L/100km".
				oilContent.setText(gamesCar.getYouhaoInfo().getLastAvgOil() + "L/100km");
				oilBean = gamesCar.getYouhaoInfo();
			}
			// 保险信息。
			initGamesServerBean(gamesCar.getCarservice());
			
			// 违章信息
			checkVio(gamesCar.getDefaultcar().getCarid());
		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are told apart by id; only this branch can throw, because of encoding and
			// activity start, and its analytics call still runs after a caught exception.
			if(v.getId() == R.id.games_empty_btn){
				try {
					String rnUrl = "rn://CarService_GarageRN/AddOrUpdateCar?fromsource=3&setdefaultcar=1";
					StringBuffer url = new StringBuffer();
					url.append("autohome://rninsidebrowser?url=");
					// The rn address is sent as a query parameter, so ':', '/', '?', '=' and '&'
					// become %3A, %2F, %3F, %3D and %26 and do not split the outer URL.
					String encodedRnUrl = URLEncoder.encode(rnUrl, "utf-8");
					url.append(encodedRnUrl);
					Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
					IntentHelper.startActivityForResult(context, data, REQUESTCODE_JUMP_TO_ADD_CAR);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each button logs the same event with its own index, "1" to "5".
				context.analyticsClickPvParams("autogame_my_love_car_tab", "1");
			}else if(v.getId() == R.id.garage_games_oil_btn){
				// The oil click is logged even when no oil data is loaded.
				if(oilBean!=null){
					CommBrowserActivity.invoke(context, oilBean.getSchema());
				}
				context.analyticsClickPvParams("autogame_my_love_car_tab", "2");
			}else if(v.getId() == R.id.garage_games_vio_btn){
					// The violation list opens whether or not a car is loaded.
					Intent data = new Intent(Intent.ACTION_VIEW,
							Uri.parse("autohome://illegallist/"));
					IntentHelper.startActivityForResult(context, data, REQUESTCODE_JUMP_TO_VIO);
				context.analyticsClickPvParams("autogame_my_love_car_tab", "3");
			}else if(v.getId() == R.id.garage_games_insurance_btn){
				// insuranceBean may still be null here and is put into the extra as is.
				if(defaultCarBean!=null){

					Intent intent = new Intent(context, GarageInsuranceActivity.class);
					intent.putExtra(SERVERBEAN, insuranceBean);
					intent.putExtra("specid", defaultCarBean.getAutoid());
					context.startActivity(intent);
					context.analyticsClickPvParams("autogame_my_love_car_tab", "4");
				}
			}else if(v.getId() == R.id.garage_games_maintain_btn){
				if(defaultCarBean!=null){
					// Existing records open the maintenance list; an empty list opens the add
					// screen with isempty set.
					if (!maintainBeans.isEmpty()) {

						Intent inputIntent = new Intent(context, GarageMaintainCarActivity.class);
						inputIntent.putExtra(SERVERBEAN, maintainBeans);
						inputIntent.putExtra("specid", defaultCarBean.getAutoid());

						context.startActivityForResult(inputIntent, GamesCarHandler.REQUESTCODE_JUMP_TO_MAINTAIN);

					} else {
						Intent intent = new Intent(context, GarageMaintainAddActivity.class);
						intent.putExtra("isempty", true);
						intent.putExtra("specid", defaultCarBean.getAutoid());

						context.startActivityForResult(intent, GamesCarHandler.REQUESTCODE_JUMP_TO_MAINTAIN);
					}
					context.analyticsClickPvParams("autogame_my_love_car_tab", "5");
				}
			}
		}
	};

	private GarageGamesDefaultCarBean defaultCarBean;

	@Override
	public void onSkinChangedFragment() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Splits the list in place: the first type-1 entry becomes insuranceBean, later type-1 entries
	 * are dropped, and the rest become maintenance entries. For types [2,1,1,3]: i=0 keeps 2; at
	 * i=1 the first 1 is taken; the next 1 slides to i=1 and is removed; 3 is kept, leaving [2,3].
	 * A null list skips everything, so the earlier values and texts stay.
	 */
	private void initGamesServerBean(List<GarageGameServerBean> carservice) {
		if (carservice != null) {
			// 分出保险和维保。
			insuranceBean = null;
			// i only advances past kept entries, because a removal shifts the next element into
			// slot i.
			int i = 0;
			while (i < carservice.size()) {
				if (carservice.get(i).getType() == 1) {
					if (insuranceBean == null) {
						insuranceBean = carservice.remove(i); // 先用着第一个保险信息，其他的没用。
					} else {
						carservice.remove(i);
						continue;
					}
				} else {
					i++;
				}
			}
			// 剩下的都是维保保养信息
			maintainBeans.clear();
			maintainBeans.addAll(carservice);
			if (!maintainBeans.isEmpty()) {
				GarageGameServerBean sBean = maintainBeans.get(0);
				// Shows the first maintenance entry's ext2 plus "km", e.g. "5000km".
				mtaContent.setText(sBean.getExt2() + "km");
			} else {
				mtaContent.setText("--km");
			}

			// The explanation depends on ext1 and the day count on getDays separately, so an entry
			// with ext1 but 0 days shows the countdown text with 0 days.
			if (insuranceBean == null || TextUtils.isEmpty(insuranceBean.getExt1())) {
				insExplain.setText("您尚未填写保险情况");
			} else {
				insExplain.setText("续保天数倒计时");
			}
			if (insuranceBean == null || insuranceBean.getDays() <= 0) {
				insContent.setText("距离续保0天");
				// Missing or non-positive days get a fixed ARGB colour instead of the textcolor04
				// resource.
				insContent.setTextColor(0xFFFD4D4D);
			} else {
				insContent.setText("距离续保" + insuranceBean.getDays() + "天");
				insContent.setTextColor(context.getResources().getColor(R.color.textcolor04));
			}
		}
	}

	/**
	 * 检查违章信息
	 */
	private void checkVio(String carid) {
		vioContent.setText("查违章");
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// The error layout is shown first; with a network it gets type 4 and the activity queries,
		// and without one it gets type 1 and no query is sent.
		errorlayout.setVisibility(View.VISIBLE);
		if (NetUtil.CheckNetState(context)) {
			errorlayout.setErrorType(4);
			context.queryGamesCar();
		} else {
			errorlayout.setErrorType(1);
		}
	}

	/**
	 * 显示爱车为空
	 */
	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		errorlayout.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);

		emptyTitle.setText("还没有我的爱车");
		emptyBtn.setText("添加我的爱车");
		// The empty button's listener is attached here rather than in initView, so it only works
		// after the empty state has been shown.
		emptyBtn.setOnClickListener(onClickListener);
	}

	/**
	 * The visibility argument is ignored; the call only triggers refresh while no update has
	 * arrived.
	 */
	public void setRootViewVisibility(int visibility) {
		if (needRefresh) {
			refresh();
		}
	}

	public void onQueryError(int errorType) {
		// Only changes the error layout's type; needRefresh stays true so the next
		// setRootViewVisibility retries.
		errorlayout.setErrorType(errorType);
	}

}
