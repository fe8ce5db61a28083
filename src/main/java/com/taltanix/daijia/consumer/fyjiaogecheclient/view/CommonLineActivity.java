/*
 * Lists the member's saved routes in a swipeable list and reloads them through Api.findRoadLine
 * each time the screen resumes. It reuses the common-destination layout with its own texts.
 * Callbacks post to a handler that makes every screen change: code 0 shows the loaded lines or the
 * empty notice, code 1 shows an error text, and code 2 removes a deleted row by the index carried
 * in arg2. Swiping exposes a delete button that calls the server first and drops the row only on
 * success. Tapping a row either returns its waypoints to the caller or, when a car category was
 * passed in, forwards the order details and waypoints to ImproveOrder.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.CommLineAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ItemLine;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenu;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonLineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call.
     */
    @InjectView(R.id.title_txt)
    TextView title;
    @InjectView(R.id.add_new_line)
    TextView add_new_line;
    @InjectView(R.id.list_destination)
    SwipeMenuListView listView;
    @InjectView(R.id.add_new_des)
    LinearLayout addNewDes;
    @InjectView(R.id.no_address)
    TextView noLine;
    @InjectView(R.id.content)
    LinearLayout content;

    private CommLineAdapter adapter;
    /**
     * Shared row source: loadLines refills it, the handler removes from it, and both listeners
     * index it by list position.
     */
    private List<ItemLine> lines;

    /**
     * Order details from the caller, kept only so they can be forwarded unchanged to ImproveOrder
     * when a line is chosen.
     */
    private String dayStr;
    private String hourStr;
    private String minStr;
    private String carCategory;
    private long areaId;
    private JingInfo startInfo;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0://成功
                    // The loading indicator is hidden before the rows or the empty notice are
                    // shown.
                    hideLoading(CommonLineActivity.this);
                    adapter.setList(lines);
                    if (lines.size() == 0) {
                        noLine.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    } else {
                        noLine.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1://错误
                    ToastUtil.showMessage(CommonLineActivity.this, (String) message.obj);
                    hideLoading(CommonLineActivity.this);
                    break;
                case 2://删除成功
                    hideLoading(CommonLineActivity.this);
                    // arg2 is an int, so List.remove(int) removes by index. Deleting the third of
                    // five rows sends arg2 = 2, leaves four lines, and setList then redraws them.
                    lines.remove(message.arg2);
                    adapter.setList(lines);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler fall back to its own handleMessage, which is not
            // overridden.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the destination screen's layout; the three setText calls below replace its title,
        // add-button text and empty-notice text.
        setContentView(R.layout.activity_common_destination);

        // Must run before any injected field is used, or the setText calls below would hit null
        // fields.
        ButterKnife.inject(this);

        title.setText(getResources().getString(R.string.often_place));
        add_new_line.setText(getResources().getString(R.string.add_a_way));
        noLine.setText(getResources().getString(R.string.no_often_way));

        addNewDes.setOnClickListener(this);
        lines = new ArrayList<>();
        initSwipe();

        adapter = new CommLineAdapter(this);
        listView.setAdapter(adapter);
        // Missing extras leave these values null, or 0 for areaId. A blank carCategory later
        // decides what a tap on a row does.
        startInfo = (JingInfo) getIntent().getSerializableExtra("startInfo");
        carCategory = getIntent().getStringExtra("carCategory");
        areaId = getIntent().getLongExtra("areaId", 0);
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member id defaults to 0. Reloading on every resume also shows a line added in
        // AddLineActivity after the user returns.
        loadLines(getMyPreferences().getLong("memberID", 0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_des:
                Intent intent = new Intent(this, AddLineActivity.class);
                // Only the start point is forwarded to the new-line screen; the cast selects the
                // Serializable overload of putExtra.
                intent.putExtra("startInfo", (Serializable) startInfo);
                startActivity(intent);
                break;
        }
    }

    private void loadLines(long passengerId) {
        showLoading(this);
        Api.getInstance().findRoadLine(passengerId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Clearing inside the success callback keeps the previous rows when loading fails
                // or the connection drops.
                lines.clear();
                JsonArray jsonArray = data.getAsJsonArray();
                Gson gson = new Gson();
                for(JsonElement je : jsonArray){
                    ItemLine line = gson.fromJson(je,ItemLine.class);
                    lines.add(line);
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
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }


    private void initSwipe() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Adds a single delete item 60 dp wide, so index 0 in the click listener always means
            // delete.
            @Override
            public void create(SwipeMenu menu) {


                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(60,CommonLineActivity.this));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        //set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:// delete
                        // The row's server id and its position travel together, so the handler can
                        // remove the same index once the server confirms.
                        deletLine(lines.get(position).id, position);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With no car category the screen acts as a picker: it returns the row's waypoints
                // with useComm true and closes.
                if (StringUtils.isBlank(carCategory)) {
                    Intent intent = new Intent();

                    // The cast succeeds only if the waypoints list is an ArrayList whose elements
                    // are Parcelable at run time.
                    intent.putParcelableArrayListExtra("waypoints", (ArrayList<? extends Parcelable>) lines.get(position).waypoints);
                    intent.putExtra("useComm", true);

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Otherwise the order details received in onCreate go to ImproveOrder with the
                    // waypoints, and this screen stays open underneath.
                    Intent intentImprove = new Intent(CommonLineActivity.this, ImproveOrder.class);

                    intentImprove.putExtra("startInfo", (Serializable) startInfo);
                    intentImprove.putExtra("carCategory", carCategory);
                    intentImprove.putExtra("areaId", areaId);
                    intentImprove.putExtra("dayStr", dayStr);
                    intentImprove.putExtra("hourStr", hourStr);
                    intentImprove.putExtra("minStr", minStr);
                    intentImprove.putExtra("useComm", true);
                    intentImprove.putParcelableArrayListExtra("waypoints", (ArrayList<? extends Parcelable>) lines.get(position).waypoints);
                    startActivity(intentImprove);

                }
            }
        });
    }

    private void deletLine(long id, final int position) {
        // The loading indicator stays up until the handler receives code 1 or 2.
        showLoading(this);
        Api.getInstance().deleteRoadLine(id, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Message msg = new Message();
                msg.what = 2;
                // The position is captured when the delete button is pressed and is handed back to
                // the handler in arg2.
                msg.arg2 = position;
                handler.sendMessage(msg);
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
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
