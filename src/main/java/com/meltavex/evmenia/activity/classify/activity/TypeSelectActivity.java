/*
 * Lets the user pick one category from the cached classification JSON and returns its name and id
 * to the activity that started this one. Unlike the space and style screens, all loading happens
 * in initView. That method sets the title and back button, then builds a three-column grid with an
 * item decoration over the category list. initData is empty, and there is no handler, so a grid
 * tap is the only way to return a result.
 */
package com.meltavex.evmenia.activity.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.TypeAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.GridItemDecoration;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

public class TypeSelectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView im_back;
    private TextView tv_title;
    private GridView gv_content;
    private RecyclerView recyclerViewType;
    private TypeAdapter typeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
        initView();
        initData();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("类型");
        im_back = findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        // Loading sits after the title and back-button setup, so an empty cache still leaves a
        // usable back button and an empty grid.
        String str = SPHelper.readString(TypeSelectActivity.this, "classify_data", "");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        recyclerViewType = findViewById(R.id.recyclerViewType);
        GridLayoutManager glm = new GridLayoutManager(this, 3);
        recyclerViewType.setLayoutManager(glm); // 布局管理器。
        recyclerViewType.addItemDecoration(new GridItemDecoration(3, 1, true));
        recyclerViewType.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        // Parsing happens only after the RecyclerView is configured. Malformed JSON throws here,
        // and nothing catches it.
        ClassifyInfo classifyInfo = new Gson().fromJson(str, ClassifyInfo.class);
        // The adapter receives the grid's own manager so it can size cells as width divided by
        // span count.
        typeAdapter = new TypeAdapter(0, classifyInfo.getCat_list(), glm);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adap, View view, int i) {
                // A tap flagged by CommonUtils.isFastDoubleClick() is dropped, preventing a
                // duplicate result or finish.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Any exception from the cast or list lookup is logged, and the activity stays
                // open without a result.
                try {
                    ClassifyInfo.CatListBean bean = (ClassifyInfo.CatListBean) adap.getData().get(i);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("intent_item_entity_name", bean.getName());
                    // A numeric id such as 5 is sent as the String "5".
                    mIntent.putExtra("intent_item_entity_id", String.valueOf(bean.getId()));
                    setResult(RESULT_OK, mIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerViewType.setAdapter(typeAdapter);
    }

    /**
     * Intentionally empty. onCreate still calls it after initView, so any code added here runs
     * after the grid is built.
     */
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }
}
