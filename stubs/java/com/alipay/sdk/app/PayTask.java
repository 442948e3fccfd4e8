package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task, a billing service that can't be had here: pay answers
 * unpaid (resultStatus 6001, the user cancelled).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored here.
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
