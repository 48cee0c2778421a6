/*
 * Builds a full-screen popup with year, month and day wheels whose ranges come from the Builder,
 * by default the last hundred years up to the current year. yearPos, monthPos and dayPos hold the
 * chosen indexes. Changes on the year and month wheels rebuild the day wheel through initDays, so
 * the day list always fits the chosen month, and showPositions pushes all three indexes onto the
 * wheels. Confirm reads the wheels' current items and formats them as a zero-padded date, which
 * onSelectDate may refuse before onDatePickCompleted receives it with a 年月日 text. Cancel, the
 * empty area and an accepted confirm all dismiss the popup.
 */
package com.calbedor.plugin.garage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.utils.KeyBoardUtils;
import com.calbedor.plugin.garage.view.wheelview.ArrayWheelAdapter;
import com.calbedor.plugin.garage.view.wheelview.OnWheelChangedListener;
import com.calbedor.plugin.garage.view.wheelview.WheelView;

import java.util.Calendar;

/**
 * @ClassName DayPickerWheelWin
 * @Description 日期选择控件: year, month and day wheels in a popup, like CityPickerWheelWin. Confirm asks
 * onSelectDate about "yyyy-MM-dd" and, when it agrees, hands the date to onDatePickCompleted.
 */
public class DayPickerWheelWin extends PopupWindow implements View.OnClickListener {

    /**
     * 日期选择接口
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc, String text);

        /**
         * Returning false refuses the picked date and keeps the popup open.
         */
        boolean onSelectDate(int year, int month, int day, String dateDesc);
    }

    private final OnDatePickedListener mListener;
    private final int minYear;
    private final View contentView;
    private final WheelView yearWheelView;
    private final WheelView monthWheelView;
    private final WheelView dayWheelView;
    private int yearPos;
    private int monthPos;
    private int dayPos;

    private DayPickerWheelWin(Builder builder) {
        this.mListener = builder.listener;
        this.minYear = builder.minYear;
        contentView = LayoutInflater.from(builder.context).inflate(R.layout.layout_day_wheel_picker, null);
        yearWheelView = (WheelView) contentView.findViewById(R.id.picker_year);
        monthWheelView = (WheelView) contentView.findViewById(R.id.picker_month);
        dayWheelView = (WheelView) contentView.findViewById(R.id.picker_day);
        ((TextView) contentView.findViewById(R.id.btn_center)).setText(builder.textCentre);

        // If maxYear is below minYear, the year list is empty rather than a negative-size array,
        // and setCurrentItem on the empty year wheel then does nothing.
        String[] years = new String[Math.max(0, builder.maxYear - builder.minYear + 1)];
        for (int i = 0; i < years.length; i++) {
            years[i] = (minYear + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        yearWheelView.setAdapter(new ArrayWheelAdapter(years));
        monthWheelView.setAdapter(new ArrayWheelAdapter(months));
        yearWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                yearPos = newValue;
                initDays();
            }
        });
        monthWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                monthPos = newValue;
                initDays();
            }
        });
        dayWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dayPos = newValue;
            }
        });
        Calendar today = Calendar.getInstance();
        // Today's year index clamped into the list, so a current year outside the range starts at
        // the nearest end. With an empty list the inner min gives -1, and the outer max turns it
        // into 0.
        yearPos = Math.max(0, Math.min(today.get(Calendar.YEAR) - minYear, years.length - 1));
        monthPos = today.get(Calendar.MONTH);
        // Calendar months are 0-based like the month wheel's indexes, but DAY_OF_MONTH is 1-based,
        // hence the minus one.
        dayPos = today.get(Calendar.DAY_OF_MONTH) - 1;
        showPositions();

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.ticket_empty_view).setOnClickListener(this);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the current time fields so that only the year, the month and day 1 define
        // the date. getActualMaximum then gives that month's length, for example 29 for February
        // in a leap year and 28 otherwise.
        c.set(minYear + yearPos, monthPos, 1);
        String[] days = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        dayWheelView.setAdapter(new ArrayWheelAdapter(days));
        // Keeps the chosen day inside the new month: index 30 (the 31st) becomes 29 on a 30-day
        // month. setCurrentItem may then fire the day listener, which writes the same value back
        // to dayPos.
        dayPos = Math.min(dayPos, days.length - 1);
        dayWheelView.setCurrentItem(dayPos);
    }

    private void showPositions() {
        // The day index is held aside and written back before the last initDays. Any clamping done
        // by initDays runs fired by the year and month listeners therefore does not carry over;
        // only the final call clamps the day, against the year and month now shown.
        int year = yearPos;
        int month = monthPos;
        int day = dayPos;
        yearWheelView.setCurrentItem(year);
        monthWheelView.setCurrentItem(month);
        dayPos = day;
        initDays();
    }

    /**
     * 设置选中的日期, "yyyy-MM-dd"; any other text leaves the wheels as they are.
     */
    public void setSelectedDate(String date) {
        // Accepts a four-digit year and a one- or two-digit month and day, joined by hyphens. The
        // numbers are not range-checked here; setCurrentItem keeps what each wheel shows within
        // its own list.
        if (TextUtils.isEmpty(date) || !date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return;
        }
        String[] parts = date.split("-");
        // The index is relative to minYear, so a year before minYear gives a negative index.
        yearPos = Integer.parseInt(parts[0]) - minYear;
        monthPos = Integer.parseInt(parts[1]) - 1;
        dayPos = Integer.parseInt(parts[2]) - 1;
        showPositions();
    }

    /**
     * 显示弹卡层
     */
    public void showPopWin(Activity parent) {
        // A null activity shows nothing. Otherwise the keyboard is closed first and the popup is
        // anchored at the bottom of the activity's decor view.
        if (null != parent) {
            KeyBoardUtils.closeKeyboard(parent);
            showAtLocation(parent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a confirm click with a listener reports a date. Cancel and the empty area fall
        // straight through to dismiss.
        if (v.getId() == R.id.btn_confirm && mListener != null) {
            int year = minYear + yearWheelView.getCurrentItem();
            int month = monthWheelView.getCurrentItem() + 1;
            int day = dayWheelView.getCurrentItem() + 1;
            // Each part is zero-padded, so month 1 and day 9 become 01 and 09 after the four-digit
            // year.
            String dateDesc = String.format("%04d-%02d-%02d", year, month, day);
            // A false answer returns before dismiss, so the popup stays open for another choice.
            if (!mListener.onSelectDate(year, month, day, dateDesc)) {
                return;
            }
            mListener.onDatePickCompleted(year, month, day, dateDesc, year + "年" + month + "月" + day + "日");
        }
        dismiss();
    }

    /**
     * Collects the listener, the centre title and the year range. Nothing is checked here; the
     * constructor sizes the year list from maxYear - minYear + 1.
     */
    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textCentre = "";
        private int minYear;
        private int maxYear;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The default range is the hundred years before the current one through the current
            // year, which is 101 entries.
            this.minYear = year - 100;
            this.maxYear = year;
        }

        public Builder textCentre(String textCentre) {
            this.textCentre = textCentre;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public DayPickerWheelWin build() {
            return new DayPickerWheelWin(this);
        }
    }
}
