/*
 * Creates a StorePreImpl with this fragment as its view and asks it for the home content when a
 * store id is present. The list gets its adapter only when loadStoreFirstInfo delivers the reply,
 * so until then the RecyclerView shows nothing. Stopping the fragment stops video playback in that
 * adapter.
 */
package com.meltavex.evmenia.activity.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.activity.StoreMainView;
import com.meltavex.evmenia.activity.store.adapter.MutipleShopItemAdapter;
import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;
import com.meltavex.evmenia.activity.store.presenter.StorePre;
import com.meltavex.evmenia.activity.store.presenter.StorePreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.entity.StoreFirstInfo;

/**
 * Store home tab: loads the store's home content for a store id and shows it as a multi-style list.
 */
public class StoreHomePageFragment extends BaseFragment implements StoreMainView {

    /**
     * The argument key is named as a link but holds the store id written by newInstance.
     */
    private static final String STORE_LINK = "store_link";
    private String storeId;

    private RecyclerView recyclerView;

    private MutipleShopItemAdapter mutipleShopItemAdapter;

    private StorePre storePre;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store id comes from the arguments set in newInstance.
        storeId = getArguments().getString(STORE_LINK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_home_page, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The presenter must exist before loadStoreInfo, because its replies come back through
        // this fragment's StoreMainView callbacks.
        storePre = new StorePreImpl(this);
        // With an empty store id no request is made, and the list stays without an adapter.
        if (!TextUtils.isEmpty(storeId)) {
            storePre.loadStoreInfo(storeId);
        }

    }

    /**
     * Only this factory sets the arguments that onCreate reads. A fragment built any other way has
     * no arguments, and getArguments().getString then throws.
     */
    public static Fragment newInstance(String storeId) {
        Bundle args = new Bundle();
        args.putString(STORE_LINK, storeId);
        Fragment fragment = new StoreHomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadStoreDataSuccess(StoreBaseInfo storeBaseInfo) {

    }

    @Override
    public void loadStoreDataFailured() {

    }

    @Override
    public void loadStoreFirstInfo(StoreFirstInfo storeFirstInfoObject) {

        // Each reply builds a new adapter and replaces any earlier one. The store id passed to it
        // comes from the reply's store_info and not from the argument.
        mutipleShopItemAdapter = new MutipleShopItemAdapter(getActivity(), storeFirstInfoObject.getValues(), storeFirstInfoObject.getStore_info().getStore_id());
        recyclerView.setAdapter(mutipleShopItemAdapter);

        mutipleShopItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mutipleShopItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void loadStoreAllGoods() {

    }

    @Override
    public void updateFavorite(boolean isNotFavorite) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter exists only after loadStoreFirstInfo has run, so a stop before the first
        // reply skips the video stop.
        if (mutipleShopItemAdapter != null) {
            mutipleShopItemAdapter.stopVideo();
        }
    }
}
