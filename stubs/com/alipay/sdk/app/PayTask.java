// Stand-in for the Alipay SDK's PayTask: no payment service here, so every payment answers unpaid
// (resultStatus 4000, order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "alipay order not paid: " + orderInfo);
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
