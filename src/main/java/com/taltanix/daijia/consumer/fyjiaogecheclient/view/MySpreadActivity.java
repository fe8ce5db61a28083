/*
 * Shows share content saved in preferences (title, text, optional image, link) and sends it to one
 * WeChat chat when the share button is tapped. onCreate reads all four preference values and
 * registers the WeChat API. onClick depends on that work, because it uses the stored fields and
 * iwxapi. A send that WeChat rejects at once shows a failure toast.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 描述:分享好友（启动时保存的 shareTitle、shareContent、shareImage、shareURL），
 * 微信好友的分享结果由 wxapi.WXEntryActivity 接收
 */
public class MySpreadActivity extends BaseActivity implements View.OnClickListener {

    private static final String WxAppId = "YOUR_WECHAT_APP_ID";

    private IWXAPI iwxapi;
    private String shareTitle, shareContent, shareURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spread);
        // Missing keys fall back to empty strings, so the views and the message show blank text
        // rather than null.
        SharedPreferences preferences = getMyPreferences();
        shareTitle = preferences.getString("shareTitle", "");
        shareContent = preferences.getString("shareContent", "");
        shareURL = preferences.getString("shareURL", "");
        String shareImage = preferences.getString("shareImage", "");
        // The image view is loaded only when a non-blank image URL is stored; otherwise it is left
        // untouched.
        if (StringUtils.isNotBlank(shareImage)) {
            // A new Volley request queue is created each time this runs, and it loads only this
            // one image.
            ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapCache());
            ((NetworkImageView) findViewById(R.id.share_image)).setImageUrl(shareImage, imageLoader);
        }
        ((TextView) findViewById(R.id.share_title)).setText(shareTitle);
        ((TextView) findViewById(R.id.share_content)).setText(shareContent);
        // share_wechat is the only view given this listener, so every onClick is a WeChat share.
        findViewById(R.id.share_wechat).setOnClickListener(this);
        // 通过WXAPIFactory工厂, 获取IWXAPI的实例并注册到微信
        iwxapi = WXAPIFactory.createWXAPI(this, WxAppId, true);
        // Registration happens before any click can call sendReq.
        iwxapi.registerApp(WxAppId);
    }

    /**
     * 分享到微信好友
     */
    @Override
    public void onClick(View v) {
        WXWebpageObject webPage = new WXWebpageObject();
        // The message carries the stored link as a web page, with the title and content as its
        // text.
        webPage.webpageUrl = shareURL;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareContent;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every share request carries the same fixed transaction tag.
        req.transaction = "Wechat";
        req.message = msg;
        // WXSceneSession sends to a single chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A false return means WeChat did not take the request; a true return only means it was
        // handed over.
        if (!iwxapi.sendReq(req)) {
            ToastUtil.showMessage(this, getString(R.string.share_fail));
        }
    }
}
