/*
 * Shows a sub-store settlement report as a pull-to-refresh list filtered by withdrawal status, and
 * starts a withdrawal request from each row. A spinner over three fixed status entries sets
 * mCurrentStatus and triggers a refresh. The refresh and load-more handlers send the saved user
 * hash and that status to the presenter, which answers through the SubStoreSettlementReportView
 * callbacks. rePortListCallBack rebuilds the row adapter, and each row's withdraw button opens the
 * card picker, first showing a confirmation dialog when the amount exceeds 5000. onActivityResult
 * then relabels the tapped button.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.factory.presenter.SubStoreSettlementReportPre;
import com.meltavex.evmenia.activity.factory.presenter.SubStoreSettlementReportPreImpl;
import com.meltavex.evmenia.activity.personal.activity.MyCardSelectedActivity;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.ReportList;
import com.meltavex.evmenia.entity.SettlementClass;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分甙商/门店结算报表
 */
public class SubStoreSettlementReportActivity extends BaseActivity implements View.OnClickListener, SubStoreSettlementReportView {

    private ImageView im_back;
    private TextView tv_title;
    private String mUserHash;
    private SmartRefreshLayout smartRefresh;
    private Spinner spinner;
    /**
     * Spinner entries in display order, so a spinner position is also an index into this list.
     * Each entry's id is the status code sent to the presenter.
     */
    private ArrayList<SettlementClass> mData = new ArrayList<>();
    private LinearLayout layout_ll_bg_emp;//空布局
    private ListView lv_content;//订单列表
    private CommonAdapter<ReportList.ListBean> mRePortListAdapter;
    private CommonAdapter<SettlementClass> mAdapter;//下拉列表适配器
    /**
     * Passed unchanged to every loadReportList call, so the chosen filter holds for both refresh
     * and load more.
     */
    private int mCurrentStatus = 0;//0:全部，1：可提现，2：不可提现
    private SubStoreSettlementReportPre subStoreSettlementReportPre;
    /**
     * Button and order id of the last withdrawal started by goToMyCard. onActivityResult reads
     * them, and currentView stays null until goToMyCard first runs.
     */
    private Button currentView;
    private int currentOid;
    /**
     * Request code for the card picker, checked in onActivityResult.
     */
    private static final int GET_CARD = 223;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_store_settlementreport);
        // initData must come first because it fills mData before initListener builds the spinner
        // adapter. initView must come before initListener because the listeners use the views and
        // the presenter created there.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // Entries are appended, so a second call would list each status twice. onCreate calls it
        // only once.
        setUpSpinnerData();
        // Falls back to an empty string when no hash is stored, and that value is still sent with
        // every request.
        mUserHash = SPHelper.readString(this, "hash", "");
    }

    private void setUpSpinnerData() {
        SettlementClass sc1 = new SettlementClass();
        sc1.setId(0);
        sc1.setName("全部");
        SettlementClass sc2 = new SettlementClass();
        sc2.setId(1);
        sc2.setName("可提现");
        SettlementClass sc3 = new SettlementClass();
        sc3.setId(2);
        sc3.setName("不可提现");
        mData.add(sc1);
        mData.add(sc2);
        mData.add(sc3);
    }

    private void initListener() {
        im_back.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps position to status id, so position 1 gives status 1 (withdrawable).
                // autoRefresh then reaches onRefresh, which reloads with the new filter.
                mCurrentStatus = mData.get(position).getId();
                smartRefresh.autoRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //自定义Adapter
        mAdapter = new CommonAdapter<SettlementClass>(mData, R.layout.item_spinner_tv) {
            @Override
            public void bindView(ViewHolder holder, SettlementClass obj) {
                holder.setText(R.id.tv_logistics, obj.getName());
            }
        };
        spinner.setAdapter(mAdapter);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // true marks this request as a refresh to the presenter, while the load-more
                // handler passes false. The mode must be set before loadReportList is called.
                subStoreSettlementReportPre.loadMode(true);
                subStoreSettlementReportPre.loadReportList(mUserHash, mCurrentStatus);
                // The indicator closes after a fixed 2000 ms, whether or not the response has
                // arrived.
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                subStoreSettlementReportPre.loadMode(false);
                subStoreSettlementReportPre.loadReportList(mUserHash, mCurrentStatus);
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {

        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("結算/提现");
        spinner = (Spinner) findViewById(R.id.spinner);
        // Position 0 is the "all" entry, which matches the initial mCurrentStatus of 0.
        spinner.setSelection(0, true);
        layout_ll_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_bg_emp);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        lv_content = (ListView) findViewById(R.id.lv_content);

        // The presenter receives this activity as its view and reports results back through the
        // interface methods below.
        subStoreSettlementReportPre = new SubStoreSettlementReportPreImpl(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void portListCallBackFaild() {

    }

    @Override
    public void loadEmpty(boolean is) {
        // Only shows the empty layout here; rePortListCallBack is what hides it again.
        if (is) {
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadError(boolean is) {

    }

    @Override
    public void rePortListCallBack(ArrayList<ReportList.ListBean> lists, final List<ReportList.WithdrawStatusBean> withdrawStatusList) {

        layout_ll_bg_emp.setVisibility(View.GONE);
        // A new adapter is built on every callback, so the list shows exactly the rows in lists
        // and keeps nothing from earlier pages.
        mRePortListAdapter = new CommonAdapter<ReportList.ListBean>(lists, R.layout.item_sub_store_settlement_report) {
            @Override
            public void bindView(ViewHolder holder, final ReportList.ListBean obj) {
                holder.setText(R.id.tv_order_sn, "订单号：" + obj.getOrder_sn());
                //开始时间
                holder.setText(R.id.tv_start_time, "开始时间：" + obj.getStart_date());
                // 结束时间
                holder.setText(R.id.tv_end_time, "结束时间：" + obj.getEnd_date());
                //商品成本价：
                holder.setText(R.id.tv_goods_price, "商品成本价：" + MathUtil.twoDecimalPointi(obj.getPlatform_cost_amount()));
                //快递费：
                holder.setText(R.id.tv_shipping_price, "快递费：" + MathUtil.twoDecimalPointi(obj.getShipping_price()));
                //收件费：
                holder.setText(R.id.tv_logsitics_price, "收件费：" + MathUtil.twoDecimalPointi(obj.getLogistics_fees()));
                //平台服务费：
                holder.setText(R.id.tv_platform_price, "平台服务费：" + MathUtil.twoDecimalPointi(obj.getCover_charge()));
                //优惠券抵扣:
                holder.setText(R.id.tv_coupons_price, "优惠券抵扣：" + MathUtil.twoDecimalPointi(obj.getCoupon_price()));
                //退款金额:
                holder.setText(R.id.tv_return_price, "退款金额：" + MathUtil.twoDecimalPointi(obj.getReturn_totals()));
                //本期应结:
                holder.setText(R.id.tv_settlement, "本期应结：" + MathUtil.twoDecimalPointi(obj.getResult_totals()));
                //设置提现状态
                for (int i = 0; i < withdrawStatusList.size(); i++) {
                    // is_withdraw is used as an index into withdrawStatusList, so a value of 1
                    // takes the second entry's text and color. A value outside the list's range
                    // matches nothing and leaves the button unset by this loop.
                    if (obj.getIs_withdraw() == i) {
                        holder.setText(R.id.btn_withdraw, withdrawStatusList.get(i).getText());
                        holder.setBackGroundColor(R.id.btn_withdraw, withdrawStatusList.get(i).getColor());
                    }
                }

                //如果日期为空或者为“-”，改成不可提现
                String end_time = obj.getEnd_date();
                // Runs after the status loop, so an empty or "-" end date overrides whatever
                // status the server gave.
                if (TextUtils.isEmpty(end_time) || end_time.equals("-")) {
                    holder.setText(R.id.btn_withdraw, "不可提现");
                    holder.setBackGroundColor(R.id.btn_withdraw, R.color.black);
                }

                //设置提现申请
                holder.setOnClickListener(R.id.btn_withdraw, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Button button = (Button) view;
                        //本期应结
                        Double result_totals = obj.getResult_totals();
                        int order_Id = obj.getOrder_id();
                        // Acts only when the label is exactly 可提现, which comes from the server's
                        // status text. A button relabelled by the end-date check or by
                        // onActivityResult does nothing when tapped.
                        if (button.getText().equals("可提现")) {

                            // For example, 5000.00 goes straight to card selection, while 5000.01
                            // shows the confirmation dialog first.
                            if (result_totals > 5000) {
                                showTipAppDilag(button, order_Id);
                            } else {
                                goToMyCard(button, order_Id);
                            }
                        }
                    }
                });
            }
        };
        lv_content.setAdapter(mRePortListAdapter);
    }

    private void showTipAppDilag(final Button view, final int order_id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SubStoreSettlementReportActivity.this);
        dialogBuilder.setTitle(getString(R.string.app_name));

        dialogBuilder.setMessage("本期提现有超过5000元的订单，会以5000元为单位拆分为多笔入账，在审批通过后敬请核对。是否确定继续提交申请？");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.button_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming takes the same path as a small amount, and the negative button only
                // closes the dialog.
                goToMyCard(view, order_id);
            }
        });
        dialogBuilder.setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialogBuilder.show();
    }

    public void goToMyCard(Button view, int order_id) {
        // Stored before launching because onActivityResult has only these fields to find the
        // tapped button.
        currentView = view;
        currentOid = order_id;
        Intent intent = new Intent(this, MyCardSelectedActivity.class);
        intent.putExtra("oid", currentOid);
        intent.putExtra("model", 2);
        startActivityForResult(intent, GET_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed card pick leaves the list and buttons unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == GET_CARD) {
            // goToMyCard always sets currentView, so the refresh branch runs only when a result
            // arrives while currentView is still null.
            if (currentView != null) {
                currentView.setText("申请提现");
            } else {
                smartRefresh.autoRefresh();
            }
        }
    }
}
