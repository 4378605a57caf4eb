/*
 * Builds one page of a hot-sales area: a horizontal strip of radio buttons, "全部" first and then
 * one per category from the arguments, above a vertical RecyclerView of goods. newInstance packs a
 * page index and two serializable lists into the arguments, onCreate unpacks them, and
 * onCreateView builds the strip only when the category list is not empty. Checking a button turns
 * its position into a category index, or -1 for all, and showCategoryGoods swaps in a new adapter
 * filled from goodsList at that page index. Tapping a row opens the goods detail screen with that
 * item's goods id.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.meltavex.evmenia.activity.home.adapter.HotZoneItemAdapter;
import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.activity.home.presenter.HotZonePre;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.store.adapter.StoreTagAdapter;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.DividerItemDecoration;
import com.meltavex.evmenia.customview.FlowTagLayout;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 热销专区的fragment
 */

public class HotZoneFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RadioGroup mRadioGroup;
    private FlowTagLayout ftl_style;
    private StoreTagAdapter mTagAdapter;
    private HorizontalScrollView horizontalScrollView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> mTitleList;
    private static final String  HOT_LINK="hot_link";
    /**
     * Used as the index into goodsList that picks this page's goods group, so it must be below
     * goodsList.size().
     */
    private int link;   //渲染的fragment的标识
    /**
     * Holds -1 for the 全部 button, otherwise the button position minus one, which is the matching
     * position in stringList.
     */
    private int currentId;   //当前分类id
    private static final String HOT_TYPE="hot_type";  //保存热销专区里分类的信息的key

    private List<HotInfo.PropertysBean.ChildBean> stringList ;
    private HotZonePre hotZonePre;
    private List<HotInfo.GoodsListBean> goodsBeanList;

    private HotInfo.GoodsListBean.FirstBean.SecondBean secondBean;
    private boolean isPrepared;
    private HotInfo.GoodsListBean goodsInfo;

    private static final String HOT_GOODS="hot_goods";  //保存热销专区里分类下商品的信息的key
    private List<HotInfo.GoodsListBean> goodsList;

    private List<HotInfo.GoodsListBean.FirstBean.SecondBean> secondList;
    private boolean isFirst = true;
    private RecyclerView  recyclerView;
    private int page = 1;
    private boolean isVisible;
    private String store_id;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set only after the activity exists; lazyLoad checks this so that visibility changes
        // before creation do nothing.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()) {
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
        if(getUserVisibleHint()) {
            // Runs the visibility hook again on resume, so a page that is already visible goes
            // through lazyLoad as if it had just been shown.
            setUserVisibleHint(true);
        }
    }

    private void lazyLoad(){
        // All three flags must hold, and isFirst is cleared inside, so this block runs at most
        // once per fragment instance.
        if(isPrepared && isVisible&&isFirst) {
            if (!TextUtils.isEmpty(store_id)) {
                List<HotInfo.PropertysBean.ChildBean> childList = stringList;
            }
            isFirst = false;
            return;
        }
    }
    private void onInvisible(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance; both casts depend on the lists stored there.
        link=getArguments().getInt(HOT_LINK);
       stringList = (List<HotInfo.PropertysBean.ChildBean>) getArguments().getSerializable(HOT_TYPE);
        goodsList = (List<HotInfo.GoodsListBean>)getArguments().getSerializable(HOT_GOODS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_hot_zone, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        recyclerView= (RecyclerView) rootView.findViewById(R.id.RecyclerView);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        int set_color = getResources().getColor(R.color.color_eaeaea);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, set_color, 1));

        int screenWidth = GraphicUtil.getScreenWH(getActivity(), 0);
        horizontalScrollView= (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);
        mRadioGroup= (RadioGroup) rootView.findViewById(R.id.radioGroup);

        // With no categories the strip stays empty and no listener is set, so showCategoryGoods
        // never runs and the RecyclerView gets no adapter.
        if(stringList !=null && stringList.size() >=1 ) {
            initHorizontalScrollView();
        }

    }

    private void initHorizontalScrollView() {
        addSubView("全部");   //强行且一定添加全部这个分类
        // Buttons follow stringList order after 全部, so button index i+1 stands for category i.
        for(int i=0;i<stringList.size();i++){
            addSubView(stringList.get(i).getName());
        }

        // The listener is attached before the first button is checked below, so that initial check
        // fires it and loads the 全部 list.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) group.findViewById(radioButtonId);
                int index = group.indexOfChild(rb);
                // Every button is reset to grey, then only the checked one is painted red.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rb_select = (RadioButton) group.getChildAt(i);
                    rb_select.setTextColor(getResources().getColor(R.color.black_595959));
                    if (radioButtonId == rb_select.getId()) {
                        rb_select.setTextColor(getResources().getColor(R.color.color_e4380d));
                    }
                }
                // Scrolls so the checked button sits one button width from the left edge; on a
                // 1080 px wide screen the width is 240, so a button whose left is 780 scrolls the
                // strip to 540.
                horizontalScrollView.smoothScrollTo(rb.getLeft() - (int) (GraphicUtil.getScreenWH(getActivity(), 0) / 4.5), 0);

                // The match is by text, so a category whose own name is 全部 also maps to -1.
                if(rb.getText().toString().equals("全部")){
                    currentId = -1;
                }else{
                    // For example, the third button has index 2 and gives currentId 1, the second
                    // entry of stringList.
                    currentId = index -1;
                }
                page = 1;
                showCategoryGoods(currentId);
                recyclerView.smoothScrollToPosition(-10);
            }
        });
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
    }

    public void addSubView(String string) {
        RadioButton rb = new RadioButton(getActivity());
        rb.setText(string);
        rb.setTextSize(13);
        rb.setGravity(Gravity.CENTER);
        // Each button is screen width / 4.5 wide, so about four and a half buttons span the screen
        // before the 10 dp side margins; 1080 px gives 240 px.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams((int) (GraphicUtil.getScreenWH(getActivity(), 0) / 4.5), RadioGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(GraphicUtil.dp2px(getContext(), 10), 0, GraphicUtil.dp2px(getContext(), 10), 0);
        rb.setLayoutParams(lp);
        rb.setTextColor(getResources().getColorStateList(R.color.black_595959));
        rb.setBackgroundResource(R.drawable.round_grey_white_bg_with_red);
        // A transparent button drawable removes the radio circle, so only the text and background
        // are drawn.
        rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRadioGroup.addView(rb);
    }

    @Override
    public int registStartMode() {
        return 2;
    }

    /**
     * Both lists are cast to Serializable, so they must be serializable list types such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static Fragment newInstance(int i, List<HotInfo.PropertysBean.ChildBean> propertysBeanList, List<HotInfo.GoodsListBean> goodsListBeanList){   //记录第几个Fragment
        Bundle bundle=new Bundle();
        bundle.putInt(HOT_LINK,i);
        bundle.putSerializable(HOT_TYPE, (Serializable) propertysBeanList);
        bundle.putSerializable(HOT_GOODS, (Serializable) goodsListBeanList);
        HotZoneFragment fragment=new HotZoneFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }


    /**
     * RecyclerView的item的点击事件
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both branches of showCategoryGoods fill the adapter with SecondBean objects, so the item
        // at position can be cast this way.
        HotInfo.GoodsListBean.FirstBean.SecondBean   mSecondBean = (HotInfo.GoodsListBean.FirstBean.SecondBean) adapter.getData().get(position);
        // The detail screen is started only while the fragment is attached to an activity.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
            Integer goods_id = Integer.valueOf(mSecondBean.getGoods_id());
            intent.putExtra("good_id", goods_id);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public void showCategoryGoods(int currentId) {
        int screenWidth = GraphicUtil.getScreenWH(getActivity(), 0);
        // With no entries in goodsList the RecyclerView is left unchanged.
        if(goodsList==null||goodsList.isEmpty()){
            return;
        }
        if (currentId == -1) {   //-1说明是全部 copy所有的商品数据并且去重后添加到recycle中
            List<HotInfo.GoodsListBean.FirstBean.SecondBean> list=new ArrayList<>();
            // The adapter starts with null data and its empty view, and the merged list is passed
            // in with setNewData after duplicates are removed.
            HotZoneItemAdapter adapter = new HotZoneItemAdapter(0, null, screenWidth);
            adapter.setOnItemClickListener(this);
            adapter.openLoadAnimation();
            //设置空试图
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.activity_empty_no, null);
            TextView tv_hot_no = (TextView) view.findViewById(R.id.tv_empty_string);
            tv_hot_no.setText(getString(R.string.hot_empty_string));
            adapter.setEmptyView(view);
            recyclerView.setAdapter(adapter);
            //查找除了一级分类外的子分类’
            for (int i=0; i<stringList.size(); i++) {
                // For category i this takes getSecond().get(i) from the page's goods group, so
                // getSecond() needs at least stringList.size() entries; categories holding 2, 4
                // and 1 goods give 7 rows before duplicates are removed.
                secondList = goodsList.get(link).getFirst().getSecond().get(i);
                for (int j=0; j<secondList.size(); j++) {
                    list.add(secondList.get(j));
                }
            }
            LogUtil.i("当前list大小"+list.size());
            removeDuplicate(list);
            adapter.setNewData(list);
        }else {
            // Reads the field currentId, which the listener sets to the same value as the argument
            // just before calling.
            secondList = goodsList.get(link).getFirst().getSecond().get(this.currentId);
            HotZoneItemAdapter adapter = new HotZoneItemAdapter(0, secondList, screenWidth);
            adapter.setOnItemClickListener(this);
            adapter.openLoadAnimation();
            //设置空试图
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.activity_empty_no, null);
            TextView tv_hot_no = (TextView) view.findViewById(R.id.tv_empty_string);
            tv_hot_no.setText(getString(R.string.hot_empty_string));
            adapter.setEmptyView(view);
            // Each call replaces the adapter with a new one and a new empty view, so the list is
            // rebuilt on every button change.
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Removes later entries whose goods id matches an earlier one, changing the given list in
     * place and returning that same list; first occurrences keep their order.
     */
    public static List removeDuplicate(List<HotInfo.GoodsListBean.FirstBean.SecondBean> list) {
        for ( int i = 0 ; i < list. size() - 1 ; i ++ ) {
            // Scanning j from the end down means a removal only shifts entries that have already
            // been checked; ids [5,7,5,5] give [5,7] after i=0.
            for ( int j = list. size() - 1 ; j > i; j -- ) {
                if (list.get(j).getGoods_id()== (list.get(i).getGoods_id())) {
                    list.remove(j);
                }
            }
        }
        return list;

    }

    //重写Comparator接口中的comparator方法
    //按照销量值降序排列
    public static void sortStringMethod(List list){


        // The comparator returns 1 when the second item has more sales, so the list ends up in
        // descending order of sales; sales 3, 9 and 5 become 9, 5 and 3.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                //将Object对象强转成SecondBean 对象
                HotInfo.GoodsListBean.FirstBean.SecondBean st0 = (HotInfo.GoodsListBean.FirstBean.SecondBean) arg0;
                HotInfo.GoodsListBean.FirstBean.SecondBean st1 = (HotInfo.GoodsListBean.FirstBean.SecondBean) arg1;
                //如果销量不同
                if(st1.getSales_sum()>(st0.getSales_sum())){
                    return 1;
                }else if (st1.getSales_sum()==    (st0.getSales_sum())){
                    return 0;
                }else{
                    return -1;
                }

            }
        });
        // The sorted list is logged item by item with its sales count and brand name.
        LogUtil.v("/////////////排序之后///////////////");
        for (int j = 0;j < list.size();j++){
            HotInfo.GoodsListBean.FirstBean.SecondBean o = (HotInfo.GoodsListBean.FirstBean.SecondBean) list.get(j);
            LogUtil.v("st.num="+o.getSales_sum()+",st.name="+o.getBrand_name());
        }

    }
}
