/*
 * Shows the shopping cart as an expandable list of shops and their goods, and hands loading,
 * selection, quantity changes and delete or checkout to a ShoppingPreImpl presenter, which reports
 * back through the ShoppingView callbacks. initView wires the views, creates the presenter and
 * adapter, starts a load with the stored "hash" value, and registers a broadcast receiver that
 * reloads the list. The presenter's static CURRENT_TYPE picks the mode: 1 shows totals and a
 * checkout button, 0 shows a delete button and a cancel link, and updateListViewState applies that
 * choice to the views. Every load result ends in getCount, which stores the item count and passes
 * it to the hosting MainActivity.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import evmenia.library.BuyType;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.activity.shopping.activity.ConfirmOrderActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.shopping.adapter.ShoppingAdapter;
import com.meltavex.evmenia.activity.shopping.presenter.ShoppingPreImpl;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.ShoppingInfo;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.List;

/**
 * 购物车
 */

public class ShoppingFragment extends BaseFragment implements View.OnClickListener, ShoppingView, ShoppingAdapter.ShoppingAdapterCallBack {

    private TextView tv_title, tv_title_right, tv_title_left, tv_total_acount, tv_total, tv_total_amount_s;
    private ImageView im_back, im_selected;
    private RelativeLayout ll_shop_top;
    private SwipeRefreshLayout srl_shopping;
    private ExpandableListView elv_shopping;
    private LinearLayout layout_ll_shopping_bg_emp;
    private Button btn_account;
        /**
         * Looked up only on notch devices with a stored inset, so it stays null otherwise.
         */
        private View fake_status_bar;

    private ShoppingAdapter shoppingAdapter;

    private ShoppingPreImpl shoppingPre;

    private BaseDialog baseDialog;

    /**
     * Created and registered once in initView and unregistered in onDestroy.
     */
    private MyRecever myRecever;
    /**
     * A broadcast must carry this action to reach MyRecever and trigger a reload.
     */
    public static final String RECEIVER_ACTION = "shopping";

    private MainActivity mainActivity;
    /**
     * The "hash" preference as read when the view was built; onResume compares the current value
     * against it to decide whether to reload.
     */
    private String hashValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_shopping);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a MainActivity, which getCount needs for
        // reporting the count.
        mainActivity = (MainActivity) context;
    }

    private void initView(View view) {
        ll_shop_top = view.findViewById(R.id.ll_shop_top);
        // On notch devices with a non-zero stored SafeInsetTop, the fake status bar is hidden and
        // the top bar is pushed down by the inset instead; for example, an inset of 80 gives
        // topMargin 80.
        boolean notch = SPHelper.readBoolean(getActivity(), "notch", false);
        if (notch) {
            int height = SPHelper.readInt(getActivity(), "SafeInsetTop", 0);
            if (height != 0) {
                fake_status_bar = view.findViewById(R.id.fake_status_bar);
                fake_status_bar.setVisibility(View.GONE);
                // Built from the existing params so the top bar keeps its width and height and
                // only the top margin changes.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ll_shop_top.getLayoutParams());
                layoutParams.topMargin = height;
                ll_shop_top.setLayoutParams(layoutParams);
            }
        }

        im_selected = view.findViewById(R.id.im_parent_selected);
        im_back = view.findViewById(R.id.im_back);

        tv_total_acount = view.findViewById(R.id.tv_total_acount);

        tv_title = view.findViewById(R.id.tv_title);
        tv_title_right = view.findViewById(R.id.tv_title_right);
        tv_title_left = view.findViewById(R.id.tv_title_left);

        tv_total = view.findViewById(R.id.tv_total);
        tv_total_amount_s = view.findViewById(R.id.tv_total_amount_s);

        btn_account = view.findViewById(R.id.btn_account);

        layout_ll_shopping_bg_emp = view.findViewById(R.id.layout_ll_shopping_bg_emp);

        srl_shopping = view.findViewById(R.id.srl_shopping);

        elv_shopping = view.findViewById(R.id.elv_shopping);

        // The title bar starts in browsing mode, with "管理" shown and "取消" hidden;
        // updateListViewState swaps these when the mode changes.
        im_back.setVisibility(View.INVISIBLE);
        tv_title.setText("购物车");
        tv_title_right.setText("管理");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_left.setText("取消");
        tv_title_left.setVisibility(View.GONE);

        // The empty placeholder stays visible until loadListSucceed hides it.
        layout_ll_shopping_bg_emp.setVisibility(View.VISIBLE);

        btn_account.setOnClickListener(this);

        im_selected.setOnClickListener(this);

        tv_title_right.setOnClickListener(this);
        tv_title_left.setOnClickListener(this);

        srl_shopping.setOnRefreshListener(onRefreshListener);

        elv_shopping.setOnChildClickListener(onChildClickListener);
        elv_shopping.setOnGroupClickListener(onGroupClickListener);
        elv_shopping.setOnScrollListener(onScrollListener);

        baseDialog = new BaseDialog(getActivity());
        shoppingPre = new ShoppingPreImpl(this);

        // The adapter starts with no list; rows arrive later through updateList.
        shoppingAdapter = new ShoppingAdapter(getActivity(), null, this);
        elv_shopping.setAdapter(shoppingAdapter);

        hashValue = SPHelper.readString(getActivity(), "hash", "");
        shoppingPre.loadShoppingList(SPHelper.readString(getActivity(), "hash", ""));

        // The null check keeps the receiver from being registered a second time if the view is
        // created again for the same fragment.
        if (myRecever == null) {
            myRecever = new MyRecever();
            getActivity().registerReceiver(myRecever, new IntentFilter(RECEIVER_ACTION));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        String haxi = SPHelper.readString(getActivity(), "hash", "");
        // An unchanged hash means nothing to reload; a changed one clears the old rows before
        // loading with the new value.
        if (hashValue.equals(haxi)) {
            return;
        } else {
            if (shoppingAdapter != null && shoppingPre != null) {
                shoppingAdapter.clear();
                shoppingPre.loadShoppingList(haxi);
            }
        }
    }

    /**
     * Redraws, re-expands every group (group clicks are consumed, so users cannot expand them),
     * then sets the labels for the mode; a CURRENT_TYPE other than 0 or 1 leaves the labels
     * untouched.
     */
    private void updateListViewState() {
        shoppingAdapter.notifyDataSetChanged();
        int groupCount = shoppingAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            elv_shopping.expandGroup(i);
        }

        // Mode 0 is editing: the footer button deletes, the totals are hidden and "取消" appears.
        if (ShoppingPreImpl.CURRENT_TYPE == 0) {
            tv_title_right.setText("完成");
            btn_account.setText("删除");
            tv_total.setVisibility(View.INVISIBLE);
            tv_total_amount_s.setVisibility(View.INVISIBLE);
            tv_total_acount.setVisibility(View.INVISIBLE);

            tv_title_left.setVisibility(View.VISIBLE);
        } else if (ShoppingPreImpl.CURRENT_TYPE == 1) {
            tv_title_right.setText("管理");
            btn_account.setText("结算");
            tv_total.setVisibility(View.VISIBLE);
            tv_total_amount_s.setVisibility(View.VISIBLE);
            tv_total_acount.setVisibility(View.VISIBLE);

            tv_title_left.setVisibility(View.GONE);
        }

    }

    /**
     * Runs only after checkLogin succeeds. Both modes pass the current mode to checkSelectNum when
     * the cart has items and differ only in the empty-cart message; other mode values do nothing.
     */
    private void checkAccountDelete() {
        if (MyApplication.instance.checkLogin(getActivity(), true)) {
            if (ShoppingPreImpl.CURRENT_TYPE == 1) {
                if (shoppingPre.getItemNumbers() > 0) {
                    shoppingPre.checkSelectNum(ShoppingPreImpl.CURRENT_TYPE);
                } else {
                    showTips("先去添加商品再下单哦!", Toast.LENGTH_SHORT);
                }
            } else if (ShoppingPreImpl.CURRENT_TYPE == 0) {
                if (shoppingPre.getItemNumbers() > 0) {
                    shoppingPre.checkSelectNum(ShoppingPreImpl.CURRENT_TYPE);
                } else {
                    showTips("购物车是空的!", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void loadListSucceed(List<ShoppingInfo> result) {
        // Stops the pull-to-refresh spinner whether the load came from a swipe or not.
        srl_shopping.setRefreshing(false);

        layout_ll_shopping_bg_emp.setVisibility(View.GONE);
        elv_shopping.setVisibility(View.VISIBLE);
        shoppingAdapter.updateList(result);
        // The adapter and the presenter's edit list receive the same result, so later positions
        // from adapter callbacks index into matching data.
        shoppingPre.updateResultListToEditList(result);
        // Expands one group for each shop entry in the result.
        int groupCount = result.size();
        for (int i = 0; i < groupCount; i++) {
            elv_shopping.expandGroup(i);
        }
        getCount(result);
    }

    @Override
    public void loadError(boolean state) {
        srl_shopping.setRefreshing(false);

        elv_shopping.setVisibility(View.GONE);
        layout_ll_shopping_bg_emp.setVisibility(View.VISIBLE);
        // Failure and empty results both reset the stored and displayed count to 0 through
        // getCount(null).
        getCount(null);
    }

    @Override
    public void loadEmpty(boolean state) {
        srl_shopping.setRefreshing(false);

        elv_shopping.setVisibility(View.GONE);
        layout_ll_shopping_bg_emp.setVisibility(View.VISIBLE);
        getCount(null);
    }

    @Override
    public void updateSeletAll(boolean seletAll) {
        if (seletAll) {
            im_selected.setImageResource(R.mipmap.icon_selected);
        } else {
            im_selected.setImageResource(R.mipmap.icon_not_selected);
        }
    }

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads only when logged in; otherwise the spinner is stopped at once so it does not
            // stay on.
            if (MyApplication.instance.checkLogin(getActivity(), true)) {
                shoppingPre.setCanShowLoad(false);
                shoppingPre.loadShoppingList(SPHelper.readString(getActivity(), "hash", ""));
            } else {
                srl_shopping.setRefreshing(false);
            }
        }
    };

    /**
     * elv item 子
     */
    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
            // Opens the goods detail page with the tapped child's good_id; returning true consumes
            // the click.
            GoodsInfo goodsInfo = (GoodsInfo) expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
            Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
            intent.putExtra("good_id", goodsInfo.getGoods_id());
            startActivity(intent);
            return true;
        }
    };

    /**
     * elv item 父
     */
    ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
            // Returning true consumes group clicks, so groups cannot be collapsed.
            return true;
        }
    };

    /**
     * listview 滑动 on
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // Pull-to-refresh is enabled only while the list sits at its very top. If the list has
            // rows, the first visible position must be 0 and its first child's top must be 0; for
            // example, position 0 with top -20 disables refresh. If it has no rows, refresh is
            // enabled as long as the list exists.
            boolean enable = true;
            if (elv_shopping == null || elv_shopping.getChildCount() <= 0) {
                enable = elv_shopping != null && elv_shopping.getChildCount() <= 0;
            } else {
                boolean firstItemVisible = elv_shopping.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = elv_shopping.getChildAt(0).getTop() == 0;
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            srl_shopping.setEnabled(enable);
        }
    };

    /**
     * 修改数据
     */
    @Override
    public void seletedChildCallBack(int groupPosition, int childPosition) {
        // The selection callbacks call setCanShowLoad(true) before forwarding to the presenter;
        // changeNums does not.
        shoppingPre.setCanShowLoad(true);
        shoppingPre.seletedChildCallBack(groupPosition, childPosition);
    }

    @Override
    public void seletedGroupCallBack(int groupPosition) {
        shoppingPre.setCanShowLoad(true);
        shoppingPre.seletedGroupCallBack(groupPosition);
    }

    @Override
    public void seletedGroupNameCallBack(int groupPosition) {
        shoppingPre.setCanShowLoad(true);
        shoppingPre.seletedGroupNameCallBack(groupPosition);
    }

    @Override
    public void changeNums(boolean isPlus, int groupPosition, int childPosition) {
        shoppingPre.changeNums(isPlus, groupPosition, childPosition);
    }

    @Override
    public void updateLatesData(List<ShoppingInfo> result, int type) {
        // The adapter's mode is set before the new list so rows are drawn in the new mode.
        shoppingAdapter.updateState(type);
        shoppingAdapter.updateList(result);
        updateListViewState();
        getCount(result);
    }

    /**
     * Sums the goods of every shop; for shops holding 3 and 2 goods the count is 5, and a null
     * list gives 0. The total is saved as "shopping_count" and sent to MainActivity.
     */
    public void getCount(List<ShoppingInfo> result) {
        int count = 0;
        if (result != null) {
            for (int i=0; i<result.size(); i++) {
                count += result.get(i).getGoods_list().size();
            }
        }
        SPHelper.writeInt(getActivity(), "shopping_count", count);
        mainActivity.getShoppingCount(count);
    }

    /**
     * 此处走入接口,根据id修改数量提交接口
     */
    @Override
    public void saveEdit(String id_num) {
        // Sends the edited id and quantity data to the presenter together with the current hash.
        shoppingPre.editShopping(SPHelper.readString(getActivity(), "hash", ""), id_num);
    }

    @Override
    public void updateAccount(String price) {
        // An empty price shows "0.00"; any other value is formatted by MathUtil.twoDecimalPointi.
        if (TextUtils.isEmpty(price)) {
            tv_total_acount.setText("0.00");
        } else {
            tv_total_acount.setText(MathUtil.twoDecimalPointi(price));
        }
    }

    @Override
    public void goToConfirmOrder() {
        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        // A cart purchase goes to the order screen with an empty order_id and BuyType.CART.
        intent.putExtra("order_id", "");
        intent.putExtra("buy_type", BuyType.CART);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void showDeleteDialog() {
        // This fragment listens to both dialog buttons; onClick tells them apart by btn_confirm
        // and btn_cancel.
        baseDialog.showTwoButton("删除提示！", "是否确定删除?", "确定", "取消", this, this);
    }

    @Override
    public void openStoreDetail(String storeId) {
        // A blank store id is ignored and nothing opens.
        if (!TextUtils.isEmpty(storeId)) {
            Intent intent = new Intent(getActivity(), StoreMainActivity.class);
            intent.putExtra("Store_id", storeId);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the dialog buttons and the page controls.
        switch (view.getId()) {
            case R.id.btn_confirm:
                baseDialog.dismiss();
                // The dialog is dismissed before the presenter deletes or settles, using the
                // current selection.
                shoppingPre.deletOrAccount(getActivity());
                break;
            case R.id.btn_cancel:
                baseDialog.dismiss();
                break;
            case R.id.im_parent_selected:
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    shoppingPre.setCanShowLoad(true);
                    shoppingPre.handleSeletAll();
                }
                break;
            case R.id.tv_title_left://取消
                // Cancel calls updateState(false) and then refreshes the views itself.
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    shoppingPre.setCanShowLoad(false);
                    shoppingPre.updateState(false);
                    updateListViewState();
                }
                break;
            case R.id.tv_title_right://完成  管理
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    // Mode 1 calls updateState(false) and mode 0 calls updateState(true); unlike
                    // cancel, this branch does not call updateListViewState.
                    if (ShoppingPreImpl.CURRENT_TYPE == 1) {//更新下一个状态
                        shoppingPre.setCanShowLoad(false);
                        shoppingPre.updateState(false);
                    } else if (ShoppingPreImpl.CURRENT_TYPE == 0) {//更新下一个状态
                        shoppingPre.setCanShowLoad(true);
                        shoppingPre.updateState(true);
                    }
                }
                break;
            case R.id.btn_account:
                checkAccountDelete();
                break;
        }
    }

    @Override
    public int registStartMode() {
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initView.
        getActivity().unregisterReceiver(myRecever);
    }

    // 定义接口
    public interface ShoppingMessageCallBack {
        void getShoppingCount(int count);
    }

    /**
     * Any broadcast with RECEIVER_ACTION reloads the list with the current hash; getActivity() is
     * used, so the fragment must still be attached when it fires.
     */
    private class MyRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            shoppingPre.loadShoppingList(SPHelper.readString(getActivity(), "hash", ""));
        }
    }
}
