/*
 * Shows the user's order-related messages in a pull-to-refresh list and marks them read on the
 * server when the screen opens. onCreate builds the request parameters, wires the views and the
 * presenter, starts the first list load from initView, then posts the mark-read request. The
 * presenter reports back through the MsgCenterView callbacks, which either fill the adapter or
 * reveal the no-data layout. Tapping a message opens its order, and leaving the screen sends a
 * local broadcast so other parts of the app can react to the changed message state.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evmenia.library.MsgInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.adapter.MsgCenterAdapter;
import com.meltavex.evmenia.activity.personal.presenter.MsgCenterPre;
import com.meltavex.evmenia.activity.personal.presenter.MsgCenterPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MsgCenterView {
    private ListView lv_content;
    private MsgCenterAdapter msgCenterAdapter;
    private MsgCenterPre msgCenterPre;
    /**
     * Body of the mark-read request, filled once in onCreate with the stored session hash and a
     * type value, so a hash stored later is not picked up here.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private final Activity self = this;
    private RelativeLayout lay_rl_no_data;
    private LocalBroadcastManager localBroadcastManager;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        // Must be filled before readMsg runs, because the request reads this map; when no hash is
        // stored, an empty string is sent.
        mParams.put("hash", SPHelper.readString(self, "hash", ""));
        mParams.put("type", 2);
        initView();
        initListener();
        readMsg();
        // Created after the first requests start; only onBackPressed uses it, and that cannot run
        // before onCreate returns.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flag is true here and false in the load-more handler, so the presenter
                // learns which kind of load precedes each loadMsgList call; the hash is re-read
                // from preferences on every pull.
                msgCenterPre.loadDataModel(true);
                msgCenterPre.loadMsgList(SPHelper.readString(MsgCenterActivity.this, "hash", ""));
                // Closes the refresh animation after a fixed 2000 ms delay, not when the request
                // answers.
                refreshlayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                msgCenterPre.loadDataModel(false);
                msgCenterPre.loadMsgList(SPHelper.readString(MsgCenterActivity.this, "hash", ""));
                refreshlayout.finishLoadmore(2000);
            }
        });
    }


    /**
     * 初始化view
     */
    private void initView() {
        ImageView imBack = (ImageView) findViewById(R.id.im_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        lay_rl_no_data = (RelativeLayout) findViewById(R.id.lay_rl_no_data);
        imBack.setOnClickListener(this);
        lv_content.setOnItemClickListener(this);
        tvTitle.setText(getString(R.string.order_msg));
        // Starts empty; rows appear only once loadMsgListSuccess hands the presenter's result to
        // updateList.
        msgCenterAdapter = new MsgCenterAdapter(this, new ArrayList<>());
        lv_content.setAdapter(msgCenterAdapter);
        msgCenterPre = new MsgCenterPreImpl(this);
        msgCenterPre.loadDataModel(true);
        // Initial load, started here so it does not wait for a pull gesture; the true flag marks
        // it as a fresh load, as onRefresh does.
        msgCenterPre.loadMsgList(SPHelper.readString(this, "hash", ""));
    }

    /**
     * 标记已读
     */
    private void readMsg() {
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/readMsg", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A code of 0 counts as success and nothing is shown; any other code shows the
                    // server message and hands the whole response to the login check.
                    if (result.getInt("code") != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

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
    public void loadError(boolean flag) {
    }

    @Override
    public void loadMsgListSuccess(List<MsgInfo> msgInfos) {
        msgCenterAdapter.updateList(msgInfos);
        // The no-data layout is hidden only here and shown only in loadEmpty, so an empty list
        // passed to this method leaves its visibility unchanged.
        if (msgCenterAdapter.getCount() > 0) {
            lay_rl_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            MsgInfo msgInfo = (MsgInfo) parent.getAdapter().getItem(position);
            Intent intent = new Intent(this, OrderDetailActivity.class);
            // order_id arrives as a string; a non-numeric value throws NumberFormatException,
            // which the catch swallows, so the tap then does nothing.
            intent.putExtra("order_id", Integer.parseInt(msgInfo.getOrder_id()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadEmpty(boolean flag) {
        // Only a true flag shows the no-data layout; false leaves it as it was.
        if (flag) {
            lay_rl_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Sent before super.onBackPressed finishes the activity, so receivers registered for this
        // action are told while this screen is closing.
        intent.setAction(getString(R.string.messageUpdate));
        localBroadcastManager.sendBroadcast(intent);
        super.onBackPressed();
        // Called after finishing so that this animation pair replaces the default exit transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }
}
