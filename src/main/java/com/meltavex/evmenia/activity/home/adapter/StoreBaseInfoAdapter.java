/*
 * Shows StoreInfo items in R.layout.item_store_list through BaseQuickAdapter, which calls convert
 * once per bound row. Each row gets the store name, a main-business line, a sales count and a logo
 * that xUtils loads with ImageUtils.InsideOptionFitXY().
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.StoreInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.List;

import org.xutils.x;

public class StoreBaseInfoAdapter extends BaseQuickAdapter<StoreInfo, BaseViewHolder> {

    public StoreBaseInfoAdapter(List<StoreInfo> list) {
        super(R.layout.item_store_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfo item) {
        // Logs the row's adapter position and the holder's hash code on every bind, which shows
        // how holders are reused.
        LogUtil.e(TAG, (helper.getAdapterPosition() + "\n" + helper.hashCode()));
        // Fields are concatenated directly, so a null sales value shows as "已售null笔".
        helper.setText(R.id.tv_store_name, item.getStore_name())
              .setText(R.id.tv_store_zy, "主营:" + item.getStore_zy())
              .setText(R.id.tv_sales, "已售" + item.getStore_sales() + "笔");

        x.image()
         .bind((ImageView) helper.getView(R.id.im_content), item.getStore_logo(), ImageUtils.InsideOptionFitXY());
    }
}
