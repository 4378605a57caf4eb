/*
 * Fetches the user's cards for the view and sends order withdrawal requests to one of two
 * endpoints. Requests are tagged 1 and 2, the values of LOADCARDINFO and ORDERWITHDRAW, and the
 * callbacks switch on those codes. A card list with items goes to setupCardList, an empty or
 * failed load leads to loadEmpty, and a successful withdrawal shows the server message and then
 * calls successAndFinish.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MyCardView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.CardInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCardPreImpl extends BaseNetModelImpl implements MyCardPre {
    private MyCardView myCardView;
    public  MyCardPreImpl (MyCardView myCardView){
        this.myCardView = myCardView;
    }
    @Override
    public void loadCardInfo(String hash) {
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Account/cards");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void orderWithdraw(int orderId, String hash, String cardId, int type) {
        // Tagged 2, the value of ORDERWITHDRAW, so the reply reaches the withdrawal branches.
        DataLoader dataLoader = new DataLoader(this, 2);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("oid", orderId);
        paramsMap.put("cid", cardId);
        // Type 1 posts to the User endpoint and type 2 to the SubStore endpoint; any other value
        // sets no URL before the post.
        switch (type){
            case 1:
                httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/orderWithdraw");
                break;
            case 2:
                httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/orderWithdraw");
                break;
        }

        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    protected Type getDataType(int action) {
        switch (action){
            case LOADCARDINFO:
                return new TypeReference<BaseResultInfo<List<CardInfo>>>(){}.getType();
            case ORDERWITHDRAW:
                // Only the message is read on success, so the raw BaseResultInfo type is enough
                // here.
                return new TypeReference<BaseResultInfo>(){}.getType();
        }
        return null;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        myCardView.dismiss();
        switch (action){
            case LOADCARDINFO:
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                int resultCode = jsonObject.getInteger("code");
                // Only reply code 0 reaches the view, and the cards are read again from the raw
                // body with Gson; a non-zero code changes nothing beyond the closed dialog.
                if (resultCode == 0) {
                    Gson gson = new Gson();
                    CardInfo[] cardInfos = gson.fromJson(jsonObject.getString("data"), CardInfo[].class);
                    List<CardInfo> list = new ArrayList<>();
                    Collections.addAll(list, cardInfos);
                    // An empty card array is shown as the empty state rather than as an empty
                    // list.
                    if (list.size()>0){
                        myCardView.setupCardList(list);
                    }else {
                        myCardView.loadEmpty();
                    }
                }
                break;
            case ORDERWITHDRAW:
                myCardView.showTips(jsonResult.getMsg(),Toast.LENGTH_SHORT);
                myCardView.successAndFinish();
                break;
        }
    }

    @Override
    public void loadDataModel(boolean fresh) {

    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        myCardView.dismiss();
        switch (action){
            case LOADCARDINFO:
                // A failed card load is shown the same way as an empty list.
                myCardView.loadEmpty();
                break;
            case ORDERWITHDRAW:
                // Code 1002 also calls goToMyWallet; the message is shown for every failed
                // withdrawal either way.
                if (code == 1002){
                    myCardView.goToMyWallet();
                }
                myCardView.showTips(message,Toast.LENGTH_SHORT);
                break;
        }
    }
}
