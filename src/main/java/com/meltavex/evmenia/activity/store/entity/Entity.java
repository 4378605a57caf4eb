/*
 * Integer view-type codes for store list items: content kinds 0 to 2 and home-page section styles
 * 3 to 7, so each value must stay distinct.
 */
package com.meltavex.evmenia.activity.store.entity;

public class Entity {

    //内容图片或文字
    public static final int TEXT = 0;
    public static final int TITLE = 1;
    public static final int IMG = 2;

    //首页多样式
    //商品分类轮播
    public static final int ViewPagerEntity = 3;
    //视频
    public static final int VIDEO = 4;
    //广告 （4宫格）
    public static final int GridView = 5;
    //导航
    public static final int Navgation = 6;
    public static final int RICHTEXT = 7;
}
