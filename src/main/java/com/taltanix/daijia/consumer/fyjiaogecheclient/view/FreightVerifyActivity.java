/*
 * Shows a freight order summary built entirely from Intent extras and, on confirmation, submits it
 * to the server. onCreate reads the extras into fields, toggles the optional service rows, fills
 * the texts and hands the waypoint list to VerifyAdapter. The add-tip button opens a dialog that
 * stores the amount in tip, which createOrder later sends with the other fields. Server callbacks
 * never touch views directly; they post what codes 0, 1 or 2 to handler, which hides the loading
 * indicator and then offers to save the route, shows the error, or moves to the order list.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.FillMoneyDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.MySwipeMenuListView;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FreightVerifyActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.fre_appoint_time)
    TextView freAppointTime;
    @InjectView(R.id.fre_car_category)
    TextView freCarCategory;//车辆类型
    @InjectView(R.id.yugu_money)
    TextView estimateMoney;
    @InjectView(R.id.xiao_fee)
    TextView xiaoFee;
    @InjectView(R.id.remark)
    TextView remarkTxt;
    @InjectView(R.id.jing_list)
    MySwipeMenuListView listView;
    @InjectView(R.id.need_move)
    LinearLayout needMove;
    @InjectView(R.id.need_receipt)
    LinearLayout needReceipt;
    @InjectView(R.id.need_return_money)
    LinearLayout needReturnMoney;
    @InjectView(R.id.return_money)
    TextView returnMoney;
    @InjectView(R.id.create_order_now)
    Button createOrderNow;
    @InjectView(R.id.add_xiao_fee)
    ImageView addXiaoFee;

    /**
     * Waypoints in route order; index 0 is shown as the start and the last index as the
     * destination by VerifyAdapter.
     */
    private List<JingInfo> jingInfos;
    private String outSetTime;
    private String carCategory;//车辆类型
    private String yuguMoney;
    private String remark;
    private boolean isNeedMove, isNeedReceipt, isNeedReturnMoney;

    /**
     * Fare figures copied from the extras and forwarded to createFreightOrder, except tip, which
     * starts at 0 and is set only by the tip dialog.
     */
    private double preStartPrice, preMileage, preMileagePrice, preRunTimePrice, budgetPay, tip, payMount;
    private int preRunTime;
    /**
     * freightId is derived from carCategory in onCreate, jianmianMoney is only displayed, and
     * couponId is sent with the order.
     */
    private long freightId, jianmianMoney, couponId;
    private String payDetail, dayStr, hourStr, minStr;
    private double totalMoney;
    /**
     * When true, a successful order goes straight to the order list without the save-route prompt.
     */
    private boolean useComm;

    private VerifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freight_order_confirm);
        // Must follow setContentView so the ids can be found in the inflated layout.
        ButterKnife.inject(this);
        // The adapter starts empty and is attached before the extras are read; setList fills it
        // further down.
        adapter = new VerifyAdapter(this);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        jingInfos = intent.getParcelableArrayListExtra("infos");
        outSetTime = intent.getStringExtra("outSetTime");
        carCategory = intent.getStringExtra("carCategory");
        yuguMoney = intent.getStringExtra("yuguMoney");
        remark = intent.getStringExtra("remark");
        isNeedMove = intent.getBooleanExtra("isNeedMove", false);
        isNeedReceipt = intent.getBooleanExtra("isNeedReceipt", false);
        isNeedReturnMoney = intent.getBooleanExtra("isNeedReturnMoney", false);
        preStartPrice = intent.getDoubleExtra("qb_fee", 0);
        preMileage = intent.getDoubleExtra("distance", 0);
        preRunTimePrice = intent.getDoubleExtra("xs_fee", 0);
        budgetPay = intent.getDoubleExtra("total", 0);
        preMileagePrice = intent.getDoubleExtra("lc_fee", 0);
        // xs_time arrives as a long and is narrowed to int.
        preRunTime = (int) intent.getLongExtra("xs_time", 0);
        payMount = intent.getDoubleExtra("payMount", 0);
        // The cast truncates toward zero: an extra of 5.8 becomes 5, and that whole number is what
        // the reduction text shows.
        jianmianMoney = (long) intent.getDoubleExtra("jianmianMoney", 0);

        payDetail = intent.getStringExtra("txt_price");
        couponId = intent.getLongExtra("couponId", 0);
        // These three strings are later passed to PaotuiVerifyActivity.getTime to build the order
        // start time.
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");

        useComm = intent.getBooleanExtra("useComm", false);

        // The three optional rows are only ever made visible here; when a flag is false the row
        // keeps the visibility set in the layout.
        if (isNeedMove) {//需要搬运
            needMove.setVisibility(View.VISIBLE);
        }
        if (isNeedReceipt) {//需要回单
            needReceipt.setVisibility(View.VISIBLE);
        }
        if (isNeedReturnMoney) {//需要回款
            needReturnMoney.setVisibility(View.VISIBLE);
            // A double concatenates with its decimal part, so a payMount of 200 shows as （200.0
            // followed by the yuan string）.
            returnMoney.setText("（" + payMount + getResources().getString(R.string.yuan) + "）");
        }

        // Maps the vehicle category name to its id through FreightType.findOne.
        freightId = FreightType.findOne(carCategory).getId();
        initView();
        adapter.setList(jingInfos);
        // Called after setList so the height is worked out from the waypoint rows now held by the
        // adapter.
        ImproveOrder.setListViewHeightBasedOnChildren(listView);
        createOrderNow.setOnClickListener(this);
        addXiaoFee.setOnClickListener(this);
    }

    private void initView() {
        freAppointTime.setText(outSetTime);
        freCarCategory.setText(carCategory);

        String yuan = getResources().getString(R.string.yuan);
        // A blank estimate shows 0 and the yuan string and ignores any reduction; otherwise a
        // non-zero reduction is appended, so estimate 120 with reduction 20 shows 120 and yuan,
        // then the reduction label, 20 and yuan in parentheses.
        if (StringUtils.isBlank(yuguMoney)) {
            estimateMoney.setText("0" + yuan);
        } else {
            if (jianmianMoney != 0) {
                estimateMoney.setText(yuguMoney + yuan + "(" + getResources().getString(R.string.reduction) + jianmianMoney + yuan + ")");
            } else {
                estimateMoney.setText(yuguMoney + yuan);
            }
        }
        remarkTxt.setText(remark);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_order_now:
                createOrder();
                break;
            case R.id.add_xiao_fee:
                // builder is final so the positive-button listener can read the entered text when
                // the button is pressed.
                final FillMoneyDialog.Builder builder = new FillMoneyDialog.Builder(this);
                builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Non-numeric input such as abc falls back to 0; zero or negative
                            // amounts hide the tip label and reset tip to 0, while an entry of 5
                            // shows （+5.0 followed by the tip string）.
                            tip = Double.parseDouble(builder.getEditStr());
                        } catch (NumberFormatException e) {
                            tip = 0d;
                        }
                        if (tip <= 0) {
                            xiaoFee.setVisibility(View.GONE);
                            tip = 0d;
                        } else {
                            xiaoFee.setVisibility(View.VISIBLE);
                            xiaoFee.setText("（+" + tip + getResources().getString(R.string.tip) + "）");
                        }
                        dialog.dismiss();
                    }
                });
                String hint = getResources().getString(R.string.input_tip);
                builder.setMessage(hint);
                FillMoneyDialog fillMoneyDialog = builder.create();
                // Touches outside the dialog do not dismiss it.
                fillMoneyDialog.setCanceledOnTouchOutside(false);
                fillMoneyDialog.show();
                break;
            default:
                break;
        }
    }


    private void createOrder() {
        // A blacklisted member only gets a failure toast and no request is sent.
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
        } else {
            // Member and company details come from stored preferences, with 0 or an empty string
            // when a key is missing.
            Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
            long passengerId = member.memberId;
            String passengerName = member.memberName;
            String passengerPhone = getMyPreferences().getString("phone", "");
            long companyId = getMyPreferences().getLong("companyID", 0);
            String companyName = getMyPreferences().getString("companyName", "");

            long t = System.currentTimeMillis();
            // The start time built from the day, hour and minute strings is compared with
            // System.currentTimeMillis(); if it is earlier, an error toast is shown and no request
            // is made.
            long startTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
            if (startTime < t) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
            } else {
                // Waypoints are serialised before the loading indicator appears; the indicator is
                // hidden again only by handler.
                String waypoints = list2Json(jingInfos);
                showLoading(this);

                // All three callbacks only post to handler: success sends what 0, a server error
                // sends what 1 with its text in obj, and a connection failure sends what 1 with
                // the conn_error string.
                Api.getInstance().createFreightOrder(passengerName, passengerPhone, freightId, carCategory, waypoints,
                        startTime, preStartPrice, preMileage, preRunTime, preRunTimePrice, budgetPay,
                        passengerId, companyId, companyName, remark, isNeedMove, isNeedReceipt, isNeedReturnMoney, payMount, preMileagePrice, 0, tip, payDetail, couponId, new Api.ApiCallbackJSON2() {
                            @Override
                            public void doSuccess(String object) {
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void doError(String errMsg) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = errMsg;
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

    }

    /**
     * Created as a field during activity construction, which Android performs on the main thread,
     * so messages from the Api callbacks are handled on the thread where views may be changed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 0 follows a created order, 1 carries an error text in obj, and 2 follows a
            // route saved by saveRoadLine.
            switch (msg.what) {
                case 0: {
                    hideLoading(FreightVerifyActivity.this);
                    //询问是否保存为常用线路
                    AlertDialog.Builder builder = new AlertDialog.Builder(FreightVerifyActivity.this);
                    builder.setTitle(getResources().getString(R.string.notify));
                    builder.setMessage(getResources().getString(R.string.add_often_way));
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            toMyOrder();

                        }
                    });
                    builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(FreightVerifyActivity.this, AddLineActivity.class);
                            intent.putParcelableArrayListExtra("jingInfos", (ArrayList) jingInfos);
                            intent.putExtra("isFromVerifyActivity", true);
                            startActivity(intent);
                            AppManager.getAppManager().finishFreightCreateOrderActivity();
                        }
                    });
                    // The dialog is built either way but shown only when useComm is false.
                    if (useComm) {
                        toMyOrder();
                    } else {
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;
                case 1: {
                    hideLoading(FreightVerifyActivity.this);
                    String err = (String) msg.obj;
                    // The null check comes first because doError may pass a null text; that one
                    // text also opens the freight order list before the toast, while any other
                    // value is shown through String.valueOf, so a null appears as the word null.
                    if (err != null && err.equals("no_order_compete")) {
                        Intent intent1 = new Intent(FreightVerifyActivity.this, MyOrderActivity.class);
                        intent1.putExtra("serviceType", getResources().getString(R.string.huoyun));
                        startActivity(intent1);
                        ToastUtil.showMessage(FreightVerifyActivity.this, getResources().getString(R.string.have_no_pay));
                    } else {
                        ToastUtil.showMessage(FreightVerifyActivity.this, String.valueOf(msg.obj));
                    }
                }
                break;
                case 2: {
                    hideLoading(FreightVerifyActivity.this);
                    toMyOrder();
                }
                break;
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    /**
     * 跳转我的订单
     */
    private void toMyOrder() {
        // Passes the freight service type string as serviceType, then asks AppManager to finish
        // the order-creation screen.
        Intent intent = new Intent(FreightVerifyActivity.this, MyOrderActivity.class);
        intent.putExtra("serviceType", getResources().getString(R.string.huoyun));
        startActivity(intent);
        AppManager.getAppManager().finishFreightCreateOrderActivity();
    }

    /**
     * Saves the current waypoints under name for the stored member id; success posts what 2, which
     * hides the loading indicator and opens the order list, and failures reuse the what 1 path.
     */
    private void saveRoadLine(String name) {
        showLoading(FreightVerifyActivity.this);
        long memberId = getMyPreferences().getLong("memberID", 0);
        Api.getInstance().saveRoadLine(memberId, list2Json(jingInfos), name, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement object) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String errMsg) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = errMsg;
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

    /**
     * Builds a JSON array text by hand from each element's JsonStr(): with items a, b, c the loop
     * produces [a, then appends b, and then c], giving [a,b,c]; a single item takes the first
     * branch and gives [a]; an empty list never enters the loop and returns an empty string.
     */
    public static String list2Json(List<JingInfo> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                str = "[" + list.get(i).JsonStr() + (list.size() == 1 ? "]" : ",");
            } else if (i == list.size() - 1) {
                str += list.get(i).JsonStr() + "]";
            } else {
                str += list.get(i).JsonStr() + ",";
            }
        }
        return str;
    }

    /**
     * Inner class so getView can reach the activity's getResources for the place labels.
     */
    class VerifyAdapter extends BaseAdapter {
        private List<JingInfo> addrs;
        private LayoutInflater inflater;
        private Context context;

        public VerifyAdapter(Context context) {
            this.context = context;
            this.addrs = new LinkedList<>();
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference in place of the initial empty LinkedList and redraws
         * the rows.
         */
        public void setList(List<JingInfo> list) {
            this.addrs = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return addrs.size();
        }

        @Override
        public Object getItem(int position) {
            return addrs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and their child lookups cached in a ViewHolder tag; recycled
            // rows skip straight to the binding below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fre_jing_verify, null);
                ViewHolder holder = new ViewHolder();
                holder.jingPhone = (TextView) convertView.findViewById(R.id.jing_verify_phone);
                holder.jingPlace = (TextView) convertView.findViewById(R.id.jing_verify_place);
                holder.jingName = (TextView) convertView.findViewById(R.id.jing_verify_name);
                holder.jingPhoneCon = (LinearLayout) convertView.findViewById(R.id.jing_verify_phone_con);
                holder.jingNameCon = (LinearLayout) convertView.findViewById(R.id.jing_verify_name_con);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            JingInfo info = addrs.get(position);
            // A blank phone or contact clears its text; a present value also makes its container
            // visible.
            if (StringUtils.isBlank(info.phone)) {
                holder.jingPhone.setText("");
            } else {
                holder.jingPhoneCon.setVisibility(View.VISIBLE);
                holder.jingPhone.setText(info.phone);
            }

            if (StringUtils.isBlank(info.contacts)) {
                holder.jingName.setText("");
            } else {
                holder.jingNameCon.setVisibility(View.VISIBLE);
                holder.jingName.setText(info.contacts);
            }

            // The first row puts the address into the start format string, the last row prefixes
            // the end label and the others the middle label; with one waypoint, position 0 is also
            // the last but gets the start label because that branch is checked first.
            if (position == 0) {
                holder.jingPlace.setText(String.format(getResources().getString(R.string.line_start_place), info.address));
            } else if (position == addrs.size() - 1) {
                holder.jingPlace.setText(getResources().getString(R.string.end_address) + info.address);
            } else {
                holder.jingPlace.setText(getResources().getString(R.string.mid_address) + info.address);
            }


            return convertView;
        }

        class ViewHolder {
            TextView jingName, jingPhone, jingPlace;
            LinearLayout jingPhoneCon, jingNameCon;
        }
    }

}
