/*
 * Holds a view and a Handler whose callback turns messages into view updates: code 0 hides loading
 * and shows the ordered_successed string, and code 5 hides loading and shows message.obj as text.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.BaseViewInterface;

public class OneKeyBookPresenter extends BasePresenter{
    Context context;
    BaseViewInterface view;
    Handler handler;
    public OneKeyBookPresenter(final BaseViewInterface view,final Context context){
        this.context = context;
        this.view = view;
        // Any other code is ignored, and returning false leaves the message to the Handler's own
        // handling.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case 0:
                        view.hideLoading(context);
                        view.showMessage(context, context.getString(R.string.ordered_successed));
                        break;
                    case 5:
                        view.hideLoading(context);
                        view.showMessage(context,String.valueOf(message.obj));
                        break;
                }
                return false;
            }
        });
    }
}
