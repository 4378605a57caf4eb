/*
 * Posts a user's comment for a pavilion to the shop API and, when the call returns, echoes the
 * submitted text back to the detail view. commitEvaluate stores the text in content so the
 * callback can pass it on.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.ShowRoomDetailView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ShowRoomEvaluatePreImpl extends BaseNetModelImpl implements ShowRoomEvaluatePre {
    private ShowRoomDetailView showRoomDetailView;
    /**
     * Written by each commitEvaluate call, so overlapping submits would both report the later
     * text.
     */
    private String content;

    public ShowRoomEvaluatePreImpl(ShowRoomDetailView showRoomDetailView) {
        this.showRoomDetailView = showRoomDetailView;
    }

    @Override
    public void commitEvaluate(String hash, int pavilion_id, String content) {
        this.content = content;
        DataLoader dataLoader = new DataLoader(this, EVALUATE);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("pavilion_id", pavilion_id);
        map.put("content", content);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Pavilion/publish_pavilion_comment");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        showRoomDetailView.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        // The same type is returned for any action, since this presenter sends only one request
        // kind.
        return new TypeReference<BaseResultInfo<String>>() {
        }.getType();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        showRoomDetailView.dismiss();
        // Success is reported with the stored text; the response body is not read.
        showRoomDetailView.evaluateSuccess(content);
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        showRoomDetailView.dismiss();
        showRoomDetailView.showTips(message, Toast.LENGTH_SHORT);
    }
}
