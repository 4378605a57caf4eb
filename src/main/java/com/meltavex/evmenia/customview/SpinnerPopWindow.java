/*
 * Popup list that can highlight one row. The anonymous adapter reads the checked field on every
 * bind and colours the matching row orange. setChecked stores the title and rebinds all rows, so
 * the highlight follows the latest call. Items of the coupon style type show their name; all
 * others show String.valueOf.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.CouponCenterData;

import java.util.List;

/**
 * Drop-down list under a tab bar: one row per item (a coupon style shows its name); setChecked
 * highlights the row whose text equals the given title. Row taps go to the given listener,
 * whose adapter holds the items.
 */
public class SpinnerPopWindow<T> extends PopupWindow {
    private final BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * The title to highlight. It stays null until setChecked runs, so no row matches and all rows
     * use the normal text colour.
     */
    private String checked;

    public SpinnerPopWindow(final Context context, List<T> list, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.WHITE);
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_spinner_tv, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // Coupon style items show getName; any other item falls back to String.valueOf.
                String text = item instanceof CouponCenterData.StyleListBean ? ((CouponCenterData.StyleListBean) item).getName() : String.valueOf(item);
                helper.setText(R.id.tv_logistics, text);
                // Rows are compared by exact text, so two items with the same text are both
                // highlighted.
                helper.setTextColor(R.id.tv_logistics, text.equals(checked)
                        ? ContextCompat.getColor(context, R.color.color_ff5500)
                        : ContextCompat.getColor(context, R.color.color_theam_text_black));
            }
        };
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setChecked(String title) {
        checked = title;
        // A full data-set refresh is needed because the highlight is applied in convert, which
        // runs only when rows are bound.
        adapter.notifyDataSetChanged();
    }
}
