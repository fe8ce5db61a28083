/*
 * Checks with the server whether a referrer phone number is known and sends the screen down the
 * matching path. checkIntroducer shows a loading indicator and calls the API. Each callback posts
 * a code to the handler. The handler hides loading, then shows the not-exist dialog (0), moves to
 * login (1) or shows an error text (5). showHalfFill only forwards to the view.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.FillMessageViewInterface;

public class FillMessagePresenter extends BasePresenter {

    Context context;
    FillMessageViewInterface view;
    public FillMessagePresenter(FillMessageViewInterface view,Context context){
        this.view = view;
        this.context = context;
    }

    public void checkIntroducer(String refferPhone){
        view.showLoading(context);
        Api.getInstance().checkIntroducer(refferPhone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Log.d("datadata",data);
                // Only the exact reply "false" means no referrer, so replies such as "true" or an
                // empty string both lead to intentToLogin.
                if(data.equals("false")){
                    handler.sendEmptyMessage(0);
                }else{
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void doError(String message) {
                // Server errors and connection failures share code 5 and carry their display text
                // in obj, so the handler needs one error branch.
                Message msg = new Message();
                msg.what = 5;
                msg.obj =message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }



    /**
     * Created at field initialisation without an explicit Looper, so it binds to the Looper of the
     * thread that constructs the presenter. View calls therefore run there, not on the API
     * callback's thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:  //推荐人不存在
                    view.hideLoading(context);
                    view.showNotExistIntroducerDialog();
                    break;
                case 1:  //推荐人存在，可直接跳转登录界面
                    view.hideLoading(context);
                    view.intentToLogin();
                    break;
                case 5:  //报错
                    view.hideLoading(context);
                    view.showMessage((String)msg.obj);
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which this
            // plain Handler leaves empty.
            return false;
        }
    });


    public void showHalfFill(){
        view.showFillHalfDialog();
    }
}
