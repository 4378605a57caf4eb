/*
 * Binds group-purchase rows for a list dialog: the name, how many more people are needed, a head
 * image loaded through xUtils, and a button that shows a toast.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.entity.GroupPurchase;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.x;

public class ListDailogAdapter extends CommonAdapter<GroupPurchase> {

    private final Activity activity;

    /**
     * The activity is used only to reach its application context for the toast.
     */
    public ListDailogAdapter(ArrayList<GroupPurchase> list, int layoutId, Activity activity) {
        super(list, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(CommonAdapter.ViewHolder holder, GroupPurchase obj) {
        holder.setText(R.id.tv_name, obj.getName());
        // Shows the missing count in the form 还差N人, e.g. a count of 3 gives 还差3人.
        holder.setText(R.id.tv_people_count, "还差" + obj.getPeopleCount() + "人");
        holder.setText(R.id.tv_time, "dkdkd");

        ImageView im_group_head = (ImageView) holder.getView(R.id.im_group_head);
        //加载图片
        x.image().bind(im_group_head, obj.getImagUrl(), ImageUtils.defaultOptions());

        // The button only shows a fixed toast message; nothing else happens on tap.
        holder.setOnClickListener(R.id.btn_go_group, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(activity.getApplicationContext(),"去团购详情");
            }
        });
    }
}
