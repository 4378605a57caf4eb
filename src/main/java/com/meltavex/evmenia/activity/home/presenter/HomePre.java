/*
 * Contract for the home screen presenter: integer action codes for each home request, loader
 * methods for ads, recommendations, red packets, messages, brands and featured sections, and
 * helpers that build and update banner dots and quick-entry views from Android widgets the caller
 * passes in. The action codes are distinct values from 0 to 16, so implementations can route
 * responses by switching on them.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public interface HomePre {
    int AD_LIIST = 0;
    int GOODS_RECOMMAND_LIST = 1;
    int CHECK_RED_PACKET = 2;
    int OPEN_RED_PACKET = 3;
    int loadRedMessage = 4;
    int ScrollMessage = 5;
    int LeftAndRight = 6;
    int LoadLimitedSpikeGoods = 7;//限时排行榜
    int CheckHomePoster = 8;//首页海报

    int loadModelADList = 9;//首页model AD

    int loadBrandList = 10;//首页品牌

    int loadSpaceAndStyleList = 11;//首页特色地带

    int loadNewBrandList = 12;//首页new品牌列表
    int loadNewBrandGoodsList = 13;//首页new品牌的推荐商品
    int loadIndexFourDataList = 14;//首页4个板块数据

    int checkPermissionsNewOrder = 15;

    int loadBrandGoods = 16;//加载商品



    void loadADList();

    /**
     * Takes a hash, like checkRedPacketRain, openRedPacket and checkPermissionsNewOrder; the other
     * request loaders take no hash.
     */
    void loadGoodsRecommandList(String hash);

     void checkRedPacketRain(String hash);

     void openRedPacket(String hash);

     void initBannerDotView(Context context, int size, List<ImageView> bannerDotList, LinearLayout llDotView);

     void changeBannerImDot(int position, List<ImageView> bannerDotList);

     void loadRedMessage();
     void loadMarquee();

     void loadLeftAndRightMessage();

     void loadLimitedSpikeGoods();

     void checkHomePoster();

     void loadModelADList();

     void loadBrandList();

     void initQuickEntanceCircle(Context context, RelativeLayout ke1, RelativeLayout ke2, RelativeLayout ke3, RelativeLayout ke4);

     void loadSpaceAndStyleList();

     void loadNewBrandList();

     void loadNewBrandGoodsList();

     void loadIndexFourDataList();

     void checkPermissionsNewOrder(String hash);

     /**
      * Paired by name with getDataModel, which returns a boolean; compare loadMode(boolean
      * isFresh) in AgentShopPre for the refresh versus load-more convention.
      */
     void loadDataModel(boolean isFresh);

     boolean getDataModel();

     void loadBrandGoods(String brandId);
}
