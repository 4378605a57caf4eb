/*
 * Collects a card number, name, ID number and phone number for a one-time payment of cached
 * trades, then submits them. initView reads the merged trade result cached under "trade_infos" and
 * picks a trade-summary child fragment by its total count. It also hosts a card-number input
 * fragment, and the CardNumberStateListener callbacks toggle cardNoValid. onActivityCreated shows
 * the formatted total amount. onResume loads cached "EXTRA_PARAMS" to prefill the card number, and
 * fillExtraParams uses the same params to prefill and possibly lock the name, ID and phone fields.
 * The pay button runs validateInput and then PaymentApi.oncePay with the trade numbers cached
 * under "tradeNOS".
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.api.PaymentApi;
import com.dorrafen.bindcard.BindCardInputFragment;
import com.dorrafen.bindcard.CardNumberStateListener;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.paymenttype.CombinedTradeFragment;
import com.dorrafen.paymenttype.TradeInfoFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.ExtraParams;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;
import com.dorrafen.superpayment.utils.ValidationUtil;

/**
 * 快捷支付界面.
 */
public class OncePayFragment extends BaseActivityFragment implements CardNumberStateListener {

    /**
     * 卡号是否有效.
     */
    private boolean cardNoValid = false;
    /**
     * Read from the cache in initView. setupTradeInfoFragment reads totalCount from it, so it
     * must be set before that call.
     */
    private MultipleTradeMergeQueryResult tradeInfos;

    /**
     * 商品信息的Fragment.
     */
    private CombinedTradeFragment tradeInfoFragment;
    /**
     * Takes no arguments, because all trade data comes from CacheManager.
     */
    public static OncePayFragment newInstance() {
        return new OncePayFragment();
    }
    /**
     * 输入付款卡号的Fragment.
     */
    private BindCardInputFragment cardNoFragment;


    /**
     * UI-头部TitleBar.
     */
    private TitleBar titleBar;
    /**
     * UI-用户姓名,不能为空.
     */
    private EditText userNameEt;
    /**
     * UI-一次填写用户信息的linearLayout.
     */
    LinearLayout userInfoLayout;
    /**
     * UI-清除用户姓名.
     */
    private ImageView userNameClearIv;
    /**
     * UI-身份证号码,不为空.
     */
    private EditText certNoEt;
    /**
     * UI-清除用户身份证号码.
     */
    private ImageView certNoClearIv;
    /**
     * UI-用户手机号码,不为空.
     */
    private EditText phoneNumEt;
    /**
     * UI-清除用户手机号码.
     */
    private ImageView phoneNumClearIv;
    /**
     * UI-是否勾选相关协议.
     */
    private CheckBox protocolCb;
    /**
     * UI-提供查看协议入口.
     */
    private TextView protocolTv;
    /**
     * UI-总金额.
     */
    private TextView amountTv;
    /**
     * UI-立即支付按钮.
     */
    private Button payNowBtn;

    //一次填写的信息集合params
    private ExtraParams extraParams;


    //最后点击立即支付,相关验证提交后台的逻辑.
    final void submitPayment() {

        // validateInput shows its own toast, so returning here needs no further message.
        if (!validateInput()) {
            return;
        }

        String bankCardNo = cardNoFragment.getCardNumber();
        String certNo = certNoEt.getText().toString();
        String phoneNo = phoneNumEt.getText().toString();
        String userName = userNameEt.getText().toString();
        // The cached "tradeNOS" value is cast to String; a value of another type throws
        // ClassCastException, while an absent one passes null on.
        String outTradeNos = ((String) CacheManager.getInstance().get("tradeNOS"));

        // The callback object is built from this fragment, the host activity and the phone number
        // that was entered.
        PaymentApi.oncePay(bankCardNo, certNo, phoneNo, userName, outTradeNos, new OncePayingAttempts(this, getActivity(), phoneNo));
    }

    //验证提交信息是否完整.
    private boolean validateInput() {
        // Checks run in a fixed order and the first failure wins. For example, a valid card with
        // an empty name gives the name toast and reveals userInfoLayout. The name branch is the
        // only one that toasts and returns on its own, because it also makes the hidden fields
        // visible.
        int  hintStringId;
        Context context = null;
        // cardNoValid starts false and changes only through the two listener callbacks, so every
        // submission stops here until onCardNumberValid has been called.
        if (!cardNoValid) {
            context = getActivity();
            hintStringId = R.string.sp_toast_bankNumNotValid;
        } else if (TextUtils.isEmpty(cardNoFragment.getCardNumber())) {
            hintStringId = R.string.sp_toast_bankNumNotValid;
            context = getContext();
        }
        else if(TextUtils.isEmpty(userNameEt.getText())){
            hintStringId = R.string.sp_toast_userNameNotValid;
            ToastUtils.showToast(getContext(),getStringRes(hintStringId));
            if(userInfoLayout.getVisibility() != View.VISIBLE)
                userInfoLayout.setVisibility(View.VISIBLE);
            return false;
        }
        else if (!ValidationUtil.isValidCertNo(certNoEt.getText().toString())) {
            hintStringId = R.string.sp_toast_certNoNotValid;
            context = getContext();
        } else if (!ValidationUtil.isValidPhoneNumber(phoneNumEt.getText().toString())) {
            hintStringId = R.string.sp_toast_phoneNumNotValid;
            context = getContext();
        } else if (!protocolCb.isChecked()) {
            hintStringId = R.string.sp_toast_agreement;
            context = getActivity();
        } else
            return true;

        // Each branch that reaches here has set context, from getActivity or getContext, and a
        // message id.
        ToastUtils.showToast(context, getStringRes(hintStringId));
        return false;
    }

    private void setupCardNoFragment() {
        // initView also calls this just before. Each call replaces whatever is in the trade info
        // container, so the container holds the fragment from the latest transaction.
        setupTradeInfoFragment();
        FragmentManager fm = getChildFragmentManager();
        // The fragment receives this class, and its result callback is a NoResultCallback wrapping
        // this fragment.
        cardNoFragment = BindCardInputFragment.newInstance(getClass());
        cardNoFragment.setResultCallback(new NoResultCallback(this));
        fm.beginTransaction().replace(R.id.sp_pmt_once_factivity_cardnoinfo_fl, cardNoFragment).commit();
    }

    private void setupTradeInfoFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ftx = fm.beginTransaction();
        // getTotalCount is a string, and parseInt throws NumberFormatException on null or
        // non-numeric text. A count of "3" picks CombinedTradeFragment; "1" or "0" picks
        // TradeInfoFragment.
        if (Integer.parseInt(tradeInfos.getTotalCount()) > 1) {
            tradeInfoFragment = new CombinedTradeFragment();
            ftx.replace(R.id.sp_pmt_once_factivity_tradeinfo_fl, tradeInfoFragment);
        } else {
            // This local variable shadows the field, so in the single-trade case the field keeps
            // its earlier value, which is null on the first run.
            TradeInfoFragment tradeInfoFragment = TradeInfoFragment.newInstance();
            ftx.replace(R.id.sp_pmt_once_factivity_tradeinfo_fl, tradeInfoFragment);
        }
        ftx.commit();
    }

    /**
     * 填充一次性填写的相关信息.
     */
    final void fillExtraParams() {

        // Without cached params there is nothing to prefill, and the fields stay as the user left
        // them.
        if (null == extraParams)
            return;

        // 1. 填充realName的数据.
        if (null != extraParams.getRealName() && !TextUtils.isEmpty(extraParams.getRealName().getValue())) {
            userInfoLayout.setVisibility(View.VISIBLE);
            userNameEt.setText(extraParams.getRealName().getValue());
            userNameEt.setTextColor(getColor(R.color.sp_textColor));
            if (extraParams.getRealName().isStable()) {
                userNameEt.setEnabled(false);
                userNameClearIv.setVisibility(View.INVISIBLE);
            }
        }

        // 2. 填充certNO的数据.
        if (null != extraParams.getCertNo() && !TextUtils.isEmpty(extraParams.getCertNo().getValue())) {
            userInfoLayout.setVisibility(View.VISIBLE);
            certNoEt.setText(extraParams.getCertNo().getValue());
            certNoEt.setTextColor(getColor(R.color.sp_textColor));
            if (extraParams.getCertNo().isStable()) {
                certNoEt.setEnabled(false);
                certNoClearIv.setVisibility(View.INVISIBLE);
            }
        }

        // 3. 填充mobileNo的数据.
        if (null != extraParams.getMobileNo() && !TextUtils.isEmpty(extraParams.getMobileNo().getValue())) {
            userInfoLayout.setVisibility(View.VISIBLE);
            phoneNumEt.setText(extraParams.getMobileNo().getValue());
            phoneNumEt.setTextColor(getColor(R.color.sp_textColor));
            if (extraParams.getMobileNo().isStable()) {
                phoneNumEt.setEnabled(false);
                phoneNumClearIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_once_factivity);
        // The cache must hold this entry before initView runs, because setupTradeInfoFragment
        // reads its total count straight away.
        tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");

        titleBar = (TitleBar) findView(R.id.sp_pmt_once_factivity_titlebar);

        setupTradeInfoFragment();
        setupCardNoFragment();

        userInfoLayout  = (LinearLayout) findView(R.id.sp_pmt_once_factivity_userinfo_ll);
        userNameEt      = (EditText) findView(R.id.sp_pmt_once_factivity_username_et);
        userNameClearIv = (ImageView) findView(R.id.sp_pmt_once_factivity_usernameclear_iv);

        certNoEt        = (EditText) findView(R.id.sp_pmt_once_factivity_certno_et);
        certNoClearIv   = (ImageView) findView(R.id.sp_pmt_once_factivity_certnoclear_iv);

        phoneNumEt      = (EditText) findView(R.id.sp_pmt_once_factivity_phonenum_et);
        phoneNumClearIv = (ImageView) findView(R.id.sp_pmt_once_factivity_phonenumclear_iv);

        protocolTv = (TextView) findView(R.id.sp_pmt_once_factivity_protocol_tv);
        protocolCb = (CheckBox) findView(R.id.sp_pmt_once_factivity_protocol_cb);

        amountTv = (TextView) findView(R.id.sp_pmt_once_factivity_amount_tv);
        payNowBtn = (Button) findView(R.id.sp_pmt_once_factivity_paynow_btn);

        titleBar.setTitleText(R.string.sp_pmt_tradeInfo_title);

        // Each watcher ties a field to its clear icon.
        userNameEt.addTextChangedListener(new ClearableTextWatcher(userNameEt, userNameClearIv)); // 绑定用户名的输入与清除事件.
        certNoEt.addTextChangedListener(new ClearableTextWatcher(certNoEt, certNoClearIv)); // 绑定身份证号码的输入与清除事件.
        phoneNumEt.addTextChangedListener(new ClearableTextWatcher(phoneNumEt, phoneNumClearIv)); // 绑定手机号码的输入与清除事件.

        protocolTv.setOnClickListener(v-> {
            ProtocolActivity.start(getContext());
        });

        //支付订单
        payNowBtn.setOnClickListener(v-> {submitPayment();});
    }

    @Override
    public void onCardNumberValid() {
        // Only these two callbacks change cardNoValid, which validateInput reads.
        cardNoValid = true;
    }

    @Override
    public void onCardNumberInvalid() {
        cardNoValid = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The total is read from the cache again rather than from tradeInfos, then formatted and
        // shown after "￥"; amountTv must already have been found by initView.
        MultipleTradeMergeQueryResult data = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
        String amountTotal = AmountCalculator.formatAmount(data.getBuyerTotalAmount());
        amountTv.setText("￥" + amountTotal);

        // On recreation, the message saved under "he" is shown as a toast; if the key is absent,
        // getString returns null.
        if (null != savedInstanceState) {
            String errMsg = savedInstanceState.getString("he");
            ToastUtils.showToast(getContext(), errMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The params are reloaded on every resume, so the newest cached values are used. Only the
        // card number is applied here, together with its stable flag.
        extraParams = (ExtraParams) CacheManager.getInstance().get("EXTRA_PARAMS");
        if (null != extraParams && null != extraParams.getCardNo() && !TextUtils.isEmpty(extraParams.getCardNo().getValue())) {
            cardNoFragment.setCardNumber(extraParams.getCardNo().getValue(), extraParams.getCardNo().isStable());
        }
    }
}
