/*
 * A read-only date field: typing and the soft keyboard are suppressed, and a click opens a
 * DatePickerDialog whose confirm button writes the chosen day as yyyy-MM-dd. That text is the only
 * stored value, and the getters parse it back with the same format. setOnCancelListener configures
 * the cancel button, which can clear the field, restore a default or just dismiss, and then
 * notifies a listener.
 */
package com.dorrafen.superpayment.ui.customviews;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 可以取消的日期输入框
 */
public class DatetimeEditText extends EditText {

    /**
     * One pattern serves both display and parsing, so text set from outside must also be
     * yyyy-MM-dd or the getters throw ParseException.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat format =

            new SimpleDateFormat("yyyy-MM-dd");
    DatePickerDialog dialog;
    OnCancelListener onCancelListener;
    OnDateSetListener onDateSetListener;

    public DatetimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // TYPE_NULL blocks typed input, and the reflective call below stops focus from raising the
        // keyboard; a failure there is only printed.
        setInputType(InputType.TYPE_NULL);

        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus" , boolean.class);
            method.setAccessible(true);
            method.invoke(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initDialog();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void initDialog() {
        Calendar calendar = Calendar.getInstance();
        // Opens on today's date; the listener argument is null because the positive button below
        // handles the selection.
        dialog = new DatePickerDialog(getContext(), null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) {
        };
        // Default cancel button: it only dismisses, with no listener, no clearing and no default
        // text.
        setOnCancelListener("取消", null, false, null);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DatePicker datePicker = dialog.getDatePicker();
                // The Calendar keeps the current time of day, so the Date passed to the listener
                // carries that time while the text shows only the day.
                Calendar selected = Calendar.getInstance();
                selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                setText(format.format(selected.getTime()));
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(selected.getTime());
                }
            }
        });
    }

    /**
     * @return null:未设置
     * @throws ParseException
     */
    public Date getDateValue() throws ParseException {
        // Empty text means no date was chosen; otherwise the result is midnight of that day in the
        // default time zone.
        if (TextUtils.isEmpty(getText())) {
            return null;
        }
        return format.parse(getText().toString());
    }

    /**
     * 将可选的最小日期设为明天
     */
    public void setMinDateTomorrow() {
        DatePicker datePicker = dialog.getDatePicker();
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Adds one day to the current moment, so the minimum keeps today's time of day; called at
        // 15:00, it becomes 15:00 tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        datePicker.setMinDate(calendar.getTime().getTime());
    }

    public String getValueByFormatter(String formatter) throws ParseException {
        if (TextUtils.isEmpty(getText())) {
            return "";
        }
        // Re-parses the stored text and formats it with the given pattern; for example, "yyyyMMdd"
        // drops the dashes.
        return new SimpleDateFormat(formatter).format(format.parse(getText().toString()));
    }

    public void setOnCancelListener(String cancelLabel, OnCancelListener onCancelListener, final boolean clearText,
                                    final String defaultValue) {
        this.onCancelListener = onCancelListener;
        // Replaces the negative button on each call, so only the latest label, options and
        // listener apply.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelLabel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // clearText takes priority over defaultValue; with neither, the text stays as it
                // was.
                if (clearText) {
                    setText("");
                } else if (!TextUtils.isEmpty(defaultValue)) {
                    setText(defaultValue);
                }

                if (DatetimeEditText.this.onCancelListener != null) {
                    DatetimeEditText.this.onCancelListener.onCancel();
                }
            }

        });
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDateSetListener {
        void onDateSet(Date date);
    }
}
