/*
 * Shows a two-column grid of low-price goods chosen from a list of LowPriceEtity groups passed in
 * the fragment arguments, picking the group whose title equals the title argument. newInstance
 * packs an int id, the title and the group list into a Bundle, and onCreate unpacks them.
 * onCreateView builds the grid in initView and then fills it in initData. Tapping a cell opens
 * GoodsIntroduceActivity with that cell's goods id. Visibility flags let lazyLoad clear isFirst
 * only once, when the fragment is both created and visible.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.PriceZoneAdapter;
import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.activity.home.entity.LowPriceEtity;
import com.meltavex.evmenia.activity.home.presenter.HotZonePre;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.store.adapter.StoreTagAdapter;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.FlowTagLayout;
import com.meltavex.evmenia.customview.SpaceItemDecoration;

import java.io.Serializable;
import java.util.List;

public class PriceZoneFragment extends BaseFragment {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FlowTagLayout ftl_style;
    private StoreTagAdapter mTagAdapter;
    private RadioGroup mRadioGroup;
    private RecyclerView recyclerView;
    private int currentId;
    private List<String> mTitleList;
    private String store_id;
    private boolean isFirst = true;
    private int page = 1;
    private List<HotInfo.GoodsListBean> stirng;
    private PriceZoneAdapter priceZoneAdapter;
    private boolean isPrepared;
    private boolean isVisible;
    private HorizontalScrollView horizontalScrollView;
    private int link;
    private static final String LOW_PRICE_LINK = "low_price_link";
    private String stringCatTitle;
    private static final String LOW_PRICE_TITLE = "low_price_title";
    private HotInfo.GoodsListBean goodsInfo;
    private HotZonePre hotZonePre;
    /**
     * Title groups from the arguments; each group holds its own list of goods, and initData shows
     * the list of one group.
     */
    private List<LowPriceEtity> goodsList;
    private static final String LOW_PRICE_GOODS = "low_price_goods";


    @Override
    public int registStartMode() {
        return 2;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the host activity as created, which lazyLoad requires alongside visibility and
        // isFirst.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after the base class stores it, then copied into isVisible before
        // lazyLoad or onInvisible runs.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming replays a true hint, so lazyLoad is checked again once isPrepared is set, in
        // case the hint arrived before onActivityCreated.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    private void lazyLoad() {
        // Returns early unless the fragment is prepared, visible and still first; after one pass
        // isFirst stays false.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        } else {
            isFirst = false;
        }
    }

    private void onInvisible() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built by newInstance. The
        // unchecked cast below relies on the caller having stored a List of LowPriceEtity.
        link = getArguments().getInt(LOW_PRICE_LINK);
        stringCatTitle = getArguments().getString(LOW_PRICE_TITLE);
        goodsList = (List<LowPriceEtity>) getArguments().getSerializable(LOW_PRICE_GOODS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hot_price, container, false);
        initView(inflate);
        // initData must follow initView because it writes into the adapter that initView creates.
        initData();
        return inflate;
    }

    private void initView(View inflate) {
        recyclerView = (RecyclerView) inflate.findViewById(R.id.RecyclerView);
        // The adapter starts with no data, and the grid stays empty until initData finds a
        // matching title.
        priceZoneAdapter = new PriceZoneAdapter(0, null);
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        // The decoration receives the same spanCount as the grid manager, so its spacing lines up
        // with the two columns.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, spanCount, true, false));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(priceZoneAdapter);
        priceZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The data here is the matched group's inner list, so position indexes ListBean
                // items, not groups.
                List<LowPriceEtity.ListBean> data = adapter.getData();
                LowPriceEtity.ListBean listBean = data.get(position);
                // Skips the launch when the fragment is detached. The animation override runs
                // after startActivity so it applies to that transition.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                    intent.putExtra("good_id", Integer.valueOf(listBean.getGoods_id()));
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    private void initData() {
        // With an empty title or no group list, the grid keeps no data.
        if (!TextUtils.isEmpty(stringCatTitle) && goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                // Every matching group calls setNewData, so when several groups share a title, the
                // last one's list is shown. For titles A, B, A with argument A, the third group
                // wins.
                if (stringCatTitle.equals(goodsList.get(i).getTitle())) {
                    List<LowPriceEtity.ListBean> list = goodsList.get(i).getList();
                    priceZoneAdapter.setNewData(list);
                }
            }
        }
    }

    public static Fragment newInstance(int id, String title, List<LowPriceEtity> goodsList) {
        Bundle bundle = new Bundle();
        bundle.putInt(LOW_PRICE_LINK, id);
        bundle.putString(LOW_PRICE_TITLE, title);
        // The cast succeeds only if the caller's list implements Serializable, such as an
        // ArrayList.
        bundle.putSerializable(LOW_PRICE_GOODS, (Serializable) goodsList);
        PriceZoneFragment fragment = new PriceZoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
