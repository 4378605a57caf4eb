/*
 * Shows the product categories as a three-column grid, with a brand banner fragment above it. The
 * categories come from a JSON string cached in shared preferences under "classify_data", which
 * Gson parses into ClassifyInfo. Tapping a category opens SearchGoodsResultActivity with that
 * category's id and name. The remaining lifecycle overrides only call super and log the callback
 * name.
 */
package com.meltavex.evmenia.activity.classify.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.TypeAdapter;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

import org.xutils.common.util.LogUtil;

import java.util.List;

/**
 * @Description：<分类Fragment / TypeFragment>
 */
public class TypeFragment extends BaseFragment {
    /**
     * The grid and its adapter are set only when cached category data exists; if initView returns
     * early, both stay null.
     */
    private RecyclerView recyclerViewType;
    private TypeAdapter typeAdapter;
    /**
     * A new instance is created on every onCreateView, so each view gets its own banner fragment.
     */
    private ClassifyTopFragment classifyTopFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflateView(R.layout.fragment_type);
        // Builds the grid before the banner is added. The grid uses only cached data, so this
        // order has no effect on its content.
        initView(inflate);
        // The brand banner sits above the grid.
        classifyTopFragment = new ClassifyTopFragment();
        // Uses the child fragment manager so the banner's lifecycle follows this fragment.
        // commit() is asynchronous, so the banner is attached after this method returns.
        getChildFragmentManager().beginTransaction().add(R.id.ll_top_content, classifyTopFragment).commit();
        return inflate;
    }

    private void initView(View v) {
        // A missing key also yields the empty default, so no cached data and an empty cache both
        // leave the grid without an adapter.
        String classify = SPHelper.readString(getActivity(), "classify_data", "");
        if (TextUtils.isEmpty(classify)){
            return;
        }

        Gson gson = new Gson();
        // Malformed cached JSON makes Gson throw JsonSyntaxException, which is not caught here and
        // escapes onCreateView.
        ClassifyInfo classifyInfo = gson.fromJson(classify, ClassifyInfo.class);
        recyclerViewType = (RecyclerView) v.findViewById(R.id.recyclerViewType);
        // Three spans per row, so seven categories fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerViewType.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off, so the grid does not take part in a nested-scrolling parent's
        // scroll handling.
        recyclerViewType.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout.
        recyclerViewType.setHasFixedSize(true);
        typeAdapter = new TypeAdapter(0, classifyInfo.getCat_list(), gridLayoutManager);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Debounces taps so that a quick double tap cannot open two result screens.
                if (CommonUtils.isFastDoubleClick()){
                    return;
                }
                // Any exception here is printed and swallowed. An example is getActivity()
                // returning null after the fragment is detached.
                try {
                    List<ClassifyInfo.CatListBean> data = adapter.getData();
                    ClassifyInfo.CatListBean bean = data.get(position);
                    Intent intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                    intent.putExtra("insert_type", 2);
                    // The id is sent as a string, so id 15 becomes "15".
                    intent.putExtra("cat1_id", String.valueOf(bean.getId()));
                    intent.putExtra("cat1_name", bean.getName());
                    startActivity(intent);

                    // The slide animation must follow startActivity for overridePendingTransition
                    // to apply to that launch.
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerViewType.setAdapter(typeAdapter);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // Logged through xUtils at error level, so it shows even when lower log levels are
        // filtered.
        LogUtil.e("onInflate");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.e("onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e("onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("onPause");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("onHiddenChanged");
    }
}
