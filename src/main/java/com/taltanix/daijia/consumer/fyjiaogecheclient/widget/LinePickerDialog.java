/*
 * Bottom-sheet picker of a city and one of its stop addresses, drawn from a list of CityLine
 * routes. init() lists every city at either end of any line, for picking a start point. init(city,
 * address) keeps only the lines touching that start point and lists the cities and addresses at
 * their other end. Turning the city wheel refills the address wheel from the source matching the
 * mode, and confirm passes the selected city and address to the listener.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;

import java.util.ArrayList;
import java.util.List;

public class LinePickerDialog implements View.OnClickListener {
    private List<CityLine> cityLines;
    private View contentView;
    private LoopView loopCities, loopAddress;
    private BottomSheetDialog bottomDialog;
    private boolean isEnd;//是否终点站可选
    private List<String> mCities = new ArrayList<>();
    private List<String> mAddress = new ArrayList<>();
    /**
     * Lines touching the chosen start point; filled by init(city, address) and read by getEndSubs.
     */
    private List<CityLine> temp = new ArrayList<>();
    private String startCity,startSub;
    private OnCheckListener listener;
    /**
     * When the list is null or empty, no view or dialog is created.
     */
    public LinePickerDialog(Context context, List<CityLine> cityLines ) {
        if (cityLines == null || cityLines.isEmpty()){
            return;
        }
        this.cityLines = cityLines;
        initView(context);
    }
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.line_picker_layout,null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        loopCities = (LoopView) contentView.findViewById(R.id.loop_city);
        loopAddress = (LoopView) contentView.findViewById(R.id.loop_address);
        // Reloads the addresses of the newly selected city, using the end-point rule when isEnd is
        // set.
        loopCities.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                if (isEnd){
                    setAddress(getEndSubs(mCities.get(item)));
                }else {
                    setAddress(getSubs(mCities.get(item)));
                }
            }
        });
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Null or empty lists are ignored, so the previous addresses stay. Entries are copied into
     * mAddress because onClick reads the selection from it by index.
     */
    private void setAddress(List<String> list){
        if (list == null || list.isEmpty()){
            return;
        }
        mAddress.clear();
        mAddress.addAll(list);
        loopAddress.setInitPosition(0);
        loopAddress.setDataList(mAddress);
    }
    /**
     * Collects each distinct city from both ends of every line in first-seen order, then shows the
     * addresses for the first city.
     */
    public void init(){//起点站可选
        isEnd = false;
        mCities.clear();
        mAddress.clear();
        for (CityLine cl: cityLines) {
            if (!mCities.contains(cl.startCity)){
                mCities.add(cl.startCity);
            }
            if (!mCities.contains(cl.endCity)){
                mCities.add(cl.endCity);
            }
        }
        loopCities.setInitPosition(0);
        loopCities.setDataList(mCities);
        setAddress(getSubs(mCities.get(0)));
    }
    /**
     * The given city and address must match an end of at least one line, since the first city of
     * the result is read unconditionally.
     */
    public void init(String city,String subAddress){
        startCity = city;
        startSub = subAddress;
        isEnd = true;
        mCities.clear();
        mAddress.clear();
        temp.clear();
        for (CityLine cl: cityLines) {
            if ((cl.startCity.equals(city) && cl.startAddress.equals(subAddress))
                    || (cl.endCity.equals(city) && cl.endAddress.equals(subAddress))){
                temp.add(cl);
            }
        }
        // A line that starts at the chosen point offers its end city; a line that ends there
        // offers its start city.
        for (CityLine cl: temp) {
            if (cl.startCity.equals(city) && cl.startAddress.equals(subAddress)){
                if (!mCities.contains(cl.endCity)){
                    mCities.add(cl.endCity);
                }
            }else{
                if (!mCities.contains(cl.startCity)){
                    mCities.add(cl.startCity);
                }
            }
        }
        loopCities.setDataList(mCities);
        setAddress(getEndSubs(mCities.get(0)));
    }
    /**
     * Distinct addresses in the city, taken from whichever end of a line lies in it.
     */
    private List<String> getSubs(String cityName){
        List<String> list = new ArrayList<>();
        for (CityLine cl:cityLines) {
            if (!list.contains(cl.startAddress)
                    && cl.startCity.equals(cityName)){
                list.add(cl.startAddress);
            }
            if (!list.contains(cl.endAddress)
                    && cl.endCity.equals(cityName)){
                list.add(cl.endAddress);
            }
        }
        return list;
    }
    /**
     * Gives the addresses on the far side of each kept line within currentName. For example, with
     * start point A/x, the line A/x→B/y yields y for B, and the line C/z→A/x yields z for C.
     */
    private List<String> getEndSubs(String currentName){
        List<String> list = new ArrayList<>();
        for (CityLine cl:temp) {
            if (cl.startCity.equals(startCity) && cl.startAddress.equals(startSub)){
                if (!list.contains(cl.endAddress)
                        && cl.endCity.equals(currentName)){
                    list.add(cl.endAddress);
                }
            }else{
                if (!list.contains(cl.startAddress)
                        && cl.startCity.equals(currentName)){
                    list.add(cl.startAddress);
                }
            }
        }
        return list;
    }
    private void dismiss() {
        bottomDialog.dismiss();
    }
    /**
     * Forces the sheet to collapsed and makes it non-hideable before showing it.
     */
    public void show() {
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setHideable(false);
        bottomDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                if (listener != null){
                    listener.onCheck(mCities.get(loopCities.getSelectedItem()),
                            mAddress.get(loopAddress.getSelectedItem()));
                }
                break;
        }
        dismiss();
    }

    public void setOnCheckListener(OnCheckListener listener){
        this.listener = listener;
    }
    public interface OnCheckListener{
        void onCheck(String city,String address);
    }
}
