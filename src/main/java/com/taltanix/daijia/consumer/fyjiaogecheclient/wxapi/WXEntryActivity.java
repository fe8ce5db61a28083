/*
 * Activity that the WeChat SDK launches to deliver the result of a share. onCreate registers the
 * app and passes the launching intent to handleIntent, which calls back into onResp. A result code
 * of 0 counts as success; the transaction tag then decides which platform, if any, is reported to
 * the server. The activity finishes after every response, so it never stays on screen.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.wxapi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);
        // The same app id is used to create the API object and to register it; handleIntent reads
        // the result extras from the intent that started this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any non-zero code is logged with its message and open id and shown as a failure toast.
        if (baseResp.errCode != 0) {
            LogUtil.e("WXEntryActivity", "errCode:" + baseResp.errCode + ",errStr:" + baseResp.errStr + ",openId:" + baseResp.openId);
            Toast.makeText(this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
            // The transaction string is the tag set when the share was sent. Only "WechatMoments"
            // and "Wechat" are reported; any other tag gets the success toast but no server call.
            if (baseResp.transaction.equals("WechatMoments")) {//微信朋友圈
                shareSuccess("WechatMoments");
            } else if (baseResp.transaction.equals("Wechat")) {//微信好友
                shareSuccess("Wechat");
            }
        }
        // Called on both paths, so this screen closes as soon as the result is handled.
        finish();
    }


    /**
     * 分享成功通知服务器
     */
    public void shareSuccess(String sharePlatform) {
        // The phone number comes from the "em" preferences and falls back to an empty string when
        // absent. The server call is fire-and-forget: every outcome is only logged.
        SharedPreferences loginInfo = getSharedPreferences("em", MODE_PRIVATE);
        String phoneNumber = loginInfo.getString("phone", "");
        Api.getInstance().shareSuccess(phoneNumber, sharePlatform, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Log.e("shareSuccess", "shareSuccess");
            }

            @Override
            public void doError(String message) {
                Log.e("share", "shareFailed--->"+message);
            }

            @Override
            public void connErr() {
                Log.e("share", "shareFailed--->connErr");
            }
        });
    }
}
