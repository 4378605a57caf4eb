/*
 * Base of the SDK's list adapters: it keeps the context and item list, answers count, item and id
 * from that list, and passes inflation, drawable and colour lookups to ResourceHelper with the
 * stored context, so subclasses only have to build rows in getView.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.List;

/**
 * List and spinner adapter over a list of items; rows come from the SDK's code-built layouts.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> objects;

    public BaseListAdapter(Context context, List<T> objects) {
        this.context = context;
        this.objects = objects;
    }

    public BaseListAdapter(Context context, int itemLayout, List<T> objects) {
        this(context, objects);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items move.
        return position;
    }

    public View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return ResourceHelper.inflateLayout(context, layoutId, parent, attachToRoot);
    }

    public View inflate(int layoutId, ViewGroup parent) {
        return ResourceHelper.inflateLayout(context, layoutId, parent, false);
    }

    public Drawable getDrawable(int id) {
        return ResourceHelper.getDrawable2(context, id);
    }

    public int getColor(int id) {
        return ResourceHelper.getColor2(context, id);
    }
}
