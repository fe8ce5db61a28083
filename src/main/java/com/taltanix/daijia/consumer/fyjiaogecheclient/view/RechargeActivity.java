/*
 * Lets a logged-in member top up their account balance through Alipay or WeChat Pay. Each resume
 * reads the login state from the "em" preferences and either fetches member info or opens
 * LoginActivity; the fetched JSON goes to the handler (what 1), which fills the name, account and
 * balance fields. Four preset amount buttons, the free-text amount field and its focus listener
 * all write the shared payMoney, and the two payment rows set payType. The recharge button checks
 * payMoney and opens a confirm dialog for the chosen channel. Alipay runs prepay request → handler
 * what 2 → PayTask on a worker thread → handler what 10 for the result; WeChat turns the prepay
 * response into a PayReq sent to the WeChat app.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.ApiService;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.params.ApiResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Result;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is its own click and focus listener, so one onClick handles every button and
 * payment row by comparing the clicked view with the fields.
 */
@SuppressLint("HandlerLeak")
public class RechargeActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Filled only by handler case 1 from the member-info response.
     */
    private TextView recharge_member_name , recharge_account ,recharge_account_balance;
    private EditText edit_recharge_money ;
    /**
     * Starts at 100.0, the same value as the first preset. It is read by the recharge validation
     * in onClick and by both confirm dialogs and prepay requests.
     */
    private Double payMoney = 100.0;
    private int payType = 0; //0 为支付宝支付，1为微信支付
    /**
     * After either payment row is tapped, exactly one of these check icons is visible.
     */
    private ImageView aliPay_Select,wxPay_Select;
    private RelativeLayout choice_ali_pay,choice_wx_pay;

    private Button recharge_btn;
    /**
     * Preset amount buttons for 100, 300, 500 and 1000. The selected one is shown by its
     * background, which resetPayBtns clears.
     */
    private TextView recharge_btn1,recharge_btn2,recharge_btn3,recharge_btn4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        AppManager.getAppManager().addActivity(this);
        recharge_member_name = (TextView)findViewById(R.id.recharge_member_name);
        recharge_account = (TextView)findViewById(R.id.recharge_account);
        recharge_account_balance = (TextView)findViewById(R.id.recharge_account_balance);
        edit_recharge_money = (EditText) findViewById(R.id.recharge_money);
        aliPay_Select = (ImageView)findViewById(R.id.zhifubao_select);
        wxPay_Select = (ImageView)findViewById(R.id.weixin_select);
        // Focusing the field sets payMoney to 0, so an amount has to be typed after the field is
        // focused.
        edit_recharge_money.setOnFocusChangeListener(this);
        recharge_btn = (Button)findViewById(R.id.recharge_btn);
        recharge_btn.setOnClickListener(this);


        recharge_btn1 = (TextView)findViewById(R.id.recharge_btn1);
        recharge_btn1.setOnClickListener(this);

        recharge_btn2 = (TextView)findViewById(R.id.recharge_btn2);
        recharge_btn2.setOnClickListener(this);

        recharge_btn3 = (TextView)findViewById(R.id.recharge_btn3);
        recharge_btn3.setOnClickListener(this);

        recharge_btn4 = (TextView)findViewById(R.id.recharge_btn4);
        recharge_btn4.setOnClickListener(this);

        choice_ali_pay = (RelativeLayout) findViewById(R.id.recharge_choose_btn1);
        choice_ali_pay.setOnClickListener(this);

        choice_wx_pay = (RelativeLayout) findViewById(R.id.recharge_choose_btn2);
        choice_wx_pay.setOnClickListener(this);

        edit_recharge_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank text leaves payMoney unchanged, so the setText("") calls in the preset
                // branches do not overwrite a preset. Unparseable text sets 0; for example "abc"
                // gives 0 and the recharge button then shows input_money, while "50" gives 50.0
                // and is rejected as below the minimum.
                if(StringUtils.isNotBlank(editable.toString())){
                    try {
                        payMoney = Double.parseDouble(editable.toString());
                    } catch (NumberFormatException e) {
                        payMoney = 0.0;
                    }
                    // A typed amount replaces any preset, so all preset highlights are cleared.
                    resetPayBtns();
                }
            }
        });
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }

    /**
     * Returns false for every key, so no key event is reported as consumed, including back after
     * finish().
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
        }
        return false;
    }

    @Override
    public void onStart() {

        super.onStart();


    }

    /**
     * Called from onResume, so the member info is fetched again every time the screen returns to
     * the foreground. When not logged in, LoginActivity is started and this activity stays open
     * beneath it.
     */
    private void onLoadMemberInfo(){
        SharedPreferences sp = getSharedPreferences("em",MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login",false);
        String phone = sp.getString("phone","");
        if(isLogin){
            loadMember(phone);
        }else {
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The raw success JSON is passed to the handler with what 1 instead of setting views here. The
     * handler is created with the activity, so the views are updated on the main thread.
     */
    public void loadMember(final String phone) {
        Api.getInstance().memberInfo(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String s) {
                Message message =  handler.obtainMessage();
                message.what = 1;
                message.obj = s;
                message.sendToTarget();

            }

            @Override
            public void doError(String errmsg) {
                ToastUtil.showMessage(RechargeActivity.this, errmsg);
            }

            @Override
            public void connErr() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                loadMember(phone);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each preset branch runs in the same order: clear highlights, drop focus, clear the text,
        // then set payMoney and highlight the chosen button. onClick runs on the UI thread, so the
        // reset inside runOnUiThread runs immediately, before the new highlight is applied. Losing
        // focus does not trigger the zeroing in onFocusChange. setText("") is skipped by the
        // watcher's blank check. For example, tapping the second preset leaves payMoney at 300.0
        // with only that button highlighted.
        if(view == recharge_btn1){
            resetPayBtns();

            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");

            payMoney = 100.0;
            recharge_btn1.setBackgroundResource( R.color.recharge_selected);
            recharge_btn1.setTextColor(getResources().getColor(R.color.edit_bg));

        }else if(view == recharge_btn2){
            resetPayBtns();

            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");

            payMoney = 300.0;
            recharge_btn2.setBackgroundResource( R.color.recharge_selected);
            recharge_btn2.setTextColor(getResources().getColor(R.color.edit_bg));

        }else if(view == recharge_btn3){
            resetPayBtns();

            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");

            payMoney = 500.0;
            recharge_btn3.setBackgroundResource( R.color.recharge_selected);
            recharge_btn3.setTextColor(getResources().getColor(R.color.edit_bg));

        }else if(view == recharge_btn4){
            resetPayBtns();

            edit_recharge_money.clearFocus();
            edit_recharge_money.setText("");

            payMoney = 1000.0;
            recharge_btn4.setBackgroundResource( R.color.recharge_selected);
            recharge_btn4.setTextColor(getResources().getColor(R.color.edit_bg));

        }else if(view == choice_ali_pay){
            wxPay_Select.setVisibility(View.GONE);
            aliPay_Select.setVisibility(View.VISIBLE);
            payType = 0;

        }else if(view == choice_wx_pay){
            wxPay_Select.setVisibility(View.VISIBLE);
            aliPay_Select.setVisibility(View.GONE);
            payType = 1;
        }

        if(view == recharge_btn){
            // Amounts of 0 or less show input_money, and amounts under 100 show input_money_min.
            // For example, 99.5 is rejected and 100.0 goes on to the confirm dialog for payType 0
            // (Alipay) or any other value (WeChat).
            if(payMoney <= 0){
                ToastUtil.showMessage(this,getResources().getString(R.string.input_money));
            }else if(payMoney < 100){
                ToastUtil.showMessage(this,getResources().getString(R.string.input_money_min));
            }else {
                if (payType == 0) {
                    rechargeZFB();
                }else {
                    rechargeWx();
                }
            }
        }
    }

    //微信支付
    private void rechargeWx(){
        // The phone is read from the "em" preferences when the dialog is built. The prepay request
        // runs only when the positive button is pressed, and the neutral button just closes the
        // dialog.
        SharedPreferences sp = getSharedPreferences("em", MODE_PRIVATE);
        final String phone = sp.getString("phone","");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ensure));
        builder.setMessage(getResources().getString(R.string.wx_pay)+payMoney+"元");
        builder.setNeutralButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ApiService apiService = RetrofitUtils.create(ApiService.class);
                apiService.wxPrepay(phone,"android",payMoney, new retrofit.Callback<ApiResult>() {
                    @Override
                    public void success(final ApiResult apiResult, Response response) {
                        // 接收结果
                        try {
                            // A response whose data has no "retcode" key is treated as a valid
                            // prepay order. Its seven signed fields are copied into the PayReq; if
                            // any of them is missing, a JSONException is printed and nothing is
                            // sent.
                            JSONObject json = new JSONObject(apiResult.data.toString());
                            if(null != json && !json.has("retcode") ){
                                PayReq req = new PayReq();
                                req.appId			= json.getString("appid");
                                req.partnerId		= json.getString("partnerid");
                                req.prepayId		= json.getString("prepayid");
                                req.nonceStr		= json.getString("noncestr");
                                req.timeStamp		= json.getString("timestamp");
                                req.packageValue	= json.getString("package");
                                req.sign			= json.getString("sign");
                                req.extData			= "app data"; // optional

                                // The WeChat API object is created with the appid from the server
                                // response, and sendReq hands the request to the WeChat app. The
                                // payment result does not come back through this class. Storing
                                // "wxPayFrom" records in getMyPreferences which screen started the
                                // payment.
                                IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, req.appId);
                                api.sendReq(req);
                                SharedPreferences.Editor editor = getMyPreferences().edit();
                                editor.putString("wxPayFrom","RechargeActivity");
                                editor.commit();
                            }else{

                                // A response that does contain "retcode" is shown as an error with
                                // its "retmsg" text.
                                Log.d("PAY_GET", "返回错误"+json.getString("retmsg") );
                                Toast.makeText(RechargeActivity.this, getResources().getString(R.string.error)+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }

                });
            }
        });
        builder.show();
    }

    private void rechargeZFB(){
        // Same confirm-dialog flow as rechargeWx, but it calls aliPrepay with the same phone,
        // platform and amount.
        SharedPreferences sp = getSharedPreferences("em", MODE_PRIVATE);
        final String phone = sp.getString("phone","");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ensure));
        builder.setMessage(getResources().getString(R.string.wx_zfb)+payMoney+"元?");
        builder.setNeutralButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ApiService apiService = RetrofitUtils.create(ApiService.class);
                apiService.aliPrepay(phone,"android",payMoney, new retrofit.Callback<ApiResult>() {

                    @Override
                    public void success(ApiResult apiResult, Response response) {
                        // Code 0 means the data holds the order string for the Alipay SDK. It is
                        // posted to the handler with what 2, and any other code shows pay_fail.
                        if (apiResult.code == 0) {
                            final String url = apiResult.data.getAsString();
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = url;
                            handler.sendMessage(msg);
                        } else {
                            Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Clears only the background of all four preset buttons; their text color is left as it was
     * set.
     */
    private void resetPayBtns(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recharge_btn1.setBackgroundResource( R.color.none);
                recharge_btn2.setBackgroundResource( R.color.none);
                recharge_btn3.setBackgroundResource( R.color.none);
                recharge_btn4.setBackgroundResource( R.color.none);
            }
        });
    }



    /**
     * Handles what 1 (member info JSON), what 2 (start an Alipay payment) and RQF_LOGIN (the
     * Alipay result string). It returns false for every message.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            JSONObject jsonObject = null;
            switch (message.what) {
                case 1: {
                    try {
                        jsonObject = new JSONObject((String) message.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // opt returns null when the key is absent, and the field is then cleared.
                    if (jsonObject.opt("memberAccount") == null) {
                        recharge_account.setText("");
                    }else {
                        recharge_account.setText(jsonObject.optString("memberAccount"));
                    }

                    if (jsonObject.opt("memberName") == null) {
                        recharge_member_name.setText("");
                    }else {
                        recharge_member_name.setText(""+jsonObject.optString("memberName"));
                    }

                    //金额
                    if(jsonObject.optString("memberBalance")==null){
                        recharge_account_balance.setText("0 元");
                    }else{
                        recharge_account_balance.setText(jsonObject.optString("memberBalance")+"元");
                    }

                }
                break;
                case 2:{
                    // 必须异步调用
                    final String url = (String)message.obj;
                    // PayTask.pay blocks until the Alipay flow returns, so it runs on a new
                    // thread. The result string comes back to this handler as RQF_LOGIN.
                    new Thread(){
                        public void run(){
                            PayTask alipay = new PayTask(RechargeActivity.this);
                            String result = alipay.pay(url);
                            Message msg = new Message();
                            msg.what = 10;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        };
                    }.start();
                }
                break;
                case RQF_LOGIN:{
                    // Result parses the raw Alipay string into resultStatus; null shows
                    // system_exception. Status "9000" shows pay_succeed and opens MyAccount
                    // without finishing this screen. Each other listed status maps to its own
                    // message string, and any unlisted status shows nothing.
                    Result resultObject = new Result((String) message.obj);
                    if (resultObject.resultStatus == null) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.system_exception),
                                Toast.LENGTH_SHORT).show();
                    }else if (resultObject.resultStatus.equals("9000")) {
                        Toast.makeText(RechargeActivity.this,getResources().getString(R.string.pay_succeed),Toast.LENGTH_SHORT).show();

                        //充值成功，跳转到账户页面
                        Intent rechargeIntent = new Intent();
                        rechargeIntent.setClass(RechargeActivity.this,MyAccount.class);
                        startActivity(rechargeIntent);

                    } else if (resultObject.resultStatus.equals("4000")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.system_exception),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("4001")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.format_error),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("4003")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.alipay_error),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("4004")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.un_bind),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("4005")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.bind_error),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("4006")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_error),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("4010")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.re_bind),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("6000")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_update),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("6001")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_cancel),
                                Toast.LENGTH_SHORT).show();

                    } else if (resultObject.resultStatus.equals("7001")) {
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.web_pay_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            return false;
        }
    });

    @Override
    public void onFocusChange(View view, boolean b) {
        if(view == edit_recharge_money){
            if(b){
                resetPayBtns();
                payMoney = 0.0;
            }
        }
    }



    /**
     * The what code used for the PayTask result posted from handler case 2.
     */
    private static final int RQF_LOGIN = 10;

    @Override
    public void onResume(){
        // The info reload happens here instead of in onCreate, so the displayed balance is fetched
        // again after returning from login or any other screen.
        super.onResume();
        onLoadMemberInfo();
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
