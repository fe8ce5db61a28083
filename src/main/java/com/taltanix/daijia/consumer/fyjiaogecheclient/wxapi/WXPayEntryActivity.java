/*
 * Screen that shows the WeChat Pay result. onCreate, and onNewIntent when the activity is reused,
 * pass the intent to handleIntent, which calls onResp. The "wxPayFrom" preference, read once in
 * onCreate, records which screen started the payment. It decides where a successful payment goes
 * after a one-second delay and whether a failure offers a retry. The retry reads the stored URL,
 * order id and amount, asks the server for new prepay data, builds a PayReq and sends it. Server
 * replies reach the UI through the main-thread handler, using message 5 for an error toast and 11
 * to close.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.BaseActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyAccount;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.ZhuanxianVerifyActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.ProgressHUD;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    ProgressHUD progressHUD;
    private TextView payResult;
    private TextView thanks;
    private IWXAPI api;
    private int errcode;
    private ImageView img_result;
    private Button btn_result;
    private String fromResource;
    private String url;
    private long orderId;
    private double budget;
    /**
     * Created in a field initializer on the main thread, so it is bound to the main looper. Api
     * callbacks use it to run UI work, such as the progress dialog and toasts, on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must hold a String; the dialog closes and the activity stays open so the
                // user can retry.
                case 5://请求失败，提示错误信息
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    String message = (String) msg.obj;
                    ToastUtil.showMessage(WXPayEntryActivity.this, message);
                    break;
                // Sent just before a new payment request, so the wait dialog closes and this
                // screen finishes.
                case 11:
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity);
        payResult = (TextView) findViewById(R.id.pay_result);
        thanks = (TextView) findViewById(R.id.thanks);
        img_result = (ImageView) findViewById(R.id.result_img);
        btn_result = (Button) findViewById(R.id.btn_result);
        // Read only here: a result delivered through onNewIntent still uses the source saved when
        // the activity was created. Empty means no known source.
        fromResource = getMyPreferences().getString("wxPayFrom", "");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        errcode = resp.errCode;
        LogUtil.e("datadata", "resp.code--->" + resp.errCode);
        // Success swaps the text, colour and image, hides the retry button and shows the thank-you
        // text before navigating.
        if (errcode == 0) { //支付成功
            payResult.setText(getResources().getString(R.string.pay_succeed));
            payResult.setTextColor(getResources().getColor(R.color.orange));
            img_result.setImageResource(R.mipmap.pay_success_img);
            btn_result.setVisibility(View.GONE);
            thanks.setVisibility(View.VISIBLE);
            // After 1000 ms the source decides the target. Recharge goes to the account screen.
            // Map and special-car payments go to the order list, and the special-car case also
            // closes the verification screen. For any other source the screen stays open.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fromResource.equals("RechargeActivity")) {  //充值
                        Intent accountIntent = new Intent(WXPayEntryActivity.this, MyAccount.class);
                        startActivity(accountIntent);
                        finish();
                    } else if (fromResource.equals("MapActivity")) { //从地图来
                        Intent orderIntent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
                        startActivity(orderIntent);
                        finish();
                    } else if (fromResource.equals("ZhuanCheActivity")) { //专车
                        Intent orderIntent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
                        AppManager.getAppManager().finishActivity(ZhuanxianVerifyActivity.class);
                        startActivity(orderIntent);
                        finish();
                    }
                }
            }, 1000);
        } else {  //支付失败
            // Only payments started from the map get a working retry button; other sources just
            // see the failure state with the button hidden.
            if (fromResource.equals("MapActivity")) {  //地图
                payResult.setTextColor(getResources().getColor(R.color.gray));
                payResult.setText(getResources().getString(R.string.pay_fail));
                btn_result.setText(getResources().getString(R.string.re_pay));
                img_result.setImageResource(R.mipmap.pay_failed_img);
                thanks.setVisibility(View.INVISIBLE);
                btn_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressHUD = ProgressHUD.show(WXPayEntryActivity.this, getResources().getString(R.string.please_wait), false, true,
                                null);
                        // The retry data must have been saved by the screen that started the
                        // payment. Missing values fall back to an empty URL, order id 0 and amount
                        // 0. The amount is stored as a float and widened to double here.
                        url = getMyPreferences().getString("rePayUrl", "");
                        orderId = getMyPreferences().getLong("rePayOrderId", 0l);
                        budget = getMyPreferences().getFloat("rePayBudgetPay", 0.00f);
                        Api.getInstance().prepay(url, orderId, budget, new Api.ApiCallbackJSON2() {
                            @Override
                            public void doSuccess(String data) {
                                try {
                                    JSONObject json = new JSONObject(data);
                                    // A reply with a "retcode" key is treated as a server error
                                    // and only logged with its "retmsg". Otherwise every listed
                                    // field is required, and a missing one lands in the
                                    // JSONException handler.
                                    if (null != json && !json.has("retcode")) {
                                        PayReq req = new PayReq();
                                        req.appId = json.getString("appid");
                                        req.partnerId = json.getString("partnerid");
                                        req.prepayId = json.getString("prepayid");
                                        req.nonceStr = json.getString("noncestr");
                                        req.timeStamp = json.getString("timestamp");
                                        req.packageValue = json.getString("package");
                                        req.sign = json.getString("sign");
                                        req.extData = "app data"; // optional
                                        // The API object is created with the app id from the
                                        // server reply, not from the one used in onCreate.
                                        IWXAPI api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, req.appId);
                                        // Message 11 is queued before sendReq, so the wait dialog
                                        // closes and this screen finishes once the main thread
                                        // handles it.
                                        handler.sendEmptyMessage(11);
                                        api.sendReq(req);
                                    } else {
                                        Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void doError(String message) {
                                // Errors go through message 5 instead of touching views directly,
                                // since this callback may not run on the main thread.
                                Message msg = new Message();
                                msg.what = 5;
                                msg.obj = message;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void connErr() {
                                // A connection failure reuses message 5 with the generic
                                // connection-error text.
                                Message msg = new Message();
                                msg.what = 5;
                                msg.obj = getResources().getString(R.string.conn_error);
                                handler.sendMessage(msg);
                            }
                        });
                    }
                });
            } else {  //其他来源失败
                payResult.setTextColor(getResources().getColor(R.color.gray));
                payResult.setText(getResources().getString(R.string.pay_fail));
                btn_result.setVisibility(View.GONE);
                img_result.setImageResource(R.mipmap.pay_failed_img);
                thanks.setVisibility(View.INVISIBLE);
            }

        }

    }

}
