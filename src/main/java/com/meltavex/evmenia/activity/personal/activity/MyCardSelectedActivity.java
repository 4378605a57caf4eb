/*
 * Lets the user pick one bound bank card and submit a withdrawal to it. The caller passes oid and
 * model as intent extras. The presenter loads the card list on every resume, a tap on a row checks
 * it and unchecks the row checked before, and the next button sends the chosen card's bind id with
 * those extras to the presenter. On success the activity returns RESULT_OK to its caller; when
 * there are no cards it offers the payment plugin's binding flow instead.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.adapter.CardAdapter;
import com.meltavex.evmenia.activity.personal.presenter.MyCardPre;
import com.meltavex.evmenia.activity.personal.presenter.MyCardPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.CardInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorrafen.superpayment.SuperPaymentPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡
 */
public class MyCardSelectedActivity extends BaseActivity implements MyCardView, View.OnClickListener {
    // oid 取现的时候需要传递哟
    private int oid;
    /**
     * Second intent extra, defaulting to 0; a value of 0 blocks the withdrawal request in onClick.
     */
    private int model;

    private ImageView im_back;
    private TextView tv_title;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private CardAdapter cardAdapter;
    private MyCardPre myCardPre;
    private String hash;
    private MyApplication myApplication;
    //记录当前checkbox的位置
    private List<Integer> list;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        // initView must run first because initListner uses its views; list is created last in
        // initData, which is safe because taps that read it arrive only after onCreate returns.
        initView();
        initListner();
        initData();
    }

    private void initData() {
        // Defaults to 0 when the caller sent no extra, which later stops the withdrawal request.
        oid = getIntent().getIntExtra("oid", 0);
        model = getIntent().getIntExtra("model", 0);
        list = new ArrayList<>();
    }

    private void initListner() {
        im_back.setOnClickListener(this);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                myCardPre.loadCardInfo(hash);
                refreshlayout.finishRefresh(2000);
            }
        });


    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择银行卡");
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Hidden until setupCardList delivers cards and hidden again by loadEmpty, so it cannot be
        // pressed while there are no cards.
        btn_next.setVisibility(View.GONE);
        cardAdapter = new CardAdapter(R.layout.item_card, null, "MyCardSelected");
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(cardAdapter);
        myCardPre = new MyCardPreImpl(this);
        hash = SPHelper.readString(this, "hash", "");
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks every remembered row except the tapped one, then forgets them. Example:
                // row 2 is checked and row 5 is tapped, so row 2 is unchecked, the list becomes
                // [5] and row 5 is checked; tapping row 5 again keeps it checked and leaves the
                // list as [5].
                if (list.size() >= 1) {
                    for (Integer integer : list) {
                        if (position != integer) {
                            // getViewByPosition returns null for a row that is not currently laid
                            // out, hence the null check.
                            CheckBox checkBox = (CheckBox) adapter.getViewByPosition(recyclerView, integer.intValue(), R.id.checkBox);
                            if (checkBox != null) {
                                checkBox.setChecked(false);
                            }
                        }
                    }
                    list.clear();
                }
                ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(true);
                list.add(position);
                // Card behind the tapped position; onClick later reads its bind id from the
                // adapter again by the saved position.
                CardInfo cardInfo = (CardInfo) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("data", cardInfo.getBindId());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires the refresh listener on every resume, so cards bound through the plugin flow
        // appear when the user returns.
        smartRefresh.autoRefresh();
    }

    @Override
    public void setupCardList(List<CardInfo> cardBeanList) {
        btn_next.setVisibility(View.VISIBLE);
        cardAdapter.setNewData(cardBeanList);
    }

    @Override
    public void loadEmpty() {
        btn_next.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_empty_no, null);
        cardAdapter.setEmptyView(view);
        // Offers binding straight away whenever the presenter reports no cards.
        showTipAppDilag();
    }


    private void showTipAppDilag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("检测到您并没有绑定银行卡，是否去绑定银行卡？");
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.button_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                goToMyCard();
            }
        });
        builder.setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //    易极付用户绑定银行卡
    private void goToMyCard() {
        myApplication = (MyApplication) getApplication();
        if (myApplication == null) {
            ToastUtil.show(getApplicationContext(), "初始化错误,请重新登陆");
            return;
        }
        SuperPaymentPlugin.init(myApplication, myApplication.envYJF, myApplication.partnerId, myApplication.secretKey);
        SuperPaymentPlugin.showLog(myApplication.YJFLog);
        String yijifuId = SPHelper.readString(this, "yijifu_id", "");
        String yijifuName = SPHelper.readString(this, "yijifu_name", "");
        if (TextUtils.isEmpty(yijifuId)) {
            ToastUtil.show(getApplicationContext(), "用户信息不全,请重新登陆");
            return;
        }
        LogUtil.i("yijifuID" + yijifuId + "  + " + yijifuName);
        SuperPaymentPlugin.startBindCardList(this, yijifuId, 0);
    }

    @Override
    public void goToMyWallet() {
        // Opens the wallet and then closes this screen through onBackPressed, so the closing
        // animation still plays.
        startActivity(new Intent(this, MyWalletActivity.class));
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_next:
                LogUtil.v(list.size() + "list");
                if (list == null || list.size() < 1) {
                    ToastUtil.show(getApplicationContext(), "请选择银行卡");
                    return;
                }
                // Only the first entry is used; list never holds more than one position because
                // each tap clears it first.
                int position = list.get(0);
                CardInfo cardInfo = cardAdapter.getData().get(position);
                String bindId = cardInfo.getBindId();
                // All four values must be present: a bind id, non-zero oid and model from the
                // intent, and a stored hash. If any is missing, the button does nothing and shows
                // no message.
                if (!TextUtils.isEmpty(bindId) && oid != 0 && !TextUtils.isEmpty(hash) && model != 0) {
                    myCardPre.orderWithdraw(oid, hash, bindId, model);
                }
                break;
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

    @Override
    public void successAndFinish() {
        // Set before onBackPressed finishes the activity, so a caller that started it for a result
        // receives RESULT_OK.
        setResult(RESULT_OK);
        onBackPressed();
    }
}
