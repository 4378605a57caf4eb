/*
 * Popup hosting a white vertical RecyclerView whose rows use the item_spinner_tv layout and show
 * each item through String.valueOf. The constructor wires the given list and click listener
 * straight into a BaseQuickAdapter. It sets the window to wrap its content and to close on outside
 * touches.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;

import java.util.List;

/**
 * Drop-down list of text items under a view; row taps go to the given listener, whose
 * adapter holds the items.
 */
public class SpinerPopWindow<T> extends PopupWindow {
    private final BaseQuickAdapter<T, BaseViewHolder> adapter;

    public SpinerPopWindow(Context context, List<T> list, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.WHITE);
        // The list goes to the adapter as it is. Each row's text is String.valueOf of the item, so
        // T's toString decides what shows, and a null item shows "null".
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_spinner_tv, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_logistics, String.valueOf(item));
            }
        };
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events, such as back, while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches close the popup on older platform versions; a
        // transparent one changes nothing visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
