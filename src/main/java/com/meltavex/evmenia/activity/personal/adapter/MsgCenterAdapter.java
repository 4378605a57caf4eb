/*
 * Lists messages as rows with a title, a head image and content text. updateList swaps the data
 * and redraws, and row views are reused through a holder kept in the view's tag.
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

import evmenia.library.MsgInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class MsgCenterAdapter extends BaseAdapter {

    private Context context;
    private List<MsgInfo> list;

    public MsgCenterAdapter(Context context, List<MsgInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list reference and redraws; a null list shows no rows.
     */
    public void updateList(List<MsgInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so getView never indexes a null list.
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
        // Inflates and looks up the three child views only for a new row; recycled rows take the
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_center, null);
            holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgInfo info = list.get(position);
        String message_title = info.getMessage_title();
        String img_url = info.getImg_url();
        String message_content = info.getMessage_content();

        // A null or empty title becomes an empty string, which also clears text left over from a
        // recycled row.
        holder.tv_msg_title.setText(TextUtils.isEmpty(message_title) ? "" : message_title);

        // The head image loads through the xUtils loader with default options, into the reused
        // image view.
        x.image().bind(holder.im_head, img_url, ImageUtils.defaultOptions());

        holder.tv_msg_content.setText(TextUtils.isEmpty(message_content) ? "" : message_content);

        return convertView;
    }

    /**
     * Caches the title, content and head views of one inflated row.
     */
    private class ViewHolder {
        private TextView
                tv_msg_title,
                tv_msg_content;
        private ImageView im_head;
    }
}
