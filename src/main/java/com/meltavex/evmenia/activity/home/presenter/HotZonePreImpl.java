/*
 * Requests the hot-rank list from the shop API and passes the result to a HotZoneView, with a
 * progress dialog shown while the request runs. loadHotInfoforType posts through DataLoader tagged
 * with action 1. getDataType, onDataCallback and requestFailed switch on that same action id, and
 * both callbacks dismiss the dialog. They then route either a parsed HotInfo or a failure to the
 * view.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.HotZoneView;
import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HotZonePreImpl extends BaseNetModelImpl implements HotZonePre {

    private HotZoneView hotZoneView;

    public HotZonePreImpl(HotZoneView hotZoneView) {
        this.hotZoneView = hotZoneView;
    }

    /**
     * 加载数据
     */
    @Override
    public void loadHotInfoforType(String info_id, String types, String catKeyword, int page) {
        // Action 1 tags this request; the callbacks below only handle action 1, so any other id
        // would make getDataType return null and both callbacks skip their switch.
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/hotRank");
        info.setParams(params);
        dataLoader.httpPost(info);
        // The dialog is shown after the request is queued; onDataCallback and requestFailed each
        // dismiss it first thing.
        hotZoneView.showDialog("请求中...");
    }

    @Override
    protected Type getDataType(int action) {
        // Tells the base loader to type the action-1 response as a BaseResultInfo wrapping
        // HotInfo.
        switch (action) {
            case 1:
                return new TypeReference<BaseResultInfo<HotInfo>>() {
                }.getType();
            default:
                return null;
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        hotZoneView.dismiss();
        switch (action) {
            case 1:
                // Only a body whose code field is 0 counts as success; the body is parsed from
                // bodyStr here rather than read from jsonResult.
                if (JSON.parseObject(bodyStr).getInteger("code") == 0) {
                    Gson gson = new Gson();
                    // The data field is re-read as a string and mapped to HotInfo with Gson.
                    HotInfo hotInfo = gson.fromJson(JSON.parseObject(bodyStr).getString("data"), HotInfo.class);
                    // An empty goods list is reported as a failure, so the view never gets a
                    // HotInfo with zero goods; e.g. data with goods_list [] calls
                    // loadHotDataFailured().
                    if (hotInfo.getGoods_list().size() > 0) {
                        hotZoneView.loadHotZoneDataSuccess(hotInfo);
                    } else {
                        hotZoneView.loadHotDataFailured();
                    }
                } else {
                    hotZoneView.loadHotDataFailured();
                }
                break;
        }
    }


    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        hotZoneView.dismiss();
        switch (action) {
            case 1:
                // A request failure passes its message to the view, unlike the nonzero-code and
                // empty-list cases, which use the no-argument overload.
                hotZoneView.loadHotDataFailured(message);
                break;
        }
    }
}
