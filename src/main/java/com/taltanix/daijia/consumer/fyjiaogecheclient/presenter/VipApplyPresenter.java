/*
 * Submits a membership application and reports the result through the view, closing the
 * application screen on success. memberApplyByApp shows a loading indicator and calls the API, and
 * its callbacks post messages to a Handler built in the constructor. Message 5 carries the
 * localized success text and finishes the activity. Message 6 carries the server error or a
 * connection-error text and leaves the screen open.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.VIPAppalyActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.BaseViewInterface;

public class VipApplyPresenter extends BasePresenter {

    Handler handler;
    BaseViewInterface view;
    Context context;
    VIPAppalyActivity activity;
    public VipApplyPresenter(BaseViewInterface view, Context context, VIPAppalyActivity activity) {

        this.view = view;
        this.context = context;
        this.activity = activity;
        // The Handler is bound to the looper of the constructing thread, so view and activity
        // calls run there and not on the callback thread. Both cases hide the indicator that
        // memberApplyByApp showed.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        view.hideLoading(context);
                        view.showMessage(context,(String)msg.obj);
                        activity.finish();
                        break;
                    case 6:
                        view.hideLoading(context);
                        view.showMessage(context,(String)msg.obj);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    public void memberApplyByApp(String phone, String name, String memo, String type, String agencyName, String email) {
        view.showLoading(context);
        Api.getInstance().memberApplyByApp(phone, name, memo, type, agencyName, email, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String result) {
                // The success text comes from resources; the server's result string is not used.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.vip_apply_success);
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String error) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = error;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
