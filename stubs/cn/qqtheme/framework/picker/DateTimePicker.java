// Stand-in for AndroidPicker's DateTimePicker (cn.qqtheme.framework), not served by the registries
// here: a dialog with year / month / day / hour / minute wheels kept within the set ranges, which
// reports the picked values (two digits, zero-padded; the year as four) to the listener on
// confirm. Written from the app's calls only.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {

    private final Activity activity;
    private int startYear, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    private OnYearMonthDayTimePickListener listener;
    private AlertDialog dialog;
    private NumberPicker year, month, day, hour, minute;

    /** mode: which wheels show; this stand-in always shows date and time. */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        startYear = now.get(Calendar.YEAR);
        endYear = startYear + 10;
    }

    /** month 1-12. */
    public void setDateRangeStart(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
    }

    /** month 1-12. An end before the start leaves the start date alone to pick. */
    public void setDateRangeEnd(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    public void setTimeRangeStart(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    public void setTimeRangeEnd(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    /** Line colours of the wheels: not drawn by this stand-in. */
    public void setTopLineColor(int color) {
    }

    /**
     * Ignored by this stub, as setTopLineColor is; the library colours the divider lines between
     * the items of its wheels.
     */
    public void setDividerColor(int color) {
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    private long startKey() {
        return key(startYear, startMonth, startDay);
    }

    private long endKey() {
        return Math.max(startKey(), key(endYear, endMonth, endDay));
    }

    private static long key(int y, int m, int d) {
        return y * 10000L + m * 100L + d;
    }

    private static int daysIn(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static void range(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(min, max));
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.min(Math.max(value, min), Math.max(min, max)));
    }

    /** Keeps every wheel inside the range allowed by the wheels before it. */
    private void clampWheels() {
        long end = endKey();
        int ey = (int) (end / 10000), em = (int) (end / 100 % 100), ed = (int) (end % 100);
        range(year, startYear, ey);
        int y = year.getValue();
        range(month, y == startYear ? startMonth : 1, y == ey ? em : 12);
        int m = month.getValue();
        int lastDay = daysIn(y, m);
        range(day, (y == startYear && m == startMonth) ? startDay : 1,
                (y == ey && m == em) ? Math.min(ed, lastDay) : lastDay);
        range(hour, startHour, endHour);
        int h = hour.getValue();
        range(minute, h == startHour ? startMinute : 0, h == endHour ? endMinute : 59);
    }

    private NumberPicker wheel(LinearLayout row) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                clampWheels();
            }
        });
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows a plain AlertDialog holding five NumberPicker wheels, where the library shows its own
     * popup at the bottom of the screen with a top bar of cancel and confirm buttons.
     */
    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        year = wheel(row);
        month = wheel(row);
        day = wheel(row);
        hour = wheel(row);
        minute = wheel(row);
        Calendar now = Calendar.getInstance();
        year.setMaxValue(Integer.MAX_VALUE);
        month.setMaxValue(12);
        day.setMaxValue(31);
        hour.setMaxValue(23);
        minute.setMaxValue(59);
        year.setValue(now.get(Calendar.YEAR));
        month.setValue(now.get(Calendar.MONTH) + 1);
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
        hour.setValue(now.get(Calendar.HOUR_OF_DAY));
        minute.setValue(now.get(Calendar.MINUTE));
        clampWheels();
        dialog = new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onDateTimePicked(String.valueOf(year.getValue()), two(month.getValue()),
                                    two(day.getValue()), two(hour.getValue()), two(minute.getValue()));
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
