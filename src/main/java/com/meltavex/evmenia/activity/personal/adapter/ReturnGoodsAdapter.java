/*
 * Feeds a photo grid for a return-goods form from a list of image paths, where an empty path
 * stands for an add-photo cell. The adapter never changes the list. Taps are posted to a Handler
 * owned by the host, which reads the message code and the position in arg1 to decide what to do.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

//拍照gridview的适配器
public class ReturnGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private List<String> img_list;
    private LayoutInflater mInflater;
    private Handler myHandle;

    public ReturnGoodsAdapter(Context context, ArrayList<String> img_list, Handler myHandle) {
        this.context = context;
        this.img_list = img_list;
        this.myHandle = myHandle;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces only the reference; notifyDataSetChanged is needed afterwards to redraw.
     */
    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }

    @Override
    public int getCount() {
        return img_list.size();
    }

    @Override
    public Object getItem(int i) {
        return img_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final String path = img_list.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.item_raturn_goods, null);
            holder = new ViewHolder();
            holder.iv_content = (ImageView) view.findViewById(R.id.iv_content);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An empty path shows the add icon and hides the delete label, so a delete listener left
        // over from a recycled row cannot be tapped.
        if (TextUtils.isEmpty(path)) {
            holder.iv_content.setImageResource(R.mipmap.icon_add_b);
            //加载本地图片
            holder.tv_content.setVisibility(View.GONE);
        } else {
            x.image().bind(holder.iv_content, path, ImageUtils.defaultOptions());
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    // A tap on the delete label posts code 456 with the item's position.
                    msg.what = 456;
                    msg.arg1 = position;
                    myHandle.sendMessage(msg);
                }
            });
        }
        // Every image tap, whether on a photo or on the add cell, posts code 123 with the
        // position.
        holder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 123;
                msg.arg1 = position;
                myHandle.sendMessage(msg);
            }
        });
        return view;
    }

    private class ViewHolder {
        private ImageView iv_content;
        private TextView tv_content; //删除图片
    }
}
