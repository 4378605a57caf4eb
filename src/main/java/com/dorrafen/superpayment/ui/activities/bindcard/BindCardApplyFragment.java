/*
 * Collects a bank card number, real name, certificate number and phone number, checks them
 * locally, then sends a bind-card request whose success BindCardApplyCallback handles. The card
 * number comes from a child BindCardInputFragment. The child reports validity through
 * CardNoValidityListener, which reveals the extra-info section and calls fillExtraParams when a
 * valid card arrives while that section is hidden. Cached extra params prefill the inputs and lock
 * fields marked stable. The target class and real name arrive as arguments in onCreate and are
 * handed on to the confirm screens.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.api.BindCardRequest;
import com.dorrafen.bindcard.BindCardInputFragment;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.json.JsonUtils;
import com.dorrafen.log.Logger;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.ExtraParams;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * 绑卡申请，输入银行卡信息，发送短信验证码
 */
public class BindCardApplyFragment extends BaseActivityFragment {
    /**
     * 跳转时带过来realName
     */
    String realName;
    /**
     * The fragment class to return to after binding, read from the arguments in onCreate and
     * passed unchanged to the confirm screens.
     */
    Class<? extends Fragment> targetClass;
    private TitleBar titleBar;
    private BindCardInputFragment bankCardFragment;
    /**
     * Package-private so CardNoValidityListener can read and change its visibility.
     */
    LinearLayout moreInfoLayout;
    EditText userNameEdit;
    private ImageView userNameClearIcon;
    private EditText certNoEdit;
    private ImageView certNoClearIcon;
    LinearLayout phoneNumLayout;
    View dividerLine;
    private EditText phoneNumEdit;
    private ImageView phoneNumClearIcon;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private Button nextButton;
    /**
     * Read from the cache in initView. When nothing is cached it stays null, and both
     * fillExtraParams and the card prefill in onResume do nothing.
     */
    private ExtraParams extraParams;

    /**
     * Stores the target class and real name under the keys that onCreate reads back.
     * putSerializable accepts the Class because Class implements Serializable.
     */
    public static BindCardApplyFragment newInstance(Class<? extends Fragment> targetClass, String realName) {
        BindCardApplyFragment bindCardApplyFragment = new BindCardApplyFragment();
        Bundle args = new Bundle();
        args.putString("fromrealname", realName);
        args.putSerializable("targetClass", targetClass);
        bindCardApplyFragment.setArguments(args);
        return bindCardApplyFragment;
    }

    /**
     * Fill the inputs from the cached extra params.
     */
    final void fillExtraParams() {
        if (extraParams == null) {
            return;
        }
        // Each of the three blocks follows one rule. A non-empty cached value is written into its
        // field, and that field's section is made visible. If the value is marked stable, the
        // field is disabled and its clear icon hidden. A missing or empty value leaves the field
        // as it was.
        if (extraParams.getRealName() != null && !TextUtils.isEmpty(extraParams.getRealName().getValue())) {
            moreInfoLayout.setVisibility(View.VISIBLE);
            userNameEdit.setText(extraParams.getRealName().getValue());
            userNameEdit.setTextColor(getColor(R.color.sp_textColor));
            if (extraParams.getRealName().isStable()) {
                userNameEdit.setEnabled(false);
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                userNameClearIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (extraParams.getCertNo() != null && !TextUtils.isEmpty(extraParams.getCertNo().getValue())) {
            moreInfoLayout.setVisibility(View.VISIBLE);
            certNoEdit.setText(extraParams.getCertNo().getValue());
            certNoEdit.setTextColor(getColor(R.color.sp_textColor));
            if (extraParams.getCertNo().isStable()) {
                certNoEdit.setEnabled(false);
                certNoClearIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (extraParams.getMobileNo() != null && !TextUtils.isEmpty(extraParams.getMobileNo().getValue())) {
            // The phone number has its own layout, so it is revealed separately from
            // moreInfoLayout.
            phoneNumLayout.setVisibility(View.VISIBLE);
            phoneNumEdit.setText(this.extraParams.getMobileNo().getValue());
            phoneNumEdit.setTextColor(getColor(R.color.sp_textColor));
            if (extraParams.getMobileNo().isStable()) {
                phoneNumEdit.setEnabled(false);
                phoneNumClearIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void submit() {
        if (!validateInput()) {
            return;
        }

        // Values are read only after validation passes and are sent as typed, without trimming.
        String cardNo = bankCardFragment.getCardNumber();
        String certNo = certNoEdit.getText().toString();
        String phoneNum = phoneNumEdit.getText().toString();
        String realName = userNameEdit.getText().toString();

        // The partner user id with type OUTER is the default, and a cached user_info replaces both
        // with its own id and INNER. Example: if user_info holds user U, the request carries U and
        // INNER even when PARTNER_USER_ID is also cached.
        String outerUserId = (String) CacheManager.getInstance().get("PARTNER_USER_ID");
        String userType = "OUTER";
        UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        if (userInfo != null) {
            outerUserId = userInfo.getUserId();
            userType = "INNER";
        }
        // The callback gets the same userInfo, possibly null, and the phone number, so it can
        // choose and fill the next screen.
        BindCardRequest.bindCard(cardNo, certNo, null, phoneNum, "DEDUCT", realName, outerUserId,
                userType, null, new BindCardApplyCallback(this, getContext(), userInfo, phoneNum));
    }

    /**
     * Checks run in a fixed order: card bin, name, certificate, phone, then the agreement box.
     * Each stops at the first failure, so one tap shows at most one toast.
     */
    private boolean validateInput() {
        if (!bankCardFragment.isBinValid()) {
            ToastUtils.showToast(getContext(), getStringRes(R.string.sp_toast_bankNumNotValid));
            return false;
        }

        if (TextUtils.isEmpty(userNameEdit.getText())) {
            ToastUtils.showToastRes(getContext(), R.string.sp_toast_userNameNotValid);
            // An empty name also reveals the extra-info section, because that section stays hidden
            // until a valid card is reported.
            if (moreInfoLayout.getVisibility() != View.VISIBLE) {
                moreInfoLayout.setVisibility(View.VISIBLE);
            }
            return false;
        }

        if (!AmountCalculator.isValidCertNo(certNoEdit.getText().toString())) {
            ToastUtils.showToast(getContext(), getStringRes(R.string.sp_toast_certNoNotValid));
            return false;
        }

        if (!AmountCalculator.isValidPhoneNum(phoneNumEdit.getText().toString())) {
            ToastUtils.showToast(getContext(), getStringRes(R.string.sp_toast_phoneNumNotValid));
            return false;
        }

        if (!protocolCheckBox.isChecked()) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_agreement));
            return false;
        }

        return true;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_bindcard_apply_factivity);
        titleBar = (TitleBar) findViewById2(R.id.sp_bindcard_apply_factivity_titlebar);
        initBankCardFragment();
        moreInfoLayout = (LinearLayout) findViewById2(R.id.sp_bindcard_apply_factivity_moreinfo_ll);
        userNameEdit = (EditText) findViewById2(R.id.sp_bindcard_apply_factivity_username_et);
        userNameClearIcon = (ImageView) findViewById2(R.id.sp_bindcard_apply_factivity_usernameclear_iv);
        certNoEdit = (EditText) findViewById2(R.id.sp_bindcard_apply_factivity_certno_et);
        certNoClearIcon = (ImageView) findViewById2(R.id.sp_bindcard_apply_factivity_certnoclear_iv);
        phoneNumLayout = (LinearLayout) findViewById2(R.id.sp_bindcard_apply_factivity_phonenum_ll);
        dividerLine = findViewById2(R.id.sp_bindcard_apply_factivity_line);
        phoneNumEdit = (EditText) findViewById2(R.id.sp_bindcard_apply_factivity_phonenum_et);
        phoneNumClearIcon = (ImageView) findViewById2(R.id.sp_bindcard_apply_factivity_phonenumclear_iv);
        protocolCheckBox = (CheckBox) findViewById2(R.id.sp_bindcard_apply_factivity_protocol_cb);
        protocolText = (TextView) findViewById2(R.id.sp_bindcard_apply_factivity_protocol_tv);
        nextButton = (Button) findViewById2(R.id.sp_bindcard_apply_factivity_next_btn);

        userNameEdit.addTextChangedListener(new ClearableTextWatcher(userNameEdit, userNameClearIcon));
        certNoEdit.addTextChangedListener(new ClearableTextWatcher(certNoEdit, certNoClearIcon));
        phoneNumEdit.addTextChangedListener(new ClearableTextWatcher(phoneNumEdit, phoneNumClearIcon));

        titleBar.setTitleText(R.string.sp_bindcard_apply_title);

        // certNoEdit now has two watchers, the clear-icon one added above and CertNoTextWatcher,
        // and both are notified on each edit.
        certNoEdit.addTextChangedListener(new CertNoTextWatcher(this));
        protocolText.setOnClickListener(new ProtocolClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        // The cached extra params are only read here. They reach the inputs once the card number
        // is reported valid (fillExtraParams), and the card number itself is applied in
        // onResume.
        this.extraParams = (ExtraParams) CacheManager.getInstance().get("EXTRA_PARAMS");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast of the Class stored by newInstance. Without arguments, targetClass
            // and realName stay null.
            targetClass = (Class<? extends Fragment>) arguments.getSerializable("targetClass");
            realName = (String) arguments.get("fromrealname");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (extraParams != null) {
            Logger.debug("BindCardApplyActivityFragment", "onResume: " + JsonUtils.toJson(extraParams));
        }
        // The cached card number is reapplied on every resume, not just once, and its stable flag
        // is passed along to the child fragment.
        if (extraParams != null && extraParams.getCardNo() != null && !TextUtils.isEmpty(extraParams.getCardNo().getValue())) {
            bankCardFragment.setCardNumber(extraParams.getCardNo().getValue(), extraParams.getCardNo().isStable());
        }
    }

    private void initBankCardFragment() {
        // With no activity, no child is created and bankCardFragment stays null.
        if (getActivity() == null) {
            return;
        }
        FragmentManager fCM = getChildFragmentManager();
        // Always builds a new child and replaces whatever is in the container.
        // BindCardWithUserInfoFragment instead reuses an existing one.
        bankCardFragment = BindCardInputFragment.newInstance(getClass());
        bankCardFragment.setResultCallback(new CardNoValidityListener(this));
        fCM.beginTransaction().replace(R.id.sp_bindcard_apply_factivity_cardnumcontainer_fl,
                bankCardFragment).commit();
    }
}
