/*
 * Shows a grouped list of cities and their addresses built from the CityLine list passed in the
 * intent, lets the user tap an address, then opens ManuallyLocateActivity for that city and passes
 * its location back to the caller. onCreate reads the extras, and initViews fills the cities map
 * and the ordered group list that the adapter and the click listener both index. onActivityResult
 * returns the tapped city and address with the located coordinates. When isStart is true, every
 * city on any line is listed with all its addresses; otherwise only the far ends of lines touching
 * city and sCity are listed.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.CityListAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专线城市选择
 */
public class ChooseCityActivity extends BaseActivity{
    @InjectView(R.id.city_list)
    ExpandableListView city_list;//城市列表
    @InjectView(R.id.current_city)
    TextView current_city;

    /**
     * Chooses which listing initViews builds: every city on any line, or only the cities reachable
     * from city and sCity.
     */
    private boolean isStart;
    /**
     * Maps each group city to its child addresses; the group order lives in list, because a
     * HashMap keeps no order.
     */
    private Map<String,List<String>> cities = new HashMap<>();
    private List<String> list = new ArrayList<>();
    private ArrayList<CityLine> cityLines;
    private static final int CHOOSE_CITY = 1;
    private String city;
    private String sCity;
    /**
     * mCityName and subCity hold the last tapped group and child, and onActivityResult reads them.
     */
    private String mCityName;
    private String subCity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if(null != intent){
            cityLines = intent.getParcelableArrayListExtra("cityLines");
            isStart = intent.getBooleanExtra("isStart",false);
            city = intent.getStringExtra("city");
            sCity = intent.getStringExtra("sCity");
        }
        initViews();
    }

    private void initViews(){
        city_list.setGroupIndicator(null);
        // Returning here skips the listener, the adapter and the current-city label, so an absent
        // or empty line list leaves the screen blank.
        if(null == cityLines || cityLines.isEmpty()){
            return;
        }
        if(isStart){
            for(CityLine cl : cityLines){
                // Each city is added once, where it first appears as a start or an end, so group
                // order follows line order: lines A→B and B→C give groups A, B, C.
                if(!cities.containsKey(cl.startCity)){
                    cities.put(cl.startCity,getSubs(cl.startCity));
                    list.add(cl.startCity);
                }
                if(!cities.containsKey(cl.endCity)){
                    cities.put(cl.endCity,getSubs(cl.endCity));
                    list.add(cl.endCity);
                }
            }
        }else{
            // Keeps only lines that have one end at exactly city and sCity; the other end of each
            // kept line becomes a group.
            List<CityLine> temp = new ArrayList<>();
            for (CityLine cl : cityLines){
                if((cl.startCity.equals(city) && cl.startAddress.equals(sCity))
                        || (cl.endCity.equals(city) && cl.endAddress.equals(sCity))){
                    temp.add(cl);
                }
            }
            // A line that matches at its start adds its end city and address, otherwise its start;
            // repeated addresses are skipped. With city X and sCity P, lines (X,P)→(Y,Q) and
            // (Z,R)→(X,P) give group Y with Q and group Z with R.
            for (CityLine cl : temp){
                if((cl.startCity.equals(city) && cl.startAddress.equals(sCity))){
                    if(cities.get(cl.endCity) == null){
                        List<String> s = new ArrayList<>();
                        s.add(cl.endAddress);
                        cities.put(cl.endCity,s);
                        list.add(cl.endCity);
                    }else{
                        if(!cities.get(cl.endCity).contains(cl.endAddress)){
                            cities.get(cl.endCity).add(cl.endAddress);
                        }
                    }
                }else{
                    if(cities.get(cl.startCity) == null){
                        List<String> s = new ArrayList<>();
                        s.add(cl.startAddress);
                        cities.put(cl.startCity,s);
                        list.add(cl.startCity);
                    }else{
                        if(!cities.get(cl.startCity).contains(cl.startAddress))
                            cities.get(cl.startCity).add(cl.startAddress);
                    }
                }
            }
        }
        city_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index the same list and map the adapter was built from, so they map
                // back to the tapped city and address.
                mCityName = list.get(groupPosition);
                subCity = cities.get(mCityName).get(childPosition);
                Intent intent = new Intent(ChooseCityActivity.this, ManuallyLocateActivity.class);
                // Only the city name goes to the next screen; the address stays in subCity for the
                // result.
                intent.putExtra("zhuanxianCity",mCityName);
                startActivityForResult(intent, CHOOSE_CITY);
                return true;
            }
        });
        city_list.setAdapter(new CityListAdapter(cities,list));
        // The label shows the city saved in preferences, or an empty string if none is saved.
        String myCity = getMyPreferences().getString("city","");
        current_city.setText(myCity);
    }

    /**
     * Collects each distinct address of the given city from either end of every line, in
     * first-seen order.
     */
    private List<String> getSubs(String city){
        List<String> list = new ArrayList<>();
        for(CityLine cl : cityLines){
            if(!list.contains(cl.startAddress) && cl.startCity.equals(city)){
                list.add(cl.startAddress);
            }
            if(!list.contains(cl.endAddress) && cl.endCity.equals(city)){
                list.add(cl.endAddress);
            }
        }
        return list;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancel, leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_CITY) {
            String business = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            // Both coordinates default to 0 when the extras are missing.
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            // Combines the tapped city and address with the returned location, then closes this
            // screen.
            Intent intent = new Intent();
            intent.putExtra("cityName",mCityName);
            intent.putExtra("subCity",subCity);
            intent.putExtra("lat",lat);
            intent.putExtra("lng",lng);
            intent.putExtra("detail",detail);
            intent.putExtra("business",business);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
}
