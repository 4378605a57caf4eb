/*
 * Fetches new-user coupons, checks whether the user has a mobile number bound, and claims one or
 * all coupons, each by posting the hash to a Shopapi endpoint through a DataLoader tagged with
 * action 1, 2 or 3. Those same numbers are the cases that onDataCallback, getDataType and
 * requestFailed switch on. On a top-level code of 0, onDataCallback parses the raw body with
 * org.json and Gson and hands the result to NewGiftView. requestFailed shows the server message
 * only for certain codes. The type field carries the all-or-single choice from receiveGift to the
 * success callback.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.NewGiftView;
import com.meltavex.evmenia.activity.home.entity.GiftList;
import com.meltavex.evmenia.activity.home.entity.PhoneBuyEntity;
import com.meltavex.evmenia.activity.home.entity.UserStatus;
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

public class NewGiftPreImpl extends BaseNetModelImpl implements NewGiftPre {

    private NewGiftView newGiftView;
    public int start = 0;
    private int page_size = 20;
    private boolean isFresh = false;
    private List<PhoneBuyEntity> totalList;
    /**
     * Set to 1 for a range of "all" and to 2 for "single" by receiveGift, and read when action 3
     * succeeds. Because it holds only the latest choice, two overlapping claims both report the
     * value of the later call.
     */
    private int type;

    public NewGiftPreImpl(NewGiftView view) {
        newGiftView = view;
        totalList = new ArrayList<>();
    }

    /**
     * Posts to new_user_coupon as action 1. The result reaches onDataCallback case 1 and is parsed
     * as a GiftList. No dialog is shown here, but the callback still calls dismiss.
     */
    @Override
    public void loadGiftData(String hash) {
        DataLoader task = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/new_user_coupon");
        info.setParams(params);
        task.httpPost(info);
    }

    /**
     * Posts to is_new_user as action 2. Only the has_mobile value of the returned UserStatus
     * reaches the view.
     */
    @Override
    public void checkUser(String hash) {
        DataLoader task = new DataLoader(this, 2);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/is_new_user");
        info.setParams(params);
        task.httpPost(info);
    }

    @Override
    public void receiveGift(String hash, boolean isAll, String couponId, int position) {
        // The progress dialog stays up until onDataCallback or requestFailed dismisses it. The
        // couponId string is sent as coupon_id.
        newGiftView.showDialog("领取中...");
        DataLoader task = new DataLoader(this, 3);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        // The range flag and the matching type are chosen together. coupon_id is sent on both
        // branches, so the server gets it even for an "all" claim.
        if (isAll) {
            params.put("range", "all");
            type = 1;
        } else {
            params.put("range", "single");
            type = 2;
        }
        params.put("coupon_id", couponId);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/to_get_coupon");
        info.setParams(params);
        task.httpPost(info);
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult,
                                  String bodyStr) {
        // Runs first for every action, so the dialog from receiveGift is closed even when the body
        // below fails to parse.
        newGiftView.dismiss();
        // The jsonResult argument is not read. Each case reparses bodyStr and parses "data" only
        // when "code" is 0, so a non-zero code gives no view call. Only JSONException is caught,
        // so a missing "code" or "data" key just prints a stack trace.
        try {
            switch (action) {
                case 1:
                    JSONObject json1 = new JSONObject(bodyStr);
                    if (json1.getInt("code") == 0) {
                        GiftList gitList = new Gson().fromJson(json1.getString("data"),
                                GiftList.class);
                        newGiftView.setUpGiftData(gitList);
                    }
                    break;
                case 2:
                    JSONObject json2 = new JSONObject(bodyStr);
                    if (json2.getInt("code") == 0) {
                        UserStatus userStatus = new Gson().fromJson(json2.getString("data"),
                                UserStatus.class);
                        int status = userStatus.getHas_mobile();
                        newGiftView.setUpUserStatus(status);
                    }
                    break;
                case 3:
                    JSONObject json3 = new JSONObject(bodyStr);
                    if (json3.getInt("code") == 0) {
                        // Passes back 1 or 2, as set by the most recent receiveGift, so the view
                        // can tell an all-coupon claim from a single one.
                        newGiftView.receiveGiftSuccess(type);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the response type for each action as a fastjson TypeReference. Action 3 uses raw
     * BaseResultInfo because no payload is read on success. Any other action yields null.
     */
    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case 1:
                type = new TypeReference<BaseResultInfo<GiftList>>() {
                }.getType();
                break;
            case 2:
                type = new TypeReference<BaseResultInfo<UserStatus>>() {
                }.getType();
                break;
            case 3:
                type = new TypeReference<BaseResultInfo>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // The dialog is dismissed on every failure before the per-action handling. Action 1 shows
        // a toast only for code 1001 and action 2 only for 1002; any other code on those actions
        // fails silently. A failed claim always shows the message.
        newGiftView.dismiss();
        switch (action) {
            case 1:
                if (code == 1001) {
                    newGiftView.showTips(message, Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                if (code == 1002) {
                    newGiftView.showTips(message, Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                newGiftView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }
}
