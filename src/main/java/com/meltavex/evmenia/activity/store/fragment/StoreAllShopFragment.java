/*
 * Shows one store's goods in a two-column paged grid, filtered by a row of category radio buttons
 * built from the category list passed in through the fragment arguments. Checking a button resets
 * the page to 1 and asks the StoreAllShopPreImpl presenter for that category's goods. Scrolling to
 * the end asks for the next page. The presenter reports back through the loadShopData callbacks,
 * which either replace the list or append to it depending on page. The isLoading and isStale flags
 * keep only one request in flight at a time. They also make sure a reply that arrives after a
 * category switch is thrown away and the current category is requested again.
 */
package com.meltavex.evmenia.activity.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.store.activity.StoreAllShopView;
import com.meltavex.evmenia.activity.store.adapter.StoreGoodsItemForTypeAdapter;
import com.meltavex.evmenia.activity.store.adapter.StoreTagAdapter;
import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;
import com.meltavex.evmenia.activity.store.presenter.StoreAllShopPre;
import com.meltavex.evmenia.activity.store.presenter.StoreAllShopPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.FlowTagLayout;
import com.meltavex.evmenia.customview.SpaceItemDecoration;
import com.meltavex.evmenia.entity.StoreGoods;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.StringUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class StoreAllShopFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, StoreAllShopView {

    private static final String STORE_LINK = "store_all_link";
    private static final String STORE_TYPE = "store_shop_type";

    private static final String STORE_ID = "store_shop_id";

    private List<String> mTitleList;
    private List<StoreBaseInfo.CatBean> catBeanList;
    private boolean isPrepared;
    /**
     * isVisible follows the user-visible hint, isPrepared becomes true in onActivityCreated, and
     * isFirst makes lazyLoad act only once.
     */
    private boolean isVisible;
    private boolean isFirst = true;

    private RecyclerView recyclerView;

    private String link;
    /**
     * Category id of the checked button; every goods request uses it after it passes through
     * StringUtil.addCat_.
     */
    private String currentId;

    /**
     * Page of the latest request, starting at 1; the success and failure callbacks compare it with
     * 1 to choose between replacing the list and appending to it.
     */
    private int page = 1;
    /**
     * True while a goods request is in flight; isStale marks that its reply belongs to an earlier
     * category and must be dropped.
     */
    private boolean isLoading;
    private boolean isStale;
    private String store_id;

    private StoreGoodsItemForTypeAdapter storeGoodsItemAdapter;

    private StoreTagAdapter mTagAdapter;
    private FlowTagLayout ftl_style;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private RadioGroup mRadioGroup;
    private HorizontalScrollView horizontalScrollView;

    private StoreAllShopPre storeAllShopPre;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        // Runs the visibility path again on resume, so a lazy load that was skipped before
        // onActivityCreated set isPrepared still gets its chance.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    private void lazyLoad() {
        if (isPrepared && isVisible && isFirst) {
            if (!TextUtils.isEmpty(store_id) && catBeanList != null) {
            }
            isFirst = false;
        }
    }

    private void onInvisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance.
        link = getArguments().getString(STORE_LINK);
        catBeanList = (List<StoreBaseInfo.CatBean>) getArguments().getSerializable(STORE_TYPE);
        store_id = getArguments().getString(STORE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_all_shop, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        //设置请求布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);
        //请求尺寸一致
        recyclerView.setHasFixedSize(true);
        // GraphicUtil.getScreenWH with 0 is also used below to size the category buttons at screen
        // / 4.5.
        int WH = GraphicUtil.getScreenWH(getActivity(), 0);
        storeGoodsItemAdapter = new StoreGoodsItemForTypeAdapter(WH, null);
        storeGoodsItemAdapter.setOnItemClickListener(this);
        //设置动画
        storeGoodsItemAdapter.openLoadAnimation();
        //添加数据为空时的布局
        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View localView = inflate.inflate(R.layout.activity_empty_no, null);
        TextView tv_empty_string = (TextView) localView.findViewById(R.id.tv_empty_string);
        tv_empty_string.setText(getString(R.string.store_empty_string));
        // The adapter shows this view in place of rows while it holds no data; it starts with null
        // data.
        storeGoodsItemAdapter.setEmptyView(localView);

        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 2, true));
        recyclerView.setAdapter(storeGoodsItemAdapter);
        storeAllShopPre = new StoreAllShopPreImpl(this);

        storeGoodsItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a request is in flight a scroll to the end is ignored and page is not
                // advanced. This keeps page matching the reply that is still pending.
                if (isLoading) {
                    return;
                }
                page++;
                requestGoods();
            }
        }, recyclerView);

        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        if (catBeanList != null && catBeanList.size() > 0) {
            initHorizontalScrollView();
        }
    }

    private void initHorizontalScrollView() {
        // Each button gets a width of screen / 4.5 plus 10dp margins on both sides, so about four
        // buttons fit across and the rest scroll sideways.
        for (int i = 0; i < catBeanList.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            StoreBaseInfo.CatBean catBean = catBeanList.get(i);
            radioButton.setText(catBean.getName());
            radioButton.setTextSize(13);
            radioButton.setGravity(Gravity.CENTER);

            int screenWH = GraphicUtil.getScreenWH(getActivity(), 0);
            int widht = (int) (screenWH / 4.5);


            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(widht, RadioGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(GraphicUtil.dp2px(getContext(), 10), 0, GraphicUtil.dp2px(getContext(), 10), 0);

            radioButton.setLayoutParams(params);
            radioButton.setBackgroundResource(R.drawable.round_grey_white_bg);

            // A transparent drawable removes the radio circle, so only the rounded background and
            // the text show.
            radioButton.setButtonDrawable(new ColorDrawable(0));

            radioButton.setTextColor(getActivity().getResources().getColorStateList(R.color.white_light));
            mRadioGroup.addView(radioButton);
        }

        //RadioGroup的准听事件
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton currentRadioButton = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId()));
                // The child index of the checked button is the index into catBeanList, because the
                // buttons were added in list order.
                int currentID = group.indexOfChild(currentRadioButton);
                //滚动到选中项
                int itemWH = (int) (GraphicUtil.getScreenWH(getActivity(), 0) / 4.5);
                // Keeps one button width of space to the left of the chosen button. For example,
                // with a 1080-pixel width each button is 240, so a button whose left edge is at
                // 1000 scrolls the row to 760.
                horizontalScrollView.smoothScrollTo(currentRadioButton.getLeft() - itemWH, 0);
                //刷新数据
                StoreBaseInfo.CatBean catBean = catBeanList.get(currentID);
                currentId = catBean.getId();
                page = 1;
                // A switch during a pending request does not start a second one. It marks that
                // reply as stale, and dropStaleReply requests the new category, with page already
                // 1, when the reply arrives. For example, switching from A to B while A's page 3
                // is pending drops A's reply and then loads B's page 1.
                if (isLoading) {
                    isStale = true;
                } else {
                    requestGoods();
                }
                recyclerView.smoothScrollToPosition(-10);
            }
        });
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
    }

    private void requestGoods() {
        isLoading = true;
        // The second argument is the fixed string "2"; the category id goes through
        // StringUtil.addCat_ before it is sent.
        storeAllShopPre.loadShopInfoforType(store_id, "2", StringUtil.addCat_(currentId), page);
    }

    /**
     * Each callback must call this first: it clears isLoading, and when the reply is stale it
     * starts the request for the current category and returns true so the caller drops the reply.
     */
    private boolean dropStaleReply() {
        isLoading = false;
        if (!isStale) {
            return false;
        }
        isStale = false;
        requestGoods();
        return true;
    }

    public static Fragment newInstance(String link, List<StoreBaseInfo.CatBean> catBeanList, String store_id) {
        Bundle args = new Bundle();
        args.putString(STORE_LINK, link);
        // The cast requires the list to be a Serializable implementation such as ArrayList; any
        // other list throws ClassCastException here.
        args.putSerializable(STORE_TYPE, (Serializable) catBeanList);
        args.putString(STORE_ID, store_id);
        Fragment fragment = new StoreAllShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's own data list, so the clicked record is the one the
        // row showed.
        StoreGoods.GoodsBean goodsBean = (StoreGoods.GoodsBean) adapter.getData().get(position);
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
            intent.putExtra("good_id", Integer.valueOf(goodsBean.getGoods_id()));
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void loadShopDataSuccess(List<StoreGoods.GoodsBean> goodsBeanList) {
        if (dropStaleReply()) {
            return;
        }
        // Pages after the first end the load-more spinner and append; page 1 replaces everything,
        // and that clears the previous category's goods.
        if (page != 1) {
            storeGoodsItemAdapter.loadMoreComplete();
            storeGoodsItemAdapter.addData(goodsBeanList);
        } else {
            storeGoodsItemAdapter.setNewData(goodsBeanList);
        }

    }

    @Override
    public void loadShopDataFailured() {
        if (dropStaleReply()) {
            return;
        }
        if (page != 1) {
            // loadMoreEnd tells the adapter there are no more pages, so a failed later page stops
            // further load-more requests for this list. A failed first page shows a toast instead.
            storeGoodsItemAdapter.loadMoreEnd();
        } else if (getActivity() != null) {
            ToastUtil.show(getActivity().getApplicationContext(), "数据解析错误");
        }
    }

    @Override
    public void loadShopDataFailured(String error) {
        if (dropStaleReply()) {
            return;
        }
        if (page != 1) {
            storeGoodsItemAdapter.loadMoreEnd();
        } else if (getActivity() != null) {
            // Same handling as the overload above, except that the toast shows the error text from
            // the presenter.
            ToastUtil.show(getActivity().getApplicationContext(), error);
        }
    }
}
