/*
 * Shows the user's refunded orders in a pull-to-refresh list, where each order row holds a nested
 * list of its goods, and offers a dialog with return instructions. A ReturnGoodsListPreImpl is
 * built with this activity as its ReturnGoodsListView and is asked to load the orders and the
 * tips. The results come back through callBackOrderList, callBackReturnGoodsTips, loadError and
 * loadEmpty. Orders load once at creation and again on each refresh or load-more, always with the
 * "hash" value read from SPHelper at that moment. Tapping a row opens OrderDetailActivity for that
 * order's order_id.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evmenia.library.ReturnGoodsTipsInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.ReturnGoodsListAdapter;
import com.meltavex.evmenia.activity.personal.presenter.ReturnGoodsListPre;
import com.meltavex.evmenia.activity.personal.presenter.ReturnGoodsListPreImpl;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ReturnGoodsListActivity extends BaseActivity implements View.OnClickListener, ReturnGoodsListView {

    private ListView lv_content;
    private TextView tv_empty;
    private CommonAdapter<OrderInfo> mAdapter;
    private ReturnGoodsListAdapter returnAdapter;
    /**
     * Backing list handed to mAdapter; rows change through the adapter's clear and add, not by
     * editing this list directly.
     */
    private ArrayList<OrderInfo> mOrderInfos = new ArrayList<>();
    private ReturnGoodsListPre returnGoodsListPre;
    private SmartRefreshLayout smartRefresh;
    /**
     * Stays null until callBackReturnGoodsTips runs, and showTips does nothing while it is null.
     */
    private ReturnGoodsTipsInfo tipsInfo;
    /**
     * Created once in initView and reused every time the tips dialog is shown.
     */
    private BaseDialog baseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods_list);
        // initView must run first, because initListener calls methods on smartRefresh, which
        // initView assigns.
        initView();
        initListener();
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh passes true and load-more passes false; true is also the flag used by
                // the initial load in initView.
                returnGoodsListPre.loadOrderList(SPHelper.readString(ReturnGoodsListActivity.this, "hash", ""), true);
                // finishRefresh(2000) ends the spinner after a fixed 2000 ms delay, whether or not
                // the load has returned by then; finishLoadmore below does the same.
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                returnGoodsListPre.loadOrderList(SPHelper.readString(ReturnGoodsListActivity.this, "hash", ""), false);
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // The empty-state label is built in code, not taken from the layout, and is only
        // registered later by loadError or loadEmpty.
        tv_empty = new TextView(this);
        tv_empty.setText("暂无列表数据");
        tv_empty.setGravity(Gravity.CENTER);
        tv_title.setText("已退款");
        tv_title_right.setText("退货说明");
        tv_title_right.setOnClickListener(this);
        tv_title_right.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while reading the tapped row or starting the detail screen is
                // printed, and the tap is then ignored.
                try {
                    OrderInfo dataBean = (OrderInfo) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(ReturnGoodsListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("order_id", dataBean.getOrder_id());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        baseDialog = new BaseDialog(this);
        // Each order row binds its header texts and then gives its own lv_content a new inner
        // adapter over that order's goods_list; the inner adapter is built again on every bind.
        mAdapter = new CommonAdapter<OrderInfo>(mOrderInfos, R.layout.item_order) {
            @Override
            public void bindView(ViewHolder holder, OrderInfo obj) {
                holder.setText(R.id.tv_order_sn, "订单号：" + obj.getOrder_sn());
                holder.setText(R.id.tv_order_amount, "￥" + obj.getOrder_amount());
                holder.setText(R.id.tv_consignee, "收货人：" + obj.getConsignee());
                holder.setText(R.id.tv_pay_time, obj.getAdd_time());
                holder.setText(R.id.tv_order_state, "订单状态：" + obj.getOrder_status_desc());
                ArrayList<GoodsInfo> goods_list = obj.getGoods_list();
                holder.setAdapter(R.id.lv_content, new CommonAdapter<GoodsInfo>(goods_list, R.layout.item_dealer_order_other) {
                    @Override
                    public void bindView(ViewHolder holder, GoodsInfo obj) {
                        ImageView iv_original = (ImageView) holder.getView(R.id.iv_original);
                        String original_img = obj.getOriginal_img();
                        x.image().bind(iv_original, original_img, ImageUtils.defaultOptions());
                        holder.setText(R.id.tv_name, obj.getGoods_name());
                        holder.setText(R.id.tv_model, "型号：" + obj.getMarque());
                        holder.setText(R.id.tv_texture, obj.getSpec_key_name());
                        holder.setText(R.id.tv_money, "￥" + obj.getGoods_price());
                        holder.setText(R.id.goods_num, "数量：" + obj.getGoods_num() + "件");
                        // The refund progress text is filled in, and getSalesReturn read, only when
                        // return_schedule is 1; otherwise the text is cleared.
                        if (obj.getReturn_schedule() == 1) {
                            holder.setText(R.id.tv_return_state, "退款进度：" + obj.getSalesReturn().getStatus_desc());
                        } else {
                            holder.setText(R.id.tv_return_state, "");
                        }
                    }
                });
            }
        };
        lv_content.setAdapter(mAdapter);
        // The presenter is created after the adapter is attached, so a callback that reaches
        // callBackOrderList already finds mAdapter set.
        returnGoodsListPre = new ReturnGoodsListPreImpl(this);
        // The first load at creation starts at the first page, the same as a refresh.
        returnGoodsListPre.loadOrderList(SPHelper.readString(this, "hash", ""), true);
        // Tips are requested only here, so a refresh does not reload them.
        returnGoodsListPre.loadReturnGoodsTips();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the right-hand title text register this listener.
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_title_right:
                showTips();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide is set after super.onBackPressed finishes the activity, because
        // Android applies overridePendingTransition to the transition that was just started.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void showTips() {
        if (tipsInfo == null) return;
        // Both buttons only dismiss the dialog and record nothing.
        baseDialog.showTwoButton("退货说明", tipsInfo.getInformation(), "取消", "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseDialog.dismiss();
            }
        });
    }

    @Override
    public void callBackOrderList(List<OrderInfo> list) {
        // The presenter hands over every row loaded so far, so they replace the shown ones.
        mAdapter.clear();
        for (OrderInfo info : list)
            mAdapter.add(info);
    }

    @Override
    public void callBackReturnGoodsTips(ReturnGoodsTipsInfo info) {
        tipsInfo = info;
    }

    @Override
    public void loadError(boolean e) {
        // Registers tv_empty as the list's empty view; a false flag changes nothing.
        if (e) {
            lv_content.setEmptyView(tv_empty);
        }
    }

    @Override
    public void loadEmpty(boolean e) {
        // Handled the same way as loadError: only a true flag registers tv_empty.
        if (e) lv_content.setEmptyView(tv_empty);
    }
}
