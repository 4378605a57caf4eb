/*
 * Builds and runs the shop's home screen. It shows a refreshable two-column goods grid whose
 * header holds a banner, quick-menu rows, style tiles, a marquee, new-user ads, a flash-sale
 * countdown, four promo zones, brand tabs with brand goods, paged new listings, recommendations,
 * and space and style grids. onCreateView wires the views and starts the HomePre loads; results
 * come back through the HomeView callbacks, which fill adapters and show or hide sections.
 * Pull-to-refresh repeats the loads, and load-more appends goods. Taps go through onClick, jumpAd,
 * onClickEvent and QuickMenuOnClickListener, which map numeric codes to screens or to MainActivity
 * pages, while a red-packet dialog chain and a timed poster dialog run on presenter callbacks and
 * messages to the weak-referenced MyHandler.
 */
package com.meltavex.evmenia.activity.home.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.banner.CustomBanner;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.EmptyViewActivity;
import com.meltavex.evmenia.activity.EngineeringActivity;
import com.meltavex.evmenia.activity.ScanLoginActivity;
import com.meltavex.evmenia.activity.WithLightActivity;
import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.AgentShopActivity;
import com.meltavex.evmenia.activity.home.activity.ArticleActivity;
import com.meltavex.evmenia.activity.home.activity.BrandStreetListActivity;
import com.meltavex.evmenia.activity.home.activity.CouponCenterActivity;
import com.meltavex.evmenia.activity.home.activity.HotBrandActivity;
import com.meltavex.evmenia.activity.home.activity.HotZoneActivity;
import com.meltavex.evmenia.activity.home.activity.LimitedSpikeActivity;
import com.meltavex.evmenia.activity.home.activity.MarqueeListActivity;
import com.meltavex.evmenia.activity.home.activity.NewArrivalActivity;
import com.meltavex.evmenia.activity.home.activity.NewOrderGiftActivity;
import com.meltavex.evmenia.activity.home.activity.NewPeopleGiftActivity;
import com.meltavex.evmenia.activity.home.activity.PhoneZoneActivity;
import com.meltavex.evmenia.activity.home.activity.PriceZoneActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsNewResultActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.home.activity.ShowRoomListActivity;
import com.meltavex.evmenia.activity.home.activity.WillBuyActivity;
import com.meltavex.evmenia.activity.home.adapter.BrandGoodsZoneAdapter;
import com.meltavex.evmenia.activity.home.adapter.BrandHotZoneAdapter;
import com.meltavex.evmenia.activity.home.adapter.BrandSpaceZoneAdapter;
import com.meltavex.evmenia.activity.home.adapter.BrandZoneAdapter;
import com.meltavex.evmenia.activity.home.adapter.GoodAdapter;
import com.meltavex.evmenia.activity.home.adapter.GoodsAdapter;
import com.meltavex.evmenia.activity.home.adapter.HomeStyleZoneAdapter;
import com.meltavex.evmenia.activity.home.adapter.LimitedSpikeAdapter;
import com.meltavex.evmenia.activity.home.adapter.LimitedSpikeNewAdapter;
import com.meltavex.evmenia.activity.home.adapter.NewBrandZoneAdapter;
import com.meltavex.evmenia.activity.home.adapter.RecommendZoneAdapter;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.home.entity.HomePoster;
import com.meltavex.evmenia.activity.home.entity.IndexFourInfo;
import com.meltavex.evmenia.activity.home.entity.ScrollMessages;
import com.meltavex.evmenia.activity.home.presenter.HomePre;
import com.meltavex.evmenia.activity.home.presenter.HomePreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.unicorn.QiYuCache;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.DividerItemDecoration;
import com.meltavex.evmenia.customview.GridItemDecoration;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.customview.TextSwitchView;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.customview.redPacket.RedPacketsSurfaceVew;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.entity.Ad;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.HomeAdListInfo;
import com.meltavex.evmenia.entity.HomeBrandListInfo;
import com.meltavex.evmenia.entity.LeftAndRightNavigation;
import com.meltavex.evmenia.entity.NewBrandGoods;
import com.meltavex.evmenia.entity.NewBrandInfo;
import com.meltavex.evmenia.entity.QuickMenu;
import com.meltavex.evmenia.entity.RedMessage;
import com.meltavex.evmenia.entity.SpaceAndStyleInfo;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView, ViewPager.OnPageChangeListener
        , AdapterView.OnItemClickListener, ShareDialog.OnShareClickListener {
    /**
     * Foreground of the type-2 poster image. MyHandler lowers its level by 100 per message to
     * reveal the poster and raises it again to close it; the level runs from 0 (nothing drawn) to
     * 10000 (fully drawn).
     */
    private ClipDrawable mClipDrawable;

    /**
     * Presenter created in initView. Every load* call made on it reports back through this
     * fragment's HomeView methods, so it must exist before initListner, onHiddenChanged or the
     * brand tabs use it.
     */
    private HomePre homePre;
    private RelativeLayout ll_top_main;

    private CustomBanner recyclerViewBanner;
    private RelativeLayout rl_scan;
    private RelativeLayout rl_share;
    private FrameLayout layout_rl_banner;
    private XBanner vp_banner;
    private ImageView vp_banner_home_poster;
    private ImageView vp_delete;
    private LinearLayout ll_home_quick_menu;
    private RecyclerView recyclerViewRecommend;
    //品牌
    private LinearLayout ll_brand;
    private LinearLayout ll_marquee;
    /**
     * Not assigned or read by the code shown here.
     */
    private String ll_marquee_link;
    private RadioGroup radioGroupBrandZone;
    private TextSwitchView tv_marquee;
    private LinearLayout ll_right;
    private TextView tv_more_new_space;
    private RecyclerView recyclerViewBrand;
    private RecyclerView recyclerViewBrandGoods;
    private TextView tv_more_brand;
    private TextView tv_more_new_brand;
    private RecyclerView recyclerViewStyle;
    private LinearLayout ll_brand_space;
    private RecyclerView recyclerViewBrandSpace;
    private LinearLayout ll_brand_style;
    private RecyclerView recyclerViewNewBrand;
    private List<HomeBrandListInfo.BrandHotGoodsBean> list1;
    private ImageView iv_brand_img;
    private RelativeLayout ll_top;
    private LinearLayout ll_ad_top;
    private LinearLayout ad_new_people;
    private ImageView iv_brand_left;
    private ImageView iv_ad_right_top;
    private ImageView iv_ad_right_bottom;
    private ImageView iv_ad_bottom;
    private MyApplication myApplication;
    /**
     * Marquee entries last delivered by loadMarqueeString; the marquee tap reads the article id at
     * tv_marquee.getIndex() from this list, so it must stay in step with what tv_marquee shows.
     */
    private List<ScrollMessages> mMarqueeList;
    private RecyclerView gv_home;
    private ImageView fab;
    private SmartRefreshLayout pull_sv_home;
    private ImageView iv_red_pic;
    /**
     * Dot views handed to the presenter's changeBannerImDot on each page change; nothing shown
     * here adds to it.
     */
    private List<ImageView> imDotList = new ArrayList<>();
    /**
     * Four fixed style tiles, matched by index to mStyleMenus: slot i shows and opens the i-th
     * style menu from the server.
     */
    private RelativeLayout[] mRlStyles = new RelativeLayout[4];
    /**
     * Quick-menu entries with menu_type 1, rebuilt on every successful quick-menu request and laid
     * out five per row by setNavMenu.
     */
    private ArrayList<QuickMenu> mNavMenus = new ArrayList<QuickMenu>();
    /**
     * Style entries with menu_type 2; the four style tiles read positions 0 to 3 of this list on
     * click.
     */
    private ArrayList<QuickMenu> mStyleMenus = new ArrayList<QuickMenu>();
    /**
     * Last banner page reported by onPageSelected.
     */
    private int currentItem = 0;//当前的序号
    private ImageView ic_red_packet_small;
    private ImageView ic_red_packet_medium;
    private ImageView iv_remove_red_packet;
    //红包雨
    private RedPacketsSurfaceVew sv_red_packet;
    //红包雨Dialog
    private Dialog dialog_red_packet;
    private Dialog dialog_poster_home;
    //打开红包对话框
    private Dialog dialog_remove_red_packet;
    //红包雨开金额对话框
    private Dialog dialog_red_packet_content;
    /**
     * Content view of the full-screen rain dialog, inflated once in initView and kept for the
     * dialog's lifetime.
     */
    private View inflate;
    /**
     * Content view of the open-packet dialog, also inflated once in initView.
     */
    private View removeRedPacketInflate;
    private String redPacketContent;

    private RecyclerView gv_limited_spike;
    private LinearLayout ll_limited_spike;
    private RelativeLayout rl_limited_kill_more;
    private LinearLayout ll_limited_day;
    private LinearLayout ll_limited_hour;
    private LinearLayout ll_limited_min;
    private LinearLayout ll_limited_sec;
    private LinearLayout ll_limited_time;
    /**
     * Flash-sale countdown. setTime cancels and replaces it, and onDestroy cancels it.
     */
    private CountDownTimer timerCount;
    private TextView tv_count_down;
    private TextView tv_limited_day;
    private TextView tv_limited_hour;
    private TextView tv_limited_min;
    private TextView tv_limited_sec;
    private TextView tv_red_packet_content;
    private ImageView iv_button_use;
    /**
     * Message code that makes MyHandler shrink the poster clip by 100 levels (reveal step).
     */
    private static final int CHANGELEVEL = 99;
    /**
     * Message code that makes MyHandler grow the poster clip by 100 levels and close the poster at
     * 10000.
     */
    private static final int CHANGELEVEL_REMOVE = 88;
    private ImageView iv_home_marquee_top;
    private ImageView iv_home_marquee_top_top;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_red_packet_content_tip;
    private LinearLayout ll_four_zone;
    private LinearLayout ll_hot_zone;
    private TextView tv_hot_name;
    private TextView tv_hot_tip;
    private ImageView iv_hot_good;
    private LinearLayout ll_price_zone;
    private TextView tv_price_name;
    private TextView tv_price_tip;
    private ImageView iv_price_goods;
    private LinearLayout ll_phone_zone;
    private TextView tv_phone_name;
    private TextView tv_phone_tip;
    private TextView tv_cheap_price_home;
    private LinearLayout ll_will_buy;
    private TextView tv_will_buy_name;
    private TextView tv_will_buy_tip;
    private ImageView iv_will_buy_goods;
    private TextView tv_hot_price;
    private TextView tv_price;
    private ImageView iv_phone_goods;
    private BrandZoneAdapter brandZoneAdapter;
    private BrandHotZoneAdapter brandHotZoneAdapter;
    private BrandGoodsZoneAdapter brandGoodsZoneAdapter;
    private BrandSpaceZoneAdapter brandSpaceZoneAdapter;
    private HomeStyleZoneAdapter homeStyleZoneAdapter;
    /**
     * Last brand payload. The tab listener needs it to switch between the new and hot lists
     * without a reload and ignores tab changes while it is null.
     */
    private HomeBrandListInfo mHomeBrandListInfo;
    /**
     * Brand whose goods are shown. It is set to the first brand when a tab or payload arrives and
     * to the tapped brand on item click, and the go-to-shop footer sends it to AgentShopActivity.
     */
    private String currentBrandID;
    /**
     * Logo of the last tapped brand. Only item taps set it, so the footer stays inactive until a
     * brand has been tapped at least once.
     */
    private String currentBrandImg;
    private LocalBroadcastManager localBroadcastManager;
    private MessageUpdateReceiver messageUpdateReceiver;
    private NewBrandZoneAdapter newBrandZoneAdapter;
    private RecommendZoneAdapter recommendZoneAdapter;
    private View item_footer_zone;

    private GoodAdapter goodAdapter;
    private GoodsAdapter goodsAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Extra name under which the scan activity returns the decoded text.
     */
    private static final String DECODE_CONTENT_KEY = "qrcode";
    private static final int REQUEST_SCAN = 0x1001;// 扫码请求码
    /**
     * Compared with the scan result code in onActivityResult.
     */
    private static final int RESULT_OK = 0x1000;// 扫码成功结果码
    /**
     * Auto-close timer for the home poster. initCountDown creates it, showHomePosterDialog starts
     * it, and dismissPosterHome and onDestroy cancel and null it.
     */
    private CountDownTimer timerCountHomePoster;
    private static final int SCALE = 77;
    /**
     * 1 while the grid rests at its first item, 2 after scrolling away. The scroll listener reads
     * it to choose a transparent or brown toolbar while the banner is fully visible, and the top
     * button resets it to 1.
     */
    private int currentPage = 1;
    private QQShare qqShare;
    private WXShare wxShared;

    private AppCompatImageView iv_share;
    private com.meltavex.evmenia.qqapi.QQShareUiListener qqShareUiListener;
    private Tencent mTencent;
    private IUiListener qqSharelistener;
    private Bundle params;
    /**
     * Page shared when ShareType is 1, built from the app's API base.
     */
    private String homeDetailUrl;
    private MainActivity mActivity;
    /**
     * Current user id, refreshed by initShareContext and appended to redLink when a red packet is
     * shared.
     */
    private int userId;
    private String nickName;
    private String imgUrl;
    private HomeAdListInfo.NewUserLeftBean homeBrandLeftAd;
    private HomeAdListInfo.NewUserBottomBean homeBrandBottomAd;
    private List<HomeAdListInfo.NewUserRightBean> homeBrandRightAd;
    private HomeAdListInfo.Ad4Bean brandImgInfo;
    private HomeAdListInfo.Ad3Bean marqueeBottomInfoWithLine;
    private List<HomeAdListInfo.Ad2ListBean> marqueeBottomInfo;
    private int mBrandTopHeight;
    private HomeAdListInfo.Ad1Bean marqueeTopInfo;
    private HomeAdListInfo.DengBuLuo marqueeTopTopInfo;
    private HomePoster myHomePoster;
    private LimitedSpikeAdapter limitedSpikeAdapter;
    /**
     * Red-packet share link with its last six characters removed by setRedMessage; the user id is
     * appended at share time.
     */
    private String redLink;
    private String redTitle;
    private String redDes;
    private String redImagUrl;
    /**
     * Chooses the share payload: 1 for the home page (share button), 2 for the red-packet message
     * (red picture, logged-in users only).
     */
    private int ShareType = 0;
    /**
     * Red-packet image loaded by urlToBitmap. When present, both WXShare scenes compress it and
     * share through MyHandler; when null they share a link without a thumbnail.
     */
    private Bitmap bitmap = null;
    public static final int JUMP_DATA = 1000;
    /**
     * Message code for a compressed share thumbnail; the bundle carries "type" (22 or 33) and
     * "bitmapData".
     */
    public static final int COMPRESS_NUMBER = 2000;
    /**
     * Message code for poster image size; the bundle carries "width" and "height", and the handler
     * then builds and shows the poster dialog.
     */
    public static final int GET_WID_HEI = 3333;
    /**
     * Extra key telling the search result screens which listing mode to open; the TYPE_* values
     * and the plain 1 and 2 used in this class are its values.
     */
    private static final String INSERT_TYPE = "insert_type";
    public static final int TYPE_SALE_PRICE = 10;
    public static final int TYPE_NEW_PRODUCT = 11;
    public static final int TYPE_GROUP = 13;
    public static final int TYPE_ZERO = 12;
    public static final int TYPE_HOTE_SALE = 14;
    public static final int TYPE_NEW = 15;
    /**
     * Poster style in use: 1 shows the image directly, 2 reveals it with the clip animation. It
     * also picks how dismissDialogPosterHome closes the dialog; 0 means none was set up.
     */
    private int currentHomePoster = 0;
    /**
     * Page views for the new-listing banner; createView alternates between them by page index.
     */
    private List<View> mViews = new ArrayList<>();
    private float currentImgScale;
    private int currentPhoneWidth;
    /**
     * Reveal ticker for the type-2 poster. It runs for Integer.MAX_VALUE ms at 10 ms steps, so it
     * only stops when cancelled.
     */
    private CountDownTimer clipTimer;
    /**
     * Close ticker for the type-2 poster, with the same effectively unbounded length; it is
     * started by dismissDialogPosterHome.
     */
    private CountDownTimer clipTimerDiss;

    /**
     * Inflates the layout, wires views and listeners, requests the quick menu and registers the
     * logout receiver. Views must exist before getQuickMenu's callback lays out menus into them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_home);
        myApplication = (MyApplication) getActivity().getApplication();
        //加载各种控件
        initView(view);
        //监听各种事件
        initListner();
        //加载快捷导航
        getQuickMenu();
        //广播
        registerMessageBroadCast();

        //适配刘海屏
        if (SPHelper.readBoolean(getActivity(), "notch", false)) {
            // On notch screens the stored safe inset becomes the top bar's top margin, for example
            // an inset of 80 gives an 80 px margin; a stored 0 leaves the layout untouched.
            int safeInsetTop = SPHelper.readInt(getActivity(), "SafeInsetTop", 0);
            if (safeInsetTop != 0) {
                FrameLayout.LayoutParams nsvParmas = new FrameLayout.LayoutParams(ll_top_main.getLayoutParams());
                nsvParmas.topMargin = safeInsetTop;
                ll_top_main.setLayoutParams(nsvParmas);
            }
        }
        return view;
    }

    /**
     * Copies user id and nickname from the session for share text; with no session the previous
     * values stay, initially 0 and null.
     */
    private void initShareContext() {
        if (myApplication.getSessionInfo() != null) {
            userId = myApplication.getSessionInfo().getUser_id();
            nickName = myApplication.getSessionInfo().getNickname();
        }
    }

    /**
     * 注册广播
     */
    private void registerMessageBroadCast() {
        // Listens on the local broadcast named by R.string.messageUpdate; onDestroy unregisters
        // the same receiver instance.
        IntentFilter intentFilter = new IntentFilter(getString(R.string.messageUpdate));
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        messageUpdateReceiver = new MessageUpdateReceiver();
        localBroadcastManager.registerReceiver(messageUpdateReceiver, intentFilter);
    }

    /**
     * Builds the header and grid, creates the presenter and starts the loads, then prepares the
     * red-packet dialogs and share helpers. initHeadView runs before the adapter is built because
     * the header view is attached to it.
     */
    private void initView(View view) {
        View headView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_fragment_top_layout, null);

        //扫描
        rl_scan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(this);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        fab = (ImageView) view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        ll_top_main = (RelativeLayout) view.findViewById(R.id.ll_top_main);
        gv_home = (RecyclerView) view.findViewById(R.id.gv_home);
        initHeadView(headView);
        pull_sv_home = (SmartRefreshLayout) view.findViewById(R.id.pull_sv_home);
        ///适配器///
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gv_home.setLayoutManager(gridLayoutManager);
        gv_home.setHasFixedSize(true);
        // Width value passed to GoodAdapter for sizing its cells.
        int wh = GraphicUtil.getScreenWH(getActivity(), 0);
        goodAdapter = new GoodAdapter(wh, null);
        //加载动画
        goodAdapter.openLoadAnimation();
        // The header becomes adapter position 0, so the scroll listener treats first visible
        // position 0 as being at the top.
        goodAdapter.addHeaderView(headView);
        int color = getResources().getColor(R.color.gray_f0f0f0);
        gv_home.setAdapter(goodAdapter);
        // Toggles the top button and toolbar colour as the grid scrolls.
        gv_home.addOnScrollListener(new FastToTopListener());
        //recyclerview item监听
        goodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's data list by position; goods_id is parsed with
                // Integer.valueOf, so it must be a numeric string.
                HomeGoodsInfo homeGoodsInfo = (HomeGoodsInfo) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                intent.putExtra("good_id", Integer.valueOf(homeGoodsInfo.getGoods_id()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        ///MVP///
        homePre = new HomePreImpl(this);
        //加载列表数据
        homePre.loadADList();
        // Each load runs asynchronously and delivers its section through a HomeView callback, so
        // they can complete in any order.
        homePre.loadModelADList();
        homePre.loadSpaceAndStyleList();
        homePre.loadNewBrandList();
        homePre.loadNewBrandGoodsList();
        homePre.loadBrandList();
        // true asks for a first page; loadGoodsListSucceed then replaces rather than appends.
        homePre.loadDataModel(true);
        // The stored session hash, or an empty string when logged out, identifies the user to the
        // recommendation request.
        homePre.loadGoodsRecommandList(SPHelper.readString(getActivity(), "hash", ""));
        homePre.loadMarquee();
        homePre.loadRedMessage();
        homePre.loadIndexFourDataList();
        //红包雨
        ic_red_packet_small = (ImageView) view.findViewById(R.id.ic_red_packet_small);
        ic_red_packet_medium = (ImageView) view.findViewById(R.id.ic_red_packet_medium);
        ic_red_packet_small.setOnClickListener(this);
        ic_red_packet_small.setVisibility(View.GONE);
        ic_red_packet_medium.setVisibility(View.GONE);
        ic_red_packet_medium.setOnClickListener(this);
        // The rain dialog and the open-packet dialog are built once here so that checkRedPacket
        // and the icon taps only need to show them.
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_red_packet, null);
        //初始化红包雨视图
        initRedPacketRainDialogView(inflate);
        //初始化红包雨dialog
        initRedPacketRainDialog(getActivity(), inflate);
        // Open-packet dialog whose button triggers homePre.openRedPacket.
        removeRedPacketInflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remove_red_packet, null);
        initRemoveRedPacketRainDialogView(removeRedPacketInflate);
        initRemoveRedPacketRainDialog(getActivity(), removeRedPacketInflate);
        //加载分享
        qqShareUiListener = new com.meltavex.evmenia.qqapi.QQShareUiListener(getActivity());
        qqShare = new QQShare(getActivity(), qqShareUiListener);
        // Base URL taken from MyApplication at view creation.
        homeDetailUrl = MyApplication.instance.getApiUrl() + "/Mobile/";
        wxShared = new WXShare(getActivity());
        // Share results are only logged.
        wxShared.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("share", "success");
            }

            @Override
            public void onCancel() {
                LogUtil.i("share", "cancel");
            }

            @Override
            public void onFail(String error) {
                LogUtil.i("share", error);
            }
        });

        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        // Delivers showLeftAndRight, which places one floating icon on the left or right.
        homePre.loadLeftAndRightMessage();
        //加载限时秒杀
        homePre.loadLimitedSpikeGoods();
    }

    private void initHeadView(View headView) {
        // Screen width value reused to size the recommendation, space and style cells and the
        // poster-free banners.
        currentPhoneWidth = GraphicUtil.getScreenWH(getActivity(), 0);
        /////////////////////////////////////////////轮播//////////////////////////////////////////

        layout_rl_banner = (FrameLayout) headView.findViewById(R.id.layout_rl_banner);
        // Cube page transition for the ad banner.
        vp_banner = (XBanner) headView.findViewById(R.id.vp_banner);
        //设置动画
        vp_banner.setPageTransformer(Transformer.Cube);
        /////////////////////////////////////////快捷导航//////////////////////////////////////////
        ll_home_quick_menu = (LinearLayout) headView.findViewById(R.id.ll_home_quick_menu);
        //风格
        mRlStyles[0] = (RelativeLayout) headView.findViewById(R.id.layout_rl_european_style);
        // Order here fixes which style menu each tile opens: tile i opens mStyleMenus.get(i).
        mRlStyles[1] = (RelativeLayout) headView.findViewById(R.id.layout_rl_American_style);
        mRlStyles[2] = (RelativeLayout) headView.findViewById(R.id.layout_rl_Asian_style);
        mRlStyles[3] = (RelativeLayout) headView.findViewById(R.id.layout_rl_modern_style);
        //新品与品牌商
        RelativeLayout layout_new_product = (RelativeLayout) headView.findViewById(R.id.layout_rl_new_product);
        RelativeLayout layout_hot_brands = (RelativeLayout) headView.findViewById(R.id.layout_rl_hot_brands);
        layout_new_product.setOnClickListener(this);
        layout_hot_brands.setOnClickListener(this);
        /////////////////////////////////////////跑马灯//////////////////////////////////////////
        tv_marquee = (TextSwitchView) headView.findViewById(R.id.tv_marquee);
        ll_right = (LinearLayout) headView.findViewById(R.id.ll_right);
        // Starts empty so a marquee tap before data arrives fails the size check instead of
        // dereferencing null.
        mMarqueeList = new ArrayList<>();
        ll_marquee = (LinearLayout) headView.findViewById(R.id.ll_marquee);
        tv_marquee.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        /////////////////////////////////////////新人广告//////////////////////////////////////////
        ad_new_people = (LinearLayout) headView.findViewById(R.id.ad_new_people);
        ll_ad_top = (LinearLayout) headView.findViewById(R.id.ll_ad_top);
        iv_brand_left = (ImageView) headView.findViewById(R.id.iv_brand_left);
        iv_ad_right_top = (ImageView) headView.findViewById(R.id.iv_ad_right_top);
        iv_ad_right_bottom = (ImageView) headView.findViewById(R.id.iv_ad_right_bottom);
        iv_ad_bottom = (ImageView) headView.findViewById(R.id.iv_ad_bottom);
        iv_brand_left.setOnClickListener(this);
        iv_ad_right_top.setOnClickListener(this);
        iv_ad_right_bottom.setOnClickListener(this);
        iv_ad_bottom.setOnClickListener(this);
        /////////////////////////////////////////红包消息//////////////////////////////////////////
        iv_red_pic = (ImageView) headView.findViewById(R.id.iv_red_pic);
        iv_red_pic.setOnClickListener(this);
        ////////////////////////////////////////顶部广告/////////////////////////////////////////////
        iv_home_marquee_top_top = (ImageView) headView.findViewById(R.id.iv_home_marquee_top_top);
        iv_home_marquee_top_top.setOnClickListener(this);
        iv_home_marquee_top = (ImageView) headView.findViewById(R.id.iv_home_marquee_top);
        iv_home_marquee_top.setOnClickListener(this);
        ///////////////////////////////////////////限时秒杀//////////////////////////////////////////
        ll_limited_spike = (LinearLayout) headView.findViewById(R.id.ll_limited_spike);
        rl_limited_kill_more = (RelativeLayout) headView.findViewById(R.id.rl_limited_kill_more);
        rl_limited_kill_more.setOnClickListener(this);
        ll_limited_day = (LinearLayout) headView.findViewById(R.id.ll_limited_day);
        ll_limited_hour = (LinearLayout) headView.findViewById(R.id.ll_limited_hour);
        ll_limited_min = (LinearLayout) headView.findViewById(R.id.ll_limited_min);
        ll_limited_sec = (LinearLayout) headView.findViewById(R.id.ll_limited_sec);
        ll_limited_time = (LinearLayout) headView.findViewById(R.id.ll_limited_time);
        tv_limited_day = (TextView) headView.findViewById(R.id.tv_limited_day);
        tv_limited_hour = (TextView) headView.findViewById(R.id.tv_limited_hour);
        tv_limited_min = (TextView) headView.findViewById(R.id.tv_limited_min);
        tv_limited_sec = (TextView) headView.findViewById(R.id.tv_limited_sec);
        // Horizontal list for flash-sale goods; showLimitedSpikeGoods sets its adapter.
        gv_limited_spike = (RecyclerView) headView.findViewById(R.id.gv_limited_spike);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_limited_spike.setLayoutManager(linearLayoutManager);
        gv_limited_spike.setHasFixedSize(true);
        ///////////////////////////////////////////四个专区//////////////////////////////////////////
        ll_four_zone = (LinearLayout) headView.findViewById(R.id.ll_four_zone);
        ll_hot_zone = (LinearLayout) headView.findViewById(R.id.ll_hot_zone);
        ll_hot_zone.setOnClickListener(this);
        tv_hot_name = (TextView) headView.findViewById(R.id.tv_hot_name);
        tv_hot_tip = (TextView) headView.findViewById(R.id.tv_hot_tip);
        tv_hot_price = (TextView) headView.findViewById(R.id.tv_hot_price);
        iv_hot_good = (ImageView) headView.findViewById(R.id.iv_hot_good);
        ll_price_zone = (LinearLayout) headView.findViewById(R.id.ll_price_zone);
        ll_price_zone.setOnClickListener(this);
        tv_price_name = (TextView) headView.findViewById(R.id.tv_price_name);
        tv_price_tip = (TextView) headView.findViewById(R.id.tv_price_tip);
        tv_price = (TextView) headView.findViewById(R.id.tv_price);
        iv_price_goods = (ImageView) headView.findViewById(R.id.iv_price_goods);
        ll_phone_zone = (LinearLayout) headView.findViewById(R.id.ll_phone_zone);
        ll_phone_zone.setOnClickListener(this);
        tv_phone_name = (TextView) headView.findViewById(R.id.tv_phone_name);
        tv_phone_tip = (TextView) headView.findViewById(R.id.tv_phone_tip);
        iv_phone_goods = (ImageView) headView.findViewById(R.id.iv_phone_goods);

        tv_cheap_price_home = (TextView) headView.findViewById(R.id.tv_cheap_price_home);
        ll_will_buy = (LinearLayout) headView.findViewById(R.id.ll_will_buy);
        ll_will_buy.setOnClickListener(this);
        tv_will_buy_name = (TextView) headView.findViewById(R.id.tv_will_buy_name);
        tv_will_buy_tip = (TextView) headView.findViewById(R.id.tv_will_buy_tip);
        iv_will_buy_goods = (ImageView) headView.findViewById(R.id.iv_will_buy_goods);
        //////////////////////////////////////最新收录//////////////////////////////////////////////
        recyclerViewBanner = (CustomBanner) headView.findViewById(R.id.recyclerViewBanner);
        int width = GraphicUtil.getScreenWH(getActivity(), 0);
        LinearLayout.LayoutParams linearParmas = new LinearLayout.LayoutParams(recyclerViewBanner.getLayoutParams());
        // Banner height is one third of the width plus a fixed dimen, which fits the three square
        // items per page sized in updateUI.
        linearParmas.height = width / 3 + getResources().getDimensionPixelSize(R.dimen.distance_new_brand_three);
        recyclerViewBanner.setLayoutParams(linearParmas);
        /////////////////////////////////////最新收录更多///////////////////////////////////////////
        tv_more_new_brand = (TextView) headView.findViewById(R.id.tv_more_new_brand);
        tv_more_new_brand.setOnClickListener(this);
        //为您推荐
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerViewRecommend = (RecyclerView) headView.findViewById(R.id.recyclerViewRecommend);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewRecommend.setLayoutManager(linearLayoutManager1);
        recyclerViewRecommend.setHasFixedSize(true);
        int color = getResources().getColor(R.color.color_9231f3);
        recyclerViewRecommend.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.HORIZONTAL, color, 5));
        // Recommendation row; its data is replaced by setUpHomeNewBrandGoodsList.
        recommendZoneAdapter = new RecommendZoneAdapter(0, null, currentPhoneWidth);
        recyclerViewRecommend.setAdapter(recommendZoneAdapter);
        recommendZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recommendation items carry a string goods id parsed with Integer.valueOf.
                NewBrandGoods newBrandGoods = (NewBrandGoods) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                intent.putExtra("good_id", Integer.valueOf(newBrandGoods.getGoods_id()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        /////////////////////////////////////去品牌店/////////////////////////////////////////////////
        item_footer_zone = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_zone, null);
        //触发跳转品牌店事件
        item_footer_zone.findViewById(R.id.im_go_to_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both the brand id and the logo must be set; the logo is only set by tapping
                    // a brand, so the footer does nothing before that.
                    if (!TextUtils.isEmpty(currentBrandID) && !TextUtils.isEmpty(currentBrandImg)) {
                        Intent intent = new Intent(getActivity(), AgentShopActivity.class);
                        intent.putExtra("brand_id", currentBrandID);
                        intent.putExtra("brand_img", currentBrandImg);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        /////////////////////////////////////品牌商///////////////////////////////////////////////////
        ll_brand = (LinearLayout) headView.findViewById(R.id.ll_brand);
        recyclerViewBrand = (RecyclerView) headView.findViewById(R.id.recyclerViewBrand);
        // Four-column brand grid shared by the new-brand and hot-brand adapters, which are swapped
        // onto the same RecyclerView.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 4);
        recyclerViewBrand.setLayoutManager(gridLayoutManager1);
        recyclerViewBrand.addItemDecoration(new GridItemDecoration(4,1,true));
        recyclerViewBrand.setHasFixedSize(true);
        radioGroupBrandZone = (RadioGroup) headView.findViewById(R.id.radioGroupBrandZone);
        radioButtonNewBrand = (RadioButton) headView.findViewById(R.id.radioButtonNewBrand);
        radioButtonHotBrand = (RadioButton) headView.findViewById(R.id.radioButtonHotBrand);
        // Switching tabs reloads the brand list into the grid and fetches the first brand's goods.
        radioGroupBrandZone.setOnCheckedChangeListener(checkChangeListener);
        tv_more_brand = (TextView) headView.findViewById(R.id.tv_more_brand);
        tv_more_brand.setOnClickListener(this);

        // Both brand adapters receive the same grid layout manager as the RecyclerView they take
        // turns on.
        brandZoneAdapter = new BrandZoneAdapter(0, null, gridLayoutManager1);
        // Width hint for the brand goods cells: a quarter of the width minus a small dimen.
        int margin = width / 4 - getResources().getDimensionPixelOffset(R.dimen.dp_5);

        brandZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeBrandListInfo.BrandNewListBean brandNewListBean = (HomeBrandListInfo.BrandNewListBean) adapter.getData().get(position);
                // Tapping a brand records its id and logo for the footer and reloads its goods;
                // the result arrives in setUpBrandGoods or setUpBrandGoodsEmpty.
                currentBrandID = brandNewListBean.getId();
                currentBrandImg = brandNewListBean.getLogo();
                homePre.loadBrandGoods(currentBrandID);
            }
        });
        // Adapter for the selected brand's goods, with the go-to-shop view as footer.
        brandGoodsZoneAdapter = new BrandGoodsZoneAdapter(0, null, margin);
        brandGoodsZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsInfo homeModelBrandGoodsListBean = (GoodsInfo) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                intent.putExtra("good_id", Integer.valueOf(homeModelBrandGoodsListBean.getGoods_id()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // Hot-brand taps follow the same path as new-brand taps.
        brandHotZoneAdapter = new BrandHotZoneAdapter(0, null, gridLayoutManager1);
        brandHotZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeBrandListInfo.BrandHotListBean brandHotListBean = (HomeBrandListInfo.BrandHotListBean) adapter.getData().get(position);
                currentBrandID = brandHotListBean.getId();
                currentBrandImg = brandHotListBean.getLogo();
                homePre.loadBrandGoods(currentBrandID);
            }
        });

        recyclerViewBrandGoods = (RecyclerView) headView.findViewById(R.id.recyclerViewBrandGoods);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBrandGoods.setLayoutManager(linearLayoutManager2);
        recyclerViewBrandGoods.setHasFixedSize(true);
        int color2 = getResources().getColor(R.color.color_f0f0f0);
        // Five-pixel divider between brand goods.
        recyclerViewBrandGoods.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, color2, 5));
        /////////////////////////////////////真品牌/////////////////////////////////////////////////////
        iv_brand_img = (ImageView) headView.findViewById(R.id.iv_brand_img);
        iv_brand_img.setOnClickListener(this);
        /////////////////////////////////////新空间//////////////////////////////////////////////////
        ll_brand_space = (LinearLayout) headView.findViewById(R.id.ll_brand_space);
        recyclerViewBrandSpace = (RecyclerView) headView.findViewById(R.id.recyclerViewBrandSpace);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        recyclerViewBrandSpace.setLayoutManager(gridLayoutManager2);
        // Two-column space grid with eight-unit gaps.
        recyclerViewBrandSpace.addItemDecoration(new GridItemDecoration(2,8,true));
        recyclerViewBrandSpace.setHasFixedSize(true);
        tv_more_new_space = (TextView) headView.findViewById(R.id.tv_more_new_space);
        tv_more_new_space.setOnClickListener(this);
        // Space cells are sized from the stored width value.
        brandSpaceZoneAdapter = new BrandSpaceZoneAdapter(0, null, currentPhoneWidth);
        recyclerViewBrandSpace.setAdapter(brandSpaceZoneAdapter);
        brandSpaceZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpaceAndStyleInfo.SpaceListBean spaceListBean = (SpaceAndStyleInfo.SpaceListBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                // Mode 2 with space_id and space_name opens search results filtered by space;
                // style cells send style_id and style_name the same way.
                intent.putExtra(INSERT_TYPE, 2);
                intent.putExtra("space_id", spaceListBean.getProp_id());
                intent.putExtra("space_name", spaceListBean.getName());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        /////////////////////////////////////玩风格//////////////////////////////////////////////////
        ll_brand_style = (LinearLayout) headView.findViewById(R.id.ll_brand_style);
        recyclerViewStyle = (RecyclerView) headView.findViewById(R.id.recyclerViewStyle);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 2);
        recyclerViewStyle.setLayoutManager(gridLayoutManager3);
        recyclerViewStyle.addItemDecoration(new GridItemDecoration(2,8,true));
        recyclerViewStyle.setHasFixedSize(true);
        homeStyleZoneAdapter = new HomeStyleZoneAdapter(0, null, currentPhoneWidth);
        recyclerViewStyle.setAdapter(homeStyleZoneAdapter);
        homeStyleZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpaceAndStyleInfo.StyleListBean styleListBean = (SpaceAndStyleInfo.StyleListBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                intent.putExtra(INSERT_TYPE, 2);
                intent.putExtra("style_id", styleListBean.getProp_id());
                intent.putExtra("style_name", styleListBean.getName());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * Pull-to-refresh reloads every section; load-more fetches only the next goods page and new
     * recommendations.
     */
    private void initListner() {
        pull_sv_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // true restarts paging so the goods callback replaces the list.
                homePre.loadDataModel(true);
                homePre.loadModelADList();
                homePre.loadBrandList();
                homePre.loadSpaceAndStyleList();
                homePre.loadADList();
                homePre.loadNewBrandList();
                homePre.loadNewBrandGoodsList();
                homePre.loadMarquee();
                homePre.loadIndexFourDataList();
                homePre.loadGoodsRecommandList(SPHelper.readString(getActivity(), "hash", ""));
                homePre.loadLimitedSpikeGoods();
                homePre.loadLeftAndRightMessage();
                homePre.loadRedMessage();
                // The rain check runs on refresh but not in initView; besides here it runs when
                // the fragment is shown again or through startRedRain.
                homePre.checkRedPacketRain(SPHelper.readString(getActivity(), "hash", ""));
                getQuickMenu();
                // The spinner is closed after a fixed 2000 ms, whether or not the loads have
                // returned.
                refreshlayout.finishRefresh(2000);
            }
        });
        pull_sv_home.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // false makes loadGoodsListSucceed append the page and scroll to the first new
                // item.
                homePre.loadDataModel(false);
                homePre.loadGoodsRecommandList(SPHelper.readString(getActivity(), "hash", ""));
                // Load-more also ends after a fixed 2000 ms.
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    public void onResume() {
        // Registers wxShared while visible; onPause unregisters it.
        LogUtil.v("homeFragment  +  onResume");
        wxShared.register();
        super.onResume();
    }

    //初始化开红包对话框
    private void initRemoveRedPacketRainDialog(FragmentActivity activity, View inflate) {
        // Dialog for opening the caught packet, sized to 70 % of the display width and 50 % of its
        // height.
        dialog_remove_red_packet = new Dialog(activity, R.style.ActionCenterDialogTranslateStyle);
        dialog_remove_red_packet.setContentView(inflate);
        Window window = dialog_remove_red_packet.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        //获得屏幕的属性对象
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // Uses the deprecated Display width and height in pixels, for example 1080 × 1920 gives a
        // 756 × 960 dialog.
        attributes.width = (int) (defaultDisplay.getWidth() * 0.7);
        //高度设置为屏幕的0.5
        attributes.height = (int) (defaultDisplay.getHeight() * 0.5);
        //背景变暗程度，0不变暗，1全黑
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        // Can be closed by touching outside or by back.
        dialog_remove_red_packet.setCanceledOnTouchOutside(true);
        dialog_remove_red_packet.setCancelable(true);
        // Closing without opening leaves the small packet icon so the user can return to it.
        dialog_remove_red_packet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ic_red_packet_medium.setVisibility(View.GONE);
                ic_red_packet_small.setVisibility(View.VISIBLE);
            }
        });
    }

    //初始化开红包对话框视图
    private void initRemoveRedPacketRainDialogView(View inflate) {
        // Its tap is handled in onClick, which dismisses this dialog and asks the presenter to
        // open the packet.
        iv_remove_red_packet = (ImageView) inflate.findViewById(R.id.iv_remove_red_packet);
        iv_remove_red_packet.setOnClickListener(this);
    }


    //初始化红包雨对话框
    private void initRedPacketRainDialog(FragmentActivity activity, View inflate) {
        // No dialog is built while the fragment is detached.
        if (activity != null) {
            dialog_red_packet = new Dialog(activity, R.style.ActionCenterDialogTranslateStyle);
            dialog_red_packet.setContentView(inflate);
            Window window = dialog_red_packet.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The rain covers the whole window.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            // An outside touch does not close the rain, but back does.
            dialog_red_packet.setCanceledOnTouchOutside(false);
            dialog_red_packet.setCancelable(true);
            // After the rain closes, the small packet icon stays on screen as a way back in.
            dialog_red_packet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ic_red_packet_medium.setVisibility(View.GONE);
                    ic_red_packet_small.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    //初始化红包雨视图
    private void initRedPacketRainDialogView(View inflate) {
        // Catching any packet in the surface view closes the rain and opens the open-packet
        // dialog; the content string is not used.
        sv_red_packet = (RedPacketsSurfaceVew) inflate.findViewById(R.id.sv_red_packet);
        sv_red_packet.setOnClick(new RedPacketsSurfaceVew.RedPacketsViewClick() {
            @Override
            public void onRedPacketsClick(String content) {
                // Dismissing the rain first fires its listener, which shows the small icon behind
                // the new dialog.
                dismissRedPacket();
                showRemoveRedPacketDialog();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When the tab becomes visible it rechecks the rain and red message, and the poster when the
     * stored flag is non-zero; when hidden it removes both packet icons.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("homeFragment +onHiddenChanged" + hidden);
        if (!hidden) {
            homePre.checkRedPacketRain(SPHelper.readString(getActivity(), "hash", ""));
            homePre.loadRedMessage();
            // showHomePosterDialog writes 0 to this flag after a poster is shown, so returning to
            // the tab does not ask for the poster again.
            if (SPHelper.readInt(getActivity(), "poster_db_Home", 0) != 0) {
                homePre.checkHomePoster();
            }
        } else {
            // Both icons are hidden so they do not float over other tabs.
            ic_red_packet_medium.setVisibility(View.GONE);
            ic_red_packet_small.setVisibility(View.GONE);
        }
    }

    //    开红包dialog对话框
    private void showRemoveRedPacketDialog() {
        // Shows the dialog, then shakes the open button with the same values the medium icon tap
        // uses.
        dialog_remove_red_packet.show();
        startShakeByPropertyAnim(iv_remove_red_packet, 0.5f, 0.8f, 30, 1000);
    }

    /**
     * Runs one combined scale and rotation keyframe animation on the view; a null view does
     * nothing.
     */
    private void startShakeByPropertyAnim(View icon, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (icon == null) {
            return;
        }
        // Scale goes 1 → scaleSmall at 25 % → scaleLarge from 50 % to 75 % → 1; with 0.5, 0.8 and
        // 1000 ms it shrinks to half by 250 ms and holds 0.8 from 500 to 750 ms.
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1.0f, 1.0f));
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1.0f, 1.0f));
        // Rotation flips between −shakeDegrees and +shakeDegrees every 10 % of the time, so 30°
        // and 1000 ms give a ±30° swing every 100 ms and end at 0.
        final PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees),
                Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees),
                Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees),
                Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees),
                Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1.0f, 0)
        );
        // Scale and rotation run together on one animator, over the same duration.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(icon, scaleX, scaleY, rotate);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    /**
     * Closes the rain dialog if it was built; its dismiss listener then shows the small icon.
     */
    private void dismissRedPacket() {
        if (dialog_red_packet != null) {
            dialog_red_packet.dismiss();
        }
    }

    //按钮排列
    private void setNavMenu() {
        // Rebuilds the quick-menu rows from mNavMenus, removing earlier rows first so a refresh
        // does not stack duplicates.
        if (ll_home_quick_menu.getChildCount() > 0) {
            ll_home_quick_menu.removeAllViews();
        }
        //菜单
        double menu_line = MathUtil.div(mNavMenus.size(), 5, 2);
        int wh = GraphicUtil.getScreenWH(getActivity(), 0);
        // Icon side is a fifth of the width minus 40dp; for example, if the width is 1080 and the
        // dimen is 120 px, icons are 216 − 120 = 96 px square.
        final int width = wh / 5 - getResources().getDimensionPixelSize(R.dimen.distance_40dp);
        LogUtil.v("导航图标" + wh + " == " + width);
        // The loop count is Math.ceil of MathUtil.div's result for the menu count and 5, so a
        // partial last group still gets its own row.
        for (int i = 0; i < Math.ceil(menu_line); i++) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.distance_10dp), 0, 0);
            }
            linearLayout.setLayoutParams(params);
            // Each row always holds five equal-weight cells, so columns line up across rows.
            for (int j = i * 5; j < (i + 1) * 5; j++) {
                final TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams linearParmas = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                textView.setLayoutParams(linearParmas);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(12);
                // Cells past the last menu stay as empty text views that only take up their
                // column.
                if (j < mNavMenus.size()) {
                    textView.setText(mNavMenus.get(j).getMenu_name());
                    Glide.with(getActivity()).load(mNavMenus.get(j).getMenu_icon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(resource);
                            /// 这一步必须要做,否则不会显示. ///
                            drawable.setBounds(0, 0, width, width);
                            textView.setCompoundDrawables(null, drawable, null, null);
                        }
                    });
                    // Each cell's click routes by menu id through QuickMenuOnClickListener.
                    textView.setOnClickListener(new QuickMenuOnClickListener(mNavMenus.get(j).getMenu_id()));
                }
                linearLayout.addView(textView);
            }
            ll_home_quick_menu.addView(linearLayout);
        }
    }

    /**
     * 连接七鱼客服
     */
    private void requestQy() {
        // Reuses one progress dialog, closing it first if it is still showing, then shows
        // "connecting" until the user-info callback cancels it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        } else if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage("正在连接…");
        mProgressDialog.setCancelable(false);//点击空白,点击物理返回,不消失
        mProgressDialog.show();
        // Logs the previous visitor out of the customer-service SDK before a new identity is set.
        Unicorn.logout();//退出登录,或者登录新用户前,
        // login_status 0 means logged out: the device IMEI identifies the visitor; otherwise the
        // stored user id is used.
        if (SPHelper.readInt(getActivity(), "login_status", 0) == 0) {//未登录用户
            YSFUserInfo userInfo = new YSFUserInfo();
            // Anonymous visitors are keyed by a label plus the device IMEI.
            userInfo.userId = "设备号:" + ConfigUtil.getPhoneImei(getActivity());
            userInfo.data = setArray(false);
            QiYuSetUserInfo(userInfo);
        } else {
            Unicorn.logout();//退出登录,或者登录新用户前,
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            ysfUserInfo.userId = String.valueOf(SPHelper.readInt(getActivity(), "user_id", 0));
            ysfUserInfo.data = setArray(true);
            QiYuSetUserInfo(ysfUserInfo);
        }
    }

    /**
     * 七鱼跳转
     */
    private void QiYuSetUserInfo(final YSFUserInfo ysfUserInfo) {
        // Waits 1500 ms on MyHandler before setting user info, then opens the service screen on
        // success.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setUserInfo returns false when the data is rejected at once; otherwise one of
                // the callbacks runs later.
                boolean isNormal = Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // On success the progress dialog closes, a source with a closable,
                        // quittable session is built, and the service screen opens.
                        mProgressDialog.cancel();
                        ConsultSource source = new ConsultSource("http://www.shopsite.example/", "家居优品", "custom information string");
                        // 配置会话选项
                        SessionLifeCycleOptions options = new SessionLifeCycleOptions();
                        options.setCanCloseSession(true).setCanQuitQueue(true);
                        source.sessionLifeCycleOptions = options;

                        // The UI customization is assigned to QiYuCache only after the service
                        // screen has been opened.
                        Unicorn.openServiceActivity(getActivity(), "家居优品客服", source);
                        //设置七鱼商城客服跳转样式
                        QiYuCache.ysfOptions.uiCustomization = uiCustomization();
                    }

                    @Override
                    public void onFailed(int code) {
                        mProgressDialog.cancel();
                        Toast.makeText(getActivity(), "设置用户资料失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions take the same path as a failed request.
                        onFailed(0);
                    }
                });
                // A false return closes the progress dialog and reports a format error instead of
                // waiting for callbacks.
                if (!isNormal) {
                    mProgressDialog.cancel();
                    Toast.makeText(getActivity(), "用户资料格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1500);
    }


    /**
     * 拼接七鱼用户资料
     */
    private String setArray(boolean success) {
        // Builds the SDK's user-data JSON array of six entries: name, phone, email, sex,
        // registration date and last login. Logged-out visitors get a device label and blanks.
        JSONArray array = new JSONArray();
        JSONObject realName = new JSONObject();
        realName.put("key", "real_name");
        if (success) {
            realName.put("value", SPHelper.readString(getActivity(), "nickname", ""));
        } else {
            realName.put("value", "未登录设备号: " + ConfigUtil.getPhoneImei(getActivity()));
        }
        JSONObject mobilePhone = new JSONObject();
        mobilePhone.put("key", "mobile_phone");
        if (success) {
            mobilePhone.put("value", SPHelper.readString(getActivity(), "mobile", ""));
        } else {
            mobilePhone.put("value", "");
        }
        JSONObject email = new JSONObject();
        email.put("key", "email");
        if (success) {
            email.put("value", SPHelper.readString(getActivity(), "email", ""));
        } else {
            email.put("value", "");
        }
        JSONObject sex = new JSONObject();
        // sex, reg_date and last_login also carry "index" and "label" fields, with indexes 1, 5
        // and 6.
        sex.put("index", 1);
        sex.put("key", "sex");
        sex.put("label", "性别");
        if (success) {
            int read = SPHelper.readInt(getActivity(), "sex", 0);
            // Stored sex 0, 1 and 2 map to undisclosed, male and female; any other value leaves
            // the entry without a "value" key.
            switch (read) {
                case 0:
                    sex.put("value", "保密");
                    break;
                case 1:
                    sex.put("value", "男");
                    break;
                case 2:
                    sex.put("value", "女");
                    break;
                default:
                    break;
            }
        } else {
            sex.put("value", "未知");
        }
        JSONObject regDate = new JSONObject();
        regDate.put("index", 5);
        regDate.put("key", "reg_date");
        regDate.put("label", "注册日期");
        regDate.put("value", "");
        JSONObject lastLogin = new JSONObject();
        lastLogin.put("index", 6);
        lastLogin.put("key", "last_login");
        lastLogin.put("label", "上次登陆时间");
        lastLogin.put("value", "");
        // Array order matches the order the objects were built in.
        array.add(realName);
        array.add(mobilePhone);
        array.add(email);
        array.add(sex);
        array.add(regDate);
        array.add(lastLogin);
        return array.toJSONString();
    }

    //风格
    private void setStyleMenu() {
        // Fills one tile per style entry; an entry with display 0 makes its tile INVISIBLE, so the
        // grid keeps its gap.
        for (int i = 0; i < mStyleMenus.size(); i++) {
            //不展示
            if (mStyleMenus.get(i).getDisplay() == 0) {
                // Position i indexes mRlStyles, which has four slots.
                mRlStyles[i].setVisibility(View.INVISIBLE);
            } else {
                mRlStyles[i].setVisibility(View.VISIBLE);
                mRlStyles[i].setOnClickListener(this);
                // The tile's first child must be the TextView and its second the ImageView.
                TextView textView = (TextView) mRlStyles[i].getChildAt(0);
                ImageView imageView = (ImageView) mRlStyles[i].getChildAt(1);
                textView.setText(mStyleMenus.get(i).getMenu_name());
                imageView.setMaxWidth(140);
                imageView.setMaxHeight(140);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        //是否忽略gif格式的图片
                        .setIgnoreGif(false)
                        //加载中默认显示图片
                        .setLoadingDrawableId(R.mipmap.icon_default)
                        //加载失败后默认显示图片
                        .setFailureDrawableId(R.mipmap.icon_default)
                        //默认ImageView的ScaleType
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        //使用内存缓存
                        .setUseMemCache(true)
                        .build();
                // xUtils loads the icon with a placeholder and a fallback image, centre-cropped
                // and memory-cached.
                x.image().bind(imageView, mStyleMenus.get(i).getMenu_icon(), imageOptions);
            }
        }
    }

    //获取快捷导航
    private void getQuickMenu() {
        // Fetches quick-menu and style entries with no parameters; only onSuccess does any work,
        // and errors and cancels are ignored.
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Index/quickMenu", null, new Callback.CommonCallback<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                try {
                    // code 0 is success; any other code shows the server's "msg" as a toast.
                    if (result.getInt("code") == 0) {
                        LogUtil.e(result.toString() + "=====");
                        // Gson parses the "data" string into a QuickMenu array.
                        QuickMenu[] quickMennu = new Gson().fromJson(result.getString("data"), QuickMenu[].class);
                        //清除
                        if (mNavMenus.size() > 0) {
                            mNavMenus.clear();
                        }
                        if (mStyleMenus.size() > 0) {
                            mStyleMenus.clear();
                        }
                        //1为快捷导航，2为风格
                        for (QuickMenu mQuickMenu : quickMennu) {
                            switch (mQuickMenu.getMenu_type()) {
                                case 1:
                                    mNavMenus.add(mQuickMenu);
                                    break;
                                case 2:
                                    mStyleMenus.add(mQuickMenu);
                                    break;
                                default:
                                    break;
                            }
                        }
                        //快捷导航
                        setNavMenu();
                        //风格
                        setStyleMenu();
                    } else {
                        LogUtil.i("home" + result.toString());
                        ToastUtil.show(getActivity().getApplicationContext(), result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the previous menus stay on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeat taps, for every view routed through this handler.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // Each style tile opens mode-1 search with the param and name of the matching style
            // entry; a tile only gets this listener in setStyleMenu, for a position that had an
            // entry.
            case R.id.layout_rl_european_style:
                Intent intent_style_euro = new Intent(getActivity(), SearchGoodsResultActivity.class);
                intent_style_euro.putExtra(INSERT_TYPE, 1);
                intent_style_euro.putExtra("data", mStyleMenus.get(0).getParam());
                intent_style_euro.putExtra("name", mStyleMenus.get(0).getMenu_name());
                startActivity(intent_style_euro);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_American_style:
                Intent intent_style_america = new Intent(getActivity(), SearchGoodsResultActivity.class);
                intent_style_america.putExtra(INSERT_TYPE, 1);
                intent_style_america.putExtra("data", mStyleMenus.get(1).getParam());
                intent_style_america.putExtra("name", mStyleMenus.get(1).getMenu_name());
                startActivity(intent_style_america);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_Asian_style:
                Intent intent_style_asia = new Intent(getActivity(), SearchGoodsResultActivity.class);
                intent_style_asia.putExtra(INSERT_TYPE, 1);
                intent_style_asia.putExtra("data", mStyleMenus.get(2).getParam());
                intent_style_asia.putExtra("name", mStyleMenus.get(2).getMenu_name());
                startActivity(intent_style_asia);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_modern_style:
                Intent intent_style_modern = new Intent(getActivity(), SearchGoodsResultActivity.class);
                intent_style_modern.putExtra(INSERT_TYPE, 1);
                intent_style_modern.putExtra("data", mStyleMenus.get(3).getParam());
                intent_style_modern.putExtra("name", mStyleMenus.get(3).getMenu_name());
                startActivity(intent_style_modern);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            //新品
            case R.id.layout_rl_new_product:
                Intent intent_new_product = new Intent(getActivity(), NewArrivalActivity.class);
                startActivity(intent_new_product);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            //热门品牌
            case R.id.layout_rl_hot_brands:
                Intent intent_hot_brands = new Intent(getActivity(), HotBrandActivity.class);
                startActivity(intent_hot_brands);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            // Banner views tagged with an Ad go through jumpAd.
            case R.id.im_banner:
                jumpAd((Ad) view.getTag());
                break;
            case R.id.tv_marquee:
                // Opens the article at the marquee's current index; index −1 or an empty list does
                // nothing.
                int index = tv_marquee.getIndex();
                if (mMarqueeList != null && mMarqueeList.size() >= 1 && (index != -1)) {
                    String link = ServerConfig.server() + "/index.php/Mobile/Article/detail/article_id/" + mMarqueeList.get(index).getArticle_id();
                    Intent intent1 = new Intent(getActivity(), WebViewLinkActivity.class);
                    intent1.putExtra("webViewLink", link);
                    startActivity(intent1);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.ll_right:
                startActivity(new Intent(getActivity(), MarqueeListActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_hot_zone:
                startActivity(new Intent(getActivity(), HotZoneActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_price_zone:
                startActivity(new Intent(getActivity(), PriceZoneActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_phone_zone:
                startActivity(new Intent(getActivity(), PhoneZoneActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_will_buy:
                startActivity(new Intent(getActivity(), WillBuyActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.fab:
                //返回顶部
                if (fab.getVisibility() == View.VISIBLE) {
                    // The top button scrolls the grid to the header and marks the page as back at
                    // the top.
                    gv_home.smoothScrollToPosition(0);
                    currentPage = 1;
                }
                break;
            // The small packet icon expands into the medium one; tapping the medium icon opens the
            // packet dialog.
            case R.id.ic_red_packet_small:
                ic_red_packet_small.setVisibility(View.GONE);
                ic_red_packet_medium.setVisibility(View.VISIBLE);
                break;
            // Same show-and-shake as showRemoveRedPacketDialog.
            case R.id.ic_red_packet_medium:
                dialog_remove_red_packet.show();
                startShakeByPropertyAnim(iv_remove_red_packet, 0.5f, 0.8f, 30, 1000);
                break;
            // Closes the dialog before asking the presenter to open the packet; the result comes
            // back through openRedPacket.
            case R.id.iv_remove_red_packet:
                if (dialog_remove_red_packet != null) {
                    dialog_remove_red_packet.dismiss();
                }
                // The stored hash identifies the user; when logged out it is an empty string.
                homePre.openRedPacket(SPHelper.readString(getActivity(), "hash", ""));
                break;
            // Using the coupon closes the result dialog and hides both icons, then for a logged-in
            // user switches MainActivity to page 2 and finishes every other activity.
            case R.id.iv_button_use:
                if (dialog_red_packet_content != null) {
                    dialog_red_packet_content.dismiss();
                }
                ic_red_packet_small.setVisibility(View.GONE);
                ic_red_packet_medium.setVisibility(View.GONE);
                // checkLogin must pass; otherwise nothing happens after the icons are hidden.
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    MainActivity activity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                    if (activity == null) {
                        return;
                    }
                    activity.showPage(2);
                    AppManager.getAppManager().finishAllActivityExcept(MainActivity.class);
                }
                break;
            case R.id.rl_button_use:
                if (dialog_red_packet_content != null) {
                    dialog_red_packet_content.dismiss();
                }
                break;
            case R.id.iv_home_marquee_top:
                Ad ad = new Ad();
                // This view is visible only after setUpHomeModelAdList got a non-null ad, and its
                // link_type must parse as an integer.
                ad.setAd_link(marqueeTopInfo.getAd_link());
                ad.setLink_type(Integer.parseInt(marqueeTopInfo.getLink_type()));
                jumpAd(ad);
                break;
            case R.id.iv_home_marquee_top_top:
                Ad ad2 = new Ad();
                ad2.setAd_link(marqueeTopTopInfo.getAd_link());
                ad2.setLink_type(Integer.parseInt(marqueeTopTopInfo.getLink_type()));
                LogUtil.v(marqueeTopTopInfo.getLink_type());
                jumpAd(ad2);
                break;
            // Switches MainActivity to page 1 after storing 3 under ClassIfyWithSpace; the
            // new-space "more" stores 2, and the classify module code stores 0.
            case R.id.tv_more_brand:
                mActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                SPHelper.writeInt(getActivity(), "ClassIfyWithSpace", 3);
                mActivity.showPage(1);
                break;
            case R.id.rl_limited_kill_more:
                startActivity(new Intent(getActivity(), LimitedSpikeActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.iv_brand_left:
                //普通跳转
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), NewPeopleGiftActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            // Checks first-order eligibility for a logged-in user; checkPermissionsNewOrderResult
            // handles the answer.
            case R.id.iv_ad_right_top:
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    String hash = SPHelper.readString(getActivity(), "hash", "");
                    homePre.checkPermissionsNewOrder(hash);
                }
                break;
            case R.id.iv_brand_img:

                Ad ad1 = new Ad();
                // Visible only when ad4 was present, and its link_type must parse as an integer.
                ad1.setAd_link(brandImgInfo.getAd_link());
                ad1.setLink_type(Integer.parseInt(brandImgInfo.getLink_type()));
                jumpAd(ad1);
                break;

            case R.id.tv_more_new_brand:
                Intent intent_new_brand = new Intent(getActivity(), SearchGoodsNewResultActivity.class);
                intent_new_brand.putExtra(INSERT_TYPE, TYPE_NEW);
                startActivity(intent_new_brand);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tv_more_new_space:
                mActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                SPHelper.writeInt(getActivity(), "ClassIfyWithSpace", 2);
                mActivity.showPage(1);
                break;
            case R.id.iv_ad_bottom:
                startActivity(new Intent(getActivity(), EmptyViewActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.iv_ad_right_bottom:
                startActivity(new Intent(getActivity(), EmptyViewActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.iv_red_pic:
                //红包分享
                int status = SPHelper.readInt(getActivity(), "login_status", 0);
                // login_status 1 opens the share dialog for the red packet; 0 shows a login
                // prompt, and any other value does nothing.
                if (status == 1) {
                    ShareType = 2;
                    new ShareDialog(getActivity(), this).showMyDialog();
                } else if (status == 0) {
                    ToastUtil.show(getActivity().getApplicationContext(), "登陆后才能分享红包！");
                }
                break;
            case R.id.rl_share:
                // Header share button: home page payload.
                ShareType = 1;
                new ShareDialog(getActivity(), this).showMyDialog();
                break;
            case R.id.rl_scan:// 点击扫码区
                Intent intent_scan = new Intent(getActivity(), CaptureActivity.class);
                // Scan results arrive in onActivityResult under REQUEST_SCAN.
                startActivityForResult(intent_scan, REQUEST_SCAN);
                getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
                break;
            case R.id.rl_search:
                Intent intent_search = new Intent(getActivity(), SearchGoodsActivity.class);
                startActivity(intent_search);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.vp_delete:
                // Poster close button; the close style depends on the poster type.
                dismissDialogPosterHome(currentHomePoster);
                break;
            default:
                break;
        }
    }

    /**
     * 分享item监听
     *
     * @param position 分享渠道
     */
    @Override
    public void onShareItemClick(int position) {
        // Positions 0 and 1 go to WXShare scenes 0 and 1, and 2 and 3 to QQ and Qzone. ShareType 1
        // sends the fixed home-page text, otherwise the red-packet link, title and description
        // prefixed with the nickname.
        initShareContext();
        switch (position) {
            case 0:
                if (ShareType == 1) {
                    wxShared.shareUrl(0, getActivity(), homeDetailUrl, "家居优品", "专业的泛家居平台", null);
                } else {
                    // With an image, sharing waits for compression; MyHandler's COMPRESS_NUMBER
                    // case then shares to the scene chosen by the type number.
                    if (bitmap != null) {
                        // 22 makes the handler share to scene 0; the scene-1 branch passes 33.
                        ImageUtils.compressSaveToBitmap(bitmap, 22, mHandler);
                        LogUtil.e("wx", bitmap.getByteCount() / 1024 + "");
                        ImageUtils.bitmap2Bytes(bitmap, 32, 22, mHandler);
                    } else {
                        wxShared.shareUrl(0, getActivity(), redLink + userId, nickName + redTitle, nickName + redDes, null);
                    }
                }
                break;
            case 1:
                if (ShareType == 1) {
                    wxShared.shareUrl(1, getActivity(), homeDetailUrl, "家居优品", "专业的泛家居平台", null);
                } else {
                    if (bitmap != null) {
                        ImageUtils.compressSaveToBitmap(bitmap, 33, mHandler);
                    } else {
                        wxShared.shareUrl(1, getActivity(), redLink + userId, nickName + redTitle, nickName + redDes, null);
                    }
                }
                break;
            case 2:
                if (ShareType == 1) {
                    qqShare.shareToQQ("家居优品", "专业的泛家居平台", homeDetailUrl);
                } else {
                    // QQ shares take the image URL directly instead of the loaded bitmap.
                    qqShare.shareToQQWithPic(redTitle, nickName + redDes, redLink + userId, redImagUrl);
                }
                break;
            case 3:
                if (ShareType == 1) {
                    qqShare.shareToQzone("家居优品", "专业的泛家居平台", homeDetailUrl);
                } else {
                    qqShare.shareToQzoneWithPic(redTitle, nickName + redDes, redLink + userId, redImagUrl);
                }
            default:
                break;
        }
    }

    /**
     * 获取网络图片
     *
     * @param urlStr 图片网址
     */
    private void urlToBitmap(String urlStr) {
        // Loads the red-packet image into the bitmap field; on failure the field keeps its
        // previous value, possibly null.
        ImageOptions imageOptions = ImageUtils.InsideOptionFitXY();
        x.image().loadDrawable(urlStr, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                // The loaded drawable is cast to BitmapDrawable.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //获取红包展示数据
    private void getRedPacketContent(String data) {
        // Builds and shows the amount dialog: "￥" plus the amount, with a tip line and a use
        // button. A new dialog and view are created on each call.
        String str1 = "￥";
        String str2 = data;
        String beforeStr = str1 + str2;
        Spannable spannable = new SpannableStringBuilder(beforeStr);
        // AbsoluteSizeSpan without a dip flag is in pixels: for data "10" the text "￥10" gets 25
        // px on the symbol (0–1) and 50 px on the digits (1–3).
        spannable.setSpan(new AbsoluteSizeSpan(25), 0, str1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(50), str1.length(), beforeStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_red_packet_content, null);
        tv_red_packet_content = (TextView) inflate.findViewById(R.id.tv_red_packet_content);
        tv_red_packet_content.setText(spannable);
        String tip = "恭喜您获得" + str2 + "元现金优惠券!";
        tv_red_packet_content_tip = (TextView) inflate.findViewById(R.id.tv_red_packet_content_tip);
        tv_red_packet_content_tip.setText(tip);
        iv_button_use = (ImageView) inflate.findViewById(R.id.iv_button_use);
        iv_button_use.setOnClickListener(this);
        // Same 70 %-width, 50 %-height, half-dim sizing as the open-packet dialog.
        dialog_red_packet_content = new Dialog(getActivity(), R.style.ActionCenterDialogTranslateStyle);
        dialog_red_packet_content.setContentView(inflate);
        Window window = dialog_red_packet_content.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        //获得屏幕的属性对象
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        attributes.width = (int) (defaultDisplay.getWidth() * 0.7);
        //高度设置为屏幕的0.5
        attributes.height = (int) (defaultDisplay.getHeight() * 0.5);
        //背景变暗程度，0不变暗，1全黑
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        dialog_red_packet_content.setCanceledOnTouchOutside(true);
        dialog_red_packet_content.setCancelable(true);
        // The dismiss listener is set after show(); it only matters once the dialog closes.
        dialog_red_packet_content.show();
        // After the result dialog closes, neither icon returns, so the packet flow ends here.
        dialog_red_packet_content.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ic_red_packet_medium.setVisibility(View.GONE);
                ic_red_packet_small.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Turns an ad into navigation: type 1 goods, 2 search, 3 web page, 4 module code. An empty
     * link does nothing, and module codes 3 and 4 switch MainActivity pages instead of starting an
     * activity.
     */
    private void jumpAd(Ad ad) {
        String ad_link = ad.getAd_link();
        if (TextUtils.isEmpty(ad_link)) {
            return;
        }
        Intent intent = null;
        // Looked up once; only the page-switch codes use it, and they fall through to doing
        // nothing when it is null.
        MainActivity activity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
        switch (ad.getLink_type()) {
            //商品
            case 1:
                intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                // The link must be a numeric goods id; parseInt throws otherwise.
                intent.putExtra("good_id", Integer.parseInt(ad_link));
                break;
            //搜索
            case 2:
                intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                // A link containing that literal text opens search with it as "key" and skips the
                // pair parsing below.
                if (ad_link.contains("灯部落")) {
                    intent.putExtra("key", "灯部落");
                } else {
                    // Search links are parsed as key=value pairs joined by &. For example,
                    // cat_id=5&brand_id=9 becomes the string extras cat_id = "5" and brand_id =
                    // "9". A pair without a value after = is skipped, and a value containing a
                    // second = is cut at that sign.
                    String[] split = ad_link.split("&");
                    for (String str : split) {
                        String[] split1 = str.split("=");
                        if (split1.length < 2) {
                            continue;
                        }
                        intent.putExtra(split1[0], split1[1]);
                    }
                }
                // Mode 2 tells SearchGoodsResultActivity to use the filters in the extras.
                intent.putExtra(INSERT_TYPE, 2);
                break;
            //网页
            case 3:
                // Web links open in EngineeringActivity with the link as "url".
                intent = new Intent(getActivity(), EngineeringActivity.class);
                intent.putExtra("url", ad_link);
                break;
            //模块
            case 4:
                // Module codes arrive as strings and match the numeric codes in onClickEvent and
                // QuickMenuOnClickListener.
                switch (ad_link) {
                    //品牌街列表
                    case "1":
                        intent = new Intent(getActivity(), BrandStreetListActivity.class);
                        break;
                    //热门大商家列表
                    case "2":
                        intent = new Intent(getActivity(), ShowRoomListActivity.class);
                        break;
                    //分类
                    case "3":
                        // Switches to page 1 and stores 0 under ClassIfyWithSpace, returning
                        // before the shared startActivity.
                        if (activity != null) {
                            activity.showPage(1);
                            SPHelper.writeInt(getActivity(), "ClassIfyWithSpace", 0);
                            return;
                        }
                        break;
                    //快速下单
                    case "4":
                        if (activity != null) {
                            activity.showPage(2);
                            return;
                        }
                        break;
                    //最低价
                    case "5":
                        intent = new Intent(getActivity(), SearchGoodsNewResultActivity.class);
                        intent.putExtra(INSERT_TYPE, TYPE_SALE_PRICE);
                        break;
                    //新品
                    case "6":
                        intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                        intent.putExtra(INSERT_TYPE, TYPE_NEW_PRODUCT);
                        break;
                    //灯部落
                    case "7":
                        intent = new Intent(getActivity(), WithLightActivity.class);
                        break;
                    //工程建案
                    case "8":
                        intent = new Intent(getActivity(), EngineeringActivity.class);
                        break;
                    case "13":
                        intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                        intent.putExtra(INSERT_TYPE, TYPE_ZERO);
                        break;
                    case "14":
                        intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                        intent.putExtra(INSERT_TYPE, TYPE_GROUP);
                        break;
                    case "15":
                        intent = new Intent(getActivity(), EmptyViewActivity.class);
                        break;
                    case "16":
                        intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                        intent.putExtra(INSERT_TYPE, TYPE_HOTE_SALE);
                        break;
                    //限时秒杀
                    case "17":
                        intent = new Intent(getActivity(), LimitedSpikeActivity.class);
                        break;
                    //最新收录
                    case "18":
                        intent = new Intent(getActivity(), SearchGoodsNewResultActivity.class);
                        intent.putExtra(INSERT_TYPE, TYPE_NEW);
                        break;
                    //热门专区
                    case "19":
                        intent = new Intent(getActivity(), HotZoneActivity.class);
                        break;
                    //立即领取优惠券
                    case "20":
                        // The coupon centre needs a login; without one intent stays null and
                        // nothing opens.
                        if (MyApplication.instance.checkLogin(getActivity(), true)) {
                            intent = new Intent(getActivity(), CouponCenterActivity.class);
                        }
                        break;
                    case "21":
                    case "22":
                        intent = new Intent(getActivity(), EmptyViewActivity.class);
                        break;
                    //客服
                    case "23":
                        // Customer service runs its own async flow, so intent stays null.
                        requestQy();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // All non-page cases share this start and transition.
        if (intent != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }


    @Override
    public void loadAdListSucceed(final List<Ad> list) {
        // Shows the banner and binds images by position; a tap sends the same list entry to
        // jumpAd.
        layout_rl_banner.setVisibility(View.VISIBLE);
        vp_banner.setData(list, null);
        vp_banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(final XBanner banner, Object model, View view, int position) {
                // XBanner supplies ImageView pages, and each loads its ad_code image.
                ImageView imageView = (ImageView) view;
                //加载广告
                x.image().bind(imageView, list.get(position).getAd_code(), ImageUtils.defaultOptions());
            }
        });

        vp_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                jumpAd(list.get(position));
            }
        });
    }

    @Override
    public void loadAdListFaild() {
        // Hides the banner on failure.
        layout_rl_banner.setVisibility(View.GONE);
    }


    @Override
    public void loadGoodsListSucceed(List<HomeGoodsInfo> list) {
        // getDataModel() true (first page) replaces the data; false appends.
        if (homePre.getDataModel()) {
            goodAdapter.setNewData(list);
        } else {
            // Example: with 20 items and 10 new ones, the grid scrolls to position 20, where the
            // new page begins.
            int size = goodAdapter.getData().size();
            goodAdapter.getData().addAll(list);
            goodAdapter.notifyDataSetChanged();
            //跳转的位置为刷新前总个数
            gv_home.scrollToPosition(size);
        }
    }

    @Override
    public void loadGoodsListFaild() {
    }


    /**
     * Replaces the flash-sale countdown with one ending at endTime, given in seconds.
     */
    private void setTime(int endTime) {
        if (timerCount != null) {
            timerCount.cancel();
        }
        timerCount = null;
        // The first ten characters of DateUtil's timestamp string are read as whole seconds.
        long longTimes = Long.parseLong(DateUtil.getCurrentTimesTamp().substring(0, 10));
        long time = endTime - longTimes;
        // Example: if endTime is 3725 s after now, the timer runs 3,725,000 ms and ticks each
        // second; a past endTime gives a non-positive length, which CountDownTimer treats as
        // finished immediately, hiding the row.
        timerCount = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                List timeWithData = DateUtil.secondToTimeWithData(millisUntilFinished / 1000);
                // Four parts include days and show the day box; three parts hide it and start at
                // hours.
                if (timeWithData.size() == 4) {
                    ll_limited_day.setVisibility(View.VISIBLE);
                    tv_limited_day.setText("" + timeWithData.get(0));
                    tv_limited_hour.setText("" + timeWithData.get(1));
                    tv_limited_min.setText("" + timeWithData.get(2));
                    tv_limited_sec.setText("" + timeWithData.get(3));
                } else {
                    ll_limited_day.setVisibility(View.GONE);
                    tv_limited_hour.setText("" + timeWithData.get(0));
                    tv_limited_min.setText("" + timeWithData.get(1));
                    tv_limited_sec.setText("" + timeWithData.get(2));
                }
            }

            @Override
            public void onFinish() {
                // The time row hides when the countdown reaches zero.
                ll_limited_time.setVisibility(View.GONE);
            }
        };
        ll_limited_time.setVisibility(View.VISIBLE);
        timerCount.start();
    }

    @Override
    public void checkRedPacket() {
        // The rain only shows when the "poster_db" preference is empty.
        String db = SPHelper.readString(getActivity(), "poster_db", "");
        if (TextUtils.isEmpty(db)) {
            dialog_red_packet.show();
        }
    }

    //显示红包
    @Override
    public void openRedPacket(String data) {
        // Presenter result for an opened packet; data is the amount shown.
        getRedPacketContent(data);
    }

    @Override
    public void loadMarqueeString(List<ScrollMessages> scrollMessages) {
        // Replaces the list the marquee tap reads, so index and list stay consistent.
        ll_marquee.setVisibility(View.VISIBLE);
        LogUtil.v("跑马灯" + scrollMessages.size());
        mMarqueeList = scrollMessages;
        tv_marquee.setResources(scrollMessages);
        // Each message stays for 5000 ms.
        tv_marquee.setTextStillTime(5000);
    }

    @Override
    public void setMarqueeStringGone() {
        ll_marquee.setVisibility(View.GONE);
    }

    @Override
    public void setGone() {
        // Hides the red-packet picture when no red message is available.
        iv_red_pic.setVisibility(View.GONE);
    }

    //显示红包数据
    @Override
    public void setRedMessage(RedMessage redMessage) {
        // Shows the red-message banner and prepares share fields, then preloads the share image.
        ImageOptions imageOptions = ImageUtils.InsideOptionFitXY();
        x.image().bind(iv_red_pic, redMessage.getBanner(), imageOptions);
        // Drops the last six characters of the link and the first five of title and description;
        // for example, a 30-character link keeps its first 24. Strings shorter than that would
        // throw.
        redLink = redMessage.getLink().substring(0, redMessage.getLink().length() - 6);
        redTitle = redMessage.getTitle().substring(5);
        redDes = redMessage.getDescript().substring(5);
        redImagUrl = redMessage.getImg_url();
        // The bitmap arrives asynchronously; a share started before it loads goes out without an
        // image.
        urlToBitmap(redImagUrl);
    }

    //重新登陆
    @Override
    public void reLogin() {
        // Marks the user as logged out locally after the server rejected the session.
        ToastUtil.show(getActivity().getApplicationContext(), "身份已过期，请重新登陆");
        SPHelper.writeInt(getActivity(), "login_status", 0);
    }

    //显示左右图片
    @Override
    public void showLeftAndRight(LeftAndRightNavigation myLeftAndRightNavigation) {
        // Position 1 shows only the left icon, 2 only the right; any other value hides both.
        switch (myLeftAndRightNavigation.getPosition()) {
            case 1:
                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
                ImageOptions imageOptions = ImageUtils.defaulHeadOptions();
                x.image().bind(iv_left, myLeftAndRightNavigation.getIcon_url(), imageOptions);
                // The click listener captures this navigation entry, so a later refresh attaches a
                // new listener.
                iv_left.setOnClickListener(new LeftAndRightClick(myLeftAndRightNavigation));
                break;
            case 2:
                iv_left.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                ImageOptions imageOptions1 = ImageUtils.defaulHeadOptions();
                x.image().bind(iv_right, myLeftAndRightNavigation.getIcon_url(), imageOptions1);
                iv_right.setOnClickListener(new LeftAndRightClick(myLeftAndRightNavigation));
                break;
            default:
                iv_left.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public void showLimitedSpikeGoods(List<SpikeGoods> list) {
        // Only the first session in the list is used: its goods, prices and end time.
        ll_limited_spike.setVisibility(View.VISIBLE);
        // A new local adapter is built each time; the limitedSpikeAdapter field is not involved.
        LimitedSpikeNewAdapter limitedSpikeAdapter = new LimitedSpikeNewAdapter(0, list.get(0).getKill_goods(), list.get(0).getKill_price());
        // Restarts the countdown for this session's end time.
        setTime(list.get(0).getEnd_time());
        limitedSpikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpikeGoods.KillGoodsBean bean = (SpikeGoods.KillGoodsBean) adapter.getItem(position);
                startActivity(new Intent(getActivity(), GoodsIntroduceActivity.class).putExtra("good_id", bean.getGoods_id()));
                // Unlike the other goods taps, this one animates out to the right.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
            }
        });
        gv_limited_spike.setAdapter(limitedSpikeAdapter);
        LogUtil.v("秒杀的商品");
    }

    @Override
    public void dissmissLimitedSpikeGoods() {
        // Hides the flash-sale section when the presenter has no session.
        ll_limited_spike.setVisibility(View.GONE);
    }


    //解析海报数据
    @Override
    public void setupHomePosterMessage(HomePoster homePoster) {
        // Shows at most one poster per day: it continues only when a whole day has passed since
        // the time showHomePosterDialog stored.
        long currentTimeMillis = System.currentTimeMillis();
        long readDialogTime = SPHelper.readLong(getActivity(), "poster_db_Home_time", 0);
        long poor = currentTimeMillis - readDialogTime;
        // Integer days since the last poster, for example 30 h → 1 (shown) and 20 h → 0 (skipped);
        // with no stored time the count is huge and the poster shows.
        int poorDay = (int) (poor / 1000 / 60 / 60 / 24);
        LogUtil.v("首页");
        if (poorDay >= 1) {
            myHomePoster = homePoster;
            // duration is parsed as seconds for the auto-close timer, which is only created here
            // and started later.
            initCountDown(Integer.valueOf(myHomePoster.getDuration()));
            // Measures the image asynchronously; MyHandler's GET_WID_HEI case then builds and
            // shows the dialog.
            ImageUtils.getWidAndHei(getActivity(), myHomePoster.getImg(), mHandler,GET_WID_HEI);
        }
    }

    //调整图片比例
    public ImageView setupImageScale(float height, int width, ImageView iv) {
        // height is an aspect ratio, not pixels: a 1080 width and ratio 2.98 give 1080 / 2.98 ≈
        // 362 px of height.
        int defImageHeight = (int) (width / height);//iv的默认值的高度值;
        int screenWidth = width;//屏幕的宽度值;
        iv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, defImageHeight));
        return iv;
    }

    @Override
    public void setUpHomeModelAdList(HomeAdListInfo homeAdListInfo) {
        //手机宽度
        int screenWidth = GraphicUtil.getScreenWH(getActivity(), 0);
        //右上
        LinearLayout.LayoutParams linear_globe = new LinearLayout.LayoutParams(iv_ad_right_top.getLayoutParams());
        // Despite its name, margin_2_dp reads the 1dp dimen.
        int margin_20_dp = getResources().getDimensionPixelOffset(R.dimen.distance_20dp);
        int margin_2_dp = getResources().getDimensionPixelOffset(R.dimen.distance_1dp);
        int margin_dp = getResources().getDimensionPixelOffset(R.dimen.distance_10dp);
        linear_globe.leftMargin = margin_2_dp;
        // Each half-width ad cell is (width − 20dp) / 2; for example 1080 − 60 = 1020 → 510 px.
        int width = (screenWidth - margin_20_dp) / 2;
        linear_globe.width = width;
        // Right cells are 0.36 of the cell width: 510 → 183 px.
        linear_globe.height = (int) (0.36f * width);
        iv_ad_right_top.setLayoutParams(linear_globe);
        LinearLayout.LayoutParams linear_globe1 = new LinearLayout.LayoutParams(ll_ad_top.getLayoutParams());
        // The new-user block is pushed down by 14 % of the width, for example 151 px on 1080.
        linear_globe1.topMargin = (int) (0.14f * screenWidth);
        linear_globe1.leftMargin = margin_dp;
        linear_globe1.rightMargin = margin_dp;
        ll_ad_top.setLayoutParams(linear_globe1);
        //右下
        LinearLayout.LayoutParams linear_globe2 = new LinearLayout.LayoutParams(iv_ad_right_bottom.getLayoutParams());
        linear_globe2.width = width;
        linear_globe2.height = linear_globe.height;
        linear_globe2.leftMargin = margin_2_dp;
        linear_globe2.topMargin = margin_2_dp;
        iv_ad_right_bottom.setLayoutParams(linear_globe2);
        //左边
        LinearLayout.LayoutParams linear_globe3 = new LinearLayout.LayoutParams(iv_brand_left.getLayoutParams());
        linear_globe3.width = width;
        // The left ad is as tall as both right ads plus the 1dp gap between them: 0.72 × 510 = 367
        // px plus the gap.
        linear_globe3.height = (int) (0.72f * width) + margin_2_dp;
        iv_brand_left.setLayoutParams(linear_globe3);
        //底部
        LinearLayout.LayoutParams linear_globe4 = new LinearLayout.LayoutParams(iv_ad_bottom.getLayoutParams());
        linear_globe4.width = screenWidth;
        linear_globe4.topMargin = margin_dp;
        // The bottom ad is a full-width strip 10 % of the width tall.
        linear_globe4.height = (int) (0.1f * screenWidth);
        iv_ad_bottom.setLayoutParams(linear_globe4);
        // A null payload hides only the brand image and the new-user background; other ad views
        // keep their sizes and content.
        if (homeAdListInfo != null) {
            //banner上方广告
            marqueeTopInfo = homeAdListInfo.getAd1();
            int width_banner = GraphicUtil.getScreenWH(getActivity(), 0);
            if (marqueeTopInfo != null) {
                iv_home_marquee_top.setVisibility(View.VISIBLE);
                // Top ads use a 2.98 width-to-height ratio.
                ImageView imageView = setupImageScale(2.98f, width_banner, iv_home_marquee_top);
                Glide.with(this).load(marqueeTopInfo.getAd_code()).placeholder(R.mipmap.icon_default).into(imageView);
            } else {
                iv_home_marquee_top.setVisibility(View.GONE);
            }
            marqueeTopTopInfo = homeAdListInfo.getDeng_bu_luo();
            if (marqueeTopTopInfo != null) {
                iv_home_marquee_top_top.setVisibility(View.VISIBLE);
                ImageView imageView1 = setupImageScale(2.98f, width_banner, iv_home_marquee_top_top);
                Glide.with(this).load(marqueeTopTopInfo.getAd_code()).placeholder(R.mipmap.icon_default).into(imageView1);
            } else {
                iv_home_marquee_top_top.setVisibility(View.GONE);
            }
            HomeAdListInfo.NewUserMainBgBean new_user_main_bg = homeAdListInfo.getNew_user_main_bg();
            //新人广告
            if (new_user_main_bg != null) {
                ad_new_people.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams linear_brand_new = new LinearLayout.LayoutParams(ad_new_people.getLayoutParams());
                linear_brand_new.width = screenWidth;
                linear_brand_new.height = (int) (0.6f * screenWidth);
                ad_new_people.setLayoutParams(linear_brand_new);
                // The background image is applied as the layout background instead of an ImageView
                // source; on failure the launch image is shown.
                Glide.with(this).load(new_user_main_bg.getAd_code()).error(R.mipmap.img_launch).into(new ViewTarget<View, GlideDrawable>(ad_new_people) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // setBackground needs API 16; on older devices the loaded background is
                        // not applied.
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground(resource.getCurrent());
                        }
                    }
                });
            } else {
                ad_new_people.setVisibility(View.GONE);
            }
            //新人左边领取
            homeBrandLeftAd = homeAdListInfo.getNew_user_left();
            if (homeBrandLeftAd != null) {
                iv_brand_left.setVisibility(View.VISIBLE);
                Glide.with(this).load(homeBrandLeftAd.getAd_code()).placeholder(R.mipmap.icon_default).into(iv_brand_left);
            } else {
                iv_brand_left.setVisibility(View.GONE);
            }
            //新人底部
            homeBrandBottomAd = homeAdListInfo.getNew_user_bottom();
            if (homeBrandBottomAd != null) {
                iv_ad_bottom.setVisibility(View.VISIBLE);
                Glide.with(this).load(homeBrandBottomAd.getAd_code()).placeholder(R.mipmap.icon_default).into(iv_ad_bottom);
            } else {
                iv_ad_bottom.setVisibility(View.GONE);
            }
            //新人广告栏
            homeBrandRightAd = homeAdListInfo.getNew_user_right();
            // The right column shows only when exactly two ads arrive; any other count hides both.
            if (homeBrandRightAd != null && homeBrandRightAd.size() == 2) {
                iv_ad_right_top.setVisibility(View.VISIBLE);
                iv_ad_right_bottom.setVisibility(View.VISIBLE);
                Glide.with(this).load(homeBrandRightAd.get(0).getAd_code()).placeholder(R.mipmap.icon_default).into(iv_ad_right_top);
                Glide.with(this).load(homeBrandRightAd.get(1).getAd_code()).placeholder(R.mipmap.icon_default).into(iv_ad_right_bottom);

            } else {
                iv_ad_right_top.setVisibility(View.GONE);
                iv_ad_right_bottom.setVisibility(View.GONE);
            }
            // Stored, but no view shown here uses it.
            marqueeBottomInfoWithLine = homeAdListInfo.getAd3();
            brandImgInfo = homeAdListInfo.getAd4();
            if (brandImgInfo != null) {
                iv_brand_img.setVisibility(View.VISIBLE);
                ImageView imageView = setupImageScale(4.75f, width_banner, iv_brand_img);
                Glide.with(this).load(brandImgInfo.getAd_code()).placeholder(R.mipmap.icon_default).into(imageView);
            } else {
                iv_brand_img.setVisibility(View.GONE);
            }
        } else {
            iv_brand_img.setVisibility(View.GONE);
            ad_new_people.setVisibility(View.GONE);
        }
    }


    /**
     * Tab buttons for the brand section; setUpHomeModelBrandList finds the checked one by scanning
     * the group's children instead.
     */
    private RadioButton radioButtonNewBrand;
    private RadioButton radioButtonHotBrand;

    //品牌
    @Override
    public void setUpHomeModelBrandList(HomeBrandListInfo homeBrandListInfo) {
        // Keeps the payload for later tab switches.
        mHomeBrandListInfo = homeBrandListInfo;
        if (mHomeBrandListInfo != null) {
            ll_brand.setVisibility(View.VISIBLE);
            // Acts only on the checked tab: it loads that list into the grid and fetches the goods
            // of its first brand.
            for (int i = 0; i < radioGroupBrandZone.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) radioGroupBrandZone.getChildAt(i);
                if (childAt.isChecked()) {
                    switch (childAt.getId()) {
                        case R.id.radioButtonNewBrand:
                            currentChecked = 1;
                            List<HomeBrandListInfo.BrandNewListBean> brandNewList = mHomeBrandListInfo.getBrand_new_list();
                            // An empty or null list keeps the previous currentBrandID, so the
                            // goods request repeats the earlier brand, or sends null if none was
                            // set yet.
                            if (brandNewList != null && brandNewList.size() >= 1) {
                                currentBrandID = brandNewList.get(0).getId();
                            }
                            brandZoneAdapter.setNewData(mHomeBrandListInfo.getBrand_new_list());
                            recyclerViewBrand.setAdapter(brandZoneAdapter);
                            // The brand goods request is sent on every brand payload.
                            homePre.loadBrandGoods(currentBrandID);
                            break;
                        case R.id.radioButtonHotBrand:
                            currentChecked = 2;
                            List<HomeBrandListInfo.BrandHotListBean> brandHotList = mHomeBrandListInfo.getBrand_hot_list();
                            if (brandHotList != null && brandHotList.size() >= 1) {
                                currentBrandID = brandHotList.get(0).getId();
                            }
                            brandHotZoneAdapter.setNewData(mHomeBrandListInfo.getBrand_hot_list());
                            recyclerViewBrand.setAdapter(brandHotZoneAdapter);
                            homePre.loadBrandGoods(currentBrandID);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            ll_brand.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpBrandGoodsEmpty() {
        // No goods for the brand: hides the row and clears the adapter and footer.
        if (recyclerViewBrandGoods != null) {
            recyclerViewBrandGoods.setVisibility(View.GONE);
        }
        if (brandGoodsZoneAdapter != null) {
            brandGoodsZoneAdapter.removeFooterView(item_footer_zone);
            brandGoodsZoneAdapter.setNewData(null);
        }
    }

    @Override
    public void setUpBrandGoods(List<GoodsInfo> homeModelBrandGoodsListBeans) {
        // Removing every footer before adding one keeps exactly one go-to-shop footer at the end
        // of the horizontal row.
        if (brandGoodsZoneAdapter != null) {
            //删除
            brandGoodsZoneAdapter.removeAllFooterView();
            //添加
            brandGoodsZoneAdapter.addFooterView(item_footer_zone,-1,LinearLayoutManager.HORIZONTAL);
            // Shows the row again if an earlier empty result hid it.
            recyclerViewBrandGoods.setVisibility(View.VISIBLE);
            brandGoodsZoneAdapter.setNewData(homeModelBrandGoodsListBeans);
            recyclerViewBrandGoods.setAdapter(brandGoodsZoneAdapter);
        }
    }

    /**
     * 1 while the new-brand tab is checked, 2 for the hot-brand tab.
     */
    private int currentChecked = 1;


    /**
     * Swaps the brand grid between the new and hot lists on tab change and loads the first brand's
     * goods; before any payload arrives it does nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The group's checked id is read instead of the callback argument.
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            if (mHomeBrandListInfo == null) {
                return;
            }
            switch (checkedRadioButtonId) {
                case R.id.radioButtonNewBrand:
                    currentChecked = 1;
                    brandZoneAdapter.setNewData(mHomeBrandListInfo.getBrand_new_list());
                    recyclerViewBrand.setAdapter(brandZoneAdapter);
                    List<HomeBrandListInfo.BrandNewListBean> brand_new_list = mHomeBrandListInfo.getBrand_new_list();
                    if (brand_new_list != null && brand_new_list.size() >= 1) {
                        currentBrandID = brand_new_list.get(0).getId();
                    }
                    homePre.loadBrandGoods(currentBrandID);
                    break;
                case R.id.radioButtonHotBrand:
                    currentChecked = 2;
                    brandHotZoneAdapter.setNewData(mHomeBrandListInfo.getBrand_hot_list());
                    recyclerViewBrand.setAdapter(brandHotZoneAdapter);
                    List<HomeBrandListInfo.BrandHotListBean> brand_hot_list = mHomeBrandListInfo.getBrand_hot_list();
                    if (brand_hot_list != null && brand_hot_list.size() >= 1) {
                        currentBrandID = brand_hot_list.get(0).getId();
                    }
                    homePre.loadBrandGoods(currentBrandID);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setUpHomeSpaceAndStyleList(SpaceAndStyleInfo spaceAndStyleInfo) {
        // Each section shows only when its list has at least one entry.
        List<SpaceAndStyleInfo.SpaceListBean> space_tags = spaceAndStyleInfo.getSpace_list();
        List<SpaceAndStyleInfo.StyleListBean> style_tags = spaceAndStyleInfo.getStyle_list();
        if (space_tags != null && space_tags.size() >= 1) {
            ll_brand_space.setVisibility(View.VISIBLE);
            brandSpaceZoneAdapter.setNewData(space_tags);
        } else {
            ll_brand_space.setVisibility(View.GONE);
        }
        if (style_tags != null && style_tags.size() >= 1) {
            ll_brand_style.setVisibility(View.VISIBLE);
            homeStyleZoneAdapter.setNewData(style_tags);
        } else {
            ll_brand_style.setVisibility(View.GONE);
        }
    }


    /**
     * 按组大小分页
     */
    public <T> List<List<T>> subList(List<T> views, int groupSize) {
        // Splits a list into groups of groupSize. Groups are List.subList views backed by the
        // input list, not copies.
        List<List<T>> lists = new ArrayList<>();
        if (views == null || groupSize <= 0) {
            return lists;
        }

        int size = views.size();
        // A list no longer than one group is returned as a single group, so an empty list yields
        // one empty group; null or groupSize ≤ 0 yield no groups.
        if (size <= groupSize) {
            lists.add(views);
            return lists;
        }

        // Example: 7 items in groups of 3 give quotient 2 and remainder 1, so [0,3), [3,6), then
        // [6,7).
        int quotient = size / groupSize;
        int remainder = size % groupSize;
        for (int i = 0; i < quotient; i++) {
            int fromIndex = i * groupSize;
            int toIndex = fromIndex + groupSize;
            LogUtil.v("fromIndex=" + fromIndex + ", toIndex=" + toIndex);
            lists.add(views.subList(fromIndex, toIndex));
        }
        if (remainder > 0) {
            int fromIndex = size - remainder;
            int toIndex = size;
            LogUtil.v("fromIndex=" + fromIndex + ", toIndex=" + toIndex);
            lists.add(views.subList(fromIndex, toIndex));
        }
        return lists;
    }

    @Override
    public void setUpHomeNewBrandList(final List<NewBrandInfo> newBrandInfo) {
        // Three items per banner page.
        List<List<NewBrandInfo>> list = new ArrayList<>();
        list = subList(newBrandInfo, 3);
        LogUtil.v("list size" + list.size());
        // Two page views are inflated per call and added to mViews.
        for (int i = 0; i < 2; i++) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_new_brand_three, null);
            inflate.setTag(i);
            mViews.add(inflate);
        }
        // CustomBanner makes pages with createView and fills them with updateUI for each group.
        recyclerViewBanner.setPages(new CustomBanner.ViewCreator<List<NewBrandInfo>>() {
            @Override
            public View createView(Context context, int index) {
                // Pages alternate between the first two views in mViews.
                int s = index % 2;
                return mViews.get(s);
            }

            @Override
            public void updateUI(Context context, View view, int position, final List<NewBrandInfo> d) {
                LinearLayout ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
                ImageView im_content_one = (ImageView) view.findViewById(R.id.im_content_one);
                TextView tv_brand_name_one = (TextView) view.findViewById(R.id.tv_brand_name_one);
                TextView tv_price_one = (TextView) view.findViewById(R.id.tv_price_one);
                LinearLayout ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
                ImageView im_content_two = (ImageView) view.findViewById(R.id.im_content_two);
                TextView tv_brand_name_two = (TextView) view.findViewById(R.id.tv_brand_name_two);
                TextView tv_price_two = (TextView) view.findViewById(R.id.tv_price_two);
                LinearLayout ll_three = (LinearLayout) view.findViewById(R.id.ll_three);
                ImageView im_content_three = (ImageView) view.findViewById(R.id.im_content_three);
                TextView tv_brand_name_three = (TextView) view.findViewById(R.id.tv_brand_name_three);
                TextView tv_price_three = (TextView) view.findViewById(R.id.tv_price_three);
                int screenWidth = GraphicUtil.getScreenWH(getActivity(), 0);
                // Square image side: a third of the width minus the item_size dimen.
                int itemHeight = screenWidth / 3 - getResources().getDimensionPixelOffset(R.dimen.item_size);
                LinearLayout.LayoutParams linear_one = new LinearLayout.LayoutParams(im_content_one.getLayoutParams());
                linear_one.width = itemHeight;
                linear_one.height = itemHeight;
                im_content_one.setLayoutParams(linear_one);
                LinearLayout.LayoutParams linear_two = new LinearLayout.LayoutParams(im_content_two.getLayoutParams());
                linear_two.width = itemHeight;
                linear_two.height = itemHeight;
                im_content_two.setLayoutParams(linear_two);
                LinearLayout.LayoutParams linear_three = new LinearLayout.LayoutParams(im_content_three.getLayoutParams());
                linear_three.width = itemHeight;
                linear_three.height = itemHeight;
                im_content_three.setLayoutParams(linear_three);
                NewBrandInfo one = null;
                NewBrandInfo two = null;
                NewBrandInfo three = null;
                // Fills up to three slots from the group; groups larger than three leave all slots
                // empty.
                switch (d.size()) {
                    case 1:
                        one = d.get(0);
                        break;
                    case 2:
                        one = d.get(0);
                        two = d.get(1);
                        break;
                    case 3:
                        one = d.get(0);
                        two = d.get(1);
                        three = d.get(2);
                        break;
                }
                //设置内容
                if (one != null) {
                    ll_one.setVisibility(View.VISIBLE);
                    tv_brand_name_one.setText(one.getGoods_name());
                    tv_price_one.setText("￥" + one.getPrice());
                    Glide.with(getActivity()).load(one.getOriginal_img()).into(im_content_one);
                } else {
                    // Empty slots become INVISIBLE, so the filled ones keep their column
                    // positions.
                    ll_one.setVisibility(View.INVISIBLE);
                }
                if (two != null) {
                    ll_two.setVisibility(View.VISIBLE);
                    tv_brand_name_two.setText(two.getGoods_name());
                    tv_price_two.setText("￥" + two.getPrice());
                    Glide.with(getActivity()).load(two.getOriginal_img()).into(im_content_two);
                } else {
                    ll_two.setVisibility(View.INVISIBLE);
                }
                if (three != null) {
                    ll_three.setVisibility(View.VISIBLE);
                    tv_brand_name_three.setText(three.getGoods_name());
                    tv_price_three.setText("￥" + three.getPrice());
                    Glide.with(getActivity()).load(three.getOriginal_img()).into(im_content_three);
                } else {
                    ll_three.setVisibility(View.INVISIBLE);
                }
                //设置监听
                ll_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each slot reads the group item at its index when tapped; slot n opens
                        // d.get(n).
                        NewBrandInfo newBrandInfo = d.get(0);
                        if (newBrandInfo != null) {
                            Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                            intent.putExtra("good_id", Integer.valueOf(newBrandInfo.getGoods_id()));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
                ll_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewBrandInfo newBrandInfo = d.get(1);
                        if (newBrandInfo != null) {
                            Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                            intent.putExtra("good_id", Integer.valueOf(newBrandInfo.getGoods_id()));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
                ll_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewBrandInfo newBrandInfo = d.get(2);
                        if (newBrandInfo != null) {
                            Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                            intent.putExtra("good_id", Integer.valueOf(newBrandInfo.getGoods_id()));
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
            }
        }, list);

        // More than three items means more than one page: turning every 3600 ms with a 500 ms
        // scroll. Otherwise turning is started and then stopped, so the single page stays still.
        if (newBrandInfo.size() > 3) {
            recyclerViewBanner.startTurning(3600);
            recyclerViewBanner.setScrollDuration(500);
        } else {
            recyclerViewBanner.startTurning(3600);
            recyclerViewBanner.setScrollDuration(500);
            recyclerViewBanner.stopTurning();
        }
    }

    @Override
    public void setUpHomeNewBrandGoodsList(List<NewBrandGoods> newBrandGoodsList) {
        // Replaces the recommendation row's data.
        recommendZoneAdapter.setNewData(newBrandGoodsList);
    }

    @Override
    public void setUpIndexFourZoneList(IndexFourInfo indexFourInfo) {
        // Each of the four zones is filled only if present; a missing zone keeps its previous
        // content.
        if (indexFourInfo != null) {
            ll_four_zone.setVisibility(View.VISIBLE);
            IndexFourInfo.HotBean hot = indexFourInfo.getHot();
            if (hot != null) {
                tv_hot_name.setText(hot.getAd_name());
                tv_hot_tip.setText(hot.getAd_des());
                tv_hot_price.setText("￥" + hot.getGoods_price());
                // Loads the image only while the activity is not finishing, so Glide does not
                // start a load for a closing activity.
                if (getActivity() != null && !getActivity().isFinishing())
                    Glide.with(getActivity()).load(hot.getOriginal_img()).placeholder(R.mipmap.icon_default).into(iv_hot_good);
            }
            IndexFourInfo.LowPriceBean low_price = indexFourInfo.getLow_price();
            if (low_price != null) {
                tv_price_name.setText(low_price.getAd_name());
                tv_price_tip.setText(low_price.getAd_des());
                tv_price.setText("￥" + low_price.getAd_price());
                if (getActivity() != null && !getActivity().isFinishing())
                    Glide.with(getActivity()).load(low_price.getOriginal_img()).placeholder(R.mipmap.icon_default).into(iv_price_goods);
            }
            IndexFourInfo.PhoneBuyBean phone_buy = indexFourInfo.getPhone_buy();
            if (phone_buy != null) {
                tv_phone_name.setText(phone_buy.getAd_name());
                tv_phone_tip.setText(phone_buy.getAd_des());
                tv_cheap_price_home.setText("比PC端省￥" + phone_buy.getCheap_price());
                if (getActivity() != null && !getActivity().isFinishing())
                    Glide.with(getActivity()).load(phone_buy.getOriginal_img()).placeholder(R.mipmap.icon_default).into(iv_phone_goods);
            }
            IndexFourInfo.MustBuyBean must_buy = indexFourInfo.getMust_buy();
            if (must_buy != null) {
                tv_will_buy_name.setText(must_buy.getAd_name());
                tv_will_buy_tip.setText(must_buy.getAd_des());
                if (getActivity() != null && !getActivity().isFinishing())
                    Glide.with(getActivity()).load(must_buy.getOriginal_img()).placeholder(R.mipmap.icon_default).into(iv_will_buy_goods);
            }
        } else {
            ll_four_zone.setVisibility(View.GONE);
        }
    }

    //检查首单资格
    @Override
    public void checkPermissionsNewOrderResult(int result) {
        // Result 0 opens the new-order gift page; 1 shows a not-eligible toast; other values are
        // ignored.
        switch (result) {
            //具备资格
            case 0:
                Intent intent = new Intent(getActivity(), NewOrderGiftActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            //不具备资格
            case 1:
                ToastUtil.show(getActivity().getApplicationContext(), "很抱歉，您不具备首单送优惠券资格");
                break;
            default:
                break;
        }
    }

    @Override
    public int registStartMode() {
        // Start mode value reported to BaseFragment.
        return 2;
    }


    /**
     * 海报显示倒计时
     */
    private void initCountDown(int times) {
        // Poster auto-close: after `times` seconds it closes the poster in the style given by
        // currentHomePoster; ticks do nothing.
        timerCountHomePoster = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtil.v("时间到了" + currentHomePoster);
                dismissDialogPosterHome(currentHomePoster);
            }
        };
    }

    //初始化商城海报
    private void initHomePosterDialogView(String position, String showType, int width, int height) {
        // Builds the poster dialog; it must run before showHomePosterDialog, which needs the
        // dialog and image view set here.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_poster, null);
        vp_banner_home_poster = (ImageView) inflate.findViewById(R.id.vp_banner);
        vp_delete = (ImageView) inflate.findViewById(R.id.vp_delete);
        vp_delete.setOnClickListener(this);
        // Show type "1" uses the plain dialog style and "2" the style for the clip reveal; any
        // other value creates no dialog, and the next line would fail.
        switch (showType) {
            //不需要背景
            case "1":
                currentHomePoster = 1;
                dialog_poster_home = new Dialog(getActivity(), R.style.HomePosterDialogStyle);
                break;
            //需要背景
            case "2":
                currentHomePoster = 2;
                dialog_poster_home = new Dialog(getActivity(), R.style.HomePosterDialogStyleWith);
                break;
            default:
                break;
        }
        // Back does not close the poster; only the close button, a tap or the timer does.
        dialog_poster_home.setCancelable(false);
        dialog_poster_home.setContentView(inflate);
        Window window = dialog_poster_home.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is half the display width.
        int screenWidth = dm.widthPixels / 2;
        //按图片宽高比设置高度
        int dialogHeight = height * screenWidth / width;
        LogUtil.d("homeFragment現在Dialog 宽与高",screenWidth+"与"+dialogHeight);
        // Height keeps the image's aspect: a 600 × 900 image on a 1080-px display gives 540 × 810
        // px. width must be non-zero.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth;
        lp.height = dialogHeight;
        //控制位置
        switch (position) {
            //居中
            case "1":
                window.setGravity(Gravity.CENTER);
                break;
            //居上
            case "2":
                window.setGravity(Gravity.TOP);
                break;
            //居下
            case "3":
                window.setGravity(Gravity.BOTTOM);
                break;
            default:
                break;
        }
        // Position "1", "2" and "3" pin the dialog centre, top or bottom; other values keep the
        // window's default gravity.
        window.setAttributes(lp);
    }

    /**
     * Shows the built poster once and stamps the time so setupHomePosterMessage waits a day. It
     * does nothing unless the dialog, auto-close timer and image view exist and the dialog is not
     * already showing.
     */
    public void showHomePosterDialog(final HomePoster homePoster) {
        if (dialog_poster_home != null && timerCountHomePoster != null && !dialog_poster_home.isShowing() && vp_banner_home_poster != null) {
            // Clears the flag so onHiddenChanged stops asking for the poster.
            SPHelper.writeInt(getActivity(), "poster_db_Home", 0);
            Long poster_db_Home_time = System.currentTimeMillis();
            // The timestamp is read back by the one-day check.
            SPHelper.writeLong(getActivity(), "poster_db_Home_time", poster_db_Home_time);
            //跳转图片
            vp_banner_home_poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = homePoster.getLink();
                    String link_type = homePoster.getLink_type();
                    Ad ad;
                    // A tap follows the poster link through jumpAd only when both link and type
                    // are present, then closes the poster.
                    if (homePoster != null && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(link_type)) {
                        ad = new Ad();
                        ad.setAd_link(link);
                        ad.setLink_type(Integer.parseInt(link_type));
                        jumpAd(ad);
                        dismissDialogPosterHome(currentHomePoster);
                    }
                }
            });
            dialog_poster_home.show();
            // Type 1 clears the background and shows the loaded image as the view's source.
            if (currentHomePoster == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vp_banner_home_poster.setBackground(null);
                } else {
                    vp_banner_home_poster.setBackgroundDrawable(null);
                }
                Glide.with(this)
                        .load(homePoster.getImg())
                        .centerCrop()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                vp_banner_home_poster.setImageDrawable(resource);
                            }
                        });

            } else if (currentHomePoster == 2) {
                // Type 2 sets the loaded image as the background and animates the clip foreground
                // away to reveal it.
                Glide.with(this)
                        .load(homePoster.getImg())
                        .centerCrop()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    vp_banner_home_poster.setBackground(resource);
                                } else {
                                    vp_banner_home_poster.setBackgroundDrawable(resource);
                                }
                                // The image view's source drawable must be a ClipDrawable for this
                                // cast.
                                mClipDrawable = (ClipDrawable) vp_banner_home_poster.getDrawable();
                                // Level 10000 draws the whole cover; the reveal timer lowers it
                                // 100 per 10 ms tick, about one second to 0.
                                mClipDrawable.setLevel(10000);
                                initCountDownTimer(mClipDrawable);
                                initDissCountDownTimer(mClipDrawable);
                                // Only the reveal timer starts here; the close timer waits for
                                // dismissDialogPosterHome.
                                clipTimer.start();
                            }
                        });
            }
            // The auto-close countdown starts when the dialog shows, before the image finishes
            // loading.
            timerCountHomePoster.start();
        }
    }


    //启动计时
    public void initCountDownTimer(final ClipDrawable mClipDrawable) {
        // Posts CHANGELEVEL every 10 ms until the level reaches 0.
        clipTimer = new CountDownTimer(Integer.MAX_VALUE, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Calling the empty onFinish does not stop the timer: at level 0 it keeps ticking
                // without posting until it is cancelled.
                if (mClipDrawable.getLevel() <= 0) {
                    onFinish();
                } else {
                    mHandler.sendEmptyMessage(CHANGELEVEL);
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    //消失计时
    public void initDissCountDownTimer(final ClipDrawable mClipDrawable) {
        // Posts CHANGELEVEL_REMOVE every 10 ms until the level reaches 10000, when the handler
        // closes the poster.
        clipTimerDiss = new CountDownTimer(Integer.MAX_VALUE, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // As with the reveal timer, reaching the end only stops posting; the dismissal
                // cancels the timer.
                if (mClipDrawable.getLevel() >= 10000) {
                    onFinish();
                } else {
                    mHandler.sendEmptyMessage(CHANGELEVEL_REMOVE);
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    //按海报类型选择关闭方式
    private void dismissDialogPosterHome(int currentHomePoster) {
        // Type 1 closes at once. Type 2 cancels the reveal and starts growing the clip back, and
        // the handler closes the dialog when the level reaches 10000. clipTimerDiss is created
        // only when the poster image loads and is cleared by dismissPosterHome, so a type-2 close
        // before the image loads closes the dialog at once.
        if (currentHomePoster == 1) {
            dismissPosterHome();
        } else if (currentHomePoster == 2) {
            if (mClipDrawable != null && clipTimerDiss != null) {
                if (clipTimer != null) {
                    clipTimer.cancel();
                    clipTimer = null;
                }
                clipTimerDiss.start();
                LogUtil.v("时间到了" + " 改倒计时");
            } else {
                dismissPosterHome();
            }
        }
    }

    //移除海报
    private void dismissPosterHome() {
        // Closes the poster dialog if showing and cancels and clears all three poster timers, so a
        // later close or onDestroy finds them null.
        if (dialog_poster_home != null && dialog_poster_home.isShowing()) {
            dialog_poster_home.dismiss();
        }
        if (timerCountHomePoster != null) {
            timerCountHomePoster.cancel();
            timerCountHomePoster = null;
        }
        if (clipTimer != null) {
            clipTimer.cancel();
            clipTimer = null;
        }
        if (clipTimerDiss != null) {
            clipTimerDiss.cancel();
            clipTimerDiss = null;
        }
    }

    /**
     * Handler for clip steps, compressed share images, poster sizes and the delayed
     * customer-service call.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static, with a weak reference to the fragment, so queued messages do not keep a destroyed
     * fragment alive; each message is dropped once the fragment is collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<HomeFragment> reference;

        public MyHandler(HomeFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A collected fragment ends handling.
            HomeFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case CHANGELEVEL_REMOVE:
                    // Close step: +100 per message, for example 9950 → 10050, clamped to 10000,
                    // and then the poster is removed.
                    int currrentLevel = fragment.mClipDrawable.getLevel() + 100;

                    LogUtil.v("当前level" + currrentLevel);
                    if (currrentLevel >= 10000) {
                        fragment.mClipDrawable.setLevel(10000);
                        fragment.dismissPosterHome();
                    } else {
                        fragment.mClipDrawable.setLevel(currrentLevel);
                        LogUtil.v("当前设置level" + fragment.mClipDrawable.getLevel());
                    }
                    break;
                case CHANGELEVEL:
                    // Reveal step: −100 per message, clamped at 0 so the level never goes
                    // negative.
                    int currrentLevel1 = fragment.mClipDrawable.getLevel() - 100;
                    LogUtil.v("当前level" + currrentLevel1);
                    if (currrentLevel1 <= 0) {
                        fragment.mClipDrawable.setLevel(0);
                    } else {
                        fragment.mClipDrawable.setLevel(currrentLevel1);
                    }
                    break;

                case COMPRESS_NUMBER:
                    Bundle bundle1 = msg.getData();
                    int type = bundle1.getInt("type");
                    // The bundle from the image compressor carries the compressed bitmap and the
                    // type number given at share time.
                    Bitmap bitmapData = bundle1.getParcelable("bitmapData");
                    LogUtil.e("wx压缩后", bitmapData.getByteCount() / 1024 + "");
                    // 22 shares to scene 0 and 33 to scene 1, with the red-packet link, title,
                    // description and the compressed thumbnail.
                    if (type == 22) {
                        fragment.wxShared.shareUrl(0, fragment.getActivity(), fragment.redLink + fragment.userId, fragment.nickName + fragment.redTitle, fragment.nickName + fragment.redDes, bitmapData);
                    } else if (type == 33) {
                        fragment.wxShared.shareUrl(1, fragment.getActivity(), fragment.redLink + fragment.userId, fragment.nickName + fragment.redTitle, fragment.nickName + fragment.redDes, bitmapData);
                    }
                    break;

                case GET_WID_HEI:
                    Bundle bundle = msg.getData();
                    // Measured poster image size, used to size the dialog.
                    int width = bundle.getInt("width");
                    int height = bundle.getInt("height");
                    LogUtil.d("HomeFragment", "width " + width);
                    LogUtil.d("HomeFragment", "height " + height);
                    if (fragment.myHomePoster != null) {
                        // Builds the dialog from the stored poster's position and show type, then
                        // shows it; without a stored poster nothing happens.
                        fragment.initHomePosterDialogView(fragment.myHomePoster.getPosition(), fragment.myHomePoster.getShow_type(), width,height);
                        fragment.showHomePosterDialog(fragment.myHomePoster);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a rain check with the session hash; before the presenter exists it does nothing.
     */
    public void startRedRain() {
        if (homePre != null) {
            homePre.checkRedPacketRain(myApplication.getSessionInfo().getHash());
        }
    }

    /**
     * Asks the presenter for the poster; the reply comes through setupHomePosterMessage.
     */
    public void checkHomePoster() {
        if (homePre != null) {
            homePre.checkHomePoster();
        }
    }

    //轮播页切换监听
    @Override
    public void onPageSelected(int item) {
        // Stores the page index and lets the presenter update the dots.
        currentItem = item;
        //切换轮播图的选中点
        homePre.changeBannerImDot(currentItem, imDotList);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches by the parent's id to the goods screen with the item's goods id.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (parent.getId()) {
            case R.id.gv_home:
                GoodsInfo homeGoodsListBean = (GoodsInfo) parent.getAdapter().getItem(position);
                Intent intent1 = new Intent(getActivity(), GoodsIntroduceActivity.class);
                intent1.putExtra("good_id", homeGoodsListBean.getGoods_id());
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.gv_limited_spike:
                SpikeGoods.KillGoodsBean item = (SpikeGoods.KillGoodsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), GoodsIntroduceActivity.class);
                intent.putExtra("good_id", item.getGoods_id());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                break;
        }
    }

    /**
     * Click handler for the floating left or right icon: jump type 1 opens an article with the
     * link, 2 routes the type id through onClickEvent.
     */
    private class LeftAndRightClick implements View.OnClickListener {
        private LeftAndRightNavigation myLeftAndRightNavigation;
        private MainActivity mActivity;

        public LeftAndRightClick(LeftAndRightNavigation myLeftAndRightNavigation) {
            this.myLeftAndRightNavigation = myLeftAndRightNavigation;
            // MainActivity is looked up when the listener is created, not on click.
            mActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
        }

        @Override
        public void onClick(View v) {
            switch (myLeftAndRightNavigation.getJump_type()) {
                case 1:
                    Intent intent = new Intent(getActivity(), ArticleActivity.class);
                    intent.putExtra("link", myLeftAndRightNavigation.getLink());
                    startActivity(intent);
                    break;
                case 2:
                    onClickEvent(myLeftAndRightNavigation.getType_id(), mActivity);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Maps module type ids to screens or MainActivity pages, with the same numbers as jumpAd's
     * module codes; unknown ids do nothing.
     */
    public void onClickEvent(int type_id, MainActivity mActivity) {
        switch (type_id) {
            case 1:
                startActivity(new Intent(getActivity(), BrandStreetListActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 2:
                startActivity(new Intent(getActivity(), ShowRoomListActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            // Page 1 is shown, then ClassIfyWithSpace is set to 0.
            case 3:
                mActivity.showPage(1);
                SPHelper.writeInt(getActivity(), "ClassIfyWithSpace", 0);
                break;
            case 4:
                mActivity.showPage(2);
                break;
            case 5:
                Intent intent2 = new Intent(getActivity(), SearchGoodsNewResultActivity.class);
                intent2.putExtra(INSERT_TYPE, TYPE_SALE_PRICE);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 6:
                Intent intent_style_modern = new Intent(getActivity(), SearchGoodsResultActivity.class);
                intent_style_modern.putExtra(INSERT_TYPE, TYPE_NEW_PRODUCT);
                startActivity(intent_style_modern);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 7:
                startActivity(new Intent(getActivity(), WithLightActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 8:
                startActivity(new Intent(getActivity(), EngineeringActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 13:
                Intent hotSale = new Intent(getActivity(), SearchGoodsResultActivity.class);
                hotSale.putExtra(INSERT_TYPE, TYPE_ZERO);
                startActivity(hotSale);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 14:
                Intent group = new Intent(getActivity(), SearchGoodsResultActivity.class);
                group.putExtra(INSERT_TYPE, TYPE_GROUP);
                startActivity(group);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 15:
                startActivity(new Intent(getActivity(), EmptyViewActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 16:
                Intent hot = new Intent(getActivity(), SearchGoodsResultActivity.class);
                hot.putExtra(INSERT_TYPE, TYPE_HOTE_SALE);
                startActivity(hot);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 17:
                startActivity(new Intent(getActivity(), LimitedSpikeActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 18:
                Intent intent_new_brand = new Intent(getActivity(), SearchGoodsNewResultActivity.class);
                intent_new_brand.putExtra(INSERT_TYPE, TYPE_NEW);
                startActivity(intent_new_brand);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 19:
                startActivity(new Intent(getActivity(), HotZoneActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 20:
                if (MyApplication.instance.checkLogin(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), CouponCenterActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case 21:
            case 22:
                startActivity(new Intent(getActivity(), EmptyViewActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 23:
                requestQy();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        LogUtil.v("homeFragment  +  onPause");
        // Unregisters the WXShare receiver while the fragment is not in front.
        wxShared.unregister();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // 释放资源
        if (wxShared != null) {
            // Detaches the share API, unregisters the logout receiver, stops the marquee handler,
            // cancels every timer and closes the progress dialog before the base class tears down.
            wxShared.getApi().detach();
        }

        // Undoes registerMessageBroadCast with the same receiver instance.
        localBroadcastManager.unregisterReceiver(messageUpdateReceiver);
        // Empties the marquee's handler.
        tv_marquee.setmHandlerEmpty();
        //计时器
        if (timerCount != null) {
            timerCount.cancel();
            timerCount = null;
        }
        if (timerCountHomePoster != null) {
            timerCountHomePoster.cancel();
            timerCountHomePoster = null;
        }
        if (clipTimer != null) {
            clipTimer.cancel();
            clipTimer = null;
        }
        if (clipTimerDiss != null) {
            clipTimerDiss.cancel();
            clipTimerDiss = null;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Tencent SDK first so QQ share callbacks are delivered.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqSharelistener);
        // These request and result codes are passed to handleResultData with the share listener.
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, qqShareUiListener);
        }
        // Only a successful scan with data continues.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String res = data.getStringExtra(DECODE_CONTENT_KEY);
            Log.i("二维码解析", res);
            // A PC login code carries t and guid as query parameters (…?t=…&guid=…).
            Uri scanned = Uri.parse(res);
            // Opaque strings and URIs without guid are ignored.
            if (scanned.isHierarchical() && scanned.getQueryParameter("guid") != null) {
                int t;
                try {
                    t = Integer.parseInt(scanned.getQueryParameter("t"));
                } catch (NumberFormatException e) {
                    // A missing or non-numeric t abandons the scan login.
                    return;
                }
                Intent intent = new Intent(getActivity(), ScanLoginActivity.class);
                intent.putExtra("t", t);
                intent.putExtra("guid", scanned.getQueryParameter("guid"));
                startActivity(intent);
            }
        }
    }

    /**
     * 退出登陆时关闭红包相关对话框
     */
    private class MessageUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty stored hash means logged out: every red-packet dialog closes and both icons
            // hide; otherwise the broadcast is ignored.
            if (TextUtils.isEmpty(SPHelper.readString(getActivity(), "hash", ""))) {
                dismissRedPacket();
                if (dialog_remove_red_packet != null) {
                    dialog_remove_red_packet.dismiss();
                }
                if (dialog_red_packet_content != null) {
                    dialog_red_packet_content.dismiss();
                }
                ic_red_packet_small.setVisibility(View.GONE);
                ic_red_packet_medium.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs QQ results. The qqShareUiListener field names the qqapi class by its full name, so it
     * refers to that class, not to this nested one.
     */
    private class QQShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            LogUtil.e("QQ" + response.toString());
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.e("QQ" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.e("QQcancel");
        }
    }

    //快捷导航点击
    private class QuickMenuOnClickListener implements View.OnClickListener {
        /**
         * Menu id from the server, mapped in onClick to the same codes as onClickEvent.
         */
        private int mMenuId;
        private MainActivity mActivity;

        /**
         * MainActivity is captured when the row is built.
         */
        QuickMenuOnClickListener(int mMenuId) {
            this.mMenuId = mMenuId;
            mActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
        }

        @Override
        public void onClick(View v) {
            switch (mMenuId) {
                case 1:
                    // On Lollipop and above the brand street opens with a scene transition; older
                    // versions use the slide animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(new Intent(getActivity(), BrandStreetListActivity.class),
                                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
                    } else {
                        startActivity(new Intent(getActivity(), BrandStreetListActivity.class));
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), ShowRoomListActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 3:
                    // Unlike the ad path, this page switch does not write ClassIfyWithSpace.
                    mActivity.showPage(1);
                    break;
                case 4:
                    mActivity.showPage(2);
                    break;
                case 5:
                    Intent salePrice = new Intent(getActivity(), SearchGoodsNewResultActivity.class);
                    salePrice.putExtra(INSERT_TYPE, TYPE_SALE_PRICE);
                    startActivity(salePrice);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 6:
                    Intent newProduct = new Intent(getActivity(), SearchGoodsResultActivity.class);
                    newProduct.putExtra(INSERT_TYPE, TYPE_NEW_PRODUCT);
                    startActivity(newProduct);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 7:
                    startActivity(new Intent(getActivity(), WithLightActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 8:
                    startActivity(new Intent(getActivity(), EngineeringActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 13:
                    Intent zero = new Intent(getActivity(), SearchGoodsResultActivity.class);
                    zero.putExtra(INSERT_TYPE, TYPE_ZERO);
                    startActivity(zero);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 14:
                    Intent group = new Intent(getActivity(), SearchGoodsResultActivity.class);
                    group.putExtra(INSERT_TYPE, TYPE_GROUP);
                    startActivity(group);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 15:
                    startActivity(new Intent(getActivity(), EmptyViewActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 16:
                    Intent hot = new Intent(getActivity(), SearchGoodsResultActivity.class);
                    hot.putExtra(INSERT_TYPE, TYPE_HOTE_SALE);
                    startActivity(hot);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 17:
                    startActivity(new Intent(getActivity(), LimitedSpikeActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 18:
                    Intent newBrand = new Intent(getActivity(), SearchGoodsNewResultActivity.class);
                    newBrand.putExtra(INSERT_TYPE, TYPE_NEW);
                    startActivity(newBrand);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 19:
                    startActivity(new Intent(getActivity(), HotZoneActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 20:
                    if (MyApplication.instance.checkLogin(getActivity(), true)) {
                        startActivity(new Intent(getActivity(), CouponCenterActivity.class));
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                    break;
                case 21:
                case 22:
                    startActivity(new Intent(getActivity(), EmptyViewActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                case 23:
                    requestQy();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断view是否完全可见：
     * getLocalVisibleRect(rect) 为true且rect宽高等于view的测量宽高
     */
    public boolean checkViewVisbility(View view) {
        // True only when the visible rectangle equals the view's measured size, so a partly
        // scrolled banner counts as not visible.
        Rect localRect = new Rect();
        boolean localVisibleRect = view.getLocalVisibleRect(localRect);
        return localVisibleRect && (localRect.width() == view.getMeasuredWidth()) && (localRect.height() == view
                .getMeasuredHeight());
    }

    //置顶按钮
    private class FastToTopListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Stores the top bar height on each state change.
            mBrandTopHeight = ll_top_main.getHeight();
            // The grid uses GridLayoutManager, a subclass of LinearLayoutManager, so this cast
            // holds.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 判断是否滚动到顶部
                if (firstVisibleItemPosition == 0) {
                    // At the top the button hides and the page counts as 1; the toolbar turns
                    // transparent only if the banner is also fully visible.
                    fab.setVisibility(View.INVISIBLE);
                    currentPage = 1;
                    LogUtil.v(" ==" + "未超过");
                    // A partly visible banner leaves the toolbar colour unchanged.
                    boolean bannerVisibility = checkViewVisbility(layout_rl_banner);
                    if (bannerVisibility) {
                        //背景透明
                        ll_top_main.setBackgroundColor(getResources().getColor(R.color.transparent));
                        try {
                            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Away from the top: button shown, page 2, and toolbar and status bar set to
                    // the brown theme colour.
                    fab.setVisibility(View.VISIBLE);
                    currentPage = 2;
                    LogUtil.v(" ==" + "超过");
                    ll_top_main.setBackgroundColor(getResources().getColor(R.color.color_theam_brown));
                    //状态栏
                    try {
                        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_theam_brown), 112);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // 隐藏悬浮按钮
                fab.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Colours the toolbar while scrolling: brown unless the banner is fully visible and
            // the page is still 1.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null && layout_rl_banner != null && gv_home != null) {
                //获取可视的第一个view
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                //获取可视的最后一个view
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                // All scroll math depends on the banner being fully visible.
                if (checkViewVisbility(layout_rl_banner)) {
                    // currentPage is only updated when scrolling stops, so during a drag from the
                    // top the toolbar stays transparent until the banner is partly hidden.
                    if (currentPage != 1) {
                        LogUtil.v("==超过一屏 顶部可见 黄色");
                        ll_top_main.setBackgroundColor(getResources().getColor(R.color.color_theam_brown));
                        //状态栏
                        try {
                            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_theam_brown), 112);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtil.v("==未超过一屏 顶部不可见 透明 " + currentPage);
                        ll_top_main.setBackgroundColor(getResources().getColor(R.color.transparent));
                        try {
                            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //顶部不可见
                    LogUtil.v("==顶部不可见 黄色 ");
                    // Once the banner is partly hidden the toolbar is always brown.
                    ll_top_main.setBackgroundColor(getResources().getColor(R.color.color_theam_brown));
                    //状态栏
                    try {
                        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.color_theam_brown), 112);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the customer-service screen style: title bar, tip bar, message background from
     * assets, the stored avatar, and message text colours.
     */
    private UICustomization uiCustomization() {
        UICustomization customization = new UICustomization();
        customization.titleBarStyle = 1;
        customization.titleBackgroundResId = R.color.color_theam_brown;
        // These tip-bar colour values are replaced below by the resource colours, so the later
        // assignments win.
        customization.topTipBarBackgroundColor = -2297099;
        customization.topTipBarTextColor = -11626535;
        customization.msgBackgroundUri = "file:///android_asset/msg_bg.png";
        customization.rightAvatar = SPHelper.readString(getActivity(), "head_pic", "");
        customization.hideKeyboardOnEnterConsult = true;
        // Tip-bar colours come from app resources.
        customization.topTipBarBackgroundColor = getResources().getColor(R.color.color_theam_brown);
        customization.topTipBarTextColor = getResources().getColor(R.color.white_light);
        customization.textMsgColorLeft = -16777216;
        customization.textMsgColorRight = -1;
        customization.tipsTextColor = -9010289;
        return customization;
    }
}
