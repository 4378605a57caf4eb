/*
 * List adapter for recommended goods, where each cell shows a square image, the name with its
 * brand prefix, and the price. Tapping a cell opens the goods detail screen with the goods id,
 * then sends a local Close broadcast tagged with a fragment name. Cells are recycled through a
 * ViewHolder kept in each cell's tag.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;

import java.util.List;

public class ItemRecommendGoodsAdapter extends BaseAdapter{


    private LayoutInflater inflater;
    private List<HomeGoodsInfo> data;
    /**
     * Side length in pixels, applied to both the width and the height of the image container.
     */
    private int itemWH;
    private Context context;

    public ItemRecommendGoodsAdapter(Context context, List<HomeGoodsInfo> data, int itemWidth) {
        this.context = context;
        // The list is kept by reference, so addData and clearData change the caller's list; it
        // must not be null, because getCount reads its size.
        this.data = data;
        this.itemWH = itemWidth;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //设置数据
    public void setData(List<HomeGoodsInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<HomeGoodsInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<HomeGoodsInfo> getData() {
        return data;
    }

    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not stay fixed when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New cells inflate the layout and cache their views in the tag; recycled cells reuse that
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_recommend_goods_item, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeGoodsInfo info = data.get(position);

        // Copies the container's current params and forces a square of itemWH on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.ll_im_bg.getLayoutParams());
        params.width = itemWH;
        params.height = itemWH;
        holder.ll_im_bg.setLayoutParams(params);

        Glide.with(context).load(info.getOriginal_img())
                .placeholder(R.mipmap.icon_default)          //占位图，加载完成前显示
                .error(R.mipmap.icon_default)                //加载失败时显示
                .diskCacheStrategy(DiskCacheStrategy.ALL)  //缓存全尺寸
                .into(holder.im_content);

        // An empty brand shows only the goods name; otherwise the brand goes before it in 【】, e.g.
        // brand A and name B show 【A】B.
        if(info.getBrand_name().isEmpty()){
            holder.tv_brand_name.setText(info.getGoods_name());
        }else {
            holder.tv_brand_name.setText("【"+ info.getBrand_name()+"】"+info.getGoods_name());
        }
        // The price is shown as given, after a yuan sign.
        holder.tv_price.setText("￥"+info.getGoods_price());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in this block is printed and swallowed; if starting the activity
                // fails, the Close broadcast is not sent.
                try {
                    Intent intent = new Intent(context, GoodsIntroduceActivity.class);
                    // Passed as an Integer extra under good_id.
                    intent.putExtra("good_id",Integer.valueOf(info.getGoods_id()));
                    context.startActivity(intent);

                    // Sent after the detail screen is started, and only to receivers registered
                    // with LocalBroadcastManager for the Close action.
                    Intent intent_close = new Intent("Close");
                    intent_close.putExtra("fragment", "GoodsRecommendAndGoodsRank");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent_close);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

    /**
     * Views are looked up once per inflated cell; the layout must have these ids, with ll_im_bg
     * and cardView being LinearLayouts.
     */
    class ViewHolder {
        private final LinearLayout ll_im_bg;
        private ImageView im_content;

        private TextView tv_brand_name;
        private TextView tv_price;
        private final LinearLayout cardView;

        public ViewHolder(View mView) {
            ll_im_bg = (LinearLayout) mView.findViewById(R.id.ll_im_bg);
            im_content = (ImageView) mView.findViewById(R.id.im_content);
            tv_brand_name = (TextView) mView.findViewById(R.id.tv_brand_name);
            tv_price = (TextView) mView.findViewById(R.id.tv_price);
            cardView = (LinearLayout) mView.findViewById(R.id.cardView);
        }
    }

}
