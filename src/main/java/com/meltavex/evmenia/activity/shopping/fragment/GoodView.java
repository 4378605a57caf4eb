package com.meltavex.evmenia.activity.shopping.fragment;

import evmenia.library.GetPirce;
import evmenia.library.ImInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.GoodsModel;
import com.meltavex.evmenia.entity.SeckillBean;
import com.meltavex.evmenia.entity.SpecialPreValueInfo;
import com.meltavex.evmenia.entity.SpecialValueInfo;

import java.util.List;

/**
 * Callbacks the good presenter uses to update the product screen: images, info, favourite state,
 * prices, selected quantity and cart additions.
 */
public interface GoodView extends BaseViewModel,BaseErrorViewModel {
    void updateImList(List<ImInfo> imInfoList);
    //刷新商品数据
    void updateGoodsInfo(GoodsInfo goodsInfo, GoodsModel goodsModel);

    //刷新是否收藏
    void updateFavorite(boolean isFavorite);


    //刷新商品价格
    void updateSelectedPrice(SpecialValueInfo value);
    //刷新商品折扣价格
    void updateSelectedPrePrice(SpecialPreValueInfo value);

    //刷新选中数量
    void updateSelectedNum(int count);
    // 添加加入购物车明细
    void  addShopping(int goodsId,final String goodsNum,String specKey,int groupId,int bid);
    // 添加底部加入购物车成功明细
    void  addShoppingSucceed();


    //刷新商品价格
    void updateGetPirce(GetPirce getPirce);

    /**
     * These addShopping overloads take fewer arguments than the five-argument one. All of them
     * start with the goods id, the quantity and the spec key.
     */
    void addShopping(int goodsId,final String goodsNum,String specKey);
    void addShopping(int goodsId,final String goodsNum,String specKey,int groupId);
    void updateGetDividePirceSucceed(String pirce);
    void updateSeckill(SeckillBean seckill);
}
