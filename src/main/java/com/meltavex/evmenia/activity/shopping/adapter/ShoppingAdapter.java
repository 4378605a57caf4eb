/*
 * Drives a two-level shopping cart: each group is a store (ShoppingInfo) with a select-all icon
 * and a name, and each child is a cart item (GoodsInfo) with image, badges, prices, quantity and
 * selection icon. The adapter is itself the click listener. While binding it stores group and
 * child positions as view tags, and onClick reads them back and hands them to
 * ShoppingAdapterCallBack, which owns any change to the data. CURRENT_TYPE switches between normal
 * and edit mode, which only shows or hides the quantity stepper. updateState does not redraw, so
 * the caller must refresh afterwards. updateList and clear replace the data and redraw.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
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

/**
 * desc:  购物车列表Adapter
 */

public class ShoppingAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context context;
    private List<ShoppingInfo> resultList;
    /**
     * Receives every click the adapter handles; onClick calls it without a null check, so the
     * constructor must be given a non-null callback.
     */
    private ShoppingAdapterCallBack shoppingCallBack;

    /**
     * Positions passed to these methods are indices into resultList as it was when the row was
     * last bound.
     */
    public interface ShoppingAdapterCallBack {
        void seletedGroupCallBack(int parentPosition);

        void seletedChildCallBack(int parentPosition, int childPosition);

        /**
         * isAdd is true for the plus button and false for the minus button.
         */
        void changeNums(boolean isAdd, int parentPosition, int childPosition);

        void seletedGroupNameCallBack(int parentPosition);
    }

    public static final int NORMAL_STATE = 1; //普通状态
    public static final int EDIT_STATE = 0; //编辑状态
    /**
     * Current mode. NORMAL_STATE hides the quantity stepper and EDIT_STATE shows it; any other
     * value leaves it hidden.
     */
    public int CURRENT_TYPE = NORMAL_STATE;

    public ShoppingAdapter(Context context, List<ShoppingInfo> resultList, ShoppingAdapterCallBack shoppingCallBack) {
        this.context = context;
        this.resultList = resultList;
        this.shoppingCallBack = shoppingCallBack;
    }

    public void updateList(List<ShoppingInfo> resultList) {
        this.resultList = resultList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the mode; call updateList or notifyDataSetChanged afterwards so that visible
     * rows show or hide the stepper.
     */
    public void updateState(int currentState) {
        this.CURRENT_TYPE = currentState;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, which is what lets clear() empty the list safely.
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return resultList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so they shift when the list changes and cannot be stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderParent holderParent;
        if (convertView == null) {
            holderParent = new ViewHolderParent();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_parent, null);
            holderParent.im_parent_selected = (ImageView) convertView.findViewById(R.id.im_parent_selected);
            holderParent.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holderParent.ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);
            convertView.setTag(holderParent);
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }

        ShoppingInfo shoppingInfo = resultList.get(groupPosition);
        // The adapter handles this click itself; onClick tells the sources apart by view id.
        holderParent.im_parent_selected.setOnClickListener(this);
        // A non-empty store name gets a "  > " suffix, e.g. "Shop" shows as "Shop  > "; a null or
        // empty name shows nothing.
        holderParent.tv_shop_name.setText(TextUtils.isEmpty(shoppingInfo.getStore_name()) ? "" : shoppingInfo.getStore_name() + "  > ");
        holderParent.ll_shop.setOnClickListener(this);
        // The header row keeps its group position as a tag, so onClick can report which store name
        // was tapped.
        holderParent.ll_shop.setTag(groupPosition);
        if (shoppingInfo.isSelectAll()) {
            holderParent.im_parent_selected.setImageResource(R.mipmap.icon_selected);
        } else {
            holderParent.im_parent_selected.setImageResource(R.mipmap.icon_not_selected);
        }
        // Set again on every bind, because a recycled header view may last have shown a different
        // group.
        holderParent.im_parent_selected.setTag(groupPosition);
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A store whose goods list is null has zero children.
        return resultList.get(groupPosition).getGoods_list() == null ? 0 : resultList.get(groupPosition).getGoods_list().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return resultList.get(groupPosition).getGoods_list().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Like getGroupId, this is only the position inside the group.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            holderChild = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_child, null);
            holderChild.im_child_selected = (ImageView) convertView.findViewById(R.id.im_child_selected);
            holderChild.im_content = (ImageView) convertView.findViewById(R.id.im_content);
            holderChild.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holderChild.tv_phone_price = (TextView) convertView.findViewById(R.id.tv_phone_price);
            holderChild.tv_is_presell = (TextView) convertView.findViewById(R.id.tv_is_presell);
            holderChild.tv_is_group = (TextView) convertView.findViewById(R.id.tv_is_group);
            holderChild.tv_store_role_type = (TextView) convertView.findViewById(R.id.tv_store_role_type);
            holderChild.tv_store_kill_type = (TextView) convertView.findViewById(R.id.tv_store_kill_type);
            holderChild.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holderChild.tv_special_name = (TextView) convertView.findViewById(R.id.tv_special_name);
            holderChild.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holderChild.tv_price_sale = (TextView) convertView.findViewById(R.id.tv_price_sale);
            holderChild.tv_selected_nums = (TextView) convertView.findViewById(R.id.tv_selected_nums);
            holderChild.tv_numbers = (TextView) convertView.findViewById(R.id.tv_numbers);
            holderChild.im_add = (ImageView) convertView.findViewById(R.id.im_add);
            holderChild.im_reduce = (ImageView) convertView.findViewById(R.id.im_reduce);
            holderChild.layout_ll_select_num = (LinearLayout) convertView.findViewById(R.id.layout_ll_select_num);
            holderChild.tv_sale_address = (TextView) convertView.findViewById(R.id.tv_sale_address);
            holderChild.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);

            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        GoodsInfo shoppingResult = resultList.get(groupPosition).getGoods_list().get(childPosition);
        //是否置灰
        if (shoppingResult.getGoods_count() > 0) {
            holderChild.im_child_selected.setEnabled(true);
            holderChild.im_child_selected.setOnClickListener(this);
        } else {
            // Out-of-stock goods stay selectable only when they accept reservation (value 1). The
            // click listener is attached in the in-stock and reservation branches.
            if (shoppingResult.getAccpet_reservation() == 1) {
                holderChild.im_child_selected.setEnabled(true);
                holderChild.im_child_selected.setOnClickListener(this);
            } else {
                // A disabled view does not react to taps, so the out-of-stock item cannot be
                // toggled.
                holderChild.im_child_selected.setEnabled(false);
            }
        }

        // Plus and minus always get the listener; they can only be tapped in edit mode, when their
        // container is visible.
        holderChild.im_add.setOnClickListener(this);
        holderChild.im_reduce.setOnClickListener(this);


        x.image().bind(holderChild.im_content, shoppingResult.getOriginal_img(), ImageUtils.defaultOptions());
        if (shoppingResult.is_presell()) { //预售
            holderChild.tv_is_presell.setVisibility(View.VISIBLE);
        } else {
            holderChild.tv_is_presell.setVisibility(View.GONE);
        }

        if (shoppingResult.getGroup_id() != 0) { //是否拼单
            holderChild.tv_is_group.setVisibility(View.VISIBLE);
        } else {
            holderChild.tv_is_group.setVisibility(View.GONE);
        }

        // Trial badge shows only when the role type is the string "3".
        if (shoppingResult.getStore_role_type().equals("3")) { //是否试用
            holderChild.tv_store_role_type.setVisibility(View.VISIBLE);
        } else {
            holderChild.tv_store_role_type.setVisibility(View.GONE);
        }

        // Seckill badge shows only for 1; 0 and any other value hide it.
        if (shoppingResult.getIs_seckill() == 1) { //是否秒杀
            holderChild.tv_store_kill_type.setVisibility(View.VISIBLE);
        } else if (shoppingResult.getIs_seckill() == 0) {
            holderChild.tv_store_kill_type.setVisibility(View.GONE);
        } else {
            holderChild.tv_store_kill_type.setVisibility(View.GONE);
        }


        holderChild.tv_content.setText(TextUtils.isEmpty(shoppingResult.getGoods_name()) ? "" : shoppingResult.getGoods_name());

        // Instant discount in whole units, e.g. 50 gives 【手机下单立减50元】; zero or less hides the line.
        int cheapPrice = shoppingResult.getCheap_price(); //立减金额
        if (cheapPrice > 0) {
            String cheapPriceString = "【手机下单立减" + cheapPrice + "元】";
            holderChild.tv_phone_price.setVisibility(View.VISIBLE);
            holderChild.tv_phone_price.setText(cheapPriceString);
        } else {
            holderChild.tv_phone_price.setVisibility(View.GONE);
        }

        holderChild.tv_type.setText(TextUtils.isEmpty(shoppingResult.getMarque()) ? "" : shoppingResult.getMarque());

        holderChild.tv_special_name.setText(TextUtils.isEmpty(shoppingResult.getSpec_key_name()) ? "" : shoppingResult.getSpec_key_name()); //规格名称


        // If the per-buying price differs from the goods price, the goods price is struck through
        // and the per-buying price is shown with two decimals through MathUtil; otherwise only the
        // goods price is shown.
        if (shoppingResult.getGoods_price() != shoppingResult.getPer_buying_price()) {
            holderChild.tv_price.setText(context.getString(R.string.symbol) + shoppingResult.getGoods_price());
            holderChild.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线

            holderChild.tv_price_sale.setText(context.getString(R.string.symbol) + MathUtil.twoDecimalPointi(shoppingResult.getPer_buying_price()));
        } else {
            // Resetting the paint flags clears a strike-through left by an earlier bind of this
            // recycled TextView.
            holderChild.tv_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holderChild.tv_price.setText(context.getString(R.string.symbol) + shoppingResult.getGoods_price());
            holderChild.tv_price_sale.setText("");
        }

        // The quantity is shown twice: as "x3" in the read-only label and as "3" inside the
        // edit-mode stepper.
        holderChild.tv_selected_nums.setText("x" + shoppingResult.getGoods_num());
        holderChild.tv_numbers.setText(shoppingResult.getGoods_num() + "");

        if (!shoppingResult.getSale_address().isEmpty()) {  //销售地址
            holderChild.tv_sale_address.setVisibility(View.VISIBLE);
            holderChild.tv_sale_address.setText(shoppingResult.getSale_address());
        } else {
            holderChild.tv_sale_address.setVisibility(View.GONE);
        }


        // Reset to the default layout first, so that a recycled row does not carry over the
        // previous mode.
        holderChild.layout_ll_select_num.setVisibility(View.GONE);
        holderChild.tv_selected_nums.setVisibility(View.VISIBLE);

        // Selection is an int flag; 1 means selected, anything else shows the not-selected icon.
        if (shoppingResult.isIs_select() == 1) {
            holderChild.im_child_selected.setImageResource(R.mipmap.icon_selected);
        } else {
            holderChild.im_child_selected.setImageResource(R.mipmap.icon_not_selected);
        }

        if (CURRENT_TYPE == NORMAL_STATE) {
            holderChild.layout_ll_select_num.setVisibility(View.GONE);
        } else if (CURRENT_TYPE == EDIT_STATE) {
            holderChild.layout_ll_select_num.setVisibility(View.VISIBLE);
        }

        // Each button carries the group position as its default tag and the child position under
        // view_tag_id_1; onClick reads both back. They are rebound every time because child views
        // are recycled across positions.
        holderChild.im_reduce.setTag(groupPosition);
        holderChild.im_reduce.setTag(R.id.view_tag_id_1, childPosition);
        holderChild.im_add.setTag(groupPosition);
        holderChild.im_add.setTag(R.id.view_tag_id_1, childPosition);
        holderChild.im_child_selected.setTag(groupPosition);
        holderChild.im_child_selected.setTag(R.id.view_tag_id_1, childPosition);

        // Group-buy items show the group initiator: group_nikename when group_buying_id is
        // non-zero, otherwise the nickname read through SPHelper under "nickname", defaulting to
        // 本人.
        if (shoppingResult.getGroup_id() != 0) {
            holderChild.tv_group_name.setVisibility(View.VISIBLE);
            if (shoppingResult.getGroup_buying_id() != 0) {
                holderChild.tv_group_name.setText("[拼单一口价] 拼主：" + shoppingResult.getGroup_nikename());
            } else {
                holderChild.tv_group_name.setText("[拼单一口价] 拼主：" + SPHelper.readString(context, "nickname", "本人"));
            }
        } else {
            holderChild.tv_group_name.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolderParent {
        private TextView tv_shop_name;
        private ImageView im_parent_selected;
        private LinearLayout ll_shop;
    }

    private class ViewHolderChild {
        private ImageView im_child_selected; //选择钮
        private ImageView im_content; //图片
        private TextView tv_content; //title
        private TextView tv_phone_price; //手机下单立减金额
        private TextView tv_is_presell; //是否预售
        private TextView tv_is_group; //是否拼单
        private TextView tv_store_role_type; //是否试用
        private TextView tv_store_kill_type; //是否秒杀

        private TextView tv_type; //品牌
        private TextView tv_special_name; //规格
        private TextView tv_price; //老价格
        private TextView tv_price_sale; //终价格
        private TextView tv_selected_nums; //选择数量
        private LinearLayout layout_ll_select_num; //选择加减数量
        private ImageView im_reduce; //减
        private TextView tv_numbers;
        private ImageView im_add; //加
        private TextView tv_sale_address;
        private TextView tv_group_name;
    }

    /**
     * Drops the data and redraws; getGroupCount then returns 0, so no row is bound against the
     * null list.
     */
    public void clear() {
        resultList = null;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Positions come from tags set in getGroupView or getChildView; the casts unbox the
        // Integer stored by setTag.
        switch (view.getId()) {
            case R.id.im_parent_selected: //选择父
                int groupPosition = (int) view.getTag();
                shoppingCallBack.seletedGroupCallBack(groupPosition);
                break;
            case R.id.im_child_selected: //选择孩子
                int groupPositionChild = (int) view.getTag();
                int childPosition = (int) view.getTag(R.id.view_tag_id_1);
                shoppingCallBack.seletedChildCallBack(groupPositionChild, childPosition);
                break;

            case R.id.im_reduce: //减
                int groupPositionReduce = (int) view.getTag();
                int childPositionReduce = (int) view.getTag(R.id.view_tag_id_1);
                shoppingCallBack.changeNums(false, groupPositionReduce, childPositionReduce);
                break;

            case R.id.im_add: //加
                int groupPositionAdd = (int) view.getTag();
                int childPositionAdd = (int) view.getTag(R.id.view_tag_id_1);
                shoppingCallBack.changeNums(true, groupPositionAdd, childPositionAdd);
                break;

            // Tapping the store header reports only the group position.
            case R.id.ll_shop:
                int parentPosition = (int) view.getTag();
                shoppingCallBack.seletedGroupNameCallBack(parentPosition);
                break;
        }
    }
}
