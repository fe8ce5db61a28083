// Stands in for the WeChat SDK's (libammsdk.jar, com.tencent.mm.sdk) SendMessageToWX: a share to a WeChat chat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public WXMediaMessage message;
        public int scene;
    }
}
