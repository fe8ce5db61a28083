/*
 * Loads the price list for the stored company and shows one formatted line per service.
 * queryPriceList shows loading. Every callback (success, server error, connection error) hides it
 * again before updating the list or showing a toast.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:收费标准（本公司各项服务的起步价、里程费、时长费）
 */
public class ServiceChargeActivity extends BaseActivity {

    private ListView price_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_charge);
        price_list = (ListView) findViewById(R.id.price_list);
        queryPriceList();
    }

    private void queryPriceList() {
        showLoading(this);
        // companyID falls back to 0 when it was never stored.
        Api.getInstance().queryPriceList(getMyPreferences().getLong("companyID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                hideLoading(ServiceChargeActivity.this);
                // The success payload is read as a JSON array; Gson's getAsJsonArray throws if the
                // data is some other kind of element.
                JsonArray ja = data.getAsJsonArray();
                List<String> prices = new ArrayList<>();
                for (int i = 0; i < ja.size(); i++) {
                    JsonObject jb = ja.get(i).getAsJsonObject();
                    // Each object must hold name, startPrice, mileagePrice and travelTimePrice,
                    // which fill the four placeholders of price_item.
                    prices.add(getString(R.string.price_item, jb.get("name").getAsString(),
                            jb.get("startPrice").getAsString(), jb.get("mileagePrice").getAsString(),
                            jb.get("travelTimePrice").getAsString()));
                }
                // An empty array shows a toast, but the adapter is still set, so the list is
                // cleared; an array of two objects gives two rows.
                if (prices.isEmpty()) {
                    ToastUtil.showMessage(ServiceChargeActivity.this, getString(R.string.no_price_list));
                }
                price_list.setAdapter(new ArrayAdapter<>(ServiceChargeActivity.this,
                        android.R.layout.simple_list_item_1, prices));
            }

            @Override
            public void doError(String message) {
                hideLoading(ServiceChargeActivity.this);
                ToastUtil.showMessage(ServiceChargeActivity.this, message);
            }

            @Override
            public void connErr() {
                hideLoading(ServiceChargeActivity.this);
                ToastUtil.showMessage(ServiceChargeActivity.this, getString(R.string.conn_error));
            }
        });
    }
}
