package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task, a billing service that can't be had here: pay answers
 * unpaid (resultStatus 6001, the user cancelled). Only a test may set paidForTests to get a 9000
 * answer; no app code touches it.
 */
public class PayTask {
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
