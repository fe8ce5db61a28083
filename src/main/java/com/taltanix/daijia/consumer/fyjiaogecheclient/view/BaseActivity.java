/*
 * Base activity that the app's screens extend, giving them shared lifecycle wiring, push-style
 * order and notice dialogs, and small UI and preference helpers. onCreate hands the activity to
 * AppManager, and onDestroy takes it back out. From onStart to onStop the activity listens for
 * seven broadcast actions that only holders of ORDER_MESSAGE_PERMISSION may send. Each receiver
 * turns the intent's "title" and "message" extras into an AlertDialog whose buttons open the
 * matching screen. The four order-progress receivers share the alertDialog field, so a newer
 * dialog replaces an older one. myCheckPermission runs the runtime-permission flow and uses a
 * preference flag to tell a first request from a later one.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Application;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.snackbar.SnackBar;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 这个类封装了一个 Activity 在开发中常用的方法
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface, SnackBar.OnMessageClickListener {
    /*
        这个是消息的广播执行动作
     */
    private ShenBuOrder mOder;
    /**
     * Each action string is matched by exactly one IntentFilter in onStart, so renaming one means
     * changing the sender too.
     */
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity.NEW_NOTICE_ARRIVED";
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity.NEW_ACTIVITY_ARRIVED";
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity.ORDER_ACCEPT";
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity.ORDER_ARRIVE";
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity.ORDER_CONFIRM";
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity.ORDER_CANCEL";
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity.ORDER_FINISHED";
    /*
        只有本应用（同签名）才能发出上面这些广播
     */
    public static final String ORDER_MESSAGE_PERMISSION = "com.taltanix.daijia.consumer.fyjiaogecheclient.permission.ORDER_MESSAGE";

    /*
        系统通知消息的广播
     */
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    /*
        系统活动通知消息的广播
     */
    protected NewActivityBroadcastReceiver newActivityReceiver;
    /*
       订单接单的广播消息
    */
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    /*
        订单到达的广播消息的广播
     */
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    /**
     * 订单确认付款的广播消息的广播
     */
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    /*
       订单取消的广播消息
     */
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    /*
        订单完成程序的广播消息(支付成功的广播)
     */
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    String message = "";
    SnackBar snackBar;

    /**
     * Set in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    protected Application mApp;

    /**
     * One loading dialog per activity, created lazily by showLoading and reused by later calls
     * instead of stacking new dialogs.
     */
    ProgressHUD dialog;

    /**
     * The activity registers itself as the click listener, so tapping the bar reaches
     * onMessageClick. The built bar is kept in snackBar so that callback can hide it.
     */
    public void snackBarShow(String message_) {
        snackBar = new SnackBar.Builder(BaseActivity.this)
                .withOnClickListener(BaseActivity.this)
                .withMessage(message_)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short) 2000)
                .show();
    }

    /*
        设置状态栏(沉浸式)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        /*APP:LOLLIPOP:5.0*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With a translucent status bar the window's content draws underneath it. The
            // fitsSystemWindows step below pads the layout back down.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The content frame only has a child after setContentView, so call this method after
            // the layout is set; otherwise mChildView is null and only the flag is applied.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // Makes the root of the subclass layout reserve the status-bar inset, so its top
                // views are not covered by the translucent bar.
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy; every activity extending this class is added
        // here and removed when destroyed.
        AppManager.getAppManager().addActivity(this);
        mApp = (Application) Application.getContext();
        // A new CrashHandler is built with the application context on every onCreate of every
        // subclass.
        new CrashHandler(mApp);
    }

    /*
        注册广播
     */
    @Override
    protected void onStart() {
        // Receivers are registered in onStart and unregistered in onStop, so dialogs only appear
        // while this activity is visible. A screen in the background gets none of these
        // broadcasts.
        super.onStart();
        // Fresh receiver objects are created on each onStart, and the fields hold them so onStop
        // unregisters the same instances that were registered.
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        // The permission argument makes the system drop broadcasts from senders lacking
        // ORDER_MESSAGE_PERMISSION. The null scheduler means onReceive runs on the main thread,
        // which is why the receivers can build dialogs directly.
        registerReceiver(newNoticeReceiver, newNoticeFilter, ORDER_MESSAGE_PERMISSION, null);

        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter, ORDER_MESSAGE_PERMISSION, null);

        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter, ORDER_MESSAGE_PERMISSION, null);

        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveFilter, ORDER_MESSAGE_PERMISSION, null);

        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmFilter, ORDER_MESSAGE_PERMISSION, null);

        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelFilter, ORDER_MESSAGE_PERMISSION, null);

        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayFilter = new IntentFilter(ORDER_FINISHED);
        // Seventh and last registration; onStop must unregister the same seven receivers to keep
        // the pairing balanced.
        registerReceiver(orderPayCompleteReceiver, orderPayFilter, ORDER_MESSAGE_PERMISSION, null);

    }

    /**
     * 根据订单类型查询订单信息
     */
    private void findOnOrder(long orderID, int type) {
        if (type == 0) {
            findOne("http://api.service.example/api/daijia/findOne?", orderID, type);
        } else if (type == 1) {
            findOne("http://api.service.example/api/zhuanche/findOne?", orderID, type);
        } else if (type == 2) {
            findOne("http://api.service.example/api/freight/findByOrderId?", orderID, type);
        } else if (type == 3) {
            findOne("http://api.service.example/api/errand/v2/orders/findOne?", orderID, type);
        }
    }

    // 查找单个订单
    private void findOne(String urlHost, long orderId, int type) {

        showLoading(BaseActivity.this);


        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson1 = new Gson();
                mOder = gson1.fromJson(data, ShenBuOrder.class);
                mOder.setType(type);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }

        });
    }


    /**
     * 获取名为“em”的SharedPreferences
     *
     * @return SharedPreferences object
     */
    public SharedPreferences getMyPreferences() {
        // Every caller gets the same private "em" file, which the notice receivers read for the
        // "login" and "isAgreed" flags.
        return getSharedPreferences("em", MODE_PRIVATE);
    }

    /**
     * 获取 editor objects 便于保存多个参数
     *
     * @return SharedPreferences.Editor 对象
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        // Returns a new editor on each call without committing it. The caller must apply or
        // commit, which is why the lint warning is suppressed.
        return getMyPreferences().edit();
    }

    @Override
    public void showLoading(Context context) {

        // Skips showing when the activity is finishing, since a dialog attached to a window being
        // torn down cannot be shown reliably.
        if (!isFinishing()) {

            // The first call builds and shows the dialog. Later calls only re-show the same
            // instance if it was dismissed, so repeated calls never open a second one.
            if (dialog == null) {
                //dialog为空，就创建并显示全屏的loading
                dialog = ProgressHUD.show(context,
                        getResources().getString((R.string.please_wait)),
                        false, true, null);
            } else if (!dialog.isShowing()) {
                // Reached when a previous hideLoading dismissed the dialog; the same object comes
                // back on screen.
                dialog.show();
            }
        }

    }

    @Override
    public void hideLoading(Context context) {
        // All three checks must hold. With no dialog yet, an already hidden one, or a finishing
        // activity, the call does nothing.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showMessage(Context context, String msg) {
        // The context parameter is passed through, so callers may pass any context rather than
        // this activity.
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        // Null until snackBarShow has run at least once, so a click callback before that is
        // ignored.
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: each of the seven receivers registered there is unregistered here, once
        // per start/stop cycle.
        super.onStop();
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, pairing the addActivity call made in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The public void (View) signature lets a layout bind it directly as a click handler for a
     * back button.
     */
    public void backAction(View view) {
        finish();
    }




    /*
        获取权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions, final String shouldShowStr, String refuseStr,
                                     final int requestCode, final View rootView, PermissionCallback callback) {
        // The grant state of every requested permission is collected, and canNext is ANDed across
        // them. For two permissions where only the first is granted, canNext becomes false and the
        // request path below runs. An empty array leaves canNext true and goes straight to
        // perAccept.
        int[] permissionInt = new int[permissions.length];
        boolean canNext = true;
        for (int i = 0; i < permissions.length; i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            canNext &= (permissionInt[i] == PackageManager.PERMISSION_GRANTED);
        }
        // The callback is only invoked when everything is already granted. When a request is made
        // instead, the result arrives through onRequestPermissionsResult of the activity, not
        // through this callback.
        if (canNext) {
            // 已授予所有权限
            callback.perAccept();
        } else {
            // 检查是否应该显示具有权限所需的上下文的UI
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            Log.e("shouldShow", shouldShow + "");
            // Only the first permission is asked about a rationale. That array element exists
            // here, because an empty array would have taken the canNext branch.
            if (shouldShow) {
                // 显示一个解释性的UI
                Snackbar.make(rootView, shouldShowStr, Snackbar.LENGTH_LONG)
                        .setAction(R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 请求权限
                                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                            }
                        }).show();
            } else {
                // 无需解释UI：首次直接请求权限，否则引导去设置
                SharedPreferences preferences = App.me().getSharedPreferences();
                final SharedPreferences.Editor editor = preferences.edit();
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after the user chose not to be asked again. This per-request-code flag tells
                // them apart; requestCode 3 uses the key "notFirstLocPer3".
                final boolean notFirstShow = preferences.getBoolean("notFirstLocPer" + requestCode, false);
                // The flag is set, so a request was already made and no rationale is offered. The
                // snackbar sends the user to the system settings page instead of asking again.
                if (notFirstShow) {
                    // 彻底拒绝
                    Snackbar.make(rootView, refuseStr, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ensure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 去应用补权限
                                    PackageManager packageManager = BaseActivity.this.getPackageManager();
                                    String packageName = "";
                                    try {
                                        PackageInfo packageInfo = packageManager
                                                .getPackageInfo(BaseActivity.this.getPackageName(), 0);
                                        packageName = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Builds a "package:" URI so
                                    // ACTION_APPLICATION_DETAILS_SETTINGS opens the details page
                                    // of this app, where permissions can be granted by hand.
                                    Uri packageURI = Uri.parse("package:" + packageName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    // The first time with no rationale, the system dialog is requested directly.
                    // This relies on API 23, as the TargetApi annotation declares.
                    requestPermissions(permissions, requestCode);
                    // The flag is stored right after asking, whatever the user answers, so the
                    // next call with no rationale goes to the settings branch.
                    editor.putBoolean("notFirstLocPer" + requestCode, true);
                    editor.apply();
                }
            }
        }
    }

    /*
    订单取消的广播事件
     */
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        /**
         * Unlike the four order-progress receivers, this one does not use or replace the shared
         * alertDialog, so its dialog can appear alongside one of theirs.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {

            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so the user must press one of the two buttons to close it.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // A screen that is already MyOrderActivity refreshes its list in place. Any
                    // other screen opens MyOrderActivity and passes the broadcast's serviceType on
                    // to it.
                    if (!(BaseActivity.this instanceof MyOrderActivity)) {
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.putExtra("serviceType", serviceType);
                        startActivity(intent);
                    } else {
                        final MyOrderActivity activity = (MyOrderActivity) BaseActivity.this;
                        activity.onRefresh();
                    }
                    // Compares the full class name returned by Utils.getCurrentActivityName. When
                    // the running-order screen is on top, this activity is finished after the
                    // navigation above has been issued.
                    if(currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailRunning")){
                        finish();
                    }

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            builder.show();

        }

    }


    /*
        这是支付成功的广播回调
        支付成功&订单完成
     */
    class OrderPayCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Closes any order dialog still on screen, so only the newest order-progress dialog is
            // visible. The same field is written at the end of this method.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // A missing "orderId" extra yields 0, which is boxed into a Long and passed on
            // unchanged.
            Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            //设置按钮监听
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //获取当前activity类名
                    String currentName = Utils.getCurrentActivityName(context);
                    // When the review or post-paid screen is already showing, no new screen is
                    // opened, which avoids stacking a duplicate on top.
                    if (currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailReview")
                            || currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.PostPaid")) {
                        return;
                    }
                    Intent intent1 = new Intent();
                    intent1.setClass(BaseActivity.this, OrderDetailReview.class);
                    intent1.putExtra("orderId", orderID);
                    intent1.putExtra("orderType", type);
                    startActivity(intent1);
                }
            });
            // Stored in the shared field so the next order-progress broadcast can dismiss this
            // dialog first. This dialog keeps the default cancelable setting.
            alertDialog = builder.show();


        }
    }

    /*
    弹出提示框
     */
    AlertDialog alertDialog;

    /*
        这是确认支付的到达广播
        确认付款&&落地结束程序
     */

    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Same replacement rule as the other order-progress receivers: the previous dialog is
            // dismissed before this one is built.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId", 0);
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //获取当前activity类名
                    String currentName = Utils.getCurrentActivityName(context);
                    // Any screen other than PostPaid opens PostPaid with the order id and type, so
                    // the fee details come up after a confirmation. When PostPaid is already on
                    // top, nothing new is started.
                    if (!currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.PostPaid")) {
                              /*
                                    所有订单进入支付页面查看费用详情
                                 */
                        Intent intent = new Intent(context, PostPaid.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                    }
                    // Both buttons finish this activity when the running-order screen is current.
                    // That screen then gives way whether the user proceeds to payment or not.
                    if(currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailRunning")){
                        finish();
                    }

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Re-reads the top activity at click time rather than at receive time, since
                    // the user may have moved on while the dialog was open.
                    String currentName = Utils.getCurrentActivityName(context);
                    if(currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailRunning")){
                        finish();
                    }
                }
            });
            alertDialog = builder.show();


        }
    }


     /*
        这是订单的到达广播
        订单到达&&开始服务
     */

    class OrderArriveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // A missing extra gives order id 0 and type 0, and both are forwarded to
            // OrderDetailRunning as they are.
            final Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            //设置按钮监听
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //获取当前activity类名
                    String currentName = Utils.getCurrentActivityName(context);
                    // When the running-order screen is already on top, it is finished and
                    // relaunched with the new extras, so it reloads with the new state. From any
                    // other screen it is simply opened.
                    if (currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailRunning")) {
                        Intent intent1 = new Intent();
                        intent1.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent1.putExtra("orderId", orderID);
                        intent1.putExtra("orderType", type);
                        // finish() only schedules the teardown, so the startActivity call right
                        // after still runs from this activity.
                        finish();
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent1.putExtra("orderId", orderID);
                        intent1.putExtra("orderType", type);
                        startActivity(intent1);
                    }
                }
            });
            alertDialog = builder.show();


        }
    }



    /*
        这是订单的接收广播
     */
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // Same flow as the arrive receiver: dismiss the previous dialog, then offer to open
            // OrderDetailRunning for this order.
            final Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            //设置按钮监听
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //获取当前activity类名
                    String currentName = Utils.getCurrentActivityName(context);
                    // From the running-order screen itself, that screen is replaced by a new
                    // instance instead of adding a second copy on top of it.
                    if (currentName.equals("com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailRunning")) {
                        Intent intent1 = new Intent();
                        intent1.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent1.putExtra("orderId", orderID);
                        intent1.putExtra("orderType", type);
                        finish();
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent1.putExtra("orderId", orderID);
                        intent1.putExtra("orderType", type);
                        startActivity(intent1);
                    }
                }
            });
            alertDialog = builder.show();


        }
    }


    /*
        这是系统活动消息的接收广播
      */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "title" and "message" extras become the dialog text. This dialog is shown
            // directly and never stored in alertDialog, so order broadcasts do not dismiss it.
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            //设置按钮监听
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    //判断是否登录
                    boolean isLogin = sp.getBoolean("login", false);
                    //判断是否同意开发者协议
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    // The agreement is checked before login. A user who has not agreed goes to
                    // AgreementActivity even when the "login" flag is true.
                    if (isAgreed) {
                        if (isLogin) {
                            //登录直接进入消息通知(第二个参数：false为活动)
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            // The boolean "message" extra picks which list
                            // MessageNotifiActionActivity shows; false here for activities, and
                            // true in the notice receiver.
                            intent.putExtra("message", false);
                            startActivity(intent);
                        } else {
                            //未登录进入登录
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        //同意服务协议
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            }).show();
        }
    }


    /*
        这是系统通知消息的接收广播
      */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            //设置按钮监听
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    //判断是否登录
                    boolean isLogin = sp.getBoolean("login", false);
                    //判断是否同意开发者协议
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            //登录直接进入消息通知(第二个参数：true为通知)
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            // The only difference from the activity receiver is this true value,
                            // so the same screen opens on notices instead.
                            intent.putExtra("message", true);
                            startActivity(intent);
                        } else {
                            //未登录进入登录
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        //同意服务协议
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            }).show();
        }
    }





    /**
     * Implemented by callers of myCheckPermission; perAccept runs synchronously only when every
     * permission was already granted at call time.
     */
    public interface PermissionCallback {
        // 同意授予所有权限
        void perAccept();
    }

}
