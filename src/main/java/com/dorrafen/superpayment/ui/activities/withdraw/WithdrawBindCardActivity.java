/*
 * Withdrawal screen for a user with a bound card, and the hub the withdraw callbacks report back
 * to. initView shows the card chosen in ChooseBankActivity, or the first cached card, and the next
 * button runs checkAmount and then the apply request. ApplyWithdrawCallback stores token and
 * charge here and opens the fee or password dialog. PasswordCallback calls confirmWithdraw, and
 * ConfirmWithdrawCallback then either saves the results for WithdrawProcessActivity or calls
 * showErrorDialog. The package-private fields are the state these callbacks share, so apply must
 * succeed before confirm.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.api.ApplyWithdrawApi;
import com.dorrafen.api.ConfirmWithdrawApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.config.Config;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.dialog.PasswordDialog;
import com.dorrafen.paysettings.ChooseBindCardFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.ConfirmWithdraw;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.AmountInputFilter;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.DialogUtil;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * 提现(已绑卡)
 */
public class WithdrawBindCardActivity extends BaseActivityFragment {

    public static WithdrawBindCardActivity newInstance() {
        return new WithdrawBindCardActivity();
    }

    private TitleBar titleBar;
    private LinearLayout changeBankLayout;
    private WebImageView bankIcon;
    private TextView bankNameView;
    private TextView cardNoView;
    EditText amountEditText;
    private ImageView clearImage;
    private Button nextButton;

    private QueryBindCard queryBindCard;
    private BindCard defaultCard;

    private String userId = "";
    /**
     * Set by ApplyWithdrawCallback and sent by confirmWithdraw. It stays at its initial value
     * until an application succeeds.
     */
    String token = "";
    /**
     * pactNo of the displayed card. It is set by showBankCard, sent with the application, and
     * passed to ChooseBankActivity as the default.
     */
    private String pactNo = "";
    /**
     * Fee string from the application response. It is shown as the password dialog tip and reused
     * when RetryDialogListener reopens that dialog.
     */
    String charge;
    /**
     * Set by ConfirmWithdrawCallback just before saveWithdrawInfo caches it.
     */
    String expectTime = "";
    /**
     * bankName and bankIconUrl are kept for saveWithdrawInfo, which caches them for the result
     * screen.
     */
    private String bankName = "";
    private String bankIconUrl = "";
    private UserInfo userInfo;
    /**
     * Parsed input written by checkAmount and compared with the fee by ApplyWithdrawCallback.
     */
    double amount;
    private int errorCount = 0;


    @Override
    public void initView() {
        setContentLayout(R.layout.sp_withdraw_withdraw_withbindcard_factivity);
        titleBar = (TitleBar) findViewById(R.id.sp_withdraw_withbindcard_factivity_titlebar);
        changeBankLayout = (LinearLayout) findViewById(R.id.sp_withdraw_withbindcard_factivity_changebank_ll);
        bankIcon = (WebImageView) findViewById(R.id.sp_withdraw_withbindcard_factivity_icon_imageview);
        bankNameView = (TextView) findViewById(R.id.sp_withdraw_withbindcard_factivity_bankname_tv);
        cardNoView = (TextView) findViewById(R.id.sp_withdraw_withbindcard_factivity_cardno_tv);
        amountEditText = (EditText) findViewById(R.id.sp_withdraw_withbindcard_inputamount_et);
        clearImage = (ImageView) findViewById(R.id.sp_withdraw_withbindcard_inputamount_clear_img);
        nextButton = (Button) findViewById(R.id.sp_withdraw_withbindcard_next_btn);

        titleBar.setTitleText(getStringRes(R.string.sp_withdraw_label));
        amountEditText.addTextChangedListener(new ClearableTextWatcher(amountEditText, clearImage));

        // The title bar back button and handleBackPressed both finish the host activity rather
        // than popping this fragment.
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        // 点击下一步
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyWithdraw();

            }
        });
        // 点击更换银行
        changeBankLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToChooseBank();
            }
        });
        // A card stored by ChooseBankActivity takes precedence over the first cached card.
        BindCard currentCard = (BindCard) CacheManager.getInstance().get("WITHDRAW_SELECTED_BANK");
        queryBindCard = (QueryBindCard) CacheManager.getInstance().get("bindCard");
        // Returning here skips loading userInfo and setting the input filter, so a later tap on
        // next stops in checkAmount with the no-user-info toast.
        if (queryBindCard == null || queryBindCard.getCardList() == null) {
            return;
        }
        if (queryBindCard.getCardList().size() < 1) {
            return;
        } else {
            defaultCard = queryBindCard.getCardList().get(0);
            if (currentCard == null) {
                showBankCard(defaultCard);
            }
            else {
                showBankCard(currentCard);
            }
        }
        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        if (userInfo == null) {
            ToastUtils.showToast(getContext(), getStringRes(R.string.sp_toast_noneuserinfo));
            return;
        }
        userId = userInfo.getUserId();
        String rawBalance = userInfo.getBalance();
        String balance = AmountCalculator.formatAmount(rawBalance);
        amountEditText.setHint("可提现余额为" + balance + "元");

        InputFilter[] filters = { new AmountInputFilter() };
        amountEditText.setFilters(filters);


        UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        if (userInfo == null) {
            return;
        }
        // The reminder flag lives in the shared cache under Config.remainKey, so the dialog
        // appears once for as long as that entry stays cached, even across new instances of this
        // screen. The flag is set before the status check, including when no dialog applies.
        String reminded = (String) CacheManager.getInstance().get(Config.remainKey);
        if (userInfo.getRemind().equals("1") && reminded == null) {
            CacheManager.getInstance().put(Config.remainKey, "true");
            if (userInfo.getUpdateValidityStatus().equals("UR")) {
                DialogUtil.showUpdateFailDialog(getActivity(),
                        userInfo.getFailReason());
            }
            else if (userInfo.getUpdateValidityStatus().equals("UN")) {
                DialogUtil.showLicenseValidTimeDialog(getActivity(),
                        userInfo.getLicenseValidTime()); // 提示更新营业执照
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        getActivity().finish();
        return true;
    }

    /**
     * Updates both the views and the fields used later: pactNo for the request, and bankName and
     * bankIconUrl for saveWithdrawInfo. The card number needs at least 8 characters, and only the
     * last 8 are shown; for example "1234567890123456" shows "90123456".
     */
    private void showBankCard(BindCard card) {
        pactNo = card.getPactNo();
        bankIcon.setUrl(card.getSmallIcon());
        bankNameView.setText(card.getBankName());
        String cardNo = card.getCardNo();
        cardNoView.setText(cardNo.substring(cardNo.length() - 8));
        bankName = card.getBankName();
        bankIconUrl = card.getSmallIcon();
    }

    /**
     * Opens the card list with the current pactNo as its default and request code 121. The chosen
     * card comes back through the WITHDRAW_SELECTED_BANK cache entry that initView reads.
     */
    final void goToChooseBank() {
        if(pactNo == null) {
            throw new IllegalStateException("Default pactNo must not be Null");
        }
        forwardToForResult(ChooseBankActivity.newInstance(pactNo), 121);
    }

    final void applyWithdraw() {
        if (!checkAmount()) {
            return;
        }
        // The amount is sent as the raw text of the field, not as the parsed amount.
        ApplyWithdrawApi.apply(amountEditText.getText().toString(), pactNo, userId,
                new ApplyWithdrawCallback(this, getContext()));
    }


    /**
     * The tip text is the fee passed in. A typed password goes to PasswordCallback, while the
     * dialog's button opens ChooseBindCardFragment through goToDeduct. ColorDrawable(0) is fully
     * transparent, so only the dialog's own layout is visible.
     */
    void showPasswordDialog(final String tipText) {
        final PasswordDialog dialog = new PasswordDialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final String title = "确认";
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                goToDeduct();
            }
        });
        dialog.setPasswordListener(new PasswordCallback(this));
        dialog.show();
        dialog.setTipText(tipText);
        dialog.setButtonText(title);

    }

    /**
     * PURPOSE is set to DEDUCT in the shared cache before forwarding, which replaces any earlier
     * WITHDRAW value.
     */
    final void goToDeduct() {
        CacheManager.getInstance().put("PURPOSE", "DEDUCT");
        forwardTo(ChooseBindCardFragment.newInstance(WithdrawBindCardActivity.class));
    }

    /**
     * The token must come from a successful application; until then it is still the field's
     * initial value.
     */
    void confirmWithdraw(String password) {
        ConfirmWithdrawApi.confirm(AmountCalculator.encodePassword(password), token,
                new ConfirmWithdrawCallback(this, getContext()));
    }

    /**
     * Input rules: empty shows a toast; a parsed value ≤ 0 shows a toast; a value above the cached
     * balance shows the exceed dialog. Example: balance "100.00" with input "100.01" is rejected,
     * while "100" passes. Without userInfo set by initView, shows a toast and fails.
     */
    private boolean checkAmount() {
        if (TextUtils.isEmpty(amountEditText.getText().toString())) {
            ToastUtils.showToast(getContext(),
                    "请输入提现金额");
            return false;
        }
        if (userInfo == null) {
            ToastUtils.showToast(getContext(), getStringRes(R.string.sp_toast_noneuserinfo));
            return false;
        }
        String et = amountEditText.getText().toString();
        String balance = userInfo.getBalance();
        // Stored on the field so ApplyWithdrawCallback can compare it with the fee returned by the
        // server.
        this.amount = Double.parseDouble(et);

        if (this.amount <= 0) {
            ToastUtils.showToast(getContext(),
                    "提现金额为0.00元,不能进入下一步");
            return false;
        }
        if (Double.parseDouble(et) > Double.parseDouble(balance)) {
            showExceedDialog();
            return false;
        }
        return true;
    }

    private void showExceedDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder
                .setMessage("提现金额大于用户余额\n 请重新输入")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Called by ApplyWithdrawCallback when the fee is at least the amount. The close button has no
     * listener.
     */
    void showFeeDialog(String charge) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder
                .setMessage("提现金额小于等于手续费金额(" + charge + "元); 不能进入下一步")
                .setPositiveButton("关闭", null)
                .create()
                .show();
    }

    /**
     * Writes the six entries that WithdrawProcessActivity.showWithdrawInfo reads, and that screen
     * fills its views only when all six are present. userInfo is non-null here because checkAmount
     * will not start a request without it.
     */
    void saveWithdrawInfo(ConfirmWithdraw confirmWithdraw) {
        CacheManager.getInstance().put("WITHDRAW_BANK_INFO", confirmWithdraw);
        CacheManager.getInstance().put("WITHDRAW_TOKEN", token);
        CacheManager.getInstance().put("WITHDRAW_EXPECT_TIME", expectTime);
        CacheManager.getInstance().put("WITHDRAW_USERNAME", userInfo.getRealName());
        CacheManager.getInstance().put("WITHDRAW_BANKNAME", bankName);
        CacheManager.getInstance().put("WITHDRAW_BANKURL", bankIconUrl);
    }

    /**
     * Chooses the positive label from the code: "关闭" for THREE_TIMES_ERROR and "重试" for
     * PASSWORD_VALIDATE_FAIL. RetryDialogListener checks the label to decide whether to reopen the
     * password dialog. Any other code would give an empty label, but ConfirmWithdrawCallback calls
     * this method only with those two codes.
     */
    void showErrorDialog(String errorCode, final String errorInfo) {
        String title = "";
        if (errorCode.equals("THREE_TIMES_ERROR")) {
            title = "关闭";
        }
        else if (errorCode.equals("PASSWORD_VALIDATE_FAIL")) {
            title = "重试";
        }
        final String name = title;
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder
                .setMessage(errorInfo)
                .setPositiveButton(title, new RetryDialogListener(
                        this, name))
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
