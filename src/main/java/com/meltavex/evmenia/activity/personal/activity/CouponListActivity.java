/*
 * Lists the user's coupons page by page. CouponPreListImpl fetches pages of ten with the stored
 * user hash and answers through the CouponListView callbacks: page 1 replaces the list and later
 * pages are appended. The pager field is the shared page cursor: refresh and every reload reset it
 * to 1, load-more advances it and a load error steps it back. Row buttons from CouponListAdapter
 * open the edit or send screen for a result, or confirm and delete a coupon. A RESULT_OK from
 * either screen, or a successful update or delete, reloads from page 1.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.CouponListAdapter;
import com.meltavex.evmenia.activity.personal.presenter.CouponPreListImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.CouponInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 优惠券列表
 */

public class CouponListActivity extends BaseActivity implements View.OnClickListener, CouponListView, CouponListAdapter.CouponAdapterCallBack {
    /** Request codes. */
    private static final int EDIT = 1002;
    private static final int SEND = 1003;
    private SmartRefreshLayout smartRefresh;
    private TextView tv_content_black;
    private TextView tv_title, tv_title_right;
    private ImageView im_back;
    private ListView lv_content;
    private CouponPreListImpl couponPre;
    private CouponListAdapter couponListAdapter;
    private LinearLayout layout_ll_coupon_bg_emp;
    private String mUserHash;
    private BaseDialog baseDialog;
    /**
     * Page cursor, where 1 is the first page; the load callbacks below change it.
     */
    private int pager = 1;
    /**
     * Page size for the first load only. Refresh, load-more and reloads pass a literal 10, so
     * changing this field alone affects only the first request.
     */
    private int limit = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);

        initView();
        initListner();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {

        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_content_black = (TextView) findViewById(R.id.tv_content_back);
        lv_content = (ListView) findViewById(R.id.lv_content);
        layout_ll_coupon_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_coupon_bg_emp);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // The list shows this layout by itself whenever the adapter is empty; the callbacks below
        // also toggle it directly to change its message.
        lv_content.setEmptyView(layout_ll_coupon_bg_emp);
        tv_title.setText("优惠券列表");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("新建");
        im_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);

        /*数据绑定*/
        couponPre = new CouponPreListImpl(this);
        couponListAdapter = new CouponListAdapter(this, null);
        // Registers this activity for the row buttons that lead to sendCoupon, editCoupon and
        // deleteCoupon.
        couponListAdapter.setAdapterEventList(this);

        lv_content.setAdapter(couponListAdapter);
        couponPre.getCouponList(SPHelper.readString(this, "hash", ""), pager, limit);

    }

    private void initListner() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                pager = 1;
                couponPre.getCouponList(SPHelper.readString(CouponListActivity.this, "hash", ""), pager, 10);
                // Closes the refresh indicator 2000 ms after the request is sent, whether or not a
                // response has arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // Example: with pages 1 and 2 shown, pager becomes 3 and page 3 is requested. If
                // that fails, loadError sets pager back to 2, so the next load-more asks for page
                // 3 again.
                pager++;
                couponPre.getCouponList(SPHelper.readString(CouponListActivity.this, "hash", ""), pager, 10);
                refreshLayout.finishLoadmore(2000);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_title_right:
                Intent intent = new Intent(this, EditCouponActivity.class);
                // Passes a string rather than a coupon under "Data", unlike editCoupon; either
                // way, a RESULT_OK return reloads page 1.
                intent.putExtra("Data", "");
                startActivityForResult(intent, EDIT);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen; the override only adds the slide-out animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void loadError(boolean isError) {
        // Steps back the page that failed so load-more retries it, while page 1 stays at 1. The
        // list is cleared and the empty layout shows the error text.
        if (pager > 1) pager--;
        couponListAdapter.clear();
        layout_ll_coupon_bg_emp.setVisibility(View.VISIBLE);
        tv_content_black.setText("加载出错啦!");
    }

    @Override
    public void getCouponListFauil() {

    }

    @Override
    public void getCouponListSuccess(List<CouponInfo.ListBean> couponList, double ratio, int page) {

        // Stores the ratio from the response as text under "Ratio" in preferences.
        SPHelper.writeString(this, "Ratio", ratio + "");
        layout_ll_coupon_bg_emp.setVisibility(View.GONE);
        // Chooses by the page the presenter reports, not by pager: page 1 replaces the list and
        // any later page is appended.
        if (page == 1) {
            couponListAdapter.update(couponList);
        } else {
            couponListAdapter.addAll(couponList);
        }

    }

    @Override
    public void updateCouponListSuccess() {
        /*删除或者更新数据成功*/
        pager = 1;
        // Reloads from page 1 so the list reflects the change; pages past the first stay unloaded
        // until load-more is used again.
        couponPre.getCouponList(SPHelper.readString(this, "hash", ""), pager, 10);

    }

    @Override
    public void loadEmpty(boolean isEmpty) {

        // Shows the empty prompt and empties the adapter so no stale rows remain.
        layout_ll_coupon_bg_emp.setVisibility(View.VISIBLE);
        tv_content_black.setText("你还未填写优惠卷哦，马上来写一个吧...");
        couponListAdapter.clear();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored; both request codes then lead to the same
        // page-1 reload.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case EDIT:
            case SEND:
                refreshView();
                break;
        }

    }

    private void refreshView() {
        pager = 1;
        couponPre.getCouponList(SPHelper.readString(this, "hash", ""), pager, 10);
    }

    /*给他们发*/
    @Override
    public void sendCoupon(CouponInfo.ListBean couponInfo) {
        Intent intent = new Intent(this, SendCouponActivity.class);
        // The whole coupon object is sent under the extra key "id".
        intent.putExtra("id", couponInfo);
        startActivityForResult(intent, SEND);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void editCoupon(CouponInfo.ListBean couponInfo) {

        Intent intent = new Intent(this, EditCouponActivity.class);

        intent.putExtra("Data", couponInfo);
        startActivityForResult(intent, EDIT);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);


    }

    /*删除选中的券*/
    @Override
    public void deleteCoupon(final CouponInfo.ListBean couponInfo) {

        if (baseDialog == null) {
            // The dialog is created once and reused for later deletions.
            baseDialog = new BaseDialog(this);
        }
        baseDialog.showTwoButton("删除提示!", "是否确认删除?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then asks the presenter to delete the coupon by its id.
                baseDialog.dismiss();
                couponPre.delCoupon(SPHelper.readString(CouponListActivity.this, "hash", ""), couponInfo.getId());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });
    }

}
