/*
 * Drives the order evaluation screen: it loads an order's goods from the server, keeps per-goods
 * text, rating and image edits, uploads review images, and submits every review for the order in
 * one request. Each request is built with a DataLoader tagged by an action number: 1 loads, 2
 * submits and 3 uploads. The base class later calls getDataType, then onDataCallback or
 * requestFailed, with that number. A successful load fills goodsInfoList; the edit setters post
 * Runnables that change matching entries of that list, and evaluateOrder serialises the same list,
 * so a load must succeed before edits or submission take effect.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import evmenia.library.UpFileInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.OrderEvaluateView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.MyOrderInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价首页逻辑层实现类
 */
public class OrderEvaluatePreImpl extends BaseNetModelImpl implements OrderEvaluatePre {

    private OrderEvaluateView orderEvaluateView;    //评价首页视图实现类
    private Handler handler;                        //线程handler
    /**
     * Stays 0 until setIsAnonymous changes it; evaluateOrder sends it unchanged as is_anonymous,
     * with no check of the value.
     */
    private int isAnonym = 0;                       //匿名
    /**
     * Null until the first successful load (action 1), and replaced rather than merged by each
     * later load. The three edit Runnables and evaluateOrder all read it.
     */
    private List<GoodsInfo> goodsInfoList;          //商品列表

    public OrderEvaluatePreImpl(OrderEvaluateView orderEvaluateView) {
        this.orderEvaluateView = orderEvaluateView;
        // new Handler() binds to the looper of the current thread, so the presenter must be built
        // on a thread that has one; the edit Runnables run there, in the order they were posted.
        handler = new Handler();
    }

    /**
     * 设置评价信息
     *
     * @param evaluateMsg 评价内容
     * @param goodsInfo   当前商品信息
     */
    @Override
    public void setEvaluateMsg(String evaluateMsg, GoodsInfo goodsInfo) {
        // The change is applied on a later turn of the looper, not during this call, so code
        // running right after it in the same message still sees the old text.
        handler.post(new RunSetEvaluateMsg(evaluateMsg, goodsInfo));
    }

    /**
     * 设置是否匿名
     *
     * @param isYesOrNo 是否
     */
    @Override
    public void setIsAnonymous(int isYesOrNo) {
        this.isAnonym = isYesOrNo;
    }

    @Override
    public int getCurrentIsAnonymous() {
        return isAnonym;
    }

    /**
     * 设置商品评分
     *
     * @param nums      评分
     * @param goodsInfo 当前商品信息
     */
    @Override
    public void setRatingBar(int nums, GoodsInfo goodsInfo) {
        // A rating of 0 left in place here is sent as 5 by evaluateOrder.
        handler.post(new RunSetRatingMsg(nums, goodsInfo));
    }

    /**
     * 设置图片url
     *
     * @param dataList  图片集合
     * @param goodsInfo 当前商品信息
     */
    @Override
    public void setImagUrl(List<Map<String, Object>> dataList, GoodsInfo goodsInfo) {
        // The comma-joined path string is built now, in the RunSetImageMsg constructor on the
        // calling thread; only the assignment to the goods entry is deferred.
        handler.post(new RunSetImageMsg(dataList, goodsInfo));
    }

    /**
     * 上传图片文件，获取服务器上url
     *
     * @param hash 上传所需参数
     * @param file 图片文件
     */
    @Override
    public void upImageFile(String hash, File file) {
        // A null file stops here with a tip, so no request is sent and no dialog is shown.
        if (file == null) {
            orderEvaluateView.showTips("图片为空", Toast.LENGTH_SHORT);
            return;
        }
        // Action 3 selects the UpFileInfo type in getDataType and the success branch that hands
        // the returned url to updateLocationUrl.
        DataLoader dl = new DataLoader(this, 3);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("type", 1);
        params.put("file", file);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Public/upload_file");
        info.setParams(params);
        dl.httpPost(info);
        // The dialog is shown after the request is handed off; both onDataCallback and
        // requestFailed dismiss it.
        orderEvaluateView.showDialog("正在上传图片...");
    }

    /**
     * 加载商品列表
     */
    @Override
    public void loadOrderData(String hash, int oder_id) {
        // Action 1: on success the order's goods list replaces goodsInfoList.
        DataLoader dl = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_id", oder_id);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Order/get_order_info");
        info.setParams(params);
        dl.httpPost(info);
        orderEvaluateView.showDialog("正在加载数据...");
    }

    /**
     * 开始评价订单
     */
    @Override
    public void evaluateOrder(String hash, int oder_id) {
        // An order id of 0 is treated as missing.
        if (oder_id == 0) {
            orderEvaluateView.showTips("订单信息有误，请返回重试", Toast.LENGTH_SHORT);
            return;
        }
        // A null list means no load has succeeded yet, so there is nothing to submit.
        if (goodsInfoList == null) {
            orderEvaluateView.showTips("订单信息有误，请返回重试", Toast.LENGTH_SHORT);
            return;
        }

        // Builds one JSON object per goods entry, in list order, carrying the text, rating and
        // comma-joined image paths set by the edit Runnables.
        JSONArray jsonArray = new JSONArray();
        for (GoodsInfo goodsInfo : goodsInfoList) {
            JSONObject object = new JSONObject();
            object.put("goods_id", goodsInfo.getGoods_id());
            object.put("spec_key", goodsInfo.getSpec_key());
            object.put("content", goodsInfo.getEvaluate());
            // An unrated entry (rank 0) is sent as 5; for example, ranks 0 and 3 go out as 5 and
            // 3.
            object.put("goods_rank", goodsInfo.getGoods_rank() == 0 ? 5 : goodsInfo.getGoods_rank());
            object.put("img", goodsInfo.getImg());
            jsonArray.add(object);
        }

        String commentList = jsonArray.toJSONString();

        if (TextUtils.isEmpty(commentList)) {
            orderEvaluateView.showTips("订单信息有误，请返回重试", Toast.LENGTH_SHORT);
            return;
        }

        // Action 2: on success the server's msg is shown and the view is told the evaluation
        // succeeded.
        DataLoader dl = new DataLoader(this, 2);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_id", oder_id);
        params.put("is_anonymous", isAnonym);
        params.put("comment_list", commentList);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Order/add_comment");
        info.setParams(params);
        dl.httpPost(info);
        orderEvaluateView.showDialog("正在加载数据...");
    }

    /**
     * 返回json数据类型，不同请求返回不通的数据类型
     *
     * @param action 请求类型
     * @return Type
     */
    @Override
    protected Type getDataType(int action) {
        // Any action number outside 1 to 3 leaves type null.
        Type type = null;
        switch (action) {
            case 1:
                type = new TypeReference<BaseResultInfo<MyOrderInfo>>() {
                }.getType();
                break;
            case 2:
                type = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;

            case 3:
                type = new TypeReference<BaseResultInfo<UpFileInfo>>() {
                }.getType();
                break;

        }
        return type;
    }

    /**
     * 请求成功后，调用该回调
     *
     * @param code       请求编号
     * @param action     请求类型
     * @param jsonResult 请求实体
     * @param bodyStr    请求结果json
     */
    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // The loading dialog is closed before any branch, whichever action finished.
        orderEvaluateView.dismiss();

        switch (action) {
            case 1:
                // The data field of the raw body is parsed again with Gson into MyOrderInfo,
                // rather than read from jsonResult.
                MyOrderInfo orderInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), MyOrderInfo.class);
                orderEvaluateView.callBackGoodsList(orderInfo.getGoods_list());
                // goodsInfoList is set only here, after the view has been given the goods.
                goodsInfoList = orderInfo.getGoods_list();
                break;

            case 2:
                orderEvaluateView.showTips(jsonResult.getMsg(), Toast.LENGTH_SHORT);
                orderEvaluateView.callBackEvaluateSucceed();
                break;

            case 3:
                // Only the url from the response's data field is handed to the view.
                UpFileInfo fileInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), UpFileInfo.class);
                orderEvaluateView.updateLocationUrl(fileInfo.getUrl());
                break;
        }
    }

    /**
     * 请求失败后，调用该回调
     *
     * @param code    请求编号
     * @param action  请求类型
     * @param message 错误信息
     * @param bodyStr 网络错误信息，只有网络错误时，该值不为空
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // All three actions show the failure message the same way; goodsInfoList and the anonymity
        // flag are left as they were, so a failed reload keeps any earlier list.
        orderEvaluateView.dismiss();
        switch (action) {
            case 1:
                orderEvaluateView.showTips(message, Toast.LENGTH_SHORT);
                break;

            case 2:
                orderEvaluateView.showTips(message, Toast.LENGTH_SHORT);
                break;

            case 3:
                orderEvaluateView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 设置评价text类
     */
    private class RunSetEvaluateMsg implements Runnable {
        private GoodsInfo goodsInfo;
        private String msg;

        public RunSetEvaluateMsg(String evaluateMsg, GoodsInfo goodsInfo) {
            this.msg = evaluateMsg;
            this.goodsInfo = goodsInfo;
        }

        @Override
        public void run() {
            // Every entry that equals goodsInfo gets the text; if none matches, the list is left
            // unchanged. goodsInfoList must already be loaded when this runs.
            for (GoodsInfo info : goodsInfoList) {
                if (info.equals(goodsInfo)) {
                    info.setEvaluate(msg);
                }
            }
        }
    }

    /**
     * 设置评分
     */
    private class RunSetRatingMsg implements Runnable {
        private GoodsInfo goodsInfo;
        private int number;

        public RunSetRatingMsg(int rateNumber, GoodsInfo goodsInfo) {
            this.number = rateNumber;
            this.goodsInfo = goodsInfo;
        }

        @Override
        public void run() {
            // Uses the same equals matching as the text update; the stored rank is replaced, and a
            // 0 here becomes 5 at submission.
            for (GoodsInfo info : goodsInfoList) {
                if (info.equals(goodsInfo)) {
                    info.setGoods_rank(number);
                }
            }
        }
    }

    /**
     * 设置图片
     */
    private class RunSetImageMsg implements Runnable {
        private GoodsInfo goodsInfo;
        private List<Map<String, Object>> datas;
        private String img = "";

        public RunSetImageMsg(List<Map<String, Object>> dataList, GoodsInfo goodsInfo) {
            datas = dataList;
            this.goodsInfo = goodsInfo;
            // Joins the path values with commas and no trailing comma; for example, paths a.jpg
            // and b.jpg give "a.jpg,b.jpg", a single path gives that path alone, and an empty list
            // leaves img as "".
            for (int i = 0; i < dataList.size(); i++) {
                String path = (String) dataList.get(i).get("path");
                if (i != dataList.size() - 1) {
                    img = img + path + ",";
                } else {
                    img = img + path;
                }
            }
        }

        @Override
        public void run() {
            // Replaces the entry's image string rather than appending to it, so each call must
            // pass the full current image list.
            for (GoodsInfo info : goodsInfoList) {
                if (info.equals(goodsInfo)) {
                    info.setImg(img);
                }
            }
        }
    }
}
