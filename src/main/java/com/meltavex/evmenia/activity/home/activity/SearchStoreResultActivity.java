/*
 * Paged list of store search results. The keyword comes from the STORE_KEY_STRING extra and is
 * shown in a disabled search field. page starts at 1 and rises by one after each successful load,
 * and the load-more listener asks the presenter for the current page. A failed first page shows
 * the no-data text, and a failed later page ends load-more. Tapping a store opens
 * StoreMainActivity with its id and finishes this screen.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.StoreBaseInfoAdapter;
import com.meltavex.evmenia.activity.home.presenter.SearchStorePre;
import com.meltavex.evmenia.activity.home.presenter.SearchStorePreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.StoreInfo;

import java.util.Arrays;
import java.util.List;

public class SearchStoreResultActivity extends BaseActivity implements SearchStoreView, View.OnClickListener {

    /**
     * Intent extra key under which callers such as SearchGoodsActivity pass the search keyword.
     */
    public static final String STORE_KEY_STRING = "store_key_string";

    private RecyclerView recyclerView;
    private StoreBaseInfoAdapter storeBaseInfoAdapter;
    private String key_String = " ";
    private SearchStorePre searchStorePre;
    private TextView tv_no_data;
    /**
     * Next page to request. It is 1 until the first result arrives, so the callbacks also use it
     * to tell a first page from a later one.
     */
    private int page = 1;
    private EditText et_search_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store_result);
        initView();
        // initView runs first because initData writes into et_search_key.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        key_String = intent.getStringExtra(STORE_KEY_STRING);
        searchStorePre = new SearchStorePreImpl(this);
        searchStorePre.loadStoreData(key_String, page);
        et_search_key.setText(key_String);
        // Disabled so the keyword here can only be viewed, not edited.
        et_search_key.setEnabled(false);
    }

    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        im_back.setOnClickListener(this);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        storeBaseInfoAdapter = new StoreBaseInfoAdapter(null);
        recyclerView.setAdapter(storeBaseInfoAdapter);
    }

    @Override
    public void loadSearchStoreSucces(final StoreInfo[] storeInfos) {
        // Only later pages come from a load-more request, so only they need the footer marked
        // complete.
        if (page != 1) {
            storeBaseInfoAdapter.loadMoreComplete();
        }
        List<StoreInfo> data = Arrays.asList(storeInfos);
        storeBaseInfoAdapter.addData(data);
        // Example: the first response arrives with page 1, is appended, and page becomes 2, which
        // the next load-more request sends.
        page++;
        // Both listeners are registered again on each success; the load-more callback reads page
        // when it fires, not when it is registered.
        storeBaseInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.i("tag", "" + storeInfos.length);
                searchStorePre.loadStoreData(key_String, page);
            }
        }, recyclerView);
        storeBaseInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StoreInfo storeInfo = (StoreInfo) adapter.getData().get(position);
                Intent intent = new Intent(SearchStoreResultActivity.this, StoreMainActivity.class);
                intent.putExtra("Store_id", storeInfo.getStore_id());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        });
    }

    @Override
    public void loadSearchStoreFailed() {
        // A page above 1 means at least one page is already shown, so load-more simply ends and
        // the no-data text stays hidden.
        if (page != 1) {
            storeBaseInfoAdapter.loadMoreEnd();
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }
}
