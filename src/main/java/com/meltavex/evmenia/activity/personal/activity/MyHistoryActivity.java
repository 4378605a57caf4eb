/*
 * Lists the user's browsing history through a presenter, MyHistoryPreImpl, which reports back
 * through the MyHistoryView callbacks. Every presenter call gets the hash stored in shared
 * preferences. The title bar switches the adapter between a normal mode (type 0) and an edit mode
 * (type 1), where rows can be selected and deleted after a confirm dialog. One onClick handles the
 * title bar, the row buttons and both dialog buttons, and most branches check the adapter's
 * current type first.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.GoodsFavoriteAdapter;
import com.meltavex.evmenia.activity.personal.presenter.MyHistoryPre;
import com.meltavex.evmenia.activity.personal.presenter.MyHistoryPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyHistoryActivity extends BaseActivity implements View.OnClickListener, MyHistoryView {

    private TextView tv_title_left;
    private TextView tv_title_right;
    private ImageView im_title_right;
    private ImageView im_back;
    private ListView lv_content;
    private SmartRefreshLayout smartRefresh;
    private LinearLayout layout_ll_bg_emp;
    private BaseDialog baseDialog;
    private GoodsFavoriteAdapter goodsFavoriteAdapter;
    private MyHistoryPre myHistoryPre;


    /**
     * Opens the tapped row's goods, taking the item from the list's own adapter; openGoodsDetail
     * ignores a null item.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GoodsInfo goodsInfo = (GoodsInfo) parent.getAdapter().getItem(position);
            openGoodsDetail(goodsInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        initView();
        initListener();
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh and load-more both leave paging to the presenter, so this screen keeps
                // no page count; the indicator closes on a fixed 2000 ms delay.
                myHistoryPre.loadReflesh(SPHelper.readString(MyHistoryActivity.this, "hash", ""));
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                myHistoryPre.loadMore(SPHelper.readString(MyHistoryActivity.this, "hash", ""));
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        im_title_right = (ImageView) findViewById(R.id.im_title_right);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        layout_ll_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_bg_emp);
        tv_title_left.setText("取消");
        tv_title_right.setText("编辑");
        tv_title.setText("我的足迹");
        im_title_right.setImageResource(R.mipmap.icon_delete_normal);
        // The title bar starts in normal mode, with the edit text shown and the delete icon
        // hidden.
        tv_title_right.setVisibility(View.VISIBLE);
        im_title_right.setVisibility(View.GONE);
        im_title_right.setOnClickListener(this);
        im_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tv_title_left.setOnClickListener(this);
        baseDialog = new BaseDialog(this);
        myHistoryPre = new MyHistoryPreImpl(this);
        // Both extra arguments are this activity; onClick handles the row ids im_selector and
        // tv_buy and reads their GoodsInfo from the view tag.
        goodsFavoriteAdapter = new GoodsFavoriteAdapter(null, this, this);
        // The first load starts only after the presenter and adapter exist, and its result reaches
        // the list through callBackList.
        myHistoryPre.loadReflesh(SPHelper.readString(this, "hash", ""));
        lv_content.setAdapter(goodsFavoriteAdapter);
        lv_content.setOnItemClickListener(onItemClickListener);

    }

    private void openGoodsDetail(GoodsInfo goodsInfo) {
        if (goodsInfo == null) {
            return;
        }
        Intent intent = new Intent(this, GoodsIntroduceActivity.class);
        intent.putExtra("good_id", goodsInfo.getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                // Cancel leaves edit mode only when in it (type 1), bringing back the back arrow
                // and the edit text.
                if (goodsFavoriteAdapter.getCurrentType() == 1) {
                    goodsFavoriteAdapter.updateType();
                    im_back.setVisibility(View.VISIBLE);
                    im_title_right.setVisibility(View.GONE);
                    tv_title_left.setVisibility(View.GONE);
                    tv_title_right.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.im_selector:
                // Selection taps are ignored outside edit mode; updateSeletState is the callback
                // that redraws the selection afterwards.
                if (goodsFavoriteAdapter.getCurrentType() == 1) {
                    GoodsInfo goodsInfo = (GoodsInfo) v.getTag();
                    myHistoryPre.updateCheckItemState(goodsInfo);
                }
                break;
            case R.id.tv_buy:
                openGoodsDetail((GoodsInfo) v.getTag());
                break;
            case R.id.tv_title_right:
                // Edit enters edit mode only from type 0, hiding the back arrow and showing cancel
                // and the delete icon.
                if (goodsFavoriteAdapter.getCurrentType() == 0) {
                    goodsFavoriteAdapter.updateType();
                    im_back.setVisibility(View.GONE);
                    im_title_right.setVisibility(View.VISIBLE);
                    tv_title_left.setVisibility(View.VISIBLE);
                    tv_title_right.setVisibility(View.GONE);
                }
                break;
            case R.id.im_title_right:
                if (goodsFavoriteAdapter.getCurrentType() == 1) {
                    // The dialog's buttons report to this same onClick as btn_confirm and
                    // btn_cancel.
                    baseDialog.showTwoButton("删除提示!", "是否确定删除？", "确定", "取消", this, this);
                }
                break;
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                baseDialog.dismiss();
                break;
            case R.id.btn_confirm:
                baseDialog.dismiss();
                // The dialog is dismissed before the presenter is asked to delete the selection;
                // handlerDelete then forwards the id string with the stored hash.
                myHistoryPre.handleDelete();
                break;
        }
    }

    @Override
    public void callBackList(List<GoodsInfo> goodsInfoList) {
        // Any delivered list hides the empty-state layout, load-more pages included.
        layout_ll_bg_emp.setVisibility(View.GONE);
        goodsFavoriteAdapter.updateList(goodsInfoList);
    }

    @Override
    public void updateSeletState() {
        goodsFavoriteAdapter.updateSeletState();
    }

    @Override
    public void handlerDelete(String goodsIdList) {
        myHistoryPre.deleteHistory(SPHelper.readString(this, "hash", ""), goodsIdList);
    }

    @Override
    public void loadError(boolean isRefresh) {
        // Only refresh failures show the empty state; a failed load-more keeps the rows already
        // shown.
        if (isRefresh) {
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadEmpty(boolean isRefresh) {
        // Same rule as loadError: an empty load-more leaves the current rows visible.
        if (isRefresh) {
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
