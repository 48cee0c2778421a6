/*
 * Lets the user pick up to selectSize cities, province by province, and returns the choice to the
 * caller through the result intent. onCreate reads the limit and any earlier city ids from the
 * intent extras, then passes cached province config to showData. showData fills the lettered
 * province list and rebuilds the selected list, adding one removable block per city to the holder
 * bar. Tapping a province loads its cities into the sliding drawer. Tapping a city toggles it in
 * mSelectedCityList, the bar and the drawer's adapter together. Back and the done button both call
 * backResult, which merges the selected cities into one Bundle.
 */
package com.calbedor.plugin.garage.common.choosecity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.LetterListView;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.VioCityConfigResult;
import com.calbedor.plugin.garage.common.bean.VioCityEntity;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;
import com.calbedor.plugin.garage.common.view.CenterGrayToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VioChooseCityActivity extends BaseActivity implements View.OnClickListener, SlidingDrawer.OnDrawerCloseListener , SlidingDrawer.OnDrawerOpenListener{

    /**
     * Joins the union of support letters in backResult; city data itself splits its letter lists
     * on commas.
     */
    public static final String CITY_LETTER_SPLIT="、"; /* 多个字母间的连接符 */
    
    private TextView mBackTextView, mTitleTextView, mSaveTextView, mChoseTips;
    private LinearLayout rootView,cityDrawerLayout,cityHolderView;
    private RelativeLayout mTopbarLayout;
    private AHQuickIndexListView mProvinceListView;
    private VioProvinceListAdapter mProvinceAdapter;
    /**
     * Letter-keyed province groups from the config; TreeMap keeps the keys sorted, so section
     * indexes follow that order.
     */
    private TreeMap<String, List<VioProvinceEntity>> adapterData;
    private VioSlidingDrawer mCityDrawer;
    private ListView mCityLV;
    private VioCityAdapter cityAdapter;
    /**
     * Selected cities in selection order; the bar blocks and the city adapter's selected list must
     * mirror it.
     */
    private List<VioCityEntity> mSelectedCityList;
    /**
     * Given to the city adapter on every province tap.
     */
    private List<Integer> singleProvinceIdList=new ArrayList<Integer>();
    private TextView tip,line1,line2,line3,drawerLeftLine;
    private int bgColor01,bgColor04, bgColor28,bgColor33,txColor03,txColor01,txColor02; 
    private CenterGrayToast mToast;
    /**
     * Comma-separated city ids passed in as "cityIds"; used once to restore the earlier selection.
     */
    private String mCityIds;
    /**
     * Largest number of cities that may be selected; the intent's "selectSize" extra overrides
     * this default of 3.
     */
    private int selectSize = 3;
    /**
     * Kept so backResult can write into the same "allData" bundle and return this intent as the
     * result.
     */
    private Intent requestIntent;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Colors and the inflater are loaded first because changedSkin and addCityToBar read these
        // fields.
        bgColor01=ResUtil.getColor(this,"ahlib_bgcolor01");
        bgColor04=ResUtil.getColor(this,"ahlib_bgcolor04");
        bgColor28=ResUtil.getColor(this,"ahlib_bgcolor28");
        bgColor33=ResUtil.getColor(this,"ahlib_bgcolor33");
        txColor01=ResUtil.getColor(this,"ahlib_textcolor01");
        txColor02=ResUtil.getColor(this,"ahlib_textcolor02");
        txColor03=ResUtil.getColor(this,"ahlib_textcolor03");
        mInflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);

        requestIntent = getIntent();
        selectSize = requestIntent.getIntExtra("selectSize", 3);
        // Ensures "allData" exists, so backResult can always write into it without a null check.
        if (requestIntent.getBundleExtra("allData") == null) {
            requestIntent.putExtra("allData", new Bundle());
        } else {
            mCityIds = requestIntent.getBundleExtra("allData")
                    .getString("cityIds");
        }
        
        super.setContentView(R.layout.vio_choose_city);
        VioCityConfigService vcs = VioCityConfigService.getInstance();
        
        // Only cached config is shown; with no cache, showData does nothing and the lists stay
        // empty.
        VioCityConfigResult data = vcs.getConfigFromCache();
        showData(data);
    }
    
    /**
     * Matches each id against every city of every province, keeping the order of the ids. For
     * "12,34", city 12 gets its block and list entry before city 34. An id that appears twice is
     * added twice, and an id with no matching city is skipped.
     */
    private List<VioCityEntity> initSelectedCityList (String mCityIds, TreeMap<String, List<VioProvinceEntity>> mProvinceMap) {
        List<VioCityEntity> selectedCityList=new ArrayList<VioCityEntity>();
        if(!TextUtils.isEmpty(mCityIds)&&mProvinceMap!=null){
            // A non-numeric piece makes Integer.parseInt throw NumberFormatException.
            String[] cityIdsArray=mCityIds.split(",");
            for(int i=0;i<cityIdsArray.length;i++){
                int cityId=Integer.parseInt(cityIdsArray[i]);
                Collection<List<VioProvinceEntity>> allPList = mProvinceMap
                        .values();
                    for (List<VioProvinceEntity> pList : allPList) {
                        for (VioProvinceEntity procince : pList) {
                            List<VioCityEntity> citys = procince.getCityList();
                            for(VioCityEntity city:citys){
                                // Each match also adds a block to the bar, so cityHolderView must
                                // already be found before showData runs.
                                if (cityId==city.getCityid()) {
                                    addCityToBar(city.getCityid(),city.getName());
                                    selectedCityList.add(city);
                                }
                            }
                        }
                    }
            }
            
        }
        
        return selectedCityList;
        
    }

    /**
     * Finds and wires all views, sets the fixed texts and applies the colors. The drawer layout
     * starts hidden.
     */
    public void fillStaticUIData() {
        rootView = (LinearLayout) findViewById(R.id.vio_choose_city_layout);
        mTopbarLayout = (RelativeLayout) findViewById(R.id.vio_choose_city_topbar_layout);
        mBackTextView = (TextView) findViewById(R.id.common_top_nav_back);
        mBackTextView.setOnClickListener(this);
        mSaveTextView = (TextView) findViewById(R.id.common_top_nav_right_txt);
        mSaveTextView.setVisibility(View.VISIBLE);
        mSaveTextView.setText("完成");
        mSaveTextView.setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(R.id.common_top_nav_center_title);
        mTitleTextView.setText("选择城市");
        
        mChoseTips=(TextView) findViewById(R.id.vio_choose_city_tips);
        // With selectSize 3 the hint reads "1-3"; with 1 the range part is dropped.
        String s=selectSize>1?"-"+selectSize:"";
        mChoseTips.setText("您可以选择1"+s +"个城市");
        mProvinceListView = (AHQuickIndexListView) findViewById(R.id.vio_choose_city_province_listview);
        mProvinceAdapter = new VioProvinceListAdapter(this);
        mProvinceListView.setAdapter(mProvinceAdapter);
        mProvinceListView.setOnItemClickListener(new ProvinceClick());
        mProvinceListView.setOnScrollListener(new ProvinceScroll());
        // Lets the quick index list attach its letter overlay to the root layout.
        mProvinceListView.initOverlay(this, rootView);
        
        mToast=new CenterGrayToast(this);
        
        cityHolderView=(LinearLayout) findViewById(R.id.vio_choose_city_chose_hodler);
        tip=(TextView) findViewById(R.id.vio_choose_city_tip);
        tip.setText("已选择城市（最多选择"+selectSize+"个城市）");
        line1=(TextView) findViewById(R.id.vio_choose_city_line1);
        line2=(TextView) findViewById(R.id.vio_choose_city_line2);
        line3=(TextView) findViewById(R.id.vio_choose_city_line3);
        drawerLeftLine=(TextView) findViewById(R.id.vio_choose_city_drawer_line);
        
        cityDrawerLayout = (LinearLayout) findViewById(R.id.vio_choose_city_drawer_layout);
        mCityDrawer = (VioSlidingDrawer) findViewById(R.id.vio_choose_city_city_drawer);
        mCityDrawer.setOnDrawerCloseListener(this);
        mCityDrawer.setOnDrawerOpenListener(this);
        cityDrawerLayout.setVisibility(View.GONE);
        mCityLV=(ListView)findViewById(R.id.vio_choose_city_drawer_content);
        mCityLV.setOnItemClickListener(new OnCityClick());
        cityAdapter=new VioCityAdapter(this);
        mCityLV.setAdapter(cityAdapter);
        
        changedSkin();
    }
    
    /**
     * Applies the colors loaded in onCreate; onSkinChangedActivity reuses it to repaint.
     */
    private void changedSkin(){
        cityDrawerLayout.setBackgroundColor(bgColor01);
        mTopbarLayout.setBackgroundColor(bgColor01);
        mBackTextView.setTextColor(txColor02);
        mTitleTextView.setTextColor(txColor03);
        rootView.setBackgroundColor(bgColor01);
        
        tip.setBackgroundColor(bgColor28);
        tip.setTextColor(txColor03);
        line1.setBackgroundColor(bgColor33);
        line2.setBackgroundColor(bgColor33);
        line3.setBackgroundColor(bgColor33);
        drawerLeftLine.setBackgroundColor(bgColor33);
        mChoseTips.setTextColor(txColor01);
        
        // Provinces get one-pixel dividers, while the city list has none.
        mProvinceListView.setDivider(new ColorDrawable(bgColor04));
        mProvinceListView.setDividerHeight(1);
        
        mCityLV.setDivider(null);
        mCityLV.setDividerHeight(0);
    }

    /**
     * Does nothing on null or empty data. Otherwise it sets the adapter, builds the letter index
     * and restores the preselected cities.
     */
    public void showData(VioCityConfigResult data) {

        if (data != null) {
            adapterData = data.mList;
            singleProvinceIdList=data.singleProvinceIdList;
            if (adapterData != null && !adapterData.isEmpty()) {
                mProvinceAdapter.setData(adapterData);
                mProvinceListView.setLetters(extractLetters(adapterData));
                mProvinceAdapter.notifyDataSetChanged();
                // mSelectedCityList is only created here, so an empty config leaves it null.
                mSelectedCityList=initSelectedCityList(mCityIds,adapterData);
            }
        }
    }
    
    /**
     * Builds one index letter per non-empty group, using the first character of the key. Returns
     * null for a null or empty map.
     */
    private ArrayList<LetterListView.LetterEntity> extractLetters(Map<String, List<VioProvinceEntity>> map) {
        ArrayList<LetterListView.LetterEntity> letters = null;
        if(map != null && map.size() > 0) {
            letters = new ArrayList<LetterListView.LetterEntity>();
            List<Map.Entry<String, List<VioProvinceEntity>>> list = new ArrayList<Map.Entry<String, List<VioProvinceEntity>>>(map.entrySet());
            for (int i = 0; i < list.size(); i++) {
                Map.Entry<String, List<VioProvinceEntity>> entity = list.get(i);
                String firstLetter = entity.getKey().substring(0, 1);
                ArrayList<VioProvinceEntity> carlist = (ArrayList<VioProvinceEntity>) entity.getValue();
                if(carlist != null && carlist.size() > 0) {
                    LetterListView.LetterEntity le = new LetterListView.LetterEntity();
                    le.letter = firstLetter;
                    le.data = entity.getKey();
                    // The section is the entry's position in map order. Empty groups still use up
                    // a position, so entries 0 and 2 keep sections 0 and 2 when entry 1 is empty.
                    le.section = i;
                    letters.add(le);
                }
            }
        }
        return letters;
    }
    
    /**
     * Each selected city becomes a block tagged with its id, which deSelectCity and
     * DelCityListener read back.
     */
    private void addCityToBar(int cityId,String cityName){
        // Removes the empty-selection hint. Removing it again once later blocks exist leaves the
        // bar unchanged.
        cityHolderView.removeView(mChoseTips);
        RelativeLayout block=(RelativeLayout) mInflater.inflate(R.layout.vio_chose_city_block,  null);
        block.setTag(cityId);
        TextView txt=(TextView) block.findViewById(R.id.vio_choose_city_block_txt);
        txt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_for_city_choice));
        ImageView delImg=(ImageView) block.findViewById(R.id.vio_choose_city_block_del_img);
        delImg.setImageDrawable(getResources().getDrawable(R.drawable.vio_del_city));
        txt.setText(cityName);
        txt.setTextColor(txColor03);
        // Tapping the block itself, not only the delete icon, deselects the city.
        block.setOnClickListener(new DelCityListener());
        cityHolderView.addView(block);
    }
    /**
     * Removes the city's block from the bar and its entry from the selected list, then refreshes
     * the drawer. It assumes every child of the holder is a RelativeLayout with an Integer tag.
     */
    private void deSelectCity(int cityId){
        int count=cityHolderView.getChildCount();
        for(int i=0;i<count;i++){
            RelativeLayout ll=(RelativeLayout) cityHolderView.getChildAt(i);
            int cid=(Integer) ll.getTag();
            if(cid==cityId){
                cityHolderView.removeView(ll);
                break;
            }
        }
        // count is taken before removal, so 1 means the bar held only this city and is now empty;
        // the hint goes back in.
        if(count==1){
            cityHolderView.addView(mChoseTips);
        }
        // Removes only the first entry with this id, then stops.
        for(int i=0;i<mSelectedCityList.size();i++){
            if(mSelectedCityList.get(i).getCityid()==cityId){
                mSelectedCityList.remove(i);
                break;
            }
        }
        cityAdapter.setSelectedList(mSelectedCityList);
        cityAdapter.notifyDataSetChanged();
    }
    
    /**
     * Merges all selected cities into the "allData" bundle and finishes with RESULT_OK. Ids are
     * joined by commas and names by spaces. Each length is the largest among the cities, and
     * registUrl is the first non-empty login URL.
     */
    private void backResult(){
        String selectedCityIdList = "";
        String selectedCityNameList = "";
        int framenumlen = 0;
        int enginenumlen = 0;
        int regnumlen = 0;
        String registUrl = "";
        int isNeedIdentify = 0;
        int isNeedPhone = 0;
        StringBuilder supportBrandLetters =new StringBuilder();
        // With no selection the result holds empty strings and zero lengths and flags.
        if(mSelectedCityList == null || mSelectedCityList.isEmpty()) {
            selectedCityIdList = "";
            selectedCityNameList = "";
        } else {
            HashSet<String> supportLetterList=new HashSet<String>();
            for(int i=0;i<mSelectedCityList.size();i++){
                VioCityEntity city=mSelectedCityList.get(i);
                // The identify and phone flags come from the first selected city only.
                if(i==0){
                    selectedCityIdList =String.valueOf(city.getCityid());
                    selectedCityNameList = city.getName();
                    isNeedIdentify = city.getIsNeedCardNum();
                    isNeedPhone = city.getIsNeedPhoneNum();
                }else{
                    selectedCityIdList += "," + String.valueOf(city.getCityid());
                    selectedCityNameList += " "+city.getName();
                }
                /* 找尺寸 */
                if (framenumlen < city.getFramenumlen()) {
                    // Example: frame lengths 6 and 0 with engine lengths 4 and 6 give framenumlen
                    // 6 and enginenumlen 6.
                    framenumlen = city.getFramenumlen();
                }
                if (enginenumlen < city.getEnginenumlen()) {
                    enginenumlen = city.getEnginenumlen();
                }
                if (regnumlen < city.getRegisternumlen()) {
                    regnumlen = city.getRegisternumlen();
                }

                if(TextUtils.isEmpty(registUrl) && !TextUtils.isEmpty(city.getLoginurl())){
                    registUrl = city.getLoginurl();
                }
                
                String supportLetters=city.getSupportnum();
                if(!TextUtils.isEmpty(supportLetters)){
                    // The HashSet drops letters repeated across cities, so "A,B" and "B,C" give
                    // three letters.
                    String[] supportLetterArray=supportLetters.split(",");    
                    for(String letter: supportLetterArray){
                        supportLetterList.add(letter);
                    }
                }
            }
            int i=0;
            // Join order follows HashSet iteration, so the letter order in "supportLetter" is not
            // fixed.
            for (Iterator<String> iterator = supportLetterList.iterator(); iterator
                    .hasNext();) {
                if (i == 0) {
                    supportBrandLetters.append(iterator.next());
                } else {
                    supportBrandLetters.append(CITY_LETTER_SPLIT);
                    supportBrandLetters.append(iterator.next());
                }
                i++;
    
            }
        }
        // Never null here, because onCreate added an empty "allData" bundle when none was passed.
        Bundle bundle = requestIntent.getBundleExtra("allData");
        bundle.putString("cityIds", selectedCityIdList);
        bundle.putString("cityNames", selectedCityNameList);
        bundle.putInt("framenumlen", framenumlen);
        bundle.putInt("enginenumlen", enginenumlen);
        bundle.putInt("regnumlen", regnumlen);
        bundle.putString("registUrl", registUrl);
        bundle.putString("supportLetter", supportBrandLetters.toString());
        bundle.putInt("isNeedPhone", isNeedPhone);
        bundle.putInt("isNeedIdentify", isNeedIdentify);

        requestIntent.putExtras(bundle);
        setResult(RESULT_OK, requestIntent);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        // Back and done both return the current selection as RESULT_OK; there is no cancel path
        // here.
        switch (v.getId()) {
        case R.id.common_top_nav_right_txt:
        case R.id.common_top_nav_back:
            backResult();
            break;
        }
    }
    
    public void onSkinChangedActivity(){
        changedSkin();    
    }
        
    /**
     * Reads the city id from the tapped block's tag.
     */
    class DelCityListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            RelativeLayout ll=(RelativeLayout) v;
            int cityId=(Integer) ll.getTag();
            deSelectCity(cityId);
        }
        
    }
    
    /**
     * Toggles the tapped city in the drawer.
     */
    class OnCityClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            VioCityEntity clickCity=(VioCityEntity) cityAdapter.getItem(position);
            int cityId=clickCity.getCityid();
            String cityName=clickCity.getName();
            // support and supportoversize are ints where 1 means yes; supportoversize is read but
            // not used here.
            boolean support = (clickCity.getSupport() == 1) ? true:false;
            boolean enable = clickCity.getEnable();
            boolean supportoversize =(clickCity.getSupportoversize() == 1) ?true:false;
            
            /**
             * 判断城市是否已被选择
             */
            boolean isDuplicate=false;
            // Scans the whole list for the tapped id.
            if(mSelectedCityList!=null){
                for(VioCityEntity city:mSelectedCityList){
                    if(cityId==city.getCityid()){
                        isDuplicate=true;
                    }
                }
            }
            
            if(isDuplicate){
                deSelectCity(cityId);
            }else{
                // Checks run in this order, so once the limit is reached even an unsupported city
                // shows the limit message. Deselecting takes the branch above, so it still works
                // at the limit.
                if (mSelectedCityList.size() >= selectSize) {
                    mToast.setText("抱歉，目前您最多可以选择"+selectSize+"个城市！").show();
                }else if(!support){
                    mToast.setText("抱歉，暂不支持此城市，正在努力完善中！").show();
                }else if(!enable){
                    mToast.setText("抱歉，目前"+ clickCity.getDisableCityName() + "不支持和本省外的城市同时查询").show();
                }
                else{
                    // The bar, the list and the adapter are updated together to stay in step.
                    addCityToBar(clickCity.getCityid(),clickCity.getName());
                    mSelectedCityList.add(clickCity);
                    cityAdapter.setSelectedList(mSelectedCityList);
                    cityAdapter.notifyDataSetChanged();
                }
            }
            
            
        }
        
    }

    @Override
    public void onDrawerOpened() {
       cityDrawerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerClosed() {
        cityDrawerLayout.setVisibility(View.GONE);        
    }

    /**
     * Opens the drawer with the tapped province's cities; header taps do nothing.
     */
    private class ProvinceClick extends AHPinnedHeaderListView.OnItemClickListener {

        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
        } 

        public void onItemClick(AdapterView<?> adapterView, View view, int section,
                int position, long id) {
            Object object=mProvinceAdapter.getItem(section, position);
            if(!(object instanceof VioProvinceEntity))
                return;
            VioProvinceEntity entity=(VioProvinceEntity)object;
            // Highlights the tapped province before the drawer content changes.
            mProvinceAdapter.setSelectedProvinceId(entity.getProvinceid());
            mProvinceAdapter.notifyDataSetChanged();
            // The adapter gets the shared selected list and province ids before the new city data,
            // so rows show their selected state when drawn.
            cityAdapter.setSingleProvinceIdList(singleProvinceIdList);
            cityAdapter.setSelectedList(mSelectedCityList);
            cityAdapter.setAllData(entity.getCityList());
            // Opens only when closed; if it is already open, the content is just swapped.
            if(!mCityDrawer.isOpened()){
                mCityDrawer.open();
            }
        }
    }
    /**
     * Closes the drawer when the user starts dragging the province list, so the list is not hidden
     * behind it.
     */
    private class ProvinceScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a touch drag closes it; flings and programmatic scrolls do not.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                if (mCityDrawer.isOpened()) {
                    mCityDrawer.close();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
        }

    }
}
