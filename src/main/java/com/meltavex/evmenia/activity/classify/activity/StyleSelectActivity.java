/*
 * Lets the user pick one style entry from the cached classification JSON and returns it to the
 * activity that started this one. onCreate sets the layout, calls initView for the title and back
 * button, then calls initData to parse the cache into ClassifyInfo and show its style list in a
 * three-column grid. A tap returns the entry's name and id with RESULT_OK and finishes. A weakly
 * bound static handler does the same for message 1 with a SonListInfo, and onDestroy clears its
 * queue.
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
import com.meltavex.evmenia.activity.classify.adapter.StyleTypeAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

import java.lang.ref.WeakReference;

public class StyleSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The field shares its name with the nested class. In MyHandler.removeCallbacksAndMessages
     * below, Java resolves the name to this field, because a variable takes precedence over a type
     * of the same name.
     */
    private MyHandler MyHandler = new MyHandler(this);
    private ImageView im_back;
    private TextView tv_title;
    private RecyclerView recyclerViewType;
    private StyleTypeAdapter typeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_select);
        // Title and back button are set before the data load, so they still work when the cache is
        // empty and initData returns early.
        initView();
        initData();
    }

    private void initData() {
        String str = SPHelper.readString(this, "classify_data", "");
        // An empty cache leaves the grid without a manager or adapter. A non-empty string must
        // parse as ClassifyInfo, or Gson throws here uncaught.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ClassifyInfo classifyInfo = new Gson().fromJson(str, ClassifyInfo.class);
        recyclerViewType = findViewById(R.id.recyclerViewType);
        GridLayoutManager glm = new GridLayoutManager(this, 3);
        recyclerViewType.setLayoutManager(glm); // 布局管理器。
        recyclerViewType.setNestedScrollingEnabled(false); // 禁止滑动
        recyclerViewType.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        // Gets the same GridLayoutManager so the adapter can derive cell width from its width and
        // span count.
        typeAdapter = new StyleTypeAdapter(0, classifyInfo.getStyle_list(), glm);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adap, View view, int i) {
                // Ignores a tap that CommonUtils.isFastDoubleClick() flags, so one selection
                // cannot be delivered twice.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // A bad cast or position is logged only, and the screen stays open without a
                // result.
                try {
                    ClassifyInfo.StyleListBean bean = (ClassifyInfo.StyleListBean) adap.getData().get(i);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("intent_item_entity_name", bean.getName());
                    // Converts the id with String.valueOf, so an id 7 is delivered as "7" under
                    // intent_item_entity_id.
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
        tv_title.setText("风格");
        im_back = findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message for this handler, so a message 1
        // queued before destruction cannot call setResult or finish on a destroyed activity.
        MyHandler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {

        // 这里用弱引用去持有Activity(Context)对象，防止内存泄露
        private WeakReference<Context> reference;

        private MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns quietly once the activity has been collected and the weak reference is
            // cleared.
            StyleSelectActivity activity = (StyleSelectActivity) reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Message 1 must carry a SonListInfo in obj. Its name and id become the same
                    // extras a grid tap sends.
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
