/*
 * Binds a list of BindCard records to rows that show a bank icon, the bank name, a formatted card
 * type and a masked card number. Each row has a divider line, which is hidden on the last row. The
 * constructor inflates and measures one row before any row is drawn, so the row height is known in
 * advance. getView reuses recycled rows through a BankCardHolder kept in each row's tag.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ViewUtils;

import java.util.List;

public class BankCardAdapter extends BaseListAdapter<BindCard> {

    /**
     * Height of one row, measured once in the constructor. It is not measured again when the data
     * set changes.
     */
    private int itemHeight;

    public BankCardAdapter(Context context, List<BindCard> objects) {
        super(context, objects);

        // This row is inflated with no parent only so it can be measured. getView never shows or
        // reuses it.
        View view = inflate(R.layout.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item, null);
        ViewUtils.measure(view);
        itemHeight = view.getMeasuredHeight();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final BindCard bindCard = getItem(i);
        BankCardHolder holder;
        if (view == null) {
            view = inflate(R.layout.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item, viewGroup, false);
            holder = new BankCardHolder();
            holder.icon = (WebImageView) view.findViewById(R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_icom_iv);
            holder.bankName = (TextView) view.findViewById(R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_bankname_tv);
            holder.cardType = (TextView) view.findViewById(R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_cardtype_tv);
            holder.cardNo = (TextView) view.findViewById(R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_cardno_tv);
            holder.line = view.findViewById(R.id.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item_line);
            view.setTag(holder);
        } else {
            holder = (BankCardHolder) view.getTag();
        }

        // Hides the divider on the last row. INVISIBLE is used instead of GONE, so the line still
        // takes up its space in the row.
        holder.line.setVisibility(i == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // A null or empty icon URL falls back to the default bank drawable. Setting that drawable
        // also replaces any image a recycled row still shows.
        if (!TextUtils.isEmpty(bindCard.getSmallIcon())) {
            holder.icon.setUrl(bindCard.getSmallIcon(), true);
        } else {
            holder.icon.setImageDrawable(getDrawable(R.drawable.sp_ic_defaultbank));
        }
        holder.bankName.setText(bindCard.getBankName());

        holder.cardType.setText(AmountCalculator.formatCardType(bindCard.getCardType()));

        // Only the part that maskCardNo returns is shown, after a fixed "**** " prefix.
        String cardNo = "**** " + AmountCalculator.maskCardNo(bindCard.getCardNo());
        holder.cardNo.setText(cardNo);

        return view;
    }
}
