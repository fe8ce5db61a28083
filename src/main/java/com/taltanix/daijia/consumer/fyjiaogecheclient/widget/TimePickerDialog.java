/*
 * Builds a dialog with three LoopView wheels for departure day, hour and minute, with the title
 * and two buttons set through the Builder. create() inflates the layout, binds the wheels and
 * fills them. The day wheel's listener rebuilds the hour list, and the hour wheel's listener hides
 * the minutes while the "now" entry is picked. The getters read the current wheel positions, so
 * they work only after create() has bound the wheels.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 选择出发时间：日（今天/明天/后天）、时（今天可选“现在”）、分（整十分）
 */
public class TimePickerDialog extends Dialog {

    public TimePickerDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * days is fixed after the constructor and minutes holds six entries; hours is a single
         * list that setHours clears and refills on each day change.
         */
        private final List<String> days, hours = new ArrayList<>(), minutes = new ArrayList<>();
        private LoopView loopDay, loopHour, loopMin;

        public Builder(Context context) {
            this.context = context;
            days = Arrays.asList(context.getResources().getStringArray(R.array.picker_days));
            // i runs 0, 10, … 50 and only 0 needs the pad, giving "00", "10", … "50".
            for (int i = 0; i < 60; i += 10) {
                minutes.add(i < 10 ? "0" + i : String.valueOf(i));
            }
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public String getDayStr() {
            return days.get(loopDay.getSelectedItem());
        }

        public String getHourStr() {
            return hours.get(loopHour.getSelectedItem());
        }

        public String getMinStr() {
            // Returns an empty string while "now" is picked, because the minute wheel is hidden
            // then.
            return isNow() ? "" : minutes.get(loopMin.getSelectedItem());
        }

        private boolean isNow() {
            return getHourStr().equals(context.getString(R.string.now));
        }

        /** 今天：现在 + 之后的整点；其它日子：0 到 23 点 */
        private void setHours(int day) {
            hours.clear();
            int from = 0;
            if (day == 0) {
                hours.add(context.getString(R.string.now));
                // Today starts at the next full hour. At 14:35 from is 15, so the list is "now"
                // then 15 to 23, ten entries. At 23:xx from is 24 and only "now" remains.
                from = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
            }
            for (int h = from; h < 24; h++) {
                hours.add(h + context.getString(R.string.dian));
            }
            // Index 0 is "now" on day 0 and hour 0 on other days.
            loopHour.setInitPosition(0);
            loopHour.setDataList(hours);
            // Hidden for today because the hour wheel starts on "now"; the hour listener shows it
            // again once a real hour is picked.
            loopMin.setVisibility(day == 0 ? View.INVISIBLE : View.VISIBLE);
        }

        public TimePickerDialog create() {
            final TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.setContentView(R.layout.time_picker_dialog);
            ((TextView) dialog.findViewById(R.id.picker_title)).setText(title);
            loopDay = (LoopView) dialog.findViewById(R.id.loop_day);
            loopHour = (LoopView) dialog.findViewById(R.id.loop_hour);
            loopMin = (LoopView) dialog.findViewById(R.id.loop_minute);
            loopDay.setDataList(days);
            loopMin.setDataList(minutes);
            // Must come after loopHour and loopMin are bound, since setHours writes to both.
            setHours(0);
            loopDay.setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    setHours(item);
                }
            });
            loopHour.setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    loopMin.setVisibility(isNow() ? View.INVISIBLE : View.VISIBLE);
                }
            });
            TextView ok = (TextView) dialog.findViewById(R.id.btn_confirm);
            TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
            ok.setText(positiveText);
            cancel.setText(negativeText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not dismissed here; closing it is left to the listener.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}
