/*
 * Contract for reviewing an order: loading it, uploading images, and collecting each item's
 * rating, text and images plus an anonymity flag before submitting.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import com.meltavex.evmenia.entity.GoodsInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface OrderEvaluatePre {
    /**
     * Action numbers 1 to 3 for the three requests, for implementations to pass to their loader
     * and match in callbacks.
     */
    int LOAD_ORDER_DATA = 1;
    int EVALUATE = 2;
    int UP_IMAGE_FILE = 3;
    void loadOrderData(String hash, int order_id);
    /**上传文件*/
    void upImageFile(String hash, File file);
    /**匿名加评价*/
    void evaluateOrder(String hash, int order_id);
    /**设置是否匿名*/
    void setIsAnonymous(int isAnonymous);
    /**设置评价信息*/
    void setEvaluateMsg(String msg, GoodsInfo info);
    /**设置评论图片url*/
    void setImagUrl(List<Map<String, Object>> list, GoodsInfo info);
    /**设置ratingBar*/
    void setRatingBar(int rating, GoodsInfo info);
    int getCurrentIsAnonymous();
}
