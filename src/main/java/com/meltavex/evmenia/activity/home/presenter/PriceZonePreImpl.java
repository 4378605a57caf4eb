/*
 * Loads the low-price list by posting to low_price as action 1. It parses "data" as an array of
 * LowPriceEtity, appends the page to totalList and passes just that page to PriceZoneView.
 * loadDataModel sets the refresh-or-more mode and the start offset. A refresh response clears
 * totalList first, so totalList holds every page received since the last refresh.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.PriceZoneView;
import com.meltavex.evmenia.activity.home.entity.LowPriceEtity;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceZonePreImpl extends BaseNetModelImpl implements PriceZonePre {

    private PriceZoneView priceZoneView;
    public int start = 0;
    private int page_size = 20;
    private boolean isFresh = false;
    private List<LowPriceEtity> totalList;

    public PriceZonePreImpl(PriceZoneView view) {
        priceZoneView = view;
        totalList = new ArrayList<>();
    }

    @Override
    public void loadPriceZoneList() {
        DataLoader task = new DataLoader(this, loadPriceZoneList);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/low_price");
        info.setParams(params);
        task.httpPost(info);
    }

    /**
     * Worked example: true sets start to 0, and each later false adds 20, giving 20, then 40.
     */
    @Override
    public void loadDataModel(boolean isFresh) {
        this.isFresh = isFresh;
        if (isFresh) {
            start = 0;
        } else {
            start += page_size;
        }
    }

    @Override
    public boolean getDataModel() {
        return isFresh;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult,
                                  String bodyStr) {
        priceZoneView.dismiss();
        List<LowPriceEtity> list = new ArrayList<>();
        switch (action) {
            case loadPriceZoneList:
                // Runs before parsing, so a refresh clears earlier pages even if this response
                // turns out empty.
                if (isFresh) {
                    totalList.clear();
                }
                list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(bodyStr);
                    if (json.getInt("code") == 0) {
                        // The array is copied into the list element by element. A non-zero code
                        // leaves the list empty.
                        Collections.addAll(list, new Gson().fromJson(json.getString("data"), LowPriceEtity[].class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These two lines run even after a non-zero code or a JSONException, so the view
                // then receives an empty list rather than no call.
                totalList.addAll(list);
                priceZoneView.setUpPriceZoneDataSuccess(list);
                break;
            default:
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case loadPriceZoneList:
                type = new TypeReference<BaseResultInfo<List<LowPriceEtity>>>() {
                }.getType();
                break;
        }
        return type;
    }

    /**
     * A failure only closes the dialog; no message reaches the view.
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        priceZoneView.dismiss();
    }
}
