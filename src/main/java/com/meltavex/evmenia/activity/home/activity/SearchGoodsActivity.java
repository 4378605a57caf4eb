/*
 * Search entry screen that sends a keyword to either the goods results or the store results. The
 * store_id intent extra decides the mode. Without it, a popup lets the user pick "商品" or "店铺",
 * which sets type to 0 or 1. With it, "本店" is the only option, type stays 0 and store_id is
 * forwarded to scope the search. The presenter fills the hot and history grids. Pressing Enter
 * saves the typed keyword, and tapping a grid keyword reuses it; either way the matching result
 * screen starts and this one finishes.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import evmenia.library.SearchKeyInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.SearchHistoryAdapter;
import com.meltavex.evmenia.activity.home.presenter.SearchGoodsPre;
import com.meltavex.evmenia.activity.home.presenter.SearchGoodsPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.SpinerPopWindow;
import com.meltavex.evmenia.utils.SearchKeyUtil;
import com.meltavex.evmenia.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener, SearchGoodsView, AdapterView.OnItemClickListener, View.OnKeyListener {
    private ImageView im_back;
    private EditText et_search_key;
    private SearchHistoryAdapter adapterHot;//热门
    private SearchHistoryAdapter adapterHistory;//历史
    private GridView gv_history;
    private GridView gv_hot_search;
    private Button btn_clear;
    private SearchGoodsPre searchGoodsPre;
    private int type = 0;//0为商品搜索1为店铺搜索
    private TextView tv_sp_type;
    /**
     * Options shown in the type popup, read back by position in itemClickListener.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Created only when store_id is empty and otherwise left null, which is why onClick and
     * itemClickListener check before using it.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Null when the screen is opened without a store scope; it is passed on as is to
     * SearchGoodsResultActivity.
     */
    private String store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        store_id = getIntent().getStringExtra("store_id");
        initView();
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        gv_history = (GridView) findViewById(R.id.gv_history);
        gv_hot_search = (GridView) findViewById(R.id.gv_hot_search);
        btn_clear = (Button) findViewById(R.id.btn_clear_history);

        im_back.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        et_search_key.setFocusable(true);
        et_search_key.setFocusableInTouchMode(true);
        et_search_key.requestFocus();
        et_search_key.requestFocusFromTouch();
        et_search_key.setOnKeyListener(this);
        // Both adapters start with no data and are filled later through callBackHotSearchList and
        // callBackSearchHistory.
        adapterHot = new SearchHistoryAdapter(null, this);
        adapterHistory = new SearchHistoryAdapter(null, this);

        gv_history.setAdapter(adapterHistory);
        gv_hot_search.setAdapter(adapterHot);
        // Both grids share onItemClick, which reads the keyword from the adapter of whichever grid
        // was tapped.
        gv_history.setOnItemClickListener(this);
        gv_hot_search.setOnItemClickListener(this);

        //是否添加商品店铺选择

        tv_sp_type = (TextView) findViewById(R.id.tv_sp_type);
        tv_sp_type.setOnClickListener(this);

        if (TextUtils.isEmpty(store_id)) {
            list.add("商品");
            list.add("店铺");
            tv_sp_type.setText("商品");

            // The dismiss listener resets the arrow to ic_down, pairing with onClick, which
            // switches it to ic_up when the popup opens.
            mSpinerPopWindow = new SpinerPopWindow<>(this, list, itemClickListener);
            mSpinerPopWindow.setOnDismissListener(dismissListener);
        } else {
            list.add("本店");
            tv_sp_type.setText("本店");
        }

        searchGoodsPre = new SearchGoodsPreImpl(this);
        // Requested after the adapters are attached so the callbacks have grids to update.
        searchGoodsPre.loadHotSearchList();
        searchGoodsPre.loadSearchHistory();
    }

    // 隐藏商品和店铺弹出框
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage(R.drawable.ic_down);
        }
    };
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mSpinerPopWindow != null) {
                mSpinerPopWindow.dismiss();
                // Maps the chosen label to type: only "店铺" gives 1 and anything else gives 0; the
                // hint becomes "搜索" followed by the label.
                String s = list.get(position);
                if (s.equals("店铺")) {
                    type = 1;
                } else {
                    type = 0;
                }
                tv_sp_type.setText(s);
                et_search_key.setHint("搜索" + s);
            }
        }
    };

    /**
     * 隐藏和展开箭头
     */
    private void setTextImage(int res) {
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_sp_type.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                SearchGoodsActivity.this.finish();
                break;
            case R.id.btn_clear_history:
                //清除历史搜索关键字
                searchGoodsPre.clearHistory();
                break;
            case R.id.tv_sp_type:
                // The popup exists only when store_id is empty; in store-scoped mode tapping the
                // label does nothing.
                if (TextUtils.isEmpty(store_id)) {
                    mSpinerPopWindow.setWidth(tv_sp_type.getWidth());
                    mSpinerPopWindow.showAsDropDown(tv_sp_type);
                    setTextImage(R.drawable.ic_up);
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter sends both a down and an up event; reacting only to ACTION_UP starts one search
        // per press.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            //软键盘消失
            SystemUtil.dismissKeyBorwd(this);
            String search_key = et_search_key.getText().toString();
            //保存搜索关键字
            SearchKeyUtil.saveSearchKey(search_key);
            // type 0 opens the goods results with the keyword under "data", insert_type 0 and
            // store_id; type 1 opens the store results with the keyword under STORE_KEY_STRING.
            if (type == 0) {
                Intent intent = new Intent(this, SearchGoodsResultActivity.class);
                intent.putExtra("insert_type", 0);
                intent.putExtra("data", search_key);
                intent.putExtra("store_id", store_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (type == 1) {
                Intent intent = new Intent(this, SearchStoreResultActivity.class);
                intent.putExtra(SearchStoreResultActivity.STORE_KEY_STRING, search_key);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            // Finishes after either branch, which takes this screen off the back stack.
            finish();
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it as
        // usual.
        return false;
    }

    //热门
    @Override
    public void callBackHotSearchList(List<SearchKeyInfo> hotSearchList) {
        adapterHot.updateList(hotSearchList);
    }

    //搜索历史
    @Override
    public void callBackSearchHistory(List<SearchKeyInfo> searchHistorylist) {
        adapterHistory.updateList(searchHistorylist);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Works for both grids because parent is the tapped GridView; any exception, such as
            // an item of another type, is printed and the screen stays open since finish is never
            // reached.
            SearchKeyInfo clickSearchKey =
                    (SearchKeyInfo) parent.getAdapter().getItem(position);
            if (type == 0) {
                Intent intent = new Intent(this, SearchGoodsResultActivity.class);
                intent.putExtra("insert_type", 0);
                intent.putExtra("data", clickSearchKey.getSearch_key());
                intent.putExtra("store_id", store_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (type == 1) {
                Intent intent = new Intent(this, SearchStoreResultActivity.class);
                intent.putExtra(SearchStoreResultActivity.STORE_KEY_STRING, clickSearchKey.getSearch_key());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
