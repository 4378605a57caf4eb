/*
 * Shows the logistics of one order. The order id arrives as an ORDER_ID intent extra.
 * CheckLogisticsPre loads the record with the stored user hash on start and again on each
 * pull-to-refresh. The presenter answers through loadListSuccess, which fills the company, number,
 * status text, four progress circles and detail list, or through loadListFaild, which shows the
 * no-data text. A scroll listener keeps pull-to-refresh enabled only while the list sits at its
 * top.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evmenia.library.LogisticsDetailInfo;
import evmenia.library.LogisticsInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.CheckLogisticsListAdapter;
import com.meltavex.evmenia.activity.personal.presenter.CheckLogisticsPre;
import com.meltavex.evmenia.activity.personal.presenter.CheckLogisticsPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;

/**
 * 查看物流信息
 */
public class CheckLogisticsActivity extends BaseActivity implements View.OnClickListener, CheckLogisticsView {

    /**
     * Intent extra key under which callers pass the order id.
     */
    public static final String ORDER_ID = "order_id";
    private ImageView im_back;
    private TextView tv_title;
    /*物流状态,物流号码,物流公司*/
    private TextView tv_logistics_status, tv_logistics_number, tv_logistics_company, tv_no_data;
    private ImageView im_circle_one, im_circle_two, im_circle_three, im_circle_four;
    private ListView lv_content;
    private SwipeRefreshLayout srl_check_logistics;
    private CheckLogisticsPre checkLogisticsPre;
    /**
     * Replaced in initView by the intent extra, which is null if the caller did not supply one.
     */
    private String order_id = "";
    private CheckLogisticsListAdapter checkLogisticsListAdapter;
    private ImageView im_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_logistics);

        initView();

    }

    private void initView() {

        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("查看物流");
        im_head = (ImageView) findViewById(R.id.im_head);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        tv_logistics_status = (TextView) findViewById(R.id.tv_logistics_status);
        tv_logistics_number = (TextView) findViewById(R.id.tv_logistics_number);
        tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);

        im_circle_one = (ImageView) findViewById(R.id.im_circle_one);
        im_circle_two = (ImageView) findViewById(R.id.im_circle_two);
        im_circle_three = (ImageView) findViewById(R.id.im_circle_three);
        im_circle_four = (ImageView) findViewById(R.id.im_circle_four);

        lv_content = (ListView) findViewById(R.id.lv_content);
        srl_check_logistics = (SwipeRefreshLayout) findViewById(R.id.srl_check_logistics);
        im_back.setOnClickListener(this);

        srl_check_logistics.setOnRefreshListener(onRefreshListener);
        lv_content.setOnScrollListener(onScrollListener);

        order_id = getIntent().getStringExtra(ORDER_ID);

        checkLogisticsPre = new CheckLogisticsPreImpl(this);
        // The adapter starts empty and is refilled through updateList after each successful load.
        checkLogisticsListAdapter = new CheckLogisticsListAdapter(new ArrayList<LogisticsDetailInfo>(), this);
        lv_content.setAdapter(checkLogisticsListAdapter);
        // First load; later loads come only from pull-to-refresh.
        checkLogisticsPre.loadLogisticsList(SPHelper.readString(this, "hash", ""), order_id);
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Refresh is allowed when the first item is visible and its top touches the list top,
            // or when the list has no rows. Anywhere else a downward drag scrolls the list instead
            // of refreshing. Example: first visible position 0 with a top of -20 gives false.
            boolean flag = false;
            if (lv_content != null && lv_content.getChildCount() > 0) {
                //第一个可见条目索引值 == 0

                boolean b1 = lv_content.getFirstVisiblePosition() == 0;
                //第一个条目顶部距离ListView虚拟的顶部 == 0
                boolean b2 = lv_content.getChildAt(0).getTop() == 0;
                flag = b1 && b2;
            } else if (lv_content != null && lv_content.getChildCount() <= 0) {
                flag = true;
            }
            srl_check_logistics.setEnabled(flag);
        }
    };
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads the same order; the spinner is stopped in whichever presenter callback
            // answers.
            checkLogisticsPre.loadLogisticsList(SPHelper.readString(CheckLogisticsActivity.this, "hash", ""), order_id);
        }
    };


    @Override
    public void loadListSuccess(LogisticsInfo logisticsInfo) {

        // The spinner and no-data text are reset before the null check, so a null result leaves
        // the previous data on screen with no-data hidden.
        srl_check_logistics.setRefreshing(false);
        tv_no_data.setVisibility(View.GONE);

        if (logisticsInfo == null) return;

        String express_name = logisticsInfo.getExpress_name();
        String express_num = logisticsInfo.getExpress_num();
        String status = logisticsInfo.getStatus();
        ArrayList<LogisticsDetailInfo> express_info = logisticsInfo.getExpress_info();

        tv_logistics_company.setText(express_name);
        tv_logistics_number.setText(express_num);

        checkLogisticsListAdapter.updateList(express_info);

        /*1：暂无  2：在途中  3：已签收  4：问题件*/
        if ("1".equals(status)) {
            tv_logistics_status.setText("暂无轨迹");
            // Each known status lights one circle and dims the rest: 1 lights the first, 2 the
            // second and 3 the fourth.
            im_circle_one.setImageResource(R.mipmap.icon_logistics_arrive_circle);
            im_circle_two.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
            im_circle_three.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
            im_circle_four.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
        } else if ("2".equals(status)) {
            tv_logistics_status.setText("在途中");
            im_circle_two.setImageResource(R.mipmap.icon_logistics_arrive_circle);
            im_circle_one.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
            im_circle_three.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
            im_circle_four.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
        } else if ("3".equals(status)) {
            tv_logistics_status.setText("已签收");
            im_circle_four.setImageResource(R.mipmap.icon_logistics_arrive_circle);
            im_circle_one.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
            im_circle_two.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
            im_circle_three.setImageResource(R.mipmap.icon_logistics_no_arrive_circle);
        } else if ("4".equals(status)) {
            // Status 4 only changes the text. The circles keep what the previous load set, and an
            // unknown status changes neither the text nor the circles.
            tv_logistics_status.setText("问题件");
        }

    }

    @Override
    public void loadListFaild() {
        // Leaves the last loaded data in place and only adds the no-data text.
        srl_check_logistics.setRefreshing(false);
        tv_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            // Closes the screen without the slide animation other screens use.
            finish();
        }
    }
}
