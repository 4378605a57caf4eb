/*
 * Loads one pavilion's detail and a paged list of its evaluations from the shop API, and passes
 * the results to the detail view. loadDataModel must run before loadEvaluation: it sets isFresh
 * and moves the start offset, and the evaluation callback reads isFresh to decide whether to clear
 * totalList before appending. The detail and evaluation loads use separate action numbers, so both
 * can share one callback.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.ShowRoomDetailView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.EvaluationInfo;
import com.meltavex.evmenia.entity.ShowRoomInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRoomDetailPreImpl extends BaseNetModelImpl implements ShowRoomDetailPre {
    /**
     * Offset of the first evaluation to request; it moves in steps of page_size.
     */
    private int start = 0;
    private int page_size = 20;
    private ShowRoomDetailView showRoomDetailView;
    private List<EvaluationInfo> totalList;
    private boolean isFresh;

    public ShowRoomDetailPreImpl(ShowRoomDetailView showRoomDetailView) {
        this.showRoomDetailView = showRoomDetailView;
        totalList = new ArrayList<>();
    }


    @Override
    public void loadDetail(String pavilion_id) {
        DataLoader dataLoader = new DataLoader(this, LOAD_DETAIL);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("pavilion_id", pavilion_id);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Pavilion/get_pavilion_info");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        showRoomDetailView.showDialog("正在加载数据...");
    }

    @Override
    public void loadDataModel(boolean FRESH) {
        isFresh = FRESH;
        if (isFresh) {
            start = 0;
        } else {
            // Example: offsets go 0, 20, 40 on successive loads; a refresh returns to 0.
            start = start + page_size;
        }
    }

    @Override
    public void loadEvaluation(String pavilion_id) {
        DataLoader dataLoader = new DataLoader(this, LOAD_EVALUATION);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("start", start);
        map.put("page_size", page_size);
        map.put("pavilion_id", pavilion_id);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Pavilion/get_pavilion_comment_list");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        showRoomDetailView.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        Type dataType = null;
        switch (action) {
            case LOAD_DETAIL:
                dataType = new TypeReference<BaseResultInfo<ShowRoomInfo>>() {
                }.getType();
                break;
            case LOAD_EVALUATION:
                dataType = new TypeReference<BaseResultInfo<List<EvaluationInfo>>>() {
                }.getType();
                break;
        }
        return dataType;
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        showRoomDetailView.dismiss();
        switch (action) {
            case LOAD_DETAIL:
                // detailInfo stays null when the code is not 0 or the JSON is malformed, and
                // callBackDetail then receives null.
                ShowRoomInfo detailInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    int code = jsonObject.getInt("code");

                    if (code == 0) {
                        detailInfo = new Gson().fromJson(jsonObject.getString("data"), ShowRoomInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showRoomDetailView.callBackDetail(detailInfo);
                if (detailInfo != null) {
                    // The banner count is 0 when getBanner returns null, so the view gets no null
                    // size.
                    showRoomDetailView.callBackImList(detailInfo.getBanner(), detailInfo.getBanner() == null ? 0 : detailInfo.getBanner().size());
                }
                break;
            case LOAD_EVALUATION:
                if (isFresh) {
                    totalList.clear();
                }
                // This branch parses with fastjson and does not read the code field; it takes data
                // straight to Gson.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(bodyStr);
                EvaluationInfo[] evaluationInfoList = new Gson().fromJson(jsonObject.getString("data"), EvaluationInfo[].class);
                List<EvaluationInfo> list = new ArrayList<>();
                Collections.addAll(list, evaluationInfoList);
                // New rows go after the ones already held, and the view receives the same list
                // instance each time.
                totalList.addAll(list);
                showRoomDetailView.callBackEvaluationList(totalList);
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        showRoomDetailView.dismiss();
        showRoomDetailView.showTips(message, Toast.LENGTH_SHORT);
        // A failed detail load only shows the toast; it has no case here.
        switch (action) {
            case LOAD_EVALUATION:
                // A failed load-more steps start back, so the next one asks for the same page.
                if (!isFresh) {
                    start -= page_size;
                }
                // With rows already shown, false keeps them on screen; true reports that nothing
                // is loaded.
                if (totalList.size() > 0) {
                    showRoomDetailView.loadError(false);
                } else {
                    showRoomDetailView.loadError(true);
                }
                break;
        }
    }
}
