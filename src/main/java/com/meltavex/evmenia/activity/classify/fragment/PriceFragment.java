/*
 * Fragment that fills a three-column grid with the price ranges parsed from cached classify JSON.
 * It reads the son_list of the first price group only. A tap opens the goods search results
 * filtered by that range's name. Nothing is fetched here, and the grid depends on JSON already
 * stored under "classify_data". Double taps are dropped, and errors while opening are only logged.
 */
package com.meltavex.evmenia.activity.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.PriceTypeAdapter;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

/**
 * Price tab of the classify screen: the cached categories in a three-column grid; a tap opens the
 * goods results filtered by it.
 */
public class PriceFragment extends BaseFragment {
    private RecyclerView recyclerViewType;
    private PriceTypeAdapter typeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView comes from BaseFragment, and initView must run on the inflated view before
        // it is returned.
        View inflate = inflateView(R.layout.fragment_type);
        initView(inflate);
        return inflate;
    }

    /**
     * Builds the grid from the JSON cached under "classify_data"; with nothing cached the grid
     * stays empty.
     */
    private void initView(View v) {
        String classify = SPHelper.readString(getActivity(), "classify_data", "");
        // Without cached JSON the method returns before the RecyclerView gets a layout manager or
        // adapter.
        if (TextUtils.isEmpty(classify)) {
            return;
        }
        // Parses the whole cached classify JSON, but this tab reads only price_list.
        ClassifyInfo classifyInfo = new Gson().fromJson(classify, ClassifyInfo.class);
        recyclerViewType = (RecyclerView) v.findViewById(R.id.recyclerViewType);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerViewType.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off and the size is fixed, so the grid scrolls with its parent.
        recyclerViewType.setNestedScrollingEnabled(false);
        recyclerViewType.setHasFixedSize(true);
        // Expects price_list to hold at least one group. Only the first group's son_list is shown,
        // and other groups are ignored.
        typeAdapter = new PriceTypeAdapter(0, classifyInfo.getPrice_list().get(0).getSon_list(), gridLayoutManager);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that come too soon after the last one are ignored, so one range can't open
                // twice.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                try {
                    // The item is taken from the adapter's current data by its position and cast
                    // to the son-list bean.
                    ClassifyInfo.PriceListBean.SonListBean bean = (ClassifyInfo.PriceListBean.SonListBean) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                    intent.putExtra("insert_type", 2);
                    // Both extras carry the range's name, so the filter value and the shown label
                    // are the same text.
                    intent.putExtra("price", bean.getName());
                    intent.putExtra("price_name", bean.getName());
                    startActivity(intent);
                    // Slides the results page in from the right.
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerViewType.setAdapter(typeAdapter);
    }
}
