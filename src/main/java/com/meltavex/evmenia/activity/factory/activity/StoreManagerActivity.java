/*
 * Shows a two-entry store menu: one row opens the store page, and the other opens
 * StoreFactoryManagerActivity after a login check. The store id arrives in the int extra
 * "Store_id", and when it is absent or 0 the store page row is hidden. A mode-change row
 * broadcasts a switch to person mode and then closes this screen.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.data.Constants;
import com.meltavex.evmenia.utils.LogUtil;

public class StoreManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView im_back;
    private TextView tv_title;

    private RelativeLayout layout_rl_my_store, layout_rl_my_store_manage;

    /**
     * This is 0 when the extra is absent, and 0 hides the store page row.
     */
    private int store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manage);

        initView();
        // initData must run after initView because it hides a view that initView looks up.
        initData();
    }

    private void initData() {
        store_id = this.getIntent().getIntExtra("Store_id", 0);
        if (store_id == 0) {
            layout_rl_my_store.setVisibility(View.GONE);
        }
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的店鋪");

        layout_rl_my_store = (RelativeLayout) findViewById(R.id.layout_rl_my_store);
        layout_rl_my_store_manage = (RelativeLayout) findViewById(R.id.layout_rl_my_store_manage);

        im_back.setOnClickListener(this);
        layout_rl_my_store.setOnClickListener(this);
        layout_rl_my_store_manage.setOnClickListener(this);
        findViewById(R.id.layout_rl_model_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.layout_rl_my_store:
                Intent intent_my_store = new Intent(this, StoreMainActivity.class);
                // The id is sent as a String here, while the back-office intent below sends it as
                // an int, so each receiver must read the matching type.
                intent_my_store.putExtra("Store_id", String.valueOf(store_id));
                startActivity(intent_my_store);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_my_store_manage:
                // Navigation happens only when checkLogin returns true; the store page row above
                // has no such check.
                if(MyApplication.instance.checkLogin(this, true)) {
                    Intent intent_my_store_manage = new Intent(this, StoreFactoryManagerActivity.class);
                    intent_my_store_manage.putExtra("Store_id", store_id);
                    startActivity(intent_my_store_manage);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.layout_rl_model_change:
                // The broadcast goes out first with currentModel set to personModel, and then the
                // screen closes.
                sendChangeModelBrocast();
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void sendChangeModelBrocast() {
        Intent intent = new Intent(Constants.ChangeModeBrocast);
        intent.putExtra("currentModel", "personModel");
        sendBroadcast(intent);
        LogUtil.v("发送切换模式广播成功");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
