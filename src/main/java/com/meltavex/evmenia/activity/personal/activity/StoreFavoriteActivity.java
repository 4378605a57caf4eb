/*
 * Shows the user's favorite stores in a pull-to-refresh list, with an edit mode for selecting and
 * deleting entries. The activity builds the views and asks a presenter to load, refresh, page and
 * delete, each time passing the "hash" string read from shared preferences. The presenter answers
 * through the StoreFavoriteView callbacks, which fill the adapter or show the empty layout. The
 * adapter's getCurrentType() holds the mode: edit acts only when it is 0, while cancel, select and
 * delete act only when it is 1. A delete runs only after the user confirms it in a two-button
 * dialog.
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
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.activity.personal.adapter.StoreFavoriteAdapter;
import com.meltavex.evmenia.activity.personal.presenter.StoreFavoritePre;
import com.meltavex.evmenia.activity.personal.presenter.StoreFavoritePreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.StoreInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class StoreFavoriteActivity extends BaseActivity implements View.OnClickListener, StoreFavoriteView {
    private ImageView im_title_right, im_back;
    private TextView tv_title_left, tv_title_right;
    private ListView lv_content;
    private SmartRefreshLayout smartRefresh;
    private StoreFavoritePre storeFavoritePre;
    private StoreFavoriteAdapter storeFavoriteAdapter;
    private BaseDialog baseDialog;
    /**
     * Empty-state layout: shown on a network error or an empty result, and hidden again whenever a
     * list arrives.
     */
    private LinearLayout layout_ll_bg_emp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_favorite);
        initView();
        initListener();
    }

    /**
     * Starts the title bar in browse state, with the edit text shown and the delete icon hidden.
     * The four title controls share this activity's onClick, which dispatches on view id.
     */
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
        tv_title.setText("店铺收藏");
        im_title_right.setImageResource(R.mipmap.icon_delete_normal);
        tv_title_right.setVisibility(View.VISIBLE);
        im_title_right.setVisibility(View.GONE);
        im_title_right.setOnClickListener(this);
        im_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tv_title_left.setOnClickListener(this);
        baseDialog = new BaseDialog(this);
        storeFavoritePre = new StoreFavoritePreImpl(this);
        // The adapter starts with no list; rows are filled later through callBackList.
        storeFavoriteAdapter = new StoreFavoriteAdapter(null, this, this);
        // The first load is requested before the adapter is attached to the list view.
        storeFavoritePre.loadReflesh(SPHelper.readString(this, "hash", ""));
        lv_content.setAdapter(storeFavoriteAdapter);
        lv_content.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A null item is ignored; otherwise the store id goes to the store screen under the "Store_id"
     * extra.
     */
    private void openStoreDetail(StoreInfo storeInfo) {
        if (storeInfo == null) return;
        Intent intent = new Intent(this, StoreMainActivity.class);
        intent.putExtra("Store_id", storeInfo.getStore_id());
        startActivity(intent);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is taken from the adapter attached to the clicked list and cast to
            // StoreInfo.
            StoreInfo storeInfo = (StoreInfo) parent.getAdapter().getItem(position);
            openStoreDetail(storeInfo);
        }
    };

    /**
     * Refresh and load-more both reread the hash at the moment of the gesture. Each indicator
     * closes after 2000 ms, whenever and however the presenter answers.
     */
    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                storeFavoritePre.loadReflesh(SPHelper.readString(StoreFavoriteActivity.this, "hash", ""));
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                storeFavoritePre.loadMore(SPHelper.readString(StoreFavoriteActivity.this, "hash", ""));
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    /**
     * One handler serves the title bar, the row selectors (im_selector) and the dialog buttons,
     * since the dialog is given this activity as its listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_selector://点击选中
                if (storeFavoriteAdapter.getCurrentType() == 1) {
                    // The selector view's tag is cast to the StoreInfo of its row.
                    StoreInfo storeInfo = (StoreInfo) v.getTag();
                    storeFavoritePre.updateCheckItemState(storeInfo);
                }
                break;
            case R.id.tv_title_right://点击编辑
                if (storeFavoriteAdapter.getCurrentType() == 0) {
                    // Switches the mode: the back arrow is hidden, the delete icon and the cancel
                    // text are shown, and the edit text is hidden.
                    storeFavoriteAdapter.updateType();
                    im_back.setVisibility(View.GONE);
                    im_title_right.setVisibility(View.VISIBLE);
                    tv_title_left.setVisibility(View.VISIBLE);
                    tv_title_right.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_title_left://点击取消
                if (storeFavoriteAdapter.getCurrentType() == 1) {
                    // Reverses the edit-mode title bar, restoring the browse layout.
                    storeFavoriteAdapter.updateType();
                    im_back.setVisibility(View.VISIBLE);
                    im_title_right.setVisibility(View.GONE);
                    tv_title_left.setVisibility(View.GONE);
                    tv_title_right.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.im_title_right://点击删除
                if (storeFavoriteAdapter.getCurrentType() == 1) {
                    baseDialog.showTwoButton("删除提示!", "是否确定删除？", "确定", "取消", this, this);
                }
                break;
            case R.id.btn_confirm:
                baseDialog.dismiss();
                // The dialog is dismissed first, and the presenter then works out what to delete.
                storeFavoritePre.handleDelete();
                break;
            case R.id.btn_cancel:
                baseDialog.dismiss();
                break;
            case R.id.im_back:
                onBackPressed();
                break;
            default:

                break;
        }
    }

    @Override
    public void callBackList(List<StoreInfo> list) {
        // The empty layout is hidden before the list is handed to the adapter.
        layout_ll_bg_emp.setVisibility(View.GONE);
        storeFavoriteAdapter.updateList(list);
    }

    @Override
    public void updateSeletState() {
        storeFavoriteAdapter.updateSeletState();
    }

    @Override
    public void handlerDelete(String favoriteId) {
        storeFavoritePre.deleteFavorite(SPHelper.readString(this, "hash", ""), favoriteId);
    }

    @Override
    public void loadError(boolean isNetError) {
        if (isNetError) {
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadEmpty(boolean isEmpty) {
        if (isEmpty) {
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
