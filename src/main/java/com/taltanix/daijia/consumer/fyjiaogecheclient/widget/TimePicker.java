/*
 * Opens a DatePickerDialog and, once it reports a chosen time in milliseconds, keeps that time in
 * the static pickedTime and shows it in the given TextView as yyyy-MM-dd HH:mm.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一键预约用的日期时间选择：选好的时间记在 pickedTime（毫秒），并显示在 TextView 上
 */
public class TimePicker {
    /**
     * Static, so one value is shared by every caller; it stays 0 until the first pick.
     */
    public static long pickedTime;

    public static void showDateTimePicker(Context context, final TextView textView) {
        DatePickerDialog dialog = new DatePickerDialog(context);
        dialog.setOnClickPopWinListener(new DatePickerDialog.onClickPopWinListener() {
            @Override
            public void onClickPopWin(long time) {
                pickedTime = time;
                textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
            }
        });
        dialog.show();
    }
}
