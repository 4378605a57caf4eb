/*
 * Shows the user's withdrawal application records in a pull-to-refresh list. onCreate reads the
 * saved user hash, then binds the views, creates the presenter and starts an automatic refresh,
 * then attaches the refresh and load-more handlers. Each handler sets the presenter's mode and
 * then requests the records for the hash. Results arrive in rePortListRecordCallBack, which
 * replaces the list adapter, and loadEmpty reveals the empty layout.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.factory.presenter.SubStoreSettlementReportRecordPre;
import com.meltavex.evmenia.activity.factory.presenter.SubStoreSettlementReportRecordPreImpl;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.ReportRecordList;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class SubStoreSettlementReportRecordActivity extends BaseActivity implements View.OnClickListener, SubStoreSettlementReportRecordView {

    private ImageView im_back;
    private TextView tv_title;
    private LinearLayout layout_ll_bg_emp;//空布局
    private SubStoreSettlementReportRecordPre subStoreSettlementReportRecordPre;
    private SmartRefreshLayout smartRefresh;// 上下拉刷新自定义控件
    private ListView lv_content;

    private String mUserHash;
    private CommonAdapter<ReportRecordList> mRePortRecordListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_store_settlementreport_record);
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        im_back.setOnClickListener(this);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // true tells the presenter this is a refresh, while the load-more handler passes
                // false. The mode is set before each request.
                subStoreSettlementReportRecordPre.loadMode(true);
                subStoreSettlementReportRecordPre.loadReportRecordList(mUserHash);
                // The indicator closes after a fixed 2000 ms, independent of the response.
                smartRefresh.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                subStoreSettlementReportRecordPre.loadMode(false);
                subStoreSettlementReportRecordPre.loadReportRecordList(mUserHash);
                smartRefresh.finishLoadmore(2000);
            }
        });
    }

    private void initView() {

        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("結算/提现记录");

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        lv_content = (ListView) findViewById(R.id.lv_content);
        layout_ll_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_bg_emp);
        // The presenter gets this activity as its view and calls back through the
        // SubStoreSettlementReportRecordView methods.
        subStoreSettlementReportRecordPre = new SubStoreSettlementReportRecordPreImpl(this);

        // Starts the first load. The refresh handler that actually requests data is attached in
        // initListener, which onCreate calls right after this method.
        smartRefresh.autoRefresh();
    }

    private void initData() {
        // Falls back to an empty string when no hash is stored, and that value is still sent with
        // requests.
        mUserHash = SPHelper.readString(this, "hash", "");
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
    public void portListRecordCallBackFaild() {

    }

    @Override
    public void rePortListRecordCallBack(ArrayList<ReportRecordList> lists) {
        // Hides the empty layout before showing rows; loadEmpty is what shows it again.
        layout_ll_bg_emp.setVisibility(View.GONE);

        // A new adapter is built on every callback, so the list shows only the records in lists.
        mRePortRecordListAdapter = new CommonAdapter<ReportRecordList>(lists, R.layout.item_sub_store_settlement_report_record) {


            @Override
            public void bindView(CommonAdapter.ViewHolder holder, ReportRecordList obj) {
                //申请时间
                holder.setText(R.id.tv_record_time, "申请时间：" + obj.getCreate_time());
                //申请金额
                holder.setText(R.id.tv_record_money, "申请金额" + MathUtil.twoDecimalPointi(obj.getMoney()));
                //银行名称
                holder.setText(R.id.tv_brand_name, "银行名称：" + obj.getBank_name());
                //银行账号
                holder.setText(R.id.tv_account_bank, "银行账号：" + obj.getAccount_bank());
                //开户名：
                holder.setText(R.id.account_name, "开户名：" + obj.getAccount_name());
                //状态
                holder.setText(R.id.tv_status, "状态：" + obj.getStatus());

            }
        };

        lv_content.setAdapter(mRePortRecordListAdapter);
    }

    @Override
    public void loadEmpty(boolean is) {
        // Only shows the empty layout here; a later successful callback is what hides it.
        if (is) {
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadError(boolean is) {

    }
}
