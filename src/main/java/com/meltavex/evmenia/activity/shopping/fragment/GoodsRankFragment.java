/*
 * Shows recommended goods as a paged CustomBanner, six per page, each page an UnScrollGridView; it
 * passes itself to a GoodsRankPreImpl that answers through loadGoodsListSucceed, loadError or
 * loadEmpty. initView asks for the list, sizes the banner from the screen width and makes the
 * "more" row open HotZoneActivity. Received goods are cut into pages by subList and the banner
 * builds one grid per page. An error or an empty result hides the whole recommendation block
 * instead.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.donkingliang.banner.CustomBanner;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.activity.HotZoneActivity;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.shopping.adapter.ItemRecommendGoodsAdapter;
import com.meltavex.evmenia.activity.shopping.presenter.GoodsRankPre;
import com.meltavex.evmenia.activity.shopping.presenter.GoodsRankPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.UnScrollGridView;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsRankFragment extends BaseFragment implements GoodsRankView {
    private GoodsRankPre goodsRankPre;
    private CustomBanner recyclerViewBanner;
    private RelativeLayout rl_content_recommend;
    private LinearLayout ll_more;

    private UnScrollGridView gv_recommend_goods;
    private int itemWH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_good_rank);
        initView(view);
        return view;
    }



    public GoodsRankFragment newInstance(int goodId) {
        Bundle bundle = new Bundle();
        GoodsRankFragment goodsRankFragment = new GoodsRankFragment();
        bundle.putInt("good_id", goodId);
        goodsRankFragment.setArguments(bundle);
        return goodsRankFragment;
    }

    private void initView(View view) {
        recyclerViewBanner = view.findViewById(R.id.recyclerViewBanner);
        rl_content_recommend =  view.findViewById(R.id.rl_content_recommend);
        goodsRankPre = new GoodsRankPreImpl(this);
        SPHelper.readString(getActivity(), "hash","");

        goodsRankPre.setUpGoodsRankPreList();
        // itemWH is a third of what is left after subtracting distance_15dp from
        // GraphicUtil.getScreenWH(getActivity(), 0). For 1080 and a 45 px offset that is (1080 -
        // 45) / 3 = 345, with integer division dropping any remainder. Every page's adapter gets
        // this same size.
        itemWH = (GraphicUtil.getScreenWH(getActivity(), 0)-getResources().getDimensionPixelOffset(R.dimen.distance_15dp))/3;
        RelativeLayout.LayoutParams linearParams =
                new RelativeLayout.LayoutParams(recyclerViewBanner.getLayoutParams());
        // Truncated to int, so 345 gives a banner 1173 px tall. The new params start as a copy of
        // the banner's current width and height.
        linearParams.height=(int)(itemWH*3.4);
        recyclerViewBanner.setLayoutParams(linearParams);
        ll_more = view.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception while opening the activity is printed and swallowed, so a tap never
                // crashes the fragment.
                try {
                    Intent intent = new Intent(getActivity(), HotZoneActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void loadGoodsListSucceed(List<HomeGoodsInfo> listGood) {
        // Pages of six: each inner list becomes the data that updateUI receives for that banner
        // position.
        List<List<HomeGoodsInfo>> list=new ArrayList<>();
        list=subList(listGood,6);
        LogUtil.v("list size"+list.size());
        recyclerViewBanner.setPages(new CustomBanner.ViewCreator<List<HomeGoodsInfo>>() {
            @Override
            public View createView(Context context, int position) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods_recommend, null);
                gv_recommend_goods = inflate.findViewById(R.id.gv_recommend_goods);
                return inflate;
            }

            @Override
            public void updateUI(Context context, View view, int position, List<HomeGoodsInfo> data) {
                // The grid is looked up inside the page view that is passed in, so each page gets
                // an adapter over its own slice of goods.
                gv_recommend_goods = view.findViewById(R.id.gv_recommend_goods);
                gv_recommend_goods.setAdapter(new ItemRecommendGoodsAdapter(context,data,itemWH));
            }
        }, list);
        // Turns off the banner's automatic paging once the pages are set.
        recyclerViewBanner.stopTurning();
    }

    /**
     * Cuts list into consecutive chunks of fromSize, with a shorter last chunk for any remainder:
     * 14 items at size 6 give [0,6), [6,12) and [12,14). A list no longer than fromSize, including
     * an empty one, comes back as the single chunk. Null or a size of 0 or less gives no chunks.
     * The chunks are List.subList views sharing the source list's storage, not copies.
     */
    public <T> List<List<T>> subList(List<T> list, int fromSize) {
        List<List<T>> result = new ArrayList<List<T>>();
        if (list == null || fromSize<=0){
            return result;
        }
        int toSize = list.size();
        if(toSize <= fromSize){
            result.add(list);
            return result;
        }
        int nb = toSize / fromSize;
        int re = toSize % fromSize;
        for (int i = 0; i < nb; i++) {
            int fromIndex = i * fromSize;
            int toIndex = fromIndex + fromSize;
            LogUtil.v("fromIndex="+fromIndex+", toIndex="+toIndex);
            result.add(list.subList(fromIndex, toIndex));
        }
        if (re > 0){
            int fromIndex = toSize - re;
            LogUtil.v("fromIndex="+fromIndex+", toIndex="+toSize);
            result.add(list.subList(fromIndex, toSize));
        }

        return result;
    }

    /**
     * Hides the whole recommendation block whatever flag is passed, just as loadEmpty does.
     */
    @Override
    public void loadError(boolean isShowDefaultView) {
        rl_content_recommend.setVisibility(View.GONE);
    }

    @Override
    public void loadEmpty(boolean isShowDefaultView) {
        rl_content_recommend.setVisibility(View.GONE);
    }

    @Override
    public int registStartMode() {
        return 2;
    }
}
