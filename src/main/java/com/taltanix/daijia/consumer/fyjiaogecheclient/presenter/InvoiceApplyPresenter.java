/*
 * Drives the invoice application screen: fetching how much the member may still invoice and
 * submitting a new application. Both request methods show a loading indicator, call the API and
 * post a result code to one handler. The handler hides loading, then reports success and moves to
 * history (0), shows the maximum amount (1), or shows an error text (5).
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.InvoicApplyViewInterface;

public class InvoiceApplyPresenter extends BasePresenter {
    InvoicApplyViewInterface viewInterface ;
    Context context ;



    public InvoiceApplyPresenter(InvoicApplyViewInterface view,Context context){
         this.viewInterface = view;
         this.context =context;

    }

    /**
     * money and desc are sent to the API exactly as given, with no checks in this method.
     */
    public void createReceipt(String phone, String money, String desc){
        viewInterface.showLoading(context);
        Api.getInstance().createReceipt(phone, money, desc, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(0);
            }

            // A server error shows the fixed apply_fail text instead of the server's message.
            // queryMemberAlreadyMoney passes the server message through instead.
            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =context.getResources().getString(R.string.apply_fail);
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

    public void queryMemberAlreadyMoney(String phone){
        viewInterface.showLoading(context);
        Api.getInstance().queryMemberAlreadyMoney(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg = new Message();
                msg.what = 1;
                // The literal reply "null" becomes "0", so the view shows 0 rather than the word
                // null. For example, reply "null" shows 0 and reply "350" shows 350.
                if(data.equals("null")){
                    msg.obj ="0";
                }else{
                    msg.obj =data;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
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
     * Bound to the Looper of the thread that constructs the presenter, so view updates run there
     * rather than on the API's callback thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // The success text comes from resources; the reply data of createReceipt is not
                // used on this path.
                case 0:  //创建成功
                    viewInterface.hideLoading(context);
                    viewInterface.showMessage(context,context.getResources().getString(R.string.apply_succeed));
                    viewInterface.intentToRecordHistory();
                    break;
                case 1:  //能够开具的最大额度
                    viewInterface.hideLoading(context);
                    viewInterface.showMaxApplyMoney(String.valueOf(msg.obj));
                    break;
                case 5:  //报错
                    viewInterface.hideLoading(context);
                    viewInterface.showMessage(context,String.valueOf(msg.obj));
                    break;
            }
            return false;
        }
    });



}
