/*
 * Shows the signed-in user's fans as a paged pull-to-refresh list, loaded from the fansList
 * endpoint with the session hash and a page number kept in one shared parameter map. A refresh
 * resets to page 1 and clears the adapter, load-more advances the page, and every resume triggers
 * a refresh. Each row can be deleted through fansDel after a confirm dialog. Depending on the
 * session's user type and VIP flag, a row can also open a promoter or marketing form prefilled
 * with the fan's mobile, nickname and fans_id.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.MarketingAddActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.Fans;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_content;
    private SmartRefreshLayout smartRefresh;
    private CommonAdapter<Fans> mAdapter;
    /**
     * 1-based page sent with the next fansList request; only load-more raises it, and only a
     * failed load-more lowers it again.
     */
    private int page = 1;
    private UserInfo mSessionInfo;
    /**
     * Request parameters reused for every fansList call: hash is set once in onCreate and page is
     * overwritten before each request.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Backing list given to the adapter when it is built.
     */
    private ArrayList<Fans> mData = new ArrayList<>();
    /**
     * Holds the most recently built delete dialog so its buttons can dismiss it.
     */
    private AlertDialog mAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        // The session is read first because every request needs its hash and row binding checks
        // its user type and VIP flag.
        mSessionInfo = ((MyApplication) getApplication()).getSessionInfo();
        mParams.put("hash", mSessionInfo.getHash());
        initView();
        initListener();
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page and clearing rows before the request makes a refresh replace the
                // list rather than append to it.
                page = 1;
                mAdapter.clear();
                getFansList();
                // The indicator closes on a fixed 2000 ms delay, not when the request finishes.
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page advances before the request and steps back if that request fails.
                page++;
                getFansList();
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads page 1, so the list is fetched again when the user
        // returns from the promoter or marketing form.
        smartRefresh.autoRefresh();
    }

    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        tv_title.setText("我的粉丝");
        im_back.setOnClickListener(this);
        mAdapter = new CommonAdapter<Fans>(mData, R.layout.item_my_fans) {
            @Override
            public void bindView(ViewHolder holder, final Fans obj) {
                holder.setText(R.id.tv_mobile, obj.getMobile());
                holder.setText(R.id.tv_nickname, obj.getNickname());
                // User type 2 gets the set-to-extension button; user type 1 with is_vip 1 gets the
                // set-to-marketing button; this code makes neither visible for other users.
                if (mSessionInfo.getUser_type() == 2) {
                    holder.setVisibility(R.id.tv_set_to_extension, View.VISIBLE);
                    holder.setOnClickListener(R.id.tv_set_to_extension, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setToExtension(obj.getMobile(), obj.getNickname(), obj.getFans_id());
                        }
                    });
                } else if (mSessionInfo.getUser_type() == 1 && mSessionInfo.getIs_vip() == 1) {
                    holder.setVisibility(R.id.tv_set_to_marketing, View.VISIBLE);
                    holder.setOnClickListener(R.id.tv_set_to_marketing, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setToMarketing(obj.getMobile(), obj.getNickname(), obj.getFans_id());
                        }
                    });
                }
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyFansActivity.this);
                        mAlert = builder
                                .setTitle(getString(R.string.hint))
                                .setMessage("确定要删除该粉丝吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlert.dismiss();
                                    }
                                })
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Nothing is removed yet; the row only disappears once the
                                        // server confirms in delFans.
                                        delFans(obj.getId(), holder.getItemPosition());
                                        mAlert.dismiss();
                                    }
                                }).create();
                        mAlert.show();
                    }
                });
            }
        };
        lv_content.setAdapter(mAdapter);
    }

    /**
     * Opens the promoter form in update mode for this fan, passing mobile, nickname and fans_id,
     * with a right-to-left slide that onBackPressed reverses.
     */
    private void setToExtension(String mobile, String nickname, int fans_id) {
        Intent intent = new Intent(this, AddPromoterActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("nickname", nickname);
        intent.putExtra("method", "update");
        intent.putExtra("fans_id", fans_id);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same extras and transition as setToExtension, but opens the marketing form.
     */
    private void setToMarketing(String mobile, String nickname, int fans_id) {
        Intent intent = new Intent(this, MarketingAddActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("nickname", nickname);
        intent.putExtra("method", "update");
        intent.putExtra("fans_id", fans_id);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Sends the row id with the session hash to fansDel. On code 0 it scans the adapter for the
     * first row with that id and removes it, so the right row goes even if rows shifted after the
     * dialog opened. Any other code shows the server message and passes the response to the login
     * check.
     */
    private void delFans(final int id, final int itemPos) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("hash", mSessionInfo.getHash());
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/fansDel", params, new CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("code") != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                    } else {
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            if (mAdapter.getItem(i).getId() == id) {
                                mAdapter.remove(i);
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getFansList() {
        mParams.put("page", page);
        // Records which page this request is for, so the callbacks can tell whether page has moved
        // on since.
        final int reqPage = page;
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/fansList", mParams, new CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtil.v("粉丝列标" + result.toString());
                    if (result.getInt("code") != 0) {
                        // Rolls back a failed load-more only if no later load or refresh changed
                        // page, and never below 1. For example, a load-more from 2 to 3 that fails
                        // puts page back to 2, but if a refresh set page to 1 meanwhile, page
                        // stays 1.
                        if (page == reqPage && reqPage > 1) page--;
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                    } else {
                        JSONObject data = result.getJSONObject("data");
                        // The data.list array is parsed into Fans and appended, so a refresh
                        // depends on the earlier clear to avoid duplicates.
                        Fans[] items = new Gson().fromJson(data.getJSONArray("list").toString(), Fans[].class);
                        mAdapter.addAll(items);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Applies the same rollback rule as a non-zero code, then shows a network error
                // toast.
                if (page == reqPage && reqPage > 1) page--;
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
        // The slide-out mirrors the slide-in used when opening the promoter and marketing forms.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
