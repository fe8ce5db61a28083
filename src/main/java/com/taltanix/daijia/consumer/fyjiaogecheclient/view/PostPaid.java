/*
 * Shows the fare breakdown for a finished order and lets the customer settle it by WeChat, Alipay,
 * account balance or sign (the "balance" and "sign" choices). The orderType extra (0–4) picks the
 * server endpoint family used for every request, and orderId identifies the order. Network
 * callbacks never touch views directly: each posts a numbered message to the single handler, which
 * updates the screen on the main thread. While the activity is resumed, it polls the server every
 * two seconds until the order reports settled. It then fetches the full order and opens
 * OrderDetailReview in place of this screen.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Result;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @后付款
 */
public class PostPaid extends BaseActivity {

    /**
     * Row for the prepaid amount; onCreate hides it for orderType 4, which has no prepayment line.
     */
    @InjectView(R.id.rl_pre_pay)
    RelativeLayout rl_pre_pay;
    @InjectView(R.id.pay_type_alipay)
    ImageView pay_type_alipay;

    @InjectView(R.id.pay_now)
    Button pay_now;

    @InjectView(R.id.all_cash)
    TextView all_cash;

    @InjectView(R.id.guolu_fee)
    TextView guolu_fee;

    @InjectView(R.id.other_fee)
    TextView other_fee;

    @InjectView(R.id.coupon_money)
    TextView coupon_money;

    @InjectView(R.id.pre_pay)
    TextView pre_pay;

    /**
     * Amount due. Case 13 fills it from payMoney, and initView sets it again.
     */
    @InjectView(R.id.shuold_pay)
    TextView should_pay;

    @InjectView(R.id.lc_fee)
    TextView yc_fee;

    @InjectView(R.id.pay_type_wechat)
    ImageView pay_type_wechat;

    @InjectView(R.id.pay_type_balance)
    ImageView pay_type_balance;

    @InjectView(R.id.pay_type_sign)
    ImageView pay_type_sign;

    /**
     * Boxed so isNaN can be called after optDouble, which returns NaN for a missing key;
     * couponMoney is boxed for the same reason.
     */
    private Double prePay;
    private Double couponMoney;
    /**
     * Fee fields are filled by loadInfo, rounded to one decimal, and rendered only when message 13
     * arrives.
     */
    private double guoluFee;
    private double allCash;
    private double ycFee;
    private double otherFee;
    private double shouldPay;
    /**
     * Selected method: 0 WeChat, 1 Alipay, 2 balance, 3 sign. 4 means nothing chosen yet; initView
     * sets it, and the pay button refuses to proceed while it holds.
     */
    private int payType;
    private ShenBuOrder order;
    /**
     * Server flags from the fare response. Message 13 hides the matching method icon when a flag
     * is false, and a missing key reads as false.
     */
    private boolean canSign;
    private boolean canAliPay;
    private boolean canWxPay;
    /**
     * Holds this activity, so anonymous callbacks can pass a Context without writing
     * PostPaid.this.
     */
    private  Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.inject(this);
        context=this;

        // A missing extra gives orderId 0 and orderType 0, so the first endpoint family is used.
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getIntExtra("orderType", 0);
        // Each type maps to a base URL; any type outside 0–4 loads nothing and leaves the screen
        // unfilled.
        if (orderType == 0) {
            loadInfo("http://service.example/api/daijia");
        } else if (orderType == 1) {
            loadInfo("http://service.example/api/zhuanche");
        } else if (orderType == 2) {
            loadInfo("http://service.example/api/freight");
        } else if (orderType == 3) {
            loadInfo("http://service.example/api/errand/v2/orders");
        }else if(orderType == 4){
            rl_pre_pay.setVisibility(View.GONE);
            loadInfo("http://client.example/api/zhuanxian");
        }
    }

    /**
     * The fare load in onCreate and the settlement check here run independently, so an order
     * settled elsewhere can move on to review before the fare is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set before the first check so that a "not settled" reply (message 6) schedules the next
        // poll; onPause clears it to stop the loop.
        polling = true;
        if (orderType == 0) {
            checkTask("http://service.example/api/daijia");
        } else if (orderType == 1) {
            checkTask("http://service.example/api/zhuanche");
        } else if (orderType == 2) {
            checkTask("http://service.example/api/freight");
        } else if (orderType == 3) {
            checkTask("http://service.example/api/errand/v2/orders");
        } else if(orderType == 4){
            checkTask("http://client.example/api/zhuanxian");
        }
    }

    /**
     * Fetches the fare for orderId and hands the figures to the handler through fields. Success
     * always ends in message 13, even if parsing throws partway through. In that case the fields
     * keep whatever values they held and the screen still renders them. Both failure paths post
     * message 5 with text to show.
     */
    private void loadInfo(final String url) {
        Api.getInstance().clientPayData(url, orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", data);
                    JSONObject jb = new JSONObject(data);
                    // Locale.US fixes '.' as the decimal separator, so the formatted text can be
                    // parsed back with Double.parseDouble; a comma locale would produce "12,3",
                    // which does not parse.
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    // Each amount is rounded by format-then-parse to one decimal place, e.g. 12.34
                    // → "12.3" → 12.3 and 7 → "7.0" → 7.0.
                    allCash = jb.optDouble("realCash");
                    allCash = Double.parseDouble(df.format(allCash));

                    guoluFee = jb.optDouble("guoluMoney");
                    guoluFee = Double.parseDouble(df.format(guoluFee));

                    ycFee = jb.optDouble("yuanchengMoney");
                    ycFee = Double.parseDouble(df.format(ycFee));

                    otherFee = jb.optDouble("otherMoney");
                    otherFee = Double.parseDouble(df.format(otherFee));

                    // A missing preyMoney is forced to 0 before rounding, so it displays as 0.0
                    // and not NaN; couponMoney below gets the same treatment.
                    prePay = jb.optDouble("preyMoney");
                    if (prePay.isNaN()) {
                        prePay = 0d;
                    }
                    prePay = Double.parseDouble(df.format(prePay));

                    couponMoney = jb.optDouble("couponMoney");
                    if (couponMoney.isNaN()) {
                        couponMoney = 0d;
                    }
                    couponMoney = Double.parseDouble(df.format(couponMoney));

                    // payMoney is the amount shown as due and saved for WeChat retries; nothing
                    // here checks it against the other fees.
                    shouldPay = jb.optDouble("payMoney");
                    shouldPay = Double.parseDouble(df.format(shouldPay));

                    canWxPay = jb.optBoolean("weixinPay");
                    canAliPay = jb.optBoolean("aliPay");
                    canSign=jb.optBoolean("overdraw");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent outside the try, so the screen is populated and the loading indicator is
                // hidden on both the parsed and the failed-parse paths.
                handler.sendEmptyMessage(13);
            }

            // Server-side error message is shown as is by case 5, which also hides the loading
            // indicator.
            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * One poll of whether the order is settled. A true reply cancels any pending poll and posts 7
     * to move to review. A false reply, a server error or a connection error all post 6, which
     * schedules the next attempt, so failures keep the loop alive rather than ending it.
     */
    private void checkTask(String url) {
        Api.getInstance().checkTask(url, orderId, new Api.ApiCallbackJSON3() {
            @Override
            public void doSuccess(boolean data) {
                if (data) {
                    //支付完成
                    if (runnable != null) {
                        // Drops a queued next poll so it cannot fire after settlement has been
                        // detected.
                        handler.removeCallbacks(runnable);
                    }
                    handler.sendEmptyMessage(7);
                } else {
                    //进入轮询
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(6);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * @初始化界面
     **/
    public void initView(double money, boolean alipay, boolean wxpay) {
        // Hides the unavailable methods again (case 13 already did so) and wires a selector to
        // each icon. The indexes passed to payDialogTypeClick are the payType codes that pay()
        // switches on.
        if (!alipay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!wxpay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        // Every call clears any earlier selection, both the highlighted icon and payType, so a
        // reload forces the user to choose again.
        resetPayType();
        payType = 4;
        should_pay.setText(String.valueOf(money));
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sentinel 4 means no method has been tapped yet, so the user is prompted to pick
                // one instead of being shown the dialog.
                if (payType == 4) {
                    ToastUtil.showMessage(PostPaid.this, getResources().getString(R.string.pay_way));
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(PostPaid.this);
                    builder.setTitle(getResources().getString(R.string.ensure));
                    builder.setMessage(getResources().getString(R.string.pay_ensure));
                    // The cancel button gets no listener, so it only dismisses the dialog; only
                    // the positive button reaches pay().
                    builder.setNeutralButton(getResources().getString(R.string.cancel), null);
                    builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        //添加按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay();
                        }
                    });
                    builder.show();
                }
            }
        });

    }

    /**
     * @支付
     **/
    private void pay() {
        // Routes by method, then by orderType, to the matching endpoint. An orderType outside 0–4
        // falls through every branch, and nothing is sent.
        if (payType == 0) {
            // The WeChat branch also records the order id, the due amount (as a float) and a
            // prepay URL in preferences from BaseActivity's getMyPreferences; apply() writes them
            // asynchronously.
            SharedPreferences preferences = getMyPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            if (orderType == 1) {
                wxAfterPay("http://service.example/api/zhuanche/wxAfterPay?", orderId);
                editor.putString("rePayUrl", "http://service.example/api/zhuanche/wxprepay?");
            } else if (orderType == 0) {
                wxAfterPay("http://service.example/api/daijia/wxAfterPay?", orderId);
                editor.putString("rePayUrl", "http://service.example/api/daijia/wxprepay?");
            } else if (orderType == 2) {
                wxAfterPay("http://service.example/api/freight/wxAfterPay?", orderId);
                editor.putString("rePayUrl", "http://service.example/api/freight/wxprepay?");
            } else if (orderType == 3) {
                wxAfterPay("http://service.example/api/errand/v2/orders/wxAfterPay?", orderId);
                editor.putString("rePayUrl", "http://service.example/api/errand/v2/orders/wxprepay?");
            }else if(orderType == 4){
                wxAfterPay("http://client.example/api/zhuanxian/wx/afterpay?", orderId);
                editor.putString("rePayUrl", "http://client.example/api/zhuanxian/wx/afterpay?");
            }

            editor.putLong("rePayOrderId", orderId);
            // Stored narrowed to float, so an amount like 12.3 is kept with float precision rather
            // than as the double shown on screen.
            editor.putFloat("rePayBudgetPay", (float) shouldPay);
            editor.apply();
        } else if (payType == 1) {

            // Alipay: the server returns an order string, which is then handed to the Alipay SDK
            // through message 4.
            if (orderType == 1) {
                aliAfterPay("http://service.example/api/zhuanche/aliAfterPay?", orderId);
            } else if (orderType == 0) {
                aliAfterPay("http://service.example/api/daijia/aliAfterPay?", orderId);
            } else if (orderType == 2) {
                aliAfterPay("http://service.example/api/freight/aliAfterPay?", orderId);
            } else if (orderType == 3) {
                aliAfterPay("http://service.example/api/errand/v2/orders/aliAfterPay?", orderId);
            }else if(orderType == 4){
                aliAfterPay("http://client.example/api/zhuanxian/alipay/afterpay?", orderId);
            }
        } else if (payType == 2) {
            // Balance and sign both settle server-side through finishTask, differing only in the
            // payType string sent.
            if (orderType == 0) {
                finishTask("http://service.example/api/daijia", "balance", orderId);
            } else if (orderType == 1) {
                finishTask("http://service.example/api/zhuanche", "balance", orderId);
            } else if (orderType == 2) {
                // Freight settles at its v4 path, while the fare and status calls for freight use
                // the unversioned base.
                finishTask("http://service.example/api/freight/v4", "balance", orderId);
            } else if (orderType == 3) {
                finishTask("http://service.example/api/errand/v2/orders", "balance", orderId);
            }else if(orderType == 4){
                finishTask("http://client.example/api/zhuanxian", "balance", orderId);
            }
        } else if (payType == 3) {
            if (orderType == 0) {
                finishTask("http://service.example/api/daijia", "sign", orderId);
            } else if (orderType == 1) {
                finishTask("http://service.example/api/zhuanche", "sign", orderId);
            } else if (orderType == 2) {
                finishTask("http://service.example/api/freight/v4", "sign", orderId);
            } else if (orderType == 3) {
                finishTask("http://service.example/api/errand/v2/orders", "sign", orderId);
            }else if(orderType == 4){
                finishTask("http://client.example/api/zhuanxian", "sign", orderId);
            }
        }
    }

    /**
     * Puts all four method icons in their unselected image; the click listener calls this before
     * highlighting the chosen one.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
    }


    /**
     * 微信付款
     **/
    public void wxAfterPay(String url, long orderId) {
        // Asks the server for a signed WeChat payment request and passes it to the WeChat SDK.
        // Loading is hidden via message 12 on both the success and the retcode paths. A response
        // missing any expected key throws JSONException, which is only printed.
        showLoading(context);
        Api.getInstance().afterPay(url, orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A response carrying retcode is treated as a server refusal, and its retmsg
                    // is shown; without it, the body must hold all seven payment fields.
                    if (null != json && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data";


                        // The API object is created with the appId from the response itself, so
                        // the request and the client registration use the same id.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
                        // Loading is hidden before sendReq because the WeChat app takes over from
                        // here; its outcome is not reported back to this activity.
                        handler.sendEmptyMessage(12);
                        api.sendReq(req);
                    } else {
                        Log.d("PAY_GET", getResources().getString(R.string.error) + json.getString("retmsg"));
                        handler.sendEmptyMessage(12);
                        Toast.makeText(context, getResources().getString(R.string.error) + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 支付宝付款
     **/
    public void aliAfterPay(String url, long orderId) {
        hideLoading(context);
        Api.getInstance().afterPay(url, orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // optString yields an empty string when url is absent, and that value is still
                    // forwarded to the payment step.
                    final String url = json.optString("url");
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = url;
                    handler.sendMessage(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * @结束任务
     **/
    public void finishTask(final String url, final String payType, final long orderId) {
        // Settles by balance or sign in one server call. Success posts 10, which shows a success
        // toast and moves on to review. Errors post 5 so the user stays on this screen and can
        // retry.
        showLoading(context);
        Api.getInstance().finishTask(context, url, orderId, payType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(10);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getResources().getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * One listener instance per icon. The type captured at construction becomes the shared payType
     * when tapped, and the tapped icon is the only one highlighted.
     */
    class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            payType = type;
            // Each branch first resets all icons so that only one ever shows as selected.
            if (payType == 0) {
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            } else if (payType == 2) {
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            } else if (payType == 3) {
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            }
        }
    }

    /**
     * Picks the order-detail endpoint for the current type; several use hosts and paths unrelated
     * to the payment endpoints.
     */
    private void startReview() {

        if (orderType == 0) {
            findOne("http://service.example/api/daijia/findOne?", orderId, orderType);
        } else if (orderType == 1) {
            findOne("http://orders.example/zhuanche/api/orders/v4up/findOneV4up?", orderId, orderType);
        } else if (orderType == 2) {
            findOne("http://service.example/api/freight/findByOrderId?", orderId, orderType);
        } else if (orderType == 3) {
            findOne("http://service.example/api/errand/v2/orders/findOne?", orderId, orderType);
        }else if(orderType == 4){
            findOne("http://orders.example/zhuanxian/api/order/findByOrderId?", orderId, orderType);
        }
    }

    /**
     * Loads the full order for the review screen. Gson maps the JSON into ShenBuOrder, and the
     * order type is stamped onto it because the response is not relied on to carry it. Success
     * posts 14 and either failure posts 15, which closes this activity.
     */
    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                order = gson.fromJson(data, ShenBuOrder.class);
                order.setType(type);
                handler.sendEmptyMessage(14);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created during construction on the main thread, so it runs on the main looper, and every
     * case may touch views. Returning false only lets a default handleMessage run as well, which
     * does nothing here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Result parses the string returned by PayTask.pay. A null status gives a
                    // generic error, and each listed status gets its own toast. An unlisted status
                    // shows nothing, and only the success branch closes the screen.
                    Result resultObj = new Result((String) msg.obj);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (resultObj.resultStatus == null) {
                        Toast.makeText(PostPaid.this, getResources().getString(R.string.error3), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("9000")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (resultObj.resultStatus.equals("4000")) {
                        Toast.makeText(context, getResources().getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("4001")) {
                        Toast.makeText(context, getResources().getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("4003")) {
                        Toast.makeText(context, getResources().getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("4004")) {
                        Toast.makeText(context, getResources().getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("4005")) {
                        Toast.makeText(context, getResources().getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("4006")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("4010")) {
                        Toast.makeText(context, getResources().getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("6000")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("6001")) {
                        Toast.makeText(context, getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                    } else if (resultObj.resultStatus.equals("7001")) {
                        Toast.makeText(context, getResources().getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    // Alipay's PayTask.pay blocks while it works, so it runs on a new thread, and
                    // its result comes back to this handler as message 0.
                    final String url = (String) msg.obj;
                    hideLoading(context);
                    new Thread() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PostPaid.this);
                            //内部会调用网络访问, 需要放到子线程
                            String result = alipay.pay(url);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }.start();

                    break;
                case 5:
                    hideLoading(context);
                    ToastUtil.showMessage(context, String.valueOf(msg.obj));
                    break;
                // The polling loop: a poll that returns after onPause finds polling false and
                // stops here, so no further request is scheduled.
                case 6:
                    if (!polling) {
                        break;
                    }
                    // Removing the old runnable before replacing it keeps at most one poll queued,
                    // even if two "not settled" replies arrive close together.
                    handler.removeCallbacks(runnable);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (orderType == 0) {
                                checkTask("http://service.example/api/daijia");
                            } else if (orderType == 1) {
                                checkTask("http://service.example/api/zhuanche");
                            } else if (orderType == 2) {
                                checkTask("http://service.example/api/freight");
                            } else if (orderType == 3) {
                                checkTask("http://service.example/api/errand/v2/orders");
                            }else if(orderType == 4){
                                checkTask("http://client.example/api/zhuanxian");
                            }
                        }
                    };
                    // Two-second gap between status checks; the next check posts 6 or 7 again,
                    // continuing or ending the loop.
                    handler.postDelayed(runnable, 2000);
                    break;
                // Settlement has been detected by polling. 10 is the same transition when this
                // screen completed the payment itself.
                case 7:
                    ToastUtil.showMessage(PostPaid.this, getResources().getString(R.string.settlement_complete));
                    startReview();
                    break;
                case 10:
                    Toast.makeText(context, getResources().getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                    startReview();
                    break;
                case 12:
                    hideLoading(context);
                    break;
                // Applies the loaded fare: hides the disabled methods, fills every amount with a
                // fixed unit suffix, then re-initialises the selection.
                case 13:
                    hideLoading(context);
                    if (!canSign){
                        pay_type_sign.setVisibility(View.GONE);
                    }
                    if (!canAliPay){
                        pay_type_alipay.setVisibility(View.GONE);
                    }if (!canWxPay){
                        pay_type_wechat.setVisibility(View.GONE);
                    }
                    should_pay.setText(shouldPay + "");
                    // The first line shows the total minus the remote and other fees, e.g. 50.0 −
                    // 10.0 − 5.0 = 35.0; the subtraction is not re-rounded, so float error can
                    // surface in the text.
                    all_cash.setText((allCash-ycFee-otherFee) + "\u5143");
                    guolu_fee.setText(guoluFee + "\u5143");
                    yc_fee.setText(ycFee + "\u5143");
                    pre_pay.setText(String.valueOf(prePay) + "\u5143");
                    coupon_money.setText(String.valueOf(couponMoney) + "\u5143");
                    other_fee.setText(otherFee + "\u5143");
                    initView(shouldPay,canAliPay,canWxPay);
                    break;
                // Passes the loaded order to the review screen and closes this one, so going back
                // does not return to the payment step.
                case 14:
                    Intent intent = new Intent();
                    intent.putExtra("order", order);
                    intent.setClass(PostPaid.this, OrderDetailReview.class);
                    startActivity(intent);
                    finish();
                    hideLoading(context);
                    break;

                // If the order detail cannot be loaded, the activity simply closes after the
                // error.
                case 15:
                    PostPaid.this.finish();
                    hideLoading(context);
                    break;
            }
            return false;
        }
    });

    /**
     * orderId and orderType are set once in onCreate and read by every request builder.
     */
    private long orderId;
    private int orderType;
    /**
     * The pending poll, if any. It is replaced on each message 6 and removed on settlement or
     * pause.
     */
    private Runnable runnable;
    /**
     * True only between onResume and onPause; it gates rescheduling in case 6.
     */
    private boolean polling;

    @Override
    protected void onPause() {
        super.onPause();
        polling = false;
        // Cancels a queued poll so that no status request starts while the activity is in the
        // background; onResume starts polling again.
        handler.removeCallbacks(runnable);
    }

}
