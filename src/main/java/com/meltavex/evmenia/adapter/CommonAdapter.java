/*
 * Generic list adapter base. A subclass supplies a row layout and implements bindView. getView
 * obtains a ViewHolder, inflating the layout only when no recycled row is offered, and then calls
 * bindView with that holder and the item. The holder caches child views by id in a SparseArray, so
 * each findViewById runs once per row view, and its setters return the holder so calls can be
 * chained. The data list may be null. The add methods create an ArrayList on first use, while
 * remove and clear skip a null list but still notify. Every mutating method ends with
 * notifyDataSetChanged.
 */
package com.meltavex.evmenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Either the caller's own list, which mutators then change directly, or an ArrayList created
     * by the first add when none was given.
     */
    private List<T> mData;
    private int mLayoutRes;

    public CommonAdapter(List<T> data, int layoutRes) {
        mData = data;
        mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView is never asked for an item.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // No null check; ListView only requests positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from the recycled view's tag, or from a newly inflated row when
        // convertView is null.
        ViewHolder holder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    /**
     * A recycled holder keeps whatever the previous item set, so implementations must set every
     * view state they vary per row.
     */
    public abstract void bindView(ViewHolder holder, T t);


    public void add(T t) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(t);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addAll(T[] list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        Collections.addAll(mData, list);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addAll(ArrayList<T> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        for (T t : list) {
            mData.add(t);
        }
        notifyDataSetChanged();
    }

    /**
     * 在指定位置添加数据
     */
    public void add(int position, T t) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // position must lie between 0 and the current size; otherwise the list throws
        // IndexOutOfBoundsException.
        mData.add(position, t);
        notifyDataSetChanged();
    }

    /**
     * 移除数据
     */
    public void remove(T t) {
        if (mData != null) {
            // Removes only the first element equal to t; nothing happens if none matches.
            mData.remove(t);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除数据
     */
    public void remove(int index) {
        if (mData != null) {
            // The index must be in range or the list throws; a null list is skipped.
            mData.remove(index);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据列表
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 返回当前列表的数量
     */
    public int getDataSize() {
        // Same value as getCount: 0 for a null or empty list, otherwise the size.
        return (mData == null || mData.size() <= 0) ? 0 : mData.size();
    }

    public static class ViewHolder {

        /**
         * Maps a view id to its child view, filled lazily by getView.
         */
        private SparseArray<View> mViews;
        private Context context;
        private View item;
        private int position;

        private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
            mViews = new SparseArray<>();
            this.context = context;
            // The row is inflated against the parent for its layout params but not attached. The
            // tag set next lets a recycled row lead back to this holder.
            View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            itemView.setTag(this);
            item = itemView;
        }

        /**
         * 获取ViewHolder
         */
        public static ViewHolder bind(Context context, View converView, ViewGroup parent, int layoutRes, int position) {
            ViewHolder holder;
            if (converView == null) {
                holder = new ViewHolder(context, parent, layoutRes);
            } else {
                // Assumes every recycled row came from this class and carries its holder as the
                // tag; any other tag fails the cast.
                holder = (ViewHolder) converView.getTag();
                // The same row view comes back with its own holder, so the cached children in
                // mViews stay valid.
                holder.item = converView;
            }
            // Updated on every bind, so getItemPosition reflects the row's current item, not the
            // one it was created for.
            holder.position = position;
            return holder;
        }

        /**
         * The cast is unchecked: asking for the wrong type fails where the caller assigns the
         * result. A missing id stores null, and SparseArray returns null for it, so the lookup is
         * repeated on each call.
         */
        public <T extends View> T getView(int resId) {
            View view = mViews.get(resId);
            if (view == null) {
                view = item.findViewById(resId);
                mViews.put(resId, view);
            }
            return (T) view;
        }

        public View getItemView() {
            return item;
        }

        public int getItemPosition() {
            return position;
        }

        /**
         * 给 TextView 赋值
         */
        public ViewHolder setText(int viewId, CharSequence text) {
            View view = getView(viewId);
            // Views that are missing or not TextViews are silently skipped, and the holder is
            // still returned for chaining.
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }
        /**
         * 给 TextView 加横线
         */
        public ViewHolder setStrikeThruTextFlag(int viewId) {
            // setFlags replaces all paint flags with strike-through plus anti-alias, and the
            // change stays on the view when the row is recycled.
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }
            return this;
        }

        /**
         * 给 TextView 增加内容。
         */
        public ViewHolder append(int viewId, CharSequence text) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).append(text);
            }
            return this;
        }

        /**
         * 设置 TextView 文字颜色
         */
        public ViewHolder setTextColor(int viewId, String colorString) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as an empty one.
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.parseColor(colorString));
            }
            return this;
        }
        /**
         * 设置 TextView 文字颜色
         */
        public ViewHolder setTextColor(int viewId, int color) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
            return this;
        }

        /**
         * 给 控件设置背景颜色
         */
        public ViewHolder setBackGroundColor(int viewId, String colorString) {
            View view = getView(viewId);
            // Only TextView-based views are coloured; any other view is left unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setBackgroundColor(Color.parseColor(colorString));
            }else if(view instanceof Button){
                ((Button) view).setBackgroundColor(Color.parseColor(colorString));
            }
            return this;
        }
        /**
         * 给 控件设置背景颜色
         */
        public ViewHolder setBackGroundColor(int viewId, int color) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setBackgroundColor(color);
            }else if(view instanceof Button){
                ((Button) view).setBackgroundColor(color);
            }
            return this;
        }


        /**
         * 设置图片，
         */
        public ViewHolder setImageResource(int viewId, int resId) {
            // An ImageView gets the drawable as its image; any other view gets it as a background.
            // A missing id throws NullPointerException here.
            View view = getView(viewId);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
            return this;
        }
        /**
         * 设置图片
         */
        public ViewHolder setImageResource(int viewId, String uri) {
            View view = getView(viewId);
            // Views that are not ImageViews are ignored.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageURI(Uri.parse(uri));
            }
            return this;
        }

        /**
         * 如果该控件为 View 或其子类，则可直接设置 OnClick 事件监听
         */
        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            // No type or null check: a missing id throws NullPointerException. The same applies to
            // setVisibility and setTag below.
            getView(viewId).setOnClickListener(listener);
            return this;
        }

        /**
         * 如果该控件为 View 或其子类，则可直接设置 Visibility 属性。
         */
        public ViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        /**
         * 如果该控件为 View 或其子类，则可直接设置 Tag 属性。
         */
        public ViewHolder setTag(int viewId, Object tag) {
            getView(viewId).setTag(tag);
            return this;
        }



        public ViewHolder setAdapter(int viewId, ListAdapter adapter) {
            View view = getView(viewId);
            // Only a ListView receives the adapter; other views are ignored.
            if (view instanceof ListView) {
                ListView list = (ListView) view;
                list.setAdapter(adapter);
            }
            return this;
        }

    }
}
