/*
 * Shows the signed-in user's tender documents in a paged list with pull-to-refresh and load-more.
 * The first page loads once from onCreate, and later pages are fetched by the refresh layout
 * listeners. All of them go through getEngineerings, which sends the shared page counter and
 * appends results to the adapter. Rows still awaiting approval get a delete button; after a
 * confirm dialog it calls engiineeringDel, which removes the matching row only once the server
 * reports success. One ProgressDialog, created in onCreate, is reused and dismissed in each
 * request's onFinished.
 */
package com.meltavex.evmenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.meltavex.evmenia.entity.Engineering;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyEngineeringActivity extends BaseActivity {

    /**
     * Outer Activity reference, used where anonymous listeners need a Context for dialogs and
     * intents.
     */
    private Activity self = this;
    private ListView lv_content;
    private ProgressDialog mProgress;
    /**
     * One-based page number of the most recently requested page; it is reset by refresh, bumped by
     * load-more, and stepped back when that page's request fails.
     */
    private int page = 1;
    private CommonAdapter<Engineering> mAdapter;
    private RefreshLayout smartRefresh;
    /**
     * Kept in a field so the dialog's own button handlers can dismiss it.
     */
    private AlertDialog mAlert;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_engineering);

        // The session must already be set, because every request reads the user hash from
        // mUserInfo.
        mUserInfo = ((MyApplication)getApplication()).getSessionInfo();
        // The dialog is shown at once and is cancelable; the first getEngineerings request
        // dismisses it in onFinished.
        mProgress = ProgressDialog.show(this,null, getString(R.string.strive_loading), false, true);

        initView();
        initListener();

        getEngineerings();
    }

    private void initView() {
        ((ImageView)findViewById(R.id.im_back)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView)findViewById(R.id.tv_title)).setText("我的招标书");

        //初始化ListView
        List<Engineering> list = new ArrayList<>();
        mAdapter = new CommonAdapter<Engineering>(list, R.layout.list_item_engineering) {
            @Override
            public void bindView(ViewHolder holder, final Engineering engineering) {

                holder.setText(R.id.tv_title, engineering.getTitle());
                holder.setText(R.id.tv_audit_state, "审核状态：" + engineering.getAudit_state_name());
                holder.setText(R.id.tv_follow_state,"跟进情况：" + engineering.getFollow_state());
                holder.setText(R.id.tv_price, "标的价格：" + engineering.getPrice() + "万元");
                // Keeps the first ten characters of create_time, so the date part of a timestamp
                // such as yyyy-MM-dd HH:mm:ss is shown. The value must be at least ten characters
                // long.
                holder.setText(R.id.tv_time,"发标日期：" + engineering.getCreate_time().substring(0, 10));

                //若审核已通过，则不显示操作
                if(engineering.getAudit_state() == 1) {
                    holder.setVisibility(R.id.btn_del, View.GONE);
                    holder.setVisibility(R.id.btn_edit, View.GONE);
                }else {
                    holder.setVisibility(R.id.btn_del, View.VISIBLE);
                    holder.setVisibility(R.id.btn_edit, View.GONE);

                    holder.setOnClickListener(R.id.btn_edit, new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(getApplicationContext(),"编辑");
                        }
                    });

                    holder.setOnClickListener(R.id.btn_del, new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Building the dialog from self, not getApplicationContext, gives it
                            // an Activity window to attach to.
                            AlertDialog.Builder builder = new AlertDialog.Builder(self);
                            mAlert = builder.setTitle(getString(R.string.hint)).setMessage("确定要删除该推广员吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlert.dismiss();
                                }
                            }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlert.dismiss();
                                    // Reuses the page's progress dialog, which engiineeringDel
                                    // dismisses in onFinished whatever the outcome.
                                    mProgress.show();
                                    // On success the adapter removes the row with this id.
                                    engiineeringDel(engineering.getId(), holder.getItemPosition());
                                }
                            }).create();
                            mAlert.show();
                        }
                    });
                }
            }
        };
        lv_content = (ListView)findViewById(R.id.lv_content);
        lv_content.setAdapter(mAdapter);

        smartRefresh = findViewById(R.id.smartRefresh);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(self, EngineeringDetailActivity.class);
                // Reads the item from the parent adapter, so the id always belongs to the tapped
                // row; the detail screen receives it as the "id" extra.
                it.putExtra("id", ((Engineering)parent.getItemAtPosition(position)).getId());
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    private void initListener() {

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh starts over from page 1 and empties the list before the request, so the
                // new first page is appended to an empty adapter.
                page = 1;
                mAdapter.clear();
                getEngineerings();
                // The indicator is closed after a fixed 2000 ms delay, independent of when the
                // request actually returns.
                refreshLayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, getEngineerings
                // steps it back.
                page++;
                getEngineerings();
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    //获取数据
    private void getEngineerings() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mUserInfo.getHash());
        params.put("page", page);
        // Captures the page this request was made for. The callbacks compare it with page, so a
        // failure only rolls back the counter if no refresh or further load has changed it
        // meanwhile.
        final int requestPage = page;

        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/engineerings", params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if(result.getInt("code") != 0) {
                        // A failed load rolls the counter back so the next load-more asks for the
                        // same page again. For example, page 3 fails, page returns to 2, and the
                        // next load-more requests 3. Page 1 is never decremented.
                        if (page == requestPage && page > 1) page--;
                        ToastUtil.show(getApplicationContext(),result.getString("msg"));
                    }else {
                        Gson gson = new Gson();
                        Engineering[] ips = gson.fromJson(result.getString("data"), Engineering[].class);
                        // New rows are appended, never merged, so results from overlapping
                        // requests simply accumulate in arrival order.
                        mAdapter.addAll(ips);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page == requestPage && page > 1) page--;
                ex.printStackTrace();
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissed only if still showing, because refresh and load-more requests also
                // finish here after the initial dialog is gone.
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        });
    }

    //删除标书
    private void engiineeringDel(final int id, final int position) {
        // Deletes the document with this id on the server. Only a success code removes the row
        // with this id from the adapter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mUserInfo.getHash());
        params.put("id",id);

        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/engineeringDel", params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if(result.getInt("code") != 0){
                        ToastUtil.show(getApplicationContext() , result.getString("msg"));
                    }else {
                        // Looks the row up by id rather than by the position captured when the
                        // dialog opened. Refresh or load-more may have reordered or replaced the
                        // list since then.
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
                ex.printStackTrace();
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Always dismisses, ending the dialog shown by the delete confirmation.
                mProgress.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide-in used when detail screens are opened, so the screen
        // exits to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


}
