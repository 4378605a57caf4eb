/*
 * Lists a sub-store's refund and after-sales orders and lets the user act on them. onCreate puts
 * the hash and status into mParams, which every page request reuses. onResume triggers a refresh:
 * its listener resets page to 1, empties the adapter and calls getOrders, while load-more raises
 * page first. getOrders appends each successful page to the adapter and toggles the empty view.
 * handleReturn posts an action for one order and, on success, triggers the same refresh, so the
 * list is rebuilt from page 1.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.factory.adapter.FactoryReturnOrderAdapter;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.FactoryReturnOrder;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Refund/return orders of the sub-store (extra "status", 4), 20 per page with pull-to-refresh and
 * load-more. The rows' buttons come back through handleReturn.
 */
public class FactoryOrderReturnActivity extends BaseActivity implements View.OnClickListener {
    private ImageView im_back;
    private TextView tv_title;
    private RelativeLayout lay_rl_no_data;
    private SmartRefreshLayout smartRefresh;
    private ListView lv_content;
    private FactoryReturnOrderAdapter adapter;
    private ArrayList<FactoryReturnOrder.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Request parameters shared by every getOrders call: hash and status are set once in onCreate,
     * and page and limit are overwritten on each call.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * 1-based page of the latest request; refresh resets it to 1 and load-more raises it before
     * requesting.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_list);
        mParams.put("hash", SPHelper.readString(this, "hash", ""));
        mParams.put("status", getIntent().getIntExtra("status", 4));
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lay_rl_no_data = (RelativeLayout) findViewById(R.id.lay_rl_no_data);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        lv_content = (ListView) findViewById(R.id.lv_content);
        tv_title.setText("退款/售后");
        im_back.setOnClickListener(this);
        adapter = new FactoryReturnOrderAdapter(this, this, mList);
        adapter.setListView(lv_content);
        lv_content.setAdapter(adapter);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The adapter is cleared before the request so that page 1 replaces the old rows
                // instead of following them.
                adapter.clear();
                getOrders();
                // Ends the refresh animation after 2 seconds, no matter when the response arrives.
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request; getOrders lowers it again if that request
                // fails.
                page++;
                getOrders();
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, the first one included, reloads the list from page 1, so
        // changes made elsewhere show up.
        smartRefresh.autoRefresh();
    }

    private void getOrders() {
        // Records which page this call asked for, so a late failure rolls page back only if no
        // newer request has moved it.
        final int requestPage = page;
        mParams.put("page", page);
        mParams.put("limit", 20);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/orders", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("code") != 0) {
                        // Example: load-more moves page from 1 to 2 and requests page 2; if that
                        // fails while page is still 2, page drops back to 1, so the next load-more
                        // asks for 2 again. Page 1 is never lowered.
                        if (page == requestPage && page > 1) page--;
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                        return;
                    }
                    FactoryReturnOrder order = new Gson().fromJson(result.toString(), FactoryReturnOrder.class);
                    // A missing data object or list counts as an empty page, and the adapter keeps
                    // the rows it already has.
                    List<FactoryReturnOrder.DataBean.ListBean> list = order.getData() == null ? null : order.getData().getList();
                    if (list != null && list.size() > 0) {
                        adapter.addAll(list);
                    }
                    // The empty view depends on the adapter's total rows, so a later empty page
                    // does not hide rows from earlier pages.
                    lay_rl_no_data.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page == requestPage && page > 1) page--;
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Handles a row's button for return id: type 1 agrees to the refund, 2 refuses it, 8
     * confirms the refund of a returned order. The list is read again afterwards.
     */
    public void handleReturn(int id, int type, View convertView, int position) {
        // The request carries the login hash, the order id and the action type, and a progress
        // dialog covers it until onFinished dismisses it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", SPHelper.readString(this, "hash", ""));
        map.put("id", id);
        map.put("type", type);
        showDialog("提交中...");
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/returnHandle", map, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    ToastUtil.show(getApplicationContext(), result.getString("msg"));
                    if (result.getInt("code") != 0) {
                        LoginCheckUtils.getInstance().check(result.toString());
                        return;
                    }
                    // Refreshing reloads from page 1, so the handled order shows its new state.
                    smartRefresh.autoRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
}
