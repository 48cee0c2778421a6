/*
 * Runs a form for adding or editing one car. The car comes from the intent, either as a parcelable
 * under PARAM_TAG_MY_CAR_DATA or as separate Bundle keys, depending on fromType. The form is
 * filled from it, and the user picks a model, a plate prefix and the violation-query cities
 * through child activities and a popup. The chosen cities set enginenumlen, framenumlen and
 * registUrl, and these decide which extra fields show and which are required. Submit runs
 * checkData, which copies the form into myCar before addCar posts it; deleteCar removes it by
 * autoid. fromType also picks the titles, the result intent sent back and the page-view source id,
 * and oldCarData is compared on back to warn about unsaved edits.
 */
package com.calbedor.plugin.garage.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.GarageAddOrModifyCarResult;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.bean.CacheResponseListener;
import com.calbedor.plugin.garage.common.bean.VioCityConfigResult;
import com.calbedor.plugin.garage.common.bean.VioCityEntity;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;
import com.calbedor.plugin.garage.common.choosecar.ChooseBrandActivity;
import com.calbedor.plugin.garage.common.choosecity.VioChooseCityActivity;
import com.calbedor.plugin.garage.common.choosecity.VioCityConfigService;
import com.calbedor.plugin.garage.common.constant.GarageUmsParam;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.Des;
import com.calbedor.plugin.garage.common.view.AlphaImageView;
import com.calbedor.plugin.garage.common.view.NoDoubleClickListener;
import com.calbedor.plugin.garage.common.view.ProvinceShortNamePopupWindow;
import com.calbedor.plugin.garage.communicate.GarageCPCaller;
import com.calbedor.plugin.garage.fragment.GarageMyCarListFragment;
import com.calbedor.plugin.garage.request.DeleteLoveCarServant;
import com.calbedor.plugin.garage.request.GarageAddOrModifyCarServant;
import com.calbedor.plugin.garage.request.GarageSetDefaultCarServant;
import com.calbedor.plugin.garage.utils.AllCapMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements ProvinceShortNamePopupWindow.ClickProvince so the province popup can hand the chosen
 * short name back through onClickProvince.
 */
public class GarageAddOrUpdateCarActivity extends BaseActivity implements ProvinceShortNamePopupWindow.ClickProvince{
	
	private Intent mIntent;
	private RelativeLayout mTopbarLayout;
	
	private TextView mTitleTextView;
	private TextView mBackTextView;
	private TextView mDeleteTextView;

	
	private TextView text02brandletter;
	private EditText text02brandnum;
	private TextView text03violationcity;
	private EditText text04enginenum;
	private EditText text05framenum;
	private EditText text051UserName;
	private EditText text052Pwd;
	private TextView text06series;
	private LinearLayout engineNumLayout;
	private LinearLayout frameNumLayout;
	private LinearLayout layout051;
	private LinearLayout layout052;
	private LinearLayout group03;
	
	private TextView line04;
	private TextView line05;
	private TextView line055;
	private TextView line051;
	private TextView line052;
	
	private Button submit;
	
	private ImageView whatIsBrandType;
	private ImageView whatIsEngineNum;
	private ImageView whatIsFrameNum;
	private ImageView whatIsUserName;
	private ImageView whatIsPwd;
	
	/**
	 * Read from PARAM_TAG_FROM_TYPE in onCreate and defaults to FROM_GARAGE_MY_CAR_LIST_ADD. It is
	 * read later by initUIData, onSuccessFul, deleteCar, theEndFinish, createPvParams and
	 * backToActivity.
	 */
	private int fromType;
	//add from Discovery car
	public static final int FROM_DISCOVERY_SHOW_CAR_INFO = 1;
	//add from Garage my car list
	public static final int FROM_GARAGE_MY_CAR_LIST_ADD = 0;
	/**
	 * Editing from the my-car list. On a successful save this origin only flags the list for
	 * refresh, and no result intent is set.
	 */
	public static final int FROM_GARAGE_MY_CAR_LIST_INFO = 3;
	//from Garage my car list fulfill
	public static final int FROM_GARAGE_MY_CAR_LIST_FULFILL = 2;
	//choose sub Infomation when show Car Info
	public static final int FROM_GARAGE_MY_CAR_LIST_CHOOSE_SHOWINFO = 5;
	//add from Discovery add car page
	public static final int FROM_DISCOVERY_ADD_CAR = 4;
	
	/**
	 * Values for the "type" extra in result intents: deleteCar sends SET_RESULT_TYPE_DELETE and
	 * onSuccessFul sends SET_RESULT_TYPE_MODIFY.
	 */
	public static final int SET_RESULT_TYPE_ADD = 1001;
	public static final int SET_RESULT_TYPE_DELETE = 1003;
	public static final int SET_RESULT_TYPE_MODIFY = 1005;
	
	/**
	 * Intent extra keys the caller uses. The car parcelable is read only for the four garage
	 * origins listed in onCreate.
	 */
	public static final String PARAM_TAG_FROM_TYPE="fromtype";
	//add when fromtype is ALL FROM_GARAGE Type
	public static final String PARAM_TAG_MY_CAR_DATA="mycardata";
	
	/**
	 * The largest engine and frame number lengths among the selected cities; 0 means the field is
	 * hidden and its value is cleared. findConditionsByCityId only raises them, while a
	 * city-picker result replaces them outright.
	 */
	private int enginenumlen;
	private int framenumlen;
	
	/**
	 * Login address for the selected cities, expected as "name@url". The part before '@' labels
	 * the username and password hints, and the part after is opened to register.
	 */
	private String registUrl;
	/**
	 * Working copy that every setter in this class edits and that addCar and deleteCar send.
	 */
	private MyCarEntity myCar;
	/**
	 * Snapshot cloned in onCreate and used only by currentPageInfoHasChanged to detect edits.
	 */
	private MyCarEntity oldCarData;

	private int mbgColor33;
	private int mtxColor06;
	private int mtxColor02;
	private int mtxColor03;

	private ProvinceShortNamePopupWindow provinceWindow;
	
	/**
	 * Sent to the server as a string next to the entity and kept in step with myCar.setIscomplete:
	 * "1" after checkData passes every check, "0" when the user saves through saveCarWithTips.
	 */
	private String iscomplete = "0";

	private LinearLayout rootBackground;

	/**
	 * One listener shared by every clickable view; it dispatches on view id.
	 */
	private OnClick mClickListener =new OnClick();
	
	/**
	 * Both dialogs are created on first use in showPic and then reused.
	 */
	private Dialog dialog =null;
	private Dialog userPwdDialog =null;
	
	/**
	 * Created lazily and set back to null after a dismiss, so each new request gets a fresh
	 * dialog.
	 */
	private AHCustomProgressDialog customAddProgressDialog;
	private AHCustomProgressDialog customDeleteProgressDialog;
	/**
	 * True while an add or delete request is in flight. The progress dialogs' dismiss listeners
	 * read it to decide whether to cancel the servant, and submit reads it to refuse a second
	 * post.
	 */
	private boolean isPosting;
	
	private DeleteLoveCarServant mDelCarServant;
	private GarageAddOrModifyCarServant mAddCarServant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Colors are resolved first because showPic later paints the username/password dialog with
		// them.
		mbgColor33 = ResUtil.getColor(this, "ahlib_bgcolor33");
		mtxColor02 = ResUtil.getColor(this, "ahlib_textcolor02");
		mtxColor06 = ResUtil.getColor(this, "ahlib_textcolor06");
		mtxColor03 = ResUtil.getColor(this, "ahlib_textcolor03");
		
		setContentView(R.layout.garage_add_or_update_car);
		
		// Views must exist before initUIData fills them, so this runs before the intent is read.
		initViews();
		
		mIntent = getIntent();
		fromType=mIntent.getIntExtra(PARAM_TAG_FROM_TYPE, FROM_GARAGE_MY_CAR_LIST_ADD);
		if (fromType == FROM_GARAGE_MY_CAR_LIST_ADD
				|| fromType == FROM_GARAGE_MY_CAR_LIST_INFO
				|| fromType == FROM_GARAGE_MY_CAR_LIST_FULFILL
				|| fromType == FROM_GARAGE_MY_CAR_LIST_CHOOSE_SHOWINFO) { 
			// FROM_DISCOVERY_ADD_CAR gets neither this parcelable nor the Bundle read below, so it
			// falls through to the empty entity created next.
			myCar = mIntent.getParcelableExtra(PARAM_TAG_MY_CAR_DATA);
		}else if (fromType== FROM_DISCOVERY_SHOW_CAR_INFO) {
			getInfoFromDiscoveryCar(mIntent);
		}
	
		if (myCar==null) {
			myCar =new MyCarEntity();
		}
		// The snapshot is taken before initUIData, which can rewrite querycityids and clear the
		// engine and frame numbers on myCar. oldCarData therefore keeps the values as they came
		// in.
		oldCarData =myCar.clone();
		initUIData(false, myCar);
		createPvParams();

		// initUIData has already used whatever config was cached; this asks the service to update
		// its configuration.
		VioCityConfigService.getInstance().update();
	}

	private void initViews() {
		
		group03 = (LinearLayout) findViewById(R.id.garage_add_car_group03);
		layout051 = (LinearLayout) findViewById(R.id.garage_add_car_051_layout);
		layout052 = (LinearLayout) findViewById(R.id.garage_add_car_052_layout);

		
		mTopbarLayout = (RelativeLayout) findViewById(R.id.garage_add_car_topbar_layout);
		mBackTextView =(TextView) findViewById(R.id.common_top_nav_back);
		mBackTextView.setOnClickListener(mClickListener);
		mTitleTextView =(TextView) findViewById(R.id.common_top_nav_center_title);
		mDeleteTextView =(TextView) findViewById(R.id.common_top_nav_right_txt);
		mDeleteTextView.setOnClickListener(mClickListener);
		
		
		engineNumLayout = (LinearLayout) findViewById(R.id.garage_add_car_enginenum_layout);
		frameNumLayout = (LinearLayout) findViewById(R.id.garage_add_car_framenum_layout);
		
		label01=(TextView) findViewById(R.id.garage_add_car_01_label);
		label01.requestFocus();
		line04=(TextView) findViewById(R.id.garage_add_car_line04);
		line05=(TextView) findViewById(R.id.garage_add_car_line05);
		line055=(TextView) findViewById(R.id.garage_add_car_line055);
		
		line051=(TextView) findViewById(R.id.garage_add_car_line051);
		line052=(TextView) findViewById(R.id.garage_add_car_line052);
		
		

		text02brandletter =(TextView)findViewById(R.id.garage_add_car_02_brandletter);
		findViewById(R.id.garage_add_car_02_brandletter_container).setOnClickListener(mClickListener);
		text02brandnum =(EditText)findViewById(R.id.garage_add_car_02_brandnum);
		text03violationcity =(TextView)findViewById(R.id.garage_add_car_03_violationcity);
		text03violationcity.setOnClickListener(mClickListener);
		text04enginenum =(EditText)findViewById(R.id.garage_add_car_04_enginenum);
		text05framenum =(EditText)findViewById(R.id.garage_add_car_05_framenum);
		text051UserName =(EditText)findViewById(R.id.garage_add_car_051_username);
		text052Pwd =(EditText)findViewById(R.id.garage_add_car_052_pwd);
		text06series =(TextView)findViewById(R.id.garage_add_car_06_series);
		text06series.setOnClickListener(mClickListener);
		
		whatIsBrandType =(ImageView) findViewById(R.id.garage_add_car_01_whatis);
		whatIsBrandType.setOnClickListener(mClickListener);
		whatIsEngineNum =(ImageView) findViewById(R.id.garage_add_car_04_whatis);
		whatIsEngineNum.setOnClickListener(mClickListener);
		whatIsFrameNum =(ImageView) findViewById(R.id.garage_add_car_05_whatis);
		whatIsFrameNum.setOnClickListener(mClickListener);
		whatIsUserName =(ImageView) findViewById(R.id.garage_add_car_051_whatis);
		whatIsUserName.setOnClickListener(mClickListener);
		whatIsPwd =(ImageView) findViewById(R.id.garage_add_car_052_whatis);
		whatIsPwd.setOnClickListener(mClickListener);
		submit =(Button) findViewById(R.id.garage_add_car_submit);
		submit.setOnClickListener(mClickListener);
		
		provinceWindow = new ProvinceShortNamePopupWindow(GarageAddOrUpdateCarActivity.this);
		provinceWindow.setClickProvince(this);
		
		// AllCapMethod changes only how the text is shown, which is why checkData upper-cases the
		// plate, engine and frame values itself before storing them.
		text02brandnum.setTransformationMethod(new AllCapMethod());
		text04enginenum.setTransformationMethod(new AllCapMethod());
		text05framenum.setTransformationMethod(new AllCapMethod());
	}

	/**
	 * Bundle keys match those written by packBackBuddleData, so a car sent out to the caller can
	 * come back unchanged. Any missing int key reads as 0.
	 */
	private void getInfoFromDiscoveryCar(Intent mIntent) {
		Bundle bundle =mIntent.getExtras();
		myCar=new MyCarEntity();
		myCar.setAutoid(bundle.getInt("autoid"));
		myCar.setBrandlogo(bundle.getString("brandlogo"));
		myCar.setBrandid(bundle.getInt("brandid"));
		myCar.setBrandname(bundle.getString("brandname"));
		myCar.setSeriesid(bundle.getInt("seriesid"));
		myCar.setSeriesname(bundle.getString("seriesname"));
		myCar.setSpecid(bundle.getInt("specid"));
		myCar.setSpecname(bundle.getString("specname"));
		myCar.setStatus(bundle.getInt("status"));
		myCar.setAutoprop(bundle.getInt("autoprop"));
		myCar.setLicenseurl(bundle.getString("licenseurl"));
		myCar.setDrivingLicenseurl(bundle.getString("drivinglicenseurl"));
		myCar.setCarid(bundle.getInt("carid"));
		myCar.setCarnumber(bundle.getString("carnumber"));
		myCar.setQuerycityids(bundle.getString("querycityids"));
		myCar.setEnginenum(bundle.getString("enginenum"));
		myCar.setFramenum(bundle.getString("framenum"));
		myCar.setUsername(bundle.getString("username"));
		myCar.setPwd(bundle.getString("pwd"));
		myCar.setIscomplete(bundle.getInt("iscomplete"));
		myCar.setIsdefaultcar(bundle.getInt("isdefaultcar"));
	}


	/**
	 * The dismiss listener cancels the request only if isPosting is still true. A user-dismissed
	 * dialog therefore aborts the post, while cancelAddProgressDialog's own dismiss does not.
	 */
	private void showAddProgressDialog(){
		if(customAddProgressDialog == null){
			customAddProgressDialog = AHToastUtil.makeTextForProgress(this, "正在提交");
			customAddProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(isPosting){
						if(mAddCarServant != null){
							mAddCarServant.cancel();
						}
						isPosting = false;
					}
				}
			});
		}
		if(!customAddProgressDialog.isShowing()){
			customAddProgressDialog.show();
		}
		// Set even when the dialog was already showing, so a repeated call keeps the posting
		// state.
		isPosting = true;
	}
	
	/**
	 * isPosting is cleared before dismiss() so the dismiss listener sees false and leaves the
	 * finished request alone.
	 */
	private void cancelAddProgressDialog(){
		isPosting = false;
		if(customAddProgressDialog != null && customAddProgressDialog.isShowing()){
			customAddProgressDialog.dismiss();
			// Nulled only when it was showing; an existing dialog that is not showing is kept for
			// the next show.
			customAddProgressDialog = null;
		}
	}
	
	/**
	 * Same pattern as showAddProgressDialog: dismissing while isPosting is true cancels
	 * mDelCarServant.
	 */
	private void showDeleteProgressDialog(){
		if(customDeleteProgressDialog == null){
			customDeleteProgressDialog = AHToastUtil.makeTextForProgress(this, "正在删除");
			customDeleteProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(isPosting){
						if(mDelCarServant != null){
							mDelCarServant.cancel();
						}
						isPosting = false;
					}
					
				}
			});
		}
		if(!customDeleteProgressDialog.isShowing()){
			customDeleteProgressDialog.show();
		}
		isPosting = true;
	}
	
	/**
	 * Clears isPosting first for the same reason as cancelAddProgressDialog.
	 */
	private void cancelDeleteDialog(){
		isPosting = false;
		if(customDeleteProgressDialog != null && customDeleteProgressDialog.isShowing()){
			customDeleteProgressDialog.dismiss();
			customDeleteProgressDialog = null;
		}
	}
	
	
	private void initUIData(boolean isEditMode, MyCarEntity mCarEntity) {
		
		// Only the two add origins get the add title and button text; every other fromType counts
		// as editing.
		if (fromType == FROM_GARAGE_MY_CAR_LIST_ADD
				|| fromType == FROM_DISCOVERY_ADD_CAR) {
			mTitleTextView.setText("添加车辆");
			submit.setText("保存");
		}else {
			mTitleTextView.setText("编辑车辆");
			submit.setText("保存修改");
		}
		mDeleteTextView.setText("删除");
		mDeleteTextView.setTextColor(getResources().getColor(R.color.color_delete_red));
		
		// An autoid of 0 or -1 marks a car not yet saved on the server, so there is nothing to
		// delete. The same test guards the delete click in OnClick.
		if (mCarEntity.getAutoid()==-1||mCarEntity.getAutoid()==0) {
			mDeleteTextView.setVisibility(View.GONE);
		}else {
			mDeleteTextView.setVisibility(View.VISIBLE);
		}

		VioCityConfigResult data = VioCityConfigService.getInstance().getConfigFromCache();

		String cityids =mCarEntity.getQuerycityids();
		// With no saved cities, the current location's city is used, or a fixed default id when
		// location gives none. Either way it becomes the car's query city.
		if (TextUtils.isEmpty(cityids)) {
			cityids =LocationHelper.getInstance().getCurrentCityId();
			if(TextUtils.isEmpty(cityids)){
				cityids = "110100";
			}
			findConditionsByCityId(cityids, data.mList,true);
		}else {
			findConditionsByCityId(cityids, data.mList,false);
		}

		// Must follow findConditionsByCityId, which sets the lengths and registUrl this reads.
		showEditorByConditions();

		// With neither series nor spec known, the model picker opens straight away; the answer
		// arrives in onActivityResult under SELECT_BRAND_SERIES_SPEC.
		if (TextUtils.isEmpty(mCarEntity.getSeriesname())&&TextUtils.isEmpty(mCarEntity.getSpecname())){//跳转到选择车型页面
			jumpToChooseBrandSeriesSpec();
		}else {//显示车型文字
			// Brand, series and spec names are joined with no separator. currentPageInfoHasChanged
			// rebuilds the same string to compare against.
			text06series.setText(myCar.getBrandname()+myCar.getSeriesname()+myCar.getSpecname());
		}


		// The first character of the plate is the province short name and the rest is the number.
		// For example, "X123456" gives a prefix of "X" and a number of "123456".
		if (!TextUtils.isEmpty(mCarEntity.getCarnumber())) {
			String brandNum =mCarEntity.getCarnumber();
			text02brandletter.setText(brandNum.substring(0, 1));
			text02brandnum.setText(brandNum.substring(1, brandNum.length()));
			// When editing a car whose plate number is already set, the field stays enabled but
			// cannot take focus, so a tap shows a toast instead of letting the user type.
			if ((fromType==FROM_GARAGE_MY_CAR_LIST_INFO||fromType==FROM_DISCOVERY_SHOW_CAR_INFO
					||fromType==FROM_GARAGE_MY_CAR_LIST_FULFILL
						||fromType==FROM_GARAGE_MY_CAR_LIST_CHOOSE_SHOWINFO)
					&&(!TextUtils.isEmpty(brandNum.substring(1, brandNum.length())))
					) {
				text02brandnum.setEnabled(true);
				text02brandnum.setFocusable(false);
				text02brandnum.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AHCustomToast.makeText(GarageAddOrUpdateCarActivity.this, "如需更改车牌号，请删除车辆后重新添加", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		if (!TextUtils.isEmpty(mCarEntity.getFramenum())) {
			text05framenum.setText(mCarEntity.getFramenum());
		}
		if (!TextUtils.isEmpty(mCarEntity.getEnginenum())) {
			text04enginenum.setText(mCarEntity.getEnginenum());
		}


		// The stored password is DES-encrypted with PlatformAPI.getVioKey(), the same key
		// checkData encrypts with. If decryption throws, the password field stays empty.
		String pwd =	mCarEntity.getPwd();
		if (!TextUtils.isEmpty(pwd)) {
			try {
				pwd =Des.decryptDES(pwd,  PlatformAPI.getVioKey());
				text052Pwd.setText(pwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(mCarEntity.getUsername())) {
			text051UserName.setText(mCarEntity.getUsername());
		}
	}


	public void onSkinChangedActivity() {
	}


	private TextView label01;

	@Override
	public void onClickProvince(int provinceId, String provinceName) {
		text02brandletter.setText(provinceName);
	}


	
	/**
	 * cityIds is a comma-separated list; each id is looked up in every province list held in the
	 * TreeMap. For ids "1,2", where city 1 needs a frame length of 6 and city 2 needs 0,
	 * framenumlen ends at 6 and the names read "name1 name2". A non-numeric id makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void findConditionsByCityId( String cityIds, TreeMap<String,List<VioProvinceEntity>> adapterData,boolean cityIsLoc){
		String cityNames="";
		if (!TextUtils.isEmpty(cityIds)&&adapterData!=null) {
            String[] cityIdsArray =cityIds.split(",");
            for(int i=0;i<cityIdsArray.length;i++){
                int cityId = Integer.parseInt(cityIdsArray[i]);
                Collection<List<VioProvinceEntity>> allPList =adapterData.values();
                for (List<VioProvinceEntity> pList : allPList) {
                    for (VioProvinceEntity province : pList) {
                        List<VioCityEntity> citys = province.getCityList();
                        for (VioCityEntity city : citys) {
                            if (cityId == city.getCityid()) {
                                if(i==0){
                                    cityNames = cityNames + city.getName();

                                }else{
                                    cityNames = cityNames + " "+city.getName();
                                }
                                    // Each field keeps the longest length any selected city asks
                                    // for, so one demanding city is enough to make a field
                                    // required.
                                    if (framenumlen < city.getFramenumlen()) {
                                        framenumlen = city.getFramenumlen();
                                    }
                                    if (enginenumlen < city.getEnginenumlen()) {
                                        enginenumlen = city.getEnginenumlen();
                                    }
                                    // The first city with a login URL wins; later cities never
                                    // replace it.
                                    if (TextUtils.isEmpty(registUrl) && !TextUtils.isEmpty(city.getLoginurl())) {
                                        registUrl = city.getLoginurl();
                                    }
                            }

                        }
                    }
                }
			}

			// The id string is written back as given, even when some ids matched no city name.
			myCar.setQuerycityids(cityIds);
			text03violationcity.setText(cityNames);
		}

	}

	private void showEditorByConditions(){

		// The username and password rows show only when registUrl splits into at least two parts
		// on '@'. The first part, such as "name" in "name@url", prefixes both hints.
		if (!TextUtils.isEmpty(registUrl)&&registUrl.split("@").length>1) {
			layout051.setVisibility(View.VISIBLE);
			line051.setVisibility(View.VISIBLE);
			line052.setVisibility(View.VISIBLE);
			layout052.setVisibility(View.VISIBLE);
			text051UserName.setHint(registUrl.split("@")[0]+"用户名");
			text052Pwd.setHint(registUrl.split("@")[0]+"密码");
		}else {
			layout051.setVisibility(View.GONE);
			layout052.setVisibility(View.GONE);
			line052.setVisibility(View.GONE);
			line051.setVisibility(View.GONE);
		}

		// Everything in the engine/frame group is hidden first, then shown again only for the
		// lengths that are non-zero, so a narrower city choice hides rows that were visible
		// before.
		line04.setVisibility(View.GONE);
		group03.setVisibility(View.GONE);
		engineNumLayout.setVisibility(View.GONE);
		line05.setVisibility(View.GONE);
		frameNumLayout.setVisibility(View.GONE);
		line055.setVisibility(View.GONE);

		if (enginenumlen > 0) {
			line04.setVisibility(View.VISIBLE);
			group03.setVisibility(View.VISIBLE);
			engineNumLayout.setVisibility(View.VISIBLE);
			line055.setVisibility(View.VISIBLE);
		} else {
			// Clearing the value on myCar here means a number stored for an earlier city set is
			// not sent once no chosen city needs it.
			myCar.setEnginenum("");
		}

		if (framenumlen > 0) {
			line04.setVisibility(View.VISIBLE);
			group03.setVisibility(View.VISIBLE);
			frameNumLayout.setVisibility(View.VISIBLE);
			line055.setVisibility(View.VISIBLE);
		}else {
			myCar.setFramenum("");
		}
		// The divider between the engine and frame rows is needed only when both rows are visible.
		if(enginenumlen>0&&framenumlen>0){
			line05.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 0 车架号
	 * 1 发动机号
	 * 2 用户名密码提示
	 * 4 品牌型号
	 */
	private void  showPic(int type){

		// Types 0, 1 and 4 share one picture dialog and only change its image and the ratio given
		// to AlphaImageView.
		if (type==0||type==1||type==4) {
			if (dialog==null) {
				dialog =new Dialog(this,R.style.Dialog_NOT_Fullscreen);
				dialog.setContentView(R.layout.vio_sample_pic_dialog);
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setWindowAnimations(R.anim.vio_whatis_dlg);
			}
			AlphaImageView warningImg = (AlphaImageView) dialog.findViewById(R.id.vio_dialog_waring_pic);
			if (type==0) {
				warningImg.setImageResource(R.drawable.vio_pic_driving);
				warningImg.setRatio(0.6865672f);

			}else if(type==1) {
				warningImg.setImageResource(R.drawable.vio_pic_driving);
				warningImg.setRatio(0.6865672f);
			}else if (type==4) {
				warningImg.setImageResource(R.drawable.vio_brand_type);
				warningImg.setRatio(0.46875f);
			}
			dialog.show();
			warningImg.startAnim();
			return;
		}
		// The username/password help dialog is built and colored once; only its first tip, which
		// names the site, is rebuilt on every show.
		if (type==2) {
			if (userPwdDialog == null) {
                userPwdDialog = new Dialog(this, R.style.Dialog_NOT_Fullscreen);
                userPwdDialog.setContentView(R.layout.vio_userpwd_dialog);
                userPwdDialog.getWindow().setWindowAnimations(R.anim.vio_whatis_dlg);
                
                LinearLayout ll =(LinearLayout) userPwdDialog.findViewById(R.id.vio_userpwd_dialog_layout);
                ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_round_white));
                
                
                TextView title =(TextView) userPwdDialog.findViewById(R.id.vio_userpwd_dialog_title);
                View line = userPwdDialog.findViewById(R.id.vio_userpwd_dialog_line);
                TextView tip1 =(TextView) userPwdDialog.findViewById(R.id.vio_userpwd_dialog_tip1);
                TextView tip2 =(TextView) userPwdDialog.findViewById(R.id.vio_userpwd_dialog_tip2);
                
                title.setTextColor(mtxColor06);
                line.setBackgroundColor(mbgColor33);
                tip1.setTextColor(mtxColor03);
                tip2.setTextColor(mtxColor03);
                SpannableStringBuilder tip2Text =new SpannableStringBuilder("还没有帐号，现在去注册");
                // The span covers indices 9 to 11, the last two of the string's 11 characters, and
                // draws them in mtxColor02.
                tip2Text.setSpan(new ForegroundColorSpan(mtxColor02), 9, 11,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tip2.setText(tip2Text);
            }
			// The dialog shows only when registUrl has a url part after '@'; otherwise type 2 does
			// nothing.
			if (!TextUtils.isEmpty(registUrl)&&registUrl.split("@").length>1) {
				final String[] data =registUrl.split("@");
	            if (data.length>1) {
	                TextView tip1 =(TextView) userPwdDialog.findViewById(R.id.vio_userpwd_dialog_tip1);
	                SpannableStringBuilder tip1Text =new SpannableStringBuilder("请输入您在"+data[0]+"注册的用户名和密码");
	                // The highlight starts at index 5, right after the fixed 5-character lead-in,
	                // and runs for the length of the site name.
	                tip1Text.setSpan(new ForegroundColorSpan(mtxColor02), 5, 5+ data[0].length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	                tip1.setText(tip1Text);
	                
	                View tipView =userPwdDialog.findViewById(R.id.vio_userpwd_dialog_to_regist_layout);
	                tipView.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View arg0) {
	                    	 try {
								Intent intent =new Intent();
								// The url part is URL-encoded so it survives as the url query
								// parameter of the in-app browser link. UTF-8 is always supported,
								// so the catch is only there to satisfy the checked exception.
								String encodeUrl = URLEncoder.encode(data[1], "UTF-8");
								intent.setData(Uri
										.parse("autohome://insidebrowser?url="
												+ encodeUrl));
						    	IntentHelper.startActivity(GarageAddOrUpdateCarActivity.this, intent);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
	                    }
	                });
	                userPwdDialog.setCanceledOnTouchOutside(true);
	                userPwdDialog.show();
	            }
			}
		}
		
	
	}

	/**
	 * Request code for the model picker; onActivityResult handles it whatever the resultCode.
	 */
	private static final int SELECT_BRAND_SERIES_SPEC=0x8010;
	private void jumpToChooseBrandSeriesSpec(){
		Intent intent =new Intent();
		intent.setClass(this, CarBrandWrapperActivity.class);
		intent.putExtra("allData", new Bundle());
		// Asks the picker to go down to spec level; the result comes back in an "allData" Bundle
		// holding ids and names.
		intent.putExtra("chooseDeep", ChooseBrandActivity.CHOOSE_BRAND_SERIES_SPEC);
		startActivityForResult(intent, SELECT_BRAND_SERIES_SPEC);
	}
	

	/**
	 * Returning true lets the submit handler post at once. Returning false means either a toast
	 * blocked the submit or saveCarWithTips took over, and that dialog posts by itself if the user
	 * confirms.
	 */
	private boolean checkData() {
		boolean execSubmitInfoCheck = true;
		if (TextUtils.isEmpty(myCar.getSpecname())) {
			AHToastUtil.makeText(this, 0, "请选择车型").show();
			execSubmitInfoCheck = false;
		}else {
			// With nothing typed, the check passes without copying any field into myCar, and
			// iscomplete keeps its earlier value.
			if (nothingHasInputed()) {
				return true;
			}
			// The plate is updated only when both prefix and number are present. For example,
			// prefix "X" plus "ab1234" (6 characters, so accepted) is stored as "XAB1234".
			if (!TextUtils.isEmpty(text02brandletter.getText())&&!TextUtils.isEmpty(text02brandnum.getText())) {
				if (text02brandnum.getText().toString().length()<6) {
					AHToastUtil.makeText(this, 0, "车牌号至少6位").show();
					return false;
				}
				myCar.setCarnumber(text02brandletter.getText().toString()+text02brandnum.getText().toString().toUpperCase());
			}
			// Without a query city, the violation data cannot be complete, so the user is asked
			// whether to save anyway.
			if (TextUtils.isEmpty(myCar.getQuerycityids())) {//用户未选择违章城市
				saveCarWithTips();
				return false;
				
			}else {//用户已经选择了违章城市

				if (enginenumlen==0) {
					myCar.setEnginenum("");
				}else {
					if (TextUtils.isEmpty(text04enginenum.getText())) {//需要输入发动机号却没有输入
						saveCarWithTips();
						return false;
					}else{
						myCar.setEnginenum(text04enginenum.getText().toString().toUpperCase());
					}
				}
				
				if (framenumlen==0) {
					myCar.setFramenum("");
				}else {
					if (TextUtils.isEmpty(text05framenum.getText())) {//需要输入车架号却没有输入
						saveCarWithTips();
						return false;
					}else{
						myCar.setFramenum(text05framenum.getText().toString().toUpperCase());
					}
				}
				
				// Any non-empty registUrl makes both username and password required here; with no
				// registUrl both are cleared so no old credentials are sent.
				if (!TextUtils.isEmpty(registUrl)) {
					if (TextUtils.isEmpty(text051UserName.getText().toString())) {
						saveCarWithTips();
						return false;
					}
					if (TextUtils.isEmpty(text052Pwd.getText().toString())) {
						saveCarWithTips();
						return false;
					}
					myCar.setUsername(text051UserName.getText().toString());
					String pwd =text052Pwd.getText().toString();
					try {
						pwd =Des.encryptDES(pwd,  PlatformAPI.getVioKey());
					} catch (Exception e) {
						e.printStackTrace();
					}
					myCar.setPwd(pwd);
				}else {
					myCar.setUsername("");
					myCar.setPwd("");
				}
				// Reached only after every required violation field was present, so the car is
				// marked complete.
				iscomplete="1";
				myCar.setIscomplete(1);
			}
		}
		return execSubmitInfoCheck;
	}
	
	/**
	 * True when the plate number is empty and every field that the current lengths and registUrl
	 * require is also empty. The plate prefix and the city selection are not looked at.
	 */
	private boolean nothingHasInputed() {
		return (TextUtils.isEmpty(text02brandnum.getText())
				&&(framenumlen==0||TextUtils.isEmpty(text05framenum.getText()))
				&&(enginenumlen==0||TextUtils.isEmpty(text04enginenum.getText()))
				&&(TextUtils.isEmpty(registUrl)||
						(TextUtils.isEmpty(text051UserName.getText().toString())
						&&TextUtils.isEmpty(text052Pwd.getText().toString())))
				);
	}

	/**
	 * The cancel-slot button saves the car as incomplete by calling addCar directly, bypassing the
	 * isPosting check in the submit handler. The ok-slot button's listener does nothing, so the
	 * user stays on the form.
	 */
	private void saveCarWithTips() {
		AHCustomDialog dialog = new AHCustomDialog(this).setMessage("违章信息未填全，保存后，将不会提交违章信息");
		dialog.setTitle("提示");

		dialog.setCancelBtnOnClickListener("确定保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iscomplete="0";
					myCar.setIscomplete(0);
					addCar(myCar);
				}
		});
		dialog.setOkBtnOnClickListener("继续填写", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
		});
		dialog.show();
	}

	/**
	 * Only the ok-slot button acts: it starts deleteCar. The cancel listener does nothing.
	 */
	private void delCarWithTips() {
		AHCustomDialog dialog = new AHCustomDialog(this).setMessage("是否删除车辆?");
		dialog.setTitle("提示");
		dialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCar();
			}
		});
		dialog.show();
	}
	
	/**
	 * Confirming leaves through backToActivity, so the Discovery origins still get their Bundle
	 * result.
	 */
	private void exitPageWithTips() {
		AHCustomDialog dialog = new AHCustomDialog(this).setMessage("当前信息未保存，确定要退出么?");
		dialog.setTitle("提示");
		dialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setOkBtnOnClickListener("退出", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToActivity(fromType);
			}
		});
		dialog.show();
	}



	/**
	 * The progress dialog is shown first so isPosting is already true while the request runs. Each
	 * call builds a new servant, stored so the dialog's dismiss listener can cancel it. Success
	 * goes to onSuccessFul, which closes the dialog through theEndFinish.
	 */
	public void addCar(MyCarEntity carEntity) {
		showAddProgressDialog();
		mAddCarServant = new GarageAddOrModifyCarServant();
		mAddCarServant.setConnectionTimeOut(30);
		mAddCarServant.setSocketTimeOut(30);
		mAddCarServant.addCar(carEntity, iscomplete,new ResponseListener<GarageAddOrModifyCarResult>() {

			@Override
			public void onReceiveData(GarageAddOrModifyCarResult data, EDataFrom dataFrom, Object tag) {
				onSuccessFul(data);
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
                cancelAddProgressDialog();
				ServantUtils.commmonFailedTips(error);
			}
		});
	}

	/**
	 * Deletes by autoid, while the local notification through GarageCPCaller uses carid. A
	 * non-zero returncode only closes the progress dialog; the page stays open with no message.
	 */
	public void deleteCar() {
		showDeleteProgressDialog();
		mDelCarServant = new DeleteLoveCarServant();
		mDelCarServant.del(myCar.getAutoid(),new ResponseListener<BaseResult>() {

			@Override
			public void onReceiveData(BaseResult data, EDataFrom dataFrom, Object tag) {
				cancelDeleteDialog();
				if (data.returncode==0) {
					GarageCPCaller.delOneCar(myCar.getCarid());
					AHToastUtil.makeText(GarageAddOrUpdateCarActivity.this, 1, "删除成功").show();
					// Asks the my-car list to reload when it resumes.
					GarageMyCarListFragment.setRefreshListWhenResume(true);
					// Only these two origins expect the deleted car back, tagged with
					// SET_RESULT_TYPE_DELETE.
					if (fromType == FROM_GARAGE_MY_CAR_LIST_CHOOSE_SHOWINFO || fromType == FROM_GARAGE_MY_CAR_LIST_FULFILL) {
						Intent resultIntent =new Intent();
						resultIntent.putExtra("mycardata", myCar);
						resultIntent.putExtra("type", SET_RESULT_TYPE_DELETE);
						setResult(RESULT_OK, resultIntent);
					} 
					finish();

				}

			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
                cancelDeleteDialog();
				ServantUtils.commmonFailedTips(error);
			}
		});
	}

	public void onSuccessFul(GarageAddOrModifyCarResult result) {
		// A non-zero returncode only shows the server message in a failure toast and leaves the
		// form open for another try.
		if (result.returncode == 0) {
			theEndFinish(true, result.message);
			// The result carries the entity returned by the server, not myCar, so the caller gets
			// whatever ids the server assigned.
			if (fromType==FROM_GARAGE_MY_CAR_LIST_ADD||fromType==FROM_DISCOVERY_SHOW_CAR_INFO) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("mycardata",result.getmMyCarEntity());
					setResult(RESULT_OK, resultIntent);
					finish();
			}
			// Edit flows that return a result also tag it with SET_RESULT_TYPE_MODIFY so the
			// caller can tell it from a delete.
			if ((fromType == FROM_GARAGE_MY_CAR_LIST_FULFILL)||fromType==FROM_GARAGE_MY_CAR_LIST_CHOOSE_SHOWINFO) {
				Intent resultIntent =new Intent();
				resultIntent.putExtra("mycardata", result.getmMyCarEntity());
				resultIntent.putExtra("type", SET_RESULT_TYPE_MODIFY);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
			if (fromType==FROM_DISCOVERY_ADD_CAR) {
				// The page finishes below at once, so the caller's OK result is set before the
				// default-car request goes out.
				setResult(RESULT_OK);
				GarageSetDefaultCarServant setDefaultCarServant=new GarageSetDefaultCarServant();
				setDefaultCarServant.setDefaultCar(result.getmMyCarEntity(), "0", new CacheResponseListener<BaseResult>() {
					@Override
					public void onReceiveData(BaseResult baseResult, EDataFrom eDataFrom, Object o) {
						if (baseResult!=null&&baseResult.returncode==0) {
							if (!isFinishing()){
								setResult(RESULT_OK);
								finish();
							}
						}
					}
					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						if (!isFinishing()){
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
			// This origin sets no result; the list picks up the change by reloading on resume.
			if (fromType == FROM_GARAGE_MY_CAR_LIST_INFO) {
				GarageMyCarListFragment.setRefreshListWhenResume(true);
			}
			finish();
		}else {
			theEndFinish(false, result.message);
		}
		
	}
	
	
	/**
	 * Always closes the add progress dialog first. Add versus modify wording follows fromType, not
	 * whether the car had an autoid, and the failure toast appends the server message.
	 */
	private void theEndFinish(boolean execSucc,String errMsg){
        cancelAddProgressDialog();
		boolean isAdd =false;
		if (fromType == FROM_GARAGE_MY_CAR_LIST_ADD || fromType==FROM_DISCOVERY_ADD_CAR) {
			isAdd =true;
		}
		
		if(execSucc){
			if (!isAdd) {
				AHToastUtil.makeText(this, 1, "修改成功").show();
			}else {
				AHToastUtil.makeText(this, 1, "添加成功").show();
			}
		}else {
			if (!isAdd) {
				AHToastUtil.makeText(this, 0, "修改失败："+errMsg).show();
			}else {
				AHToastUtil.makeText(this, 0, "添加失败："+errMsg).show();
			}
		}
		
	}
	
	//返回时
	@Override
    public void onBackPressed() {
		// Same rule as the top-bar back button in OnClick: warn when the form differs from
		// oldCarData, otherwise leave directly.
		if (currentPageInfoHasChanged()) {
			exitPageWithTips();
		}else {
			backToActivity(fromType);
		}
    }
    
    //判断界面上的各种数据是否经过了修改
	private boolean currentPageInfoHasChanged() {
		
		
		// Only these are compared: the model text, the plate number without its prefix, and the
		// frame number, engine number and username when the snapshot has them. The plate prefix,
		// the cities and the password are not compared, and a field that was empty in the snapshot
		// counts as changed only for the plate number.
		return !text06series.getText().toString().equals(
				oldCarData.getBrandname()+oldCarData.getSeriesname()+oldCarData.getSpecname())
				||(TextUtils.isEmpty(oldCarData.getCarnumber())
						&&!TextUtils.isEmpty(text02brandnum.getText().toString()))
				||(!TextUtils.isEmpty(oldCarData.getCarnumber())
						&&oldCarData.getCarnumber().length()>1
						&&!text02brandnum.getText().toString().equals(
								oldCarData.getCarnumber().substring(1, oldCarData.getCarnumber().length())))
				||(!TextUtils.isEmpty(oldCarData.getFramenum())
						&&!text05framenum.getText().toString().equals(oldCarData.getFramenum()))
				||(!TextUtils.isEmpty(oldCarData.getEnginenum())
						&&!text04enginenum.getText().toString().equals(oldCarData.getEnginenum()))
				||(!TextUtils.isEmpty(oldCarData.getUsername())
						&&!text051UserName.getText().toString().equals(oldCarData.getUsername()));
	}
    
    
	/**
	 * Writes the same keys that getInfoFromDiscoveryCar reads, for the Discovery callers that get
	 * the car back as separate extras.
	 */
	private Intent packBackBuddleData(MyCarEntity myCarEntity){
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("autoid", myCarEntity.getAutoid());
        bundle.putString("brandlogo", myCarEntity.getBrandlogo());
        bundle.putInt("brandid", myCarEntity.getBrandid());
        bundle.putString("brandname", myCarEntity.getBrandname());
        bundle.putInt("seriesid", myCarEntity.getSeriesid());
        bundle.putString("seriesname", myCarEntity.getSeriesname());
        bundle.putInt("specid", myCarEntity.getSpecid());
        bundle.putString("specname", myCarEntity.getSpecname());
        bundle.putInt("status", myCarEntity.getStatus());
        bundle.putInt("autoprop", myCarEntity.getAutoprop());
        bundle.putString("licenseurl", myCarEntity.getLicenseurl());
        bundle.putString("drivinglicenseurl", myCarEntity.getDrivingLicenseurl());
        bundle.putInt("carid", myCarEntity.getCarid());
        bundle.putString("carnumber", myCarEntity.getCarnumber());
        bundle.putString("querycityids", myCarEntity.getQuerycityids());
        bundle.putString("enginenum", myCarEntity.getEnginenum());
        bundle.putString("framenum", myCarEntity.getFramenum());
        bundle.putString("username", myCarEntity.getUsername());
        bundle.putString("pwd", myCarEntity.getPwd());
        bundle.putInt("iscomplete", myCarEntity.getIscomplete());
        bundle.putInt("isdefaultcar", myCarEntity.getIsdefaultcar());
        intent.putExtras(bundle);
        return intent;
	}

	/**
	 * Maps fromType to a source id for page-view statistics: list add/info give "1", the Discovery
	 * origins "2", fulfill "3", choose-show-info "4", and any other value gives an empty string.
	 */
	private void createPvParams(){
		GarageUmsParam params = new GarageUmsParam();
		String source = "";
		if(fromType == FROM_GARAGE_MY_CAR_LIST_ADD || 
				fromType == FROM_GARAGE_MY_CAR_LIST_INFO){
			source = "1";
		}else if(fromType == FROM_DISCOVERY_SHOW_CAR_INFO || 
				fromType == FROM_DISCOVERY_ADD_CAR){
			source = "2";
		}else if(fromType == FROM_GARAGE_MY_CAR_LIST_FULFILL){
			source = "3";
		}else if(fromType == FROM_GARAGE_MY_CAR_LIST_CHOOSE_SHOWINFO){
			source = "4";
		}
		params.put("sourceid", source, 1);
		mPvParams = params;
		setPvLabel("owner_love_car_edit_page");
	}
	
	/**
	 * The Discovery origins get the current myCar, including unsaved edits, as Bundle extras with
	 * RESULT_OK; every other origin just finishes without this method setting a result.
	 */
	private void backToActivity(int fromType) {
		
		if (fromType==FROM_DISCOVERY_SHOW_CAR_INFO
				||fromType==FROM_DISCOVERY_ADD_CAR) {
			Intent intentback =packBackBuddleData(myCar);
			setResult(RESULT_OK, intentback);
			finish();
		}else {
			finish();
		}
	}
	
	private static final int SELECT_CITY = 0x500;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// A picker result replaces the lengths and registUrl wholesale, unlike
		// findConditionsByCityId, which only raises them. showEditorByConditions runs only when
		// ids come back non-empty, so clearing the selection leaves the rows as they were.
		if (requestCode == SELECT_CITY && resultCode == RESULT_OK) {
			
			Bundle bundle =data.getBundleExtra("allData");
			String voQueryCityId = bundle.getString("cityIds");
			String voQueryCityName = bundle.getString("cityNames");
			framenumlen = bundle.getInt("framenumlen");
			enginenumlen = bundle.getInt("enginenumlen");
			registUrl = bundle.getString("registUrl");
			if (TextUtils.isEmpty(voQueryCityId)) {
				myCar.setQuerycityids("");
				text03violationcity.setText("");
				text03violationcity.setHint("请选择");
			}else {
				myCar.setQuerycityids(voQueryCityId);
				text03violationcity.setText(voQueryCityName);
				showEditorByConditions();
			}
		}
		if (requestCode==SELECT_BRAND_SERIES_SPEC) {//选择品牌车系车型回来
			// The model result is applied only when both the intent and its "allData" Bundle are
			// present; returning without a choice changes nothing.
			if (data != null) {
				Bundle bundle =data.getBundleExtra("allData");
				if (bundle != null ) {  
					int brandId = bundle.getInt("brandId");  
					int seriesId = bundle.getInt("seriesId");  
					int specId = bundle.getInt("specId");  
					String brandName = bundle.getString("brandName");
					String seriesName = bundle.getString("seriesName");   
					String specName = bundle.getString("specName");  
					myCar.setBrandid(brandId);
					myCar.setBrandname(brandName);
					myCar.setSeriesid(seriesId);
					myCar.setSeriesname(seriesName);
					myCar.setSpecid(specId);
					myCar.setSpecname(specName);
					text06series.setText(myCar.getBrandname()+myCar.getSeriesname()+myCar.getSpecname());
				}  
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Every click from initViews arrives here through onNoDoubleClick and is routed by view id.
	 */
	private class OnClick extends NoDoubleClickListener{

		@Override
		protected void onNoDoubleClick(View v) {
			switch (v.getId()) {
			case R.id.common_top_nav_back:
				if (currentPageInfoHasChanged()) {
					exitPageWithTips();
				}else {
					backToActivity(fromType);
				}
				break;
			case R.id.common_top_nav_right_txt:
				if (myCar.getAutoid()==-1||myCar.getAutoid()==0) {
					//没有删除
				}else {
					delCarWithTips();
				}
				break;
			case R.id.garage_add_car_06_series://选择系列
				jumpToChooseBrandSeriesSpec();
				break;
			case R.id.garage_add_car_01_whatis:
				showPic(4);
				break;
			case R.id.garage_add_car_02_brandletter_container:
				// The popup anchors at the prefix view, and the chosen province comes back through
				// onClickProvince.
				provinceWindow.showAtWindowBottom(text02brandletter);
				break;
			case R.id.garage_add_car_03_violationcity:
				Intent intent =new Intent(GarageAddOrUpdateCarActivity.this,VioChooseCityActivity.class);
				Bundle bundle =new Bundle();
				// The current query ids are passed in "allData" under "cityIds"; the answer
				// returns under SELECT_CITY.
				bundle.putString("cityIds", myCar.getQuerycityids());
				intent.putExtra("allData", bundle);
				startActivityForResult(intent, SELECT_CITY);
				break;
			case R.id.garage_add_car_04_whatis:
				showPic(1);
				break;
			case R.id.garage_add_car_05_whatis:
				showPic(0);
				break;
			case R.id.garage_add_car_051_whatis:
				// The username and password help icons open the same dialog.
				showPic(2);
				break;
			case R.id.garage_add_car_052_whatis:
				showPic(2);
				break;
			case R.id.garage_add_car_submit:
				// checkData runs first and may already have opened the save dialog; the isPosting
				// check only stops a second addCar while a post is in flight.
				boolean isCheckOk = checkData();
				if (isCheckOk) {
					if(isPosting){
						AHToastUtil.makeText(GarageAddOrUpdateCarActivity.this,0, "正在提交，请稍后再试").show();
						return;
					}
					addCar(myCar);
				}
				break;
				default:
				break;
			}
		}
		
	}

}
