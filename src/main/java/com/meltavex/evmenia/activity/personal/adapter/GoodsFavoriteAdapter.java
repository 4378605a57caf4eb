/*
 * Shows saved goods as rows with image, name, price, model and spec, in either a normal mode or an
 * edit mode that reveals a selection circle on each row. updateType flips the mode and redraws,
 * and getCurrentType lets the caller read it. The checked state lives in each GoodsInfo's
 * is_select value, so the caller changes that value and then calls updateSeletState to redraw. The
 * selector and buy views in every row share one click listener and carry that row's GoodsInfo in
 * their tag, which is how the listener learns which item was tapped.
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
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class GoodsFavoriteAdapter extends BaseAdapter {

    /**
     * Normal mode: the selection circle is hidden.
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * Edit mode: the selection circle is shown.
     */
    public static final int TYPE_EDIT = 1;

    private Context context;

    private List<GoodsInfo> list;

    /**
     * One listener shared by the selector and buy views of every row; it tells items apart by the
     * tag set in getView.
     */
    private View.OnClickListener onClickListener;

    private int currentType = TYPE_NORMAL;


    public GoodsFavoriteAdapter(List<GoodsInfo> list, Context context, View.OnClickListener onClickListener) {
        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public void updateList(List<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Toggles 0 to 1 and 1 to 0; since currentType starts at TYPE_NORMAL and is changed only here,
     * it stays one of the two modes.
     */
    public void updateType() {
        if (currentType == 0) {
            currentType = 1;
        } else if (currentType == 1) {
            currentType = 0;
        }
        notifyDataSetChanged();
    }


    /**
     * Only redraws; the checked state is read from each GoodsInfo during rebinding, so items must
     * be updated before this call.
     */
    public void updateSeletState() {
        notifyDataSetChanged();
    }

    public int getCurrentType() {
        return currentType;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not reached with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only for a new row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_favorite, null);
            holder.im_content = (ImageView) convertView.findViewById(R.id.im_content);
            holder.im_selector = (ImageView) convertView.findViewById(R.id.im_selector);
            holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_marque = (TextView) convertView.findViewById(R.id.tv_marque);
            holder.tv_spec_key = (TextView) convertView.findViewById(R.id.tv_spec_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsInfo info = list.get(position);


        // The image loads through the xUtils image loader with the app's default options, into the
        // reused image view.
        x.image().bind(holder.im_content, info.getOriginal_img(), ImageUtils.defaultOptions());
        holder.tv_content.setText(TextUtils.isEmpty(info.getGoods_name()) ? "" : info.getGoods_name());
        holder.tv_price.setText(String.valueOf(info.getGoods_price()));
        holder.tv_marque.setText("型号：" + info.getMarque());
        holder.tv_spec_key.setText(info.getSpec_key_name());

        holder.im_selector.setOnClickListener(onClickListener);
        holder.tv_buy.setOnClickListener(onClickListener);

        // Tags are reset on each bind because a recycled view may have shown another item; the
        // shared listener reads the item from here.
        holder.tv_buy.setTag(info);
        holder.im_selector.setTag(info);

        // Visibility is set on every bind so that recycled rows follow the current mode.
        if (currentType == TYPE_NORMAL)
            holder.im_selector.setVisibility(View.GONE);
        else if (currentType == TYPE_EDIT)
            holder.im_selector.setVisibility(View.VISIBLE);

        // Only is_select equal to 1 counts as checked; every other value draws the unchecked
        // circle.
        if (info.isIs_select() == 1) {
            holder.im_selector.setImageResource(R.mipmap.icon_circle_check);
        } else {
            holder.im_selector.setImageResource(R.mipmap.icon_circle_normal);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView
                im_content, im_selector;
        private TextView
                tv_buy, tv_content, tv_price, tv_marque, tv_spec_key;
    }
}
