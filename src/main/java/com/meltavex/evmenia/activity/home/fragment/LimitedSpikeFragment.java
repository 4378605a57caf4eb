/*
 * Shows the goods of one flash-sale session in a vertical list. The third newInstance stores a
 * SpikeGoods array, an index list and a page id; onCreate reads them back, and onCreateView picks
 * the session whose id equals that page id and hands its goods and session price to
 * LimitedSpikeTimeAdapter. Each row shows the name, a buy button enabled only while stock remains,
 * the session price beside the struck-through original price, a sold-count bar and an image.
 * Tapping a row or its enabled button opens the goods detail screen with that item's goods id.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.customview.SaleProgressView;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class LimitedSpikeFragment extends Fragment {
    public static final String MERCHANT_DETAILS_PAGE = "MERCHANT_DETAILS_PAGE";
    public static final String MERCHANT_DETAILS_LIST = "MERCHANT_DETAILS_LIST";
    public static final String MERCHANT_DETAILS_INDEX = "MERCHANT_DETAILS_INDEX";
    private String mPage;
    /**
     * Holds the page id from the arguments, matched against SpikeGoods.getId() to choose which
     * session to show.
     */
    private int currentIndex;
    private ArrayList<Integer> indexList;
    private SpikeGoods[] spikeGoods;


    List<String> mFoodData;
    List<String> mHaveFunData;
    List<String> mMovieData;
    List<String> mEvaluationData;

    RecyclerView mRecyclerView;
    private LimitedSpikeTimeAdapter mAdapter;
    private Context context;

    /**
     * Stores no goods list, so spikeGoods stays null and onCreateView sets no adapter.
     */
    public static LimitedSpikeFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(MERCHANT_DETAILS_PAGE, page);
        LimitedSpikeFragment fragment = new LimitedSpikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the int overload this stores no goods list, so the list stays empty.
     */
    public static LimitedSpikeFragment newInstance(String page) {
        Bundle args = new Bundle();
        args.putString(MERCHANT_DETAILS_PAGE, page);
        LimitedSpikeFragment fragment = new LimitedSpikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page id must equal getId() of an entry in mList for that session's goods to appear.
     */
    public static LimitedSpikeFragment newInstance(SpikeGoods[] mList, ArrayList<Integer> mindexList, int page) {
        Bundle args = new Bundle();
        args.putSerializable(MERCHANT_DETAILS_LIST, mList);
        args.putIntegerArrayList(MERCHANT_DETAILS_INDEX, mindexList);
        args.putInt(MERCHANT_DETAILS_PAGE, page);
        LimitedSpikeFragment fragment = new LimitedSpikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("" + getArguments().getString("text"), "setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to come from one of the newInstance
        // methods.
        spikeGoods = (SpikeGoods[]) getArguments().getSerializable(MERCHANT_DETAILS_LIST);
        indexList = getArguments().getIntegerArrayList(MERCHANT_DETAILS_INDEX);

        currentIndex = getArguments().getInt(MERCHANT_DETAILS_PAGE);
        // getActivity() is used here, so the fragment must be attached when onCreate runs.
        context = getActivity().getApplicationContext();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_limited_spike_list, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        // indexList is only checked to be non-empty; it must be non-null whenever spikeGoods is,
        // which the third factory gives when passed a non-null list.
        if (spikeGoods != null && indexList.size() > 0) {
            for (int i = 0; i < spikeGoods.length; i++) {

                // Every matching entry calls initAdapter, so with duplicate ids the last match's
                // goods are shown and one more divider is added.
                if (currentIndex == spikeGoods[i].getId()) {
                    initAdapter(spikeGoods[i]);

                }
            }

        }
        return view;
    }

    private void initAdapter(SpikeGoods spike) {
        // Each call adds one more divider decoration to the same RecyclerView.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The session's kill price is passed once and used for every row, while each item supplies
        // its own original price.
        mAdapter = new LimitedSpikeTimeAdapter(R.layout.item_goods_limited_spike, spike.getKill_goods(), spike.getKill_price());
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the KillGoodsBean at the tapped position.
                SpikeGoods.KillGoodsBean goodsBean = (SpikeGoods.KillGoodsBean) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);

                intent.putExtra("good_id",goodsBean.getGoods_id());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        // Child clicks fire only for views registered through addOnClickListener in convert, that
        // is the buy button of items with stock left.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SpikeGoods.KillGoodsBean goodsBean = (SpikeGoods.KillGoodsBean) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);

                intent.putExtra("good_id",goodsBean.getGoods_id());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });
    }

    class LimitedSpikeTimeAdapter extends BaseQuickAdapter<SpikeGoods.KillGoodsBean, BaseViewHolder> {

        int mLayoutId;
        /**
         * Session price shown as the current price on every row.
         */
        int currentPrice;

        public LimitedSpikeTimeAdapter(@LayoutRes int layoutResId, @Nullable List<SpikeGoods.KillGoodsBean> data, int money) {
            super(layoutResId, data);
            mLayoutId = layoutResId;
            currentPrice = money;

        }

        @Override
        protected void convert(BaseViewHolder helper, final SpikeGoods.KillGoodsBean item) {
            helper.setText(R.id.tv_limited_spike_goods_name, item.getGoods_name());
//If the button can be pressed
            Button btn = (Button) helper.getView(R.id.btn_limited_spike_action);
            if (item.getStock() > 0) {
                // Registering the button here routes its clicks to the child click listener set in
                // initAdapter.
                helper.addOnClickListener(R.id.btn_limited_spike_action);
                // A reused row may still show the sold-out state of the item it held before.
                btn.setEnabled(true);
                btn.setText(R.string.limited_spike_buy);
                btn.setBackgroundResource(R.drawable.shape_btn_orange_normal_dialog);
            } else {
                // Sold-out items get a disabled button and no click registration, though the row
                // click still opens the detail screen.
                btn.setEnabled(false);
                btn.setText("抢光了");
                btn.setBackgroundResource(R.drawable.selector_btn_grey);
            }
//Set current price
            String money = "￥" + currentPrice;
            // With currentPrice 99 the text is "￥99", and the span below shrinks only the first
            // character.
            SpannableStringBuilder ssb = new SpannableStringBuilder(money);
//Set the current price（"￥"）Shrink font
            ssb.setSpan(new android.text.style.AbsoluteSizeSpan(15), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
//Set the original price
            String money2 = "￥" + item.getGoods_price();
            // The struck-through span covers the whole string, the ￥ sign included.
            Spannable spannable = new SpannableString(money2);
//Set delete lines
            spannable.setSpan(new StrikethroughSpan(), 0, money2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.tv_limited_spike_goods_tip, item.getKey_name()).setText(R.id.tv_limited_spike_price, ssb).setText(R.id.tv_limited_spike_price_delete, spannable);

            SaleProgressView spv = helper.getView(R.id.spv);
            // The bar gets store_count as its total and store_count minus stock as its current
            // value; 100 in store with 30 left shows 70 of 100.
            spv.setTotalAndCurrentCount(item.getStore_count(), item.getStore_count() - item.getStock());

            ImageView imageView = helper.getView(R.id.iv_limited_spike_pic);

            // The image is loaded through xUtils into the row's ImageView with the options from
            // ImageUtils.
            x.image().bind(imageView, item.getOriginal_img(), ImageUtils.InsideOptionFitXY());

        }
    }

}
