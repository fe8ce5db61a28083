/*
 * Bottom-sheet picker for a day, hour and ten-minute slot, starting at a given time or at the
 * current time and covering seven days. initData builds two kinds of lists: restricted hour and
 * minute lists that start at the earliest allowed slot, and full lists. As the user turns the day
 * and hour wheels, setHours and setMinutes swap between the two kinds of list. Only the first
 * day's first allowed hour is restricted, and the same absolute selection is kept across each
 * swap. On confirm, getTime turns the selected indices plus each list's offset back into
 * milliseconds for the listener.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerDialog implements View.OnClickListener{
    private View contentView;
    private BottomSheetDialog bottomDialog;
    private LoopView loopDay;
    private LoopView loopHour;
    private LoopView loopMinute;
    private onClickPopWinListener listener;
    private Context mContext;
    /**
     * True while the hour wheel shows listH, which starts at minHour, and false while it shows
     * listH2, which has all 24 hours; minuteReset plays the same role for the minute wheel.
     */
    private boolean hourReset;
    private boolean minuteReset;
    /**
     * listH and listM hold the first day's allowed hours and minute slots; listH2 and listM2 hold
     * every hour and all six slots.
     */
    private List<String> listD = new ArrayList<>();
    private List<String> listH = new ArrayList<>();
    private List<String> listM = new ArrayList<>();
    private List<String> listH2 = new ArrayList<>();
    private List<String> listM2 = new ArrayList<>();
    /**
     * Hour value at index 0 of the hour list now shown: minHour when restricted, 0 when full.
     * getTime adds it to the selected index, and lastMinuteIndex does the same for minute slots.
     */
    private int lastMinHour;
    private int minHour;
    private int minuteIndex;
    private static final int PRE_LIMIT_TIME = 0;
    private static final int MINUTE_INTERVAL = 10;
    private int lastMinuteIndex;
    /**
     * todayMillis is midnight of the start day; firstDayMillis is the first listed day, one day
     * later when the earliest slot rolls past midnight.
     */
    private long todayMillis;
    private long firstDayMillis;

    public DatePickerDialog(Context context) {
        mContext = context;
        initView();
        setTime(0);
    }
    public DatePickerDialog(Context context, long startTime) {
        mContext = context;
        initView();
        setTime(startTime);
    }
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.date_picker_layout,null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        loopDay = (LoopView) contentView.findViewById(R.id.loop_day);
        loopHour = (LoopView) contentView.findViewById(R.id.loop_hour);
        loopMinute = (LoopView) contentView.findViewById(R.id.loop_minute);
        // Any day after the first gets the full hour and minute lists. Going back to the first day
        // restores the restricted hours, and setHours may then restrict the minutes.
        loopDay.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                if (item != 0){
                    setHours(false);
                    setMinutes(false);
                }else{
                    setHours(true);
                }
            }
        });
        // Minutes are limited only when the earliest allowed hour of the first day is selected.
        loopHour.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                if (item == 0 && loopDay.getSelectedItem() == 0){
                    setMinutes(true);
                }else{
                    setMinutes(false);
                }
            }
        });
        bottomDialog = new BottomSheetDialog(mContext);
        bottomDialog.setContentView(contentView);
        // Outside touches do not cancel the sheet, so only the two buttons close it.
        bottomDialog.setCanceledOnTouchOutside(false);
    }
    private void initData(int mon,int day,int hour,int minute,int dayRange){
        listD.clear();
        listH.clear();
        listM.clear();
        listH2.clear();
        listM2.clear();
        minute += PRE_LIMIT_TIME;
        if (minute >= 60){
            hour += minute/60;
            minute %= 60;
        }
        // The next whole slot strictly after the current minute is the earliest allowed, e.g.
        // minute 37 gives 37/10+1=4, so the slots run "40分" and "50分". Minute 50–59 gives 6, which
        // rolls over to the next hour with all six slots.
        int minM = minute/MINUTE_INTERVAL + 1;
        if (minM >= 6){
            hour += 1;
            minM = 0;
        }
        for (int i=minM;i<6;i++){
            listM.add(i * MINUTE_INTERVAL+"分");
        }
        for (int i=0;i<6;i++){
            listM2.add(i * MINUTE_INTERVAL+"分");
        }
        lastMinuteIndex = minM;
        minuteIndex = minM;
        // Hour 24 after a rollover (e.g. 23:55) becomes plusDay=1 and hour 0, so the first listed
        // day is tomorrow and all hours are allowed.
        long plusDay = hour/24;
        hour %= 24;
        for (int i=hour;i<24;i++){
            listH.add(i+"点");
        }
        for (int i=0;i<24;i++){
            listH2.add(i+"点");
        }
        lastMinHour = hour;
        minHour = hour;
        SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日",Locale.getDefault());
        firstDayMillis = todayMillis + plusDay * 24 * 60 * 60 *1000;
        Date date = new Date(firstDayMillis);
        for (int i = 0; i< dayRange; i++){
            date.setTime(firstDayMillis + i * 24L * 60 * 60 *1000);
            listD.add(mFormat.format(date));
        }
        // Both wheels start on the restricted lists, so the flags start true to match.
        hourReset = true;
        minuteReset = true;
        loopDay.setDataList(listD);
        loopHour.setDataList(listH);
        loopMinute.setDataList(listM);
    }
    private void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        if (time == 0){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }else{
            calendar.setTimeInMillis(time);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Clears the time of day so that todayMillis is the local midnight of the start date.
        calendar.set(year,month,day,0,0,0);
        todayMillis = calendar.getTimeInMillis();
        initData(month,day,hours,minute,7);
    }
    /**
     * Switches the hour list only when the wanted state differs from the current one, and remaps
     * the selected index so the same hour stays selected. For example, with minHour 14 and 16点
     * selected in the full list (index 16), restricting gives max(0, 16-14+0)=2, which is 16点 in
     * listH. Selecting 5点 clamps to index 0, which is 14点. Going back adds 14 to the index.
     */
    private void setHours(boolean reset) {
        if (reset != hourReset){
            int currentMin = reset ? minHour:0;
            int index = loopHour.getSelectedItem();
            if (lastMinHour <= currentMin){
                index = Math.max(0,index - currentMin + lastMinHour);
            }else{
                index = index + lastMinHour - currentMin;
            }
            loopHour.setInitPosition(index);
            if (reset){
                loopHour.setDataList(listH);
                lastMinHour = minHour;
                // The earliest allowed hour is now selected, so the minutes must be limited too.
                if (index == 0){
                    setMinutes(true);
                }
            }else{
                loopHour.setDataList(listH2);
                lastMinHour = 0;
            }
            hourReset = reset;
        }
    }
    /**
     * Rebuilds the timestamp from the selections plus list offsets. For example, with the
     * restricted minute list starting at slot 4, selected minute index 1, hour index 2 with
     * lastMinHour 14, and day index 1, the result is firstDayMillis plus 1 day, 16 hours and 50
     * minutes.
     */
    private long getTime(){
        long minute = (loopMinute.getSelectedItem() + lastMinuteIndex) * 10;
        Log.e("TAG","minute = "+minute);
        long hour = loopHour.getSelectedItem()+lastMinHour;;
        long day = loopDay.getSelectedItem();
        return firstDayMillis + day * 24 * 60 * 60 *1000 + hour * 60 * 60 * 1000 + minute * 60 * 1000;
    }
    /**
     * Same remapping as setHours, applied to ten-minute slots: the selected index is shifted by
     * the change in list offset so the same slot stays selected, clamped at 0 when restricting.
     */
    private void setMinutes(boolean reset) {
        if (minuteReset != reset){
            int currentIndex = reset ? minuteIndex:0;
            int index = loopMinute.getSelectedItem();
            if (lastMinuteIndex <= currentIndex){
                index = Math.max(0,index - currentIndex + lastMinuteIndex);
            }else{
                index = index + lastMinuteIndex - currentIndex;
            }
            loopMinute.setInitPosition(index);
            if (reset){
                loopMinute.setDataList(listM);
                lastMinuteIndex = minuteIndex;
            }else{
                loopMinute.setDataList(listM2);
                lastMinuteIndex = 0;
            }
            minuteReset = reset;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                if (listener != null){
                    listener.onClickPopWin(getTime());
                }
                break;
        }
        dismiss();
    }
    private void dismiss() {
        bottomDialog.dismiss();
    }
    /**
     * After setContentView the content's parent is the sheet container. The sheet is forced to
     * collapsed and made non-hideable so it cannot be swiped away.
     */
    public void show() {
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setHideable(false);
        bottomDialog.show();
    }
    public void setOnClickPopWinListener(onClickPopWinListener listener) {
        this.listener = listener;
    }
    public interface onClickPopWinListener {
        /**
         * 弹窗内点击事件
         *
         * @param time 时间毫秒
         */
        void onClickPopWin(long time);
    }

}
