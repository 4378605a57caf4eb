/*
 * Lists the reviews of one goods item in a ListView inside a SmartRefreshLayout, passing itself to
 * an EvaluatePreImpl that reports back through updateEvaluateList and loadError. initView must run
 * before initListner, because the listeners use the smartRefresh, evaluatePre and goodId that it
 * sets, and it also starts the first load. Every load first calls loadDataModel and then requests
 * the list for goodId. The flag is true for the first load and for pull-to-refresh, and false for
 * load-more.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.shopping.adapter.EvaluateAdapter;
import com.meltavex.evmenia.activity.shopping.presenter.EvaluatePre;
import com.meltavex.evmenia.activity.shopping.presenter.EvaluatePreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.entity.EvaluateInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends BaseFragment implements EvaluateView {
    private ListView lv_content;
    private int goodId;
    private EvaluateAdapter evaluateAdapter;
    private EvaluatePre evaluatePre;
    private SmartRefreshLayout smartRefresh;
    private ImageView im_default;
    private TextView tv_default_tips;

    public static EvaluateFragment newInstance(int goodId){
        Bundle bundle = new Bundle();
        bundle.putInt("good_id",goodId);

        EvaluateFragment fragment = new EvaluateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_evaluate);
        initView(view);
        initListner();

        return view;
    }

    private void initListner() {
        // 监听下拉刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                evaluatePre.loadDataModel(true);
                evaluatePre.loadEvaluateList(goodId);
                // 上下拉加载完毕后隐藏动画
                refreshlayout.finishRefresh(2000);
            }
        });
        // 监听加载更多
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                evaluatePre.loadDataModel(false);
                evaluatePre.loadEvaluateList(goodId);
                // Like finishRefresh(2000) above, this ends the indicator after 2000 ms without
                // waiting for the request, so the animation may stop before or after the data
                // arrives.
                refreshlayout.finishLoadmore(2000);

            }
        });
    }

    private void initView(View view) {
        lv_content = view.findViewById(R.id.lv_content);

        im_default = view.findViewById(R.id.im_default);
        tv_default_tips = view.findViewById(R.id.tv_default_tips);
        smartRefresh = view.findViewById(R.id.smartRefresh);
        goodId = getArguments().getInt("good_id");
        evaluatePre = new EvaluatePreImpl(this);
        // The adapter starts empty and is attached before the first request, because
        // updateEvaluateList pushes each result into this same adapter through updataList.
        evaluateAdapter = new EvaluateAdapter(getActivity(),new ArrayList<EvaluateInfo>());
        lv_content.setAdapter(evaluateAdapter);

        evaluatePre.loadDataModel(true);
        evaluatePre.loadEvaluateList(goodId);
    }

    //刷新评论数据
    @Override
    public void updateEvaluateList(List<EvaluateInfo> infoList) {
        // Hides the default image and tips whenever data arrives, even when the list is empty.
        evaluateAdapter.updataList(infoList);
        im_default.setVisibility(View.GONE);
        tv_default_tips.setVisibility(View.GONE);

    }
    @Override
    public void loadError(boolean retry) {
        // The default image and tips appear only when retry is true; with false the current list
        // stays on screen unchanged.
        if(retry){
            im_default.setVisibility(View.VISIBLE);
            tv_default_tips.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadEmpty(boolean empty) {

    }


    @Override
    public int registStartMode() {
        return 2;
    }
}
