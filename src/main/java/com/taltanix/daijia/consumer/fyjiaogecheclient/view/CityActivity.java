/*
 * Builds the list of cities from all stored AppTelsInfo records, dropping null cities and
 * duplicates while keeping first-seen order. The tapped city goes back to the caller as the city
 * extra with RESULT_OK.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.AppTelsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：开通服务的城市（各公司客服电话所在城市）
 */
public class CityActivity extends BaseActivity {

    private List<String> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        for (AppTelsInfo info : AppTelsInfo.findAll()) {
            // Two records for the same city produce one row. The comparison is plain string
            // equality, so names spelled differently stay separate.
            if (info.city != null && !cities.contains(info.city)) {
                cities.add(info.city);
            }
        }
        ListView cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions match cities directly because the adapter was built from that same
                // list.
                intent.putExtra("city", cities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
