/*
 * Lists the user's promoters with pull-to-refresh, load-more and per-row edit and delete actions,
 * backed by the server API. onCreate shows the loading dialog, stores the login hash in the shared
 * request map and builds the views and handlers. The first fetch happens in onStart, which clears
 * the list and resets to page 1 each time the activity becomes visible, so returning from
 * AddPromoterActivity reloads it. getPromoters appends each fetched page to mAdapter, and
 * delPromoter removes a single row locally once the server confirms; add and edit both open
 * AddPromoterActivity.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.Promoter;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class PromoterListActivity extends BaseActivity implements View.OnClickListener {
    // 用户登录hash
    private String mUserHash;
    //请求参数map
    private HashMap<String, Object> mParams = new HashMap<>();
    // 进度条
    private ProgressDialog mProgress;
    // 提示框
    private AlertDialog mAlert;
    //列表视图
    private ListView lv_content;
    // 下拉刷新
    private SmartRefreshLayout smartRefresh;
    // 列表数据
    private ArrayList<Promoter> mData = new ArrayList<>();
    // 列表适配器
    private CommonAdapter<Promoter> mAdapter;
    // 当前页
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promoter_list);

        // Created once here and reused: getPromoters dismisses this instance when it finishes, and
        // delPromoter shows it again. It is cancelable by the user.
        mProgress = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        mUserHash = SPHelper.readString(this, "hash", "");
        // The hash is written only here; afterwards only page changes in mParams.
        mParams.put("hash", mUserHash);

        // initView must finish before onStart, which touches mAdapter; Android calls onStart only
        // after onCreate returns.
        initView();
        initListener();
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset to page 1 and empty the list so the fresh first page replaces the old
                // rows.
                page = 1;
                mAdapter.clear();
                getPromoters();
                // Closes the indicator after a fixed 2000 ms delay, whenever the response arrives.
                refreshlayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advance first, since getPromoters captures page as the page it requests.
                page++;
                getPromoters();
                refreshlayout.finishLoadmore(2000);
            }
        });
    }


    // 执行onStart时清空列表数据并重新加载
    @Override
    protected void onStart() {
        super.onStart();
        // Drop rows from an earlier visit so the reload does not append a second copy after a
        // return from the add or edit screen.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.clear();
        }
        page = 1;
        // Every return to the foreground triggers a fresh page-1 fetch.
        getPromoters();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 控件
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        // 赋值
        tv_title.setText("推广员管理");
        // The right title text serves as the add button; onClick dispatches on its id.
        tv_title_right.setText("添加");

        // 显示控件
        tv_title_right.setVisibility(View.VISIBLE);

        // 点击事件
        im_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);

        // 列表适配器
        mAdapter = new CommonAdapter<Promoter>(mData, R.layout.item_promoter_list) {
            // Binds one promoter row. Each call builds new edit and delete listeners that capture
            // the promoter passed to this call.
            @Override
            public void bindView(final ViewHolder holder, final Promoter obj) {
                // 赋值
                holder.setText(R.id.tv_name, "昵称：" + obj.getNickname());
                holder.setText(R.id.tv_mobile, "账号：" + obj.getMobile());
                holder.setText(R.id.tv_fans_count, "粉丝：" + obj.getFans_count());
                // install_service is read as a flag: 1 shows yes, any other value shows no.
                holder.setText(R.id.tv_install_service, "提供安装：" + (obj.getInstall_service() == 1 ? "是" : "否"));
                holder.setText(R.id.tv_logistics, "合作物流：" + obj.getLogistics_name());
                holder.setText(R.id.tv_remark, "备注：" + obj.getRemark());
                // 编辑按钮点击事件
                View.OnClickListener edit = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras carry the promoter's fields for the add screen, and method
                        // set to edit marks this launch apart from the add button in onClick,
                        // which passes no extras.
                        Intent intent = new Intent(PromoterListActivity.this, AddPromoterActivity.class);
                        intent.putExtra("method", "edit");
                        intent.putExtra("mobile", obj.getMobile());
                        intent.putExtra("nickname", obj.getNickname());
                        intent.putExtra("agent_rebates", obj.getAgent_rebates());
                        intent.putExtra("sex", obj.getSex());
                        intent.putExtra("remark", obj.getRemark());
                        intent.putExtra("install_service", obj.getInstall_service());
                        intent.putExtra("logistics_id", obj.getLogistics_id());
                        startActivity(intent);
                        // 右进左出动画
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                };
                holder.setOnClickListener(R.id.btn_edit, edit);

                // 删除按钮点击事件
                holder.setOnClickListener(R.id.btn_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion needs confirmation; the negative button only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PromoterListActivity.this);
                        mAlert = builder.setTitle(getString(R.string.hint))
                                .setMessage("确定要删除该推广员吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position is read from the holder when the user
                                        // confirms, so a successful delete removes just that row.
                                        delPromoter(obj.getMobile(), holder.getItemPosition());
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
     * 获取推广员列表
     */
    private void getPromoters() {
        // mParams is shared, so this overwrites the page from any earlier call.
        mParams.put("page", page);
        // Snapshot of the page this request asks for, which the callbacks use to tell whether page
        // has moved on since.
        final int requested = page;
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/getPromoters", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    //请求成功
                    if (result.getInt("code") == 0) {
                        // On success, data is a JSON array of promoters, appended after the rows
                        // already loaded.
                        Promoter[] promoters = new Gson().fromJson(result.getJSONArray("data").toString(), Promoter[].class);
                        mAdapter.addAll(promoters);
                    }
                    //请求失败
                    else {
                        // Roll back the load-more increment only if page has not changed since the
                        // request and it was above 1. Requested 3 failing with page still 3 sets
                        // page to 2, while a refresh in between leaves page at 1.
                        if (page == requested && requested > 1) {
                            page--;
                        }
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        //如果有专有错误码则进行操作
                        LoginCheckUtils.getInstance().check(result.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same rollback rule as for a server-side failure, so the next load-more asks for
                // the same page again.
                if (page == requested && requested > 1) {
                    page--;
                }
                //请求异常返回,Toast显示
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                //隐藏进度条
                if (mProgress.isIndeterminate()) {
                    mProgress.dismiss();
                }
            }
        });
    }

    /**
     * 删除推广员
     *
     * @param mobile 推广员账号
     * @param pos    当前推广员在列表中位置
     */
    private void delPromoter(String mobile, final int pos) {
        // Reuses the dialog created in onCreate.
        mProgress.show();
        // A separate map keeps the delete request free of the list's page parameter.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", mUserHash);
        map.put("mobile", mobile);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/delPromoter", map, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    //请求成功
                    if (result.getInt("code") == 0) {
                        // Removes the row locally instead of refetching, so pos must still point
                        // at the confirmed row.
                        mAdapter.remove(pos);
                    }
                    //请求失败
                    else {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        //如果有专有错误码则进行操作
                        LoginCheckUtils.getInstance().check(result.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求异常返回,Toast显示
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // Dismisses without the indeterminate check used in getPromoters, since delPromoter
            // always shows the dialog first.
            @Override
            public void onFinished() {
                //隐藏进度条
                mProgress.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.im_back:
                onBackPressed();
                break;
            // 添加推广员
            case R.id.tv_title_right:
                // Started with no extras, unlike the edit launch.
                startActivity(new Intent(PromoterListActivity.this, AddPromoterActivity.class));
                // 右进左出动画
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after super finishes the activity so the
        // left-to-right exit animation applies.
        super.onBackPressed();
        //左进右出动画
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
