/*
 * Shows each store category as a tag labelled with the category's name; the constructor's list is
 * annotated as nullable.
 */
package com.meltavex.evmenia.activity.store.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;

import java.util.List;

public class ShopTypeHorizontalApdapter extends BaseQuickAdapter<StoreBaseInfo.CatBean,BaseViewHolder > {

    /**
     * Every category uses the same single tag layout.
     */
    public ShopTypeHorizontalApdapter(@Nullable List<StoreBaseInfo.CatBean> data) {
        super(R.layout.tag_item_store, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreBaseInfo.CatBean item) {

        helper.setText(R.id.tv_tag,item.getName());
    }
}
