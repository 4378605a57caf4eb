/*
 * Form for entering a new bank card's number, holder name, ID number and phone number in the
 * retrieve-pay-password flow. The card number comes from an embedded BindCardInputFragment; the
 * other fields come from edit texts, each paired with a clear icon. submit runs validateInput and
 * then BankCardApi.bindBankCard with BindCardCallback. initView binds the next button only when a
 * cached "user_info" exists, and targetClass is read from the arguments in onCreate.
 */
package com.dorrafen.paysettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrafen.api.BankCardApi;
import com.dorrafen.bindcard.BindCardInputFragment;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Description：输入新银行卡信息fragment
 */
public class NewBankCardFragment extends BaseActivityFragment {
    
    private TitleBar titleBar;
    private BindCardInputFragment cardNumFragment;
    private EditText nameEdit;
    private EditText certNoEdit;
    private EditText phoneEdit;
    private ImageView nameClearView;
    private ImageView certNoClearView;
    private ImageView phoneClearView;
    private Button nextButton;
    private UserInfo userInfo;
    
    /**
     * Package-visible and restored from the "targetClass" argument in onCreate, so instances must
     * come from newInstance.
     */
    Class<? extends Fragment> targetClass;

    public static NewBankCardFragment newInstance(Class<? extends Fragment> targetClass) {
        NewBankCardFragment fragment = new NewBankCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("targetClass", targetClass);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initView binds the next button only after finding a cached user, and this method reads that
     * user without a null check.
     */
    final void submit() {
        if (!validateInput()) {
            return;
        }
        String cardNo = cardNumFragment.getCardNumber();
        String certNo = certNoEdit.getText().toString();
        String mobileNo = phoneEdit.getText().toString();
        // bankCode is sent empty and occupation is fixed at "1". The customer number is the cached
        // user id.
        String bankCode = "";
        String userName = nameEdit.getText().toString();
        String occupation = "1";
        String customerNo = userInfo.getUserId();
        // The phone number is also handed to BindCardCallback for use after the bind request
        // returns.
        BankCardApi.bindBankCard(cardNo, certNo, mobileNo, bankCode, userName, occupation, customerNo,
                new BindCardCallback(this, getActivity(), mobileNo));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows at a
     * time. For example, an empty name together with a bad phone number reports only the name.
     * Name, ID and phone are checked for emptiness before the phone format, and the ID format is
     * checked last.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(cardNumFragment.getCardNumber())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_nocardno));
            return false;
        }

        if (!cardNumFragment.isBinValid()) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_bankNumNotValid));
            return false;
        }

        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_userNameNotValid));
            return false;
        }

        if (TextUtils.isEmpty(certNoEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_nocertno));
            return false;
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_nophonenum));
            return false;
        }

        if (!AmountCalculator.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_phoneNumNotValid));
            return false;
        }

        if (!AmountCalculator.isValidCertNo(certNoEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_certNoNotValid));
            return false;
        }

        return true;
    }

    /**
     * Looks for an existing card input fragment in the container first, so one restored by the
     * child fragment manager is reused rather than replaced. A new one is created and committed
     * only when none is found.
     */
    private void initCardNumFragment() {
        // Without a host activity nothing is set up here, and cardNumFragment keeps its current
        // value.
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        cardNumFragment = (BindCardInputFragment) fragmentManager
                .findFragmentById(R.id.sp_settings_retrievepmtpwd_newcard_factivity_cardnumcontainer_fl);
        if (cardNumFragment == null) {
            // The new card input fragment is given this fragment's class.
            cardNumFragment = BindCardInputFragment.newInstance(getClass());
            fragmentManager.beginTransaction()
                    .replace(R.id.sp_settings_retrievepmtpwd_newcard_factivity_cardnumcontainer_fl, cardNumFragment)
                    .commit();
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_settings_retrevepmtpwd_newcard_factivity);

        titleBar = (TitleBar) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_titlebar);
        nameEdit = (EditText) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_username_et);
        nameClearView = (ImageView) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_usernameclear_iv);
        certNoEdit = (EditText) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_certno_et);
        certNoClearView = (ImageView) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_certnoclear_iv);
        phoneEdit = (EditText) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_phonenum_et);
        phoneClearView = (ImageView) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_phonenumclear_iv);
        nextButton = (Button) findViewById2(R.id.sp_settings_retrievepmtpwd_newcard_factivity_next_btn);

        // Each watcher is given one edit text and its matching clear icon.
        nameEdit.addTextChangedListener(new ClearableTextWatcher(nameEdit, nameClearView));
        certNoEdit.addTextChangedListener(new ClearableTextWatcher(certNoEdit, certNoClearView));
        phoneEdit.addTextChangedListener(new ClearableTextWatcher(phoneEdit, phoneClearView));

        initCardNumFragment();

        titleBar.setTitleText("找回支付密码");

        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

        // With no cached user the toast is shown and the next button stays unbound, so the form
        // cannot be submitted.
        if (userInfo == null) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
            return;
        }

        nextButton.setOnClickListener(new NextClickListener(this));
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetClass = (Class<? extends Fragment>) getArguments().getSerializable("targetClass");
    }
}
