/*
 * Lets the user pick one space entry from classification data cached as a JSON string, then hands
 * the choice back to the activity that started it. onCreate sets the layout, calls initView to
 * wire the title and back button, then calls initData to parse the cached string into ClassifyInfo
 * and fill a three-column grid with its space list. Tapping a cell puts the entry's name and id
 * into a result Intent, sets RESULT_OK and finishes. A static handler gives a second route to the
 * same result when it receives message 1 carrying a SonListInfo.
 */
package com.meltavex.evmenia.activity.classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evmenia.library.SonListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.SpaceTypeAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

import java.lang.ref.WeakReference;

public class SpaceSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created during field initialisation, so the handler exists before onCreate runs.
     */
    private MyHandler myHandler = new MyHandler(this);
    private SpaceTypeAdapter typeAdapter;
    private ImageView im_back;
    private TextView tv_title;
    private RecyclerView recyclerViewType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_select);
        // initView runs first, so the title and back button work even when initData returns early
        // for lack of cached data.
        initView();
        initData();
    }

    private void initData() {
        String str = SPHelper.readString(this, "classify_data", "");
        // With no cached string the grid never gets a layout manager or adapter and stays empty.
        // Otherwise the string must be valid ClassifyInfo JSON, because Gson throws on malformed
        // input and nothing here catches it.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ClassifyInfo classifyInfo = new Gson().fromJson(str, ClassifyInfo.class);
        recyclerViewType = findViewById(R.id.recyclerViewType);
        GridLayoutManager glm = new GridLayoutManager(this, 3);
        recyclerViewType.setLayoutManager(glm); // 布局管理器。
        recyclerViewType.setNestedScrollingEnabled(false); // 禁止滑动
        recyclerViewType.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        // The adapter sizes each cell from glm's width and span count, so it must receive the same
        // manager that the RecyclerView uses.
        typeAdapter = new SpaceTypeAdapter(0, classifyInfo.getSpace_list(), glm);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adap, View view, int i) {
                // Drops a tap that CommonUtils.isFastDoubleClick() flags, so a quick second tap
                // cannot set a second result or finish twice.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // A failing cast or an out-of-range position is only logged, and the activity then
                // stays open with no result set.
                try {
                    ClassifyInfo.SpaceListBean bean = (ClassifyInfo.SpaceListBean) adap.getData().get(i);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("intent_item_entity_name", bean.getName());
                    // The id goes out as a String, so a numeric id 12 arrives as "12" and must be
                    // read with getStringExtra.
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

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("空间");
        im_back = findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }


    private static class MyHandler extends Handler {

        // 这里用弱引用去持有Activity(Context)对象，防止内存泄露
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Recovers the activity from the weak reference and stops when it has already been
            // collected.
            SpaceSelectActivity activity = (SpaceSelectActivity) reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Message 1 must carry a SonListInfo in obj. It returns the same two extras as
                    // a grid tap, but passes the id as whatever type getId() returns, without
                    // String.valueOf.
                    SonListInfo sonListInfo = (SonListInfo) msg.obj;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("intent_item_entity_name", sonListInfo.getName());
                    mIntent.putExtra("intent_item_entity_id", sonListInfo.getId());
                    activity.setResult(RESULT_OK, mIntent);
                    activity.finish();
                default:
            }
        }
    }
}
