/*
 * Booking screen for calling a driver with one tap. It collects a destination, an appointment
 * time, a passenger count from 1 to 5, a contact phone and a coupon. Destination, phone and coupon
 * each come from a child screen started for a result, and onActivityResult sorts the replies by
 * request code. The coupon label is redrawn through the handler's message 0. The login flag is
 * read from preferences on create and again on every resume, and choosing a coupon or ordering
 * while logged out opens the login screen instead.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.OneKeyBookPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.TimePicker;

public class OneKeyOrderActivity extends BaseActivity implements View.OnClickListener,BaseViewInterface{

    @InjectView(R.id.number)
    TextView number;

    @InjectView(R.id.subtract)
    ImageButton subtract;

    @InjectView(R.id.add)
    ImageButton add;

    @InjectView(R.id.onekey_order)
    Button onekey_order;

    @InjectView(R.id.rel_order_phone)
    RelativeLayout rel_order_phone;

    @InjectView(R.id.edit_order_phone)
    EditText edit_order_phone;

    @InjectView(R.id.edit_destination)
    RelativeLayout relDestination;

    @InjectView(R.id.edit_appoint_time)
    RelativeLayout relAppointTime;

    @InjectView(R.id.one_key_appoint_time)
    TextView one_key_appoint_time;

    @InjectView(R.id.destination_detail)
    TextView destination_detail;


    @InjectView(R.id.select_coupons)
    RelativeLayout select_coupons;

    @InjectView(R.id.coupon_txt)
    TextView coupon_txt;

    /**
     * Receives message 0 after a coupon result arrives and rewrites the coupon label from
     * couponTitle and couponMoney.
     */
    Handler handler;

    /**
     * Appointment time in epoch milliseconds; initView and onResume reset it to now, and the order
     * button replaces it with TimePicker.pickedTime.
     */
    long time;
    //紧急号码
    public static int SELECTED_ORDER_PHONE = 32;
    //优惠券
    public static int SELECTED_COUPON_BOOK_COOK = 25;


    SharedPreferences preferences;
    //判断是否登录
    boolean isLogin;

    OneKeyBookPresenter presenter;

    /**
     * Id of the chosen coupon; it is 0 when the result intent carries no couponId extra.
     */
    long couponId;
    String couponMoney, couponTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekeyorder);
        ButterKnife.inject(this);
        presenter = new OneKeyBookPresenter(this,this);
        preferences = getMyPreferences();
        // A missing "login" key counts as logged out.
        isLogin = preferences.getBoolean("login",false);
        initView();
        initHandler();
    }

    private void initHandler(){
        handler= new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what 0 is handled; any other code does nothing, and returning false leaves
                // the message unconsumed.
                switch (msg.what){
                    case 0:
                        //更新优惠的view
                        coupon_txt.setText(couponTitle+couponMoney+"¥");

                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again because this screen may have sent the user to LoginActivity. Time is also
        // reset to now on every resume, including a return from a child screen.
        isLogin = preferences.getBoolean("login",false);
        //界面复原
        //初始化一键叫车时间
        time = System.currentTimeMillis();
        String appointTime = DateFormatUtils.format(time,"yyyy-MM-dd HH:mm");
        //预约
        one_key_appoint_time.setText(appointTime);

    }

    private void initView(){

        //初始化一键叫车时间
        time = System.currentTimeMillis();
        String appointTime = DateFormatUtils.format(time,"yyyy-MM-dd HH:mm");
        //预约
        one_key_appoint_time.setText(appointTime);


        // Phone and address fall back to empty text when nothing is stored.
        edit_order_phone.setText(preferences.getString("phone",""));
        //目的地
        destination_detail.setText(preferences.getString("address",""));
        coupon_txt.setText("");



        //目的地
        relDestination.setOnClickListener(this);
        //预约
        relAppointTime.setOnClickListener(this);
        //-
        subtract.setOnClickListener(this);
        //+
        add.setOnClickListener(this);
        //一键叫车
        onekey_order.setOnClickListener(this);
        //紧急号码
        rel_order_phone.setOnClickListener(this);
        select_coupons.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // 设置终点
        if (v == relDestination)
        {

            Intent orderDesIntent=new Intent(this,ManuallyLocateActivity.class);
            // Request code 20 is the destination branch in onActivityResult.
            startActivityForResult(orderDesIntent, 20);
        }
        //选择优惠券
        if (v==select_coupons){
            if (isLogin) {
                Intent intent = new Intent();
                intent.setClass(this,CouponSelectActivity.class);
                //判断可选地应券
                intent.putExtra("requestCode",SELECTED_COUPON_BOOK_COOK);
                startActivityForResult(intent,SELECTED_COUPON_BOOK_COOK);
            } else {
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                startActivity(loginIntent);
            }
        }


        //选择时间
        if (v == relAppointTime) {
            // The picker writes its choice into the label; the chosen value is read later from
            // TimePicker.pickedTime.
            TimePicker.showDateTimePicker(this,one_key_appoint_time);
        }

        if (v == rel_order_phone) {
            Intent orderPhonetIntent = new Intent(this, CallActivity.class);
            startActivityForResult(orderPhonetIntent, SELECTED_ORDER_PHONE);
        }
        if (v == subtract) {
            String num = number.getText().toString();
            // The count is parsed from the label's text each time, so the label is the only store
            // of the passenger number.
            Integer num2 = Integer.parseInt(num);
            // Lower bound 1: a count of 1 stays 1, while 3 becomes 2.
            if (num2 == 1) {
                num2 = 1;
            } else {
                num2 = num2 - 1;
            }
            number.setText(num2 + "");
        }
        if (v == add) {
            String num = number.getText().toString();
            Integer num2 = Integer.parseInt(num);
            // Upper bound 5: a count of 5 stays 5, while 4 becomes 5.
            if (num2 == 5) {
                num2 = 5;
            } else {
                num2 = num2 + 1;
            }
            number.setText(num2 + "");
        }
        //叫车
        if (v == onekey_order) {
            //选择的时间
            time = TimePicker.pickedTime;

            if (isLogin) {
                //获取经纬度
                double lng = preferences.getFloat("lng", -1);
                double lat = preferences.getFloat("lat", -1);

            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, so the branches below read data only from successful
        // results.
        if (resultCode!=RESULT_OK)
            return;

        if (requestCode==SELECTED_COUPON_BOOK_COOK){
            //选择的优惠券返回数据
            couponMoney = data.getStringExtra("couponMoney");
            couponId = data.getLongExtra("couponId",0);
            couponTitle = data.getStringExtra("couponTitle");
            // The label is updated through the handler rather than directly here.
            handler.sendEmptyMessage(0);
        } else if (requestCode == 20) {//目的地
            // The destination screen returns its text in the "business" extra.
            destination_detail.setText(data.getStringExtra("business"));
        } else if (requestCode == SELECTED_ORDER_PHONE) {//紧急号码
            edit_order_phone.setText(data.getStringExtra("orderPhone"));
        }
    }
}
