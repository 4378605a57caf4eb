/*
 * Loads the user's viewed-goods history from goods_looked_list in pages of 15, keeps it in
 * totalList, and lets the view toggle selection and delete the selected entries through
 * del_goods_looked. Each DataLoader is tagged with a MyHistoryPre action code, and the callbacks
 * switch on that code. A refresh replaces totalList, a load-more appends to it, and a confirmed
 * delete removes whatever is marked selected at that moment. startPage is the offset of the last
 * page requested and is undone when a load-more fails.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MyHistoryView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyHistoryPreImpl extends BaseNetModelImpl implements MyHistoryPre {
    private MyHistoryView myHistoryView;
    /**
     * The single list shared by loading, selection and deletion; callBackList always receives this
     * same object.
     */
    private List<GoodsInfo> totalList = new ArrayList<>();
    private int startPage = 0;
    public MyHistoryPreImpl(MyHistoryView myHistoryView) {
        this.myHistoryView = myHistoryView;
    }

    @Override
    public void loadReflesh(String hash) {
        // A refresh always restarts from offset 0.
        startPage = 0;
        DataLoader dataLoader = new DataLoader(this, MyHistoryPre.LOAD_REFLESH);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("start", startPage);
        paramsMap.put("page_size", 15);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/goods_looked_list");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
        myHistoryView.showDialog("正在加载数据...");
    }

    @Override
    public void loadMore(String hash) {
        // Stepped before sending; for example, 0 becomes 15, and a failure puts it back to 0 so
        // the same page is asked for next time.
        startPage += 15;
        DataLoader dataLoader = new DataLoader(this, MyHistoryPre.LOAD_MORE);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("start", startPage);
        paramsMap.put("page_size", 15);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/goods_looked_list");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
        myHistoryView.showDialog("正在加载数据...");
    }

    @Override
    public void deleteHistory(String hash, String goodsId) {
        DataLoader dataLoader = new DataLoader(this, MyHistoryPre.DELETE_MY_HISTORY);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("goods_id", goodsId);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/del_goods_looked");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
        myHistoryView.showDialog("正在加载数据...");
    }

    @Override
    public void updateCheckItemState(GoodsInfo goodsInfo) {
        // Toggles is_select on the first equal item (1 becomes 0, anything else becomes 1) and
        // asks the view to redraw; if no item matches, the view is not asked to redraw.
        for (GoodsInfo info : totalList){
            if (goodsInfo.equals(info)){
                if (info.isIs_select() == 1){
                    info.setIs_select(0);
                } else {
                    info.setIs_select(1);
                }
                myHistoryView.updateSeletState();
                return;
            }
        }
    }

    @Override
    public void handleDelete() {
        // Joins the ids of selected entries with commas in list order, so 7 and 19 give "7,19"; an
        // empty result triggers the selection prompt instead.
        String goodIds = "";
        for (GoodsInfo info : totalList){
            if (info.isIs_select() == 1){
                if (TextUtils.isEmpty(goodIds)){
                    goodIds = String.valueOf(info.getGoods_id());
                } else {
                    goodIds = goodIds +"," + info.getGoods_id();
                }
            }
        }
        if (TextUtils.isEmpty(goodIds)){
            myHistoryView.showTips("请选择要删除的商品",Toast.LENGTH_SHORT);
        } else {
            myHistoryView.handlerDelete(goodIds);
        }
    }

    /**
     * Drops entries by their current is_select flags, not by the ids sent, so the selection must
     * stay fixed until the delete reply arrives.
     */
    private void updateDeleteList() {
        // Iterator.remove avoids the ConcurrentModificationException that removing inside a
        // for-each loop would raise.
        for (Iterator<GoodsInfo> it = totalList.iterator(); it.hasNext(); ) {
            GoodsInfo em = it.next();
            if (em.isIs_select() == 1) {
                it.remove();
            }
        }
        myHistoryView.callBackList(totalList);
        // The empty state is shown only when nothing is left.
        if (totalList.size() == 0) {
            myHistoryView.loadEmpty(true);
        }
    }

    @Override
    protected Type getDataType(int action) {
        // Both list actions share one reply type, and unknown actions return null.
        switch (action) {
            case LOAD_REFLESH:
            case LOAD_MORE:
                return new TypeReference<BaseResultInfo<List<GoodsInfo>>>() {
                }.getType();
            case DELETE_MY_HISTORY:
                return new TypeReference<BaseResultInfo<String>>() {
                }.getType();
        }
        return null;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        myHistoryView.dismiss();
        switch (action) {
            case LOAD_REFLESH:
                // The reply is parsed again from bodyStr rather than taken from jsonResult, and
                // only code 0 replaces the list.
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                int resultCode = jsonObject.getInteger("code");
                if (resultCode == 0) {
                    Gson gson = new Gson();
                    GoodsInfo[] list = gson.fromJson(jsonObject.getString("data"), GoodsInfo[].class);
                    List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
                    Collections.addAll(goodsList, list);
                    totalList.clear();
                    totalList.addAll(goodsList);
                    myHistoryView.callBackList(totalList);
                }
                break;
            case LOAD_MORE:
                // Same parsing, but the page is appended to what is already held.
                JSONObject jsonObjects = JSON.parseObject(bodyStr);
                int resultCodes = jsonObjects.getInteger("code");
                if (resultCodes == 0) {
                    Gson gson = new Gson();
                    GoodsInfo[] list = gson.fromJson(jsonObjects.getString("data"), GoodsInfo[].class);
                    List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
                    Collections.addAll(goodsList, list);
                    totalList.addAll(goodsList);
                    myHistoryView.callBackList(totalList);
                }
                break;
            case DELETE_MY_HISTORY:
                // Removal happens here, after the server reply, not when the delete is sent.
                updateDeleteList();
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // Closes the loading dialog before reporting, whatever the action.
        myHistoryView.dismiss();
        switch (action) {
            case LOAD_REFLESH:
                myHistoryView.loadError(false);
                break;
            case LOAD_MORE:
                // Undoes loadMore's step of 15 so the failed page can be requested again.
                startPage -= 15;
                myHistoryView.loadError(false);
                break;
            case DELETE_MY_HISTORY:
                // A failed delete shows the server message and leaves totalList unchanged.
                myHistoryView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }
}
