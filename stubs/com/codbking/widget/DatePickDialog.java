// Stands in for the PickTime library's DatePickDialog: a dialog on the platform's DatePicker (year,
// month and day, the one DateType used) within yearLimit years of today, reporting the chosen Date.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private OnChangeLisener changeListener;
    private OnSureLisener sureListener;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /**
     * Ignores the type and always offers year, month and day; the PickTime dialog uses it to
     * choose which date and time fields appear.
     */
    public void setType(DateType type) {
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        changeListener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        sureListener = listener;
    }

    private static Date toDate(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(getContext());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearLimit);
        picker.setMinDate(c.getTimeInMillis());
        c.add(Calendar.YEAR, 2 * yearLimit);
        picker.setMaxDate(c.getTimeInMillis());
        picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                if (changeListener != null) {
                    changeListener.onChanged(toDate(view));
                }
            }
        });
        Button sure = new Button(getContext());
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sureListener != null) {
                    sureListener.onSure(toDate(picker));
                }
            }
        });
        root.addView(picker);
        root.addView(sure);
        setContentView(root);
    }
}
