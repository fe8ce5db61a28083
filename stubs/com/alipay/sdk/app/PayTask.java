// Stands in for the Alipay SDK's PayTask (billing). Every payment answers unpaid (resultStatus 6001, cancelled),
// unless a test's own call to setNextResult has set the answer for the next payment (used once).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<String> nextResult = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    // 只供测试调用
    public static void setNextResult(String result) {
        nextResult.set(result);
    }

    /**
     * orderInfo is ignored here; Alipay's SDK pays with it.
     */
    public String pay(String orderInfo) {
        String result = nextResult.getAndSet(null);
        return result != null ? result : "resultStatus={6001};memo={用户取消};result={}";
    }
}
