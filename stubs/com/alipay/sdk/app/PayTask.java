// Stand-in for Alipay's PayTask (com.alipay.sdk.app). Central serves com.alipay.sdk:alipaysdk-android, but it
// hands the order to the Alipay app or Alipay's web pages; here no payment is made: payV2 answers
// "user cancelled" (6001) unless a test has set another answer with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testStatus;

    public PayTask(Activity activity) {}

    /** Only tests call this: the resultStatus the next payments answer (e.g. "9000"), or null to cancel. */
    public static void setResultForTest(String resultStatus) { testStatus = resultStatus; }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = testStatus != null ? testStatus : "6001";
        result.put("resultStatus", status);
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }

    /**
     * Fixed here; Alipay's PayTask reports its SDK version.
     */
    public String getVersion() { return "stand-in"; }
}
