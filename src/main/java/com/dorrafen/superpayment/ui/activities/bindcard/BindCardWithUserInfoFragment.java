/*
 * Binding screen for a user whose info is already cached. It shows the cached real name, takes a
 * card number from a child BindCardInputFragment plus a phone number, and sends an INNER bind-card
 * request that BindCardWithUserInfoCallback handles. The child reports card validity through the
 * BankCardInputListener methods, which this fragment mirrors in a flag that validation reads.
 * onCreate derives the purpose from the target class, and initBankCardFragment reads it, so
 * onCreate has to run first.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.api.BindCardRequest;
import com.dorrafen.bindcard.BindCardInputFragment;
import com.dorrafen.bindcard.BankCardInputListener;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;

public class BindCardWithUserInfoFragment extends BaseActivityFragment implements BankCardInputListener {
    private TitleBar titleBar;
    private TextView userNameText;
    private BindCardInputFragment bankCardFragment;
    private EditText phoneNumEdit;
    private ImageView phoneNumClearIcon;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private Button nextButton;
    /**
     * Package-private so BindCardWithUserInfoCallback can read it. It is loaded from the cache in
     * onActivityCreated and may be null.
     */
    UserInfo userInfo;
    /**
     * Mirrors the card fragment's last report: set by onCardValid, cleared by
     * onCardInvalid.
     */
    private boolean cardNoValid = false;
    Class<? extends Fragment> targetClass;
    /**
     * Either WITHDRAW or DEDUCT, set in onCreate. The callback forwards it to the confirm screen.
     */
    String purpose;

    public static BindCardWithUserInfoFragment newInstance(Class<? extends Fragment> targetClass) {
        BindCardWithUserInfoFragment fragment = new BindCardWithUserInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("targetClass", targetClass);
        fragment.setArguments(args);
        return fragment;
    }

    private void initBankCardFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fCM = getChildFragmentManager();
        // Reuses a child already in the container and creates one only if none is found. The
        // purpose is passed to the child only in the WITHDRAW case.
        bankCardFragment = (BindCardInputFragment) fCM
                .findFragmentById(R.id.sp_bindcard_applywithuserinfo_factivity_bankcoardcontainer_fl);
        if (bankCardFragment == null) {
            bankCardFragment = purpose.equals("WITHDRAW") ? BindCardInputFragment.newInstanceWithPurpose(getClass(), purpose) : BindCardInputFragment.newInstance(getClass());
            fCM.beginTransaction().replace(R.id.sp_bindcard_applywithuserinfo_factivity_bankcoardcontainer_fl,
                    bankCardFragment).commit();
        }
    }

    final void submit() {
        if (!validateInput()) {
            return;
        }
        // Requires that a user was found in the cache, because its id is read without a null
        // check.
        String outerUserId = userInfo.getUserId();
        String cardNo = bankCardFragment.getCardNumber();
        String phoneNum = phoneNumEdit.getText().toString();
        // Sends null for the certificate number and real name, always INNER, and always DEDUCT as
        // the request type, whatever the purpose field holds.
        BindCardRequest.bindCard(cardNo, null, null, phoneNum, "DEDUCT", null,
                outerUserId,
                "INNER", null,
                new BindCardWithUserInfoCallback(this, getContext(),
                        phoneNum));
    }

    /**
     * Order is empty card, invalid card, empty phone, malformed phone, then unchecked agreement,
     * and the first failure shows its toast and stops. Card validity comes from the listener flag,
     * not from rechecking the number.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(bankCardFragment.getCardNumber())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_nocardno));
            return false;
        } else if (!cardNoValid) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_bankNumNotValid));
            return false;
        }
        if (TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_nophonenum));
            return false;
        } else if (!AmountCalculator.isValidPhoneNum(phoneNumEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_phoneNumNotValid));
            return false;
        }

        if (!agreementCheckBox.isChecked()) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_agreement));
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_bindcard_applywithuserinfo_factivity);
        titleBar = (TitleBar) findViewById2(R.id.sp_bindcard_applywithuserinfo_factivity_titlebar);
        userNameText = (TextView) findViewById2(R.id.sp_bindcard_applywithuserinfo_factivity_username_tv);
        phoneNumClearIcon = (ImageView) findViewById2(R.id.sp_bindcard_applywithuserinfo_factivity_phonenumclear_iv);
        agreementText = (TextView) findViewById2(R.id.sp_bindcard_applywithuserinfo_factivity_agreement_tv);
        phoneNumEdit = (EditText) findViewById2(R.id.sp_bindcard_applywithuserinfo_factivity_phonenum_et);
        agreementCheckBox = (CheckBox) findViewById2(R.id.sp_bindcard_applywithuserinfo_factivity_agreement_cb);
        nextButton = (Button) findViewById2(R.id.sp_bindcard_applywithuserinfo_factivity_next_btn);

        titleBar.setTitleText(R.string.sp_bindcard_apply_title);

        phoneNumEdit.addTextChangedListener(new ClearableTextWatcher(phoneNumEdit, phoneNumClearIcon));

        nextButton.setOnClickListener(new UserInfoNextClickListener(this));
        agreementText.setOnClickListener(new AgreementClickListener(this));

        // Attached after the views are bound. It reads purpose, which onCreate sets.
        initBankCardFragment();
    }

    @Override
    public void onCardValid() {
        cardNoValid = true;
    }

    @Override
    public void onCardInvalid() {
        cardNoValid = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once the views exist so the name can go into userNameText. With no cached user, the
        // name stays blank.
        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        if (userInfo != null) {
            userNameText.setText(userInfo.getRealName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetClass = (Class<? extends Fragment>) getArguments().getSerializable("targetClass");
        // Example: a target whose class name contains WithdrawWithBindCardActivityFragment gives
        // WITHDRAW, and any other gives DEDUCT. Both the arguments and targetClass must be
        // non-null.
        purpose = targetClass.getName().contains("WithdrawWithBindCardActivityFragment") ?
                "WITHDRAW" : "DEDUCT";
        Log.d("BindCardApply" + "XXXXX", "onCreate: " + purpose);
    }
}
