/*
 * Backs a list of the user's cars. It holds the cars, inflates or recycles one row per car through
 * a view holder, and binds the plate, model text, logo, action buttons and a new-violation badge
 * to each row. The set of car ids that get a badge is read from VioHotPointService once, when the
 * adapter is built, and all rows share it. Tapping a row's violation button takes that car out of
 * the set, refreshes the list and hands the shorter set back to the service. Each row also gets
 * click listeners that log a statistics event and open another screen for that row's car.
 */
package com.calbedor.plugin.garage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHBadgeTextView;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.ui.GarageAddOrUpdateCarActivity;
import com.calbedor.plugin.garage.ui.GarageTransitActivity;
import com.calbedor.plugin.garage.ui.SupplyVioCarActivity;
import com.calbedor.plugin.garage.utils.VioHotPointService;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows read the mutable list and badge-id field at bind time, so any change to either must be
 * followed by notifyDataSetChanged before the screen matches it.
 */
public class MyCarListAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<MyCarEntity> mList = new ArrayList<MyCarEntity>();

    private Drawable arrowRight;
    private Drawable logo8080;

    private int txtColor04;
    private int txtColor03;
    private int bgColor31;

    private LayoutInflater mInflater;

    /**
     * Ids of cars whose rows show the badge; getView reads it and VioBtnClick swaps in a filtered
     * copy, the only place it is replaced after construction.
     */
    private List<Integer> mNewVioCarIdList;
    private int badgeWidth;
    private int badgeHeight;

    private VioHotPointService vioHotPointService;

    public MyCarListAdapter(Activity act) {
        mActivity = act;

        // Colours, drawables and badge size are resolved once here and reused for every row rather
        // than looked up per bind.
        txtColor04 = ResUtil.getColor(mActivity, "ahlib_textcolor04");
        txtColor03 = ResUtil.getColor(mActivity, "ahlib_textcolor03");
        bgColor31 = ResUtil.getColor(mActivity, "ahlib_bgcolor31");

        arrowRight = mActivity.getResources().getDrawable(R.drawable.arrow_right);
        logo8080 = mActivity.getResources().getDrawable(R.drawable.car_icon_unknown_day);

        badgeWidth = ScreenUtils.dpToPxInt(mActivity, 8);
        badgeHeight = ScreenUtils.dpToPxInt(mActivity, 8);

        vioHotPointService = new VioHotPointService();
        // Taken from the service only at construction; later changes held by the service reach
        // this adapter only if a new adapter is created.
        mNewVioCarIdList = vioHotPointService.getNewVioCarIdList();

        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the contents, but null or empty input returns before the clear, so this call can
     * never empty the list; the refresh comes from appendData.
     */
    public void initData(List<MyCarEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mList.clear();
        appendData(list);
    }

    /**
     * An index at or past the end appends, e.g. with 3 cars index 5 lands at position 3, while
     * index 1 shifts the later cars down; a negative index makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    public void insertData(int index, MyCarEntity carEntity) {
        if (null == carEntity) {
            return;
        }
        if (index >= mList.size()) {
            mList.add(carEntity);
        } else {

            mList.add(index, carEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds after the current cars and refreshes; null or empty input changes nothing and skips the
     * refresh.
     */
    public void appendData(List<MyCarEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever insertData puts a car before
        // existing ones.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCarViewHolder holder;
        // Only a freshly inflated row gets its views looked up and its fixed styling applied; a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new MyCarViewHolder();
            convertView = mInflater.inflate(R.layout.garage_mycar_list_item, null);
            holder.itemTop = (RelativeLayout) convertView.findViewById(R.id.garage_mycar_list_item_top);
            holder.carImg = (AHImageView) convertView.findViewById(R.id.garage_mycar_list_item_car_pic);
            holder.carNumber = (TextView) convertView.findViewById(R.id.garage_mycar_list_item_car_number);
            holder.rightArrow = (TextView) convertView.findViewById(R.id.garage_mycar_list_item_right_arrow);
            holder.carSpec = (TextView) convertView.findViewById(R.id.garage_mycar_list_item_car_spec_name);
            holder.line1 = (TextView) convertView.findViewById(R.id.garage_mycar_list_item_middle_line1);
            holder.line2 = (TextView) convertView.findViewById(R.id.garage_mycar_list_item_middle_line2);
            holder.violation = (LinearLayout) convertView.findViewById(R.id.garage_mycar_list_item_violation_btn);
            holder.violationHotPoint = (TextView) convertView.findViewById(R.id.garage_mycar_list_item_violation_hotpoint);
            // The badge is attached to the hot-point view, sized 8dp square and hidden until a
            // bind decides to show it.
            holder.violationsBadgeView = new AHBadgeTextView(mActivity, holder.violationHotPoint);
            holder.violationsBadgeView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.badge_view_bg));
            holder.violationsBadgeView.setWidth(badgeWidth);
            holder.violationsBadgeView.setHeight(badgeHeight);
            holder.violationsBadgeView.setBadgePosition(5);
            holder.violationsBadgeView.hide();
            holder.verify = (LinearLayout) convertView.findViewById(R.id.garage_mycar_list_item_verify_btn);
            holder.supply = (LinearLayout) convertView.findViewById(R.id.garage_mycar_list_item_supply_btn);

            holder.itemTop.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.garage_btn_selector));
            holder.carImg.setImageDrawable(logo8080);
            holder.carNumber.setTextColor(txtColor04);
            holder.rightArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
            holder.carSpec.setTextColor(txtColor03);
            holder.line1.setBackgroundColor(bgColor31);
            holder.line2.setBackgroundColor(bgColor31);
            holder.violation.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.garage_btn_selector));
            holder.verify.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.garage_btn_selector));
            holder.supply.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.garage_btn_selector));
            convertView.setTag(holder);
        } else {
            holder = (MyCarViewHolder) convertView.getTag();
        }
        MyCarEntity car = mList.get(position);
        // Hidden first on every bind because a recycled row may still show the badge of the car it
        // displayed before.
        holder.violationsBadgeView.hide();
        if(null != mNewVioCarIdList && !mNewVioCarIdList.isEmpty()){//显示新违章提醒
            if(mNewVioCarIdList.contains(car.getCarid())){//当前车辆包含在新违章提醒列表中
                holder.violationsBadgeView.show();
                // Marking the entity tells VioBtnClick that tapping this car must clear its badge
                // and report the change.
                car.isShowBadge = true;
            }
        }
        // The placeholder is set before the URL load so a recycled row does not keep the previous
        // car's logo while the new one loads.
        holder.carImg.setImageDrawable(logo8080);
        holder.carImg.setImageUrl(car.getBrandlogo());
        if (!TextUtils.isEmpty(car.getCarnumber())) {
            holder.carNumber.setText(car.getCarnumber());
        } else {
            holder.carNumber.setText("未知车牌");
        }
        // A zero series id or a zero brand id is enough to show the unknown-model prompt instead
        // of the brand, series and spec names.
        if (car.getSeriesid() == 0 || car.getBrandid() == 0) {
            holder.carSpec.setText("未知车型，请补充资料");
        } else {
            holder.carSpec.setText(car.getBrandname() + " " + car.getSeriesname() + " " + car.getSpecname());
        }

        // Button rules: a spec id of 0 shows only supply, whatever the status; status 0 with a
        // spec id shows only verify; any other status with a spec id hides both. For example,
        // status 1 with spec id 0 shows supply.
        if (car.getStatus() == 0) {
            if (car.getSpecid() != 0) {
                holder.verify.setVisibility(View.VISIBLE);
                holder.supply.setVisibility(View.GONE);
            } else {
                holder.verify.setVisibility(View.GONE);
                holder.supply.setVisibility(View.VISIBLE);
            }
        } else {
            if (car.getSpecid() == 0) {
                holder.verify.setVisibility(View.GONE);
                holder.supply.setVisibility(View.VISIBLE);
            } else {
                holder.verify.setVisibility(View.GONE);
                holder.supply.setVisibility(View.GONE);
            }
        }

        // New listeners are built on each bind so they hold the car now at this position, not the
        // one the recycled row was first bound to.
        holder.itemTop.setOnClickListener(new CarDetailBtnClick(mActivity, car));
        holder.verify.setOnClickListener(new VerifyBtnClick(mActivity, car));
        holder.supply.setOnClickListener(new SupplyBtnClick(mActivity, car));
        holder.violation.setOnClickListener(new VioBtnClick(car, MyCarListAdapter.this));
        return convertView;
    }

    /**
     * Opens the add-or-update screen for the tapped car, passing the entity and a fromtype of 3.
     */
    class CarDetailBtnClick implements View.OnClickListener {

        private Context context;
        private MyCarEntity car;

        public CarDetailBtnClick(Context context, MyCarEntity car) {
            this.context = context;
            this.car = car;
        }

        @Override
        public void onClick(View v) {
            // Every tap logs the same statistics event id with a label naming the tapped control,
            // as do the other listeners.
            StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-有车辆-单条卡片");
            Intent intent = new Intent(context, GarageAddOrUpdateCarActivity.class);
            intent.putExtra("mycardata", car);
            intent.putExtra("fromtype", 3);
            context.startActivity(intent);
        }
    }

    class SupplyBtnClick implements View.OnClickListener {

        private Context context;
        private MyCarEntity car;

        public SupplyBtnClick(Context context, MyCarEntity car) {
            this.context = context;
            this.car = car;
        }

        @Override
        public void onClick(View v) {
            StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-有车辆-补充资料");
            GarageTransitActivity.invokeSupplyMyCar(context, car);
        }
    }

    class VerifyBtnClick implements View.OnClickListener {

        private Context context;
        private MyCarEntity car;

        public VerifyBtnClick(Context context, MyCarEntity car) {
            this.context = context;
            this.car = car;
        }

        @Override
        public void onClick(View v) {
            StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-有车辆-认证车主");
            // Only a phone-authenticated user reaches verification; others are sent to bind a
            // phone and the car is not passed on.
            if (UserHelper.getPhoneAuth()) {
                // Copies the model, licence images, logo and status from the car into a separate
                // verification entity for the verify screen.
                VerifyCarEntity verifyCar = new VerifyCarEntity();
                verifyCar.setBrandid(car.getBrandid());
                verifyCar.setBrandname(car.getBrandname());
                verifyCar.setSeriesid(car.getSeriesid());
                verifyCar.setSeriesname(car.getSeriesname());
                verifyCar.setSpecid(car.getSpecid());
                verifyCar.setSpecname(car.getSpecname());
                verifyCar.setAutoprop(car.getAutoprop());
                verifyCar.setLicenseurl(car.getLicenseurl());
                verifyCar.setDrivingLicenseurl(car.getDrivingLicenseurl());
                verifyCar.setLogourl(car.getBrandlogo());
                verifyCar.setStatus(car.getStatus());
                GarageTransitActivity.invokeModifyVerify(context, verifyCar);
            } else {
                UserHelper.invokeBindPhone();
            }
        }
    }

    class VioBtnClick implements View.OnClickListener{
        private MyCarEntity car;
        /**
         * Read once when the listener is made at bind time; a later change on the entity is seen
         * only after the row is bound again.
         */
        private int isComplete = 0;
        private MyCarListAdapter adapter;

        public VioBtnClick(MyCarEntity car,MyCarListAdapter mAdapter){
            this.car = car;
            this.isComplete = car.getIscomplete();
            adapter = mAdapter;
        }

        @Override
        public void onClick(View v) {
            StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-有车辆-违章查询");
            // Example: with the id list [5, 9, 12] and car 9, the loop builds [5, 12]; a new list
            // replaces the field instead of removing from the old one.
            if(car.isShowBadge){
                //移除当前车辆，重新赋值mNewVioCarIdList，调用notifyDataSetChanged刷新列表
                List<Integer> newList = new ArrayList<>();
                for(Integer carid : mNewVioCarIdList){
                    if(carid.intValue() != car.getCarid()){
                        newList.add(carid);
                    }
                }
                mNewVioCarIdList = newList;
                car.isShowBadge = false;
                // The refresh rebinds the rows, and getView, reading the shorter list, leaves this
                // car's badge hidden; the service then receives that same list.
                adapter.notifyDataSetChanged();
                vioHotPointService.notifyHotPointStatus(mNewVioCarIdList);
            }
            // Only a car with a complete flag of 1 and a positive car id opens the single-car
            // violation link carrying its id; every other car goes to the screen for supplying
            // violation details.
            if (this.isComplete==1&&car.getCarid()>0) {
                Uri uri = Uri.parse("autohome://viosinglecar/?comefrom=48&carid=" + car.getCarid());
                IntentHelper.startActivity(mActivity, new Intent(Intent.ACTION_VIEW, uri));
            } else {
                SupplyVioCarActivity.invoke(mActivity, car);
            }
        }

    }

    /**
     * Caches a row's child views in the view tag so a recycled row needs no repeated findViewById
     * calls.
     */
    static class MyCarViewHolder {
        RelativeLayout itemTop;
        AHImageView carImg;
        TextView carNumber;
        TextView rightArrow;
        TextView carSpec;
        TextView line1;
        TextView line2;
        LinearLayout verify;
        LinearLayout supply;

        LinearLayout violation;
        AHBadgeTextView violationsBadgeView;
        TextView violationHotPoint;
    }

}
