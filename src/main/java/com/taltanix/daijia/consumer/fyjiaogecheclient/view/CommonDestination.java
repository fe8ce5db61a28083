/*
 * Shows the member's saved destinations in a swipeable list and reloads them from the server
 * through Api.queryAddress each time the screen resumes. Network callbacks only fill the shared
 * addressInfos list and post a message. The handler then dismisses the progress dialog, switches
 * between the empty notice and the list, and hands the list to the adapter. Tapping a row returns
 * its coordinates and address text to the caller as the result and closes the screen. Swiping a
 * row reveals one delete button that removes the row locally and asks the server to remove it.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AddressAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.AddressInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.ProgressHUD;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenu;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class CommonDestination extends BaseActivity {

    private LinearLayout add_new_des;
    private SwipeMenuListView listView;
    private TextView noAddress;
    private LinearLayout content;
    /**
     * Shared between the network callbacks, which refill it, and the handler and listeners, which
     * read it by row position, so it must stay in the same order as the adapter's rows.
     */
    private List<AddressInfo> addressInfos;
    AddressAdapter adapter;

    ProgressHUD progressHUD;
    /**
     * Turns callback results into screen updates: code 0 means the list was loaded and code 1
     * carries an error text in obj. Any other code, including the 2 and 3 sent by delete, falls
     * into default with no effect.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0://成功
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    // With no saved addresses the notice replaces the list container; for example,
                    // an empty server array gives size 0, so only noAddress is visible.
                    if (addressInfos.size() == 0) {
                        noAddress.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    } else {
                        noAddress.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                    }
                    adapter.setAddressInfos(addressInfos);
                    break;
                case 1://错误
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    // obj is a String in every code-1 message, either the server's message or the
                    // conn_error resource text.
                    ToastUtil.showMessage(CommonDestination.this, (String) message.obj);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // because it is not overridden here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_destination);

        add_new_des = (LinearLayout) findViewById(R.id.add_new_des);
        listView = (SwipeMenuListView) findViewById(R.id.list_destination);
        noAddress = (TextView) findViewById(R.id.no_address);
        content = (LinearLayout) findViewById(R.id.content);
        // Must exist before onResume triggers the first load, because the callbacks add into it.
        addressInfos = new ArrayList<>();

        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);

        // The add screen is started without asking for a result; the new address still appears
        // because onResume reloads the list on return.
        add_new_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommonDestination.this, AddAddress.class);
                startActivity(intent);
            }
        });
        // 初始化侧滑菜单
        initSwipe();


    }

    private void initSwipe() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Called for each row's menu and adds exactly one item, so menu index 0 in the click
            // listener is this delete button.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(90,CommonDestination.this));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);


                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes addressInfos directly, which matches the rows because the
                // same list was handed to the adapter.
                AddressInfo item = addressInfos.get(position);
                switch (index) {
                    case 0:// delete

                        // The member id comes from preferences, with 0 when the key is absent. The
                        // server call is not awaited and the row is dropped locally at once, so it
                        // stays gone whatever the server answers.
                        delete(getMyPreferences().getLong("memberID", 0), item.id);
                        addressInfos.remove(position);
                        adapter.notifyDataSetChanged();

                        break;
                }
            }
        });
        // Acts as a picker: the chosen row's latitude, longitude, address and detail go back under
        // the keys lat, lng, business and detail, and the activity finishes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                AddressInfo addressInfo = addressInfos.get(position);
                Intent intent = new Intent(CommonDestination.this, MapActivity.class);
                intent.putExtra("lat", addressInfo.latitude);
                intent.putExtra("lng", addressInfo.longitude);
                intent.putExtra("business", addressInfo.address);
                intent.putExtra("detail", addressInfo.addressDetail);
                CommonDestination.this.setResult(RESULT_OK, intent);
                CommonDestination.this.finish();
            }
        });
    }


    // 查询常用目的地
    private void queryAddress() {
        // Clearing first keeps a reload from appending to the rows fetched on an earlier resume.
        if (addressInfos != null) {
            addressInfos.clear();
        }

        // The dialog stored here is the one the handler dismisses after either outcome.
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.please_wait), false,
                true, null);
        Api.getInstance().queryAddress(getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Expects the payload to be a JSON array. Gson maps each element onto AddressInfo,
                // and the handler is told once, after the whole array is in.
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();

                for(JsonElement je : ja){
                    AddressInfo info=  gson.fromJson(je, AddressInfo.class);
                    addressInfos.add(info);
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                // A connection failure reuses the error path with a fixed resource message.
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }


    // 删除常用目的地
    private void delete(long passengerId, long addressId) {
        // Both outcomes post codes that the handler has no case for, so nothing on screen changes
        // after the reply.
        Api.getInstance().removeAddress(passengerId, addressId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(3);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers the first display, since onResume follows onCreate, and
        // also the return from AddAddress.
        queryAddress();
    }
}
