/*
 * Turns a push message broadcast into an in-app broadcast. It accepts only intents whose action
 * extra is the message-data code and that carry a payload, parses that payload as UTF-8 JSON, and
 * names the outgoing intent after the JSON action. Order messages add the order id, the type and a
 * service name. Other messages set a new-notice flag and text in shared preferences. The broadcast
 * goes out with the app's order-message permission.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 个推透传消息的接收：payload 为 {action, title, message[, orderId, orderType]}，
 * action 为 BaseActivity 的广播名（ORDER_ACCEPT、NEW_NOTICE_ARRIVED 等），转成应用内的广播弹出提示
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * PushConsts.GET_MSG_DATA
     */
    private static final int GET_MSG_DATA = 10001;
    /**
     * 订单类型 0 代驾 1 专车 2 货运 3 跑腿 4 专线 的业务名称（订单列表按它选业务）
     */
    private static final int[] SERVICE_NAMES = {R.string.daijia, R.string.zhuance, R.string.huoyun, R.string.paoTui,
            R.string.special_line};

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] payload = intent.getByteArrayExtra("payload");
        if (intent.getIntExtra("action", 0) != GET_MSG_DATA || payload == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            // getString throws when action is missing, so the catch below skips the whole message
            // and nothing is broadcast.
            Intent alert = new Intent("com.taltanix.daijia.consumer.fyjiaogecheclient.view.activity." + json.getString("action"));
            alert.putExtra("title", json.optString("title"));
            alert.putExtra("message", json.optString("message"));
            if (json.has("orderId")) {
                // orderType indexes SERVICE_NAMES, so 2 picks R.string.huoyun. A missing type
                // throws here before any order extra is set.
                int orderType = json.getInt("orderType");
                alert.putExtra("orderId", json.getLong("orderId"));
                alert.putExtra("orderType", orderType);
                alert.putExtra("serviceType", context.getString(SERVICE_NAMES[orderType]));
            } else {
                // 通知和活动：首页显示提示条，进消息中心后清除
                App.me().getSharedPreferences().edit().putBoolean("haveNewNotice", true)
                        .putString("notiMessage", json.optString("message")).apply();
            }
            context.sendBroadcast(alert, BaseActivity.ORDER_MESSAGE_PERMISSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
