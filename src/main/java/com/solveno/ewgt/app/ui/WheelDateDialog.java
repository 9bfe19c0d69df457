/*
 * Shows a year, month and day wheel picker that starts at today's date, with a label showing the
 * chosen date and its Chinese weekday. The year wheel covers 1000 to 3000 and the month wheel
 * holds the twelve month numbers. All three wheels share one change listener. It rebuilds a
 * Calendar from the wheel positions, resizes the day wheel to that month's length and refreshes
 * the label through getWeek. getWeek also stores the yyyy-MM-dd text that getDateStr returns. A
 * tap on the current-date label moves the wheels back to today.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.utils.DateUtil;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelDateDialog extends CommonDialog {



    private WheelView month,year,day;
    private TextView wheelDate,curDate;
    private Context _context;
    // 选中的日期（yyyy-MM-dd），不含星期
    private String dateStr = "";

    // Minimum value for year
    protected static final int MIN_YEAR = 1000;
    // Maximum value for year
    protected static final int MAX_YEAR = 3000;

    public WheelDateDialog(Context context) {
        this(context, R.style.dialog_common);
    }

    private WheelDateDialog(Context context, int theme) {
        super(context, theme);
        this._context = context;

        View view = getLayoutInflater().inflate(R.layout.wheel_date_view, null);

        Calendar c = Calendar.getInstance();
        month = (WheelView) view.findViewById(R.id.wv_month);
        year = (WheelView) view.findViewById(R.id.wv_year);
        day = (WheelView) view.findViewById(R.id.wv_day);

        wheelDate = (TextView) view.findViewById(R.id.tv_wheel_date);
        curDate = (TextView) view.findViewById(R.id.tv_cur_date);

        // day listener 当日期改变时  改变星期
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                Calendar c = Calendar.getInstance();
                // Wheel positions are indexes, not values: year index 0 is 1000, so index 1024
                // gives 2024. Month index 0 is January, matching Calendar.MONTH. Day index 0 is
                // day 1.
                c.set(Calendar.YEAR, year.getCurrentItem() + MIN_YEAR);
                c.set(Calendar.MONTH, month.getCurrentItem());
                c.set(Calendar.DATE, 1);
                // getActualMaximum gives the length of the month just set, for example 29 for
                // February in a leap year. A day past it (31 when moving to February) becomes the
                // month's last day rather than rolling into the next month. A new day adapter is
                // built on every change, so its range and highlighted day follow the current month.
                int maxValue = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                c.set(Calendar.DATE, Math.min(day.getCurrentItem() + 1, maxValue));
                day.setViewAdapter(new DateNumericAdapter(_context, 1, maxValue, c.get(Calendar.DAY_OF_MONTH) - 1));
                day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
                getWeek(c);

            }
        };

        // month
        int curMonth = c.get(Calendar.MONTH);
        String months[] = new String[] { "1", "2", "3", "4", "5", "6", "7",
                "8", "9", "10", "11", "12" };
        // The third argument is the index that the adapter draws in blue, here the current month.
        month.setViewAdapter(new DateArrayAdapter(_context, months, curMonth));
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);
        // 设置是否循环滚动
        month.setCyclic(true);

        // year
        int curYear = c.get(Calendar.YEAR);
        // The year adapter spans MIN_YEAR to MAX_YEAR and highlights today's year at index curYear
        // - MIN_YEAR. For example, 2024 sits at index 1024.
        year.setViewAdapter(new DateNumericAdapter(_context, MIN_YEAR, MAX_YEAR, curYear - MIN_YEAR));
        year.setCurrentItem(curYear - MIN_YEAR);
        year.addChangingListener(listener);
        // Cyclic scrolling lets the year wheel wrap from 3000 back to 1000.
        year.setCyclic(true);

        // day
        day.setCurrentItem(c.get(Calendar.DATE)-1);
        // DATE and DAY_OF_MONTH read the same field, so curr equals the index set just above. The
        // item is set again once the adapter exists.
        int curr = c.get(Calendar.DAY_OF_MONTH) - 1;
        int maxValue = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(_context, 1, maxValue, curr));
        day.setCurrentItem(curr);
        day.addChangingListener(listener);
        day.setCyclic(true);

        // 返回到当前日期
        curDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentDays();
            }
        });

        // set current time
        getWeek(c);

        setContent(view,0);
    }

    private WheelDateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    // 写一个getDateStr获取日期
    public String getDateStr(){
        return dateStr;
    }

    /**
     * Only moves the three wheels to today. Any refresh of the label and dateStr comes from the
     * shared change listener when the wheels report the change.
     */
    private void currentDays() {
        Calendar c = Calendar.getInstance();

        int curMonth = c.get(Calendar.MONTH);
        month.setCurrentItem(curMonth);

        int curYear = c.get(Calendar.YEAR);
        year.setCurrentItem(curYear - MIN_YEAR);

        day.setCurrentItem(c.get(Calendar.DATE)-1);
    }

    private void getWeek(Calendar c){
        // dateStr keeps only the date. The weekday suffix goes into the label text alone.
        dateStr = DateUtil.dateToString(c.getTime(), "yyyy-MM-dd");
        String dateString = dateStr + "  星期";
        // 星期
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dateString += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            dateString += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            dateString += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            dateString += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            dateString += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            dateString += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            dateString += "六";
        }
        wheelDate.setText(dateString);
    }

    /**
     * 日期基本处理   用于月
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item与currentValue对应 使日期颜色为蓝色
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        // 构造函数 第一个传入列表  第二个选中列表中序号
        public DateArrayAdapter(Context context, String[] items, int current) {
            // current is an index into items, not a month number; index 0 highlights "1".
            super(context, items);
            this.currentValue = current;
            // 设置字体大小
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // currentItem holds the index last passed to getItem, so this compares the item now
            // being drawn with the highlighted index and colours only that one blue.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before the superclass builds the view, because the highlight check in
            // configureTextView reads this index.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * 日期基本处理 用于天、年等
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            // current is an index counted from minValue, not the number shown. For years 1000 to
            // 3000, index 1024 highlights 2024.
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // The same per-item check as the month adapter: only the item whose index matches
            // currentValue turns blue.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
