package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay plug-in's entry point, a billing service that can't be had here: it
 * starts the given pay activity (the stand-in com.unionpay.uppay.PayActivity), which answers
 * pay_result "cancel".
 */
public class UPPayAssistEx {
    private static final int REQUEST_PAY = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        // Ignores tn and mode, which the plug-in uses to pay that trade.
        activity.startActivityForResult(new Intent(activity, payActivity), REQUEST_PAY);
    }
}
