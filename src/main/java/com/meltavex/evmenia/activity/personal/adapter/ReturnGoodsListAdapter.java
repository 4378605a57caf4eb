/*
 * Shows return-goods requests as an expandable list, with each OrderInfo as a group and its goods
 * list as that group's children. Group rows show the request status text. Child rows each show one
 * goods item, and the last child of a group also shows a bottom section with the order's total
 * price and a divider. The whole order list is swapped through updateList, which refreshes the
 * view.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class ReturnGoodsListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * May be null, which gives no groups. An order whose goods list is null counts as having no
     * children.
     */
    private List<OrderInfo> list;

    public ReturnGoodsListAdapter(Context context, List<OrderInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<OrderInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Reads the goods list of the order at group index i. The group list must be non-null
        // here, which holds whenever getGroupCount is above zero.
        return list.get(i).getGoods_list() == null ? 0 : list.get(i).getGoods_list().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Relies on the goods list being non-null, which getChildrenCount guarantees for any index
        // it allowed.
        return list.get(i).getGoods_list().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // A child id is only its index within the group, so children of two groups can share an
        // id; hasStableIds returns false.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderGroup viewHolderGroup = null;
        // A group row is inflated once and keeps its holder in the view's tag for reuse.
        if (null == view) {
            viewHolderGroup = new ViewHolderGroup();
            view = LayoutInflater.from(context).inflate(R.layout.item_return_goods_group, null);
            viewHolderGroup.tv_state = view.findViewById(R.id.tv_state);
            view.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) view.getTag();
        }
        OrderInfo orderInfo = list.get(i);
        // Status 0, 1 and 2 map to applying, customer service handling and completed. Any other
        // value clears the text.
        if (orderInfo.getReturn_goods_status() == 0) {
            viewHolderGroup.tv_state.setText("申请中");
        } else if (orderInfo.getReturn_goods_status() == 1) {
            viewHolderGroup.tv_state.setText("客服处理中");
        } else if (orderInfo.getReturn_goods_status() == 2) {
            viewHolderGroup.tv_state.setText("已完成");
        } else {
            viewHolderGroup.tv_state.setText("");
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderChild viewHolderChild = null;
        if (null == view) {
            viewHolderChild = new ViewHolderChild();
            view = LayoutInflater.from(context).inflate(R.layout.item_return_goods_child, null);
            viewHolderChild.im_content = view.findViewById(R.id.im_content);
            viewHolderChild.tv_content = view.findViewById(R.id.tv_content);
            viewHolderChild.tv_type = view.findViewById(R.id.tv_type);
            viewHolderChild.tv_special_name = view.findViewById(R.id.tv_special_name);
            viewHolderChild.tv_price = view.findViewById(R.id.tv_price);
            viewHolderChild.tv_selected_nums = view.findViewById(R.id.tv_selected_nums);
            viewHolderChild.tv_total_account = view.findViewById(R.id.tv_total_account);
            viewHolderChild.layout_rl_bottom = view.findViewById(R.id.layout_rl_bottom);
            viewHolderChild.view_line = view.findViewById(R.id.view_line);
            view.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) view.getTag();
        }
        OrderInfo orderInfo = list.get(i);
        GoodsInfo goodsInfo = (GoodsInfo) getChild(i, i1);
        // b is the list's isLastChild flag. For an order with three goods, only the child at index
        // 2 shows the bottom total section and divider. The others hide them, which also resets
        // reused views.
        if (b) {
            viewHolderChild.layout_rl_bottom.setVisibility(View.VISIBLE);
            viewHolderChild.view_line.setVisibility(View.VISIBLE);
        } else {
            viewHolderChild.layout_rl_bottom.setVisibility(View.GONE);
            viewHolderChild.view_line.setVisibility(View.GONE);
        }
        x.image().bind(viewHolderChild.im_content, goodsInfo.getOriginal_img(), ImageUtils.defaultOptions());
        viewHolderChild.tv_content.setText(TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : goodsInfo.getGoods_name());
        viewHolderChild.tv_type.setText(TextUtils.isEmpty(goodsInfo.getGoods_sn()) ? "" : goodsInfo.getGoods_sn());
        viewHolderChild.tv_special_name.setText(TextUtils.isEmpty(goodsInfo.getSpec_key_name()) ? "" : goodsInfo.getSpec_key_name());
        viewHolderChild.tv_price.setText(goodsInfo.getGoods_price() + "");
        viewHolderChild.tv_selected_nums.setText("x" + goodsInfo.getGoods_num());
        // The total comes from the parent order, not from the goods item, so every child of one
        // order carries the same figure, though only the last one is visible.
        viewHolderChild.tv_total_account.setText(orderInfo.getTotal_all_price() + "");
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children are selectable, so the list can deliver child click events.
        return true;
    }

    private class ViewHolderGroup {
        private TextView tv_state;//状态
    }

    private class ViewHolderChild {
        private ImageView im_content; //商品图片
        private TextView tv_content; //商品名称
        private TextView tv_type;//商品类别
        private TextView tv_special_name;//商品规格名称
        private TextView tv_price;//商品价格
        private TextView tv_selected_nums;//商品数量
        private TextView tv_total_account;//总金额
        /**
         * Holds the total-price section that the last-child flag shows or hides.
         */
        private RelativeLayout layout_rl_bottom;
        private View view_line;
    }
}
