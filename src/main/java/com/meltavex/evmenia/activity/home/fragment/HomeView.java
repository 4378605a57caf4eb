/*
 * Lists the callbacks a home-screen view must implement so that its presenter can push loaded
 * content to it: ads, brands, zones, posters, marquee messages, red packets, goods, flash-sale
 * goods and navigation. Most loads have a data callback that takes the parsed entity, and several
 * also have a separate callback for failure or an empty result. It extends BaseViewModel, so any
 * implementation also provides that base contract.
 */
package com.meltavex.evmenia.activity.home.fragment;

import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.home.entity.HomePoster;
import com.meltavex.evmenia.activity.home.entity.IndexFourInfo;
import com.meltavex.evmenia.activity.home.entity.ScrollMessages;
import com.meltavex.evmenia.base.BaseViewModel;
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

import java.util.List;

public interface HomeView extends BaseViewModel {
    /**
     * Paired with loadAdListFaild; the presenter calls one of the two for each ad load.
     */
    void loadAdListSucceed(List<Ad> ads);

    void loadAdListFaild();

    void setUpHomeModelAdList(HomeAdListInfo homeAdListInfo);

    void setUpHomeModelBrandList(HomeBrandListInfo homeBrandListInfo);

    void setUpIndexFourZoneList(IndexFourInfo indexFourInfo);

    void setUpHomeSpaceAndStyleList(SpaceAndStyleInfo spaceAndStyleInfo);


    void setupHomePosterMessage(HomePoster poster);

    void setGone();

    void setMarqueeStringGone();

    void loadMarqueeString(List<ScrollMessages> marquee);

    void checkPermissionsNewOrderResult(int result);

    void setRedMessage(RedMessage redMessage);

    void checkRedPacket();

    void openRedPacket(String id);

    /**
     * Paired with loadGoodsListFaild for the home goods list.
     */
    void loadGoodsListSucceed(List<HomeGoodsInfo> homeGoodsInfos);

    void loadGoodsListFaild();

    void reLogin();

    /**
     * Paired with setUpBrandGoodsEmpty, which the presenter calls instead when there are no brand
     * goods.
     */
    void setUpBrandGoods(List<GoodsInfo> goodsInfo);

    void setUpBrandGoodsEmpty();

    /**
     * Paired with dissmissLimitedSpikeGoods, which hides the section the presenter has no
     * flash-sale goods to show.
     */
    void showLimitedSpikeGoods(List<SpikeGoods> spikeGoods);

    void dissmissLimitedSpikeGoods();

    void showLeftAndRight(LeftAndRightNavigation leftAndRightNavigation);

    void setUpHomeNewBrandList(List<NewBrandInfo> newBrandInfo);

    void setUpHomeNewBrandGoodsList(List<NewBrandGoods> newBrandGoodsList);
}
