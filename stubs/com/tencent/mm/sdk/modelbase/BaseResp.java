// Stands in for the WeChat SDK's (libammsdk.jar, com.tencent.mm.sdk) BaseResp: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
