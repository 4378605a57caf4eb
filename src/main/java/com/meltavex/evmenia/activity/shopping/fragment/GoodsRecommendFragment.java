/*
 * Shows recommended goods in a paged CustomBanner, six per page laid out in an UnScrollGridView,
 * with itself passed to a GoodsRecommendPreImpl as the view to report to. initView reads the
 * stored "hash" string and hands it to the presenter to request the list, then sizes the banner.
 * loadGoodsListSucceed pages the goods through subList, while loadError and loadEmpty hide the
 * block. The "more" row opens SearchGoodsResultActivity.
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
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.shopping.adapter.ItemRecommendGoodsAdapter;
import com.meltavex.evmenia.activity.shopping.presenter.GoodsRecommendPre;
import com.meltavex.evmenia.activity.shopping.presenter.GoodsRecommendPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.UnScrollGridView;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsRecommendFragment extends BaseFragment implements GoodsRecommendView {
    private GoodsRecommendPre goodsRecommendPre;
    private CustomBanner recyclerViewBanner;
    private RelativeLayout rl_content_recommend;
    private LinearLayout ll_more;

    private UnScrollGridView gv_recommend_goods;
    private int itemWH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_good_recommend);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerViewBanner = view.findViewById(R.id.recyclerViewBanner);
        rl_content_recommend =  view.findViewById(R.id.rl_content_recommend);
        goodsRecommendPre = new GoodsRecommendPreImpl(this);
        // Uses "" when nothing is stored under "hash", and the value goes to the presenter
        // unchanged.
        String hash = SPHelper.readString(getActivity(), "hash","");
        goodsRecommendPre.setUpGoodsRecommenPreList(hash);

        // For a getScreenWH result of 1080 and a 45 px distance_15dp, each grid item is (1080 -
        // 45) / 3 = 345 px, remainder dropped.
        itemWH = (GraphicUtil.getScreenWH(getActivity(), 0)-getResources().getDimensionPixelOffset(R.dimen.distance_15dp))/3;
        RelativeLayout.LayoutParams linearParams =
                new RelativeLayout.LayoutParams(recyclerViewBanner.getLayoutParams());
        // 3.4 item sizes, truncated: 345 gives 1173 px. The rest of the banner's current layout
        // size is kept from the copied params.
        linearParams.height=(int)(itemWH*3.4);
        recyclerViewBanner.setLayoutParams(linearParams);
        ll_more = view.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            //“更多”按钮打开搜索结果页
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                    // The search page is opened with insert_type 0 and an empty data string, not
                    // with a query taken from this screen. Any exception from the launch is
                    // printed and swallowed.
                    intent.putExtra("insert_type", 0);
                    intent.putExtra("data", "");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public GoodsRecommendFragment newInstance(int goodId) {
        Bundle bundle = new Bundle();
        GoodsRecommendFragment goodsRecommendFragment = new GoodsRecommendFragment();
        bundle.putInt("good_id", goodId);
        goodsRecommendFragment.setArguments(bundle);
        return goodsRecommendFragment;
    }

    @Override
    public void loadGoodsListSucceed(List<HomeGoodsInfo> listGood) {
        List<List<HomeGoodsInfo>> list=new ArrayList<>();
        // Groups the goods six per banner page, and each group is the data that updateUI gets for
        // its position.
        list=subList(listGood,6);
        LogUtil.v("list size"+list.size());
        recyclerViewBanner.setPages(new CustomBanner.ViewCreator<List<HomeGoodsInfo>>() {
            @Override
            public View createView(Context context, int position) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods_recommend, null);
                gv_recommend_goods = inflate.findViewById(R.id.gv_recommend_goods);
                return inflate;
            }

            // The grid is found inside the given page view and not stored in the field, so each
            // page holds its own adapter over at most six goods.
            @Override
            public void updateUI(Context context, View view, int position, List<HomeGoodsInfo> data) {
                ((UnScrollGridView) view.findViewById(R.id.gv_recommend_goods)).setAdapter(new ItemRecommendGoodsAdapter(context,data,itemWH));
            }
        }, list);
        // Stops the banner from changing pages on its own after the pages are set.
        recyclerViewBanner.stopTurning();
    }

    /**
     * Splits list into full chunks of fromSize followed by one remainder chunk: 20 items at size 6
     * give [0,6), [6,12), [12,18) and [18,20). Six or fewer items come back as the original list
     * in one chunk. Null input or a size of 0 or less returns an empty result. Each chunk is a
     * List.subList view of the source list, not a copy.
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
     * Any failure hides the recommendation block, and loadEmpty below does the same for an empty
     * result.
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
