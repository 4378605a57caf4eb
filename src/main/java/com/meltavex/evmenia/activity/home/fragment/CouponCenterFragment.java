/*
 * Shows one tab of coupons: the full coupon list and a style bean come in through arguments, and
 * setData keeps only the coupons whose classX ids contain the style's prop_id. The filtered list
 * is built in onCreate and given to a BaseQuickAdapter when the view is created. A local broadcast
 * on the couponUpdate action carries a fresh list that is filtered again the same way. Tapping a
 * coupon asks the presenter to claim it, and when the presenter reports a local update the host
 * activity is told through the Submit interface, so the host must implement Submit.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.activity.CouponCenterView;
import com.meltavex.evmenia.activity.home.adapter.CouponCenterAdapter;
import com.meltavex.evmenia.activity.home.presenter.CouponCenterPre;
import com.meltavex.evmenia.activity.home.presenter.CouponCenterPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.DividerItemDecoration;
import com.meltavex.evmenia.entity.CouponCenterData;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponCenterFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, CouponCenterView {
    /**
     * Key for the serialized coupon list, used both in fragment arguments and in the update
     * broadcast's extra.
     */
    public static final String COUPONCENTER = "coupon_center";
    public static final String COUPONCENTERTYPE = "coupon_center_type";
    private List<CouponCenterData.ListBean> couponCenterList;
    private CouponCenterAdapter couponCenterAdapter;
    private RecyclerView recyclerView;
    /**
     * isFirst, isPrepared and isVisible together allow lazyLoad's body to run at most once, and
     * only after the activity is created and the page is visible.
     */
    private boolean isFirst = true;
    private int page = 1;
    private boolean isPrepared;
    private boolean isVisible;
    private String stringCatTitle;
    private String currentId;
    private String link;
    private String store_id;
    private String currentCid;
    private LocalBroadcastManager localBroadcastManager;
    private String hash;
    private CouponMessageUpdateReceiver couponMessageUpdateReceiver;
    private CouponCenterPre couponCenterPre;
    private CouponCenterData.StyleListBean mCurrentStyleBean;
    /**
     * setData clears and refills this list in place, and initView passes this same instance to the
     * adapter, so a refresh only needs notifyDataSetChanged.
     */
    private ArrayList<CouponCenterData.ListBean> mCurrentCenterList;
    /**
     * Set from the host context in onAttach, and cast again from getActivity() in localUpdate.
     */
    private Submit submit;
    private int currentPosition;

    /**
     * Must be implemented by the host activity; onAttach casts the context to it.
     */
    public interface Submit {
        public void submit();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before onActivityCreated, so lazyLoad checks isPrepared rather
        // than assuming the view exists.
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
    }

    private void lazyLoad() {
        // Leaves unless all three conditions hold; clearing isFirst means later visibility changes
        // pass straight through.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        isFirst = false;

    }

    private void onInvisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentStyleBean = (CouponCenterData.StyleListBean) getArguments().getSerializable(COUPONCENTERTYPE);
        couponCenterList = (List<CouponCenterData.ListBean>) getArguments().getSerializable(COUPONCENTER);
        // Runs before onCreateView, so the adapter is still null here and only the backing list is
        // filled.
        setData(couponCenterList);

    }

    public void setData(List<CouponCenterData.ListBean> couponCenterList) {
        LogUtil.v("设置数据");
        // Created on first use, so the adapter and later calls share one instance.
        if (mCurrentCenterList == null) {
            mCurrentCenterList = new ArrayList<>();
        }
        mCurrentCenterList.clear();
        // With no style bean, or a null incoming list, the list stays empty and the adapter shows
        // its empty view.
        if (mCurrentStyleBean != null) {
            if (couponCenterList != null) {
                currentId = mCurrentStyleBean.getProp_id();
                // An empty prop_id copies every coupon; otherwise a coupon is kept when an entry
                // of its classX list equals the id, e.g. id "7" keeps a coupon with ["3","7"] and
                // drops one with ["5"].
                if (!TextUtils.isEmpty(currentId)) {
                    for (int i = 0; i < couponCenterList.size(); i++) {
                        for (int j = 0; j < couponCenterList.get(i).getClassX().size(); j++) {
                            if (currentId.equals(couponCenterList.get(i).getClassX().get(j))) {
                                // A coupon is added once for every matching classX entry, so an id
                                // listed twice in classX adds the coupon twice.
                                mCurrentCenterList.add(couponCenterList.get(i));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < couponCenterList.size(); i++) {
                        mCurrentCenterList.add(couponCenterList.get(i));
                    }
                }
            }
        }
        if (couponCenterAdapter != null) {
            couponCenterAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_center, container, false);
        initView(view);
        // The receiver is registered on every view creation and unregistered in onDestroyView,
        // which keeps the registrations paired.
        registerCouponMessageBroadCast();
        return view;
    }

    private void registerCouponMessageBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.couponUpdate));
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        couponMessageUpdateReceiver = new CouponMessageUpdateReceiver();
        localBroadcastManager.registerReceiver(couponMessageUpdateReceiver, intentFilter);
    }

    private void initView(View view) {
        int screenWidth = GraphicUtil.getScreenWH(getActivity(), 0);
        int offsetWidth = getResources().getDimensionPixelOffset(R.dimen.distance_20dp);
        // Item width is the screen width minus 20dp; at 3x density that is 1080 - 60 = 1020 px.
        int itemWidth = screenWidth - offsetWidth;
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        couponCenterAdapter = new CouponCenterAdapter(0, null, itemWidth);
        couponCenterAdapter.openLoadAnimation();
        couponCenterAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        int normalLineColor = getResources().getColor(R.color.color_ededed);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, normalLineColor, 10));
        recyclerView.setAdapter(couponCenterAdapter);
        // Hands the adapter the list already filtered in onCreate.
        couponCenterAdapter.setNewData(mCurrentCenterList);

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = mInflater.inflate(R.layout.activity_empty_no, null);
        TextView textView = (TextView) view1.findViewById(R.id.tv_empty_string);
        textView.setText(getString(R.string.no_data_string));
        // The inflated empty view replaces the list when there are no coupons.
        couponCenterAdapter.setEmptyView(view1);
        couponCenterPre = new CouponCenterPreImpl(this);
        // The hash is read once per view creation and reused for every coupon claim.
        hash = SPHelper.readString(getActivity(), "hash", "");
    }

    public static Fragment newInstance(List<CouponCenterData.ListBean> couponCenterList, CouponCenterData.StyleListBean mCurrentStyleBean) {
        Bundle args = new Bundle();
        // The cast needs a list that really is Serializable, such as ArrayList; any other List
        // fails with ClassCastException here.
        args.putSerializable(COUPONCENTER, (Serializable) couponCenterList);
        args.putSerializable(COUPONCENTERTYPE, mCurrentStyleBean);
        CouponCenterFragment couponCenterFragment = new CouponCenterFragment();
        couponCenterFragment.setArguments(args);
        return couponCenterFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Submit makes this cast throw when the fragment attaches.
        submit = (Submit) context;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter's own data, which is the filtered list, so position
        // indexes the filtered coupons.
        CouponCenterData.ListBean item = (CouponCenterData.ListBean) adapter.getData().get(position);
        currentPosition = position;
        currentCid = item.getId();
        couponCenterPre.getCoupon(hash, currentCid);
    }

    @Override
    public void loadEmpty(boolean loadMore) {

    }

    @Override
    public void loadError(boolean loadMore) {

    }

    @Override
    public int registStartMode() {
        return 2;
    }

    @Override
    public void setUpCouponCenterDataSuccess(CouponCenterData centerData) {

    }

    @Override
    public void localUpdate(int couponSize) {
        // The host is cast again at call time and told to submit; localUpdate ignores its
        // couponSize argument.
        submit = (Submit) getActivity();
        submit.submit();
    }

    @Override
    public void setUpCouponCenterNull(String msg) {

    }

    private class CouponMessageUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters on the action again even though the IntentFilter already limits it.
            if (intent.getAction().equals(getString(R.string.couponUpdate))) {
                List<CouponCenterData.ListBean> couponCenterData = (List<CouponCenterData.ListBean>) intent.getSerializableExtra(COUPONCENTER);
                // A broadcast without the extra passes null, which empties the list and shows the
                // empty view.
                setData(couponCenterData);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against an onDestroyView with no matching registration.
        if (localBroadcastManager != null && couponMessageUpdateReceiver != null) {
            localBroadcastManager.unregisterReceiver(couponMessageUpdateReceiver);
        }
    }
}
