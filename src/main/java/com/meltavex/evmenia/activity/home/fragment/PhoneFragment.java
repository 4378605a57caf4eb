/*
 * Shows a vertical list of goods taken from a PhoneBuyEntity passed in through the fragment
 * arguments, keeping only the entries whose cat_id1, as text, equals the link string. newInstance
 * packs the id, title and entity into a Bundle, and onCreate unpacks them. onCreateView builds the
 * RecyclerView through initView, which ends by calling initData to fill the adapter. Tapping a row
 * opens GoodsIntroduceActivity with that row's goods id. Visibility callbacks keep the isPrepared
 * and isVisible flags, so lazyLoad clears isFirst once, the first time the fragment is both
 * created and shown.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.PhoneZoneAdapter;
import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.activity.home.entity.PhoneBuyEntity;
import com.meltavex.evmenia.activity.home.presenter.HotZonePre;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.store.adapter.StoreTagAdapter;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.DividerItemDecoration;
import com.meltavex.evmenia.customview.FlowTagLayout;
import com.meltavex.evmenia.utils.GraphicUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FlowTagLayout ftl_style;
    private StoreTagAdapter mTagAdapter;
    private RadioGroup mRadioGroup;
    private RecyclerView recyclerView;
    private int currentId;
    private List<String> mTitleList;
    /**
     * Full goods payload from the arguments; initData reads its list without a null check, so the
     * caller must supply it.
     */
    private PhoneBuyEntity phoneBuyInfo;
    private String store_id;
    /**
     * Cleared by lazyLoad the first time the fragment is both prepared and visible, so that check
     * passes only once per instance.
     */
    private boolean isFirst = true;
    private int page = 1;
    private List<HotInfo.GoodsListBean> stirng;
    private PhoneZoneAdapter phoneZoneAdapter;
    private boolean isPrepared, isVisible;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Category id from the arguments, compared as a string against each item's cat_id1 in
     * initData.
     */
    private String link;
    private static final String PHONE_LINK = "phone_link";
    private ArrayList<PhoneBuyEntity.ListBean> goodsList;
    private static final String PHONE_TITLE = "phone_title";
    private String stringCatTitle;
    private static final String PHONE_GOODS = "phone_goods";
    private HotZonePre hotZonePre;

    @Override
    public int registStartMode() {
        return 2;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks that the host activity exists, which is one of the three conditions lazyLoad waits
        // for.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the base class stores it and mirrors it into isVisible before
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
        // Replays a true hint on resume, so lazyLoad is checked again after onActivityCreated has
        // set isPrepared. This covers a hint that arrived before the fragment was created.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    private void lazyLoad() {
        // All three conditions must hold; once isFirst is cleared, every later call returns at
        // once.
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
        // getArguments() is non-null only when the fragment was built by newInstance, so creating
        // it any other way fails here.
        link = getArguments().getString(PHONE_LINK);
        stringCatTitle = getArguments().getString(PHONE_TITLE);
        phoneBuyInfo = (PhoneBuyEntity) getArguments().getSerializable(PHONE_GOODS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_phone, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        // The screen width is handed to the adapter at construction; the adapter starts with no
        // data and is filled later by initData.
        int screenWidth = GraphicUtil.getScreenWH(getActivity(), 0);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.RecyclerView);
        phoneZoneAdapter = new PhoneZoneAdapter(0, null, screenWidth);
        phoneZoneAdapter.openLoadAnimation();
        phoneZoneAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        int dividerColor = getResources().getColor(R.color.color_e3e3e3);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, dividerColor, 1));
        recyclerView.setAdapter(phoneZoneAdapter);
        // Runs after the adapter is attached, so setNewData updates a list already bound to the
        // RecyclerView.
        initData();
    }

    private void initData() {
        // Each call starts from a fresh list, so a recreated view does not duplicate items.
        goodsList = new ArrayList<>();
        List<PhoneBuyEntity.ListBean> list = phoneBuyInfo.getList();
        // With an empty link or no items, the adapter is left without data and the list shows
        // nothing. Example: link "12" and items with cat_id1 12, 7 and 12 keep the first and third
        // items.
        if (!TextUtils.isEmpty(link) && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String cat_id1 = String.valueOf(list.get(i).getCat_id1());
                if (link.equals(cat_id1)) {
                    goodsList.add(list.get(i));
                }
            }
            phoneZoneAdapter.setNewData(goodsList);
        }
    }

    /**
     * The id is stored as a string and later matched against the text of cat_id1, so it must use
     * the same digits: "12" matches, "012" does not.
     */
    public static Fragment newInstance(String id, String title, PhoneBuyEntity goodsList) {
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_LINK, id);
        bundle.putString(PHONE_TITLE, title);
        bundle.putSerializable(PHONE_GOODS, goodsList);
        PhoneFragment fragment = new PhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter data is the filtered goodsList set in initData, so position indexes the
        // filtered items, not the entity's full list.
        List<PhoneBuyEntity.ListBean> data = adapter.getData();
        PhoneBuyEntity.ListBean datum = data.get(position);
        // A detached fragment has no activity, and in that case the click is ignored.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
            // The extra "good_id" carries the id as an Integer. The transition call follows
            // startActivity so the slide animations apply to this launch.
            intent.putExtra("good_id", Integer.valueOf(datum.getGoods_id()));
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
