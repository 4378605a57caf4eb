/*
 * Shows the signed-in user's settlement reports as a paged, pull-to-refresh list loaded from the
 * settlementReport endpoint, using the hash saved in preferences. Refresh clears the adapter and
 * starts again at page 1, and load-more asks for the next page. Each response's entries are parsed
 * with Gson and appended to the list. A row's withdraw button takes its label and color from the
 * server, and only a 提现 label reacts to taps: it opens card selection, after a confirmation when
 * the settlement is above 5000. A successful selection relabels the tapped button, while
 * orderWithdraw posts a single withdrawal and sends code 1002 to the wallet screen.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.SettlementReport;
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
import org.xutils.common.Callback;

public class SettlementReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for card selection, matched in onActivityResult.
     */
    private static final int GET_CARD = 222;
    private ListView lv_content;
    private ProgressDialog mDialog;
    /**
     * Backing list handed to the adapter, and it changes only through mAdapter.clear and
     * mAdapter.addAll.
     */
    private ArrayList<SettlementReport> mData = new ArrayList<>();
    private CommonAdapter<SettlementReport> mAdapter;
    /**
     * Reused for every list request: the hash goes in once at creation, and page is overwritten on
     * each call.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private String mUserHash;
    /**
     * Starts at 1. Refresh resets it to 1, load-more adds one, and an empty page or a network
     * error steps it back.
     */
    private int page = 1;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_repor);
        mUserHash = SPHelper.readString(this, "hash", "");
        mParams.put("hash", mUserHash);
        initView();
        initListener();
        // Has to run after initView because its onFinished dismisses mDialog, which initView
        // creates. This first request asks for page 1.
        getSettlementReports();
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter is emptied before the request, so page 1 replaces the list instead
                // of being appended to it. finishRefresh(2000) closes the header after a fixed
                // delay, not when the response arrives.
                page = 1;
                mAdapter.clear();
                getSettlementReports();
                refreshLayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is raised before the request reads it. If that page comes back empty or
                // fails, the callback steps it back: an empty page 3 leaves page at 2, and the
                // next load-more asks for page 3 again.
                page++;
                getSettlementReports();
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        tv_title.setText("结算/提现");
        im_back.setOnClickListener(this);

        // 条目(单项)的信息
        mAdapter = new CommonAdapter<SettlementReport>(mData, R.layout.item_settlement_report) {
            @Override
            public void bindView(ViewHolder holder, final SettlementReport obj) {
                holder.setText(R.id.tv_order_sn, "订单号：" + obj.getOrder_sn());
                holder.setText(R.id.tv_start_time, "开始时间：" + obj.getStart_time());
                holder.setText(R.id.tv_end_time, "结束时间：" + obj.getEnd_time());
                holder.setText(R.id.tv_total_amount, "订单总额：" + MathUtil.twoDecimalPointi(obj.getTotal_amount()));
                holder.setText(R.id.tv_order_amount, "订单实付：" + MathUtil.twoDecimalPointi(obj.getOrder_amount()));
                holder.setText(R.id.tv_goods_price, "商品总额：" + MathUtil.twoDecimalPointi(obj.getGoods_price()));
                holder.setText(R.id.tv_shipping_price, "快递费：" + MathUtil.twoDecimalPointi(obj.getShipping_price()));
                holder.setText(R.id.tv_logsitics_price, "收件费：" + MathUtil.twoDecimalPointi(obj.getLogistics_price()));
                holder.setText(R.id.tv_coupon_price, "优惠券抵扣：" + MathUtil.twoDecimalPointi(obj.getCoupon_price()));
                holder.setText(R.id.tv_commission, "分销佣金：" + MathUtil.twoDecimalPointi(obj.getCommission()));
                holder.setText(R.id.tv_install_price, "安装佣金：" + MathUtil.twoDecimalPointi(obj.getInstall_price()));
                holder.setText(R.id.tv_return_totals, "退款金额：" + MathUtil.twoDecimalPointi(obj.getReturn_totals()));
                holder.setText(R.id.tv_settlement, "本期应结：" + MathUtil.twoDecimalPointi(obj.getSettlement()));
                holder.setText(R.id.btn_withdraw, obj.getBtn_text());
                holder.setTextColor(R.id.btn_withdraw, obj.getBtn_color());
                holder.setOnClickListener(R.id.btn_withdraw, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a label equal to 提现 goes on. Rows whose label was switched to 申请提现
                        // after card selection ignore further taps.
                        TextView currentView = (TextView) v;
                        Double settlement = obj.getSettlement();
                        int order_id = obj.getOrder_id();

                        if (currentView.getText().equals("提现")) {
                            // Only amounts strictly above 5000 need confirmation first: 5000.00
                            // goes straight to card selection, while 5000.01 shows the
                            // split-payment dialog.
                            if (settlement > 5000) {
                                showTipAppDilag(currentView, order_id);
                            } else {
                                goToMyCard(currentView, order_id);
                            }
                        }
                    }

                });
            }


        };
        lv_content.setAdapter(mAdapter);
        // 加载框
        mDialog = ProgressDialog.show(this, null, getString(R.string.strive_loading), true);
    }

    /**
     * Confirming goes on to goToMyCard with the same button and order id. Cancelling, or backing
     * out because the dialog is cancelable, leaves the row unchanged.
     */
    private void showTipAppDilag(final TextView view, final int order_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("本期提现有超过5000元的订单，会以5000元为单位拆分为多笔入账，在审批通过后敬请核对。是否确定继续提交申请？");
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.button_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMyCard(view, order_id);
            }
        });
        builder.setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * These keep the tapped button and order between startActivityForResult and onActivityResult,
     * and currentView is the button relabelled on an OK result.
     */
    private TextView currentView;
    private int currentOid;

    /**
     * 去我的银行卡选择界面
     */
    public void goToMyCard(TextView tv, int oid) {
        this.currentView = tv;
        this.currentOid = oid;
        // The selection screen receives the order id and model 1, and its result returns under
        // GET_CARD.
        Intent intent = new Intent(this, MyCardSelectedActivity.class);
        intent.putExtra("oid", this.currentOid);
        intent.putExtra("model", 1);
        startActivityForResult(intent, GET_CARD);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Adds the slide-to-right transition, and both the back arrow and goToMyWallet leave
        // through here.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as leaving the card screen without choosing, changes
        // nothing.
        if (resultCode != RESULT_OK) return;

        if (requestCode == GET_CARD) {
            // A recorded button is relabelled in place without reloading; when this instance has
            // no recorded button, autoRefresh reloads the list.
            if (currentView != null) {
                currentView.setText("申请提现");
            } else {
                smartRefresh.autoRefresh();
            }
        }
    }

    /**
     * Posts a single withdrawal for order oid to card cid with the user's hash. The server's msg
     * is shown first. Code 0 relabels the button, other codes go through LoginCheckUtils, and 1002
     * also opens the wallet. Its own progress dialog closes in onFinished whatever the outcome.
     */
    private void orderWithdraw(final TextView view, int oid, String cid) {
        final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.strive_loading), true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mUserHash);
        params.put("oid", oid);
        params.put("cid", cid);
        params.put("method", "single");
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/orderWithdraw",
                params, new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            ToastUtil.show(getApplicationContext(), result.getString("msg"));
                            int code = result.getInt("code");
                            if (code == 0) {
                                view.setText("申请提现");
                            } else {
                                LoginCheckUtils.getInstance().check(result.toString());
                                if (code == 1002) {
                                    goToMyWallet();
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
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 去我的钱包
     */
    private void goToMyWallet() {
        startActivity(new Intent(this, MyWalletActivity.class));
        // Leaves this screen behind the wallet, with the same exit transition as the back arrow.
        onBackPressed();
    }


    private void getSettlementReports() {
        mParams.put("page", page);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/settlementReport", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                LogUtil.v("提现list" + result.toString());

                try {
                    // Only status ok is parsed; any other status shows the message and passes the
                    // raw response to LoginCheckUtils. A missing key ends in the JSONException
                    // branch without changing page.
                    if (result.getString("status").equals("ok")) {
                        JSONArray jsonArray = result.getJSONArray("data");

                        Gson gson = new Gson();
                        SettlementReport[] data = gson.fromJson(jsonArray.toString(), SettlementReport[].class);

                        // An empty page marks the end: page is stepped back and a toast says so,
                        // and addAll then adds nothing.
                        if (data.length == 0) {
                            page--;
                            ToastUtil.show(getApplicationContext(), "已经到底啦~");
                        }

                        //加进集合
                        mAdapter.addAll(data);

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
                // The guard keeps page at 1 or above: a failed load-more from 2 to 3 returns to 2,
                // while a failed refresh stays at 1.
                if (page > 1) page--;
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // 移除加载框
                if (mDialog.isIndeterminate()) {
                    mDialog.dismiss();
                }
            }
        });
    }

}
