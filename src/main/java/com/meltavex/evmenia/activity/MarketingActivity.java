/*
 * Lists the marketing staff of the signed-in account in pages, with pull-to-refresh, load-more,
 * add, edit and delete. Every list request goes through marketingList, which sends the session
 * hash and the shared page field and appends the parsed rows to mAdapter. Refresh and onStart
 * therefore reset page to 1 and clear the adapter first. Add and edit open MarketingAddActivity,
 * and onStart reloads on return. Delete asks for confirmation and removes the row locally only
 * after the server succeeds. Every request reuses the progress dialog created in onCreate.
 */
package com.meltavex.evmenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.meltavex.evmenia.entity.Marketing;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MarketingActivity extends BaseActivity implements View.OnClickListener {

    private Activity self = this;
    private MyApplication mApp;
    private ProgressDialog mProgress;
    private ListView lv_content;
    private SmartRefreshLayout smartRefresh;
    private CommonAdapter<Marketing> mAdapter;
    private AlertDialog mAlert;
    /**
     * Page number of the latest list request, starting at 1. Refresh, load-more, onStart and the
     * error rollback in marketingList all change it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);

        mApp = (MyApplication) getApplication();
        // Shown here and closed when the first list request finishes; that request is started from
        // onStart.
        mProgress = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        initView();
        initListener();
    }

    private void initListener() {
        //下拉刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page is reset and the rows cleared before the request, so the response replaces
                // the list instead of being appended to the old rows.
                page = 1;
                mAdapter.clear();
                marketingList();
                // The refresh indicator closes after a fixed 2000 ms delay, whether or not the
                // request has returned yet.
                refreshlayout.finishRefresh(2000);
            }
        });

        //加载更多
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page advances before the request; a network failure steps it back.
                page++;
                marketingList();
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    //当完成add操作后刷新lv_content
    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        // onStart also runs right after onCreate, so this makes the first load. On later returns,
        // such as from MarketingAddActivity, the old rows are cleared so page 1 is not appended
        // twice.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.clear();
        }
        marketingList();
    }

    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title.setText("营销专员管理");
        tv_title_right.setText("添加");
        tv_title_right.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);

        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        ArrayList<Marketing> list = new ArrayList<>();
        mAdapter = new CommonAdapter<Marketing>(list, R.layout.list_item_marketing) {
            @Override
            public void bindView(ViewHolder holder, final Marketing obj) {
                holder.setText(R.id.tv_mobile, "账号：" + obj.getMobile());
                holder.setText(R.id.tv_name, "姓名：" + obj.getNickname());
                holder.setText(R.id.tv_lower_profit, "利润：" + obj.getAgent_rebates() + "%");
                // Only an install_service value of 1 shows as provided; 0 or any other value shows
                // as not provided.
                holder.setText(R.id.tv_install_service, "安装服务：" + (obj.getInstall_service() == 1 ? "提供" : "不提供"));
                holder.setText(R.id.tv_logistics, "合作物流：" + obj.getLogistics_name());
                //设置Image与修改、删除按钮
                ImageView iv_avatar = (ImageView) (holder.getView(R.id.iv_avatar));
                // xUtils loads the avatar URL into this row's ImageView using the shared default
                // options.
                x.image().bind(iv_avatar, obj.getHead_pic(), ImageUtils.defaultOptions());

                holder.setOnClickListener(R.id.btn_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit screen gets method "edit" and the row's current values. The add
                        // button in onClick opens the same screen with no extras.
                        Intent intent = new Intent(MarketingActivity.this, MarketingAddActivity.class);
                        intent.putExtra("method", "edit");  //add / edit
                        intent.putExtra("mobile", obj.getMobile());
                        intent.putExtra("nickname", obj.getNickname());
                        intent.putExtra("agent_rebates", obj.getAgent_rebates());
                        intent.putExtra("sex", obj.getSex());
                        intent.putExtra("remark", obj.getRemark());
                        intent.putExtra("install_service", obj.getInstall_service());
                        intent.putExtra("logistics_id", obj.getLogistics_id());
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });

                holder.setOnClickListener(R.id.btn_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        // The cancel button's handler is empty, so pressing it only closes the
                        // dialog.
                        mAlert = builder.setTitle(getString(R.string.hint))
                                .setMessage("确定要删除该营销专员吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The server deletes by mobile, and the local row is
                                        // found by mobile as well.
                                        marketingDel(obj.getMobile(), holder.getItemPosition());
                                    }
                                }).create();
                        mAlert.show();
                    }
                });
            }
        };
        lv_content.setAdapter(mAdapter);
    }

    //营销专员删除
    private void marketingDel(final String mobile, final int position) {
        // Reuses the dialog from onCreate; onFinished closes it after success or error.
        mProgress.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mApp.getSessionInfo().getHash());
        params.put("mobile", mobile);
        final String url = MyApplication.instance.getApiUrl() + "/Shopapi/User/marketingDel";
        HttpUtil.request(url, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    if (code != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        return;
                    }
                    // The local row is removed only after the server returns code 0. It is
                    // looked up by mobile in the current list.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (TextUtils.equals(mobile, mAdapter.getItem(i).getMobile())) {
                            mAdapter.remove(i);
                            break;
                        }
                    }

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
                mProgress.dismiss();
            }
        });
    }

    //营销管理列表
    private void marketingList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mApp.getSessionInfo().getHash());
        params.put("page", this.page);
        // The page is captured here so onError can tell whether a later refresh or load-more
        // changed page in the meantime.
        final int requestPage = this.page;
        final String url = MyApplication.instance.getApiUrl() + "/Shopapi/User/marketingList";
        HttpUtil.request(url, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    if (code != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        return;
                    }
                    Gson gson = new Gson();
                    Marketing[] data = gson.fromJson(result.getString("data"), Marketing[].class);

                    // Rows are appended, so a caller that wants a fresh list must clear the
                    // adapter first, as refresh and onStart do.
                    mAdapter.addAll(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only when page still holds this request's value and that value is
                // above 1. A failed load of page 3 sets page to 2, so the next load-more asks for
                // page 3 again. If a refresh has reset page to 1 in the meantime, it is left
                // alone.
                if (page == requestPage && requestPage > 1) {
                    page = requestPage - 1;
                }
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The dialog may already be closed at this point, for example cancelled by the
                // user or dismissed by another request's onFinished.
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon and the right-hand title text share this listener and are told apart by
        // view id.
        int id = v.getId();
        switch (id) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_title_right:
                Intent intent = new Intent(this, MarketingAddActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
