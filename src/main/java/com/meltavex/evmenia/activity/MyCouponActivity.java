/*
 * Screen listing the user's coupons in pages, with pull-to-refresh and load-more. onCreate shows a
 * progress dialog, builds the adapter and refresh listeners, then fetches page 1. Each fetch posts
 * the session hash and the current page to myCoupons and adds the parsed coupons to the list.
 * Refresh resets the page to 1 and clears the list before fetching; load-more raises the page
 * first, and a failed fetch moves it back so the next load-more asks for the same page again.
 */
package com.meltavex.evmenia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.Coupon;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class MyCouponActivity extends BaseActivity {
    private ProgressDialog mProgress;
    private ListView lv_content;
    private CommonAdapter<Coupon> mAdapter;
    private ArrayList<Coupon> mData = new ArrayList<>();
    /**
     * Reused for every request; hash and page are overwritten on each call.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Page to request next; starts at 1 and never drops below 1.
     */
    private int page = 1;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // Shown before the first fetch starts.
        mProgress = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        initView();
        initListener();
        getCoupons();
    }

    private void initView() {
        ImageView im_back = (ImageView)findViewById(R.id.im_back);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_title.setText("我的优惠券");
        mAdapter = new CommonAdapter<Coupon>(mData, R.layout.item_coupon) {
            @Override
            public void bindView(ViewHolder holder, Coupon obj) {
                holder.setText(R.id.tv_coupon_name, "优惠券：" + obj.getName());
                if (!TextUtils.isEmpty(obj.getMoney())){
                    holder.setText(R.id.tv_money, "面额：" + MathUtil.twoDecimalPointi(obj.getMoney()));
                }
                //1零售价2实付
                if (obj.getCondi_type() == 1){
                    if (!TextUtils.isEmpty(obj.getCondition())){
                        holder.setText(R.id.tv_condition, "(零售价满" + MathUtil.twoDecimalPointi(obj.getCondition()) + "方可用)");
                    }
                }else{
                    if (!TextUtils.isEmpty(obj.getCondition())){
                        holder.setText(R.id.tv_condition, "(实付满" + MathUtil.twoDecimalPointi(obj.getCondition()) + "方可用)");
                    }
                }
                holder.setText(R.id.tv_validity, "有效期至：" + obj.getUse_end_time());
                holder.setText(R.id.tv_state, obj.getStatus());
                // Unknown status texts keep black; only the three listed statuses get their own
                // colour.
                int color = R.color.color_black;
                switch (obj.getStatus()) {
                    case "已使用":
                        color = R.color.color_theam_orange;
                        break;
                    case "已过期":
                        color = R.color.red_light;
                        break;
                    case "未使用":
                        color = R.color.green_dark;
                        break;
                }
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(MyCouponActivity.this, color));
            }
        };
        lv_content = (ListView)findViewById(R.id.lv_content);
        lv_content.setAdapter(mAdapter);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page reset and list clear happen before the fetch, so the new page 1 replaces
                // the old rows instead of being appended.
                page = 1;
                mAdapter.clear();
                getCoupons();
                // The refresh animation ends after a fixed 2000 ms delay, not when the response
                // arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request; the callbacks lower it again if this
                // request fails.
                page++;
                getCoupons();
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    /**
     * 用户优惠券列表
     */
    private void getCoupons() {
        mParams.put("hash", SPHelper.readString(this, "hash", ""));
        mParams.put("page", page);
        // Captures the page this request asked for, so a rollback happens only if page has not
        // moved since. For example, load-more sends page 3 and it fails: page is still 3, so it
        // becomes 2 and the next load-more asks for 3 again.
        final int requestPage = page;
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/myCoupons", mParams,
                new CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        LogUtil.i(result.toString());
                        try {
                            if (result.getInt("code") != 0){
                                ToastUtil.show(getApplicationContext(), result.getString("msg"));
                                LoginCheckUtils.getInstance().check(result.toString());
                                // A non-zero code counts as a failure: the server's msg is shown,
                                // the result is passed to the login check, and the page rolls
                                // back.
                                if (page == requestPage && page > 1) page--;
                                return;
                            }
                            JSONArray mArray = result.getJSONArray("data");
                            LogUtil.d(mArray.toString());
                            Gson gson = new Gson();
                            Coupon[] mDatas = gson.fromJson(mArray.toString(), Coupon[].class);
                            // Adds the new page after the current rows; refresh has already
                            // cleared them when page is 1.
                            mAdapter.addAll(mDatas);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                        // Network errors roll back the page the same way as a non-zero code.
                        if (page == requestPage && page > 1) page--;
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        if (mProgress.isIndeterminate()) {
                            mProgress.dismiss();
                        }
                    }
                });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the screen finishes.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
