/*
 * Shows the supported banks, split into a debit tab and a credit tab that share one list
 * container. Selecting a tab styles it active, styles the other tab inactive, and swaps in that
 * tab's list fragment, creating it on first use with the current purpose. initView resolves the
 * purpose, wires both tab listeners and clicks the debit row once at start.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.paymenttype.CreditBankListFragment;
import com.dorrafen.paymenttype.DebitBankListFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;

public class SupportedBanksFragment extends BaseActivityFragment {
	private TitleBar titleBar;
	private RelativeLayout debitLayout;
	private RelativeLayout creditLayout;
	private FrameLayout listContainer;
	private TextView debitText;
	private View debitLine;
	private TextView creditText;
	private View creditLine;

	private CreditBankListFragment creditBankList;
	private DebitBankListFragment debitBankList;
	private String purpose;

	public static SupportedBanksFragment newInstance(String purpose) {
		SupportedBanksFragment banksFragment = new SupportedBanksFragment();
		Bundle bundle = new Bundle();
		bundle.putString("PURPOSE", purpose);
		banksFragment.setArguments(bundle);
		return banksFragment;
	}

	/**
	 * INVISIBLE rather than GONE keeps the underline's space in the layout while hiding it.
	 */
	private void setTabInactive(TextView textView, View lineView) {
		if (getActivity() == null) return;
		textView.setTextColor(getColor(R.color.sp_textColorLabel));
		lineView.setVisibility(View.INVISIBLE);
	}

	private void setTabActive(TextView textView, View lineView) {
		if (getActivity() == null) return;
		textView.setTextColor(getColor(R.color.sp_secondPrimary));
		lineView.setVisibility(View.VISIBLE);
	}

	final void showDebitList() {
		if (getActivity() == null) return;
		setTabActive(debitText, debitLine);
		setTabInactive(creditText, creditLine);

		// Built once and reused on later switches, so the purpose it received at first creation
		// stays even if purpose changes.
		if (debitBankList == null) {
			debitBankList = DebitBankListFragment.newInstance(purpose);
		}
		getChildFragmentManager().beginTransaction()
				.replace(R.id.sp_bindcard_supportedbanks_factivity_cardlist_fl, debitBankList)
				.commit();
	}

	final void showCreditList() {
		if (getActivity() == null) return;
		setTabActive(creditText, creditLine);
		setTabInactive(debitText, debitLine);

		if (creditBankList == null) {
			creditBankList = CreditBankListFragment.newInstance(purpose);
		}
		getChildFragmentManager().beginTransaction()
				.replace(R.id.sp_bindcard_supportedbanks_factivity_cardlist_fl, creditBankList)
				.commit();
	}

	@Override
	public void initView() {
		setContentLayout(R.layout.sp_bindcard_supportedbanks_factivity);
		// A cached purpose wins over the argument read in onCreate, and "DEDUCT" is used when
		// neither supplied one. Example: argument "X" with nothing cached gives "X", while a
		// cached "Y" gives "Y" whatever the argument.
		if (CacheManager.getInstance().get("PURPOSE") != null) {
			purpose = CacheManager.getInstance().get("PURPOSE");
		}else if (TextUtils.isEmpty(purpose)) {
			purpose = "DEDUCT";
		}
		titleBar = findViewById(R.id.sp_bindcard_supportedbanks_factivity_titlebar);
		debitLayout = findViewById(R.id.sp_bindcard_supportedbanks_factivity_debit_rl);
		creditLayout = findViewById(R.id.sp_bindcard_supportedbanks_factivity_credit_rl);
		listContainer = findViewById(R.id.sp_bindcard_supportedbanks_factivity_cardlist_fl);
		debitText = findViewById(R.id.sp_bindcard_supportedbanks_factivity_debit_tv);
		debitLine = findViewById(R.id.sp_bindcard_supportedbanks_factivity_debitline_view);
		creditText = findViewById(R.id.sp_bindcard_supportedbanks_factivity_credit_tv);
		creditLine = findViewById(R.id.sp_bindcard_supportedbanks_factivity_creditline_view);

		titleBar.setTitleText("支持银行卡列表");

		debitLayout.setOnClickListener(new DebitClickListener(this));
		creditLayout.setOnClickListener(new CreditClickListener(this));

		// Triggers the debit row's click listener as if tapped, before the action is logged.
		debitLayout.performClick();
		ActionLogger.getInstance(getActivity()).logAction("888");
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a non-empty argument sets purpose, so an empty string counts as missing and leaves
		// room for the fallback in initView.
		if (getArguments() != null && getArguments().get("PURPOSE") != null
				&& !TextUtils.isEmpty(getArguments().get("PURPOSE").toString())) {
			purpose = getArguments().getString("PURPOSE");
		}
	}
}
