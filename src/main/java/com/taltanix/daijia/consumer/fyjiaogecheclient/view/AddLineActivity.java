/*
 * Lets the user build a named frequent route from a start, an end and up to ten stops in between,
 * and saves it to the server. Start, end and each stop are edited by launching FreightFillMsg for
 * a result, and itemNo records which slot the returned JingInfo belongs to. The screen may be
 * seeded from intent extras: either a lone start, or an ordered list whose first and last entries
 * become start and end. On save the points are rejoined in order and sent as JSON through Api, and
 * the callback reaches the UI through handler.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.JingAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenu;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存常走线路界面
 */
public class AddLineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by all three FreightFillMsg launches, so onActivityResult tells start,
     * end and stops apart only through itemNo.
     */
    public static int CODE_JINGMSG = 25;//获取位置信息
    private JingInfo startInfo;//起点信息
    private JingInfo endInfo;//终点信息
    /**
     * When true, both the back action and a successful save open MyOrderActivity for the freight
     * service before finishing.
     */
    private boolean isFromVerifyActivity;

    @InjectView(R.id.start_rel)
    RelativeLayout startRel;//起点
    @InjectView(R.id.start_place)
    TextView startPlace;//起点地址
    @InjectView(R.id.start_phone)
    TextView startPhone;//起点电话
    @InjectView(R.id.end_rel)
    RelativeLayout endRel;//终点
    @InjectView(R.id.end_place)
    TextView endPlace;//终点地址
    @InjectView(R.id.end_phone)
    TextView endPhone;//终点电话
    @InjectView(R.id.jing_list)
    SwipeMenuListView jingList;//静态经停点
    @InjectView(R.id.add_jing_txt)
    TextView addJingTxt;//添加静态经停点
    @InjectView(R.id.save)
    Button save;//保存使用
    @InjectView(R.id.line_name)
    EditText line_name;

    private JingAdapter adapter;//经停点列表适配器
    private List<JingInfo> jingInfoList;//经停点信息集合

    /**
     * Slot awaiting a result: -1 for start, -2 for end, otherwise the index into jingInfoList of
     * the tapped stop.
     */
    private int itemNo;//点击的是哪个经停点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_line);
        ButterKnife.inject(this);
        adapter = new JingAdapter(this);
        jingInfoList = new ArrayList<>();
        // The adapter first gets the empty list, so the list view is valid even if no route is
        // passed in.
        jingList.setAdapter(adapter);
        adapter.setList(jingInfoList);
        startInfo = (JingInfo) getIntent().getSerializableExtra("startInfo");
        isFromVerifyActivity=getIntent().getBooleanExtra("isFromVerifyActivity",false);
        // The extra is read as a parcelable list, so JingInfo must be Parcelable here as well as
        // Serializable for the single-item extras.
        ArrayList<JingInfo> jingInfos = getIntent().getParcelableArrayListExtra("jingInfos");
        if (jingInfos != null) {
            jingInfoList = getIntent().getParcelableArrayListExtra("jingInfos");
            // 首尾分别为起点和终点，中间为经停点
            if (jingInfoList.size() >= 2) {
                startInfo = jingInfoList.get(0);
                endInfo = jingInfoList.get(jingInfoList.size() - 1);
                // remove(int) takes an index, and the second call uses the already shrunk size.
                // Example: [A,B,C,D] gives start A and end D; remove(0) leaves [B,C,D], then
                // remove(2) leaves [B,C] as the stops.
                jingInfoList.remove(0);
                jingInfoList.remove(jingInfoList.size() - 1);
                adapter.setList(jingInfoList);
                // The list height is recalculated after each change to its items, here and in the
                // delete, add and seed paths.
                ImproveOrder.setListViewHeightBasedOnChildren(jingList);
                endPhone.setText(endInfo.phone);
                endPlace.setText(endInfo.address);
            }
        }
        startPhone.setText(startInfo.phone);
        startPlace.setText(startInfo.address);
        initSwipe();
        setLinsenter();
    }

    private void setLinsenter() {
        addJingTxt.setOnClickListener(this);
        startRel.setOnClickListener(this);
        endRel.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void backAction(View view) {
        if(isFromVerifyActivity){
            Intent i=new Intent(AddLineActivity.this,MyOrderActivity.class);
            i.putExtra("serviceType",getResources().getString(R.string.huoyun));
            startActivity(i);
        }
        finish();
    }

    /**
     * Each row gets one swipe action, a delete item, so index 0 in the menu click callback always
     * means delete.
     */
    private void initSwipe() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(60, AddLineActivity.this));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        jingList.setMenuCreator(creator);
        jingList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deleting shifts later stops down by one, so the positions of the remaining rows
                // are renumbered before the next tap.
                switch (index) {
                    case 0://删除
                        jingInfoList.remove(position);
                        adapter.setList(jingInfoList);
                        ImproveOrder.setListViewHeightBasedOnChildren(jingList);
                        break;
                }
            }
        });
        jingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position is stored so onActivityResult can replace this exact element of
                // jingInfoList.
                itemNo = position;
                Intent intent = new Intent(AddLineActivity.this, FreightFillMsg.class);
                // A stop with a blank address is opened without existing data, so FreightFillMsg
                // starts empty for it.
                if(StringUtils.isNotBlank(jingInfoList.get(position).address)){
                    intent.putExtra("jingInfo", (Serializable) jingInfoList.get(position));
                }
                intent.putExtra("pos","jing");
                startActivityForResult(intent, CODE_JINGMSG);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                String addressName = line_name.getText().toString();
                // The checks run in order start, end, name, and only the first failure is shown.
                if (startInfo == null) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.start_empty));
                } else if (endInfo == null) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.end_empty));
                } else if (StringUtils.isBlank(addressName)) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.line_empty));
                } else {
                    // The saved order is start, then the stops in list order, then end.
                    List<JingInfo> infos = new ArrayList<>();
                    infos.add(startInfo);
                    for (JingInfo j : jingInfoList) {
                        // A stop whose lat or lng equals 0 is dropped from the saved route rather
                        // than rejected. Example: a row added by add_jing_txt and never filled in
                        // is skipped if either coordinate is 0.
                        if((j.lat)!=0&&(j.lng)!=0){
                            infos.add(j);
                        }
                    }
                    infos.add(endInfo);
                    String wayPoints = FreightVerifyActivity.list2Json(infos);
                    // If memberID was never stored, 0 is sent as the passenger id.
                    long id = getMyPreferences().getLong("memberID", 0);
                    saveLine(wayPoints, id, addressName);
                }
                break;
            case R.id.start_rel://起点
                // "pos" tells FreightFillMsg which slot it is editing. The existing JingInfo is
                // passed only when the slot already holds one.
                itemNo = -1;//-1表示起点
                Intent startIntent = new Intent(AddLineActivity.this, FreightFillMsg.class);
                if (startInfo != null) {
                    startIntent.putExtra("jingInfo", (Serializable) startInfo);
                }
                startIntent.putExtra("pos","start");
                startActivityForResult(startIntent, CODE_JINGMSG);
                break;
            case R.id.end_rel://终点
                itemNo = -2;//-2表示终点
                Intent endIntent = new Intent(AddLineActivity.this, FreightFillMsg.class);
                if (endInfo != null) {
                    endIntent.putExtra("jingInfo", (Serializable) endInfo);
                }
                endIntent.putExtra("pos","end");
                startActivityForResult(endIntent, CODE_JINGMSG);
                break;
            case R.id.add_jing_txt:
                // Stops are capped at ten. At the cap no row is added and a dismissable notice is
                // shown instead.
                if (jingInfoList.size() < 10) {
                    JingInfo jingInfo = new JingInfo();
                    // The new row carries only the prompt text as its address, so it appears as a
                    // placeholder until filled in.
                    jingInfo.address =getResources().getString(R.string.add_way_to);
                    jingInfoList.add(jingInfo);
                    adapter.setList(jingInfoList);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.notify)).setMessage(getResources().getString(R.string.way_max))
                            .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                ImproveOrder.setListViewHeightBasedOnChildren(jingList);
                break;
        }
    }

    /**
     * The loading indicator stays up until handler receives message 0 or 1. Every callback path
     * sends exactly one of them, so it is always hidden.
     */
    private void saveLine(String waypoints, long passengerId, String addressName) {
        showLoading(this);
        Api.getInstance().saveRoadLine(passengerId, waypoints, addressName, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Callbacks post to handler instead of touching views directly, so the UI work
                // runs on handler's looper whatever thread Api calls back on.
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
                // A connection failure reuses message 1, showing a fixed connection-error text in
                // place of a server message.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The handler is created while the activity is constructed, so it runs on that thread's
     * looper. Message 0 means saved; message 1 carries the error text in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    hideLoading(AddLineActivity.this);
                    ToastUtil.showMessage(AddLineActivity.this, getResources().getString(R.string.save_succeed));
                    // This mirrors backAction, so a successful save and a back press leave the
                    // screen the same way.
                    if(isFromVerifyActivity){
                        Intent i=new Intent(AddLineActivity.this,MyOrderActivity.class);
                        i.putExtra("serviceType",getResources().getString(R.string.huoyun));
                        startActivity(i);
                    }
                    AddLineActivity.this.finish();
                    break;
                case 1:
                    ToastUtil.showMessage(AddLineActivity.this, (String) message.obj);
                    hideLoading(AddLineActivity.this);
                    break;
            }
            // Returning false also lets the handler's own handleMessage run, and that does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so the slot keeps its previous value.
        if (resultCode == RESULT_OK && requestCode == CODE_JINGMSG) {
            JingInfo info = (JingInfo) data.getSerializableExtra("jingInfo");
            if (itemNo == -1) {//设置起点
                startInfo = info;
                startPlace.setText(startInfo.address);
                startPhone.setText(startInfo.phone);
            } else if (itemNo == -2) {//设置终点
                endInfo = info;
                endPlace.setText(endInfo.address);
                endPhone.setText(endInfo.phone);
                // The end phone is made visible explicitly, so it shows once an end is chosen.
                endPhone.setVisibility(View.VISIBLE);
            } else {
                //给静态集合重新赋值
                jingInfoList.set(itemNo, (JingInfo) data.getSerializableExtra("jingInfo"));
                adapter.notifyDataSetChanged();//刷新适配器
            }
        }
    }
}
