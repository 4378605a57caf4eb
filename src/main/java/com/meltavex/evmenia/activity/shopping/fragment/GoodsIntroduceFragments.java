/*
 * Shows one goods item: an image pager, prices, store card, default spec, delivery address, a
 * seckill countdown and a short list of open group buys, plus a bottom sheet for choosing specs
 * and quantity before adding to the cart. The goods id comes from the fragment arguments.
 * initBaseView builds the page and both dialogs, starts the group-buy request and asks the GoodPre
 * presenter to load the goods, whose results come back through the overridden update methods such
 * as updateGoodsInfo and updateSelectedPrice. TYPE decides whether price, divide-price and cart
 * calls take the plain form or the group form carrying GROUPID. Two handlers tick once a second to
 * advance the group-buy countdowns, one for the inline list and one for the list dialog.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import evmenia.library.AddressInfo;
import evmenia.library.GetPirce;
import evmenia.library.ImInfo;
import evmenia.library.SpecialNameClickItemInfo;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.ShareActivity;
import com.meltavex.evmenia.activity.WithLightActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.StoreMainActivity;
import com.meltavex.evmenia.activity.personal.activity.AddressActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.shopping.activity.GroupOrderActivity;
import com.meltavex.evmenia.activity.shopping.adapter.GoodsModelAdapter;
import com.meltavex.evmenia.activity.shopping.adapter.GoodsVPAdapter;
import com.meltavex.evmenia.activity.shopping.adapter.ListGroupDialogAdapter;
import com.meltavex.evmenia.activity.shopping.presenter.GoodPre;
import com.meltavex.evmenia.activity.shopping.presenter.GoodPreImpl;
import com.meltavex.evmenia.activity.shopping.presenter.SKUInterface;
import com.meltavex.evmenia.activity.unicorn.QiYuCache;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.MyListView;
import com.meltavex.evmenia.customview.SlideDetailsLayout;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.GoodsModel;
import com.meltavex.evmenia.entity.GroupOrder;
import com.meltavex.evmenia.entity.SeckillBean;
import com.meltavex.evmenia.entity.SpecialPreValueInfo;
import com.meltavex.evmenia.entity.SpecialValueInfo;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleListener;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * The host must be a GoodsIntroduceActivity, because onAttach casts to it and onStatusChanged and
 * updateImList use its pager and goToDetailFragment. The fragment acts as click listener for both
 * the page and the bottom sheet, as the GoodView the presenter reports to, as the SKUInterface the
 * spec adapter reports selections to, and as the slide listener of the details layout.
 */
public class GoodsIntroduceFragments extends BaseFragment implements View.OnClickListener, GoodView,
        SKUInterface,
        SlideDetailsLayout.OnSlideDetailsListener {

    /**
     * Request code for the address picker started from layout_rl_goods_location; onActivityResult
     * matches it to read the chosen AddressInfo.
     */
    public static final int GET_ADDRESS = 0;
    private static int TYPE_PRICE = 0;
    /**
     * 1 means a plain cart purchase and 2 a group purchase, for this goods page alone.
     */
    private int TYPE = 1;
    // 这是商品的属性
    public GoodsInfo goodsInfo;
    /**
     * Read from the "good_id" argument in initBaseView and handed to the detail, recommend and
     * rank child fragments; the price and cart calls read the argument again instead of this
     * field.
     */
    private int goodId = 0;
    private TextView tv_pageNumbers;
    private TextView tv_price;
    private TextView tv_type;
    private TextView tv_summarize;
    private ImageView im_favorite;
    private int goodNum = 1;

    private GoodsVPAdapter goodAdapter;
    private String specialKey = "";
    private LinearLayout layout_ll_pd;
    private LinearLayout layout_ll_shopping;

    private LinearLayout layout_ll_favorite;
    private LinearLayout layout_ll_store;
    private LinearLayout btn_add_shopping;
    private LinearLayout btn_add_shopping_group;
    private TextView tv_share_bill;
    private TextView tv_share_goods;
    private LinearLayout ll_minimum_order;
    private SlideDetailsLayout sv_switch;
    private LinearLayout ll_pull_up;
    private ScrollView sv_goods_info;
    private FrameLayout fl_content;
    private LinearLayout ll_goods_recommend;

    private RadioGroup radioGroupGoodsZone;
    private RadioButton radioButtonRankBrand;
    private RadioButton radioButtonRecommendBrand;

    private GoodsRecommendFragment goodsRecommendFragment;
    private GoodsRankFragment goodsRankFragment;
    private FragmentManager fragmentManager;
    private DetailFragment detailFragment;
    private TextView tv_reservation_duration;
    private LinearLayout ll_reservation_duration;
    private TextView tv_store_number;
    private TextView tv_store_tag;
    private ImageView iv_store_logo;
    private TextView tv_store_title;
    private RelativeLayout layout_rl_store;
    private RelativeLayout layout_rl_goods;
    private TextView tv_default_goods;
    private RelativeLayout rl_kill_time;
    private TextView tv_kill_time;
    private TextView tv_curr_address_not_inventory;
    private RelativeLayout layout_rl_goods_location;
    private TextView tv_default_location;
    private TextView tv_is_presell;
    private LinearLayout ll_pre_list;
    private TextView tv_pre_title;
    private TextView tv_pre_price;
    private TextView tv_pre_time;
    private TextView tv_pre_time_dialog;
    private TextView tv_pre_price_dialog;
    private TextView tv_pre_title_dialog;
    private LinearLayout ll_pre_list_dialog;
    private ImageView iv_push_money;
    private TextView tv_push_money;
    private TextView tv_phone_price;
    private MyListView lv_content_group;
    private ListGroupAdapter mListGroupAdapter;
    private ListGroupDialogAdapter mListGroupDialogAdapter;
    private TextView tv_more;
    private TextView tv_hear_total;
    private LinearLayout hearderViewLayout;
    private ListGroupDialogAdapter getMListGroupAdapter;
    private ListView lvCarIds;
    private TextView tv_phone_price_s;
    /**
     * One flag backs both push-money toggles, on the page and in the sheet, so a tap on either
     * icon flips the same state. After the page icon has shown its text, the first tap on the
     * sheet icon sets the flag to false and hides the sheet text.
     */
    private boolean is_show_push_money = false;
    private ImageView iv_push_money_list;
    private TextView tv_push_money_list;
    private TextView tv_summarize_list;
    private TextView tv_is_presell_list;
    private TextView tv_price_list;
    private TextView tv_original_price_list;
    private ImageView iv_photo;
    private ImageView iv_close;
    private View inflate;
    private RecyclerView lv_content;
    private ImageView im_reduce;
    private ImageView im_add;
    private TextView tv_quality;
    private TextView tv_shiping_price;
    private TextView tv_insert_price;
    private TextView tv_store_count;
    private TextView tv_minimum_order;
    private TextView tv_sale_address;
    private TextView tv_type_list;
    private EditText et_numbers;
    private Button button2;
    private GoodsModelAdapter skuAdapter;

    /**
     * Quantity sent with price and cart requests. It starts at 1 and changes only in
     * updateSelectedNum, so text typed into et_numbers counts only after the presenter reports it
     * back.
     */
    private int selectedNums = 1;
    /**
     * Bottom sheet built by initShopSelectDialog around the fragment_good_introduce view; it stays
     * null if that method got a null context.
     */
    private Dialog dialog;
    private GoodPre goodPre;
    /**
     * Number of pager images, set by updateImList. It feeds the "n/m" label and the test for a
     * swipe past the last image.
     */
    private int imNum = 0;
    private boolean isFinished = false;
    private boolean FirstShow = true;
    private ViewPager vp_good;
    /**
     * Selected spec value per spec name, one slot for each. updateGoodsInfo sizes it and the
     * presenter fills it, and selectedAttribute replaces it with a copy. The presenter turns it
     * into the spec key sent with every price, divide-price and cart request.
     */
    private String[] dispose_spec_name_list;
    /**
     * Holds the most recent seckill countdown, so onDestroyView can cancel it.
     */
    private CountDownTimer timerCount;
    private TextView tv_store_role_type;
    /**
     * Centered dialog listing up to five group buys; its dismiss listener stops the dialog tick.
     */
    private Dialog listDialog;
    /**
     * Drives the countdowns of the inline group list; created with the fragment, started in
     * initBaseView and cleared in onDestroyView.
     */
    private MyHandler handler_timeCurrent = new MyHandler(this);
    /**
     * Drives the countdowns inside listDialog; getListDialogDate starts it and the dialog's
     * dismiss listener stops it.
     */
    private MysHandler handler_timeCurrent_dialog = new MysHandler(this);
    private TextView tv_home_customer;

    /**
     * 加载圈
     */
    private ProgressDialog mProgressDialog;
    /**
     * Main-thread handler used to post the delayed customer-service login; onDestroyView drops
     * whatever is still pending.
     */
    private Handler mHandler;
    /**
     * Request parameters shared by initGroupData and getListDialogDate. Both overwrite the same
     * four keys before sending, so each request carries the values of whichever call wrote last.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Group id from goodsInfo when the goods are a share-bill item; otherwise it keeps its
     * starting value 0.
     */
    private int GROUPID = 0;
    /**
     * Set by updateGoodsInfo when TYPE is 1: 1 means the discount price is shown, 2 the original
     * price. It stays 0 when the goods load as a group item, and updateSelectedPrice treats 0 like
     * 2.
     */
    private int type_isDiscount = 0;
    /**
     * Stays 0 here and is only passed along to the group form of getDividePrice.
     */
    private int bid = 0;
    private UserInfo mUserInfo;
    /**
     * Id of the address last chosen in AddressActivity, stored in onActivityResult.
     */
    private String mCurrentAddressId;

    /**
     * 120×120 copy of the main goods image, filled by getShareDataToBitmap once loading succeeds;
     * getShopPicture returns null until then.
     */
    private Bitmap thumbBitmap = null;
    /**
     * Client-side "now" for the inline group list, taken from the device clock in initGroupData
     * and moved forward 1000 ms by every MyHandler tick. Row countdowns are end time minus this
     * value.
     */
    public long time_Current;
    /**
     * Same idea as time_Current but for the dialog list; reset on each getListDialogDate call and
     * pushed into the dialog adapter by MysHandler.
     */
    public long time_Current_dialog;
    private int currentCheckedType = 1;
    private int Activity_Type;
    /**
     * Rows of the list dialog, at most five, rebuilt on each getListDialogDate call.
     */
    private ArrayList<GroupOrder.DataBean> getGroupPurchaseArrayList;
    /**
     * Rows of the inline group list, at most two. ListGroupAdapter reads it directly, so it must
     * exist before the list first lays out.
     */
    private ArrayList<GroupOrder.DataBean> groupPurchaseArrayList;
    private AlertDialog groupDialog;
    /**
     * Host activity cast in onAttach, used to lock or unlock its pager while the details panel is
     * open.
     */
    private GoodsIntroduceActivity activity;


    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (GoodsIntroduceActivity) activity;
    }

    /**
     * The session is read first because initGroupData, called from initBaseView, chooses its hash
     * from it and falls back to the stored "hash" preference when it is null. setChildContainerId
     * must come before initBaseView, which starts the first child fragment into that container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUserInfo = ((MyApplication) getActivity().getApplication()).getSessionInfo();
        setChildContainerId(R.id.ll_goods_recommend);
        View view = inflateView(R.layout.fragment_good_info);
        initBaseView(view);
        return view;

    }

    /**
     * While the details panel is open the host's pager stops swiping, so horizontal gestures stay
     * inside the details content; every other status turns swiping back on.
     */
    @Override
    public void onStatusChanged(SlideDetailsLayout.Status status) {
        if (status == SlideDetailsLayout.Status.OPEN) {
            activity.view_pager.setNoScroll(true);
        } else {
            activity.view_pager.setNoScroll(false);
        }
    }

    /**
     * @功能描述 :注 意与上个界面商品id的传值，将id通过Bundle进行传值
     */

    public static GoodsIntroduceFragments newInstance(int goodId) {
        // The "good_id" key is read back by initBaseView and by every price and cart request; a
        // missing argument reads as 0.
        Bundle args = new Bundle();
        args.putInt("good_id", goodId);
        GoodsIntroduceFragments goodsIntroduceFragments = new GoodsIntroduceFragments();
        goodsIntroduceFragments.setArguments(args);
        return goodsIntroduceFragments;
    }

    /**
     * Makes the spec sheet a full-width dialog pinned to the bottom. With a null context nothing
     * is built and dialog stays null.
     */
    public void initShopSelectDialog(Context context, View contentView) {
        if (context == null)
            return;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(p);

    }

    /**
     * Builds the group list dialog full width and centered. Touches outside do not close it but
     * Back does. Either way the dismiss listener clears the dialog tick.
     */
    public void initListGroupDialog(Context context, View contentView) {
        if (context == null)
            return;
        listDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        listDialog.setContentView(contentView);
        listDialog.setCanceledOnTouchOutside(false);
        listDialog.setCancelable(true);
        // However the dialog closes, its tick stops; the next tv_more tap starts it again.
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler_timeCurrent_dialog.removeCallbacksAndMessages(null);
            }
        });
        Window dialogWindow = listDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        p.gravity = Gravity.CENTER;
        listDialog.getWindow().setAttributes(p);
    }

    /**
     * Binds the page views, then starts the group-buy request, builds the list dialog and the spec
     * sheet, and last asks the presenter to load the goods. The sheet is inflated and bound by
     * initView before that load, because updateGoodsInfo writes into its views.
     */
    private void initBaseView(View view) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在连接…");
        mProgressDialog.setCancelable(false);
        // Created here on the main thread; QiYuSetUserInfo posts to it and onDestroyView clears
        // it.
        mHandler = new Handler();
        tv_pageNumbers = view.findViewById(R.id.tv_pageNumbers);
        tv_pageNumbers.setVisibility(View.GONE);
        tv_type = view.findViewById(R.id.tv_type);
        tv_price = view.findViewById(R.id.tv_price);
        tv_phone_price = view.findViewById(R.id.tv_phone_price);
        tv_original_price = view.findViewById(R.id.tv_original_price);
        iv_push_money = view.findViewById(R.id.iv_push_money);
        iv_push_money.setOnClickListener(this);
        tv_push_money = view.findViewById(R.id.tv_push_money);
        tv_share_goods = view.findViewById(R.id.tv_share_goods);
        tv_share_goods.setOnClickListener(this);
        tv_share_goods.setVisibility(View.GONE);
        tv_is_presell = view.findViewById(R.id.tv_is_presell);
        tv_store_role_type = view.findViewById(R.id.tv_store_role_type);
        tv_summarize = view.findViewById(R.id.tv_summarize);
        im_favorite = view.findViewById(R.id.im_favorite);
        btn_add_shopping = view.findViewById(R.id.btn_add_shopping);
        layout_ll_favorite = view.findViewById(R.id.layout_ll_favorite);
        layout_ll_store = view.findViewById(R.id.layout_ll_store);
        layout_ll_pd = view.findViewById(R.id.layout_ll_pd);
        layout_ll_shopping = view.findViewById(R.id.layout_ll_shopping);
        btn_add_shopping_group = view.findViewById(R.id.btn_add_shopping_group);
        vp_good = view.findViewById(R.id.vp_good);
        btn_add_shopping_group.setOnClickListener(this);
        btn_add_shopping.setOnClickListener(this);
        layout_ll_store.setOnClickListener(this);
        layout_ll_favorite.setOnClickListener(this);
        layout_ll_pd.setOnClickListener(this);
        layout_ll_shopping.setOnClickListener(this);
        sv_switch = view.findViewById(R.id.sv_switch);
        sv_goods_info = view.findViewById(R.id.sv_goods_info);
        ll_pull_up = view.findViewById(R.id.ll_pull_up);
        sv_switch.setOnSlideDetailsListener(this);
        ll_pull_up.setOnClickListener(this);
        fl_content = view.findViewById(R.id.fl_content);
        // Read before the child fragments are created, since the detail, recommend and rank
        // fragments are all built from it.
        goodId = getArguments().getInt("good_id", 0);
        fragmentManager = getChildFragmentManager();
        detailFragment = new DetailFragment();
        detailFragment = DetailFragment.newInstance(goodId);
        // commitAllowingStateLoss lets the transaction go through even if the activity state is
        // already saved, instead of throwing IllegalStateException.
        fragmentManager.beginTransaction().replace(R.id.fl_content, detailFragment).commitAllowingStateLoss();
        radioGroupGoodsZone = view.findViewById(R.id.radioGroupGoodsZone);
        radioButtonRecommendBrand = view.findViewById(R.id.radioButtonRecommendBrand);
        radioButtonRankBrand = view.findViewById(R.id.radioButtonRankBrand);
        radioGroupGoodsZone.setOnCheckedChangeListener(checkChangeListener);
        ll_goods_recommend = view.findViewById(R.id.ll_goods_recommend);
        //是商品推荐Fragment
        currentCheckedType = 0;
        goodsRecommendFragment = new GoodsRecommendFragment().newInstance(goodId);
        //是排行Fragment
        goodsRankFragment = new GoodsRankFragment().newInstance(goodId);
        //默认选中Fragment
        startChildFragment(null, goodsRecommendFragment, "goodsRecommendFragment");
        layout_rl_goods_location = view.findViewById(R.id.layout_rl_goods_location);
        tv_default_location = view.findViewById(R.id.tv_default_location);
        layout_rl_goods_location.setOnClickListener(this);


        // 拼单数据
        initGroupData();

        lv_content_group = (MyListView) view.findViewById(R.id.lv_content_group);
        hearderViewLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.group_item_head, null);
        // The header takes position 0 of the list, so groupOnItemClick skips position 0 and shifts
        // the rest down by one to index groupPurchaseArrayList.
        lv_content_group.addHeaderView(hearderViewLayout);
        tv_hear_total = (TextView) hearderViewLayout.findViewById(R.id.tv_hear_total);
        tv_more = (TextView) hearderViewLayout.findViewById(R.id.tv_more);
        mListGroupAdapter = new ListGroupAdapter();
        lv_content_group.setAdapter(mListGroupAdapter);
        lv_content_group.setOnItemClickListener(groupOnItemClick);
        // First inline tick one second from now; MyHandler schedules each following tick itself
        // until onDestroyView clears it.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        tv_more.setOnClickListener(this);

        // The list dialog's view is inflated once and reused; getListDialogDate only swaps in a
        // new adapter for each opening.
        View listDialogView = View.inflate(getActivity(), R.layout.list_dialog, null);
        lvCarIds = listDialogView.findViewById(R.id.dialog_lv);
        imClose = (ImageView) listDialogView.findViewById(R.id.im_close);

        imClose.setOnClickListener(this);
        lvCarIds.setOnItemClickListener(lvCarOnItemClick);
        initListGroupDialog(getActivity(), listDialogView);
        // The spec sheet is one inflated view kept for the fragment's lifetime; initView binds it
        // and initShopSelectDialog wraps it in the bottom dialog.
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_good_introduce, null);
        initView(inflate);
        initShopSelectDialog(getActivity(), inflate);
        goodPre = new GoodPreImpl(this);
        // The stored "hash" preference is sent, not the session's hash that initGroupData may use.
        goodPre.loadGoodsInfo(getArguments().getInt("good_id", 0), SPHelper.readString(getActivity(), "hash", ""));
        layout_rl_goods = view.findViewById(R.id.layout_rl_goods);
        layout_rl_goods.setOnClickListener(this);
        tv_default_goods = view.findViewById(R.id.tv_default_goods);
        rl_kill_time = view.findViewById(R.id.rl_kill_time);
        tv_kill_time = view.findViewById(R.id.tv_kill_time);
        layout_rl_store = view.findViewById(R.id.layout_rl_store);
        layout_rl_store.setOnClickListener(this);
        tv_store_title = view.findViewById(R.id.tv_store_title);
        iv_store_logo = view.findViewById(R.id.iv_store_logo);
        tv_store_tag = view.findViewById(R.id.tv_store_tag);
        tv_store_number = view.findViewById(R.id.tv_store_number);

        tv_home_customer = view.findViewById(R.id.tv_home_customer);
        tv_home_customer.setOnClickListener(this);
        tv_home_customer.setVisibility(View.GONE);

        ll_pre_list = view.findViewById(R.id.ll_pre_list);
        tv_pre_title = view.findViewById(R.id.tv_pre_title);
        tv_pre_price = view.findViewById(R.id.tv_pre_price);
        tv_pre_time = view.findViewById(R.id.tv_pre_time);
    }

    /**
     * Fetches the first page of up to 10 open group buys and keeps the first two for the inline
     * list. time_Current is captured from the device clock before the request, and the row
     * countdowns measure from it. The header total adds up the group members of every returned
     * group, not just the two shown. For groups with 3, 1 and 2 members it reads "6人正在拼单" above
     * two rows.
     */
    private void initGroupData() {
        Date date = new Date();
        time_Current = Calendar.getInstance().getTimeInMillis();
        LogUtil.v(time_Current + "==" + date.getTime());
        groupPurchaseArrayList = new ArrayList<>();
        // Uses the session's hash when a session exists, otherwise the stored preference.
        if (mUserInfo == null) {
            mParams.put("hash", SPHelper.readString(getActivity(), "hash", ""));
        } else {
            mParams.put("hash", mUserInfo.getHash());
        }
        mParams.put("goods_id", getArguments().getInt("good_id", 0));
        mParams.put("page", 1);
        mParams.put("limit", 10);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/groupBuying", mParams,
                new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            LogUtil.v(object.toString());
                            // A non-zero code leaves the list empty and visibility unchanged, and
                            // the adapter is not notified.
                            if (object.getInt("code") != 0)
                                return;
                            Gson gson = new Gson();
                            GroupOrder groupOrder = gson.fromJson(object.toString(), GroupOrder.class);
                            // Copies at most the first two groups; the loop keeps running over the
                            // rest without adding them.
                            for (int i = 0; i < groupOrder.getData().size(); i++) {
                                if (i < 2) {
                                    groupPurchaseArrayList.add(groupOrder.getData().get(i));
                                }
                            }
                            if (groupPurchaseArrayList.size() >= 1 && groupPurchaseArrayList != null) {
                                lv_content_group.setVisibility(View.VISIBLE);
                                hearderViewLayout.setVisibility(View.VISIBLE);
                                int allCount = 0;
                                // The total covers every returned group, so it can be larger than
                                // the two rows suggest.
                                for (int i = 0; i < groupOrder.getData().size(); i++) {
                                    allCount += groupOrder.getData().get(i).getGroupPeople().size();
                                }
                                tv_hear_total.setText(allCount + "人正在拼单");
                            } else {
                                lv_content_group.setVisibility(View.GONE);
                                hearderViewLayout.setVisibility(View.GONE);
                            }
                            // Needed because the adapter reads groupPurchaseArrayList directly and
                            // does not hold a copy.
                            mListGroupAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.show(getActivity().getApplicationContext(), getString(R.string.error_network));
                        ex.printStackTrace();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

    }

    /**
     * 获取弹窗内的数据
     */
    private void getListDialogDate() {
        // Runs on each tv_more tap: resets the dialog clock, starts a fresh list and requests up
        // to five groups. The dialog opens only after a successful reply with code 0; a network
        // error shows a toast and no dialog. Unlike initGroupData it always sends the stored
        // "hash" preference.
        time_Current_dialog = (new Date()).getTime();
        getGroupPurchaseArrayList = new ArrayList<>();
        mParams.put("hash", SPHelper.readString(getActivity(), "hash", ""));
        mParams.put("goods_id", getArguments().getInt("good_id", 0));
        mParams.put("page", 1);
        mParams.put("limit", 5);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/groupBuying", mParams,
                new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {

                            if (object.getInt("code") != 0)
                                return;
                            Gson gson = new Gson();
                            GroupOrder groupOrder = gson.fromJson(object.toString(), GroupOrder.class);
                            for (int i = 0; i < groupOrder.getData().size(); i++) {
                                if (i < 5) {
                                    getGroupPurchaseArrayList.add(groupOrder.getData().get(i));
                                }
                            }
                            // A new adapter is made on each opening with the fresh list and clock
                            // base, so rows from an earlier opening are not kept.
                            getMListGroupAdapter = new ListGroupDialogAdapter(getActivity(), getGroupPurchaseArrayList, time_Current_dialog);
                            lvCarIds.setAdapter(getMListGroupAdapter);
                            // Starts the dialog tick just before showing; closing the dialog by
                            // any means stops it again.
                            handler_timeCurrent_dialog.sendEmptyMessageDelayed(0, 1000);
                            listDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.show(getActivity().getApplicationContext(), getString(R.string.error_network));
                        ex.printStackTrace();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }


    /**
     * Binds the spec-sheet views from the inflated fragment_good_introduce layout. The minus, plus
     * and confirm buttons and both push-money icons route through onClick.
     */
    private void initView(View inflate) {
        tv_type_list = inflate.findViewById(R.id.tv_type_list);
        tv_summarize_list = inflate.findViewById(R.id.tv_summarize_list);
        tv_is_presell_list = inflate.findViewById(R.id.tv_is_presell_list);
        tv_price_list = inflate.findViewById(R.id.tv_price_list);
        tv_original_price_list = inflate.findViewById(R.id.tv_original_price_list);
        tv_phone_price_s = inflate.findViewById(R.id.tv_phone_price_s);
        iv_photo = inflate.findViewById(R.id.iv_photo);
        iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        iv_push_money_list = inflate.findViewById(R.id.iv_push_money_list);
        tv_push_money_list = inflate.findViewById(R.id.tv_push_money_list);
        lv_content = inflate.findViewById(R.id.lv_content);
        im_reduce = inflate.findViewById(R.id.im_reduce);
        et_numbers = inflate.findViewById(R.id.et_numbers);
        im_add = inflate.findViewById(R.id.im_add);

        tv_quality = inflate.findViewById(R.id.tv_quality);
        tv_shiping_price = inflate.findViewById(R.id.tv_shiping_price);
        tv_insert_price = inflate.findViewById(R.id.tv_insert_price);
        tv_store_count = inflate.findViewById(R.id.tv_store_count);
        tv_minimum_order = inflate.findViewById(R.id.tv_minimum_order);
        tv_reservation_duration = inflate.findViewById(R.id.tv_reservation_duration);
        ll_reservation_duration = inflate.findViewById(R.id.ll_reservation_duration);
        tv_curr_address_not_inventory = inflate.findViewById(R.id.tv_curr_address_not_inventory);
        ll_minimum_order = inflate.findViewById(R.id.ll_minimum_order);
        tv_sale_address = inflate.findViewById(R.id.tv_sale_address);
        button2 = inflate.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        im_reduce.setOnClickListener(this);
        im_add.setOnClickListener(this);
        iv_push_money_list.setOnClickListener(this);

        // When the quantity field loses focus, an empty entry counts as 1. If the count is below
        // low_spec_key_goods_count (which updateSelectedPrice overwrites with the selected spec's
        // store count), the presenter gets the same request code 6 the minus button sends. Text
        // outside int range makes Integer.parseInt throw NumberFormatException.
        et_numbers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                String s1 = et_numbers.getText().toString();
                if (s1.isEmpty()) {
                    s1 = "1";
                }
                int value1 = Integer.parseInt(s1);
                // Nothing is checked before the goods load, since the limit comes from goodsInfo.
                if (!hasFocus && goodsInfo != null) {
                    if (value1 < goodsInfo.getLow_spec_key_goods_count()) {
                        goodPre.handleNums(6, value1, goodsInfo.getLow_spec_key_goods_count(), goodsInfo.is_presell());
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(linearLayoutManager);
        // Keeps the spec list from taking focus, which would otherwise pull focus from et_numbers
        // and fire the listener above.
        lv_content.setFocusable(false);
        ll_pre_list_dialog = inflate.findViewById(R.id.ll_pre_list_dialog);
        tv_pre_title_dialog = inflate.findViewById(R.id.tv_pre_title_dialog);
        tv_pre_price_dialog = inflate.findViewById(R.id.tv_pre_price_dialog);
        tv_pre_time_dialog = inflate.findViewById(R.id.tv_pre_time_dialog);
    }

    @Override
    public void onClick(View view) {
        String s;
        String s1;
        int value1;
        switch (view.getId()) {
            // Setting TYPE before itemSelect makes the refreshed prices match the chosen purchase.
            // This also overrides the TYPE that updateGoodsInfo set, so on a share-bill item the
            // plain cart button switches to plain pricing and cart calls.
            case R.id.btn_add_shopping://加入购物车
                TYPE = 1;
                dialog.show();
                itemSelect();
                break;
            // The group button is visible only for share-bill goods; it sets TYPE to 2 so
            // confirming adds with GROUPID.
            case R.id.btn_add_shopping_group:
                TYPE = 2;
                dialog.show();
                itemSelect();
                break;
            case R.id.layout_ll_favorite://收藏
                // checkLogin with true asks the user to log in when needed; the presenter gets
                // goodsInfo as it stands, even if still null.
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    goodPre.handleFavorite(goodsInfo, getActivity());
                }
                break;
            case R.id.layout_ll_store://店铺
            case R.id.layout_rl_store:
                // Opens the store page and finishes this activity. Nothing happens before the goods
                // info has loaded, or when the goods have no store info.
                if (goodsInfo != null && goodsInfo.getStoreShopInfo() != null) {
                    Intent storeMainIntent = new Intent(getActivity(), StoreMainActivity.class);
                    storeMainIntent.putExtra("Store_id", goodsInfo.getStoreShopInfo().getStore_id());
                    startActivity(storeMainIntent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    getActivity().finish();
                }
                break;
            // Switches the existing MainActivity to page 2 and closes every other activity.
            // Nothing happens if MainActivity is not in the AppManager stack.
            case R.id.layout_ll_shopping://购物车
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                    if (mainActivity == null) return;
                    mainActivity.showPage(2);
                    AppManager.getAppManager().finishAllActivityExcept(MainActivity.class);
                }
                break;
            // Builds the current spec key from the selection and opens WithLightActivity for a
            // spec entry whose key matches and whose hasWithLight is 1. If several entries
            // matched, one activity would start for each.
            case R.id.layout_ll_pd:
                // 当前规格支持配光时打开配光页面
                if (goodsInfo == null) break;
                List<SpecialValueInfo> items = goodsInfo.getSpec_list();
                String key = goodPre.processDataOrReturn(dispose_spec_name_list);
                for (int i = 0; i < items.size(); i++) {
                    SpecialValueInfo item = items.get(i);
                    if (item.getKey().equals(key) && item.getHasWithLight() == 1) {
                        Intent withLight = new Intent(getActivity(), WithLightActivity.class);
                        withLight.putExtra("id", goodsInfo.getGoods_id());
                        withLight.putExtra("key", key);
                        getActivity().startActivity(withLight);
                    }
                }
                break;
            case R.id.iv_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // Reopens the sheet without changing TYPE or refreshing prices, unlike the two add
            // buttons.
            case R.id.layout_rl_goods:
                dialog.show();
                break;
            case R.id.im_close:
                listDialogDismiss();
                // The dismiss listener already clears this handler; clearing it here as well does
                // no harm.
                handler_timeCurrent_dialog.removeCallbacksAndMessages(null);

                break;
            // An empty field counts as 1. The presenter gets request code 6 with the current
            // count, the spec stock and the presell flag, and any new quantity comes back through
            // updateSelectedNum.
            case R.id.im_reduce:
                s = et_numbers.getText().toString();
                if(s.isEmpty()){
                    s="1";
                }
                s1 = s;
                value1 = Integer.parseInt(s1);

                if (goodsInfo == null) break;
                goodPre.handleNums(6, value1, goodsInfo.getLow_spec_key_goods_count(), goodsInfo.is_presell());
                break;
            // Same as the minus button but with request code 5.
            case R.id.im_add:
                String s2 = et_numbers.getText().toString();
                if(s2.isEmpty()){
                    s2="1";
                }
                String s3 = s2;
                int value2 = Integer.parseInt(s3);
                if (goodsInfo == null) break;
                goodPre.handleNums(5, value2, goodsInfo.getLow_spec_key_goods_count(), goodsInfo.is_presell());
                break;
            // Sends selectedNums rather than the field's raw text, plus the key from the current
            // selection; TYPE 2 also sends GROUPID. Any other TYPE value sends nothing.
            case R.id.button2:
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    switch (TYPE) {
                        case 1:
                            addShopping(getArguments().getInt("good_id", 0), "" + selectedNums,
                                    goodPre.processDataOrReturn(dispose_spec_name_list));
                            break;
                        case 2:
                            addShopping(getArguments().getInt("good_id", 0), "" + selectedNums,
                                    goodPre.processDataOrReturn(dispose_spec_name_list), GROUPID);
                            break;
                    }
                }

                break;
            case R.id.ll_pull_up:
                sv_switch.smoothOpen(true);
                break;
            // Opens the address list with type 1; the pick comes back in onActivityResult under
            // GET_ADDRESS.
            case R.id.layout_rl_goods_location:
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    Intent intent1 = new Intent(getActivity(), AddressActivity.class);
                    intent1.putExtra("type", 1);
                    startActivityForResult(intent1, GET_ADDRESS);
                }
                break;
            case R.id.tv_share_goods:
                if (goodsInfo != null) {
                    Intent intent2 = new Intent(getActivity(), ShareActivity.class);
                    intent2.putExtra("goodID", goodsInfo.getGoods_id());
                    startActivity(intent2);
                }
                break;
            case R.id.iv_push_money:
                if (is_show_push_money) {
                    is_show_push_money = false;
                    tv_push_money.setVisibility(View.GONE);
                } else {
                    is_show_push_money = true;
                    tv_push_money.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_push_money_list:
                if (is_show_push_money) {
                    is_show_push_money = false;
                    tv_push_money_list.setVisibility(View.GONE);
                } else {
                    is_show_push_money = true;
                    tv_push_money_list.setVisibility(View.VISIBLE);
                }
                break;
            // The progress dialog stays up until QiYuSetUserInfo's callbacks close it. A
            // "login_status" of 0 identifies the visitor by device id with logged-out profile
            // data; any other value uses the stored user_id and profile. The session is logged out
            // first so the new identity applies.
            case R.id.tv_home_customer:
                mProgressDialog.show();
                Unicorn.logout();
                if (SPHelper.readInt(getActivity(), "login_status", 0) == 0) {
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = "设备号:" + ConfigUtil.getPhoneImei(getActivity());
                    userInfo.data = setArray(false);
                    QiYuSetUserInfo(userInfo);
                } else {
                    Unicorn.logout();
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = String.valueOf(SPHelper.readInt(getActivity(), "user_id", 0));
                    userInfo.data = setArray(true);
                    QiYuSetUserInfo(userInfo);
                }
                break;
            // Each tap issues a fresh request; the dialog opens from its success callback.
            case R.id.tv_more:
                getListDialogDate();
                break;
            default:
                break;
        }
    }

    /**
     * 七鱼用户信息设置 请将以下信息设置为贵公司的注册用户的用户信息。
     *
     * @param ysfUserInfo 注册用户信息实体
     */
    private void QiYuSetUserInfo(final YSFUserInfo ysfUserInfo) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        mProgressDialog.cancel();
                        if (goodsInfo != null) {
                            String title = MyApplication.instance.getApiUrl() + "/index.php/Mobile/Goods/goods_info/id/" + goodsInfo.getGoods_id() + ".html";
                            String content = goodsInfo.getGoods_name();
                            String number = "custom information string";
                            ConsultSource source = new ConsultSource(title, content, number);
                            SessionLifeCycleOptions options = new SessionLifeCycleOptions();
                            options.setSessionLifeCycleListener(new SessionLifeCycleListener() {
                                @Override
                                public void onLeaveSession() {
                                    ToastUtil.show(getActivity(), "退出");
                                }
                            });
                            options.setCanCloseSession(true).setCanQuitQueue(true);
                            source.sessionLifeCycleOptions = options;
                            Unicorn.openServiceActivity(getActivity(), "贝斯达客服", source);
                            QiYuCache.ysfOptions.uiCustomization = uiCustomization();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        mProgressDialog.cancel();
                        Toast.makeText(getActivity(), "设置用户资料失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onFailed(0);
                    }
                })) {
                    mProgressDialog.cancel();
                    Toast.makeText(getActivity(), "用户资料格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1500);
    }

    /**
     * Builds the chat UI settings. The top tip bar background and text colours are set twice, and
     * the later theme-resource values are the ones returned.
     */
    private UICustomization uiCustomization() {

        // 设置UI定制
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.titleBarStyle = 1;
        uiCustomization.titleBackgroundResId = R.color.color_theam_brown;
        uiCustomization.topTipBarBackgroundColor = 0xffdcf2f5;
        uiCustomization.topTipBarTextColor = 0xff4e97d9;
        uiCustomization.msgBackgroundUri = "file:///android_asset/msg_bg.png";
        uiCustomization.rightAvatar = SPHelper.readString(getActivity(), "head_pic", "");
        uiCustomization.hideKeyboardOnEnterConsult = true;
        uiCustomization.topTipBarBackgroundColor = getResources().getColor(R.color.color_theam_brown);
        uiCustomization.topTipBarTextColor = getResources().getColor(R.color.white_light);
        uiCustomization.textMsgColorLeft = 0xff000000;
        uiCustomization.textMsgColorRight = 0xffffffff;
        uiCustomization.tipsTextColor = 0xff76838f;
        return uiCustomization;
    }


    /**
     * Builds the Unicorn profile data as a JSON array string in the order name, phone, email, sex,
     * registration date, last login. When logged in the values come from stored preferences. When
     * logged out the name is the device IMEI text, phone and email are empty and sex is "未知". A
     * stored sex other than 0, 1 or 2 leaves the sex item without a "value" key.
     */
    private String setArray(boolean isLogin) {
        JSONArray array = new JSONArray();

        //固定的key，真实名字
        com.alibaba.fastjson.JSONObject nameItem = new com.alibaba.fastjson.JSONObject();
        nameItem.put("key", "real_name");  //必填
        if (isLogin) {
            nameItem.put("value", SPHelper.readString(getActivity(), "nickname", ""));      //用户的真实名称（选填）
        } else {
            nameItem.put("value", "未登录设备号: " + ConfigUtil.getPhoneImei(getActivity()));
        }
        //固定的key，手机号码
        com.alibaba.fastjson.JSONObject phoneItem = new com.alibaba.fastjson.JSONObject();
        phoneItem.put("key", "mobile_phone");  //必填
        if (isLogin) {
            phoneItem.put("value", SPHelper.readString(getActivity(), "mobile", ""));       //客户的电话（选填）
        } else {
            phoneItem.put("value", "");       //客户的电话（选填）
        }
        //固定的key，邮箱
        com.alibaba.fastjson.JSONObject emailItem = new com.alibaba.fastjson.JSONObject();
        emailItem.put("key", "email");  //必填
        if (isLogin) {
            emailItem.put("value", SPHelper.readString(getActivity(), "email", ""));        //用户的邮箱（选填）
        } else {
            emailItem.put("value", "");        //用户的邮箱（选填）
        }

        //固定的key，性别--1表示男，2：表示女，0：保密
        com.alibaba.fastjson.JSONObject sexItem = new com.alibaba.fastjson.JSONObject();
        sexItem.put("index", 1);        //数据排行的位置（选填）
        sexItem.put("key", "sex");      //自定义标签的key（必填）
        sexItem.put("label", "性别");   //自定义标签的名称（必填）
        if (isLogin) {

            switch (SPHelper.readInt(getActivity(), "sex", 0)) {
                case 0:
                    sexItem.put("value", "保密");
                    break;
                case 1:
                    sexItem.put("value", "男");
                    break;
                case 2:
                    sexItem.put("value", "女");
                    break;
            }
        } else {
            sexItem.put("value", "未知");
        }


        //注册日期
        com.alibaba.fastjson.JSONObject regDateItem = new com.alibaba.fastjson.JSONObject();
        regDateItem.put("index", 5);            //数据排行的位置（选填）
        regDateItem.put("key", "reg_date");     //自定义标签的key（选填）
        regDateItem.put("label", "注册日期");   //自定义标签的名称（选填）
        regDateItem.put("value", "");           //自定义标签的内容（选填）

        //上次登录的时间
        com.alibaba.fastjson.JSONObject lastLoginItem = new com.alibaba.fastjson.JSONObject();
        lastLoginItem.put("index", 6);
        lastLoginItem.put("key", "last_login");
        lastLoginItem.put("label", "上次登陆时间");
        lastLoginItem.put("value", "");

        array.add(nameItem);
        array.add(phoneItem);
        array.add(emailItem);
        array.add(sexItem);
        array.add(regDateItem);
        array.add(lastLoginItem);
        return array.toJSONString();
    }


    /**
     * Safe to call before the dialog exists; dismissing also fires the listener that stops the
     * dialog tick.
     */
    public void listDialogDismiss() {
        if (listDialog != null) {
            listDialog.dismiss();
        }
    }

    /**
     * Sets up the image pager and its page label. A null list counts as zero images, giving the
     * label "0/0", otherwise "1/n". The touch listener checks the finger-up point: on the last
     * image, a leftward move of at least a quarter of the screen width opens the details via the
     * host. With a 1080 px screen the threshold is 270 px, so a swipe from x 900 to 600 qualifies.
     * It returns false so the pager still handles the gesture.
     */
    @Override
    public void updateImList(final List<ImInfo> imList) {
        imNum = imList == null ? 0 : imList.size();
        goodAdapter = new GoodsVPAdapter(getActivity(), imList);
        vp_good.setAdapter(goodAdapter);
        vp_good.addOnPageChangeListener(onPageChangeListener);
        vp_good.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            float endX;
            float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int screenWidth;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        screenWidth = size.x;
                        // screenWidth / 4 is integer division, so for a 1079 px screen the
                        // threshold is 269 px.
                        if (currentItem == imNum - 1 && (startX - endX) >= (screenWidth / 4)) {
                            ((GoodsIntroduceActivity) getActivity()).goToDetailFragment();
                        }
                        break;
                }
                return false;
            }
        });
        if (imNum >= 1) {
            tv_pageNumbers.setText("1/" + imNum);
        } else {
            tv_pageNumbers.setText("0/" + imNum);
        }
    }

    /**
     * Fills the page and the sheet once the presenter has loaded the goods and their spec data.
     * TYPE and GROUPID are decided here from the share-bill flag, and later price, divide-price
     * and cart calls depend on them. The spec key built from the presenter-filled selection drives
     * the first price requests.
     */
    @Override
    public void updateGoodsInfo(GoodsInfo info, GoodsModel skuJson) {
        goodsInfo = info;
        // Sized to the number of spec names before processData fills in the default selection.
        dispose_spec_name_list = new String[info.getSpec_name_list().size()];
        x.image().bind(iv_photo, goodsInfo.getOriginal_img(), ImageUtils.defaultOptions());
        // Loads a second, downscaled copy of the same image for sharing.
        getShareDataToBitmap(goodsInfo.getOriginal_img());
        goodPre.processData(goodsInfo, dispose_spec_name_list);
        //如果是拼单商品
        if (goodsInfo.is_share_bill()) {
            TYPE = 2;
            btn_add_shopping_group.setVisibility(View.VISIBLE);
            GROUPID = goodsInfo.getGroup_id();
        } else {
            TYPE = 1;
            btn_add_shopping_group.setVisibility(View.GONE);
        }
        if (goodsInfo.is_presell()) {
            // The page's presell tag stays hidden either way; only the sheet tag and the
            // shipping-duration row depend on the flag.
            tv_is_presell.setVisibility(View.GONE);
            tv_is_presell_list.setVisibility(View.VISIBLE);
            ll_reservation_duration.setVisibility(View.VISIBLE);
        } else {
            tv_is_presell.setVisibility(View.GONE);
            tv_is_presell_list.setVisibility(View.GONE);
            ll_reservation_duration.setVisibility(View.GONE);
        }

        String br = "";
        if (TextUtils.isEmpty(goodsInfo.getBrand_name())) {
            br = "";
        } else {
            // Brand wrapped in 【】 and put before the name, e.g. 【Acme】Desk Lamp; without a brand
            // only the name shows.
            br = "【" + goodsInfo.getBrand_name() + "】";
        }

        tv_summarize.setText(TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : br + goodsInfo.getGoods_name());

        tv_type.setText(TextUtils.isEmpty(goodsInfo.getMarque()) ? "" : goodsInfo.getMarque());
        // Hidden, but the text is still set because getShopModel reads it.
        tv_type.setVisibility(View.GONE);

        tv_summarize_list.setText(TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : br + goodsInfo.getGoods_name());
        tv_type_list.setText(TextUtils.isEmpty(goodsInfo.getMarque()) ? "" : goodsInfo.getMarque());

        decidedStoreRole(goodsInfo, tv_store_role_type);

        // With TYPE 1, a discounted, hot-sale or seckill item shows goods_price and sets
        // type_isDiscount to 1; otherwise original_price with 2. With TYPE 2 goods_price is shown
        // and type_isDiscount is left unchanged.
        if (TYPE == 1) {
            if (goodsInfo.isDiscount() || goodsInfo.is_hot_sale() || goodsInfo.getSeckill() != null) {
                type_isDiscount = 1;
                Spannable goods_price = addsymbol(goodsInfo.getGoods_price(), 9);
                tv_price.setText(goods_price);
                tv_price_list.setText(goods_price);
            } else {
                type_isDiscount = 2;
                Spannable goods_price = addsymbol(goodsInfo.getOriginal_price(), 9);
                tv_price.setText(goods_price);
                tv_price_list.setText(goods_price);

            }
        } else if (TYPE == 2) {
            Spannable goods_price = addsymbol(goodsInfo.getGoods_price(), 9);
            tv_price.setText(goods_price);
            tv_price_list.setText(goods_price);
        }


        // Shows the mobile-order reduction in both places when positive, e.g. 10 gives
        // "【手机下单立减10元】".
        int cheapPrice = goodsInfo.getCheap_price();
        if (cheapPrice > 0) {
            String cheap_price = "【手机下单立减" + cheapPrice + "元】";
            tv_phone_price.setVisibility(View.VISIBLE);
            tv_phone_price_s.setVisibility(View.VISIBLE);
            tv_phone_price.setText(cheap_price);
            tv_phone_price_s.setText(cheap_price);
        } else {
            tv_phone_price.setVisibility(View.GONE);
            tv_phone_price_s.setVisibility(View.GONE);
        }


        // The struck-through original price appears for discounted or hot-sale goods; seckill
        // alone does not show it, even though seckill goods display goods_price above.
        if (goodsInfo.isDiscount() || goodsInfo.is_hot_sale()) {
            String text1 = "￥" + String.valueOf(goodsInfo.getOriginal_price());
            Spannable spannable1 = new SpannableString(text1);
            spannable1.setSpan(new StrikethroughSpan(), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_original_price.setText(spannable1);
            tv_original_price.setVisibility(View.VISIBLE);

            tv_original_price_list.setText(spannable1);
            tv_original_price_list.setVisibility(View.VISIBLE);
        } else {
            tv_original_price.setVisibility(View.GONE);
            tv_original_price_list.setVisibility(View.GONE);
        }

        // The spec adapter is built from the separate spec payload, not from goodsInfo, and
        // reports choices back through selectedAttribute and uncheckAttribute.
        skuAdapter = new GoodsModelAdapter(getActivity(), skuJson.getData().getSpec_name_list(),
                skuJson.getData().getSpec_list(), skuJson.getData().getLow_spec_key());
        skuAdapter.setSKUInterface(this);
        lv_content.setAdapter(skuAdapter);
        //库存判断
        if (goodsInfo.getSale_status() == 0) {
            tv_curr_address_not_inventory.setVisibility(View.VISIBLE);
        } else {
            tv_curr_address_not_inventory.setVisibility(View.GONE);
        }
        tv_quality.setText(goodsInfo.getGuarantee_period() + "年");
        // Only hides the row; a non-zero value leaves its visibility as the layout set it.
        if (goodsInfo.getNew_product() == 0) {
            ll_minimum_order.setVisibility(View.GONE);
        }
        tv_minimum_order.setText(String.valueOf(goodsInfo.getMinimum_order()));
        // An empty sale address hides its label; otherwise the text is set and visibility is
        // untouched.
        if (goodsInfo.getSale_address().isEmpty()) {
            tv_sale_address.setVisibility(View.GONE);
        } else {
            tv_sale_address.setText(goodsInfo.getSale_address());
        }
        tv_reservation_duration.setText(String.valueOf(goodsInfo.getReservation_duration() + "天发货"));
        String key = goodPre.processDataOrReturn(dispose_spec_name_list);
        // Only when show_pre_sale is 1 is the selected-spec price refreshed now; otherwise it
        // waits for the sheet to be used.
        if (goodsInfo.getShow_pre_sale() == 1) {
            goodPre.updateSelectedPrice(goodsInfo, key);
        }

        // The order of getPrice and getDividePrice differs between the two branches; both requests
        // go out either way.
        if (TYPE == 1) {
            goodPre.getPrice(getArguments().getInt("good_id", 0), "" + selectedNums, key);
            goodPre.getDividePrice(getArguments().getInt("good_id"), key);
        } else if (TYPE == 2) {
            goodPre.getDividePrice(getArguments().getInt("good_id"), key, GROUPID, bid);
            goodPre.getPrice(getArguments().getInt("good_id", 0), "" + selectedNums, key, GROUPID);
        }


        // Default spec line as "parent:item" pairs separated by two spaces, e.g. "颜色:白  尺寸:大  ". A
        // null list leaves the previous text.
        List<SpecialNameClickItemInfo> info1 = goodsInfo.getLow_spec_key();
        if (goodsInfo.getLow_spec_key() != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int j = 0; j < info1.size(); j++) {
                stringBuffer.append(info1.get(j).getParent_name() + ":" + info1.get(j).getItem_info().getItem() + "  ");
            }
            tv_default_goods.setText(stringBuffer);
        }
        // A missing store hides the card; the store clicks in onClick also check for it before
        // opening the store.
        if (goodsInfo.getStoreShopInfo() != null) {
            layout_rl_store.setVisibility(View.VISIBLE);
            tv_store_title.setText(goodsInfo.getStoreShopInfo().getStore_name());
            x.image().bind(iv_store_logo, goodsInfo.getStoreShopInfo().getStore_logo(), ImageUtils.InsideOptionFitXY());
            tv_store_tag.setText("主营:" + goodsInfo.getStoreShopInfo().getStore_zy());
            tv_store_number.setText(goodsInfo.getStoreShopInfo().getStore_goods_count());
            LogUtil.v("storeSales" + goodsInfo.getStoreShopInfo().getStore_sales());
        } else {
            layout_rl_store.setVisibility(View.GONE);
        }

        // Walks the address list and stops at the first default address, showing its name. Each
        // non-default entry before it sets "请选择", so without a default the text ends as "请选择", as
        // it does for a null or empty list.
        if (goodsInfo.getAddress_list() != null && goodsInfo.getAddress_list().size() > 0) {
            for (int i = 0, len = goodsInfo.getAddress_list().size(); i < len; i++) {
                if (1 == goodsInfo.getAddress_list().get(i).getIs_default()) {
                    tv_default_location.setText(goodsInfo.getAddress_list().get(i).getAddress_name());
                    break;
                } else {
                    tv_default_location.setText("请选择");
                }
            }
        } else {
            tv_default_location.setText("请选择");
        }
    }

    /**
     * Formats an integer price with a leading ￥ whose size is set to w dip, leaving the digits at
     * the view's own size. addsymbol(199, 9) gives "￥199" with only the ￥ at 9 dip.
     */
    private Spannable addsymbol(int b, int w) {
        Spannable spannable5 = new SpannableString("￥" + b);

        spannable5.setSpan(new AbsoluteSizeSpan(w, true),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable5;
    }

    /**
     * Builds bracketed tags after a leading space: share bill, store role "3" or "1", hot sale,
     * then discount. A share-bill self-run discounted item gives " [拼单一口价][自营][特价]". The view is
     * hidden, so the text is kept but not shown.
     */
    private void decidedStoreRole(GoodsInfo data, TextView tvStoreRole) {
        StringBuffer stringBuffer = new StringBuffer(" ");
        // 拼单
        if (data.is_share_bill()) {
            stringBuffer.append("[拼单一口价]");
        }
        if (data.getStore_role_type().equals("3")) {
            stringBuffer.append("[品]");
        } else if (data.getStore_role_type().equals("1")) {
            stringBuffer.append("[自营]");
        }
        if (data.is_hot_sale()) {
            stringBuffer.append("[爆款]");
        }
        if (data.isDiscount()) {
            stringBuffer.append("[特价]");
        }
        tvStoreRole.setVisibility(View.GONE);
        tvStoreRole.setText(stringBuffer + "");
    }

    /**
     * Writes the state back into goodsInfo so the next handleFavorite call sees it; goodsInfo must
     * already be loaded.
     */
    @Override
    public void updateFavorite(boolean isFavorite) {

        if (isFavorite) {
            im_favorite.setImageResource(R.mipmap.icon_favorite_red);
            goodsInfo.setIs_collect(1);
        } else {
            im_favorite.setImageResource(R.mipmap.icon_favorite_grey);
            goodsInfo.setIs_collect(0);
        }
    }

    private TextView tv_original_price;
    private ImageView imClose;

    /**
     * Shows the price of the selected spec. TYPE 1 with type_isDiscount 1 and TYPE 2 show price,
     * and a struck-through original when it is higher: price 150 with original 199 shows "￥150"
     * and "￥199" struck, equal prices hide it. Any other TYPE 1 case shows original_price alone.
     * The spec's stock then replaces low_spec_key_goods_count, which the quantity checks read.
     */
    @Override
    public void updateSelectedPrice(SpecialValueInfo info) {

        Spannable spannable;
        String text;
        tv_default_goods.setText(info.getKey_name());
        if (TYPE == 1) {
            if (type_isDiscount == 1) {
                Spannable goods_price = addsymbol(info.getPrice(), 9);
                tv_price.setText(goods_price);
                tv_price_list.setText(goods_price);
                if (info.getOriginal_price() > info.getPrice()) {
                    text = "￥" + String.valueOf(info.getOriginal_price());
                    spannable = new SpannableString(text);
                    // Only this branch shrinks the ￥ of the struck price to 6 dip; the TYPE 2
                    // branch and updateGoodsInfo leave it full size.
                    spannable.setSpan(new AbsoluteSizeSpan(6, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_original_price.setText(spannable);
                    tv_original_price_list.setText(spannable);
                    tv_original_price.setVisibility(View.VISIBLE);
                    tv_original_price_list.setVisibility(View.VISIBLE);
                } else {
                    tv_original_price.setVisibility(View.GONE);
                    tv_original_price_list.setVisibility(View.GONE);
                }

            } else {
                Spannable goods_price = addsymbol(info.getOriginal_price(), 9);
                tv_price.setText(goods_price);
                tv_price_list.setText(goods_price);
                tv_original_price_list.setVisibility(View.GONE);
                tv_original_price.setVisibility(View.GONE);

            }
        } else if (TYPE == 2) {
            Spannable goods_price = addsymbol(info.getPrice(), 9);
            tv_price.setText(goods_price);
            tv_price_list.setText(goods_price);
            if (info.getOriginal_price() > info.getPrice()) {
                text = "￥" + String.valueOf(info.getOriginal_price());
                spannable = new SpannableString(text);
                spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_original_price.setText(spannable);
                tv_original_price_list.setText(spannable);
                tv_original_price.setVisibility(View.VISIBLE);
                tv_original_price_list.setVisibility(View.VISIBLE);
            } else {
                tv_original_price.setVisibility(View.GONE);
                tv_original_price_list.setVisibility(View.GONE);
            }

        }
        goodsInfo.setLow_spec_key_goods_count(info.getStore_count());
    }

    @Override
    public void addShopping(int goodsId, String goodsNum, String key) {
        goodPre.addShopping(getActivity(), goodsId, goodsNum, key);
    }

    @Override
    public void addShopping(int goodsId, String goodsNum, String key, int groupId) {
        goodPre.addShopping(getActivity(), goodsId, goodsNum, key, groupId);
    }


    @Override
    public void addShopping(int goodsId, String goodsNum, String key, int groupId, int bid) {

    }

    /**
     * Closes the sheet and broadcasts the "shopping" action for any registered receiver.
     */
    @Override
    public void addShoppingSucceed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent intent = new Intent("shopping");
        getActivity().sendBroadcast(intent);
    }

    /**
     * A null pre-sale spec hides both pre-sale rows. Otherwise the price is shown, and the time
     * reads like "15日10:00开抢" with the title when goodsInfo has day, time and title. If any is
     * missing the time views are hidden, and later calls set their text without making them
     * visible again.
     */
    @Override
    public void updateSelectedPrePrice(SpecialPreValueInfo info) {
        if (info == null) {
            ll_pre_list.setVisibility(View.GONE);
            ll_pre_list_dialog.setVisibility(View.GONE);

        } else {
            ll_pre_list.setVisibility(View.VISIBLE);
            ll_pre_list_dialog.setVisibility(View.VISIBLE);
            tv_pre_price.setText(info.getPrice() + "");
            tv_pre_price_dialog.setText(info.getPrice() + "");
            if (goodsInfo != null && goodsInfo.getPre_day() != null && goodsInfo.getPre_time() != null && goodsInfo.getPre_title() != null) {
                String text = goodsInfo.getPre_day() + "日" + goodsInfo.getPre_time() + "开抢";
                tv_pre_time.setText(text);
                tv_pre_time_dialog.setText(text);
                String title = goodsInfo.getPre_title();
                tv_pre_title.setText(title);
                tv_pre_title_dialog.setText(title);
            } else {
                tv_pre_time.setVisibility(View.GONE);
                tv_pre_time_dialog.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Takes the quantity the presenter settled on, shows it in the field and re-requests the price
     * for it. The divide price is not re-requested.
     */
    @Override
    public void updateSelectedNum(int num) {

        this.selectedNums = num;
        et_numbers.setText(String.valueOf(num));
        if (TYPE == 1) {
            goodPre.getPrice(getArguments().getInt("good_id"), "" + num,
                    goodPre.processDataOrReturn(dispose_spec_name_list));
        } else if (TYPE == 2) {
            goodPre.getPrice(getArguments().getInt("good_id"), "" + num,
                    goodPre.processDataOrReturn(dispose_spec_name_list), GROUPID);
        }


    }

    @Override
    public void loadEmpty(boolean isEmpty) {

    }

    @Override
    public void loadError(boolean isEmpty) {

    }

    /**
     * Shows shipping and insurance amounts with 元 appended, and the stock value as returned.
     */
    @Override
    public void updateGetPirce(GetPirce getPrice) {
        tv_shiping_price.setText(String.valueOf(getPrice.shiping_price + "元"));
        tv_insert_price.setText(getPrice.insert_price + "元");
        tv_store_count.setText(getPrice.store_count);

    }

    /**
     * Only a logged-in user (checked without a login prompt) whose stored user_type is not 0 sees
     * this. The shown price text minus its leading ￥ is parsed and the divide money is subtracted,
     * e.g. "￥199" and "20.5" give 178.5, formatted by MathUtil.twoDecimalPointi. The text must be
     * ￥ followed by a number, or parseDouble throws NumberFormatException.
     */
    @Override
    public void updateGetDividePirceSucceed(String money) {

        if (MyApplication.instance.checkLogin(getActivity(), false)) {
            if (SPHelper.readInt(getActivity(), "user_type", 0) == 0) {

            } else {
                iv_push_money.setVisibility(View.VISIBLE);
                iv_push_money_list.setVisibility(View.VISIBLE);
                String t = tv_price.getText().toString();
                String t1 = t.substring(1, t.length());
                double truePrice = Double.parseDouble(t1) - Double.parseDouble(money);

                BigDecimal bigDecimal = new BigDecimal(truePrice).setScale(2, BigDecimal.ROUND_HALF_UP);

                double truePrice1 = bigDecimal.doubleValue();
                String trueP = MathUtil.twoDecimalPointi(truePrice);
                LogUtil.v("truePrice" + t1 + " == " + trueP + "money" + money);
                String t2 = tv_price_list.getText().toString();
                String t3 = t.substring(1, t2.length());
                // A second value, logged as trueListPrice, is cut from the price text the same way
                // and goes to tv_push_money_list.
                double trueListPrice = Double.parseDouble(t3) - Double.parseDouble(money);

                BigDecimal bigDecimal2 = new BigDecimal(trueListPrice).setScale(2, BigDecimal.ROUND_HALF_UP);

                double truePrice2 = bigDecimal2.doubleValue();
                String trueLP = MathUtil.twoDecimalPointi(trueListPrice);
                LogUtil.v("trueListPrice" + t3 + " == " + trueLP + "money" + money);

                tv_push_money.setText(getString(R.string.purchase_price) + trueP);
                tv_push_money_list.setText(getString(R.string.purchase_price) + trueLP);

            }
        }

    }

    /**
     * A null seckill hides the countdown row; otherwise a countdown is started for it.
     */
    @Override
    public void updateSeckill(SeckillBean seckillBean) {

        if (seckillBean == null) {
            rl_kill_time.setVisibility(View.GONE);
        } else {
            rl_kill_time.setVisibility(View.VISIBLE);
            initCountDownTimer(seckillBean, tv_kill_time);
        }


    }

    /**
     * Times are compared in whole seconds. Start 1000, end 4600 and now 1200 give a 3400 s
     * countdown to the end; now 500 gives a 500 s countdown to the start, whose onFinish calls
     * this method again so the end countdown follows. Each call replaces timerCount without
     * cancelling the old timer.
     */
    private void initCountDownTimer(final SeckillBean seckillBean, final TextView tv_kill_time) {
        // Both times must be numeric strings, or Long.parseLong throws NumberFormatException.
        long endTime = Long.parseLong(seckillBean.getEnd_time());
        long startTime = Long.parseLong(seckillBean.getStart_time());
        // If the timestamp string is a 13-digit millisecond value, its first ten digits are the
        // whole seconds.
        long currentTimesTamp = Long.parseLong(DateUtil.getCurrentTimesTamp().substring(0, 10));
        // From the start second until the end, count down to the end. At exactly the end second,
        // none of the three branches matches and the text is left unchanged.
        if (currentTimesTamp >= startTime && currentTimesTamp < endTime) {
            long time = (endTime - currentTimesTamp);
            if (time > 0) {
                timerCount = new CountDownTimer(time * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.i("间隔", millisUntilFinished + "");
                        // millisUntilFinished / 1000 drops the fraction, so 3399.6 s left shows as
                        // 3399.
                        tv_kill_time.setText("距离结束还有" + DateUtil.secondToTime(millisUntilFinished / 1000));

                    }

                    @Override
                    public void onFinish() {
                        tv_kill_time.setText("已结束");
                    }
                }.start();
            } else {
                tv_kill_time.setText("已结束");
            }
        }
        // Before the start, count down to the start. When that countdown reaches zero, the
        // countdown to the end begins.
        if (currentTimesTamp < startTime) {
            long time = (startTime - currentTimesTamp);
            if (time > 0) {
                timerCount = new CountDownTimer(1000 * time, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_kill_time.setText("距离开始还有" + DateUtil.secondToTime(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        initCountDownTimer(seckillBean, tv_kill_time);
                    }
                }.start();
            } else {
                tv_kill_time.setText("已结束");
            }

        }
        // Past the end this message replaces the text; the exact end second matches no branch.
        if (currentTimesTamp > endTime) {
            tv_kill_time.setText("秒杀活动已结束");
        }
    }

    /**
     * Refreshes price and divide price for the current selection according to TYPE, then asks the
     * presenter for the selected spec's price. goodsInfo is passed as it stands, even before
     * loading.
     */
    public void itemSelect() {

        String key = goodPre.processDataOrReturn(dispose_spec_name_list);
        if (TYPE == 1) {
            goodPre.getPrice(getArguments().getInt("good_id"), "" + selectedNums, key);
            goodPre.getDividePrice(getArguments().getInt("good_id"), key);
        } else if (TYPE == 2) {
            goodPre.getPrice(getArguments().getInt("good_id"), "" + selectedNums, key, GROUPID);
            goodPre.getDividePrice(getArguments().getInt("good_id"), key, GROUPID, bid);
        }
        goodPre.updateSelectedPrice(goodsInfo, key);
    }


    /**
     * Stops the inline tick, the latest seckill timer, an open progress dialog and a pending
     * customer-service call. The dialog tick is stopped by the list dialog's dismiss listener.
     */
    @Override
    public void onDestroyView() {
        handler_timeCurrent.removeCallbacksAndMessages(null);
        if (timerCount != null) {
            timerCount.cancel();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    // 获取商品名称
    public String getShopName() {

        // Includes the brand prefix set in updateGoodsInfo, and is empty before loading.
        return tv_summarize.getText().toString();
    }

    public String getShopModel() {

        // Reads the hidden tv_type, which still holds the marque.
        return tv_type.getText().toString();
    }

    public Bitmap getShopPicture() {

        // Null until getShareDataToBitmap has loaded the image.
        return thumbBitmap;

    }

    /**
     * 得到绑定后的bitmap
     */
    private void getShareDataToBitmap(String original_img) {
        // On success the drawable is cast to BitmapDrawable and scaled to 120×120 with filtering.
        // On error thumbBitmap keeps its old value.
        x.image().loadDrawable(original_img, ImageUtils.InsideOption(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                BitmapDrawable db = (BitmapDrawable) result;
                Bitmap bm = db.getBitmap();
                thumbBitmap = bm;
                thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, 120, 120, true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Called by the spec adapter when a value is picked. The array is copied element by element so
     * later changes the adapter makes to its own array do not alter the stored selection. Then it
     * does the same requests as itemSelect with the new key.
     */
    @Override
    public void selectedAttribute(String[] nameList) {
        int len = nameList.length;
        String[] nameList2 = new String[len];
        for (int i = 0; i < len; i++) {
            nameList2[i] = nameList[i];
        }
        String key = goodPre.processDataOrReturn(nameList2);
        dispose_spec_name_list = nameList2;
        if (TYPE == 1) {
            goodPre.getPrice(getArguments().getInt("good_id"), "" + selectedNums, key);
            goodPre.getDividePrice(getArguments().getInt("good_id"), key);
        } else if (TYPE == 2) {
            goodPre.getPrice(getArguments().getInt("good_id"), "" + selectedNums, key, GROUPID);
            goodPre.getDividePrice(getArguments().getInt("good_id"), key, GROUPID, bid);
        }
        goodPre.updateSelectedPrice(goodsInfo, key);
    }

    /**
     * Only logs the names; the stored selection and prices stay as they were.
     */
    @Override
    public void uncheckAttribute(String[] nameList) {
        for (int i = 0; i < nameList.length; i++) {
            Log.i("===", nameList[i]);
        }
    }

    /**
     * Only RESULT_OK from the address request is handled. A missing "data" extra ends the handler
     * without changing the shown address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //获取地址的请求码 回调
        if (requestCode == GET_ADDRESS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("data");
                    if (addressInfo == null) return;
                    callBackAddressInfo(addressInfo);
                    mCurrentAddressId = addressInfo.getAddress_id();
                    break;
            }
        }
    }


    /**
     * 显示选中的地址
     */
    private void callBackAddressInfo(AddressInfo addressInfo) {
        // Joins province, city, district and street with no separator.
        tv_default_location.setText(addressInfo.getProvince_name() + addressInfo.getCity_name() + addressInfo.getDistrict_name() + addressInfo.getAddress());
    }

    /**
     * Backs the inline group list with up to two entries; the header view is not counted.
     */
    private class ListGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupPurchaseArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupPurchaseArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view holder pattern so recycled rows skip inflating. The missing-people count
         * is capacity minus joined members: 5 and 3 give "还差2人". Remaining time is end time minus
         * time_Current. An end time DateUtil cannot parse is replaced by the current date, which
         * shows zero or very little time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.group_item, null);
                holder = new ViewHolder();
                holder.im_group_head = convertView.findViewById(R.id.im_group_head);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_people_count = convertView.findViewById(R.id.tv_people_count);
                holder.tv_hour = convertView.findViewById(R.id.tv_hour);
                holder.tv_minute = convertView.findViewById(R.id.tv_minute);
                holder.tv_second = convertView.findViewById(R.id.tv_second);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            x.image().bind(holder.im_group_head, groupPurchaseArrayList.get(position).getUsers().getHead_pic(), ImageUtils.defaulHeadOptions());
            holder.tv_name.setText(groupPurchaseArrayList.get(position).getUsers().getNickname());
            int groupPeopleSize = groupPurchaseArrayList.get(position).getGroupPeople().size();
            int peopleNumSize = groupPurchaseArrayList.get(position).getGroup().getPeople_num();
            int people_size = peopleNumSize - groupPeopleSize;
            holder.tv_people_count.setText("还差" + people_size + "人");
            Date date = DateUtil.StringToData(groupPurchaseArrayList.get(position).getEnd_time());
            if (date == null) {
                date = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
            }
            long endTime = date.getTime();
            long timeResidue = endTime - time_Current;
            updateTextView(timeResidue, holder);
            return convertView;
        }

        /**
         * Splits milliseconds into zero-padded hours, minutes and seconds. 3,725,000 ms gives 3725
         * s, so seconds 05, minutes 62 → 02, hours 01. Hours do not wrap at 24 (30 hours shows
         * "30"), and zero or negative time shows 00:00:00.
         */
        public void updateTextView(long timeResidue, ViewHolder holder) {
            if (timeResidue > 0) {
                long s = timeResidue / 1000;

                // 秒
                long ss = s % 60;
                String second;
                if (ss < 10) {
                    second = "0" + ss;
                } else {
                    second = ss + "";
                }
                // 分
                long totalMinutes = (s - ss) / 60;
                long fen = totalMinutes % 60;
                String minute;
                if (fen < 10) {
                    minute = "0" + fen;
                } else {
                    minute = fen + "";
                }
                // 时
                long hour = (totalMinutes - fen) / 60;
                String hours;
                if (hour < 10) {
                    hours = "0" + hour;
                } else {
                    hours = hour + "";
                }
                holder.tv_hour.setText(hours);
                holder.tv_minute.setText(minute);
                holder.tv_second.setText(second);
            } else {
                holder.tv_hour.setText("00");
                holder.tv_minute.setText("00");
                holder.tv_second.setText("00");
            }
        }

        /**
         * Row views cached on the row's tag so recycling skips repeated lookups.
         */
        private class ViewHolder {
            private ImageView im_group_head;
            private TextView tv_name;
            private TextView tv_people_count;
            private TextView tv_hour;
            private TextView tv_minute;
            private TextView tv_second;
        }
    }

    /**
     * Keeps the "n/m" label and currentItem in step with the pager; the touch listener in
     * updateImList reads currentItem.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            tv_pageNumbers.setText((position + 1) + "/" + imNum);
            currentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Starts at 0, so with a single image a quarter-screen left swipe opens the details right
     * away.
     */
    private int currentItem;

    /**
     * Switches the recommend area between the rank and recommend child fragments by tag; both
     * instances are made once in initBaseView and reused.
     */
    private RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup radioGroup, int i) {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.radioButtonRankBrand:
                    startChildFragment(null, goodsRankFragment, "goodsRankFragment");
                    break;
                case R.id.radioButtonRecommendBrand:
                    startChildFragment(null, goodsRecommendFragment, "goodsRecommendFragment");
                    break;
            }
        }
    };

    @Override
    public int registStartMode() {
        return 2;
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed fragment alive. Each
     * message adds 1000 ms to time_Current, redraws the rows and schedules the next one a second
     * later. The chain runs until onDestroyView clears it or the fragment is collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GoodsIntroduceFragments> reference;

        public MyHandler(GoodsIntroduceFragments fragment) {
            reference = new WeakReference<GoodsIntroduceFragments>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoodsIntroduceFragments fragment = reference.get();
            if (fragment == null) return;
            // The clock advances by tick count, not by reading the real clock, so late ticks make
            // the countdown fall behind.
            fragment.time_Current += 1000;
            fragment.mListGroupAdapter.notifyDataSetChanged();
            fragment.handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);

        }
    }


    /**
     * This is the same one-second tick as MyHandler, but for the group list dialog. It is stopped
     * whenever the dialog closes.
     */
    private static class MysHandler extends Handler {
        private WeakReference<GoodsIntroduceFragments> reference;

        public MysHandler(GoodsIntroduceFragments fragment) {
            reference = new WeakReference<GoodsIntroduceFragments>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoodsIntroduceFragments fragment = reference.get();
            if (fragment == null) return;

            fragment.time_Current_dialog += 1000;
            // The dialog adapter was given its clock base when created, so the new time has to be
            // pushed in before redrawing.
            fragment.getMListGroupAdapter.setTimeCurrent(fragment.time_Current_dialog);

            fragment.getMListGroupAdapter.notifyDataSetChanged();

            fragment.handler_timeCurrent_dialog.sendEmptyMessageDelayed(0, 1000);

        }
    }

    /**
     * The dialog list has no header, so the position indexes getGroupPurchaseArrayList directly.
     * The group order opens with the goods id and the bid of the group's first member, and closing
     * the dialog also stops its tick.
     */
    AdapterView.OnItemClickListener lvCarOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), GroupOrderActivity.class);
            intent.putExtra("goods_id", getGroupPurchaseArrayList.get(position).getGoods_id());
            intent.putExtra("bid", getGroupPurchaseArrayList.get(position).getGroupPeople().get(0).getBid());
            startActivity(intent);
            listDialog.dismiss();
        }
    };


    /**
     * Position 0 is the header and does nothing; list rows start at 1, so i - 1 is the data index.
     */
    AdapterView.OnItemClickListener groupOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (i == 0) return;
            Intent intent = new Intent(getActivity(), GroupOrderActivity.class);
            intent.putExtra("goods_id", groupPurchaseArrayList.get(i - 1).getGoods_id());
            intent.putExtra("bid", groupPurchaseArrayList.get(i - 1).getGroupPeople().get(0).getBid());
            startActivity(intent);
        }
    };

}
