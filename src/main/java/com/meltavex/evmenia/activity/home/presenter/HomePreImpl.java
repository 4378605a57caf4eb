/*
 * Drives the home screen's network loading and a few of its view setups for a HomeView. Each load
 * method posts to one API path through a DataLoader tagged with an action number; getDataType
 * supplies the parse type for that number, and replies arrive in onDataCallback or requestFailed,
 * which switch on the same number and push parsed data, or hide and failure signals, into the
 * view. Every callback first ends the view's loading state through dismiss. Recommended goods page
 * through start and page_size, which loadDataModel must move before loadGoodsRecommandList runs.
 * The isFresh flag set by that call decides whether a reply replaces or extends totalList.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.home.entity.HomePoster;
import com.meltavex.evmenia.activity.home.entity.IndexFourInfo;
import com.meltavex.evmenia.activity.home.entity.ScrollMessages;
import com.meltavex.evmenia.activity.home.fragment.HomeView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.Ad;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.HomeAdListInfo;
import com.meltavex.evmenia.entity.HomeBrandListInfo;
import com.meltavex.evmenia.entity.LeftAndRightNavigation;
import com.meltavex.evmenia.entity.NewBrandGoods;
import com.meltavex.evmenia.entity.NewBrandInfo;
import com.meltavex.evmenia.entity.RedMessage;
import com.meltavex.evmenia.entity.SpaceAndStyleInfo;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePreImpl extends BaseNetModelImpl implements HomePre{

    /**
     * Accumulates every page of recommended goods; a fresh reply clears it first, but the view is
     * handed only the newly parsed page, not this list.
     */
    private List<HomeGoodsInfo> totalList;
    /**
     * Offset of the next recommended-goods page, moved by loadDataModel and the load-more failure
     * path: 0 after a fresh load, then 20, then 40 after two load-more calls.
     */
    public int start = 0;
    /**
     * Page length sent to may_like, and the step loadDataModel and requestFailed add to or take
     * from start.
     */
    private int page_size = 20;
    private HomeView homeView;
    /**
     * Mode of the latest loadDataModel call; the action 1 success and failure branches read it to
     * choose between replacing and appending.
     */
    private boolean isFresh = false;

    public HomePreImpl(HomeView homeView) {
        this.homeView = homeView;
        totalList = new ArrayList<>();
    }

    @Override
    public void loadSpaceAndStyleList() {
        // Action 11 routes the reply to the SpaceAndStyleInfo parse in onDataCallback; the params
        // map stays empty, as in each argument-less load method here.
        DataLoader dataLoader = new DataLoader(this, 11);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_all_index_property");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadNewBrandList() {
        // Action 12: a non-empty NewBrandInfo list reaches setUpHomeNewBrandList, while an empty
        // list or a non-zero code leaves the view unchanged.
        DataLoader dataLoader = new DataLoader(this, 12);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_new_goods");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadNewBrandGoodsList() {
        // Action 13 mirrors action 12 for NewBrandGoods and reaches setUpHomeNewBrandGoodsList
        // only when the list has items.
        DataLoader dataLoader = new DataLoader(this, 13);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_recommend_goods");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadIndexFourDataList() {
        // Action 14 delivers an IndexFourInfo to setUpIndexFourZoneList on code 0.
        DataLoader dataLoader = new DataLoader(this, 14);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_index_four_data");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadBrandList() {
        // Action 10 delivers a HomeBrandListInfo to setUpHomeModelBrandList on code 0; a failed
        // request only dismisses the loading state.
        DataLoader dataLoader = new DataLoader(this, 10);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_all_index_brand");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadModelADList() {
        // Action 9 delivers a HomeAdListInfo; a null data object is logged and not passed on.
        DataLoader dataLoader = new DataLoader(this, 9);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Ad/get_all_index_ad");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadMarquee() {
        // Action 5: the returned message list drives the marquee, and an empty list hides it.
        DataLoader dataLoader = new DataLoader(this, 5);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/scrollMessage");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadRedMessage() {
        // Action 4: code 0 delivers a RedMessage, while a non-zero code or a failed request calls
        // setGone.
        DataLoader dataLoader = new DataLoader(this, 4);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/marketCampaignNotice");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);

    }

    /**
     * 加载左右浮动布局消息
     */
    @Override
    public void loadLeftAndRightMessage() {
        // Action 6 hands a LeftAndRightNavigation to showLeftAndRight on code 0; otherwise nothing
        // is shown or hidden.
        DataLoader dataLoader = new DataLoader(this, 6);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/floatIcon");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * 加载限时秒杀商品
     */
    @Override
    public void loadLimitedSpikeGoods() {
        // Action 7: onDataCallback and requestFailed decide whether the seckill list is shown or
        // the section dismissed.
        DataLoader dataLoader = new DataLoader(this, 7);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Promotion/seckills");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * 检测首页海报
     */
    @Override
    public void checkHomePoster() {
        // Action 8 passes a HomePoster to setupHomePosterMessage only when the code is 0.
        DataLoader dataLoader = new DataLoader(this, 8);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Ad/get_index_img");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * Sends no request itself; it must run before loadGoodsRecommandList, which reads start when
     * it builds its params.
     */
    @Override
    public void loadDataModel(boolean isFresh) {
        this.isFresh = isFresh;
        if (isFresh) {
            start = 0;
        } else {
            start += page_size;
        }
    }

    /**
     * Returns the mode stored by the last loadDataModel call, false until one is made.
     */
    @Override
    public boolean getDataModel() {
        return this.isFresh;
    }

    @Override
    public void loadADList() {
        // Action 0 parses the data array into Ad objects; a malformed body still reaches
        // loadAdListSucceed, with an empty list.
        DataLoader dataLoader = new DataLoader(this, 0);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Ad/get_brand_list");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * Sends the current start and page_size with the hash. For example, a fresh load followed by
     * loadDataModel(false) twice asks for 20 items at offset 40.
     */
    @Override
    public void loadGoodsRecommandList(String hash) {
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("page_size", page_size);
        params.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/may_like");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * Builds one dot per banner page inside home_banner_dot and appends each to dots, so dot
     * indices match page positions for changeBannerImDot; a size of 0 adds nothing.
     */
    @Override
    public void initBannerDotView(Context context, int size, List<ImageView> dots, LinearLayout home_banner_dot) {
        for (int index = 0; index < size; index++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 10-pixel left margin and 3-pixel padding before GraphicUtil sizes it
            // with 35; only index 0 starts white, the rest start grey.
            params.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setPadding(3, 3, 3, 3);
            GraphicUtil.setViewWH_Line(35, imageView);
            imageView.setImageResource(R.drawable.shape_circle_bg_grey_r4);
            if (index == 0) {//默认选中第一张图片
                imageView.setImageResource(R.drawable.shape_circle_bg_white_r4);

            }
            home_banner_dot.addView(imageView);
            dots.add(imageView);
        }
    }

    /**
     * 切换ImageView
     * @param position current page
     * @param dots ImageView list
     */
    @Override
    public void changeBannerImDot(int position, List<ImageView> dots) {
        // Only the dot at position turns white; a position outside 0 to size-1 leaves every dot
        // grey.
        int length = dots.size();
        for (int index = 0; index < length; index++) {
            if (index == position) {
                dots.get(index).setImageResource(R.drawable.shape_circle_bg_white_r4);
            } else {
                dots.get(index).setImageResource(R.drawable.shape_circle_bg_grey_r4);
            }
        }
    }

    /**
     * Sizes the four quick-entry layouts as equal squares and rounds each into a circle in its own
     * color; each background must be a GradientDrawable or the cast throws ClassCastException.
     */
    @Override
    public void initQuickEntanceCircle(Context context, RelativeLayout rl_home_show, RelativeLayout rl_home_split,
                                       RelativeLayout rl_home_favourite, RelativeLayout rl_home_classification) {
        // A quarter of the screen width minus 100; for example, a width of 1080 gives 270 - 100 =
        // 170.
        int outWith = MainActivity.screenW / 4 -
                                     92 - 8;

        // Half the side doubles as the corner radius, which turns the square into a circle; the
        // side is circleWidth * 2, so an odd outWith such as 171 gives side 170 and radius 85.
        int circleWidth = outWith / 2;
        GraphicUtil.setViewWH_Line(circleWidth * 2, rl_home_show);
        GraphicUtil.setViewWH_Line(circleWidth * 2, rl_home_split);
        GraphicUtil.setViewWH_Line(circleWidth * 2, rl_home_favourite);
        GraphicUtil.setViewWH_Line(circleWidth * 2, rl_home_classification);
        // The drawable is changed in place, so the color and radius apply to the view's own
        // background.
        GradientDrawable homeShow = (GradientDrawable) rl_home_show.getBackground();
        homeShow.setColor
                (context.getResources().getColor(R.color.color_home_show_room));
        homeShow.setCornerRadius(circleWidth);

        GradientDrawable homeSplit = (GradientDrawable) rl_home_split.getBackground();
        homeSplit.setColor
                (context.getResources().getColor(R.color.color_home_brand_street));
        homeSplit.setCornerRadius(circleWidth);

        GradientDrawable homeFavorite = (GradientDrawable) rl_home_favourite.getBackground();
        homeFavorite.setColor
                (context.getResources().getColor(R.color.color_home_favorite));
        homeFavorite.setCornerRadius(circleWidth);

        GradientDrawable homeClassify = (GradientDrawable) rl_home_classification.getBackground();
        homeClassify.setColor
                (context.getResources().getColor(R.color.color_home_classify));
        homeClassify.setCornerRadius(circleWidth);
    }

    /**
     * Maps each action number to the generic type for jsonResult; most onDataCallback branches
     * reparse bodyStr themselves, and only actions 2 and 3 read jsonResult.
     */
    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case 0:
                type = new TypeReference<BaseResultInfo<List<Ad>>>() {
                }.getType();
                return type;
            case 1:
                type = new TypeReference<BaseResultInfo<List<HomeGoodsInfo>>>() {
                }.getType();
                return type;
            // Actions 2 and 3 need no typed data: their handlers read msg and data from jsonResult
            // as they are.
            case 2:
            case 3:
                type = new TypeReference<BaseResultInfo>() {
                }.getType();
                return type;
            // These actions leave data untyped, because their handlers read bodyStr with fastjson
            // and Gson instead.
            case 4:
            case 6:
            case 7:
            case 8:
                type = new TypeReference<BaseResultInfo>() {
                }.getType();
                return type;
            case 5:
                type = new TypeReference<BaseResultInfo<List<ScrollMessages>>>() {
                }.getType();
                return type;
            case 9:
                type = new TypeReference<BaseResultInfo<HomeAdListInfo>>() {
                }.getType();
                return type;
            case 10:
                type = new TypeReference<BaseResultInfo<HomeBrandListInfo>>() {
                }.getType();
                return type;
            case 11:
                type = new TypeReference<BaseResultInfo<SpaceAndStyleInfo>>() {
                }.getType();
                return type;
            case 12:
                type = new TypeReference<BaseResultInfo<List<NewBrandInfo>>>() {
                }.getType();
                return type;
            case 13:
                type = new TypeReference<BaseResultInfo<List<NewBrandGoods>>>() {
                }.getType();
                return type;
            case 14:
                type = new TypeReference<BaseResultInfo<IndexFourInfo>>() {
                }.getType();
                return type;
            case 15:
                type = new TypeReference<BaseResultInfo>() {}.getType();
                return type;
            // Action 16 reaches the final return with the GoodsInfo list type; any number outside
            // 0 to 16 yields null.
            case 16:
                type = new TypeReference<BaseResultInfo<List<GoodsInfo>>>() {}.getType();
        }
        return type;

    }

    /**
     * 检查红包雨
     */
    @Override
    public void checkRedPacketRain(String hash) {
        // A null or empty hash returns before any request, so neither callback fires and the view
        // gets no answer.
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        DataLoader dataLoader = new DataLoader(this, 2);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/chkRedPacket");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void openRedPacket(String hash) {
        // Same guard as checkRedPacketRain: without a hash there is no request and no callback.
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        DataLoader dataLoader = new DataLoader(this, 3);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/openRedPacket");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void checkPermissionsNewOrder(String hash) {
        // Action 15 has no hash guard. Code 0 reports 0 to checkPermissionsNewOrderResult and a
        // failed request reports 1, while a non-zero code reports nothing.
        DataLoader dataLoader = new DataLoader(this, 15);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/is_first_order_user");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * 加载品牌街商品列表
     */
    @Override
    public void loadBrandGoods(String brandId) {
        // Always asks for the first 15 goods, with sort synthesize and an empty search key; only
        // brandId varies between calls.
        DataLoader dataLoader = new DataLoader(this, 16);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", brandId);
        params.put("search_key", "");
        params.put("start", 0);
        params.put("page_size", 15);
        params.put("sort", "synthesize");
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Brand/get_search_brand_street_goods_list");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * Handles each successful reply by action. Every branch except 2 and 3 reads bodyStr rather
     * than the code parameter, and action 0 checks no code at all.
     */
    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Called first so the loading state ends even when no branch below shows anything.
        homeView.dismiss();
        List<Ad> adList;
        switch (action) {
            case 0:
                adList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    // Only the data array is read; a JSONException leaves adList empty, and that
                    // empty list is still reported as a success.
                    Ad[] ads = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), Ad[].class);
                    Collections.addAll(adList, ads);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                homeView.loadAdListSucceed(adList);
                break;


            case 1:
                // A fresh load discards earlier pages before this page is appended.
                if (isFresh) {
                    totalList.clear();
                }
                List<HomeGoodsInfo> goodsListTemp = new ArrayList<>();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(bodyStr);
                    String code2 = jsonObject.getInt("code") + "";
                    // The body's own code decides here, not the code parameter. A non-zero body
                    // code or a JSONException yields an empty page that still goes to
                    // loadGoodsListSucceed.
                    if (code2.equals("0")) {
                        HomeGoodsInfo[] homeGoodsInfos = new Gson().fromJson(jsonObject.getString("data"), HomeGoodsInfo[].class);
                        Collections.addAll(goodsListTemp, homeGoodsInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                totalList.addAll(goodsListTemp);
                // The view receives only this page; the running total stays in totalList inside
                // this presenter.
                homeView.loadGoodsListSucceed(goodsListTemp);

                break;
            case 2:
                // Shows the red-packet check only when the code is 0 and the message is exactly
                // ok.
                if (code == 0 && jsonResult.getMsg().equals("ok")) {
                    homeView.checkRedPacket();
                }
                break;
            case 3:
                if (code == 0) {
                    // The data is passed on as a string, whatever shape it was parsed into.
                    homeView.openRedPacket(jsonResult.getData().toString());
                }
                break;
            case 4:
                String redMsgCode = JSON.parseObject(bodyStr).getIntValue("code") + "";
                if (redMsgCode.equals("0")) {
                    RedMessage redMessage = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), RedMessage.class);
                    homeView.setRedMessage(redMessage);
                } else {
                    homeView.setGone();
                }
                LogUtil.i("红包信息" + bodyStr);
                break;

            case 5:
                LogUtil.v("跑马灯" + bodyStr);
                // A non-zero code leaves the marquee untouched; only an empty list with code 0
                // hides it.
                int marqueeCode = JSON.parseObject(bodyStr).getInteger("code");
                if (marqueeCode == 0) {
                    List<ScrollMessages> scrollMessages = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), new TypeToken<List<ScrollMessages>>() {
                    }.getType());
                    if (scrollMessages.size() > 0) {
                        homeView.loadMarqueeString(scrollMessages);
                    } else {
                        homeView.setMarqueeStringGone();
                    }

                }
                break;
            case 6:
                LogUtil.i("左右布局信息" + bodyStr);
                int leftAndRightCode = JSON.parseObject(bodyStr).getInteger("code");
                if (leftAndRightCode == 0) {
                    LeftAndRightNavigation leftAndRightNavigation =
                            new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), LeftAndRightNavigation.class);
                    homeView.showLeftAndRight(leftAndRightNavigation);

                }
                break;
            case 7:
                int spikeCode = JSON.parseObject(bodyStr).getInteger("code");
                if (spikeCode == 0) {
                    List<SpikeGoods> spikeGoodsList =
                            new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), new TypeToken<List<SpikeGoods>>() {
                            }.getType());
                    // An empty list, a non-zero code or a failed request hides the section.
                    if (spikeGoodsList.size() > 0) {
                        homeView.showLimitedSpikeGoods(spikeGoodsList);
                    } else {
                        homeView.dissmissLimitedSpikeGoods();
                    }
                } else {
                    homeView.dissmissLimitedSpikeGoods();
                }
                break;
            case 8:
                if (JSON.parseObject(bodyStr).getIntValue("code") == 0) {
                    HomePoster homePoster = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"),
                            HomePoster.class);
                    homeView.setupHomePosterMessage(homePoster);
                }
                break;
            case 9://广告
                LogUtil.v("广告" + bodyStr);
                int adCode = JSON.parseObject(bodyStr).getInteger("code");
                if (adCode == 0) {
                    HomeAdListInfo homeAdListInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), HomeAdListInfo.class);
                    // Gson returns null when data is null or absent, so in that case nothing
                    // reaches the view.
                    if (homeAdListInfo == null) {
                        LogUtil.v("广告为空");
                    } else {
                        LogUtil.v("广告不为空");
                        homeView.setUpHomeModelAdList(homeAdListInfo);
                    }
                }
                break;
            case 10://品牌街
                int brandCode = JSON.parseObject(bodyStr).getInteger("code");
                if (brandCode == 0) {
                    HomeBrandListInfo homeBrandListInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), HomeBrandListInfo.class);
                    homeView.setUpHomeModelBrandList(homeBrandListInfo);
                    LogUtil.v("msg\n" + bodyStr);
                }
                break;
            case 11:
                int styleCode = JSON.parseObject(bodyStr).getInteger("code");
                if (styleCode == 0) {
                    SpaceAndStyleInfo spaceAndStyleInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), SpaceAndStyleInfo
                            .class);
                    homeView.setUpHomeSpaceAndStyleList(spaceAndStyleInfo);
                }
                break;
            case 12:
                int newBrandCode = JSON.parseObject(bodyStr).getInteger("code");
                if (newBrandCode == 0) {
                    List<NewBrandInfo> newBrandInfoList = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), new TypeToken<List<NewBrandInfo>>() {
                    }.getType());
                    // An empty list is dropped with no hide call on the view.
                    if (newBrandInfoList.size() > 0) {
                        homeView.setUpHomeNewBrandList(newBrandInfoList);
                    }
                }
                break;
            case 13:
                int newBrandGoodsCode = JSON.parseObject(bodyStr).getInteger("code");
                if (newBrandGoodsCode == 0) {
                    List<NewBrandGoods> newBrandGoodsList = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), new TypeToken<List<NewBrandGoods>>() {}.getType());
                    if (newBrandGoodsList.size() > 0) {
                        homeView.setUpHomeNewBrandGoodsList(newBrandGoodsList);
                    }
                }
                break;
            case 14:
                int indexFourCode = JSON.parseObject(bodyStr).getInteger("code");
                if (indexFourCode == 0) {
                    IndexFourInfo indexFourInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), IndexFourInfo.class);
                    homeView.setUpIndexFourZoneList(indexFourInfo);
                }
                break;
            case 15:
                int orderPermissionCode = JSON.parseObject(bodyStr).getInteger("code");
                // Only code 0 reaches the view from here; a failed request reports 1 from
                // requestFailed.
                if (orderPermissionCode == 0) {
                    homeView.checkPermissionsNewOrderResult(0);
                }
                break;
            case 16:
                int brandGoodsCode = JSON.parseObject(bodyStr).getInteger("code");
                // A non-zero code shows the empty state, but an empty list with code 0 calls
                // neither view method.
                if (brandGoodsCode == 0) {
                    List<GoodsInfo> goodsInfoList = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), new TypeToken<List<GoodsInfo>>() {}.getType());
                   if (goodsInfoList.size() > 0) {
                       homeView.setUpBrandGoods(goodsInfoList);
                   }
                } else {
                    homeView.setUpBrandGoodsEmpty();
                }

                break;
        }
    }

    /**
     * Handles failures by the same action numbers; actions without a case only end the loading
     * state.
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        homeView.dismiss();
        switch (action) {
            case 0:
                homeView.loadAdListFaild();
                break;
            case 1:
                homeView.loadGoodsListFaild();
                // A failed load-more steps start back, so the next one asks for the same page.
                if (!isFresh) {
                    start -= page_size;
                }
                break;
            case 2:
                // Only code 10012 on the red-packet check asks the view to log in again; other
                // failures of action 2 are silent.
                if (code == 10012) {
                    homeView.reLogin();
                }
                break;
            case 4:
                homeView.setGone();
                break;
            case 7:
                homeView.dissmissLimitedSpikeGoods();
                break;
            case 15:
                homeView.checkPermissionsNewOrderResult(1);
                break;
            case 16:
                homeView.setUpBrandGoodsEmpty();
                break;
            default:
                break;
        }
    }
}
