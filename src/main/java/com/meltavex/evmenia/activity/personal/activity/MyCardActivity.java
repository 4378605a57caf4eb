/*
 * Lists the user's bound bank cards and lets them start the payment plugin's card-binding flow.
 * The presenter reloads the list every time the screen resumes, through an automatic
 * pull-to-refresh, so cards bound in the plugin's screens appear on return. When the presenter
 * reports no cards, an empty view is set and a dialog offers to start binding. The add icon in the
 * title bar starts the same flow directly.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.List;

public class MyCardActivity extends BaseActivity implements View.OnClickListener, MyCardView {
    private ImageView im_back;
    private TextView tv_title;
    private ImageView im_title_right;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private CardAdapter cardAdapter;
    private MyCardPre myCardPre;
    /**
     * Session hash, read once in initView and reused for every refresh.
     */
    private String hash;
    private MyApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_list);
        initView();
        initListener();
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的银行卡");
        im_title_right = (ImageView) findViewById(R.id.im_title_right);
        im_title_right.setVisibility(View.VISIBLE);
        im_title_right.setImageDrawable(getResources().getDrawable(R.mipmap.iv_add));
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; setupCardList later supplies the list through setNewData.
        cardAdapter = new CardAdapter(R.layout.item_card, null, "MyCard");
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(cardAdapter);
        hash = SPHelper.readString(this, "hash", "");
        // Must exist before onResume, whose autoRefresh fires the listener that calls
        // loadCardInfo.
        myCardPre = new MyCardPreImpl(this);
    }

    private void initListener() {
        im_back.setOnClickListener(this);
        im_title_right.setOnClickListener(this);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                myCardPre.loadCardInfo(hash);
                // Ends the refresh indicator after a fixed 2000 ms, whether or not loadCardInfo
                // has answered.
                refreshlayout.finishRefresh(2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, and fires the refresh
        // listener, so the card list reloads each time the user comes back from the binding flow.
        smartRefresh.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.im_title_right:
                goToMyCard();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void setupCardList(List<CardInfo> cardBeanList) {
        cardAdapter.setNewData(cardBeanList);
    }

    @Override
    public void loadEmpty() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_empty_no, null);
        cardAdapter.setEmptyView(view);
        // Skips the dialog when the activity is already finishing, so no dialog is built for a
        // window that is going away.
        if (!this.isFinishing()) {
            //show dialog
            showTipAppDilag();
        }
    }

    @Override
    public void successAndFinish() {

    }

    private void showTipAppDilag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("检测到您并没有绑定银行卡，是否去绑定银行卡？");
        // Cancelable, so the back key or an outside tap closes it just like the dismiss button.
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


    // 易极付用户绑定银行卡
    private void goToMyCard() {
        // The application object supplies the plugin's environment, partner id, key and log flag.
        mApplication = (MyApplication) getApplication();
        if (mApplication == null) {
            ToastUtil.show(getApplicationContext(), "初始化错误,请重新登陆");
            return;
        }
        // Initialised on every call and before the stored id is checked, so the plugin is set up
        // even when the flow then stops.
        SuperPaymentPlugin.init(mApplication, mApplication.envYJF, mApplication.partnerId, mApplication.secretKey);
        SuperPaymentPlugin.showLog(mApplication.YJFLog);
        String yijifuId = SPHelper.readString(this, "yijifu_id", "");
        String yijifuName = SPHelper.readString(this, "yijifu_name", "");
        // Without a stored plugin user id the flow stops with a toast asking the user to log in
        // again; the name is used only in the log line.
        if (TextUtils.isEmpty(yijifuId)) {
            ToastUtil.show(getApplicationContext(), "用户信息不全,请重新登陆");
            return;
        }
        LogUtil.i("yijifuID" + yijifuId + "  + " + yijifuName);
        // Opens the plugin's own bank-card list for that user id; no result is read here, and the
        // list reloads on the next onResume.
        SuperPaymentPlugin.startBindCardList(this, yijifuId, 0);
    }


    @Override
    public void goToMyWallet() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
