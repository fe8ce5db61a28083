/*
 * Pulls resultStatus out of a payment result string: for resultStatus={9000};memo={} it yields
 * 9000. Empty input leaves the field null.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

    public String resultStatus;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                resultStatus = param.substring(param.indexOf("={") + 2, param.lastIndexOf("}"));
            }
        }
    }
}
