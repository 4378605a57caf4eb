/*
 * Loads the paged settlement report list and keeps every page loaded so far. Callers first call
 * loadMode to choose refresh or load-more, which sets isFresh and page, then call loadReportList,
 * which posts hash, page, a limit of 20 and status. onDataCallback clears totalList on refresh,
 * appends the parsed rows, and hands the whole list plus this reply's withdraw_status array to the
 * view. It calls loadEmpty instead when nothing new arrived.
 */
package com.meltavex.evmenia.activity.factory.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.factory.activity.SubStoreSettlementReportView;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.ReportList;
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

public class SubStoreSettlementReportPreImpl extends BaseNetModelImpl implements SubStoreSettlementReportPre{
    private SubStoreSettlementReportView subStoreSettlementReportView;
    /**
     * Set by loadMode and read by both callbacks to choose between clearing and appending. It
     * starts true, so a first load without loadMode acts as a refresh of page 1.
     */
    private boolean isFresh = true;
    /**
     * Page number counting from 1. loadReportList reads it when called, so loadMode must come
     * first.
     */
    private int page = 1;

    /**
     * Rows from every page loaded so far. The same list instance is passed to the view on every
     * success.
     */
    private ArrayList<ReportList.ListBean> totalList;


    public SubStoreSettlementReportPreImpl(SubStoreSettlementReportView subStoreSettlementReportView) {
        this.subStoreSettlementReportView = subStoreSettlementReportView;
        totalList = new ArrayList<>();
    }


    @Override
    public void loadReportList(String hash,int status) {
        DataLoader dataLoader = new DataLoader(this,0);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("page", page);
        // The page size is fixed at 20 rows per request.
        params.put("limit", 20);
        params.put("status", status);
        info.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/SubStore/settlementReport");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    public void loadMode(boolean isFrush) {
        // Example: a refresh sets page to 1, and two load-mores after it make page 3.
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
                return new TypeReference<BaseResultInfo<ReportList>>() {}.getType();

            default:
                return null;
        }
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        subStoreSettlementReportView.dismiss();
        List<ReportList.ListBean> listBeenList = null;
        List<ReportList.WithdrawStatusBean> withdrawStatusBeen = null;
        if(action == 0){
            // The clear happens before parsing. A refresh that brings no rows therefore ends with
            // an empty list and loadEmpty(true).
            if(isFresh)
                totalList.clear();
            try {
                JSONObject jsonObject = new JSONObject(bodyStr);
                // A missing code makes getInt throw JSONException. The catch then leaves
                // listBeenList null, so the empty branch below runs. A non-zero code also leaves
                // it null, and no tip is shown.
                int code = jsonObject.getInt("code");
                if(code == 0){
                    String json = jsonObject.getJSONObject("data").getJSONArray("list").toString();
                    // Both data.list and data.withdraw_status must be present. If either is
                    // missing, getJSONArray throws and nothing from this page is added.
                    String json1 = jsonObject.getJSONObject("data").getJSONArray("withdraw_status").toString();
                    ReportList.ListBean[] listBeens = new Gson().fromJson(json, ReportList.ListBean[].class);
                    ReportList.WithdrawStatusBean[] withdrawStatusBeen1 = new Gson().fromJson(json1, ReportList.WithdrawStatusBean[].class);
                    listBeenList = new ArrayList<>();
                    withdrawStatusBeen = new ArrayList<>();
                    Collections.addAll(listBeenList, listBeens);
                    Collections.addAll(withdrawStatusBeen,withdrawStatusBeen1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no new rows, loadEmpty(false) means earlier rows are still shown and
            // loadEmpty(true) means there are none. Example: a load-more after 40 rows that
            // returns [] gives loadEmpty(false).
            if(listBeenList == null || listBeenList.size()<1 ){
                if(totalList != null && totalList.size()>=1){
                    subStoreSettlementReportView.loadEmpty(false);
                }else {
                    subStoreSettlementReportView.loadEmpty(true);
                }
            }else {
                totalList.addAll(listBeenList);
                // The withdraw status list comes from this reply alone and is not accumulated like
                // totalList.
                subStoreSettlementReportView.rePortListCallBack(totalList,withdrawStatusBeen);
            }
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        subStoreSettlementReportView.dismiss();
        if(action == 0){
            subStoreSettlementReportView.showTips(message, Toast.LENGTH_SHORT);
            // Only a failed refresh clears the list. A failed load-more keeps the shown rows, and
            // page steps back so the next load-more requests the same page again.
            if(isFresh){
                totalList.clear();
                subStoreSettlementReportView.loadEmpty(true);
            }else {
                page--;
            }
        }
    }
}
