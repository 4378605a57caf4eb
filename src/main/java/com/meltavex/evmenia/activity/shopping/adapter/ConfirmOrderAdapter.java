/*
 * Feeds an expandable list in which each group is one store's ShoppingInfo and each child is one
 * GoodsInfo from that store's goods list. Group rows show only the store name. Child rows show the
 * item's image, name, model, spec, prices and quantity. A footer with the store's message, total,
 * shipping and install subtotals is made visible only under the group's last child. The list is
 * swapped wholesale through updateList, and getChildView reads the public mode field
 * EXPRESSAGE_LOGISTICS on every bind to pick the shipping caption. Clicks on the install selector
 * and on the message text go to the one listener given at construction, with positions attached to
 * the clicked view as tags.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.ShoppingInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.List;

import org.xutils.x;

public class ConfirmOrderAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ShoppingInfo> list;
    /**
     * Shared by every child row's install selector and message view; group rows get no listener.
     */
    private View.OnClickListener onClickListener;
    /**
     * Shipping mode read on each child bind: EXPRESSAGE, the default, and LOGISTICS show the same
     * store shipping price under different captions, while any other value leaves both views as
     * the recycled row had them.
     */
    public int EXPRESSAGE_LOGISTICS=EXPRESSAGE;
    public static final int EXPRESSAGE=1;
    public static final int LOGISTICS=2;

    public ConfirmOrderAdapter(Context context, List<ShoppingInfo> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the given reference rather than a copy and redraws at once; a null list yields zero
     * groups.
     */
    public void updateList(List<ShoppingInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A store whose goods list is null gets no child rows, so its footer summary is never
        // shown.
        return (list.get(groupPosition).getGoods_list() == null ? 0 : list.get(groupPosition).getGoods_list().size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getGoods_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderParent holderParent = null;
        // A new row caches its views in a holder stored as the view tag, and recycled rows reuse
        // that holder, so every field below must be set on each call.
        if (convertView == null) {
            holderParent = new ViewHolderParent();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_parent, null);
            holderParent.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            convertView.setTag(holderParent);
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }
        ShoppingInfo shoppingInfo = list.get(groupPosition);
        // A null or empty store name shows as blank text.
        holderParent.tv_shop_name.setText(TextUtils.isEmpty(shoppingInfo.getStore_name()) ? "" : shoppingInfo.getStore_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild = null;
        if (convertView == null) {
            holderChild = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_child, null);
            holderChild.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holderChild.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holderChild.tv_special_name = (TextView) convertView.findViewById(R.id.tv_special_name);
            holderChild.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holderChild.tv_price_sale = (TextView) convertView.findViewById(R.id.tv_price_sale);
            holderChild.tv_selected_nums = (TextView) convertView.findViewById(R.id.tv_selected_nums);
            holderChild.im_content = (ImageView) convertView.findViewById(R.id.im_content);
            holderChild.im_install_selector = (ImageView) convertView.findViewById(R.id.im_install_selector);
            holderChild.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holderChild.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            holderChild.tv_transportation_price = (TextView) convertView.findViewById(R.id.tv_transportation_price);
            holderChild.tv_transportation_price_ss = (TextView) convertView.findViewById(R.id.tv_transportation_price_ss);
            holderChild.tv_install_price = (TextView) convertView.findViewById(R.id.tv_install_price);
            holderChild.layout_ll_confirm_order_child_foot = (LinearLayout) convertView.findViewById(R.id.layout_ll_confirm_order_child_foot);
            holderChild.tv_sale_address = (TextView) convertView.findViewById(R.id.tv_sale_address);
            holderChild.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            // The layout's original colors are captured once so that a recycled row turned red for
            // an out-of-stock item can be restored in the else branch further down.
            holderChild.content_colors = holderChild.tv_content.getTextColors();
            holderChild.selected_nums_colors = holderChild.tv_selected_nums.getTextColors();
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // The store summary footer is part of every child layout but visible only on the last
        // child; a store with three items shows it under the third only.
        if (isLastChild) {
            holderChild.layout_ll_confirm_order_child_foot.setVisibility(View.VISIBLE);
        } else {
            holderChild.layout_ll_confirm_order_child_foot.setVisibility(View.GONE);
        }
        ShoppingInfo shoppingInfo = list.get(groupPosition);
        GoodsInfo info = shoppingInfo.getGoods_list().get(childPosition);
        x.image().bind(holderChild.im_content, info.getOriginal_img(), ImageUtils.defaultOptions());
        holderChild.tv_content.setText(TextUtils.isEmpty(info.getGoods_name()) ? "" : info.getGoods_name());
        String type = info.getMarque();
        holderChild.tv_type.setText(TextUtils.isEmpty(type) ? "" : type);
        holderChild.tv_special_name.setText(TextUtils.isEmpty(info.getSpec_key_name()) ? "" : info.getSpec_key_name());
        // When the buying price differs, the goods price is shown struck through, with the buying
        // price beside it formatted by MathUtil.twoDecimalPointi. When they match, the strike bit
        // is cleared and the sale text blanked, which recycled rows rely on.
        if (info.getGoods_price() != info.getPer_buying_price()) {
            holderChild.tv_price.setText(context.getString(R.string.symbol) + info.getGoods_price());
            // setFlags replaces the whole paint flag set with strike-through plus anti-alias,
            // whereas the else branch only clears the strike bit.
            holderChild.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holderChild.tv_price_sale.setText(context.getString(R.string.symbol) + MathUtil.twoDecimalPointi(info.getPer_buying_price()));
        } else {
            holderChild.tv_price.setText(context.getString(R.string.symbol) + info.getGoods_price());
            holderChild.tv_price.setPaintFlags(holderChild.tv_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holderChild.tv_price_sale.setText("");
        }
        // Quantity reads as "X" plus goods_num, e.g. X2; items with sale status 0 have it
        // overwritten just below.
        holderChild.tv_selected_nums.setText("X" + info.getGoods_num());
        holderChild.tv_message.setText(TextUtils.isEmpty(shoppingInfo.getMessage()) ? "" : shoppingInfo.getMessage());
        holderChild.tv_total_price.setText(MathUtil.twoDecimalPointi(shoppingInfo.getStore_total_price()));
        // Sale status 0 swaps the quantity for an out-of-stock notice and turns both name and
        // notice red. Context.getColor exists only from API 23, so older devices go through
        // Resources.getColor.
        if (info.getSale_status() == 0) {
            holderChild.tv_selected_nums.setText("该收货区域缺货");
            if(Build.VERSION.SDK_INT>=23) {
                holderChild.tv_content.setTextColor(context.getColor(R.color.red_light));
                holderChild.tv_selected_nums.setTextColor(context.getColor(R.color.red_light));
            }else {
                holderChild.tv_content.setTextColor(context.getResources().getColor(R.color.red_light));
                holderChild.tv_selected_nums.setTextColor(context.getResources().getColor(R.color.red_light));
            }
        } else {
            holderChild.tv_content.setTextColor(holderChild.content_colors);
            holderChild.tv_selected_nums.setTextColor(holderChild.selected_nums_colors);
        }
        if(EXPRESSAGE_LOGISTICS==EXPRESSAGE){
            holderChild.tv_transportation_price.setText(MathUtil.twoDecimalPointi(shoppingInfo.getStore_shipping_price()));
            holderChild.tv_transportation_price_ss.setText("快递费小计:");
        }else if(EXPRESSAGE_LOGISTICS==LOGISTICS){
            holderChild.tv_transportation_price.setText(MathUtil.twoDecimalPointi(shoppingInfo.getStore_shipping_price()));
            holderChild.tv_transportation_price_ss.setText("收件费小计:");
        }
        // Any positive is_install value shows the checked icon; zero or negative shows the empty
        // circle.
        if (info.getIs_install() > 0) {
            holderChild.im_install_selector.setImageResource(R.mipmap.icon_circle_check);
        } else {
            holderChild.im_install_selector.setImageResource(R.mipmap.icon_circle_normal);
        }
        holderChild.tv_install_price.setText(MathUtil.twoDecimalPointi(shoppingInfo.getStore_install_price()));
        // Both views share one listener, so each carries the row's group and child position under
        // keyed tags, and the message view's plain tag also holds the current store message.
        holderChild.im_install_selector.setOnClickListener(onClickListener);
        holderChild.tv_message.setOnClickListener(onClickListener);
        holderChild.im_install_selector.setTag(R.id.view_tag_id_1, groupPosition);
        holderChild.im_install_selector.setTag(R.id.view_tag_id_2, childPosition);
        holderChild.tv_message.setTag(R.id.view_tag_id_1, groupPosition);
        holderChild.tv_message.setTag(R.id.view_tag_id_2, childPosition);
        holderChild.tv_message.setTag(shoppingInfo.getMessage());
        // The sale address line appears only when the item has a non-empty one.
        if(!info.getSale_address().isEmpty()){
            holderChild.tv_sale_address.setVisibility(View.VISIBLE);
            holderChild.tv_sale_address.setText(info.getSale_address());
        }else{
            holderChild.tv_sale_address.setVisibility(View.GONE);
        }
        // A nonzero group_id marks a group-buy item. With a group_buying_id the item's own host
        // nickname is shown; otherwise the stored "nickname" preference is used, or a fixed
        // default when none is stored.
        if(info.getGroup_id()!=0){
            holderChild.tv_group_name.setVisibility(View.VISIBLE);
            if(info.getGroup_buying_id()!=0) {
                holderChild.tv_group_name.setText("[拼单一口价] 拼主："+info.getGroup_nikename());
            }else{
                holderChild.tv_group_name.setText("[拼单一口价] 拼主："+SPHelper.readString(context,"nickname","本人"));
            }
        }else{holderChild.tv_group_name.setVisibility(View.GONE);}
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolderParent {
        private TextView tv_shop_name;
    }

    /**
     * Holds every child view lookup plus the two original color lists captured when the row was
     * inflated.
     */
    private class ViewHolderChild {
        private TextView tv_content;
        private TextView tv_type;
        private TextView tv_special_name;
        private TextView tv_price;
        private TextView tv_price_sale;
        private TextView tv_selected_nums;
        private ImageView im_content;
        private ImageView im_install_selector;
        private TextView tv_message;
        private TextView tv_total_price;
        private TextView tv_transportation_price;
        private TextView tv_transportation_price_ss;
        private TextView tv_install_price;
        private LinearLayout layout_ll_confirm_order_child_foot;
        private TextView tv_sale_address;
        private TextView tv_group_name;
        private ColorStateList content_colors;
        private ColorStateList selected_nums_colors;
    }
}
