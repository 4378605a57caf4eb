/*
 * Withdrawal screen used when no usable bank card is bound. initView reads the cached user info,
 * may show a license reminder once for this instance, wires the amount field with its clear button
 * and AmountInputFilter, and shows the balance in the hint. The add-card link stores purpose
 * WITHDRAW in the cache and opens card binding, passing it WithdrawBindCardActivity.class.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardWithUserInfoFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountInputFilter;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.DialogUtil;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * 余额提现(没有绑卡)
 */
public class WithdrawBalanceActivity extends BaseActivityFragment {

    public static WithdrawBalanceActivity newInstance() {
        return new WithdrawBalanceActivity();
    }

    private UserInfo userInfo;
    private TitleBar titleBar;
    private LinearLayout addCardLayout;
    private EditText amountEditText;
    private ImageView clearImage;
    private Button nextButton;

    private String balance;
    /**
     * Limits the reminder to one showing per fragment instance, so a new instance shows it again.
     * WithdrawBindCardActivity keeps its flag in the cache instead.
     */
    private boolean reminded = false;

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_withdraw_withdraw_factivity);

        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        // Without cached user info only the toast appears. The layout is set, but none of its
        // views are wired.
        if (userInfo == null) {
            ToastUtils.showToast(getContext(), getStringRes(R.string.sp_toast_noneuserinfo));
            return;
        }
        // The flag is set even when the status is neither "UR" nor "UN", and in that case no
        // dialog is shown.
        if (userInfo.getRemind().equals("1") && !reminded) {
            if (userInfo.getUpdateValidityStatus().equals("UR")) {
                DialogUtil.showUpdateFailDialog(getActivity(),
                        userInfo.getFailReason());
            }
            else if (userInfo.getUpdateValidityStatus().equals("UN")) {
                DialogUtil.showLicenseValidTimeDialog(getActivity(),
                        userInfo.getLicenseValidTime()); // 提示更新营业执照
            }
            reminded = true;
        }
        titleBar = (TitleBar) findViewById(R.id.sp_withdraw_withdraw_factivity_titlebar);
        addCardLayout = (LinearLayout) findViewById(R.id.sp_withdraw_withdraw_factivity_addcard_ll);
        amountEditText = (EditText) findViewById(R.id.sp_withdraw_withdraw_inputamount_et);
        clearImage = (ImageView) findViewById(R.id.sp_withdraw_inputamount_clear_img);
        nextButton = (Button) findViewById(R.id.sp_withdraw_withdraw_next_btn);

        titleBar.setTitleText(getStringRes(R.string.sp_withdraw_label));
        amountEditText.addTextChangedListener(new ClearableTextWatcher(amountEditText, clearImage));
        InputFilter[] filters = { new AmountInputFilter() };
        amountEditText.setFilters(filters);

        // 点击添加银行卡
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBindCard();
            }
        });

        // The raw balance string goes into the hint unformatted, whereas WithdrawBindCardActivity
        // passes it through AmountCalculator.formatAmount first.
        balance = userInfo.getBalance();
        amountEditText.setHint("可提现余额为" + balance + "元");

    }

    final void goToBindCard() {
        CacheManager.getInstance().put("PURPOSE", "WITHDRAW");
        forwardTo(BindCardWithUserInfoFragment.newInstance(WithdrawBindCardActivity.class));
    }

}
