/*
 * Loads the first-order coupon list, checks the user's mobile status and claims one coupon by id.
 * Each request posts the hash through a DataLoader tagged with one of the interface's action
 * constants. onDataCallback reparses the body, requires a code of 0 and passes Gson-parsed results
 * to NewOrderGiftView. requestFailed dismisses the dialog and reports the failure according to the
 * action. Only receiveGift opens a dialog, but both callbacks dismiss it on every response.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.NewOrderGiftView;
import com.meltavex.evmenia.activity.home.entity.GiftOrderList;
import com.meltavex.evmenia.activity.home.entity.UserStatus;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderGiftPreImpl extends BaseNetModelImpl implements NewOrderGiftPre {

    private NewOrderGiftView newOrderGiftView;
    public int start = 0;

    public NewOrderGiftPreImpl(NewOrderGiftView view) {
        newOrderGiftView = view;
    }

    @Override
    public void loadGiftData(String hash) {
        // Action NEW_ORDER_GIFT_DATA. The body's "data" is expected to be a JSON array of
        // GiftOrderList.
        DataLoader task = new DataLoader(this, NEW_ORDER_GIFT_DATA);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/get_app_first_order_list");
        info.setParams(params);
        task.httpPost(info);
    }

    @Override
    public void checkUser(String hash) {
        DataLoader task = new DataLoader(this, CHECK_USER);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/is_new_user");
        info.setParams(params);
        task.httpPost(info);
    }

    @Override
    public void receiveGift(String hash, int id) {
        // The dialog stays open until onDataCallback or requestFailed dismisses it.
        newOrderGiftView.showDialog("领取中...");
        DataLoader task = new DataLoader(this, RECEIVEORDERGIFT);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        // The id is boxed to an Integer in the map, unlike the string coupon_id used by the
        // new-user claim.
        params.put("id", id);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/get_app_first_order_coupon");
        info.setParams(params);
        task.httpPost(info);
    }

    /**
     * The jsonResult argument is not read; bodyStr is parsed again for each action. Only
     * JSONException is caught, so a missing "code" or "data" key just prints a stack trace and
     * leaves the view without a result.
     */
    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult,
                                  String bodyStr) {
        newOrderGiftView.dismiss();
        try {
            switch (action) {
                case NEW_ORDER_GIFT_DATA:
                    JSONObject json1 = new JSONObject(bodyStr);
                    if (json1.getInt("code") == 0) {
                        // A TypeToken keeps the generic element type, which erasure would
                        // otherwise drop. Without it, Gson could not build GiftOrderList objects
                        // for the list elements.
                        List<GiftOrderList> gitList = new Gson().fromJson(json1.getString("data"), new TypeToken<List<GiftOrderList>>() {
                        }.getType());
                        newOrderGiftView.setUpGiftData(gitList);
                    }
                    break;
                case CHECK_USER:
                    JSONObject json2 = new JSONObject(bodyStr);
                    if (json2.getInt("code") == 0) {
                        UserStatus userStatus = new Gson().fromJson(json2.getString("data"),
                                UserStatus.class);
                        int status = userStatus.getHas_mobile();
                        newOrderGiftView.setUpUserStatus(status);
                    }
                    break;
                case RECEIVEORDERGIFT:
                    // Logs the raw claim response before it is parsed.
                    LogUtil.v(bodyStr);
                    JSONObject json3 = new JSONObject(bodyStr);
                    // A success call carries no argument, since this screen claims a single coupon
                    // by id.
                    if (json3.getInt("code") == 0) {
                        newOrderGiftView.receiveGiftSuccess();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case NEW_ORDER_GIFT_DATA:
                // Matches the list shape that the Gson parse in onDataCallback expects for this
                // action.
                type = new TypeReference<BaseResultInfo<List<GiftOrderList>>>() {
                }.getType();
                break;
            case CHECK_USER:
                type = new TypeReference<BaseResultInfo<UserStatus>>() {
                }.getType();
                break;
            case RECEIVEORDERGIFT:
                type = new TypeReference<BaseResultInfo>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        newOrderGiftView.dismiss();
        switch (action) {
            case NEW_ORDER_GIFT_DATA:
                // Code 1001 on the list load passes null to setUpGiftData, so the view must accept
                // null as the empty-list case. Other codes leave the view unchanged.
                if (code == 1001) {
                    newOrderGiftView.setUpGiftData(null);
                }
                break;
            case CHECK_USER:
                // Only code 1002 shows the message for the user check. A failed claim always shows
                // it.
                if (code == 1002) {
                    newOrderGiftView.showTips(message, Toast.LENGTH_SHORT);
                }
                break;
            case RECEIVEORDERGIFT:
                newOrderGiftView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }
}
