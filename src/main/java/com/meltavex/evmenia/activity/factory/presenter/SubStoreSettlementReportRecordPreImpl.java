/*
 * Loads the paged withdrawal history and keeps every page loaded so far, with the same isFresh,
 * page and totalList pattern as the settlement report presenter. Callers call loadMode to set
 * refresh or load-more, then loadReportRecordList, which posts hash, page and a limit of 20 to
 * withdrawalsHistory. On success the data member is parsed as a bare array of ReportRecordList and
 * appended. On failure the view gets portListRecordCallBackFaild, not a tip.
 */
package com.meltavex.evmenia.activity.factory.presenter;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.factory.activity.SubStoreSettlementReportRecordView;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.ReportRecordList;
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

/**
 * 结算管理
 */

public class SubStoreSettlementReportRecordPreImpl extends BaseNetModelImpl implements SubStoreSettlementReportRecordPre{
    private SubStoreSettlementReportRecordView subStoreSettlementReportRecordView;
    /**
     * Written by loadMode and read by both callbacks. It starts true, so a first load without
     * loadMode clears and starts at page 1.
     */
    private boolean isFresh = true;
    private int page = 1;

    /**
     * Every record loaded across pages. The same instance goes to rePortListRecordCallBack each
     * time.
     */
    private ArrayList<ReportRecordList> totalList;


    public SubStoreSettlementReportRecordPreImpl(SubStoreSettlementReportRecordView subStoreSettlementReportView) {
        this.subStoreSettlementReportRecordView = subStoreSettlementReportView;
        totalList = new ArrayList<>();
    }


    @Override
    public void loadReportRecordList(String hash) {
        DataLoader dataLoader = new DataLoader(this,0);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        // page is read when the call is made, so loadMode has to run before this.
        params.put("page", page);
        params.put("limit", 20);
        info.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/SubStore/withdrawalsHistory");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    public void loadMode(boolean isFrush) {
        // Example: a refresh sets page to 1, and a load-more after it makes page 2.
        this.isFresh = isFrush;
        if (isFrush){
            page = 1;
        }else {
            page++;
        }
    }

    @Override
    protected Type getDataType(int action) {
        switch (action){
            case 0:
                // The reply's data is a plain list here, unlike the settlement report reply, which
                // wraps its lists in an object.
                return new TypeReference<BaseResultInfo<List<ReportRecordList>>>() {}.getType();

            default:
                return null;
        }
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        subStoreSettlementReportRecordView.dismiss();
        List<ReportRecordList> listBeenList = null;
        if(action == 0){
            // The clear comes before parsing, so a refresh that returns nothing ends with an empty
            // list and loadEmpty(true).
            if(isFresh)
                totalList.clear();
            try {
                JSONObject jsonObject = new JSONObject(bodyStr);
                // A missing code throws JSONException and leaves listBeenList null. A non-zero
                // code also leaves it null, and both lead to the empty branch.
                int code = jsonObject.getInt("code");
                if(code == 0){
                    // getString throws JSONException if data is absent. Otherwise Gson parses its
                    // text as an array.
                    String json = jsonObject.getString("data");
                    ReportRecordList[] listBeens = new Gson().fromJson(json, ReportRecordList[].class);
                    listBeenList = new ArrayList<>();
                    // Gson returns null for a JSON null, hence the guard. The list then stays
                    // empty and the empty-state branch runs.
                    if (listBeens != null) {
                        Collections.addAll(listBeenList, listBeens);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No new rows leads to loadEmpty(false) if earlier pages are still shown and
            // loadEmpty(true) if there are none.
            if(listBeenList == null || listBeenList.size()<1 ){
                if(totalList != null && totalList.size()>=1){
                    subStoreSettlementReportRecordView.loadEmpty(false);
                }else {
                    subStoreSettlementReportRecordView.loadEmpty(true);
                }
            }else {
                totalList.addAll(listBeenList);
                subStoreSettlementReportRecordView.rePortListRecordCallBack(totalList);
            }
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        subStoreSettlementReportRecordView.dismiss();
        if(action == 0){
            // Failure is reported through this callback rather than a tip. Only a refresh clears
            // the rows; a failed load-more steps page back so the next one asks for it again.
            subStoreSettlementReportRecordView.portListRecordCallBackFaild();
            if(isFresh){
                totalList.clear();
                subStoreSettlementReportRecordView.loadEmpty(true);
            }else {
                page--;
            }
        }
    }
}
