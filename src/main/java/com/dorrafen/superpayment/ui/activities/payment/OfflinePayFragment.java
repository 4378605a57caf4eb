/*
 * Shows the bank-transfer details for an offline payment and builds an OfflinePayItem holding the
 * same values. initView reads the payment result and the trade list from CacheManager. It takes
 * goods name, amount and order number from the first trade, and bank, opening bank, account name,
 * account number and payment code from the payment result's offline parameters. Each value is
 * written to its TextView and copied into offlinePayItem, then the export and close buttons get
 * listeners built from this fragment.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.OfflinePayItem;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountUtils;
import com.dorrafen.superpayment.utils.ChineseMoneyConverter;

/**
 * 线下支付页
 */
public class OfflinePayFragment extends BaseActivityFragment {
	/**
	 * First entry of the cached trade list; only that one trade is shown even when more are
	 * cached.
	 */
	private SingleTradeInfo tradeInfo;
	private PaymentResult paymentResult;

	// 界面对象
	private TitleBar titleBar;
	private TextView nameText;
	private TextView priceText;
	private TextView orderNoText;
	private TextView bankNameText;
	private TextView openingBankText;
	private TextView cardNoText;
	private TextView cardNameText;
	private TextView codeText;
	private TextView moneyText;
	private Button exportButton;
	private Button closeButton;
	/**
	 * Package-visible record of the displayed values, with the amount given a ￥ prefix and also
	 * converted by ChineseMoneyConverter; it stays null if initView returned early.
	 */
	OfflinePayItem offlinePayItem;

	public static OfflinePayFragment newInstance() {
		return new OfflinePayFragment();
	}

	@Override
	public void initView() {
		setContentLayout(R.layout.sp_pmt_offline_activity_fragment);
		paymentResult = (PaymentResult) CacheManager.getInstance().get("PAYMENT");
		MultipleTradeMergeQueryResult tradeInfos = (MultipleTradeMergeQueryResult) CacheManager
				.getInstance().get("trade_infos");
		// If either cache entry is missing, initView returns after setting the layout, so the
		// views stay unbound and no listeners are attached.
		if (paymentResult == null || tradeInfos == null) {
			return;
		}
		if (tradeInfos.getSingleTradeInfos() == null){
			return;
		}
		// Assumes the list holds at least one trade.
		tradeInfo = tradeInfos.getSingleTradeInfos().get(0);

		titleBar = ((TitleBar) findViewById(R.id.sp_pmt_offline_activity_fragment_title));
		nameText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_name_tv));
		priceText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_price_tv));
		orderNoText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_orderno_tv));
		bankNameText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_bankName_tv));
		openingBankText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_openingBank_tv));
		cardNoText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_brandedCardNo_tv));
		cardNameText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_brandedCardName_tv));
		codeText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_offlinePayCode_tv));
		moneyText = ((TextView) findViewById(R.id.sp_pmt_offline_activity_fragment_money_tv));
		exportButton = ((Button) findViewById(R.id.sp_pmt_offline_activity_fragment_export_btn));
		closeButton = ((Button) findViewById(R.id.sp_pmt_offline_activity_fragment_close_btn));
		titleBar.setTitleText("线下支付");
		offlinePayItem = new OfflinePayItem();
		// 商品名称
		String goodsName = tradeInfo.getGoodsName();
		nameText.setText(goodsName);
		offlinePayItem.setProductName(goodsName);

		// 商品金额
		String payAmount = tradeInfo.getPayAmount();
		priceText.setText(AmountUtils.format(payAmount));
		// The stored money keeps the ￥ prefix, while priceText shows only the formatted amount.
		offlinePayItem.setMoney("￥" + AmountUtils.format(payAmount));
		offlinePayItem.setChineseMoney(ChineseMoneyConverter.convert(payAmount));
		// 订单号
		String merchOrderNo = tradeInfo.getMerchOrderNo();
		orderNoText.setText(merchOrderNo);
		offlinePayItem.setOrderNo(merchOrderNo);
		// 收款银行
		String bankName = paymentResult.getOfflinePayParm().getBankName();
		bankNameText.setText(bankName);
		offlinePayItem.setBankName(bankName);
		// 开户行
		String openingBank = paymentResult.getOfflinePayParm().getOpeningBank();
		openingBankText.setText(openingBank);
		offlinePayItem.setOpeningBank(openingBank);
		// 账户名
		String brandedCardName = paymentResult.getOfflinePayParm().getBrandedCardName();
		cardNameText.setText(brandedCardName);
		offlinePayItem.setBrandedCardName(brandedCardName);
		// 账号
		String brandedCardNo = paymentResult.getOfflinePayParm().getBrandedCardNo();
		cardNoText.setText(brandedCardNo);
		offlinePayItem.setBrandedCardNo(brandedCardNo);
		// 付款码
		String offlinePayCode = paymentResult.getOfflinePayParm().getOfflinePayCode();
		codeText.setText(offlinePayCode);
		offlinePayItem.setOfflinePayCode(offlinePayCode);
		// 含手续费
		if (tradeInfo.getBuyerChargeAmount()!= null) {
			// With a buyer charge the line reads 含手续费￥ and the charge, then the pay amount in the
			// #558BF7 font; for example, a charge of 2 and a pay amount of 100 show both formatted
			// values in that order. Without a charge only the coloured pay amount is shown; in
			// both branches the coloured figure is getPayAmount, not the amount plus the charge.
			String buyerChargeAmount = AmountUtils.format(tradeInfo.getBuyerChargeAmount());
			String realAmount = AmountUtils.format(tradeInfo.getPayAmount());
			moneyText.setText(Html.fromHtml("含手续费￥" + buyerChargeAmount + " | <font color=#558BF7>￥ "
					+ realAmount + "</font>"));
		} else {
			String realAmount = AmountUtils.format(tradeInfo.getPayAmount());
			moneyText.setText(Html.fromHtml("<font color=#558BF7>￥ " + realAmount + "</font>"));
		}

		exportButton.setOnClickListener(new ExportClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}
}
