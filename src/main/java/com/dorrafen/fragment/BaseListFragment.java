/*
 * Builds its view in initView, wiring row clicks through onItemClick to onListItemClick, and
 * stores the layout in the inherited rootView field. Subclasses override either hook; overriding
 * onItemClick without calling super skips onListItemClick.
 */
package com.dorrafen.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Fragment showing one ListView inside a RelativeLayout. A click on a row goes to onItemClick,
 * which by default hands it to onListItemClick.
 */
public abstract class BaseListFragment<T> extends BaseFragment2 {

    private ListView listView;

    @Override
    public void initView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        // The list exists only after initView; before that getListView returns null and
        // setListAdapter throws a NullPointerException.
        listView = new ListView(getContext());
        // Fills the width but only wraps its height inside the layout.
        layout.addView(listView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseListFragment.this.onItemClick(listView, view, position, id);
            }
        });
        rootView = layout;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setAdapter(ListAdapter adapter) {
        // Same effect as setListAdapter.
        setListAdapter(adapter);
    }

    public void onItemClick(ListView listView, View v, int position, long id) {
        onListItemClick(listView, v, position, id);
    }

    public void onListItemClick(ListView listView, View v, int position, long id) {
    }
}
