/*
 * Each showMyDialog call builds a new untitled Dialog with a white panel: a four-column grid of
 * share targets and, below it, a 48 dp grey cancel row. The dialog window is pinned to the bottom
 * of the screen at full width. Tapping a target dismisses the dialog first and then hands the grid
 * position to the listener given in the constructor. The order in which the targets are added
 * therefore fixes the numbers the listener receives. The cancel row and touches outside only close
 * the dialog.
 */
package com.meltavex.evmenia.customview.dialog.shareUI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share sheet with four targets; the listener gets 0 WeChat friend, 1 WeChat moments,
 * 2 QQ, 3 QQ zone, and the sheet closes.
 */
public class ShareDialog {

    public interface OnShareClickListener {
        /**
         * item is the index into the four-entry list built in showMyDialog.
         */
        void onShareItemClick(int item);
    }

    private final Context context;
    /**
     * May be null; taps then only close the sheet.
     */
    private final OnShareClickListener listener;

    public ShareDialog(Context context, OnShareClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showMyDialog() {
        // Final so the click handlers below can dismiss this particular dialog; every call makes a
        // separate one.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The add order defines indexes 0 to 3 passed to the listener, so reordering or inserting
        // entries changes what callers receive.
        List<ShareInfo> infos = new ArrayList<>();
        infos.add(new ShareInfo(R.drawable.ic_wechat, "微信"));
        infos.add(new ShareInfo(R.drawable.ic_moments, "微信朋友圈"));
        infos.add(new ShareInfo(R.drawable.ic_qq, "QQ"));
        infos.add(new ShareInfo(R.drawable.ic_qqkongjian, "QQ空间"));
        ShareAdapter adapter = new ShareAdapter(infos);
        adapter.setOnShareClickListener(new ShareAdapter.OnShareClickListener() {
            @Override
            public void onClick(int position) {
                // Dismisses before calling out, so the sheet is already closing when the listener
                // runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onShareItemClick(position);
                }
            }
        });
        RecyclerView recyclerView = new RecyclerView(context);
        // A span count of 4 matches the four entries, putting them in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setBackgroundColor(Color.parseColor("#f0f0f0"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Fixed 48 dp height, e.g. 144 px at density 3.
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        // Window settings are applied after setContentView and before show. The transparent
        // background removes the default frame, gravity BOTTOM docks the sheet, and MATCH_PARENT
        // width spans the screen.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
