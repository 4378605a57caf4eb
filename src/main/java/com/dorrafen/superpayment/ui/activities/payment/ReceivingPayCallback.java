/*
 * Handles the reply to the SMS-verified payment sent from VerifySmsFragment. It picks the
 * single-trade or combined result page from the number of trades in that fragment's tradeInfos, or
 * shows a dialog when result pages are off. On success it first caches a PaymentResult built from
 * the reply under "PAYMENT".
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.model.ReceivingConfirmPayResult;
import com.dorrafen.superpayment.utils.AmountCalculator;

/**
 * Handles the SMS-confirmed payment result. If showResult is true it moves to result fragments;
 * otherwise it shows a PayResultDialog.
 */
class ReceivingPayCallback extends ResultHandler<ReceivingConfirmPayResult> {

    /**
     * Supplies tradeInfos, loaded in VerifySmsFragment.initView, and forwardTo for changing pages.
     */
    final VerifySmsFragment  fragment;

    final boolean showResult;

    ReceivingPayCallback(VerifySmsFragment fragment, Context context, boolean showResult){
        super(context);
        this.fragment = fragment;
        this.showResult = showResult;
    }

    @Override
    public void onError(ApiError error) {
        // Global errors are left to the base handler. Any other code except 100 is treated as
        // still processing; for example, code 500 gives the processing page or a "PROCESS" dialog.
        if(AmountCalculator.isGlobalError(error)){
            super.onError(error);
        } else if(error.getCode() != 100) {

            if(showResult){
                // Exactly one trade gets the single-trade page; any other count, including 0, gets
                // the combined page.
                if (fragment.tradeInfos.getSingleTradeInfos().size() == 1) { //单笔交易
                    fragment.forwardTo(PayProcessingResultFragment.newInstance());
                } else { //批量交易
                    fragment.forwardTo(CombinedPayResultFragment.newInstance());
                }
            } else {  //来自被模式窗口
                new PayResultDialog(fragment.getActivity(), "PROCESS", "").show();
            }

        } else {
            // Code 100 is the failure case: the progress indicator is dismissed, and the error
            // message becomes the failure reason.
            dismissProgress();

            if(showResult){

                if (fragment.tradeInfos.getSingleTradeInfos().size() == 1) { //单笔交易
                    fragment.forwardTo(PayFailResultFragment.newInstance(error.getMessage()));
                } else { //批量交易
                    fragment.forwardTo(CombinedResultFailFragment.newInstance(error.getMessage()));
                }
            }else {

                new PayResultDialog(fragment.getActivity(), "FAIL", error.getMessage()).show();
            }

        }
        }

    @Override
    public void onSuccess(ReceivingConfirmPayResult result) {
        // Base success handling runs before the result is copied and cached.
        super.onSuccess(result);
        // 封装数据
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setTradeNo(result.getTradeNo());
        paymentResult.setTradeAmount(result.getTradeAmount());
        paymentResult.setTradeStatus(result.getTradeStatus());
        // 存入缓存中
        CacheManager.getInstance().put("PAYMENT", paymentResult);

        // The two status checks are independent. A result that is neither success nor processing
        // gives no page or dialog, and a success with 0 trades also forwards nowhere.
        if(AmountCalculator.isSuccessResult(result)){
            if(showResult){
                if (fragment.tradeInfos.getSingleTradeInfos().size() == 1) { //单笔交易

                    fragment.forwardTo(PaySuccessResultFragment.newInstance());
                } else if (fragment.tradeInfos.getSingleTradeInfos().size() > 1) { //批量交易
                    fragment.forwardTo(CombinedPayResultFragment.newInstance());
                }
            }else {

                new PayResultDialog(fragment.getActivity(), "SUCCESS", "").show();
            }

        }
        if(AmountCalculator.isProcessingResult(result)){
            if(showResult){
                // Unlike the success branch, any count other than 1 here, including 0, goes to the
                // combined page.
                if (fragment.tradeInfos.getSingleTradeInfos().size() == 1) { //单笔交易
                    fragment.forwardTo(PayProcessingResultFragment.newInstance());
                } else { //批量交易

                    fragment.forwardTo(CombinedPayResultFragment.newInstance());
                }
            }else {

                new PayResultDialog(fragment.getActivity(), "PROCESS", "").show();
            }
        }
    }
}
