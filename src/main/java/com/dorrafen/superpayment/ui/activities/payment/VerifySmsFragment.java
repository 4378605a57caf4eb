/*
 * SMS code confirmation page. It takes a token and a mobile number as arguments, shows the masked
 * number and embeds a CaptchaFragment for code entry. The pay button checks the typed code and
 * sends the token, the cached "tradeNOS" string and the code to SmsVerifyApi. ReceivingPayCallback
 * then picks the result page or dialog. tradeInfos is loaded in initView and read by that callback
 * through this fragment.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.api.SmsVerifyApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.captcha.CaptchaFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ToastUtils;

public class VerifySmsFragment extends BaseActivityFragment {

    private TitleBar titleBar;
    private TextView tipsTextView;
    private Button payNowButton;
    private String token;
    private String mobileNo;
    MultipleTradeMergeQueryResult tradeInfos;

    private CaptchaFragment smsFragment;

    /**
     * The values travel in the arguments Bundle, which Android restores when the fragment is
     * recreated; onCreate reads them back.
     */
    public static VerifySmsFragment newInstance(String token, String mobileNo){
        VerifySmsFragment f = new VerifySmsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("mobileNo", mobileNo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment came from newInstance, in which case this line
        // throws NullPointerException.
        token = getArguments().getString("token");
        mobileNo = getArguments().getString("mobileNo");
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_verifysms_factivity);
        // Must be loaded before pay is pressed, because ReceivingPayCallback sizes its routing on
        // this list.
        tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
        titleBar = (TitleBar) findViewById2(R.id.sp_pmt_verifysms_factivity_titlebar);
        tipsTextView = (TextView) findViewById2(R.id.sp_pmt_verifysms_factivity_tips_tv);
        payNowButton = (Button) findViewById2(R.id.sp_pmt_verifysms_factivity_paynow_btn);
        titleBar.setTitleText("确认付款");

        // When the fragment is detached, showCaptcha returns early and smsFragment stays null,
        // which verifyAndPay relies on not happening.
        showCaptcha();
        String maskedPhone = AmountCalculator.maskPhoneNumber(mobileNo);
        // The masked number fills the placeholder of the "code sent" label.
        tipsTextView.setText(String.format(getStringRes(R.string.sp_check_captcha_send_label), maskedPhone));
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndPay();
            }
        });
    }


    private void showCaptcha() {
        if(getActivity() == null){
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        smsFragment = CaptchaFragment.newInstance();
        // The captcha child reports to SmsCaptchaCallback, which is given this fragment.
        smsFragment.setListener(new SmsCaptchaCallback(this));
        childFragmentManager.beginTransaction()
                .replace(R.id.sp_pmt_verifysms_factivity_smscontainer_fl,
                        smsFragment).commit();
    }

    /**
     * 短信校验，用户点击立即付款按键事件
     */
    final void verifyAndPay() {
        // BEGIN_PAY is set and SHOW_RESULT_PAGE is read before the code checks, so the flag is set
        // even when a check then stops. A missing SHOW_RESULT_PAGE makes the Boolean unboxing
        // throw NullPointerException.
        CacheManager.getInstance().put("BEGIN_PAY", true);
          boolean isShowResPro = (Boolean) CacheManager.getInstance().get("SHOW_RESULT_PAGE");
        String verifyCode = smsFragment.getCaptchaText();
        // An empty code and a code that fails isValidVerifyCode produce two different warnings,
        // and neither sends a request.
        if(verifyCode == null || verifyCode.length() == 0){
            ToastUtils.showWarning(getContext(), getStringRes(R.string.sp_toast_noverifycode));
            return;
        }
        if(!AmountCalculator.isValidVerifyCode(verifyCode)){
            ToastUtils.showWarning(getActivity(), getStringRes(R.string.sp_toast_invalidate_verifycode));
            return;
        }

        // Same cache key that CombinedResultFailFragment reads to query trade details.
        String tradeNOS = (String) CacheManager.getInstance().get("tradeNOS");
        // The cached SHOW_RESULT_PAGE flag becomes the callback's showResult choice.
        SmsVerifyApi.verify(
                token,
                tradeNOS,
                verifyCode,
                new ReceivingPayCallback(this, getActivity(), isShowResPro)
        );
    }
}
