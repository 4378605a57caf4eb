/*
 * List adapter for followed stores in two modes that updateType switches between. In edit mode
 * each row shows a selector circle that reflects its StoreInfo's is_select flag. Tapping a
 * selector goes to the listener given by the caller, which reads the row's StoreInfo from the
 * view's tag. updateSeletState only redraws after the caller has changed those flags.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.StoreInfo;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

/**
 * Followed stores with two modes. TYPE_NORMAL hides the selection circle and TYPE_EDIT shows it
 * so rows can be picked for deletion.
 */
public class StoreFavoriteAdapter extends BaseAdapter {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_EDIT = 1;

    /**
     * May be null; getCount then reports no rows.
     */
    private List<StoreInfo> list;

    private Context context;

    private View.OnClickListener onClickListener;

    /**
     * Every adapter starts in normal mode, with the selectors hidden.
     */
    private int currentType = TYPE_NORMAL;

    public StoreFavoriteAdapter(List<StoreInfo> list, Context context, View.OnClickListener onClickListener) {
        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public void updateList(List<StoreInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Switches between TYPE_NORMAL and TYPE_EDIT and redraws.
     */
    public void updateType() {
        // Each call flips the mode, so two calls return it to where it was.
        currentType = currentType == TYPE_NORMAL ? TYPE_EDIT : TYPE_NORMAL;
        notifyDataSetChanged();
    }

    /**
     * Only redraws; the is_select flags are set on the items beforehand.
     */
    public void updateSeletState() {
        notifyDataSetChanged();
    }

    public int getCurrentType() {
        return currentType;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in its tag, so views are looked up only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_favorite, null);
            holder.im_content = (ImageView) convertView.findViewById(R.id.im_content);
            holder.im_selector = (ImageView) convertView.findViewById(R.id.im_selector);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_store_zy = (TextView) convertView.findViewById(R.id.tv_store_zy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreInfo info = list.get(position);
        x.image().bind(holder.im_content, info.getStore_logo(), ImageUtils.defaultOptions());
        // A null or empty store name shows as "".
        holder.tv_store_name.setText(TextUtils.isEmpty(info.getStore_name()) ? "" : info.getStore_name());
        // The label always starts with "主营:", e.g. an empty store_zy shows just "主营:".
        holder.tv_store_zy.setText("主营:" + (TextUtils.isEmpty(info.getStore_zy()) ? "" : info.getStore_zy()));
        // The row's StoreInfo rides on the selector so the shared listener knows which was tapped.
        holder.im_selector.setOnClickListener(onClickListener);
        // The tag is set on every bind because rows are recycled and would otherwise keep an
        // earlier store.
        holder.im_selector.setTag(info);
        holder.im_selector.setVisibility(currentType == TYPE_EDIT ? View.VISIBLE : View.GONE);
        // Only is_select == 1 shows as checked; any other value shows the empty circle.
        holder.im_selector.setImageResource(info.getIs_select() == 1 ? R.mipmap.icon_circle_check : R.mipmap.icon_circle_normal);
        return convertView;
    }

    private class ViewHolder {
        private ImageView im_content, im_selector;
        private TextView tv_store_name, tv_store_zy;
    }
}
