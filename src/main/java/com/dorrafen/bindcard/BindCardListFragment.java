/*
 * Shows the user's bound bank cards in a swipe-menu list, requested through BindCardApi and
 * refreshed from the shared cache entry "bindCard". onActivityCreated builds the listeners, the
 * card list and the adapter, then requests the cards when user info is cached. refreshCards copies
 * the cached cards into the adapter's list and resizes the list view to fit every row. An open
 * swipe menu is closed by reading the list's mTouchView field through reflection.
 */
package com.dorrafen.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrafen.adapter.BindCardManagerAdapter;
import com.dorrafen.service.BindCardApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.log.Logger;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuLayout;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuListView;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BindCardListFragment extends BaseFragment2{
    private SwipeMenuListView listView; // 绑卡管理列表控件

    /**
     * Created in onActivityCreated and shared with the adapter, so refreshCards changes it in
     * place rather than replacing it; it is null before onActivityCreated.
     */
    List<BindCard> cardList;

    private  BindCardSelectListener bindCardCallback;

	private CardSelectListener cardSelectListener;

    private SwipeMenuListView.OnSwipeListener swipeListener;

    /**
     * Reflection handle for the list's mTouchView field, resolved lazily by findTouchViewField and
     * reused after that.
     */
    private Field touchViewField;

    private UserInfo userInfo; // 用户信息

    private BindCardManagerAdapter adapter; // 绑定银行卡列表适配器类



    /**
     * May be called before or after the view exists: the listener is applied now if the list is
     * present, and otherwise by setupListView.
     */
    public void setSwipeListener(SwipeMenuListView.OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
        if( listView != null ){
            listView.setOnSwipeListener( swipeListener );
        }
    }

    public static BindCardListFragment newInstance(){
        return new BindCardListFragment();
    }

    public void setBindCardCallback(BindCardSelectListener callback){
        this.bindCardCallback = callback;
    }

	public void setCardSelectListener(CardSelectListener cardSelectListener) {
		this.cardSelectListener = cardSelectListener;
	}

	/**
     * 从缓存重新加载绑卡数据
     */
    final void refreshCards() {
        // Clearing first means a missing cache entry or an empty card list leaves the list empty;
        // the cached default pact number is handed to the adapter before rows are added.
        cardList.clear();
        QueryBindCard queryBindCard =
                (QueryBindCard) CacheManager.getInstance().get("bindCard");
        if(queryBindCard != null  ) {
            final String defaultPactNo = queryBindCard.getDefaultPactNo();
            adapter.setSelectedPactNo(defaultPactNo);
            if(queryBindCard.getCardList() != null && queryBindCard.getCardList().size()>0){
                    cardList.addAll(queryBindCard.getCardList());
            }
        }
        adapter.notifyDataSetChanged();
        updateListHeight();
    }
    private void setupListView() {
        BindCardMenuCreator menuCreator = new BindCardMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new BindCardMenuItemClickListener(this));
        if (swipeListener != null)
        listView.setOnSwipeListener( swipeListener);
    }

    private void closeOpenMenu(){
        if( touchViewField == null){
            findTouchViewField();
        }
        try {
            // Reading the field gives the row layout last touched; only an open one is animated
            // shut, and a failed access is printed and ignored.
            SwipeMenuLayout layout = (SwipeMenuLayout) touchViewField.get( listView);
            if(layout != null && layout.isOpen()){
                layout.smoothCloseMenu();
                Logger.debug("BindCardListFragment","resetListView-->close");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // 通过反射获取 SwipeMenuListView 中的 mTouchView 字段
    private void findTouchViewField(  ){
        if(touchViewField != null){
            return ;
        }
        Class clazz ;
        try {
            Logger.debug("BindCardListFragment","getTouchViewField");
            clazz = this.listView.getClass();
            // Walks up from the runtime class, which may be a subclass, to SwipeMenuListView,
            // because getDeclaredField sees only fields declared on that exact class. If the walk
            // reaches Object, the lookup throws NoSuchFieldException, which is printed and leaves
            // the field null.
            while( clazz != SwipeMenuListView.class ){
                if( clazz == Object.class){
                    break;
                }
                clazz = clazz.getSuperclass();
            }
            touchViewField = clazz.getDeclaredField("mTouchView");
            touchViewField.setAccessible(true);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
    }

	/**
     * 标记选中的默认银行卡
     *
	 * @param pactNo
	 */
	public void markDefaultCard(String pactNo) {
		// pactNo must not be null, since equals is called on it, and cardList must match the list
		// rows index for index; each row's default label is selected only when its pact number
		// equals pactNo.
		for (int i=0; i< listView.getCount(); i++) {
			String rowPactNo = cardList.get(i).getPactNo();
			View convertView = listView.getChildAt(i);
			TextView selectedCardTV = (TextView) convertView.findViewById(R.id.sp_bindcard_manager_item_default_tv);
			if (pactNo.equals(rowPactNo)) {
				selectedCardTV.setSelected(true);
            }else {
				selectedCardTV.setSelected(false);
            }
		}
	}

    public CardSelectListener getCardSelectListener() {
        return cardSelectListener;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_bindcard_bindcardlist_fragment);
        listView = (SwipeMenuListView) findViewById2(R.id.sp_bindcard_bindcardlist_fragment_cardlist_lv);
    }

    public BindCardSelectListener getBindCardCallback() {
        return bindCardCallback;
    }

    /**
     * 查询绑卡列表
     */
    public void requestBindCards(){
        // Without cached user info no request is made; an empty or missing user id is only logged,
        // and the query still runs with it.
        if(userInfo == null){
            return ;
        }
        String userId = userInfo.getUserId();
        if( userId == null || userId.length() == 0){
            Logger.debug("BindCardListFragment","用户id不存在");
        }

        // Cards are always queried for the "DEDUCT" purpose, and the response goes to
        // BindCardListResultHandler with this fragment and its context.
        BindCardApi.queryBindCards("DEDUCT", userId,
                new BindCardListResultHandler( this,  getContext()));
    }

    /**
     * 还原绑卡列表
     */
    public void resetListView(){
        Logger.debug("BindCardListFragment","resetListView");
        closeOpenMenu();

    }

    public void updateListHeight(){
		int h  = adapter.getItemHeight();
		int count = adapter.getCount();
        // Each row gets one extra pixel on top of the adapter's item height, so h = 120 with three
        // cards gives (120 + 1) * 3 = 363 pixels; with no cards the height is 0.
        int totalHeight = (h  + 1) * count;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,
                totalHeight);
        listView.setLayoutParams(p);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached first, then the list and adapter are created, so refreshCards and
        // updateListHeight work only after this method has run.
        setupListView();

        listView.setOnItemClickListener( new BindCardItemClickListener( this ));

        cardList = new ArrayList<BindCard>();

        adapter = new BindCardManagerAdapter(getContext(),
                cardList);

        listView.setAdapter(adapter);
        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
		String userType = (String) CacheManager.getInstance().get("userType");
		// An "INNER" user with no cached user info gets a toast and no request; other users
		// without user info reach requestBindCards, which returns early.
		if( userInfo == null
                && userType != null
                && userType.equals("INNER") ) {
			ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
            return ;
		}
        requestBindCards();
    }
}
