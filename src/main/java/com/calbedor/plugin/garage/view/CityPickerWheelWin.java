/*
 * Shows a full-screen popup with two linked wheels, provinces and the cities of the selected
 * province, and reports the chosen pair through OnAddressPickerListener. The Builder gathers the
 * context, listener and province list, and the constructor inflates the layout and wires the
 * listeners at once. provincePos and cityPos are the shared selection: the wheel listeners and
 * setSelectedDate write them, while showPopWin, initCityPickerView and the confirm handler read
 * them. showPopWin slides the panel up and fills the province wheel 200 ms later; confirm and
 * cancel slide it down and dismiss only when that animation ends.
 */
package com.calbedor.plugin.garage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.VioCityEntity;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;
import com.calbedor.plugin.garage.utils.KeyBoardUtils;
import com.calbedor.plugin.garage.view.wheelview.ArrayWheelAdapter;
import com.calbedor.plugin.garage.view.wheelview.OnWheelChangedListener;
import com.calbedor.plugin.garage.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CityPickerWheelWin
 * @Description 地址查询控件
 */
public class CityPickerWheelWin extends PopupWindow implements View.OnClickListener {

    /**
     * Views found by initView in the inflated layout; they exist once the constructor returns,
     * which the three setters below rely on.
     */
    public TextView cancelBtn;
    public TextView centreBtn;
    public TextView confirmBtn;
    public View contentView;

    public WheelView provinceWheelView;
    public WheelView cityWheelView;

    public View pickerContainerV;
    /**
     * Selected indexes into provinceBeanList and into the current province's city list; both start
     * at the first entry.
     */
    private int provincePos = 0;
    private int cityPos = 0;


    private Context mContext;
    /**
     * Replaced by the builder's list in the constructor; through Builder it is never null, because
     * provinceList maps null to an empty list.
     */
    List<VioProvinceEntity> provinceBeanList = new ArrayList<VioProvinceEntity>();
    /**
     * City list of the province at provincePos, reloaded by initCityPickerView; it keeps its last
     * value when the province list is empty.
     */
    List<VioCityEntity> cityBeanList = new ArrayList<VioCityEntity>();


    private String textCancel;
    private String textConfirm;
    private String textCenter;
    private int colorCancel;
    private int colorConfirm;
    private int btnTextsize;
    private int viewTextSize;
    private OnAddressPickerListener mListener;

    public void setCancelBtn(String s) {
        cancelBtn.setText(s);
    }

    public void setCentreBtn(String s) {
        centreBtn.setText(s);
    }

    public void setConfirmBtn(String s) {
        confirmBtn.setText(s);
    }

    /**
     * 地址选择接口
     */
    public interface OnAddressPickerListener {
        void onAddressCompleted(VioProvinceEntity provinceBean, VioCityEntity cityBean, String cityLicencePrefix);
    }

    /**
     * @param builder 构建参数
     */
    public CityPickerWheelWin(Builder builder) {
        // Every builder field is copied before initView runs, since initCityPickerView inside it
        // already reads provinceBeanList.
        this.textCancel = builder.textCancel;
        this.textConfirm = builder.textConfirm;
        this.textCenter = builder.textCentre;
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        this.btnTextsize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.provinceBeanList = builder.provinceBeanList;

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflated without a parent, so the root's layout size is ignored; the popup sets its own
        // width and height at the end of this method.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_address_wheel_picker, null);
        cancelBtn = (TextView) contentView.findViewById(R.id.btn_cancel);
        centreBtn = (TextView) contentView.findViewById(R.id.btn_center);
        confirmBtn = (TextView) contentView.findViewById(R.id.btn_confirm);
        provinceWheelView = (WheelView) contentView.findViewById(R.id.picker_province);
        cityWheelView = (WheelView) contentView.findViewById(R.id.picker_city);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        provinceWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Picking another province rebuilds the city wheel; cityPos is kept and clamped to
                // the new list there, not reset to zero.
                provincePos = newValue;
                initCityPickerView();
            }
        });

        cityWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityPos = newValue;

            }
        });

        initPickerViews();
        // The province wheel has no adapter yet, but the city wheel is already filled with the
        // cities of the first province.
        initCityPickerView();
        centreBtn.setText(textCenter);
        cancelBtn.setOnClickListener(this);
        centreBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // A tap on the layout's ticket_empty_view dismisses the popup the same way cancel does.
        contentView.findViewById(R.id.ticket_empty_view).setOnClickListener(this);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化滚动选择
     */
    private void initPickerViews() {

    }

    /**
     * 初始化城市
     */
    private void initCityPickerView() {
        // With an empty province list, cityBeanList keeps its previous contents instead of being
        // cleared.
        if (!CollectionUtils.isEmpty(provinceBeanList)) {
            cityBeanList = provinceBeanList.get(provincePos).getCityList();
        }
        if (!CollectionUtils.isEmpty(cityBeanList)) {
            // getItem returns each city's name, read from cityBeanList by index.
            ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(cityBeanList.toArray()) {
                @Override
                public String getItem(int index) {
                    return cityBeanList.get(index).getName();
                }
            };

            cityWheelView.setAdapter(cityAdapter);
            // A cityPos from the previous province may be past the end; for example index 7 with a
            // new list of 3 cities becomes 2.
            if (cityPos >= cityBeanList.size()) {
                cityPos = cityBeanList.size() - 1;
            }

            cityWheelView.setCurrentItem(cityPos);
        } else {
            // A province without cities leaves the city wheel empty.
            cityWheelView.setAdapter(new ArrayWheelAdapter(new Object[0]));
        }
    }

    /**
     * 设置选中的地址
     *
     * @param provinceId
     * @param cityId
     */
    public void setSelectedDate(String provinceId, String cityId) {
        // Only stores the matching indexes; the wheels show them the next time showPopWin's
        // delayed task runs. Ids are compared as strings via getId() + "", so provinceId "11"
        // matches an id of 11.
        if (provinceBeanList == null || TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            return;
        }

        for (int i = 0; i < provinceBeanList.size(); i++) {
            if (provinceId.equals(provinceBeanList.get(i).getId() + "")) {
                provincePos = i;
                // If the province matches but none of its cities do, provincePos is still updated
                // while cityPos keeps its old value, and the search goes on through the remaining
                // provinces.
                List<VioCityEntity> cityBeans = provinceBeanList.get(i).getCityList();
                for (int j = 0; j < cityBeans.size(); j++) {
                    if (cityId.equals(cityBeans.get(j).getId() + "")) {
                        cityPos = j;
                        return;
                    }
                }
            }
        }

    }


    /**
     * 显示弹卡层
     *
     * @param parent
     */
    public void showPopWin(final Activity parent) {
        if (null != parent) {
            KeyBoardUtils.closeKeyboard(parent);//先隐藏键盘
            // Starts one panel height below its final place, with y going from 1 to 0 of its own
            // height, so the panel slides up.
            TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);

            // Shown over the decor view at the bottom; with MATCH_PARENT on both sides it covers
            // the full window.
            showAtLocation(parent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);


            // new Handler() binds to the calling thread's Looper, so showPopWin must be called on
            // a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ArrayWheelAdapter provinceAdapter = new ArrayWheelAdapter(provinceBeanList.toArray()) {
                        @Override
                        public String getItem(int index) {
                            // The guard returns an empty name when the province list is empty.
                            return provinceBeanList != null && !provinceBeanList.isEmpty() ? provinceBeanList.get(index).getName() : "";
                        }
                    };
                    provinceWheelView.setAdapter(provinceAdapter);
                    // Applies provincePos, possibly set by setSelectedDate, then rebuilds the city
                    // wheel so cityPos is applied and clamped as well.
                    provinceWheelView.setCurrentItem(provincePos);
                    initCityPickerView();
                }
            }, 200);
        }
    }

    /**
     * 关闭弹卡
     */
    public void dismissPopWin() {
        // The reverse of the show animation: y goes from 0 to 1 of the panel's own height, sliding
        // it down.
        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);

        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // dismiss runs only when the slide has finished, so the popup stays up while the
                // panel moves out.
                dismiss();
            }
        });

        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            //确定，进行回传
            // A province without cities gives nothing back.
            if (null != mListener && !provinceBeanList.isEmpty() && !provinceBeanList.get(provincePos).getCityList().isEmpty()) {
                VioProvinceEntity provinceBean = provinceBeanList.get(provincePos);
                String provinceName = provinceBean.getName();
                VioCityEntity cityBean = provinceBean.getCityList().get(cityPos);//城市
                String cityName = cityBean.getName();
                StringBuffer sb = new StringBuffer();
                sb.append(provinceName);
                sb.append("-");
                sb.append(cityName);
                // The third argument joins the two names with a hyphen, e.g. province "Hebei" and
                // city "Baoding" give "Hebei-Baoding".
                String cityLicencePrefix = sb.toString();
                mListener.onAddressCompleted(provinceBean, cityBean, cityLicencePrefix);
            }
            dismissPopWin();
        } else if (v.getId() == R.id.ticket_empty_view) {
            dismissPopWin();
        }

    }


    /**
     * Converts sp to whole pixels, rounding to nearest by adding 0.5 before the cast; at
     * scaledDensity 1.5, 15 sp gives 22.5 + 0.5 = 23.
     */
    public static int spToPx(Context context, int spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * Collects the popup's settings with defaults and creates the window in build(); every setter
     * returns the builder for chaining.
     */
    public static class Builder {

        private Context context;
        private OnAddressPickerListener listener;
        private String textCancel;
        private String textConfirm;
        private String textCentre;
        private int colorCancel;
        private int colorConfirm;
        private int btnTextSize;  // text btnTextSize of cancel and confirm button
        private int viewTextSize;
        private List<VioProvinceEntity> provinceBeanList;


        public Builder(Context context, OnAddressPickerListener listener) {
            // Defaults: an empty province list, English button labels, and 16 and 25 for the two
            // text sizes.
            this.provinceBeanList = new ArrayList<>();
            this.textCancel = "Cancel";
            this.textConfirm = "Confirm";
            this.textCentre = "Centre";
            this.colorCancel = Color.parseColor("#999999");
            this.colorConfirm = Color.parseColor("#303F9F");
            this.btnTextSize = 16;
            this.viewTextSize = 25;
            this.context = context;
            this.listener = listener;
        }


        public CityPickerWheelWin.Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public CityPickerWheelWin.Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public CityPickerWheelWin.Builder textCentre(String textCentre) {
            this.textCentre = textCentre;
            return this;
        }

        public CityPickerWheelWin.Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public CityPickerWheelWin.Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public CityPickerWheelWin.Builder provinceList(List<VioProvinceEntity> provinceList) {
            // A null list becomes an empty one, so the window's list is never null when built
            // through here.
            this.provinceBeanList = provinceList == null ? new ArrayList<VioProvinceEntity>() : provinceList;
            return this;
        }

        public CityPickerWheelWin.Builder btnTextSize(int textSize) {
            this.btnTextSize = textSize;
            return this;
        }

        public CityPickerWheelWin.Builder viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return this;
        }


        public CityPickerWheelWin build() {
            // The window is inflated right here, so the context must be usable for layout
            // inflation.
            return new CityPickerWheelWin(this);
        }
    }
}
