// Stands in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): Alipay is a billing service.
// Here no payment is made: payV2 answers unpaid ("6001", cancelled) unless a test has set the
// answer of the next call with setNextResult. A test, standing for the provider, reads the order
// it was asked to pay with lastOrderInfo and has the backend record the payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResult;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** The answer of the next payV2 call only, e.g. "9000" (paid). */
    public static synchronized void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    /** The order string of the last payV2 call (its biz_content holds out_trade_no). */
    public static synchronized String lastOrderInfo() {
        return lastOrderInfo;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            status = nextResult == null ? "6001" : nextResult;
            nextResult = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
