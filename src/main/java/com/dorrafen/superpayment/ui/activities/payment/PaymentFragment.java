/*
 * Main payment page. It reads the merged trade info, partner config, user and bound cards from
 * CacheManager, shows the total amount and embeds a single or combined trade-detail child
 * fragment, plus a payment-type chooser when allowed. Pressing pay runs prepareForPay, which
 * checks account status, each trade's fast-pay status and the balance. It then either requests
 * payment with no password, opens fingerprint payment, or opens the password dialog, and a typed
 * password goes to verifyPayPassword. pay and requestPayment hand off to PaymentUtils and
 * PaymentApi with callbacks bound to this fragment. payWithPassword, sendMobileVerifyCode and the
 * message-dialog methods have no caller inside this class.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.api.CaptchaRequest;
import com.dorrafen.api.PayPasswordApi;
import com.dorrafen.api.PaymentApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.config.Config;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.dialog.ConfirmBaseDialog;
import com.dorrafen.dialog.ConfirmDialog;
import com.dorrafen.dialog.FingerprintPayDialog;
import com.dorrafen.fingerprint.FingerprintHelper;
import com.dorrafen.log.Logger;
import com.dorrafen.otp.OtpHelper;
import com.dorrafen.paymenttype.PaymentTypeFragment;
import com.dorrafen.paymenttype.TradeInfoFragment;
import com.dorrafen.paymenttype.CombinedTradeFragment;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PaymentType;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentSettingActivity;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.AppInitializer;
import com.dorrafen.superpayment.utils.PaymentUtils;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.ToastUtils;
import com.dorrafen.superpayment.utils.ValidationUtil;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 支付页面
 */

public class PaymentFragment extends BaseActivityFragment {

    private TitleBar titleBar;

    private TextView amountTextView;

    private Button payNowButton;

    /**
     * 支付方式选择fragment
     */
    private PaymentTypeFragment pmtTypeChooseFragment;

    /**
     * 单笔
     */
    private TradeInfoFragment tradeInfoSingleFragment;
    /**
     * 批量
     */
    private CombinedTradeFragment tradeInfoMultiFragment;

    /**
     * Loaded from "trade_infos" in initView. setupTradeInfoFragment, onActivityCreated and the
     * payment steps all read it without a null check of their own.
     */
    MultipleTradeMergeQueryResult tradeInfos;

    QueryPartnerConfig partnerConfig;

    /**
     * 银行卡列表
     */
    private QueryBindCard bindCard;


    UserInfo userInfo;

    /**
     * Set by prepareForPay from the chooser and may be null when bound cards exist. pay and
     * sendMobileVerifyCode read this field, and the callers of pay pass it as the argument, so
     * pay's null check covers it.
     */
    PaymentType paymentType;


    /**
     * Appends each trade number plus a comma, then cuts at the last comma. Example: trades "A1"
     * and "B2" give "A1,B2," and then "A1,B2". An empty list leaves temp as "", so lastIndexOf
     * returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public static String joinTradeNos(List<SingleTradeInfo> infoList){
        //取出所支付的tradeNO
        String temp = "";
        for (int index = 0; index < infoList.size(); index++) {
            String strAdd = infoList.get(index).getTradeNo()+",";
            temp += strAdd;
        }
        temp = temp.substring(0,temp.lastIndexOf(","));

        return temp;
    }

    /**
     * Shows the fingerprint dialog and starts FingerprintHelper. On success, the authenticated
     * cipher encrypts fingerPrintKey's bytes and the Base64 result is passed to pay as the mac,
     * with a null password and an empty address. If the user has no stored entry, or encryption
     * throws, the flow falls back to the password dialog.
     */
    private void showFingerprintPay(final String fingerPrintKey){
        final FingerprintPayDialog dialog = new FingerprintPayDialog(getContext());
        // ColorDrawable(0) is fully transparent, so only the dialog's own layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FingerprintHelper.stop();
            }
        });

        FingerprintHelper fingerprintHelper = FingerprintHelper.getInstance(getContext());
        fingerprintHelper.setCallback(new FingerprintHelper.Callback() {
            @Override
            public void onAuthenticated(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("FINGER_PRINT", Context.MODE_PRIVATE);
                // The stored entry is keyed by the user id, the same key prepareForPay used to
                // read fingerPrintKey.
                if (sharedPreferences != null && sharedPreferences.contains(userInfo.getUserId())) {
                    try {
                        byte[] cipherBytes = result.getCryptoObject().getCipher().doFinal(
                                fingerPrintKey.getBytes(Charset.defaultCharset()));
                        String token = Base64
                                .encodeToString(cipherBytes,
                                        Base64.DEFAULT);

                        // The return skips the password-dialog fallback that follows.
                        pay(null, paymentType, token, "");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showConfirmDialog();
            }

            @Override
            public void onError(ApiError error) {
                dialog.dismiss();
                ToastUtils.showWarning(getContext(), error.getMessage());
            }
        }).start();
        // The dialog is shown 200 ms after authentication has started, posted through a Handler on
        // the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                },
                200L);
        dialog.setCanceledOnTouchOutside(false);
        // Cancel and dismiss both stop the sensor, and onPause stops it too, so leaving the page
        // or closing the dialog ends listening.
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        FingerprintHelper.stop();
                    }
                });
    }

    /**
     * Requires a non-null type plus loaded trade info and user. SHOW_RESULT_PAGE must be cached as
     * a Boolean, because unboxing a missing value throws NullPointerException; the value tells
     * PaymentStatusCallback whether to show result pages.
     */
    private void pay(String password, PaymentType paymentType, String mac, String ipAddr) {
        if (paymentType == null) {
            throw new IllegalArgumentException();
        }
        if (tradeInfos == null || userInfo == null) {
            throw new IllegalStateException();
        }
        // VerifySmsFragment.verifyAndPay sets this same BEGIN_PAY flag before its own request.
        CacheManager.getInstance().put("BEGIN_PAY", true);
        boolean isShowResPro = (Boolean) CacheManager.getInstance().get("SHOW_RESULT_PAGE");
        PaymentUtils.pay(getContext(), joinTradeNos(tradeInfos.getSingleTradeInfos()), userInfo, this.paymentType, password, mac, ipAddr
                , new PaymentStatusCallback(this, isShowResPro));
    }



    /**
     * With code "THREE_TIMES_ERROR", the negative button only closes the dialog. Any other code,
     * including the null passed by the one-argument overload, makes it a retry that reopens the
     * password dialog. The positive button always opens ResetPwdActivity.
     */
    private void showPayFailDialog(final String code, String error_msg){
        String fogotPwd = getStringRes(R.string.sp_pmt_dialog_fgtpwd);
        String btnText = getStringRes("THREE_TIMES_ERROR".equals(code) ? R.string.sp_pmt_dialog_close : R.string.sp_pmt_dialog_retry);
        new AlertDialogBuilder(getContext()).setMessage(error_msg).
                setPositiveButton(fogotPwd, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getContext(), ResetPwdActivity.class));
                    }
                }).
                setNegativeButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!"THREE_TIMES_ERROR".equals(code)){
                            showConfirmDialog();
                        }
                    }
                })
                .create().show();
    }

    private void requestPayment(String tradeNos,
            String accountId,
            String paymentPwd,
            String ip) {
        // The password and IP are not used here; they are handed to PayRequestCallback along with
        // the request.
        PaymentApi.requestPayment(tradeNos, accountId, new PayRequestCallback(this, getContext() ,paymentPwd, ip));
    }

    /**
     * When the total needs no password, this sends one payment request with the user id and the
     * password. Otherwise it builds an OTP payload from the password and the joined trade numbers
     * and pays with it as the mac. If building the payload throws, the exception is only printed
     * and no request is sent.
     */
    void payWithPassword(String password) {
        if (AmountCalculator.isNoPasswordRequired(tradeInfos.getBuyerTotalAmount(), partnerConfig)) {
            requestPayment(joinTradeNos(tradeInfos.getSingleTradeInfos()), userInfo.getUserId(), password, AppInitializer.getClientIp(getContext()));
        } else {
            try {
                String mac = OtpHelper.buildOtpPayload(password, joinTradeNos(tradeInfos.getSingleTradeInfos()));
                pay(null, paymentType, mac, AppInitializer.getClientIp(getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rejects a null or empty password and a missing user. The password is encrypted by
     * AmountCalculator before it is sent, with the fixed scope "INNER", while VerifyPayPwdCallback
     * keeps the plain value for the next step.
     */
    private void verifyPayPassword(String password) {
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException();
        }
        if (userInfo == null) {
            throw new IllegalStateException();
        }
        PayPasswordApi.verify(AmountCalculator.encryptPassword(password), userInfo.getUserId(), "INNER", new VerifyPayPwdCallback(this, getContext(), password));
    }

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }


    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_payment_fragment);
        // Trade info must be loaded before setupTradeInfoFragment, which parses its total count.
        tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
        titleBar = (TitleBar) findViewById2(R.id.sp_pmt_payment_fragment_title_titlebar);
        setupTradeInfoFragment();
        amountTextView = (TextView) findViewById2(R.id.sp_pmt_payment_fragment_amount_tv);
        payNowButton = (Button) findViewById2(R.id.sp_pmt_payment_fragment_payNow_btn);

        titleBar.setTitleText(ResourceHelper.getString(getActivity(), R.string.sp_pmt_tradeInfo_label));
        titleBar.setRightDrawable(R.drawable.sp_ic_setting);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SPaymentSettingActivity.class));
            }
        });

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button closes the whole activity, as the back key does in
                // handleBackPressed.
                getActivity().finish();
            }
        });

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareForPay();
            }
        });
    }

    @Override
    public boolean handleBackPressed() {
        getActivity().finish();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The payment-type chooser is added only when no account check is required or the cached
        // user's account status is "1". prepareForPay returns early under the opposite condition
        // or with no cached user, so it never reads the chooser while it is null.
        partnerConfig =
                (QueryPartnerConfig) CacheManager.getInstance().get("partnerConfig");
        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        bindCard = (QueryBindCard) CacheManager.getInstance().get("bindCard");
        // The amount string is formatted by ValidationUtil and prefixed with ￥. This line runs
        // after initView, so tradeInfos is already loaded.
        amountTextView.setText(String.format("￥%s", ValidationUtil.formatAmount(tradeInfos.getBuyerTotalAmount())));
        if (!AmountCalculator.isAccountCheckRequired(partnerConfig)
                || userInfo != null && userInfo.getAccountStatus().equals("1")) {
            setupPmtTypeChooser();
        }
    }


    final void prepareForPay() {
        // Action "810" is logged on every press, even when a later check stops the payment.
        ActionLogger.getInstance(getActivity()).logAction("810");
        // When the check is required and the user's status is not "1", the method returns with no
        // message.
        if (AmountCalculator.isAccountCheckRequired(partnerConfig)
                && userInfo != null && !userInfo.getAccountStatus().equals("1")) {
            return;
        }
        // Missing config or trade info closes the activity instead of continuing.
        if (partnerConfig == null || tradeInfos == null) {
            getActivity().finish();
            return;
        }
        if (userInfo == null) {
            Logger.debug("PaymentActivityFragment", "prepareForPay: 用户未注册");
            ToastUtils.showToast(getContext(), R.string.sp_toast_nobindcard);
            return;
        }
        //先取出各笔交易的快捷支付状态
        List<SingleTradeInfo> tradeDataResults = tradeInfos.getSingleTradeInfos();
        //任一笔交易未开启快捷支付则不继续
        for (int index = 0; index < tradeDataResults.size(); index++) {
            boolean fastPayEnabled = AmountCalculator.isFastPayEnabled(tradeDataResults.get(index).getFastPayStatus());
            if (!fastPayEnabled) {
                return;
            }
        }


        // The chooser may return null. A null type is accepted only when the cached card list has
        // at least one card; otherwise a "bind card first" warning is shown. Example: null type
        // and an empty list give the warning and a return.
        PaymentType paymentType = pmtTypeChooseFragment.getPaymentType();
        if (paymentType == null && (bindCard == null || bindCard.getCardList() == null
                || bindCard.getCardList().size() == 0)) {
            ToastUtils.showWarning(getContext(),
                    getStringRes(R.string.sp_toast_bindcardfirst));
            return;
        }
        // Stored in the field because pay and sendMobileVerifyCode read this.paymentType, not a
        // local value.
        this.paymentType = paymentType;

        /**
         * 判断余额账户
         */
        if(paymentType!=null){
            // For type 2, both amounts are parsed as double. Example: balance "50.00", total
            // "80.00" and level "2" show the upgrade dialog and return; level "3" shows the
            // close-only dialog; any other level continues. A parse failure is printed, and the
            // flow still goes on to the payment checks below.
            if(paymentType.getType()==2){
                try {
                    double userBalance=Double.parseDouble(userInfo.getBalanceQuota());
                    double tradeBalance=Double.parseDouble(tradeInfos.getBuyerTotalAmount());
                    if(tradeBalance>userBalance&&userInfo.getAccountLevel().equals("2")){
                        //弹出账户余额不足确定升级弹框
                        showOutOfBalanceLevel2Dialog();
                        return;
                    }if(tradeBalance>userBalance&&userInfo.getAccountLevel().equals("3")){
                        //弹出账户余额不足弹框
                        showOutOfBalanceLevel3Dialog();
                        return;
                    }
                    Config.isDebug=true;
                } catch (Exception e) {
                    e.printStackTrace();

                }
                }


        }
        // A payment with no password needs both a total under the no-password rule and enough
        // balance. It is requested with a null password and an empty address.
        if (AmountCalculator.isNoPasswordRequired(tradeInfos.getBuyerTotalAmount(), partnerConfig) && AmountCalculator.hasSufficientBalance(userInfo, tradeInfos.getBuyerTotalAmount())) {
            String tradeNos = joinTradeNos(tradeDataResults);
            String userId = userInfo.getUserId();
            requestPayment(tradeNos, userId, null, "");
        }else {


            // Enough balance goes straight to the password dialog. Fingerprint is offered only on
            // the branch where hasSufficientBalance is false.
            if (AmountCalculator.hasSufficientBalance(userInfo, tradeInfos.getBuyerTotalAmount())) {
                showConfirmDialog();
            } else {



                // The key is stored per user id, and the "" default makes the isEmpty check below
                // skip fingerprint for users who have none.
                String fingerPrintKey = getContext().getSharedPreferences("FINGER_PRINT", Context.MODE_PRIVATE)
                        .getString(userInfo.getUserId(), "");
                partnerConfig.getFingerprintMaxAmount();
                if (
                        //生物识别小于限额
                        AmountCalculator.isFingerprintEligible(partnerConfig, tradeInfos)
                                && !TextUtils.isEmpty(fingerPrintKey)) {
                    // FingerprintManager exists only from API 23 (M). Older devices fall through
                    // to the password dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showFingerprintPay(fingerPrintKey);
                        return;
                    }
                }
                showConfirmDialog();
            }
        }
    }

    /**
     * A close-only, cancelable dialog for the balance shortfall at level "3".
     */
    private void showOutOfBalanceLevel3Dialog() {
        {
            new AlertDialogBuilder(getContext()).setMessage(getStringRes(R.string.sp_pmt_outofbalance_level3)).
                    setNegativeButton(getStringRes(R.string.sp_close), null).
                    setCancelable(true,new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }).
                    create().show();
        }

    }

    /**
     * The level "2" shortfall dialog: a close button plus a second button labelled with the
     * promote-level text.
     */
    private void showOutOfBalanceLevel2Dialog(){

        {
            new AlertDialogBuilder(getContext()).setMessage(getStringRes(R.string.sp_pmt_outofbalance_level2)).
                    setNegativeButton(getStringRes(R.string.sp_close), null).
                    setPositiveButton(getStringRes(R.string.sp_pmt_promotelevel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setCancelable(true,new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }).
                    create().show();
        }
    }



    /**
     * Above the base amount the payment is confirmed with an SMS code on its own page: the code is
     * sent, and the page encrypts the password with the device's address.
     */
    void sendMobileVerifyCode(String tradeNos, String userId, String password, String ipAddr) {
        // The captcha is sent first, then the SMS page is opened with the current paymentType
        // field, so prepareForPay must have set it.
        CaptchaRequest.send(tradeNos, userId, null);
        forwardTo(VerifyBigMoneySmsFragment.newInstance(paymentType, password, AppInitializer.getClientIp(getContext())));
    }

    /**
     * Passing the code lets showPayFailDialog turn "THREE_TIMES_ERROR" into a close-only dialog.
     */
    void showPasswordError(String message, String code) {
        showPayFailDialog(code, message);
    }

    /**
     * Passes a null code, so the dialog always offers retry.
     */
    void showPasswordError(String message) {
        showPayFailDialog(null, message);
    }

    /**
     * Shows the message; OK asks for the payment password.
     */
    void showConfirmPaymentDialog(String message) {
        new AlertDialogBuilder(getContext()).setMessage(message)
                .setPositiveButton(getStringRes(R.string.sp_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message dialog is dismissed before the password dialog opens, so
                        // only one is on screen.
                        dialog.dismiss();
                        showConfirmDialog();
                    }
                }).create().show();
    }

    /**
     * A new ConfirmDialog is built on each call. Confirm sends the typed password to
     * verifyPayPassword, forget opens ResetPwdActivity, and cancel only dismisses.
     */
    final void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String pwd) {
                verifyPayPassword(pwd);
            }

            @Override
            public void onForget() {
                startActivity(new Intent(getContext(), ResetPwdActivity.class));
            }
        });
        dialog.setOnCancelListener(
                new ConfirmBaseDialog.CancelListener() {
                    @Override
                    public void onCancelRequest(ConfirmBaseDialog fatherDialog) {
                        fatherDialog.dismiss();
                    }
                });
        dialog.show();
    }


    private void setupTradeInfoFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A total count above 1 gets the combined view; "1", "0" or a negative count gets the
        // single view. A non-numeric count throws NumberFormatException. replace swaps out any
        // earlier child in the same container.
        if (Integer.parseInt(tradeInfos.getTotalCount()) > 1) {
            tradeInfoMultiFragment = new CombinedTradeFragment();
            childFragmentManager.beginTransaction()
                    .replace(R.id.sp_pmt_payment_fragment_tradeInfoContainer_fl,
                            tradeInfoMultiFragment).commit();
        } else {
            tradeInfoSingleFragment = new TradeInfoFragment();
            childFragmentManager.beginTransaction()
                    .replace(R.id.sp_pmt_payment_fragment_tradeInfoContainer_fl,
                            tradeInfoSingleFragment).commit();
        }
    }

    private void setupPmtTypeChooser() {
        if (getActivity() == null) {
            return;
        }
        pmtTypeChooseFragment = PaymentTypeFragment.newInstance();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // commit is asynchronous, so the chooser attaches later. prepareForPay only calls
        // getPaymentType on the instance held in the field.
        childFragmentManager.beginTransaction()
                .replace(R.id.sp_pmt_payment_fragment_pmtTypeChooseContainer_fl,
                        pmtTypeChooseFragment).commit();
    }

    @Override
    public void onPause() {
        // The sensor is stopped before super.onPause, so fingerprint listening never outlives the
        // visible page.
        FingerprintHelper.stop();
        super.onPause();
    }
}
