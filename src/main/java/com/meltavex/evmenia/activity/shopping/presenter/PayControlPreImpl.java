/*
 * Runs the payment screen: it posts order, merged-trade, first-order and sign requests, and
 * launches payments through BCPay or SuperPaymentPlugin. Each request method passes its action id
 * to DataLoader and opens a loading dialog; onDataCallback and requestFailed close it and switch
 * on the same id to call back into PayControlView. The three launchers reset resultBackNum, pick a
 * channel from the pay type, convert yuan to fen and call reqPaymentAsync with this as callback,
 * so the outcome arrives in done. The Yijifu branches instead start SuperPaymentPlugin with
 * request code YJF_REQ_PAY and return without touching BCPay.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.PayControlActivity;
import com.meltavex.evmenia.activity.shopping.activity.PayControlView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.entity.OrderInfoWithYJFForShop;
import com.meltavex.evmenia.entity.RechargeOrder;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;
import com.dorrafen.superpayment.SuperPaymentPlugin;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PayControlPreImpl extends BaseNetModelImpl implements PayControlPre, BCCallback {

    private PayControlView payControlView;
    /**
     * Counts done calls since the latest payment launch. Every launcher resets it to 0, so only
     * the first BCPay result of a launch, at count 1, reaches the view. A null result returns
     * before the increment and is not counted.
     */
    private int resultBackNum = 0;

    public PayControlPreImpl(PayControlView payControlView) {
        this.payControlView = payControlView;
    }

    @Override
    public void loadOrderInfo(String hash, int orderId) {
        // The response is decoded in onDataCallback as an OrderInfo and handed to
        // callBackOrderInf.
        DataLoader dataLoader = new DataLoader(this, LOAD_ORDER_INFO);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("hash", hash);
        param.put("order_id", orderId);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Order/get_order_simple_info");
        httpInfo.setParams(param);
        dataLoader.httpPost(httpInfo);
        payControlView.showDialog("正在加载数据...");
    }

    @Override
    public void goToPayShopMoneyWithYijifu(String hash) {
        // On code 0, only the trade number of the decoded OrderInfoWithYJFForShop is passed on,
        // through callBackYijifuOrderNumber.
        DataLoader dataLoader = new DataLoader(this, LOAD_ORDER_INFO_WITH_YIJIFU);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/fastPayMergeCreateTrade");
        httpInfo.setParams(param);
        dataLoader.httpPost(httpInfo);
        payControlView.showDialog("正在加载数据...");
    }

    @Override
    public void judgeFirstOrder(String hash) {
        // Code 0 leads to goToFirstOrderActivity in onDataCallback; the server's failure codes are
        // handled in requestFailed.
        DataLoader dataLoader = new DataLoader(this, JUDGE_FIRST_ORDER);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/is_first_order_user");
        httpInfo.setParams(param);
        dataLoader.httpPost(httpInfo);
        payControlView.showDialog("正在加载数据...");
    }

    /**
     * 跳转购物车支付
     *
     * @param payType 支付宝，微信，易极付
     * @param context 上下文
     * @param info    需要支付的订单信息
     */
    @Override
    public void goToPay(final Context context, int payType, final OrderInfo info) {

        // Reset before any early return, so the next BCPay result for this launch is treated as
        // the first.
        resultBackNum = 0;
        if (info == null) {
            payControlView.showTips("信息有误，支付失败!", Toast.LENGTH_SHORT);
            return;
        } else {
            // A zero total is reported as paid at once, with no payment channel contacted; the
            // recharge launcher treats zero as an error instead.
            if (info.getTotal_all_price() == 0) {
                payControlView.paySucceed();
                return;
            }
        }

        String billTitle = "";//订单标题
        BCPay.PayParams payParams = new BCPay.PayParams();
        if (payType == PayControlActivity.TYPE_ALIPAY) {
            //支付宝支付
            billTitle = "支付宝订单";
            payParams.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        } else if (payType == PayControlActivity.TYPE_WX_PAY) {
            //微信支付
            billTitle = "微信订单";
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;

            // WeChat needs both checks to pass; otherwise the tip is shown and no dialog is
            // opened.
            boolean isWxAppInstalledAndSupported = BCPay.isWXAppInstalledAndSupported() &&
                    BCPay.isWXPaySupported();
            if (!isWxAppInstalledAndSupported) {
                payControlView.showTips("您尚未安装微信或者安装的微信版本不支持 ", Toast.LENGTH_SHORT);
                return;

            }
        } else if (payType == PayControlActivity.TYPE_YJF_PAY) {
            //易极付
            SuperPaymentPlugin.startPayment((Activity) context, SuperPaymentPlugin.PAYMENT_TYPE_YJ,
                    info.getTradeNo(), SuperPaymentPlugin.MEMBER_TYPE_YIJI, SPHelper.readString(context, "yijifu_id", ""),
                    true, null, null, PayControlActivity.YJF_REQ_PAY);
            // The Yijifu plugin gets the order's trade number, not its order_sn, plus the
            // "yijifu_id" stored through SPHelper (empty if unset). The context is cast to
            // Activity, so this branch needs an Activity. Returning here skips the BCPay setup and
            // the dialog.
            return;
        }

        String billTitle1 = info.getOrder_describe();
        // Titles over 16 characters keep their first 15: a 20-character description becomes 15
        // characters, while one of exactly 16 is kept whole.
        if (billTitle1.length() > 16) {
            billTitle1 = billTitle1.substring(0, 15);
        }
        // An empty order description falls back to the channel title, such as "微信订单" for WeChat.
        billTitle = TextUtils.isEmpty(billTitle1) ? billTitle : billTitle1;  //订单标题
        payParams.billTitle = billTitle;

        // Yuan to fen: 12.5 gives 1250. The amount is rounded to the nearest fen.
        double p = info.getTotal_all_price() * 100;

        // Math.round absorbs floating error before the cast: 0.29 * 100 is 28.999999999999996,
        // which rounds to 29, where a plain cast would give 28.
        int total_fee = (int) Math.round(p);               //订单金额(分)
        payParams.billTotalFee = total_fee;

        // BCPay bills use order_sn, while the Yijifu branch above uses the trade number.
        payParams.billNum = info.getOrder_sn(); //商户自定义订单号

        // The dialog opened here is closed in done when BCPay reports back.
        payControlView.showDialog("正在调起支付!");
        payControlView.disMissPayDialogAtTime();

        // 调用支付

        BCPay.getInstance(context).reqPaymentAsync(payParams, this);

    }


    /**
     * 跳转门店界面支付
     *
     * @param payType 支付宝，微信，易极付
     * @param context 上下文
     */
    @Override
    public void goToPayShopMoney(final Context context, String billNum, double total_money, String payType) {
        resultBackNum = 0;
        // A zero amount or an empty bill number returns silently, with no tip, unlike the other
        // two launchers.
        if (total_money == 0 || TextUtils.isEmpty(billNum)) {
            return;
        }
        String billTitle = "";//订单标题
        BCPay.PayParams payParams = new BCPay.PayParams();
        // Pay types here are the strings "alipay", "weixin" and "yijifu", not the
        // PayControlActivity constants used by the cart launcher.
        if (payType.equals("alipay")) {
            //支付宝支付
            billTitle = "支付宝订单";
            payParams.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        } else if (payType.equals("weixin")) {
            //微信支付
            billTitle = "微信订单";
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
            boolean isWxAppInstalledAndSupported = BCPay.isWXAppInstalledAndSupported() &&
                    BCPay.isWXPaySupported();
            if (!isWxAppInstalledAndSupported) {
                payControlView.showTips("您尚未安装微信或者安装的微信版本不支持 ", Toast.LENGTH_SHORT);
                return;

            }
        } else if (payType.equals("yijifu")) {
            //易极付
            SuperPaymentPlugin.startPayment((Activity) context, SuperPaymentPlugin.PAYMENT_TYPE_YJ,
                    billNum, SuperPaymentPlugin.MEMBER_TYPE_YIJI, SPHelper.readString(context, "yijifu_id", ""),
                    true, null, null, PayControlActivity.YJF_REQ_PAY);
            // The plugin receives billNum itself as the trade number, then the method returns
            // before any BCPay setup.
            return;
        }
        String billTitle1 = "示例商城开店佣金充值";
        if (billTitle1.length() > 16) {
            billTitle1 = billTitle1.substring(0, 15);
        }
        billTitle = TextUtils.isEmpty(billTitle1) ? billTitle : billTitle1;  //订单标题
        payParams.billTitle = billTitle;

        // Same yuan-to-fen rounding as the cart launcher: 50.5 gives 5050.
        double p = total_money * 100;
        int total_fee = (int) Math.round(p);               //订单金额(分)
        payParams.billTotalFee = total_fee;

        payParams.billNum = billNum; //商户自定义订单号

        Map<String, String> map = new HashMap<>();
        // Tags the bill with type "subStore" in BCPay's optional map; the recharge launcher sends
        // "balancePay" instead.
        map.put("type", "subStore");
        payParams.optional = map;

        payControlView.showDialog("正在调起支付!");
        payControlView.disMissPayDialogAtTime();

        BCPay.getInstance(context).reqPaymentAsync(payParams, this);

    }

    /**
     * 跳转充值余额
     */
    @Override
    public void goToPay(final Context context, String payType, RechargeOrder rechargeOrder) {
        resultBackNum = 0;
        // A null or zero-money recharge shows a tip and stops; here zero is not treated as paid.
        if (rechargeOrder == null) {
            payControlView.showTips("信息有误，支付失败!", Toast.LENGTH_SHORT);
            return;
        } else {
            if (rechargeOrder.getMoney() == 0) {
                payControlView.showTips("价格为零，支付失败!", Toast.LENGTH_SHORT);
                return;
            }
        }
        String billTitle = "";//订单标题
        BCPay.PayParams payParams = new BCPay.PayParams();
        if (payType.equals("alipay")) {
            //支付宝支付
            billTitle = "支付宝订单";
            payParams.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        } else if (payType.equals("weixin")) {
            //微信支付
            billTitle = "微信订单";
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;

            boolean isWxAppInstalledAndSupported = BCPay.isWXAppInstalledAndSupported() &&
                    BCPay.isWXPaySupported();
            if (!isWxAppInstalledAndSupported) {
                payControlView.showTips("您尚未安装微信或者安装的微信版本不支持 ", Toast.LENGTH_SHORT);
                return;

            }
        } else if (payType.equals("yijifu")) {
            //易极付
            SuperPaymentPlugin.startPayment((Activity) context, SuperPaymentPlugin.PAYMENT_TYPE_YJ,
                    rechargeOrder.getTradeNo(), SuperPaymentPlugin.MEMBER_TYPE_YIJI, SPHelper.readString(context, "yijifu_id", ""),
                    true, null, null, PayControlActivity.YJF_REQ_PAY);
            // Yijifu uses the recharge's trade number, while the BCPay bill below uses
            // getOrder_no.
            return;
        }
        String billTitle1 = "示例商城零钱充值";
        if (billTitle1.length() > 16) {
            billTitle1 = billTitle1.substring(0, 15);
        }
        billTitle = TextUtils.isEmpty(billTitle1) ? billTitle : billTitle1;  //订单标题
        payParams.billTitle = billTitle;
        // A money value of 100 yields 10000 fen.
        double p = rechargeOrder.getMoney() * 100;
        int total_fee = (int) Math.round(p);               //订单金额(分)
        payParams.billTotalFee = total_fee;
        payParams.billNum = rechargeOrder.getOrder_no(); //商户自定义订单号
        Map<String, String> map = new HashMap<>();
        map.put("type", "balancePay");
        payParams.optional = map;

        payControlView.showDialog("正在调起支付!");
        payControlView.disMissPayDialogAtTime();

        // 调用支付
        BCPay.getInstance(context).reqPaymentAsync(payParams, this);
    }

    @Override
    public void goYjfPay(String hash, String order_sn, String consignee, String out_user_id) {
        DataLoader dataLoader = new DataLoader(this, YJF_SIGN);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("hash", hash);
        param.put("order_sn", order_sn);
        param.put("consignee", consignee);
        param.put("out_user_id", out_user_id);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/createYijipaySign");
        httpInfo.setParams(param);
        dataLoader.httpPost(httpInfo);
        payControlView.showDialog("正在加载数据...");
    }

    /**
     * Maps each action id to its response envelope type. YJF_SIGN reuses the OrderInfo envelope
     * and JUDGE_FIRST_ORDER uses the raw BaseResultInfo. The callbacks below decode bodyStr
     * themselves rather than reading jsonResult.
     */
    @Override
    protected Type getDataType(int action) {
        // An unknown action returns null.
        Type result = null;
        switch (action) {
            case LOAD_ORDER_INFO:
                result = new TypeReference<BaseResultInfo<OrderInfo>>() {
                }.getType();
                break;
            case LOAD_ORDER_INFO_WITH_YIJIFU:
                result = new TypeReference<BaseResultInfo<OrderInfoWithYJFForShop>>() {
                }.getType();
                break;
            case YJF_SIGN:
                result = new TypeReference<BaseResultInfo<OrderInfo>>() {
                }.getType();
                break;
            case JUDGE_FIRST_ORDER:
                result = new TypeReference<BaseResultInfo>() {
                }.getType();
                break;
        }
        return result;
    }


    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Dismiss first, for every action, before parsing.
        payControlView.dismiss();
        switch (action) {
            case LOAD_ORDER_INFO:
                // A nonzero code is only logged here. The other actions ignore a nonzero code
                // silently.
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                int code = jsonObject.getInteger("code");
                if (code == 0) {
                    Gson gson = new Gson();
                    OrderInfo orderInfo = gson.fromJson(jsonObject.getString("data"), OrderInfo.class);
                    payControlView.callBackOrderInf(orderInfo);
                } else {
                    Log.e("PayControlPreImpl", "onDataCallBack:" + jsonObject.getString("msg"));
                }
                break;
            case LOAD_ORDER_INFO_WITH_YIJIFU:
                JSONObject jsonObjectYijifu = JSON.parseObject(bodyStr);
                int codeYijifu = jsonObjectYijifu.getInteger("code");
                if (codeYijifu == 0) {
                    Gson gson = new Gson();
                    OrderInfoWithYJFForShop orderInfo = gson.fromJson(jsonObjectYijifu.getString("data"),
                            OrderInfoWithYJFForShop.class);
                    // Only the trade number is forwarded; the rest of the decoded object is
                    // dropped.
                    payControlView.callBackYijifuOrderNumber(orderInfo.getTradeNo());
                }
                break;
            case JUDGE_FIRST_ORDER:
                JSONObject judgeFirstOrder = JSON.parseObject(bodyStr);
                int codeJudgeFirstOrder = judgeFirstOrder.getInteger("code");
                // Code 0 opens the first-order page; failure codes are handled in requestFailed.
                if (codeJudgeFirstOrder == 0) {
                    payControlView.goToFirstOrderActivity();
                }
                break;
        }
    }


    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        payControlView.dismiss();
        switch (action) {
            case LOAD_ORDER_INFO:
            case LOAD_ORDER_INFO_WITH_YIJIFU:
            case YJF_SIGN:
                // The failure message is shown as given, as a short toast.
                payControlView.showTips(message, Toast.LENGTH_SHORT);
                break;

            case JUDGE_FIRST_ORDER:
                // For the first-order check, only code 1001, 1002 or 1003 leads to the pay
                // success screen. Other failures only close the dialog.
                if (code == 1002
                        || code == 1001
                        || code == 1003) {
                    payControlView.goToPaySuccessActivity();
                }
                break;
        }
    }

    @Override
    public void done(BCResult bcResult) {
        // Closed before the null check, so the dialog closes even when the result is null.
        payControlView.dismiss();
        final BCPayResult bcPayResult = (BCPayResult) bcResult;             //支付结果除了状态字符串外还带有错误码等信息
        if (bcPayResult == null) {
            payControlView.showTips("支付异常,请退出重试!", Toast.LENGTH_SHORT);
            return;
        }
        // Counted only after the null check, so a null result does not use up the one reported
        // result.
        resultBackNum++;
        String result = bcPayResult.getResult();
        switch (result) {
            case "SUCCESS":                        //支付成功
                // If BCPay calls done twice for one launch, the second call sees a count of 2 and
                // is ignored, so the view hears about each launch once.
                if (resultBackNum == 1) {
                    payControlView.paySucceed();
                }
                break;
            case "CANCEL":                         //用户取消
                if (resultBackNum == 1) {
                    payControlView.payFailed("您取消了支付!");
                }
                break;
            case "FAIL":                           //支付失败
                if (resultBackNum == 1) {
                    // The error code, message and detail are joined with no separator.
                    payControlView.payFailed(bcPayResult.getErrCode() + bcPayResult.getErrMsg() + bcPayResult.getDetailInfo());
                }
                break;
            case "UNKNOWN":                        //支付状态未知
                if (resultBackNum == 1) {
                    payControlView.payFailed("订单状态未知,请退出重试!");
                }
                break;
            // Any other result string gets a generic initialisation failure message.
            default:
                if (resultBackNum == 1) {
                    payControlView.payFailed("初始化失败，请退出重试！");
                }
                break;
        }
    }

}
