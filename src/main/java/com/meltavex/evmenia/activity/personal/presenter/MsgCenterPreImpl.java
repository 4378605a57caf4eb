/*
 * Loads order messages in pages of 20 and accumulates them in totalList for the view.
 * loadDataModel must be called before loadMsgList: it sets the offset and records whether the next
 * reply replaces or extends the list. The request is tagged with action 1, the value of MSG_LIST,
 * which both callbacks switch on.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.MsgInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MsgCenterView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterPreImpl extends BaseNetModelImpl implements MsgCenterPre {
    /**
     * Offset sent as "start", moved in steps of 20 to match page_size.
     */
    public int start = 0;
    /**
     * Read by both callbacks to choose between replacing and appending, and to decide whether a
     * failure undoes the offset step.
     */
    private boolean isFresh = false;
    private MsgCenterView msgCenterView;
    private List<MsgInfo> totalList;

    public MsgCenterPreImpl(MsgCenterView msgCenterView) {
        this.msgCenterView = msgCenterView;
        totalList = new ArrayList<>();
    }
    @Override
    public void loadMsgList(String hash) {
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("hash", hash);
        paramsMap.put("start", start);
        paramsMap.put("page_size", 20);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/orderMsg");
        httpInfo.setParams(paramsMap);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadDataModel(boolean fresh) {
        // For example, true gives start 0, each later false adds 20 to give 20 and then 40, and a
        // failed load-more takes 20 back off.
        isFresh = fresh;
        if (fresh){
            start = 0;
        } else {
            start += 20;
        }
    }

    @Override
    protected Type getDataType(int action) {
        switch (action) {
            case MSG_LIST:
                return new TypeReference<BaseResultInfo<List<MsgInfo>>>() {
                }.getType();
        }
        return null;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        msgCenterView.dismiss();
        switch (action) {
            case MSG_LIST:
                // A fresh load drops the old messages before the new page is appended; otherwise
                // pages accumulate.
                if (isFresh){
                    totalList.clear();
                }
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                List<MsgInfo> tempList = new ArrayList<>();
                Gson gson = new Gson();
                // The reply code is not checked here; "data" is read straight from the raw body
                // with Gson.
                MsgInfo[] msgInfos = gson.fromJson(jsonObject.getString("data"), MsgInfo[].class);
                Collections.addAll(tempList, msgInfos);
                totalList.addAll(tempList);
                msgCenterView.loadMsgListSuccess(totalList);
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        msgCenterView.dismiss();
        switch (action) {
            case MSG_LIST:
                // Only a load-more undoes its step; a fresh load already sits at 0.
                if (!isFresh) {
                    start -= 20;
                }
                // With nothing loaded the view shows its empty state; otherwise loadEmpty is
                // called with false.
                if (totalList.size() == 0) {
                    totalList.clear();
                    msgCenterView.loadEmpty(true);
                } else {
                    msgCenterView.loadEmpty(false);
                }
                break;
        }
    }
}
