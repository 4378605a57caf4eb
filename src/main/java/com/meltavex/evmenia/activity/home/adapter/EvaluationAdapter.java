/*
 * Feeds a ListView-style widget with evaluation entries and recycles row views through a
 * ViewHolder stored in each view's tag. Each row shows the head image, nickname, content and the
 * date part of the timestamp. updateList swaps the whole list and triggers a full redraw.
 */
package com.meltavex.evmenia.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.EvaluationInfo;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class EvaluationAdapter extends BaseAdapter {

    private List<EvaluationInfo> list;
    private Context context;

    public EvaluationAdapter(List<EvaluationInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the list reference rather than copying into it; a null list shows zero rows because
     * getCount guards against it.
     */
    public void updateList(List<EvaluationInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes position is below getCount, since it reads the list directly.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the row and looks up its child views only for a fresh row; recycled rows reuse
        // the holder from the tag and skip repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluation, null);
            viewHolder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.et_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EvaluationInfo evaluationInfo = list.get(position);

        x.image().bind(viewHolder.im_head, evaluationInfo.getHead_pic(), ImageUtils.defaulHeadOptions());
        // Empty or null nickname and content become "", so a recycled row never keeps the previous
        // entry's text.
        viewHolder.tv_name.setText(TextUtils.isEmpty(evaluationInfo.getNickname()) ? "" : evaluationInfo.getNickname());
        viewHolder.tv_content.setText(TextUtils.isEmpty(evaluationInfo.getContent()) ? "" : evaluationInfo.getContent());

        String time = DateUtil.StampTimeToDate(evaluationInfo.getTime(), "yyyy-MM-dd HH:mm");
        // The pattern yields "yyyy-MM-dd HH:mm"; taking the first 10 characters keeps only the
        // "yyyy-MM-dd" part. An empty result clears the field.
        viewHolder.tv_time.setText(TextUtils.isEmpty(time) ? "" : time.substring(0, 10));
        return convertView;
    }

    private class ViewHolder {
        private ImageView im_head;
        private TextView tv_time, tv_name, tv_content;
    }

}
