/*
 * Lets the user enter an SMS verification code and request one. initView binds the code field and
 * send button, then starts a 60-second SendButtonTimer that keeps the button disabled. Clicks go
 * to SendClickListener, and sendCaptcha sends a request built from the cached trade numbers and
 * the user id. The button, listener and timer fields are package-visible so the timers and
 * callbacks in this package can drive them.
 */
package com.dorrafen.captcha;

import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.api.CaptchaRequest;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.CaptchaListener;
import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.payment.PaymentFragment;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * 短信验证码
 */
public class CaptchaFragment extends BaseFragment2 {
    TextView sendButton;
    private EditText captchaEdit;

    /**
     * Set by the host through setListener; callbacks such as ResendCallback report errors to it.
     */
    CaptchaListener listener;
    SendButtonTimer timer;

    private UserInfo userInfo;

    public static CaptchaFragment newInstance() {
        return new CaptchaFragment();
    }

    /**
     * Reads the trade infos from the cache on each call and uses the userInfo loaded in initView.
     */
    final void sendCaptcha() {
        MultipleTradeMergeQueryResult tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance()
                .get("trade_infos");
        CaptchaRequest.send(PaymentFragment.joinTradeNos(tradeInfos.getSingleTradeInfos()), userInfo.getUserId(),
                new SendCaptchaHandler(this, getActivity()));
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public String getCaptchaText() {
        return captchaEdit.getText().toString().trim();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_check_captcha_fragment);

        captchaEdit = (EditText) findViewById2(R.id.sp_capthca_fragment_captcha_et);

        sendButton = (TextView) findViewById2(R.id.sp_captcha_fragment_btn);

        // 60000 ms counted in 1000 ms ticks, so the button counts down from about 60s.
        timer = new SendButtonTimer(this, 60000, 1000);
        sendButton.setOnClickListener(new SendClickListener(this));

        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

        // Without cached user info the countdown is not started and the button keeps its laid-out
        // state.
        if (userInfo == null) {
            ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
            return;
        }
        timer.start();
    }
}
