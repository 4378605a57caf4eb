/*
 * Binds CardInfo records to bank card rows through BaseQuickAdapter, filling name, card type,
 * number and bank code. It shows or hides a checkbox according to the mode string given at
 * construction.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.CardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包
 */
public class CardAdapter extends BaseQuickAdapter<CardInfo, BaseViewHolder> {

    private final ArrayList<Integer> list = new ArrayList<>();
    private final String mType;

    public CardAdapter(int layoutResId, @Nullable List<CardInfo> data, String type) {
        super(layoutResId, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfo cardInfo) {
        helper.setText(R.id.tv_name, cardInfo.getBankName())
                .setText(R.id.tv_card_type, cardInfo.getBankCardType())
                .setText(R.id.tv_card_no, cardInfo.getBankCardNo())
                .setText(R.id.tv_bank_code, cardInfo.getBankCode());
        // MyCard hides the checkbox and MyCardSelected shows it; any other mode leaves the
        // layout's own visibility. mType must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (mType) {
            case "MyCard":
                helper.setVisible(R.id.checkBox, false);
                break;
            case "MyCardSelected":
                helper.setVisible(R.id.checkBox, true);
                break;
            default:
                break;
        }
    }
}
