/*
 * Turns a verify-channel query response into a QueryUserVerifyChannelInfoResult and passes it, or
 * any error, to a wrapped ResultListener. parse builds the result through parseResult.
 * onSuccess(Object) casts it back and forwards it, so both must deal with the same type.
 */
package com.dorrafen.service;

import com.dorrafen.request.AbstractResultListener;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.JsonNode;
import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.PassChannelInfo;
import com.dorrafen.superpayment.model.QueryUserVerifyChannelInfoResult;
import com.dorrafen.superpayment.model.unPassChannelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class VerifyChannelCallback extends AbstractResultListener {

    /**
     * May be null; results and errors are then dropped.
     */
    final ResultListener callback;

    public VerifyChannelCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public Object parse(JsonNode json) {
        return parseResult(json);
    }

    @Override
    public void onError(ApiError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void onSuccess(QueryUserVerifyChannelInfoResult data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Any object other than a QueryUserVerifyChannelInfoResult fails this cast with
        // ClassCastException.
        onSuccess((QueryUserVerifyChannelInfoResult) data);
    }

    public QueryUserVerifyChannelInfoResult parseResult(JsonNode json) {
        // Runs the base class parse first, and its return value is discarded.
        super.parse(json);
        QueryUserVerifyChannelInfoResult result = new QueryUserVerifyChannelInfoResult();
        JSONArray passArray = json.getChild("passChannelInfos").asArray();
        // An empty array leaves passChannelInfos unset on the result rather than setting an empty
        // list.
        if (passArray.length() > 0) {
            List<PassChannelInfo> passChannelInfos = new ArrayList<PassChannelInfo>();
            for (int i = 0, len = passArray.length(); i < len; ++i) {
                // Each item is parsed on its own: one that throws is printed and skipped, and the
                // others are kept, so the list can be shorter than the array.
                try {
                    // wrap turns each raw array element into a JsonNode so getString can read its
                    // fields.
                    JsonNode item = JsonNode.wrap(passArray.get(i));
                    PassChannelInfo info = new PassChannelInfo();
                    info.setBankName(item.getString("bankName"));
                    info.setCardNo(item.getString("cardNo"));
                    info.setChannelCode(item.getString("channelCode"));
                    info.setChannelName(item.getString("channelName"));
                    info.setIcon(item.getString("icon"));
                    info.setTips(item.getString("tips"));
                    passChannelInfos.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.setPassChannelInfos(passChannelInfos);
        }
        // Unpassed channels carry the same six fields and follow the same rules for empty arrays
        // and failing items.
        JSONArray unPassArray = json.getChild("unPassChannelInfos").asArray();
        if (unPassArray.length() > 0) {
            List<unPassChannelInfo> unPassChannelInfos = new ArrayList<unPassChannelInfo>();
            for (int i = 0, len = unPassArray.length(); i < len; ++i) {
                try {
                    JsonNode item = JsonNode.wrap(unPassArray.get(i));
                    unPassChannelInfo info = new unPassChannelInfo();
                    info.setBankName(item.getString("bankName"));
                    info.setCardNo(item.getString("cardNo"));
                    info.setChannelCode(item.getString("channelCode"));
                    info.setChannelName(item.getString("channelName"));
                    info.setIcon(item.getString("icon"));
                    info.setTips(item.getString("tips"));
                    unPassChannelInfos.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.setUnPassChannelInfos(unPassChannelInfos);
        }
        // These fields are read from the top level of the response, not from the channel items.
        result.setCertNo(json.getString("certNo"));
        result.setMobileNo(json.getString("mobileNo"));
        result.setRealName(json.getString("realName"));
        result.setRequireNum(json.getString("requireNum"));
        return result;
    }
}
