// Stand-in for the BeeCloud payment SDK (cn.beecloud), not served by the registries here; the
// payment service is not rebuilt and no payment is ever made. Written from the app's calls only.
// Every payment request is answered, from the main loop, as not paid: result "FAIL" with the
// message that no payment service is available. Only test code may set paidForTests, which makes
// the answer "SUCCESS". No WeChat app is installed here: WeChat pay reports itself unsupported.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public final class BCPay {

    /** Set only by test code: answer payments as paid. */
    public static volatile boolean paidForTests;

    /** The last payment request, for test code to read. */
    public static volatile PayParams lastRequestForTests;

    private static BCPay instance;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /**
     * Sets up WeChat pay; null means done, anything else is the error. The app reads the answer
     * as a String or a Throwable, so the type is the caller's.
     */
    public static <T> T initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public static void clear() {
    }

    public static void detachWechat() {
    }

    public void reqPaymentAsync(final PayParams params, final BCCallback callback) {
        lastRequestForTests = params;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (paidForTests) {
                    callback.done(new BCPayResult("SUCCESS", 0, "OK", ""));
                } else {
                    callback.done(new BCPayResult("FAIL", -1, "支付服务不可用",
                            "no payment service here: bill " + params.billNum + " not paid"));
                }
            }
        });
    }

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Map<String, String> optional;
    }
}
