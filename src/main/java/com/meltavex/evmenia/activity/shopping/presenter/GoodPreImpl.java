/*
 * Drives a product detail page: it builds POST requests for details, favorite toggles, cart adds
 * and price lookups, and turns each reply into calls on a GoodView. Every request goes through a
 * DataLoader tagged with a GoodPre action code, and onDataCallback, getDataType and requestFailed
 * all switch on that same code, so a new request needs a case in each. loadGoodsInfo stores the
 * login hash in mUserHash, and both getDividePrice overloads send it later, so loadGoodsInfo has
 * to run first. The spec helpers work on GoodsInfo's spec lists without any request and build the
 * underscore-joined key that updateSelectedPrice matches.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import evmenia.library.GetDividePirce;
import evmenia.library.GetPirce;
import evmenia.library.SpecialNameClickItemInfo;
import evmenia.library.SpecialNameFirstItemInfo;
import evmenia.library.SpecialNameSecondItemInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.fragment.GoodView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.GoodsModel;
import com.meltavex.evmenia.entity.SpecialPreValueInfo;
import com.meltavex.evmenia.entity.SpecialValueInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodPreImpl extends BaseNetModelImpl implements GoodPre {

    /**
     * Holds the hash from the last loadGoodsInfo call and is null until then. getDividePrice sends
     * this value, while the cart calls read the stored preference instead.
     */
    private String mUserHash;
    private GoodView goodView;

    public GoodPreImpl(GoodView goodView) {
        this.goodView = goodView;
    }

    @Override
    public void loadGoodsInfo(int goods_id, String hash) {//获取商品信息
        DataLoader dataLoader = new DataLoader(this, GOODS_INFO);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("hash", hash);
        mUserHash = hash;

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/get_goods_info");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        // The dialog opened here is dismissed first thing in onDataCallback or requestFailed.
        goodView.showDialog("正在加载数据...");
    }

    //把商品收藏
    public void addFavorite(int goodsId,String hash) {
        DataLoader dataLoader = new DataLoader(this, ADD_FAVORITE);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("hash", hash);
        // operate_type 1 adds a favorite and 2 cancels one on the same goods_collect endpoint. The
        // view's favorite state changes only when the reply arrives.
        params.put("operate_type", 1);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Goods/goods_collect");
        httpInfo.setParams(params);
        // No loading dialog is shown for favorites or price lookups, though onDataCallback still
        // calls dismiss for them.
        dataLoader.httpPost(httpInfo);
    }

    //取消收藏
    @Override
    public void cancelFavorite(int goodsId,String hash) {
        DataLoader dataLoader = new DataLoader(this, CANCEL_FAVORITE);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("hash", hash);
        params.put("operate_type", 2);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Goods/goods_collect");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    //添加购物车
    @Override
    public void addShopping(Context context,int goodsID, String buyCount, String specIds) {
        DataLoader dataLoader = new DataLoader(this, ADD_SHOPPING);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        // The hash is read from stored preferences under "hash" and defaults to "" when none is
        // saved.
        params.put("hash", SPHelper.readString(context,"hash",""));
        params.put("goods_id", goodsID);
        params.put("goods_num", buyCount);
        params.put("spec_key", specIds);
        // The plain cart add sends group_id and bid as 0; the group overload leaves out bid, and
        // the third overload sends both.
        params.put("group_id", 0);
        params.put("bid", 0);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Cart/add_cart");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        goodView.showDialog("正在加载数据...");
    }

    @Override
    public void addShopping(Context context, int goodsID, String buyCount, String specIds,int group_id) {
        // Each cart overload has its own action code, but onDataCallback and requestFailed handle
        // all three cart codes the same way.
        DataLoader dataLoader = new DataLoader(this, ADD_SHOPPING_GROUP);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", SPHelper.readString(context,"hash",""));
        params.put("goods_id", goodsID);
        params.put("goods_num", buyCount);
        params.put("group_id", group_id);
        params.put("spec_key", specIds);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Cart/add_cart");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        goodView.showDialog("正在加载数据...");
    }

    @Override
    public void addShopping(Context context, int goodsID, String buyCount, String specIds, int group_id, int bid) {
        DataLoader dataLoader = new DataLoader(this, ADD_SHOPPING_GROUP_BID);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", SPHelper.readString(context,"hash",""));
        params.put("goods_id", goodsID);
        params.put("goods_num", buyCount);
        params.put("group_id", group_id);
        params.put("spec_key", specIds);
        params.put("bid", bid);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Cart/add_cart");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        goodView.showDialog("正在加载数据...");
    }

    //解析收藏
    @Override
    public void handleFavorite(GoodsInfo goodsInfo, Context context) {
        // A null goodsInfo is ignored. is_collect 0 sends an add, 1 sends a cancel, and any other
        // value sends nothing.
        if(goodsInfo==null){
            return;
        }
        if (goodsInfo.getIs_collect() == 0) {
            addFavorite(goodsInfo.getGoods_id(), SPHelper.readString(context,"hash",""));
        }
        if (goodsInfo.getIs_collect() == 1) {
            cancelFavorite(goodsInfo.getGoods_id(), SPHelper.readString(context,"hash",""));
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Dismiss runs before the switch for every action, including actions that opened no
        // dialog.
        goodView.dismiss();
        switch (action) {
            case GOODS_INFO:
                Log.i("souce",bodyStr);
                GoodsInfo goodsInfo = null;
                GoodsModel goodsModel=null;
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    // The body is parsed again with org.json rather than taken from jsonResult.
                    // Only code 0 yields data: goodsInfo comes from the data field and goodsModel
                    // from the whole body.
                    if(jsonObject.getInt("code")==0){
                        goodsInfo = new Gson().fromJson(jsonObject.getString("data"), GoodsInfo.class);
                        goodsModel=new Gson().fromJson(bodyStr,GoodsModel.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If code is not 0, or parsing throws, goodsInfo is null and the view is not updated.
                if(goodsInfo==null){
                    break;
                }
                goodView.updateGoodsInfo(goodsInfo,goodsModel);
                //更新图片
                if(goodsInfo.getImg_array()!=null){
                    goodView.updateImList(goodsInfo.getImg_array());
                }
                //更新收藏
                if(goodsInfo.getIs_collect()==0){
                    goodView.updateFavorite(false);
                }
                if(goodsInfo.getIs_collect()==1){
                    goodView.updateFavorite(true);
                }
                //更新秒杀信息
                goodView.updateSeckill(goodsInfo.getSeckill());
                break;
            case ADD_FAVORITE:
                // The cast matches getDataType, which declares BaseResultInfo<String> for the
                // favorite and cart codes; only getMsg is read from it.
                goodView.showTips(((BaseResultInfo<String>)jsonResult).getMsg(),Toast.LENGTH_SHORT);
                // The favorite state comes from which action succeeded, not from the reply's
                // content.
                goodView.updateFavorite(true);
                break;
            case CANCEL_FAVORITE:
                goodView.showTips(((BaseResultInfo<String>)jsonResult).getMsg(),Toast.LENGTH_SHORT);
                goodView.updateFavorite(false);
                break;
            case ADD_SHOPPING:
            case ADD_SHOPPING_GROUP:
            case ADD_SHOPPING_GROUP_BID:
                goodView.addShoppingSucceed();
                goodView.showTips(((BaseResultInfo<String>)jsonResult).getMsg(),Toast.LENGTH_SHORT);
                break;
            case GET_DIVIDE_PRICE:
            case GET_DIVIDE_PRICE_GROUP:
                // Both price replies are read from the raw body's data field with fastjson;
                // jsonResult is not used. Only divide_price is passed on from the parsed object.
                String divide_data=JSON.parseObject(bodyStr).getString("data");
                final GetDividePirce getDividePirce=JSON.parseObject(divide_data,GetDividePirce.class);
                goodView.updateGetDividePirceSucceed(getDividePirce.divide_price);
                break;
            case GET_PRICE:
            case GET_PRICE_GROUP:
                String data=JSON.parseObject(bodyStr).getString("data");
                final GetPirce getPirce=JSON.parseObject(data,GetPirce.class);
                goodView.updateGetPirce(getPirce);
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        // type stays null for any code without a case, such as ADD_NUM and REDUCES_NUM, which no
        // DataLoader here is created with.
        Type type = null;
        switch (action) {
            case GOODS_INFO:
                type = new TypeReference<BaseResultInfo<GoodsInfo>>() {
                }.getType();
                break;
            case ADD_FAVORITE:
            case CANCEL_FAVORITE:
            case ADD_SHOPPING:
            case ADD_SHOPPING_GROUP:
            case ADD_SHOPPING_GROUP_BID:
                type = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;
            case GET_DIVIDE_PRICE:
            case GET_DIVIDE_PRICE_GROUP:
                type = new TypeReference<BaseResultInfo<GetDividePirce>>() {
                }.getType();
                break;
            case GET_PRICE:
            case GET_PRICE_GROUP:
                type = new TypeReference<BaseResultInfo<GetPirce>>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        goodView.dismiss();
        switch (action) {
            case GOODS_INFO:
                // An empty message returns before loadError, so the page error state appears only
                // when the failure carries text.
                if (goodView == null || TextUtils.isEmpty(message)){
                    return;
                }
                goodView.showTips(message, Toast.LENGTH_SHORT);
                goodView.loadError(true);
                break;
            case ADD_FAVORITE:
            case CANCEL_FAVORITE:
            case ADD_SHOPPING:
            case ADD_SHOPPING_GROUP:
            case ADD_SHOPPING_GROUP_BID:
            // These codes only show the message as a toast. The divide-price codes have no case,
            // so for them only dismiss runs.
            case GET_PRICE:
            case GET_PRICE_GROUP:
                if (goodView == null || TextUtils.isEmpty(message)){
                    return;
                }
                goodView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void handleNums(int type, int buyNum, int storeCount, boolean isPresell) {
        // Increments stop at storeCount unless this is a presell, and decrements stop at 1. For
        // example, buyNum 3 with storeCount 3 stays at 3 unless isPresell is true.
        switch (type) {
            // The new count is not stored here but sent to the view through updateSelectedNum, so
            // callers must pass the current count on every step.
            case ADD_NUM:
                //预售时不受限制
                if (buyNum < storeCount || isPresell) {
                    goodView.updateSelectedNum(buyNum + 1);
                }
                break;
            case REDUCES_NUM:
                if (buyNum > 1) {
                    goodView.updateSelectedNum(buyNum - 1);
                }
                break;
        }
    }

    @Override
    public ArrayList<int[]> processData(GoodsInfo goodsInfo, List<SpecialNameFirstItemInfo> mList) {
        // For each spec group i in spec_name_list, every low_spec_key entry j whose parent_name
        // equals the group name marks the group item with the same item_id as selected. goodsInfo
        // and both lists are dereferenced without null checks.
        ArrayList<int[]> specSelected = new ArrayList<>();
        for (int i = 0; i < goodsInfo.getSpec_name_list().size(); i++) {
            SpecialNameFirstItemInfo fInfo = goodsInfo.getSpec_name_list().get(i);
            List<SpecialNameClickItemInfo> mSpecialClickList = goodsInfo.getLow_spec_key();
            for (int j = 0; j < mSpecialClickList.size(); j++) {
                SpecialNameClickItemInfo cInfo = mSpecialClickList.get(j);
                if (cInfo.getParent_name().equals(fInfo.getName())) {
                    int itemID = cInfo.getItem_info().getItem_id();
                    for (int k = 0; k < fInfo.getList().size(); k++) {
                        SpecialNameSecondItemInfo sInfo = fInfo.getList().get(k);
                        if (itemID == sInfo.getItem_id()) {
                            sInfo.setSelected(true);
                            // The pair holds the group index i and the index j into low_spec_key,
                            // not the item's position k within the group. For example, group 1
                            // matched by low_spec_key entry 0 gives {1, 0}.
                            specSelected.add(new int[]{i, j});
                        }
                    }
                }
            }
            // Every group is appended whether it matched or not, so mList gains spec_name_list's
            // groups in order. mList is the caller's list and is added to, not cleared.
            mList.add(fInfo);
        }
        return specSelected;
    }

    @Override
    public void processData(GoodsInfo goodsInfo, String[] goods_spec_keys) {
        // Overwrites the caller's array in place: slot i gets the item_id of low_spec_key entry i
        // as text, so the array must not be longer than low_spec_key.
        for (int i = 0; i < goods_spec_keys.length; i++) {
            goods_spec_keys[i] = String.valueOf(goodsInfo.getLow_spec_key().get(i).getItem_info().getItem_id());
        }
    }

    @Override
    public String processDataOrReturn(List<SpecialNameFirstItemInfo> list) {
        StringBuffer sBuffer = new StringBuffer();
        // Selected ids from all groups are collected as Integers and sorted numerically, so picks
        // 12 and 5 give "5_12", and no selection gives "".
        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<SpecialNameSecondItemInfo> sList = list.get(i).getList();
            for (int j = 0; j < sList.size(); j++) {
                SpecialNameSecondItemInfo sInfo = sList.get(j);
                if (sInfo.isSelected()) {
                    idList.add(sInfo.getItem_id());
                }
            }
        }
        Collections.sort(idList);
        for (int i = 0; i < idList.size(); i++) {
            if (i == 0) {
                sBuffer.append(idList.get(i));
            } else {
                sBuffer.append("_");
                sBuffer.append(idList.get(i));
            }
        }
        return sBuffer.toString();
    }

    @Override
    public String processDataOrReturn(String[] specSelected) {
        StringBuffer sBuffer = new StringBuffer();
        if (specSelected != null) {
            // Sorts the caller's array in place and in String order, not numeric order, so {"12",
            // "5"} becomes "12_5". A null array returns "".
            Arrays.sort(specSelected);
            for (int i = 0; i < specSelected.length; i++) {
                if (i == 0) {
                    sBuffer.append(specSelected[i]);
                } else {
                    sBuffer.append("_");
                    sBuffer.append(specSelected[i]);
                }
            }
        }
        return sBuffer.toString();
    }

    @Override
    public void getPrice(int goods_id, String goods_num, String spec_key) {
        // Price lookups send no hash, unlike the divide-price lookups.
        DataLoader dataLoader = new DataLoader(this, GET_PRICE);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("goods_num", goods_num);
        params.put("spec_key", spec_key);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Goods/get_price");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void getPrice(int goods_id, String goods_num, String spec_key, int group_id) {
        DataLoader dataLoader = new DataLoader(this, GET_PRICE_GROUP);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("goods_num", goods_num);
        params.put("spec_key", spec_key);
        // This overload adds group_id and uses the GET_PRICE_GROUP code on the same get_price
        // endpoint; the callbacks treat both codes alike.
        params.put("group_id", group_id);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Goods/get_price");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void getDividePrice(int goods_id, String spec_key) {
        DataLoader dataLoader = new DataLoader(this, GET_DIVIDE_PRICE);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("spec_key", spec_key);
        // The non-group lookup sends group_id and bid as 0, matching the group overload's
        // parameter set.
        params.put("group_id", 0);
        params.put("bid",0);
        params.put("hash",mUserHash);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Goods/get_divide_price");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void getDividePrice(int goods_id, String spec_key, int group_id, int bid) {
        DataLoader dataLoader = new DataLoader(this, GET_DIVIDE_PRICE_GROUP);
        HttpInfo httpInfo = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("spec_key", spec_key);
        params.put("group_id", group_id);
        params.put("bid",bid);
        params.put("hash",mUserHash);

        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Goods/get_divide_price");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void updateSelectedPrice(GoodsInfo mGoodsInfo, String specIdStrs) {
        // A null goodsInfo returns without touching either price, so a previous presale price is
        // not cleared.
        if (mGoodsInfo == null) {
            return;
        }
        if (mGoodsInfo.getSpec_list() != null) {
            List<SpecialValueInfo> spec_list = mGoodsInfo.getSpec_list();
            for (int i = 0; i < spec_list.size(); i++) {
                SpecialValueInfo valueInfo = spec_list.get(i);
                // Keys are compared by exact string equality, so the ids in specIdStrs must be in
                // the same order as the key: "5_12" does not match "12_5". Each matching entry
                // triggers an update.
                if (valueInfo.getKey().equals(specIdStrs)) {
                    goodView.updateSelectedPrice(valueInfo);
                }
            }
        }
        //预售
        if (mGoodsInfo.getShow_pre_sale() == 1) {
            if (mGoodsInfo.getPre_spec_list() != null) {
                List<SpecialPreValueInfo> preInfoList = mGoodsInfo.getPre_spec_list();
                for (int i = 0; i < preInfoList.size(); i++) {
                    SpecialPreValueInfo preValueInfo = preInfoList.get(i);
                    if (preValueInfo.getKey().equals(specIdStrs)) {
                       goodView.updateSelectedPrePrice(preValueInfo);
                    }
                }
            }
        } else {
            goodView.updateSelectedPrePrice(null);
        }
    }
}
