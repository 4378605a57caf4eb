// Stand-in for the payment SDK maker's WeChat pay plug-in (com.dorrafen.superpayment.wechatpay),
// which would hand the SDK's order to the WeChat app (billing); it is not among the sources here
// and is written from the SDK's reflective calls only (SuperPaymentPlugin.startWechatPayment). No
// WeChat app is reached and nothing is ever paid: checkSupport answers yes for a request with an
// app id, and pay answers the activity that started it, from the main loop, through its
// onActivityResult with the request code: RESULT_OK, resultCode 12 (failed), resultMessage, and the
// prepay id in resultMessageExtra, as the SDK's results read.
package com.dorrafen.superpayment.wechatpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorrafen.superpayment.utils.ActivityResultUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatPayPlugin {

    private WechatPayPlugin() {
    }

    public static boolean checkSupport(Context context, String appId) {
        return appId != null && !appId.isEmpty();
    }

    public static void pay(final Activity activity, String json, final int requestCode) throws JSONException {
        final Intent data = new Intent();
        data.putExtra("resultCode", 12);
        data.putExtra("resultMessage", "支付失败");
        data.putExtra("resultMessageExtra", "{\"reason\":\"微信支付未完成，预付单" + new JSONObject(json).optString("prepayId") + "\"}");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ActivityResultUtil.dispatchActivityResult(activity, requestCode, Activity.RESULT_OK, data);
            }
        });
    }
}
