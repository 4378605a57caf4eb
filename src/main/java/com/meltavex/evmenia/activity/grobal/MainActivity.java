/*
 * Hosts the app's five-tab shell: bottom-bar clicks (or page numbers posted through MyHandler)
 * swap the home, classify, message, cart and personal fragments, and a broadcast selects which
 * personal fragment is used. On creation it may show a full-screen poster carousel read from the
 * local ad table, whose per-page countdown pages through the posters and then dismisses the
 * dialog. It silently logs in from saved preferences, either through a login-count check, captcha
 * and password post, or through a stored openid. Once the poster is dismissed or login finishes,
 * checkExtraBundle or dismissPoster can open the push target carried in the launch bundle. Badge
 * counts, the customer-service chat, launcher-icon switching and local broadcasts for badge
 * refresh and tab jumps are handled here too.
 */
package com.meltavex.evmenia.activity.grobal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.EngineeringActivity;
import com.meltavex.evmenia.activity.MyCouponActivity;
import com.meltavex.evmenia.activity.MyEngineeringActivity;
import com.meltavex.evmenia.activity.WithLightActivity;
import com.meltavex.evmenia.activity.classify.fragment.ClassifyFragment;
import com.meltavex.evmenia.activity.factory.fragment.FactoryPersonFragment;
import com.meltavex.evmenia.activity.grobal.presenter.MainPre;
import com.meltavex.evmenia.activity.grobal.presenter.MainPreImpl;
import com.meltavex.evmenia.activity.home.activity.BrandStreetListActivity;
import com.meltavex.evmenia.activity.home.activity.LimitedSpikeActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsNewResultActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.home.activity.ShowRoomListActivity;
import com.meltavex.evmenia.activity.home.fragment.HomeFragment;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.personal.activity.DealerOrderActivity;
import com.meltavex.evmenia.activity.personal.activity.MyFansActivity;
import com.meltavex.evmenia.activity.personal.activity.OrderDetailActivity;
import com.meltavex.evmenia.activity.personal.fragment.MessageBoxFragment;
import com.meltavex.evmenia.activity.personal.fragment.PersonalFragment;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.shopping.fragment.ShoppingFragment;
import com.meltavex.evmenia.activity.signInpoints.activity.IntegralActivity;
import com.meltavex.evmenia.activity.unicorn.QiYuCache;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.data.Constants;
import com.meltavex.evmenia.db.ADDBOperate;
import com.meltavex.evmenia.entity.Ad;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.entity.Poster;
import com.meltavex.evmenia.entity.PosterDB;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.receiver.NotificationReceiver;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.meltavex.evmenia.wxapi.WechatSDK;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.dorrafen.superpayment.SuperPaymentPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity implements MainView, View.OnClickListener,
        ShoppingFragment.ShoppingMessageCallBack,
        PersonalFragment.PersonMessageCallBack {

    private static final int HOME_FRAGMENT_INDEX = 0;
    private Fragment[] fragments; //存放Fragment数组
    private int currentIndex; //当前所在的界面
    private int index;
    private TextView tv_msg_count;
    private TextView tv_msg_count_shopping;
    private RelativeLayout rl_tab_home;
    private RelativeLayout rl_tab_classify;
    private RelativeLayout rl_tab_message;
    private RelativeLayout rl_tab_cart;
    private RelativeLayout rl_tab_personal;
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private MessageBoxFragment messageBoxFragment;
    private ShoppingFragment shoppingFragment;
    private PersonalFragment personalFragment;
    private FactoryPersonFragment factoryPersonFragment;
    private int count;
    private String captchaNumber = "";
    private Handler mHandler;
    /**
     * Handler that turns showPage numbers into tab clicks; it holds the activity only weakly, and
     * onDestroy clears its pending messages.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Counts calls to checkExtraBundle: the first call opens the push target, the second resets to
     * 0. dismissPoster without an ad click also resets it.
     */
    private int extraCheckCount = 0;
    /**
     * Kept so callbacks in anonymous classes can pass the activity as a Context to SPHelper.
     */
    private Activity self = this;
    private LocalBroadcastManager localBroadcastManager = null;
    private MessageUpdateReceiver messageUpdateReceiver;
    private MessageJumpReceiver messageJumpReceiver;
    private PackageManager mPackageManager;
    private ProgressDialog mProgressDialog;
    private FragmentManager fragmentManager;
    /**
     * Classify JSON cached in preferences when the view is built; loadSucceed rewrites the cache
     * only when the fetched string differs from this.
     */
    private String classifyData;
    private static final String TAG = "MainActivity";
    /**
     * Requested start page: -1 means none, 4 means show the poster first. onSaveInstanceState
     * stores it under "currentPage" so recreation restores it.
     */
    private int page;
    /**
     * Launch bundle carrying a push "target" and its extras; dismissPoster sets it to null after
     * an ad click so it is not opened again.
     */
    private Bundle bundle;
    private MainPre mainPre;
    /**
     * Session hash from preferences; when empty, the unread-message request is skipped and the
     * badge is hidden.
     */
    private String hash;
    private MyApplication myApplication;
    /**
     * Screen size shared statically, filled by phoneScreenWh when the presenter reports it.
     */
    public static int screenW;
    public static int screenH;
    private ComponentName componentName;
    private ComponentName componentName11;
    private ComponentName componentName12;
    private ComponentName componentName13;
    private ComponentName componentName14;
    private ComponentName componentName15;
    private ComponentName componentName16;
    private ComponentName componentName17;
    /**
     * Rebuilt by changeIcon on every call; enableComponentName removes the chosen entry from it.
     */
    private ArrayList<ComponentName> componentNameList;
    private TextView tv_count_down;
    /**
     * Index of the poster page being shown; the countdown's onFinish and the page listener both
     * read and advance it.
     */
    private int currentNumber = 0;
    private LinearLayout layout_ll_content;
    private XBanner vp_banner;
    private List<PosterDB> list;
    private Dialog dialog_poster;
    private CountDownTimer timerCount;
    /**
     * Set once the user has settled on the last poster (or at once when there is only one), so
     * that a further swipe dismisses the dialog.
     */
    private boolean theLast = false;
    /**
     * Selects the personal-tab fragment: 2 opens FactoryPersonFragment, any other value opens
     * PersonalFragment. UserChangeRecever changes it.
     */
    private int currentModel = 1;
    private UserChangeRecever userChangeRecever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chooses the start page: the saved state wins over the "page" extra, so a recreated
        // activity keeps its page instead of rereading the intent.
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("currentPage");
        } else {
            page = intent.getIntExtra("page", -1);
        }
        // The container id is set before the layout is inflated; the fragments started by the tab
        // clicks are placed in this LinearLayout.
        setContainerId(R.id.layout_ll_content);
        setContentView(R.layout.activity_main);
        try {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fragments are removed before new instances are built, so that fragments restored after
        // recreation are not stacked over fresh ones.
        removeAllFragment();
        initFragment();
        // initView also builds the poster dialog and clicks the home tab, so it has to run before
        // initPosterData, which uses dialog_poster and vp_banner.
        initView();
        // 1 means the home-screen poster may be checked; it is reset to 0 below while the launch
        // poster is on screen, and dismissPoster sets it back to 1.
        SPHelper.writeInt(this, "poster_db_Home", 1);
        if (page > 0) {
            if (page == 4) {
                // Page 4 shows the launch poster. MyHandler has no case 4, so the following
                // showPage(4) only clears "to_main_page".
                initPosterData();

                SPHelper.writeInt(this, "poster_db_Home", 0);
            }
            showPage(page);
        }
        // Read after the poster may have been shown; dismissPoster and checkExtraBundle later read
        // this field to open the push target.
        bundle = intent.getBundleExtra("launchBundle");
        parseQiYuIntent();
        try {
            // Login runs every time the activity is created. Every outcome of the openid path, and
            // the failure paths of the password login, end in checkExtraBundle.
            initLogin();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registered last; onDestroy unregisters both local receivers.
        registerMessageBroadCast();

        Log.d("BaiduMobStat", "Test DeviceId : " + StatService.getTestDeviceId(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", page);

    }

    private void initPosterData() {
        //加载开屏初始化数据
        dialog_poster.show();
        // Flag "true" while the poster is on screen; dismissPoster clears it to an empty string.
        SPHelper.writeString(this, "poster_db", "true");
        list = new ArrayList<>();
        list = new ADDBOperate(getApplicationContext()).readImage();
        if (list != null && list.size() > 0) {
            // The countdown, in seconds, comes from the first row only and applies to every page;
            // a non-numeric value throws here.
            int countdown = Integer.parseInt(list.get(0).getCountdown());
            initCountDownTimer(tv_count_down, countdown);
            vp_banner.setAllowUserScrollable(true);
            final int size = list.size();
            vp_banner.setData(list, null);
            // The adapter loads each page's image by position from the list captured here, with a
            // default icon shown on load errors.
            vp_banner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    Glide.with(dialog_poster.getContext())
                            .load(list.get(position).getImg())
                            .fitCenter()
                            .dontAnimate()
                            .error(R.mipmap.icon_default)
                            .into((ImageView) view);
                }
            });
            vp_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    if (list != null && list.size() > 0) {
                        // Clicks only count while the skip countdown is visible. link_type must be
                        // numeric, otherwise parseInt throws before the dialog is dismissed.
                        if (tv_count_down.getVisibility() == View.VISIBLE) {
                            String content = list.get(position).getLink();
                            String linkType = list.get(position).getLink_type();
                            Ad ad = new Ad();
                            ad.setAd_link(content);
                            ad.setLink_type(Integer.parseInt(linkType));
                            // Passing a non-empty flag makes dismissPoster skip the push target
                            // and the home poster, because the ad jump replaces them.
                            dismissPoster("true");
                            jumpAd(ad);

                        }
                    }
                }
            });
            // The countdown starts one second after the dialog appears, on a Timer thread, and
            // only if the dialog is still showing then.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (dialog_poster.isShowing()) {
                        timerCount.start();
                    }
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 1000);
            vp_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Swiping past the last poster dismisses it. Example with three posters: the
                    // user settles on page 2, onPageScrollStateChanged sets theLast, and the next
                    // drag reports offset 0 on page 2, so the dialog closes.
                    if (currentNumber == size - 1) {
                        if (positionOffsetPixels == 0) {
                            if (theLast) {
                                dismissPoster("");
                            }
                        }
                    }
                    // With a single poster there is no settle event on a last page reached by
                    // swiping, so theLast is set at once and any drag dismisses the dialog.
                    if (list.size() == 1) {
                        theLast = true;
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    LogUtil.v("当前 2 " + currentNumber + "=== " + position);
                    // Each newly selected page restarts the full countdown, whether it was reached
                    // by a swipe or by onFinish advancing the pager.
                    if (position <= size - 1) {
                        timerCount.cancel();
                        timerCount.start();
                        currentNumber = position;
                    } else if (position == size) {
                        currentNumber = size;
                        LogUtil.v("当前第" + currentNumber);
                        timerCount.cancel();
                        timerCount.start();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is the idle scroll state; leaving the last page clears theLast so
                    // that only a swipe from a settled last page dismisses.
                    if (currentNumber == list.size() - 1) {
                        if (state == 0) {
                            theLast = true;
                        }
                    } else {
                        theLast = false;
                    }
                }
            });
        }
    }

    private void initCountDownTimer(final TextView tv_count_down, int countdown) {
        // The extra 200 ms makes the first tick show the full count. With countdown 3 the timer
        // runs 3200 ms: ticks at about 3200, 2200 and 1200 ms show 3, 2 and 1 through integer
        // division, then onFinish fires.
        timerCount = new CountDownTimer(countdown * 1000 + 200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_count_down.setText("跳过" + (int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                LogUtil.v("当前 onFinish" + currentNumber + " ==" + list.size());
                // On the last page the dialog closes; on any earlier page the pager moves one page
                // forward, and onPageSelected then restarts the countdown for it.
                if (currentNumber == list.size() - 1) {
                    if (list.size() == 1) {
                        dismissPoster("");
                    } else {
                        LogUtil.v("当前 相等的是" + currentNumber, "让后 +1");
                        dismissPoster("");
                    }
                } else {
                    LogUtil.v("当前 finish" + currentNumber, "theLast" + theLast);
                    currentNumber = currentNumber + 1;
                    vp_banner.getViewPager().setBannerCurrentItemInternal(currentNumber);
                }
            }
        };
    }

    /**
     * 跳转指定的广告位
     */
    private void jumpAd(Ad ad) {

        // Maps an ad's link type and link to a screen. An empty link, an unknown type or an
        // unknown column code leaves the intent null, and nothing is started.
        String link = ad.getAd_link();
        int linkType = ad.getLink_type();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = null;
        // Column codes "3" and "4" switch tabs on the running MainActivity found through
        // AppManager instead of starting a new screen.
        MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
        switch (linkType) {
            case 1://1商品 link=2 传商品的ID
                intent = new Intent(this, GoodsIntroduceActivity.class);
                try {
                    // A non-numeric goods id stops the jump silently.
                    intent.putExtra("good_id", Integer.parseInt(link));
                } catch (NumberFormatException e) {
                    return;
                }
                break;
            case 2://2自定义解析 link=keywords=11&price=23&brand=22
                intent = new Intent(this, SearchGoodsResultActivity.class);
                // Only pairs that contain a value are copied. Example:
                // "keywords=11&price=23&brand" gives extras keywords="11" and price="23"; "brand"
                // is skipped. All values are passed as strings.
                String parValue[] = link.split("&");
                for (String aParValue : parValue) {
                    String par[] = aParValue.split("=");
                    if (par.length > 1) {
                        intent.putExtra(par[0], par[1]);
                    }
                }
                intent.putExtra("insert_type",2);
                break;
            case 3://3网址类型 link=http://www.baidu.com/
                intent = new Intent(this, EngineeringActivity.class);
                intent.putExtra("url", link);
                break;
            case 4:
                //4栏目类型
                if (CommonUtils.isFastDoubleClick())
                    return;
                // Codes map to list screens, some of them with an insert_type that selects the
                // listing variant; codes 9 to 12 and any unlisted code start nothing.
                switch (link) {
                    case "1":
                        intent = new Intent(this, BrandStreetListActivity.class);
                        break;
                    case "2":
                        intent = new Intent(this, ShowRoomListActivity.class);
                        break;
                    case "3":

                        if (mainActivity != null) {
                            mainActivity.showPage(1);

                        }
                        break;
                    case "4":

                        if (mainActivity != null) {
                            mainActivity.showPage(2);

                        }
                        break;
                    case "5":
                        intent = new Intent(this, SearchGoodsNewResultActivity.class);
                        intent.putExtra("insert_type", 10);
                        break;

                    case "6":
                        intent = new Intent(this, SearchGoodsResultActivity.class);

                        intent.putExtra("insert_type", 15);

                        break;
                    case "7":
                        intent = new Intent(this, WithLightActivity.class);
                        break;
                    case "8":
                        intent = new Intent(this, EngineeringActivity.class);
                        break;
                    case "13":

                        intent = new Intent(this, SearchGoodsResultActivity.class);
                        intent.putExtra("insert_type", 12);

                        break;
                    case "14":
                        intent = new Intent(this, SearchGoodsResultActivity.class);
                        intent.putExtra("insert_type", 13);

                        break;
                    case "15":
                        intent = new Intent(this, IntegralActivity.class);
                        break;
                    case "16":
                        intent = new Intent(this, SearchGoodsResultActivity.class);
                        intent.putExtra("insert_type", 14);
                        break;
                    case "17":
                        intent = new Intent(this, LimitedSpikeActivity.class);
                        break;
                    case "18":
                        intent = new Intent(this, SearchGoodsNewResultActivity.class);
                        intent.putExtra("insert_type", 15);
                        break;
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void dismissPoster(String adClicked) {

        // Any dismissal restores the home-poster flag and clears "poster_db"; the timer is
        // cancelled first so onFinish cannot advance or dismiss the dialog again.
        SPHelper.writeInt(this, "poster_db_Home", 1);
        if (timerCount != null) {
            timerCount.cancel();
        }
        dialog_poster.dismiss();


        SPHelper.writeString(this, "poster_db", "");
        // After an ad click only the extra-bundle counter advances and the bundle is dropped.
        // Otherwise the counter is reset, and the push target opens at once or, without a bundle,
        // the home fragment checks its own poster.
        if (!TextUtils.isEmpty(adClicked)) {

            checkExtraBundle();
            bundle = null;
        } else {
            extraCheckCount = 0;
            if (bundle != null) {
                //推送指定栏目
                goToTarget(bundle.getString("target"), bundle);
            } else {
                //首页弹窗
                if (homeFragment != null)
                    homeFragment.checkHomePoster();
            }
        }

    }

    private void getPosterData() {
        Map<String, Object> params = new HashMap<>();
        // Refreshes the local poster table from the server: a non-zero code empties it, and a
        // success response replaces the rows only when it differs from the stored result.
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Ad/get_app_begin_img",
                params, new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        ADDBOperate operate = new ADDBOperate(getApplicationContext());

                        LogUtil.v("Main" + result.toString());

                        try {
                            if (result.getInt("code") != 0) {
                                operate.clearTable();
                            } else {
                                //解析结果
                                List<Poster.DataBean.ImgListBean> imgList = new ArrayList<>();
                                Gson gson = new Gson();
                                // The whole response is parsed with Gson; the image list and the
                                // countdown, start and end times are stored together with the raw
                                // JSON, which is compared on the next run.
                                Poster poster = gson.fromJson(result.toString(), Poster.class);
                                imgList = poster.getData().getImg_list();//轮播图列表
                                String countdown = poster.getData().getCountdown();//轮播累计时间
                                String end_time = poster.getData().getEnd_time();
                                String start_time = poster.getData().getStart_time();

                                if (!result.equals(operate.getResult())) {
                                    //不一致  本地数据与服务器更新
                                    operate.clearTable();//清除表中所有数据
                                    operate.saveImage(imgList, countdown, end_time, start_time, result.toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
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
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the current one so that parseQiYuIntent inspects it rather than
        // the intent that first created the activity.
        setIntent(intent);
        parseQiYuIntent();
    }

    private void parseQiYuIntent() {
        // A notification carrying this extra opens the service chat. The intent is then replaced
        // by an empty one so a later call does not reopen it.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            consultService(this, null, null, null);
            setIntent(new Intent());
        }

    }

    public void initYiJiFu() {
        // Initialises the payment plugin with the partner id and key held by the application
        // object, and turns its logging off.
        SuperPaymentPlugin.init(myApplication, "snet",
                myApplication.partnerId, myApplication.secretKey);
        SuperPaymentPlugin.showLog(false);
    }

    public void consultService(Context context, String sourceUrl, String sourceTitle,
                               ProductDetail productDetail) {
        // The source carries the page url and title the chat was opened from, plus an optional
        // product card; null values are passed when it is opened from a notification.
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, null);
        source.productDetail = productDetail;
        Unicorn.openServiceActivity(context, getStaffName(),  // 开发者需要根据自己的需求自定义获取客服的接口
                source);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the message badge follows the latest server
        // count; with no session both badges are hidden.
        hash = SPHelper.readString(this, "hash", "");
        if (!TextUtils.isEmpty(hash)) {
            unreadMsgCount(hash);
        } else {
            tv_msg_count.setVisibility(View.GONE);
            tv_msg_count_shopping.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        // "main_is_resume" is 1 while resumed, 2 while paused and 0 after destroy, for other
        // screens to read.
        SPHelper.writeInt(this, "main_is_resume", 1);
        // Another screen can leave a page number in "to_main_page"; MyHandler resets it to -1
        // after switching, so it is applied only once.
        int page = SPHelper.readInt(this, "to_main_page", -1);
        if (page != -1) {
            showPage(page);
        }
        // The cart badge shows the count last stored in preferences.
        showShoppingCount(SPHelper.readInt(this, "shopping_count", 0));
    }

    @Override
    protected void onPause() {
        LogUtil.e("onPause");
        SPHelper.writeInt(this, "main_is_resume", 2);
        super.onPause();
    }

    private void initFragment() {
        LogUtil.v("重新");
        layout_ll_content = (LinearLayout) findViewById(R.id.layout_ll_content);
        // Fresh fragment instances are created on every onCreate, after removeAllFragment has
        // cleared any restored ones.
        homeFragment = new HomeFragment();
        classifyFragment = new ClassifyFragment();
        messageBoxFragment = new MessageBoxFragment();
        shoppingFragment = new ShoppingFragment();
        personalFragment = new PersonalFragment();
        factoryPersonFragment = new FactoryPersonFragment();
    }

    private void initView() {
        userChangeRecever = new UserChangeRecever();
        // Receives the mode-change broadcast that selects the personal fragment; it is registered
        // on the activity and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Constants.ChangeModeBrocast);
        registerReceiver(userChangeRecever, filter);
        classifyData = SPHelper.readString(this, "classify_data", "");
        mHandler = new Handler();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在连接…");
        // Not cancellable, so it stays until the chat user-info request calls cancel.
        mProgressDialog.setCancelable(false);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
        //底部导航栏
        tv_msg_count_shopping = (TextView) findViewById(R.id.tv_msg_count_shopping);
        rl_tab_home = (RelativeLayout) findViewById(R.id.rl_tab_home);
        rl_tab_classify = (RelativeLayout) findViewById(R.id.rl_tab_classify);
        rl_tab_message = (RelativeLayout) findViewById(R.id.rl_tab_message);
        rl_tab_cart = (RelativeLayout) findViewById(R.id.rl_tab_cart);
        rl_tab_personal = (RelativeLayout) findViewById(R.id.rl_tab_personal);

        rl_tab_home.setOnClickListener(this);
        rl_tab_classify.setOnClickListener(this);
        rl_tab_message.setOnClickListener(this);
        rl_tab_cart.setOnClickListener(this);
        rl_tab_personal.setOnClickListener(this);
        //默认进入首页
        rl_tab_home.performClick();

        initDialogView();
        //初始化MainPre
        mainPre = new MainPreImpl(this);
        mainPre.getScreenWh(this);
        mainPre.checkAddressList(this);
        mainPre.getClassIfyData();

    }

    private void initDialogView() {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_poster, null);
        tv_count_down = (TextView) view.findViewById(R.id.tv_count_down);
        tv_count_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPoster("");
            }
        });
        vp_banner = (XBanner) view.findViewById(R.id.vp_banner);
        vp_banner.setPageTransformer(Transformer.Cube);
        // Auto play is off because the countdown timer drives the paging and the dismissal.
        vp_banner.setmAutoPlayAble(false); //不自动轮播
        vp_banner.setPageChangeDuration(1000);
        dialog_poster = new Dialog(this, R.style.DialogWhiteTranslateStyle);
        // Not cancellable, so the back key cannot close the poster; only the skip button, the
        // countdown, a swipe past the end or an ad click close it.
        dialog_poster.setCancelable(false);
        dialog_poster.setContentView(view);
        Window dialogWindow = dialog_poster.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);


    }

    private void goToChat() {
        // The chat user is logged out first so the next setUserInfo starts a fresh identity: a
        // device-based id when logged out, the stored user_id otherwise.
        Unicorn.logout();
        // 填入必要的用户资料
        if (SPHelper.readInt(this, "login_status", 0) == 0) {
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = "设备号:" + ConfigUtil.getPhoneImei(this);
            userInfo.data = setArray(false);
            QiYuSetUserInfo(userInfo);
        } else {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            ysfUserInfo.userId = String.valueOf(SPHelper.readInt(this, "user_id", 0));
            ysfUserInfo.data = setArray(true);
            QiYuSetUserInfo(ysfUserInfo);
        }
    }

    private void QiYuSetUserInfo(final YSFUserInfo ysfUserInfo) {
        // User info is sent after a 1.5 s delay on mHandler, and onDestroy drops any pending
        // attempt.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setUserInfo returns false when the data is rejected before any request; the
                // callback reports the outcome of an accepted request.
                if (!Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        mProgressDialog.cancel();
                        ConsultSource source = new ConsultSource("http://www.shop.example/",
                                "示例商城", "custom information string");
                        SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
                        // The session options let the user close the session and leave the queue.
                        sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true);
                        source.sessionLifeCycleOptions = sessionLifeCycleOptions;
                        Unicorn.openServiceActivity(MainActivity.this, "示例客服", source);
                        // The UI customization is stored in the shared options after the chat
                        // screen has been asked to open.
                        QiYuCache.ysfOptions.uiCustomization = uiCustomization();
                    }

                    @Override
                    public void onFailed(int code) {
                        mProgressDialog.cancel();
                        Toast.makeText(MainActivity.this, "设置用户资料失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions are shown with the same failure toast as onFailed.
                        onFailed(0);
                    }
                })) {
                    mProgressDialog.cancel();
                    Toast.makeText(MainActivity.this, "用户资料格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1500);
    }

    private void checkChangeIcon() {
        String appIcon = SPHelper.readString(this, "app_icon", "default");
        LogUtil.i(appIcon);
        // "default" means the icon stays unchanged; any other stored name is applied, for example
        // on exit.
        if (!appIcon.equals("default")) {
            changeIcon(appIcon);
        }

    }

    /**
     * 通过启用/禁用入口组件切换应用图标
     *
     * @param appIcon app图标
     */
    public void changeIcon(String appIcon) {
        mPackageManager = getPackageManager();
        componentNameList = new ArrayList<>();
        // Each name refers to a launcher entry component; exactly one of the listed entries is
        // enabled.
        componentName = new ComponentName(getBaseContext(), "com.meltavex.evmenia.activity.LaunchActivity");
        componentName11 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity11");
        componentName12 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity12");
        componentName13 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity13");
        componentName14 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity14");
        componentName15 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity15");
        componentName16 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity16");
        componentName17 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity17");
        componentNameList.add(componentName);
        componentNameList.add(componentName11);
        componentNameList.add(componentName12);
        componentNameList.add(componentName13);
        componentNameList.add(componentName14);
        componentNameList.add(componentName15);
        componentNameList.add(componentName16);
        componentNameList.add(componentName17);
        // "default" changes no component; an unrecognised name falls back to the main launcher
        // entry.
        switch (appIcon) {
            case "main":
                enableComponentName(componentName, componentNameList);
                break;
            case "pair11":
                enableComponentName(componentName11, componentNameList);
                break;
            case "pair12":
                enableComponentName(componentName12, componentNameList);
                break;
            case "promotion":
                enableComponentName(componentName13, componentNameList);
                break;
            case "salePrice":
                enableComponentName(componentName14, componentNameList);
                break;
            case "newYear":
                enableComponentName(componentName15, componentNameList);
                break;
            case "neujahr":
                enableComponentName(componentName16, componentNameList);
                break;
            case "mid-autumn":
                enableComponentName(componentName17, componentNameList);
                break;
            case "default":
                break;
            default:
                enableComponentName(componentName, componentNameList);
                break;
        }
        // Background processes of every home-screen app are killed so the launcher rereads which
        // entry is enabled.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resolves = mPackageManager.queryIntentActivities(homeIntent, 0);
        for (ResolveInfo res : resolves) {
            if (res.activityInfo != null) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(res.activityInfo.packageName);
            }
        }


    }

    /**
     * 启用指定组件，禁用列表中的其余组件
     *
     * @param componentName 要启用的组件
     * @param list          全部组件列表
     */
    private void enableComponentName(ComponentName componentName, List<ComponentName> list) {
        // The target is removed from the list so the loop cannot disable it; this mutates the
        // caller's list. Others are disabled before the target is enabled.
        if (list.contains(componentName)) {
            list.remove(componentName);
        }
        for (int i = 0; i < list.size(); i++) {
            disableComponent(list.get(i));
        }
        enableComponent(componentName);
    }

    /**
     * 启用组件
     */
    private void enableComponent(ComponentName componentName) {
        // DONT_KILL_APP keeps the running app alive while its components change.
        mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 禁用组件
     */
    private void disableComponent(ComponentName componentName11) {
        mPackageManager.setComponentEnabledSetting(componentName11,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void showPage(int page) {
        // The tab switch is posted to MyHandler, so callers such as receivers and jumpAd do not
        // click the tab inside their own call; MyHandler maps 0 home, 1 classify, 2 cart, 3
        // personal, 5 message.
        Message msg = new Message();
        msg.what = page;
        handler.sendMessage(msg);
    }

    @Override
    public void getShoppingCount(int count) {
        showShoppingCount(count);
    }

    private void showShoppingCount(int count) {
        // Counts below 1, zero or negative, hide the badge.
        if (count >= 1) {
            tv_msg_count_shopping.setVisibility(View.VISIBLE);
            tv_msg_count_shopping.setText("" + count);
        } else {
            tv_msg_count_shopping.setVisibility(View.GONE);

        }

    }

    @Override
    public void getPersonMessageCount(int msgCount) {
        showPersonMessageCount(msgCount);
    }

    /**
     * 显示消息数量
     */
    private void showPersonMessageCount(int msgCount) {
        // The message badge uses the same rule: counts below 1 hide it.
        if (msgCount >= 1) {
            tv_msg_count.setText("" + msgCount);
            tv_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count.setVisibility(View.GONE);
        }
    }

    public void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 初始化登录
     */
    private void initLogin() throws PackageManager.NameNotFoundException {

        // Stored mobile and password start the count, captcha and login chain; otherwise the last
        // openid row in the local table is used for a third-party login.
        String mobile = SPHelper.readString(this, "mobile", "");
        String password = SPHelper.readString(this, "password", "");
        Log.i(TAG, "mobile=" + mobile);
        if (!mobile.isEmpty() && !password.isEmpty()) {
            Log.i(TAG, "login------------------");
            checkedCount();
        } else {
            //尝试获取本地微信授权参数
            SQLiteDatabase db = WechatSDK.newSQLiteDatabase(this);
            Cursor cursor = db.query("tb_wechat", new String[]{"openid"},
                    null, null, null, null, null);
            String openid = "";
            // When several rows exist, the loop keeps the openid of the last row.
            if (cursor.moveToFirst()) {
                do {
                    openid = cursor.getString(cursor.getColumnIndex("openid"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

            // No openid: the stored profile is cleared, and the low 32 bits of the current time
            // are stored as a temporary user_id before the socket service starts.
            if (openid.isEmpty()) {

                loginFaile();
                SPHelper.writeInt(this, "user_id", (int) System.currentTimeMillis());
                startSocket();
                return;
            }
            Map<String, Object> params = new HashMap<>();

            params.put("oid", openid);
            Log.i(TAG, "thirdLogin——openid=" + openid);
            HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Login/thirdLogin", params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        // A non-zero code marks the user logged out, shows the server message and
                        // still lets checkExtraBundle run.
                        if (result.getInt("code") != 0) {
                            LogUtil.i("third_login" + result.toString());
                            SPHelper.writeInt(self, "login_status", 0);
                            ToastUtil.show(getApplicationContext(), result.getString("msg"));
                            checkExtraBundle();
                            return;
                        }
                        SPHelper.writeInt(MainActivity.this, "login_status", 1);

                        Gson gson = new Gson();
                        // On success the session, unread count, preference profile and socket
                        // service are set up before checkExtraBundle.
                        UserInfo userInfo = gson.fromJson(result.getString("data"), UserInfo.class);
                        myApplication.setSessionInfo(userInfo);
                        unreadMsgCount(userInfo.getHash());
                        //开启抽奖
                        homeFragment.startRedRain();
                        SPHelper.writeInt(MainActivity.this, "login_status", 1);
                        SPHelper.writeInt(MainActivity.this, "user_id", userInfo.getUser_id());
                        startSocket();
                        SPHelper.writeString(self, "hash", userInfo.getHash());
                        SPHelper.writeInt(self, "user_type", userInfo.getUser_type());
                        SPHelper.writeString(self, "mobile", userInfo.getMobile());
                        SPHelper.writeString(self, "password", userInfo.getPassword());
                        SPHelper.writeString(self, "nickname", userInfo.getNickname());
                        if (userInfo.getYijifuInfo() != null) {
                            SPHelper.writeInt(self, "open_account", userInfo.getYijifuInfo().open_account);
                            SPHelper.writeString(self, "yijifu_id", userInfo.getYijifuInfo().yijifu_id);
                            SPHelper.writeString(self, "yijifu_name", userInfo.getYijifuInfo().yijifu_name);

                        }
                        checkExtraBundle();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    checkExtraBundle();
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 执行登录
     *
     * @param captcha 验证码
     */
    private void login(String captcha) throws PackageManager.NameNotFoundException {
        String path = MyApplication.instance.getApiUrl() + "/Shopapi/Login/login";
        String mobile = SPHelper.readString(this, "mobile", "");
        String password = SPHelper.readString(this, "password", "");
        RequestParams params = new RequestParams(path);

        // With no cookie set, xUtils manages cookies itself, so this post can share cookie
        // handling with the earlier captcha request.
        if (!mCookie.isEmpty()) {
            //设置http头cookie
            params.addHeader("Cookie", mCookie);

            //禁止xutils使用自己的cookie
            params.setUseCookie(false);
        } else {
            //不设置cookie则使用xutils默认cookie
            params.setUseCookie(true);
        }
        params.addBodyParameter("mobile_phone", mobile);
        params.addBodyParameter("password", password);
        params.addBodyParameter("imei", ConfigUtil.getPhoneImei(this));
        params.addBodyParameter("version", ConfigUtil.getVersionName(this));
        // The captcha comes from captchaNumber, which calls this method on success.
        params.addBodyParameter("captcha", captcha); // 验证码

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                try {
                    int code = result.getInt("code");
                    // A failed login clears the stored password; on the next start initLogin then
                    // takes the openid path because the password is empty.
                    if (code != 0) {
                        //登录失败，清除保存的密码
                        SPHelper.writeString(self, "password", "");
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        checkExtraBundle();
                    } else {
                        //登录成功
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(result.getString("data"), UserInfo.class);
                        myApplication.setSessionInfo(userInfo);
                        unreadMsgCount(userInfo.getHash());
                        homeFragment.startRedRain();
                        SPHelper.writeInt(MainActivity.this, "login_status", 1);
                        SPHelper.writeInt(MainActivity.this, "user_id", userInfo.getUser_id());
                        SPHelper.writeInt(MainActivity.this, "user_type", userInfo.getUser_type());
                        startSocket();
                        SPHelper.writeString(self, "hash", userInfo.getHash());
                        checkExtraBundle();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 第二次调用时只重置计数并记录首页开屏状态，否则按bundle跳转推送指定栏目
     */
    public void checkExtraBundle() {
        // Example: third-party login completes (count 1, push target opens), then an ad click
        // dismisses the poster (count 2, reset to 0 and the home-poster flag set), so the target
        // is not opened twice.
        extraCheckCount = extraCheckCount + 1;
        LogUtil.v("MainActivity======i=" + extraCheckCount);

        if (extraCheckCount > 1) {
            extraCheckCount = 0;
            SPHelper.writeInt(this, "poster_db_Home", 1);
            return;
        } else {
            if (bundle != null) {
                //推送指定栏目
                goToTarget(bundle.getString("target"), bundle);
            }
        }
    }

    /**
     * 推送指定栏目
     *
     * @param target
     * @param bundle
     */
    private void goToTarget(String target, Bundle bundle) {
        // Each known target opens its screen through NotificationReceiver with the bundle extras
        // it needs; "MainActivity" switches tabs instead, and an unknown target does nothing.
        switch (target) {
            case "GoodsIntroduceActivity":
                //商品
                NotificationReceiver.onClickEventWithKey(
                        this, GoodsIntroduceActivity.class, "good_id", bundle.getInt("good_id", 0));
                break;
            case "SearchGoodsResultActivity":
                //更多
                String searchBundle = bundle.getString("list");
                // A "list" extra is passed on whole; without it only insert_type is sent,
                // defaulting to 0.
                if (!TextUtils.isEmpty(searchBundle)) {
                    NotificationReceiver.onClickEventWithKey(
                            this, SearchGoodsResultActivity.class, searchBundle);
                } else {
                    NotificationReceiver.onClickEventWithKey(
                            this, SearchGoodsResultActivity.class, "insert_type", bundle.getInt("insert_type", 0));
                }
                break;
            case "EngineeringActivity":
                String url = bundle.getString("url", "");
                if (TextUtils.isEmpty(url)) {
                    NotificationReceiver.onClickEventWithKey(this, EngineeringActivity.class);
                } else {
                    NotificationReceiver.onClickEventWithKey(this, EngineeringActivity.class, "url", url);
                }
                break;
            case "BrandStreetListActivity":
                NotificationReceiver.onClickEventWithKey(this, BrandStreetListActivity.class);
                break;
            case "ShowRoomListActivity":
                NotificationReceiver.onClickEventWithKey(this, ShowRoomListActivity.class);
                break;
            case "MainActivity":
                showPage(bundle.getInt("page", 0));
                break;
            case "SearchGoodsNewResultActivity":
                NotificationReceiver.onClickEventWithKey(this, SearchGoodsNewResultActivity.class, "insert_type", bundle.getInt("insert_type", 0));
                return;
            case "WithLightActivity":

                NotificationReceiver.onClickEventWithKey(this, WithLightActivity.class);
                return;
            case "IntegralActivity":

                NotificationReceiver.onClickEventWithKey(this, IntegralActivity.class);
                return;
            case "LimitedSpikeActivity":
                NotificationReceiver.onClickEventWithKey(this, LimitedSpikeActivity.class);
                return;
            case "MyFansActivity":
                NotificationReceiver.onClickEventWithKey(this, MyFansActivity.class);
                return;

            case "DealerOrderActivity":
                NotificationReceiver.onClickEventWithKey(this, DealerOrderActivity.class);
                return;
            case "OrderDetailActivity":
                NotificationReceiver.onClickEventWithKey(this, OrderDetailActivity.class,"order_id",bundle.getInt("order_id", 0));
                return;
            case "MyCouponActivity":
                NotificationReceiver.onClickEventWithKey(this, MyCouponActivity.class);
                return;
            case "MyEngineeringActivity":
                NotificationReceiver.onClickEventWithKey(this, MyEngineeringActivity.class);
                return;
                default:

        }
    }

    private void loginFaile() {
        // Clears the stored profile, login flag, password and session, then registers the chat
        // user as the device, so the app runs logged out.
        SPHelper.writeString(this, "hash", "");
        SPHelper.writeString(this, "email", "");
        SPHelper.writeString(this, "head_pic", "");
        SPHelper.writeString(this, "mobile", "");
        SPHelper.writeString(this, "nickname", "");
        SPHelper.writeString(this, "tel", "");
        SPHelper.writeInt(this, "is_distribut", 0);
        SPHelper.writeInt(this, "sex", 0);
        SPHelper.writeInt(this, "shopping_count", 0);
        SPHelper.writeString(this, "yijifu_id", "");
        SPHelper.writeInt(this, "superior", 0);
        SPHelper.writeInt(this, "login_status", 0);
        ((MyApplication) getApplicationContext()).setSessionInfo(null);
        SPHelper.writeString(this, "password", "");
        Unicorn.logout();
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = "设备号:" + ConfigUtil.getPhoneImei(this);
        userInfo.data = setArray(false);
        Unicorn.setUserInfo(userInfo);
        // Counts as a finished login for checkExtraBundle, so a push target can still open.
        checkExtraBundle();

    }

    /**
     * 启动webSocket服务
     */
    private void startSocket() {
        Intent intent = new Intent();
        intent.setAction(getString(R.string.socket_action));
        // Setting the package makes the intent explicit to this app, as Android requires for
        // starting services since API 21.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /*
     * 获取未读消息的数量
     * @param hash
     */
    private void unreadMsgCount(String hash) {

        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("type", 0);
        // type 0 is sent with the hash; the response data holds the unread count shown on the
        // message badge.
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/unreadMsgCount", params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    if (code != 0) {
                        // Code 10012 only marks the user logged out, without a toast; other
                        // failures show the message and are passed to LoginCheckUtils.
                        if (result.getInt("code") == 10012) {

                            LogUtil.i(" msgCount" + result.toString());
                            SPHelper.writeInt(self, "login_status", 0);
                        } else {
                            ToastUtil.show(getApplicationContext(), result.getString("msg"));
                            LoginCheckUtils.getInstance().check(result.toString());

                        }

                    } else {
                        int msgCount = result.getInt("data");
                        LogUtil.i("Main" + msgCount);

                        showPersonMessageCount(msgCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 检测登录次数
     */
    private void checkedCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("imei", ConfigUtil.getPhoneImei(this));
        params.put("mobile", "");
        // Asks how many login attempts this device has made; an empty mobile is sent, so only the
        // imei identifies it.
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Login/get_login_num", params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                try {
                    int code = result.getInt("code");
                    if (code == 0) {
                        count = result.getInt("data");
                        // Three or more attempts skip the automatic login and clear the profile;
                        // fewer go on to the captcha request. A non-zero code ends the chain here
                        // without calling checkExtraBundle.
                        if (count >= 3) {
                            loginFaile();
                        } else {
                            //获取验证码
                            captchaNumber();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                loginFaile();
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * While empty, the captcha and login requests leave cookies to xUtils; once set it is sent as
     * the Cookie header and xUtils cookies are turned off.
     */
    private String mCookie = "";

    /**
     * 获取验证码
     */
    private void captchaNumber() {

        String path = MyApplication.instance.getApiUrl() + "/Shopapi/Attach/verify_no_output";
        RequestParams params = new RequestParams(path);

        if (!mCookie.isEmpty()) {
            //设置http头cookie
            params.addHeader("Cookie", mCookie);

            //禁止xutils使用自己的cookie
            params.setUseCookie(false);
        } else {
            //不设置cookie则使用xutils默认cookie
            params.setUseCookie(true);
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                try {
                    int code = result.getInt("code");
                    if (code == 0) {
                        // The captcha returned in "data" is kept in captchaNumber and passed
                        // straight to login.
                        captchaNumber = result.getString("data");

                        login(captchaNumber);
                    } else {
                        loginFaile();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loginFaile();
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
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
    public void onClick(View v) {
        // Every tab is reset first, then the clicked tab's first child, which must be a TextView,
        // gets the active colour and icon.
        resetTab();
        RelativeLayout relativeLayout = (RelativeLayout) v;
        TextView tv_text = (TextView) relativeLayout.getChildAt(0);
        tv_text.setTextColor(getResources().getColor(R.color.color_e95718));
        switch (v.getId()) {
            case R.id.rl_tab_home:
                startFragment(null, homeFragment, "homeFragment");
                tv_text.setCompoundDrawables(null, createDrawable(R.mipmap.icon_home_check), null, null);
                break;
            case R.id.rl_tab_classify:
                startFragment(null, classifyFragment, "classifyFragment");
                tv_text.setCompoundDrawables(null, createDrawable(R.mipmap.icon_classify_check), null, null);
                break;
            case R.id.rl_tab_message:
                startFragment(null, messageBoxFragment, "messageBoxFragment");
                tv_text.setCompoundDrawables(null, createDrawable(R.mipmap.icon_message_check), null, null);
                break;
            case R.id.rl_tab_cart:
                startFragment(null, shoppingFragment, "shoppingFragment");
                tv_text.setCompoundDrawables(null, createDrawable(R.mipmap.icon_main_shopping_check), null, null);
                break;
            case R.id.rl_tab_personal:
                // The personal tab uses the same highlight for both fragments; only the fragment
                // differs, chosen by currentModel.
                if (currentModel == 2) {
                    startFragment(null, factoryPersonFragment, "factoryPersonFragment");
                    tv_text.setCompoundDrawables(null, createDrawable(R.mipmap.icon_personal_check), null, null);

                } else {
                    startFragment(null, personalFragment, "personalFragment");
                    tv_text.setCompoundDrawables(null, createDrawable(R.mipmap.icon_personal_check), null, null);
                }
                break;
        }
    }

    private UICustomization uiCustomization() {
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.titleBarStyle = 1;
        uiCustomization.titleBackgroundResId = R.color.color_theam_brown;
        uiCustomization.topTipBarBackgroundColor = 0xffdcf2f5;
        uiCustomization.topTipBarTextColor = 0xff4e97d9;
        uiCustomization.msgBackgroundUri = "file:///android_asset/msg_bg.png";
        uiCustomization.rightAvatar = SPHelper.readString(this, "head_pic", "");
        uiCustomization.hideKeyboardOnEnterConsult = true;

        // These resource colours overwrite the hex tip-bar colours set above, so the later values
        // apply.
        uiCustomization.topTipBarBackgroundColor = getResources().getColor(R.color.color_theam_brown);
        uiCustomization.topTipBarTextColor = getResources().getColor(R.color.white_light);
        uiCustomization.textMsgColorLeft = Color.BLACK;
        uiCustomization.textMsgColorRight = Color.WHITE;
        uiCustomization.tipsTextColor = 0xff76838f;
        return uiCustomization;
    }

    private void resetTab() {
        TextView tv_text_home = (TextView) rl_tab_home.getChildAt(0);
        TextView tv_text_classify = (TextView) rl_tab_classify.getChildAt(0);
        TextView tv_text_message = (TextView) rl_tab_message.getChildAt(0);
        TextView tv_text_cart = (TextView) rl_tab_cart.getChildAt(0);
        TextView tv_text_personal = (TextView) rl_tab_personal.getChildAt(0);
        tv_text_home.setCompoundDrawables(null, createDrawable(R.mipmap.icon_home_normal), null, null);
        tv_text_home.setTextColor(getResources().getColor(R.color.black_595959));
        tv_text_classify.setCompoundDrawables(null, createDrawable(R.mipmap.icon_classify_normal), null, null);
        tv_text_classify.setTextColor(getResources().getColor(R.color.black_595959));
        tv_text_message.setCompoundDrawables(null, createDrawable(R.mipmap.icon_message_normal), null, null);
        tv_text_message.setTextColor(getResources().getColor(R.color.black_595959));
        tv_text_cart.setCompoundDrawables(null, createDrawable(R.mipmap.icon_main_shopping_normal), null, null);
        tv_text_cart.setTextColor(getResources().getColor(R.color.black_595959));
        tv_text_personal.setCompoundDrawables(null, createDrawable(R.mipmap.icon_personal_normal), null, null);
        tv_text_personal.setTextColor(getResources().getColor(R.color.black_595959));
    }

    private Drawable createDrawable(int drawableId) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getDrawable(drawableId);
        } else {
            drawable = getResources().getDrawable(drawableId);
        }
        // Bounds are required because setCompoundDrawables uses the drawable's own bounds; without
        // them the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here and handed to the presenter, which can end the
            // app through exitApp.
            mainPre.onKeyDownBack(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void phoneScreenWh(int screenW, int screenH) {
        // Stored statically so other classes can read the screen size without a reference to this
        // activity.
        MainActivity.screenH = screenH;
        MainActivity.screenW = screenW;
    }

    @Override
    public void exitApp() {
        // The session and hash are cleared, and a stored icon choice is applied before the
        // activity finishes.
        myApplication.setSessionInfo(null);
        SPHelper.writeString(this, "hash", "");
        checkChangeIcon();
        finish();
    }

    @Override
    public void loadSucceed(ClassifyInfo info, String dataStr) {
        // Preferences are written only when the fetched classify JSON differs from the copy read
        // in initView.
        if (!dataStr.equals(classifyData)) {
            SPHelper.writeString(this, "classify_data", dataStr);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference lets a queued message outlive the activity without keeping it in
         * memory; a collected activity makes the message a no-op.
         */
        private WeakReference<Context> reference;

        private MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = (MainActivity) reference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0:
                    activity.rl_tab_home.performClick();
                    break;
                case 1:
                    activity.rl_tab_classify.performClick();
                    break;
                case 2:
                    activity.rl_tab_cart.performClick();
                    break;
                case 3:
                    activity.rl_tab_personal.performClick();
                    break;
                case 5:
                    activity.rl_tab_message.performClick();
                    break;
            }
            // Runs for every message, including pages with no case such as 4, so a pending page
            // from preferences is consumed once.
            SPHelper.writeInt(activity, "to_main_page", -1);
        }
    }

    /**
     * 注册消息提醒数更新广播
     */
    private void registerMessageBroadCast() {
        IntentFilter intentFilter = new IntentFilter(getString(R.string.messageUpdate));
        IntentFilter jumpIntentFilter = new IntentFilter(getString(R.string.jumpUpdate));
        // Local broadcasts stay inside this app; both receivers are removed in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this); // 获取实例
        messageUpdateReceiver = new MessageUpdateReceiver();
        messageJumpReceiver = new MessageJumpReceiver();
        localBroadcastManager.registerReceiver(messageUpdateReceiver, intentFilter);
        localBroadcastManager.registerReceiver(messageJumpReceiver, jumpIntentFilter);

    }

    private class MessageJumpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int page = intent.getIntExtra("page", -1);
            LogUtil.v(" 当前MainActivity" + page);
            // A jump broadcast without a "page" extra is ignored.
            if (page == -1) {
                return;
            }
            showPage(page);
        }
    }

    private class MessageUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hash = SPHelper.readString(MainActivity.this, "hash", "");
            // Only the message badge is refreshed or hidden here; the cart badge is left as it is.
            if (!TextUtils.isEmpty(hash)) {
                unreadMsgCount(hash);
            } else {
                tv_msg_count.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone for readers of "main_is_resume".
        SPHelper.writeInt(this, "main_is_resume", 0);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        if (mHandler != null) {
            // Drops any pending chat user-info attempt posted by QiYuSetUserInfo.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (timerCount != null) {
            timerCount.cancel();
        }
        localBroadcastManager.unregisterReceiver(messageUpdateReceiver);
        localBroadcastManager.unregisterReceiver(messageJumpReceiver);
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(userChangeRecever);
        LogUtil.e("onDestroy");
    }

    /**
     * Builds the chat user-data JSON array of six entries: name, phone, email, sex, registration
     * date and last login. Logged in, the name, phone and email come from preferences; logged out,
     * the name carries the device id and phone and email are empty.
     */
    private String setArray(boolean loginState) {
        JSONArray array = new JSONArray();
        com.alibaba.fastjson.JSONObject real_name = new com.alibaba.fastjson.JSONObject();
        real_name.put("key", "real_name");
        if (loginState) {
            real_name.put("value", SPHelper.readString(this, "nickname", ""));
        } else {
            real_name.put("value", "未登录设备号: " + ConfigUtil.getPhoneImei(this));
        }

        com.alibaba.fastjson.JSONObject mobile_phone = new com.alibaba.fastjson.JSONObject();
        mobile_phone.put("key", "mobile_phone");
        if (loginState) {
            mobile_phone.put("value", SPHelper.readString(this, "mobile", ""));
        } else {
            mobile_phone.put("value", "");
        }

        com.alibaba.fastjson.JSONObject email = new com.alibaba.fastjson.JSONObject();
        email.put("key", "email");
        if (loginState) {
            email.put("value", SPHelper.readString(this, "email", ""));
        } else {
            email.put("value", "");
        }


        com.alibaba.fastjson.JSONObject gender = new com.alibaba.fastjson.JSONObject();
        gender.put("index", 1);
        gender.put("key", "sex");
        gender.put("label", "性别");
        if (loginState) {
            int sex = SPHelper.readInt(this, "sex", 0);
            // Sex 0, 1 and 2 map to three labels; any other stored value leaves the entry without
            // a "value" key.
            switch (sex) {
                case 0:
                    gender.put("value", "保密");
                    break;
                case 1:
                    gender.put("value", "男");
                    break;
                case 2:
                    gender.put("value", "女");
                    break;
            }
        } else {
            gender.put("value", "未知");
        }

        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("index", 5);
        data.put("key", "reg_date");
        data.put("label", "注册日期");
        // The registration date and last-login entries are always sent empty; only their index and
        // label fix where they appear.
        data.put("value", "");

        com.alibaba.fastjson.JSONObject last_visit = new com.alibaba.fastjson.JSONObject();
        last_visit.put("index", 6);
        last_visit.put("key", "last_login");
        last_visit.put("label", "上次登陆时间");
        last_visit.put("value", "");

        array.add(real_name);
        array.add(mobile_phone);
        array.add(email);
        array.add(gender);
        array.add(data);
        array.add(last_visit);

        return array.toJSONString();
    }

    private String getStaffName() {
        // A constant staff name passed to openServiceActivity by consultService.
        return "示例客服";
    }

    private class UserChangeRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.v("接收广播成功");
            String currentModel = intent.getStringExtra("currentModel");
            // "personModel" selects 2 (factory fragment) and "factoryModel" selects 1 (personal
            // fragment); other values keep the current mode. A missing extra throws here.
            if (currentModel.equals("personModel")) {
                MainActivity.this.currentModel = 2;
            } else if (currentModel.equals("factoryModel")) {
                MainActivity.this.currentModel = 1;
            }
            // Page 3 clicks the personal tab again, so the fragment for the new mode is shown at
            // once.
            showPage(3);

        }
    }


}
