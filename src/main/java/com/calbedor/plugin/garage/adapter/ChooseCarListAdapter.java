/*
 * Backs the car-selection list: initData replaces and appendData adds MyCarEntity rows, and
 * getView binds each row through a recycled ChooseCarViewHolder. Both clickable parts of a row
 * carry their MyCarEntity as the view tag, which the two shared listeners read back. Tapping the
 * bottom label of a complete, non-default car moves the default flag to it in mList, posts an
 * analytics event, refreshes the list and reports the new and previous default to
 * GarageChooseCarActivity. An incomplete car, or a tap on the top area, opens a car edit page for
 * a result instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.constant.GarageUmsParam;
import com.calbedor.plugin.garage.ui.GarageChooseCarActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChooseCarListAdapter extends BaseAdapter {
    /**
     * Request code sent with the edit page opened for an incomplete car, so the hosting activity
     * can tell that result apart.
     */
    public static final int REQUEST_CODE_FULFIL_CAR_INFO = 129;
    public static final int REQUEST_CODE_SHOW_CAR_INFO = 127;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<MyCarEntity> mList = new ArrayList<>();
    private carItemBottomTvClick carItemBottomTvClick = null;
    private carItemInfoContainerClick carItemInfoContainerClick = null;

    /**
     * Both are written in getView when the default row is bound, and looked up again in the list
     * when another car is set as default. Both stay -1 while no car is the default.
     */
    private int currentDefaultCarPosition = -1;
    private int oldDefautlCarAutoId = -1;

    /**
     * The activity is later cast to GarageChooseCarActivity when a default is set, so it must be
     * of that type for that click to succeed.
     */
    public ChooseCarListAdapter(Activity act) {
        this.mActivity = act;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        carItemBottomTvClick = new carItemBottomTvClick(act);
        carItemInfoContainerClick = new carItemInfoContainerClick(act);
    }

    /**
     * Null or empty input returns before clear, so the rows already shown are kept; a non-empty
     * list replaces them and appendData triggers the refresh.
     */
    public void initData(List<MyCarEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mList.clear();
        appendData(list);
    }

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
    public Object getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled: without a convertView a new row is inflated and its holder stored as the
     * tag, otherwise the holder is read back. Every field below is therefore set on every call, so
     * no state from a previous car remains.
     */
    @Override
    public View getView(int i, View view, final ViewGroup parent) {
        final ChooseCarViewHolder holder;
        if (view == null) {
            holder = new ChooseCarViewHolder();
            view = mInflater.inflate(R.layout.garage_choose_car_list_item, null);
            holder.topContainer = view.findViewById(R.id.garage_choose_car_list_item_top);
            holder.carImg = view.findViewById(R.id.garage_choose_car_list_item_car_pic);
            holder.carNumber = view.findViewById(R.id.garage_choose_car_list_item_car_number);
            holder.rightArrow = view.findViewById(R.id.garage_choose_car_list_item_right_arrow);
            holder.carSpec = view.findViewById(R.id.garage_choose_car_list_item_car_spec_name);
            holder.bottomTv = view.findViewById(R.id.garage_choose_car_list_item_bottom_tv);
            view.setTag(holder);
        } else {
            holder = (ChooseCarViewHolder) view.getTag();
        }

        MyCarEntity carInfo = mList.get(i);
        holder.topContainer.setTag(carInfo);
        holder.topContainer.setOnClickListener(carItemInfoContainerClick);
        holder.bottomTv.setTag(carInfo);
        holder.bottomTv.setOnClickListener(carItemBottomTvClick);
        // Three label cases: default car, any of brand, series or spec id zero, or complete. For
        // example a non-default car with brandid 5, seriesid 12 and specid 0 gets the
        // complete-info label.
        if (carInfo.getIsdefaultcar() == 1) {
            holder.bottomTv.setText("常用车辆");
            holder.bottomTv.setTextColor(mActivity.getResources().getColor(R.color.colorca1));
            holder.bottomTv.setBackgroundColor(mActivity.getResources().getColor(R.color.colorca1transparent10));
            // Records the default row's position and autoid as it is bound; the click handler
            // recomputes both from mList before using them.
            currentDefaultCarPosition = i;
            oldDefautlCarAutoId = carInfo.getAutoid();
        } else if (carInfo.getBrandid() == 0 || carInfo.getSeriesid() == 0 || carInfo.getSpecid() == 0) {
            holder.bottomTv.setText("完善车辆信息");
            holder.bottomTv.setTextColor(mActivity.getResources().getColor(R.color.textcolor04));
            holder.bottomTv.setBackgroundColor(mActivity.getResources().getColor(R.color.bgcolor01));
            holder.bottomTv.setAlpha(1);
        } else {
            holder.bottomTv.setText("设为常用车");
            holder.bottomTv.setTextColor(mActivity.getResources().getColor(R.color.textcolor04));
            holder.bottomTv.setBackgroundColor(mActivity.getResources().getColor(R.color.bgcolor01));
            holder.bottomTv.setAlpha(1);
        }

        // The unknown-car drawable is set before the brand logo URL, so a recycled row starts from
        // the placeholder.
        Drawable carDefaultDrawable = mActivity.getResources().getDrawable(R.drawable.car_icon_unknown_day);
        holder.carImg.setImageDrawable(carDefaultDrawable);
        holder.carImg.setPictureUrl(carInfo.getBrandlogo());
        if (!TextUtils.isEmpty(carInfo.getCarnumber())) {
            holder.carNumber.setText(carInfo.getCarnumber());
        } else {
            holder.carNumber.setText("未知车牌");
        }
        // Checks only series and brand ids, so a car with specid 0 still shows its names while its
        // label asks for the missing information.
        if (carInfo.getSeriesid() == 0 || carInfo.getBrandid() == 0) {
            holder.carSpec.setText("未知车型，请补充资料");
        } else {
            holder.carSpec.setText(carInfo.getBrandname() + " " + carInfo.getSeriesname() + " " + carInfo.getSpecname());
        }

        return view;
    }

    /**
     * Posts the set-default event with the chosen car's series id as its parameter.
     */
    public void AnalyticsClickPvParamsSetDefaultCar(String seriesid) {
        GarageUmsParam params = new GarageUmsParam();
        params.put("seriesid", seriesid, 1);
        UmsAnalytics.postEventWithParams("owner_lover_add_car_default_tab", params);
    }

    static class ChooseCarViewHolder {
        RelativeLayout topContainer;
        AHPictureView carImg;
        TextView carNumber;
        TextView rightArrow;
        TextView carSpec;
        TextView bottomTv;
    }

    /**
     * Handles taps on the bottom label; the tag is the row's car as set in getView.
     */
    class carItemBottomTvClick implements View.OnClickListener {
        private Context context;

        public carItemBottomTvClick(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            MyCarEntity carInfo = (MyCarEntity) v.getTag();
            if (carInfo == null) {
                return;
            }
            // Tapping the current default does nothing.
            if (carInfo.getIsdefaultcar() == 1) {
                return;
            }

            if (carInfo.getBrandid() != 0 && carInfo.getSeriesid() != 0 && carInfo.getSpecid() != 0) {
                // indexOf gives -1 when no entry in mList equals the tagged car, for example after
                // initData replaced the list, and the tap is then ignored.
                int position = mList.indexOf(carInfo);
                if (position != -1) {
                    // The old default is found in the list as it is now, whether or not its row was
                    // bound, and its flag is cleared first, so only one entry keeps isdefaultcar == 1.
                    currentDefaultCarPosition = -1;
                    oldDefautlCarAutoId = -1;
                    // If several entries carry the flag, the loop keeps the last one, and only
                    // that entry is cleared below.
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).getIsdefaultcar() == 1) {
                            currentDefaultCarPosition = j;
                            oldDefautlCarAutoId = mList.get(j).getAutoid();
                        }
                    }
                    if (currentDefaultCarPosition != -1) {
                        mList.get(currentDefaultCarPosition).setIsdefaultcar(0);
                    }
                    mList.get(position).setIsdefaultcar(1);
                    AnalyticsClickPvParamsSetDefaultCar(String.valueOf(carInfo.getSeriesid()));
                    notifyDataSetChanged();
                    // Passes the new default car together with the previous default's autoid, or
                    // -1 when there was none.
                    if (mActivity != null) {
                        ((GarageChooseCarActivity) mActivity).setDefaultCar(carInfo, oldDefautlCarAutoId);
                    }
                }
            } else {
                if (mActivity != null) {
                    try {
                        String url = "autohome://rninsidebrowser?url=" + URLEncoder.encode("rn://CarService_GarageRN/AddOrUpdateCar?fromsource=1&autoid=" + carInfo.getAutoid(), "utf-8");
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        // Uses the listener's stored context, the same activity given to the
                        // adapter's constructor.
                        IntentHelper.startActivityForResult((Activity) context, intent, REQUEST_CODE_FULFIL_CAR_INFO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    class carItemInfoContainerClick implements View.OnClickListener {
        private Context context;

        public carItemInfoContainerClick(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            MyCarEntity carInfo = (MyCarEntity) v.getTag();
            if (carInfo == null) {
                return;
            }
            if (mActivity != null) {
                try {
                    // Opens the same edit page but also passes certid and uses request code 109,
                    // so results from the top area and from completing a car come back with
                    // different codes.
                    String url = "autohome://rninsidebrowser?url=" + URLEncoder.encode("rn://CarService_GarageRN/AddOrUpdateCar?fromsource=1&autoid=" + carInfo.getAutoid() + "&certid=" + carInfo.getCertid(), "utf-8");
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    IntentHelper.startActivityForResult((Activity) context, intent, 109);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
