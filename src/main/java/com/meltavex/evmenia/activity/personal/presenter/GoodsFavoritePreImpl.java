/*
 * Loads the user's favorite goods in pages of 15, keeps them in one list, and lets the view toggle
 * selection and delete the selected items. Each request goes through a DataLoader tagged with an
 * action code, and getDataType, onDataCallback and requestFailed switch on the same codes to
 * decide how to treat the reply. A refresh replaces totalList, a load-more appends to it, and a
 * successful delete drops every item still marked selected. startPage holds the offset of the last
 * page asked for and is stepped back when a load-more fails.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.GoodsFavoriteView;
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

public class GoodsFavoritePreImpl extends BaseNetModelImpl implements GoodsFavoritePre {
    private GoodsFavoriteView goodsFavoriteView;
    /**
     * Shared by the load callbacks, the selection toggle, handleDelete and updateDeleteList;
     * callBackList is always handed this same list object.
     */
    private List<GoodsInfo> totalList = new ArrayList<>();
    /**
     * Offset sent as "start", moved in steps of 15 to match page_size: refresh sends 0, then each
     * load-more sends 15, 30 and so on.
     */
    private int startPage = 0;
    public GoodsFavoritePreImpl(GoodsFavoriteView goodsFavoriteView) {
        this.goodsFavoriteView = goodsFavoriteView;
    }
    @Override
    public void loadReflesh(String hash) {
        // Reset before the request is built, so a refresh always asks for the first page.
        startPage = 0;
        DataLoader dataLoader = new DataLoader(this, GoodsFavoritePre.LOAD_REFLESH);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("start", startPage);
        paramsMap.put("page_size", 15);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/goods_collect_list");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
        goodsFavoriteView.showDialog("正在加载数据...");
    }

    @Override
    public void loadMore(String hash) {
        // Advanced before the request is built; if the request fails, requestFailed subtracts 15
        // again, so after a refresh a failed load-more returns to 0 and the next attempt asks for
        // 15 again.
        startPage += 15;
        DataLoader dataLoader = new DataLoader(this, GoodsFavoritePre.LOAD_MORE);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("start", startPage);
        paramsMap.put("page_size", 15);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/goods_collect_list");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
        goodsFavoriteView.showDialog("正在加载数据...");
    }

    @Override
    public void deleteFavorite(String hash, String goodsId) {
        DataLoader dataLoader = new DataLoader(this, GoodsFavoritePre.DELETE_FAVORITE);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("goods_id", goodsId);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/del_goods_collect");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
        goodsFavoriteView.showDialog("正在加载数据...");
    }

    @Override
    public void updateCheckItemState(GoodsInfo goodsInfo) {
        // Flips is_select on the first list item equal to the given one (1 becomes 0, any other
        // value becomes 1), then tells the view to redraw; later equal items are untouched, and if
        // nothing matches the view is not notified.
        for (GoodsInfo info : totalList){
            if (goodsInfo.equals(info)){
                if (info.isIs_select() == 1){
                    info.setIs_select(0);
                } else {
                    info.setIs_select(1);
                }
                goodsFavoriteView.updateSeletState();
                return;
            }
        }
    }

    @Override
    public void handleDelete() {
        // Builds a comma-separated list of the selected ids in list order; for example, selected
        // ids 12 and 40 give "12,40".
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
        // An empty string means nothing was selected, so the view gets a prompt instead of
        // handlerDelete.
        if (TextUtils.isEmpty(goodIds)){
            goodsFavoriteView.showTips("请选择要删除的商品",Toast.LENGTH_SHORT);
        } else {
            goodsFavoriteView.handlerDelete(goodIds);
        }

    }

    /**
     * Removes items by their current is_select flags, not by the ids that were sent, so the
     * selection must stay unchanged until the delete reply arrives.
     */
    private void updateDeleteList() {
        // The explicit iterator lets items be removed while walking the list, which a for-each
        // loop would not allow.
        for (Iterator<GoodsInfo> it = totalList.iterator(); it.hasNext(); ) {
            GoodsInfo em = it.next();
            if (em.isIs_select() == 1) {
                it.remove();
            }
        }
        goodsFavoriteView.callBackList(totalList);
        // Only an emptied list switches the view to its empty state; otherwise the view just gets
        // the shortened list.
        if (totalList.size() == 0) {
            goodsFavoriteView.loadEmpty(true);
        }
    }
    @Override
    protected Type getDataType(int action) {
        // The anonymous TypeReference subclass keeps the full generic type, which a class literal
        // cannot carry; both list actions share one type and unknown actions get null.
        switch (action)
        {
            case LOAD_REFLESH:
            case LOAD_MORE:
                return new TypeReference<BaseResultInfo<List<GoodsInfo>>>(){}.getType();
            case DELETE_FAVORITE:
                return new TypeReference<BaseResultInfo<String>>(){}.getType();
        }
        return null;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        goodsFavoriteView.dismiss();
        switch (action){
            case LOAD_REFLESH:
                // The data is parsed again from the raw JSON instead of from jsonResult; only code
                // 0 changes the list.
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                int resultCode = jsonObject.getInteger("code");
                if (resultCode == 0) {
                    Gson gson = new Gson();
                    GoodsInfo[] list = gson.fromJson(jsonObject.getString("data"), GoodsInfo[].class);
                    List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
                    Collections.addAll(goodsList, list);
                    totalList.clear();
                    totalList.addAll(goodsList);
                    goodsFavoriteView.callBackList(totalList);
                }
                break;
            case LOAD_MORE:
                // Same parsing as a refresh, but the page is appended, so pages build up in the
                // order their replies arrive.
                JSONObject jsonObjects = JSON.parseObject(bodyStr);
                int resultCodes = jsonObjects.getInteger("code");
                if (resultCodes == 0) {
                    Gson gson = new Gson();
                    GoodsInfo[] list = gson.fromJson(jsonObjects.getString("data"), GoodsInfo[].class);
                    List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
                    Collections.addAll(goodsList, list);
                    totalList.addAll(goodsList);
                    goodsFavoriteView.callBackList(totalList);
                }
                break;
            case DELETE_FAVORITE:
                // The local list is trimmed only when this callback runs, not when the delete is
                // sent.
                updateDeleteList();
                break;
        }
    }

    /**
     * A failed load reports an error to the view, and a failed load-more also steps the offset
     * back; a failed delete shows the server message
     * and leaves the list as it was.
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        goodsFavoriteView.dismiss();
        switch (action){
            case LOAD_REFLESH:
                goodsFavoriteView.loadError(false);
                break;
            case LOAD_MORE:
                startPage -= 15;
                goodsFavoriteView.loadError(false);
                break;
            case DELETE_FAVORITE:
                goodsFavoriteView.showTips(message,Toast.LENGTH_SHORT);
                break;
        }
    }
}
