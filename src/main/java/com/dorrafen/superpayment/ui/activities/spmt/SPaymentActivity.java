/*
 * Shows the trades to pay and their total, and lists the pay types allowed by both the cached
 * partner configuration and the PAYMENT_TYPE bit mask from the intent. It then runs the chosen
 * payment. onCreate builds the list and selects its first row; pay() then opens PaymentActivity,
 * sends an offline payment, or submits a UnionPay or WeChat order whose result PayResultCallback
 * uses to call startUnionPay or startWechatPay. Results for request codes 100 to 102 come back to
 * onActivityResult, which reports the trade status and finishes. State is shared through the
 * CacheManager singleton and through selectedPayType, which the helper classes in this package
 * read.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.adapter.PayTypeAdapter;
import com.dorrafen.service.OfflinePayRequest;
import com.dorrafen.service.PayRequest;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.loading.LoadingDialog2;
import com.dorrafen.log.Logger;
import com.dorrafen.presenter.UserInfoPresenter;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PayBankOrderInfo;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.ui.activities.BaseHalfActivity;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.TradeStatusUtil;
import com.dorrafen.superpayment.utils.ToastUtils;
import com.dorrafen.superpayment.utils.ValidationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SPaymentActivity extends BaseHalfActivity {

  private TitleBar titleBar;
  private TextView productNameText;
  private RelativeLayout productNameLayout;
  private ListView payTypeListView;
  private TextView amountText;
  private Button nextButton;

  /**
   * Null until a row is selected. Afterwards it holds one of the type names set by selectPayType
   * and is compared by pay() and the callback classes.
   */
  String selectedPayType;
  private PayTypeAdapter payTypeAdapter;
  private List<PayType> payTypes = new ArrayList<PayType>();

  private MultipleTradeMergeQueryResult tradeQueryResult;
  private List<SingleTradeInfo> singleTradeInfos;// 交易信息列表

  /**
   * Bit mask from the intent: 1 bank card, 2 WeChat, 4 UnionPay, 8 UnionPay wap, 0x10 offline. The
   * default -1 has every bit set, so the mask then allows every type.
   */
  private int paymentType;
  /**
   * Defaults to an empty string; a comma in it means several trades, which hides offline pay.
   */
  private String tradeNo;// 流水号
  private QueryPartnerConfig partnerConfig;
  private UserInfoPresenter queryTask;

  /**
   * Bank card path. Without a cached userType it goes straight to PaymentActivity; otherwise it
   * requests the deduct user info behind a loading dialog and lets PaymentCallback choose the next
   * screen.
   */
  private void startPayment() {
    String userType = (String) CacheManager.getInstance().get("userType");
    if (null == userType) {
      Intent paymentIntent = new Intent(this, PaymentActivity.class);
      startActivityForResult(paymentIntent, 100);
      return;
    }
    LoadingDialog2 dlg = new LoadingDialog2(this);
    UserInfoLoadingListener loadingListener = new UserInfoLoadingListener(this, dlg);

    queryTask = new UserInfoPresenter(null,
                                      new PaymentCallback(this),
                                      loadingListener);
    queryTask.requestDeductUserInfo();
  }

  /**
   * Marks the row in the adapter and copies its name into selectedPayType. A name outside the five
   * cases leaves the previous selection in place. The position must be inside payTypes.
   */
  void selectPayType(int position) {
    payTypeAdapter.setSelectedPosition(position);

    switch (payTypes.get(position).getName()) {
    case "银行卡支付":
      selectedPayType = "银行卡支付";
      break;
    case "银联支付":
      selectedPayType = "银联支付";
      break;
    case "微信支付":
      selectedPayType = "微信支付";
      break;
    case "银联wap支付":
      selectedPayType = "银联wap支付";
      break;
    case "线下支付":
      selectedPayType = "线下支付";
      break;
    default:
      break;
    }
  }

  /**
   * Sends an offline micro-pay for the first trade only, so results must hold at least one trade.
   * The request code and dialog pass through to OfflinePayCallback.
   */
  final void payOffline(Activity context, MultipleTradeMergeQueryResult results,
                        String userId,
                        final int requestCode,
                        LoadingDialog2 dialog) {
    OfflinePayRequest.pay("", "", "", "OFFLINEPAY",
                        "MICROPAY", results.getSingleTradeInfos().get(0)
                            .getTradeNo(), userId, "",
                        new OfflinePayCallback(this, context, dialog, context, requestCode));

  }

  /**
   * The server answer goes to PayResultCallback, which may open the result dialog or start the
   * channel payment.
   */
  private void submitPayOrder(String tradeNo, PayBankOrderInfo paymentInfo) {
    PayRequest.pay(tradeNo, null, paymentInfo,
                          new PayResultCallback(this, this));
  }

  /**
   * Builds payTypes from the cached partnerConfig and the paymentType mask, in this order: bank
   * card, UnionPay or wap, WeChat, offline. With no cached config the list stays empty and
   * onCreate selects nothing.
   */
  private void loadPayTypes() {
    partnerConfig = (QueryPartnerConfig) CacheManager.getInstance().get("partnerConfig");
    if (null == partnerConfig) {
      return;
    }
    String payChannel = partnerConfig.getPayChannel();
    String userType = (String) CacheManager.getInstance().get("userType");

    // Bank card payment needs a deduct channel, or balance pay with a known user type
    if (!(payChannel.contains("balancePay")
        && !(payChannel.contains("deductCredit")
        || payChannel.contains("deductDebit"))
        && userType == null)
        && (payChannel.contains("deductCredit")
        || payChannel.contains("deductDebit")
        || payChannel.contains("balancePay"))
        && (paymentType & 1) > 0) {
      // Example: payChannel "balancePay" with bit 1 set adds bank card only when userType is
      // cached, while "deductDebit" adds it either way.
      PayType payType = new PayType();
      payType.setName("银行卡支付");
      payTypes.add(payType);
    }

    // The plugin and wap entries exclude each other. Wap is offered only when UNIONPLUGINPAY-UNION
    // is missing or bit 4 is unset.
    if (payChannel.contains("UNIONPLUGINPAY-UNION") && (paymentType & 4) > 0) {
      PayType payType = new PayType();
      payType.setName("银联支付");
      payTypes.add(payType);
    } else if (payChannel.contains("netBank") && (paymentType & 8) > 0) {
      PayType payType = new PayType();
      payType.setName("银联wap支付");
      payTypes.add(payType);
    }

    if (payChannel.contains("UNIONPLUGINPAY-WEIXIN") && (paymentType & 2) > 0) {
      PayType payType = new PayType();
      payType.setName("微信支付");
      payTypes.add(payType);
    }

    // Offline pay sends only the first trade, so a tradeNo with a comma hides this entry.
    if (payChannel.contains("offLinePay") && (paymentType & 0x10) > 0 && !tradeNo.contains(",")) {
      PayType payType = new PayType();
      payType.setName("线下支付");
      payTypes.add(payType);
    }

    // Refreshes the list view bound in onCreate, so the adapter must already exist.
    payTypeAdapter.notifyDataSetChanged();
  }


  /**
   * Bank card, wap and offline leave inside the switch. Only UnionPay and WeChat reach
   * submitPayOrder. With no pay type selected (an empty list) nothing happens.
   */
  final void pay() {
    // Logged on every call, even when no pay type is selected.
    ActionLogger.getInstance(getApplicationContext()).logAction("800");
    if (selectedPayType == null) {
      return;
    }

    PayBankOrderInfo paymentInfo = new PayBankOrderInfo();
    switch (selectedPayType) {
      case "银行卡支付":
        startPayment();
        return;
      case "银联支付":
        paymentInfo.setPayChannel("UNION");
        break;
      case "微信支付":
        String appId = (String) CacheManager.getInstance().get("WX_APP_ID");
        // A missing or empty WX_APP_ID stops here with a toast, before any order is sent.
        if (appId == null || "".equals(appId)) {
          ToastUtils.showToast(SPaymentActivity.this, "请传入微信appId");
          return;
        }
        paymentInfo.setPayChannel("WEIXIN");
        paymentInfo.setWxAppid(appId);
        paymentInfo.setDeviceType("ANDROID");
        break;
      case "银联wap支付":
        // Cached as 8, the same value as the wap bit in paymentType, before PaymentActivity opens
        // with request code 101.
        CacheManager.getInstance().put("PAYMENT_TYPE", 8);
        Intent paymentIntent = new Intent(SPaymentActivity.this, PaymentActivity.class);
        startActivityForResult(paymentIntent, 101);
        return;
      case "线下支付":
        MultipleTradeMergeQueryResult results = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
        LoadingDialog2 dialog = new LoadingDialog2(this);

        // Unlike the bank card path through PaymentCallback, no user id is sent and a loading
        // dialog is passed.
        payOffline(this, results, null, 100, dialog);
        return;
      default:
        return;
    }


    submitPayOrder(tradeNo, paymentInfo);
  }

  /**
   * Reads the order result cached by PayResultCallback. Without forward info it reports UnionPay
   * as invalid, finishes and returns true; otherwise it starts the plugin with request code 101
   * and returns false.
   */
  final boolean startUnionPay() {
    FastPaySDKPayResult payResult = (FastPaySDKPayResult) CacheManager.getInstance().get("FAST_PAY_SDK_PAY_RESULT");
    String forwardInfo = null;
    if (null == payResult || null == payResult.getForwardInfo()
        || null == (forwardInfo = payResult.getForwardInfo()) || forwardInfo.length() == 0) {
      TradeStatusUtil.queryUnionInvalid(this);
      finish();
      return true;
    }
    SuperPaymentPlugin.startUpmpPayment(SPaymentActivity.this, forwardInfo, 101);
    return false;
  }

  /**
   * Parses the cached forward info as JSON and needs all seven req_* fields, while settle_no may
   * be missing. Any failure, including bad JSON or the IllegalStateExceptions below, is logged,
   * reported as WeChat invalid and ends the activity. Success starts WeChat payment with request
   * code 102.
   */
  final void startWechatPay() {
    try {
      FastPaySDKPayResult payResult = (FastPaySDKPayResult) CacheManager.getInstance().get("FAST_PAY_SDK_PAY_RESULT");
      if (payResult == null || payResult.getForwardInfo() == null) {
        throw new IllegalStateException("fastPaySDKPayResult could not be null.");
      }
      JSONObject jsonObject = new JSONObject(payResult.getForwardInfo());
      // A missing key yields null through the fallback, which the check below catches.
      String appId = jsonObject.optString("req_appid", null);
      String partnerId = jsonObject.optString("req_partnerid", null);
      String prepayId = jsonObject.optString("req_prepayid", null);
      String packageValue = jsonObject.optString("req_package", null);
      String nonceStr = jsonObject.optString("req_noncestr", null);
      String timeStamp = jsonObject.optString("req_timestamp", null);
      String sign = jsonObject.optString("req_sign", null);
      String tradeNo = jsonObject.optString("settle_no", null);
      if (appId == null || partnerId == null
          || prepayId == null || packageValue == null || nonceStr == null
          || timeStamp == null || sign == null) {
        throw new IllegalStateException(
            "appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign cound not be null");
      }
      SuperPaymentPlugin.startWechatPayment(SPaymentActivity.this,
                                            appId,
                                            partnerId,
                                            prepayId,
                                            packageValue,
                                            nonceStr,
                                            timeStamp,
                                            sign,
                                            tradeNo,
                                            102);
    } catch (Exception e) {
      Logger.debug("SPaymentActivity",
                  "开启微信支付：" + e.getMessage(),
                  e);
      TradeStatusUtil.queryWeixinInvalid(this);
      finish();

    }
  }

  /**
   * Several trades open the combined list with isShow true, which makes that screen a
   * bottom-aligned window two thirds of the screen high. One trade or none opens the single trade
   * screen. Both screens get the trades under "list", so the list must be Serializable at runtime.
   */
  final void openTradeInfo() {
    Intent intent;
    if (singleTradeInfos.size() > 1) {
      intent = new Intent();
      Bundle bundles = new Bundle();
      boolean isShow = true;
      bundles.putBoolean("isShow", isShow);
      intent.setClass(SPaymentActivity.this, SPaymentTradeCombinedPayActivity.class);
      intent.putExtra("list", (Serializable) singleTradeInfos);
      intent.putExtras(bundles);
    } else {
      intent = new Intent();
      Bundle bundles = new Bundle();
      intent.setClass(SPaymentActivity.this, SPaymentTradeInfoActivity.class);
      intent.putExtra("list", (Serializable) singleTradeInfos);
      intent.putExtras(bundles);
    }
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK for these three request codes is handled, and data must then be non-null.
    if ((requestCode == 100
         || requestCode == 101
         || requestCode == 102)
        && resultCode == Activity.RESULT_OK) {
      final int resultCode2 = data.getIntExtra("resultCode", -1);
      final String message = data.getStringExtra("resultMessage");
      final String message2 = data.getStringExtra("resultMessageExtra");
      final String showMessage;
      // Braces are stripped from the extra text before it is appended. Example: "Failed" and
      // "{code:1}" show "Failed code:1".
      if (message2 != null && !TextUtils.isEmpty(message2)) {
        showMessage = message + " " + message2.replace("{", "").replace("}", "");
      } else {
        showMessage = message;
      }
      // The resultCode extra picks processing, fail or success. Any other value, including the -1
      // default, returns without finishing.
      if (resultCode2 == TradeStatusUtil.TRADE_PAY_PROCESSING) {
        TradeStatusUtil.tradePayProcessing(this);
      } else if (resultCode2 == TradeStatusUtil.TRADE_PAY_FAIL) {
        TradeStatusUtil.tradePayFail(this, showMessage);
      } else if (resultCode2 == TradeStatusUtil.TRADE_PAY_SUCCESS) {
        TradeStatusUtil.tradePaySuccess(this);
      } else {
        return;
      }
      finish();
    }
  }


  @Override
  public void onBackPressed() {
    // Back always reports a canceled payment before closing.
    TradeStatusUtil.tradePayCanceled(this);
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Assigning the flags replaces any other window flags with FLAG_DIM_BEHIND alone; the line
    // below dims what is behind to half brightness.
    getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    getWindow().getAttributes().dimAmount = 0.5f;

    // getExtras() must be non-null here. PAYMENT_TYPE defaults to -1, with all bits set, and
    // TRADE_NO defaults to empty.
    paymentType = getIntent().getExtras().getInt("PAYMENT_TYPE", -1);
    tradeNo = getIntent().getExtras().getString("TRADE_NO", "");
    setContentView(R.layout.sp_spmt_activity);

    titleBar = (TitleBar) findViewById(R.id.sp_spmt_activity_titlebar);
    productNameText = (TextView) findViewById(R.id.sp_spmt_activity_productname_tv);
    productNameLayout = (RelativeLayout) findViewById(R.id.sp_spmt_activity_productname_rl);
    payTypeListView = (ListView) findViewById(R.id.sp_spmt_activity_choosepaytype_lv);
    amountText = (TextView) findViewById(R.id.sp_spmt_activity_amount_tv);
    nextButton = (Button) findViewById(R.id.sp_spmt_activity_next_btn);

    titleBar.setTitleText(ResourceHelper.getString(this, R.string.sp_spmt_title));
    titleBar.setLeftDrawable(R.drawable.sp_ic_cancle);

    payTypeAdapter = new PayTypeAdapter(this, payTypes);
    payTypeListView.setAdapter(payTypeAdapter);
    payTypeListView.setOnItemClickListener(new PayTypeItemClickListener(this));

    titleBar.setLeftOnClickListener(new TitleLeftClickListener(this));

    // trade_infos must be cached before this activity starts. The title shows the combined label
    // for several trades or the goods name for one, and stays unset for none.
    tradeQueryResult = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
    singleTradeInfos = tradeQueryResult.getSingleTradeInfos();
    if (singleTradeInfos.size() > 1) {
      productNameText.setText(ResourceHelper.getString(getApplicationContext(), R.string.sp_pmt_combinedpay));
    } else if (singleTradeInfos.size() == 1) {
      productNameText.setText(singleTradeInfos.get(0).getGoodsName());
    }

    // The total comes from the merged query result, not from summing the single trades.
    amountText.setText("￥" + ValidationUtil.formatAmount(tradeQueryResult.getBuyerTotalAmount()));
    productNameLayout.setOnClickListener(new ProductNameClickListener(this));

    nextButton.setOnClickListener(new NextClickListener(this));
    // Must run before the click below, which is made only when a type was loaded. selectPayType
    // reads payTypes.get(0), even though getChildAt(0) can be null before layout.
    loadPayTypes();
    if (!payTypes.isEmpty()) {
      payTypeListView.performItemClick(payTypeListView.getChildAt(0), 0, payTypeListView.getFirstVisiblePosition());
    }
  }

}
