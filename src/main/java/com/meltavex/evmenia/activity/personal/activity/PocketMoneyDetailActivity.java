/*
 * Shows a paged history of balance top-ups and four totals, all fetched from the server. onCreate
 * inflates the layout, binds the views and the list adapter in initView, attaches the
 * pull-to-refresh and load-more handlers in initListener, and then requests page 1 through
 * getRecharge. Each successful response overwrites the total labels and appends its rows to
 * mAdapter, so the list grows page by page until a refresh resets page to 1 and clears it. The
 * page field is the shared cursor: the handlers move it before calling getRecharge, and the error
 * callback steps it back.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.RechargeDetail;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.DateUtil;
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

import org.json.JSONObject;
import org.xutils.common.Callback;

public class PocketMoneyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView im_back;
    private TextView tv_title;

    private TextView tv_pay_money;//充值总金额

    private TextView tv_given_money;//赠送总金额

    private TextView tv_use_money;//总使用金额

    private TextView tv_pay_count;//充值次数

    private ListView listView;

    //列表数据
    private ArrayList<RechargeDetail.ListBean> mData = new ArrayList<>();

    private SmartRefreshLayout smartRefresh;


    //列表适配器
    private CommonAdapter<RechargeDetail.ListBean> mAdapter;
    /**
     * One-based page number sent with each request. Load-more increments it before requesting,
     * refresh resets it to 1, and a failed request above page 1 steps it back so the same page is
     * retried.
     */
    private int page = 1;

    //请求参数map
    private HashMap<String, Object> mParams = new HashMap<>();

    /**
     * Loading dialog. A new one is created on every getRecharge call, and onFinished is where it
     * gets closed.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, whose findViewById calls need the inflated layout;
        // initListener in turn needs smartRefresh and mAdapter from initView.
        setContentView(R.layout.acitivity_pocket_money_detail);
        initView();
        initListener();
        getRecharge();
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset to the first page and empty the list before requesting, so the fresh page
                // 1 replaces the old rows instead of being appended to them.
                page = 1;
                mAdapter.clear();
                getRecharge();
                // Closes the indicator after a fixed 2000 ms delay, whenever the response arrives.
                refreshlayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advance the cursor first, since getRecharge reads page when it builds the
                // request; with page 2 loaded, this asks for page 3.
                page++;
                getRecharge();
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.pocket_money_detail));
        tv_title.setVisibility(View.VISIBLE);

        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_given_money = (TextView) findViewById(R.id.tv_given_money);
        tv_use_money = (TextView) findViewById(R.id.tv_use_money);
        tv_pay_count = (TextView) findViewById(R.id.tv_pay_count);


        listView = (ListView) findViewById(R.id.list_view);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        listView.setEmptyView(getLayoutInflater().inflate(R.layout.list_empty, null));

        //列表适配器
        mAdapter = new CommonAdapter<RechargeDetail.ListBean>(mData, R.layout.item_recharge) {
            // Fills one row: it maps the pay type code to a display label, turns the paid flag
            // into a coloured status, and picks which timestamp to show.
            @Override
            public void bindView(ViewHolder holder, RechargeDetail.ListBean obj) {
                // The pay type must not be null, because a string switch hashes its value and
                // would throw NullPointerException. A code other than the three listed sets no
                // type text in this call.
                switch (obj.getPay_type()) {
                    case "weixin":
                        holder.setText(R.id.type, "微信");
                        break;
                    case "alipay":
                        holder.setText(R.id.type, "支付宝");
                        break;
                    case "yijifu":
                        holder.setText(R.id.type, "易极付");
                        break;
                }
                // Only 0 (unpaid, blue) and 1 (paid, green) are handled; other values set neither
                // text nor colour.
                switch (obj.getIs_pay()) {
                    case 0:
                        holder.setText(R.id.is_pay, "未支付");
                        holder.setTextColor(R.id.is_pay, ContextCompat.getColor(PocketMoneyDetailActivity.this, R.color.blue_light));
                        break;
                    case 1:
                        holder.setText(R.id.is_pay, "已支付");
                        holder.setTextColor(R.id.is_pay, ContextCompat.getColor(PocketMoneyDetailActivity.this, R.color.green_light));
                        break;
                }
                // A pay time of 0 means no payment time is recorded, so the creation time is shown
                // instead.
                if (obj.getPay_time() == 0) {
                    holder.setText(R.id.time, DateUtil.TimeStamp2Date(obj.getCreate_time()));
                } else {
                    holder.setText(R.id.time, DateUtil.TimeStamp2Date(obj.getPay_time()));
                }
                holder.setText(R.id.order_no, obj.getOrder_no());
                // The amount gets a plus sign and is coloured green below whatever the paid status
                // is.
                holder.setText(R.id.money, "+" + MathUtil.twoDecimalPointi(obj.getMoney()));
                holder.setText(R.id.giftMoney, "赠送" + MathUtil.twoDecimalPointi(obj.getGiven_money()));
                holder.setTextColor(R.id.money, ContextCompat.getColor(PocketMoneyDetailActivity.this, R.color.green_light));
            }
        };
        listView.setAdapter(mAdapter);
    }


    /**
     * Requests the current page with the stored login hash, and on success updates the totals and
     * appends the rows. The call is asynchronous, so callers set page before calling it.
     */
    private void getRecharge() {
        // Created as cancelable, so the user can dismiss it with back while the request is in
        // flight.
        mProgress = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        // The hash is reread from preferences on every call and is empty when none is stored.
        // mParams is reused, so both keys are overwritten each time.
        mParams.put("hash", SPHelper.readString(this, "hash", ""));
        mParams.put("page", page);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/balanceDetail", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    //请求成功
                    if (result.getInt("code") == 0) {
                        // A code of 0 signals success; the data object carries both the totals and
                        // this page's list.
                        JSONObject data = result.getJSONObject("data");
                        LogUtil.d(data.toString());
                        RechargeDetail rechargeDetail = new Gson().fromJson(data.toString(), RechargeDetail.class);
                        // The totals are replaced on every page, so they show what the latest
                        // response reported.
                        tv_pay_count.setText("充值次数 ：" + rechargeDetail.getPay_count());
                        tv_pay_money.setText("总充值金额 ：" + MathUtil.twoDecimalPointi(rechargeDetail.getPay_money()));
                        tv_given_money.setText("总赠送金额 ：" + MathUtil.twoDecimalPointi(rechargeDetail.getGiven_money()));
                        tv_use_money.setText("总使用金额 ：" + MathUtil.twoDecimalPointi(rechargeDetail.getUse_money()));

                        // Appends rather than replaces; clearing is left to the refresh handler.
                        mAdapter.addAll(rechargeDetail.getList());
                    } else {
                        //请求失败
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        // Hands the whole error response on, so special error codes can be acted
                        // on there.
                        LoginCheckUtils.getInstance().check(result.toString());
                    }
                } catch (Exception e) {
                    // Any parse or view failure is only logged, and labels set before the failure
                    // keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求异常返回
                if (page > 1) {
                    // Undo the load-more increment so the next pull retries the same page; a
                    // failed request for page 3 leaves page at 2. Page 1 is never decremented,
                    // which keeps the cursor at least 1.
                    page--;
                }
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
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
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.im_back:
                // Goes through onBackPressed so this button gets the same exit animation as the
                // system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is set right after super finishes the activity, which is when
        // overridePendingTransition takes effect.
        super.onBackPressed();
        //左进右出动画
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Ignores a tap that CommonUtils.isFastDoubleClick reports as following the previous one too
     * closely, then looks up the tapped item from the adapter.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        //防快速点击
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        RechargeDetail item = (RechargeDetail) parent.getAdapter().getItem(position);

    }
}
