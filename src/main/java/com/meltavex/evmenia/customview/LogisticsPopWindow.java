/*
 * Builds a full-width list of the given logistics entries and shows it pinned to the bottom of the
 * activity's window. A tap looks up the entry at that position in the same list the adapter was
 * given. It passes that entry to the listener, if one is set, and then dismisses the sheet.
 */
package com.meltavex.evmenia.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltavex.evmenia.activity.shopping.adapter.LogisticsAdapter;

import evmenia.library.LogisticsInfo;

import java.util.List;

/**
 * Bottom sheet listing the logistics choices; a tap hands the chosen LogisticsInfo to the
 * listener and closes the sheet.
 */
public class LogisticsPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface LogisticsItemClickListener {
        void callBackLogisticsItem(LogisticsInfo mInfo);
    }

    private final Activity activity;
    private final List<LogisticsInfo> list;
    private LogisticsItemClickListener listener;

    public LogisticsPopWindow(Activity activity, List<LogisticsInfo> list) {
        super(activity);
        this.activity = activity;
        this.list = list;
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new LogisticsAdapter(activity, list));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the sheet take key events such as back. The transparent background
        // drawable, together with outside touchable, lets a touch outside close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(LogisticsItemClickListener listener) {
        this.listener = listener;
    }

    public void showLogisticsView() {
        View root = activity.getWindow().getDecorView();
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before dismiss, while the sheet is still showing. position indexes
        // list directly because the list view has no header rows.
        if (listener != null) {
            listener.callBackLogisticsItem(list.get(position));
        }
        dismiss();
    }
}
