/*
 * Lists the user's messages page by page, marks one or all of them as read on the server, and
 * sends a local broadcast when the screen is left. onCreate shows a progress dialog, reads the
 * stored "hash" token, builds the views and adapter, fetches page 1, and then attaches the
 * pull-to-refresh and load-more listeners. getMsgs posts the hash and page number and appends the
 * parsed UserMsg entries to the adapter, stepping page back on failure. Refresh paths reset page
 * to 1 and clear the adapter before fetching. readMsg updates one row from the server's reply,
 * while setAllMsgRed reloads the whole list on success.
 */
package com.meltavex.evmenia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.UserMsgAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.UserMsg;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Description: 用户消息界面
 */

public class UserMsgActivity extends BaseActivity {

    /**
     * 上下文内容
     */
    private UserMsgActivity self = UserMsgActivity.this;


    /**
     * Read once in onCreate and used by readMsg and getMsgs; setAllMsgRed reads the preference
     * again instead.
     */
    private String mHash;
    /**
     * One-based page number, advanced only by load-more and reset to 1 by the refresh paths.
     */
    private int page = 1;
    private ListView lv_content;
    private RelativeLayout lay_rl_no_data;
    private SmartRefreshLayout smartRefresh;
    private UserMsgAdapter mAdapter;
    /**
     * Dismissed in getMsgs' onFinished, so it closes after the first request ends, whether that
     * request succeeds or fails.
     */
    private ProgressDialog mProgress;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        // The last argument makes the dialog cancelable by the user.
        mProgress = ProgressDialog.show(self, null, getString(R.string.strive_loading), false, true);
        mHash = SPHelper.readString(self, "hash", "");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // initView must run before getMsgs because the callbacks use mAdapter and lay_rl_no_data.
        initView();
        getMsgs();
        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 刷新监听
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The page is reset and the adapter cleared before fetching, so the new first page
                // replaces the list rather than being appended to it.
                page = 1;
                mAdapter.clear();
                getMsgs();
                // Closes the refresh header after 2000 ms, whether or not the request has
                // returned.
                layout.finishRefresh(2000);
            }
        });

        // 加载监听
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request; a failed request steps it back.
                page += 1;
                getMsgs();
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.user_msg));

        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        // Tapping this title action calls setAllMsgRed, which reloads the list from page 1 when
        // the server reports code 0.
        tv_title_right.setText("全部已读");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllMsgRed();
            }
        });
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter starts empty and is filled only through addAll in getMsgs.
        List<UserMsg> mData = new ArrayList<>();
        mAdapter = new UserMsgAdapter(self, UserMsgActivity.this, mData);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        lv_content.setAdapter(mAdapter);
        mAdapter.setListView(lv_content);
        lay_rl_no_data = (RelativeLayout) findViewById(R.id.lay_rl_no_data);

    }

    /**
     * 全部已读
     */
    private void setAllMsgRed() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", SPHelper.readString(self, "hash", ""));
        params.put("type", 1);
        String api = MyApplication.instance.getApiUrl() + "/Shopapi/User/readMsg";
        HttpUtil.request(api, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {


                try {
                    int code = result.getInt("code");
                    // Code 0 means success; any other code shows the server's msg and passes the
                    // raw reply to LoginCheckUtils.
                    if (code == 0) {
                        refresh();
                    } else {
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

    /**
     * Does the same reset as pull-to-refresh, but without driving the refresh animation.
     */
    private void refresh() {
        page = 1;
        mAdapter.clear();
        getMsgs();
    }

    /**
     * 设置消息为已读消息
     */
    public void readMsg(int message_id, final View view, final int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", mHash);
        params.put("message_id", message_id);
        String api = MyApplication.instance.getApiUrl() + "/Shopapi/User/set_message_read";
        HttpUtil.request(api, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                try {
                    int code = result.getInt("code");
                    if (code == 0) {
                        LogUtil.e(result.toString());
                        UserMsg msg = new Gson().fromJson(result.getString("data"), UserMsg.class);
                        mAdapter.updateView(view, position, msg);
                    } else {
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


    private void getMsgs() {
        Map<String, Object> params = new HashMap<>();
        params.put("hash", mHash);
        params.put("page", page);
        // The page number is captured so that the failure paths roll back only if page has not
        // changed since this request was sent. For example, load-more sets page to 3 and the
        // request fails: page equals requestPage, so page returns to 2. If a refresh has reset
        // page to 1 in the meantime, it stays 1.
        final int requestPage = page;
        String api = MyApplication.instance.getApiUrl() + "/Shopapi/User/userMsg";
        HttpUtil.request(api, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtil.v("UserMsg", result.toString());

                    int code = result.getInt("code");
                    if (code == 0) {
                        // The no-data layout depends on the raw "data" string being empty. It is
                        // decided before parsing, and only from this response, even on later
                        // pages.
                        if (result.getString("data").isEmpty()) {
                            lay_rl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            lay_rl_no_data.setVisibility(View.GONE);
                        }
                        Gson gson = new Gson();
                        UserMsg[] userMsgs = gson.fromJson(result.getString("data"), UserMsg[].class);
                        // Gson returns null for empty input, so this keeps addAll supplied with an
                        // empty list instead of null.
                        if (userMsgs == null) {
                            userMsgs = new UserMsg[0];
                        }
                        List<UserMsg> data = new ArrayList<>();
                        // Wraps the parsed array as a fixed-size list for addAll.
                        data = Arrays.asList(userMsgs);

                        LogUtil.e(result.toString());
                        mAdapter.addAll(data);
                    } else {
                        // The page > 1 condition keeps page from dropping below 1.
                        if (page == requestPage && page > 1) page--;
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                    }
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after every request, but the dialog is only shown once, so it is
                // checked before dismissing.
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The broadcast, with its action taken from the messageUpdate string resource, is sent
        // before the activity finishes.
        Intent mIntent = new Intent();
        mIntent.setAction(getString(R.string.messageUpdate));
        localBroadcastManager.sendBroadcast(mIntent);
        super.onBackPressed();
        //退出转场
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
