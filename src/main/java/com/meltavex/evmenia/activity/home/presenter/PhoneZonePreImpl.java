/*
 * Loads the phone zone list by posting an empty parameter map to phone_buy as action 1. When the
 * code is 0, it passes the parsed PhoneBuyEntity to PhoneZoneView. loadDataModel records whether
 * the next load is a refresh or a further page and moves the start offset by page_size;
 * getDataModel returns that mode. Every response or failure dismisses the view's dialog first.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.PhoneZoneView;
import com.meltavex.evmenia.activity.home.entity.PhoneBuyEntity;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneZonePreImpl extends BaseNetModelImpl implements PhoneZonePre {

    private PhoneZoneView phoneZoneView;
    public int start = 0;
    private int page_size = 20;
    private boolean isFresh = false;
    private List<PhoneBuyEntity> totalList;

    public PhoneZonePreImpl(PhoneZoneView view) {
        phoneZoneView = view;
        totalList = new ArrayList<>();
    }

    @Override
    public void loadPhoneZoneList() {
        DataLoader task = new DataLoader(this, loadPhoneZoneList);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/phone_buy");
        info.setParams(params);
        task.httpPost(info);
    }

    /**
     * Worked example: true resets start to 0. Two false calls then move start to 20 and then to
     * 40. The mode is kept so the response handler and getDataModel can read it.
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
        phoneZoneView.dismiss();
        List<PhoneBuyEntity> list = new ArrayList<>();
        switch (action) {
            case loadPhoneZoneList:
                // The accumulated list is emptied only on a refresh response.
                if (isFresh) {
                    totalList.clear();
                }
                list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(bodyStr);
                    if (json.getInt("code") == 0) {
                        // "data" is read as a single PhoneBuyEntity object, not an array. A
                        // non-zero code or a JSON error leaves the view without a call.
                        PhoneBuyEntity phoneBuyList = new Gson().fromJson(json.getString("data"), PhoneBuyEntity.class);
                        phoneZoneView.setUpPhoneZoneDataSuccess(phoneBuyList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case loadPhoneZoneList:
                type = new TypeReference<BaseResultInfo<PhoneBuyEntity>>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        phoneZoneView.dismiss();
        switch (action) {
            case loadPhoneZoneList:
                // Only code 1400 reaches the view, carrying the server message as the empty-data
                // notice. Any other failure just closes the dialog.
                if (code == 1400) {
                    phoneZoneView.setUpPhoneZoneDataNull(message);
                }
                break;
            default:
                break;
        }
    }
}
