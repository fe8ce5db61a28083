// Stands in for the WeChat SDK's (libammsdk.jar, com.tencent.mm.sdk) WXAPIFactory, WeChat pay and share.
// WeChat counts as not installed: registerApp and sendReq answer false, nothing is paid or shared.
// handleIntent hands on an answer kept in the intent's extras under the SDK's own keys
// (_wxapi_baseresp_errcode / _errstr / _transaction / _openId), which is how a test delivers a result.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                resp.openId = intent.getStringExtra("_wxapi_baseresp_openId");
                // Only answers pass on: onReq is never called, unlike the SDK, which also hands on
                // WeChat's requests.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
