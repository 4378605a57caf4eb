/*
 * Lists the coupon center and claims single coupons through two POST endpoints, reporting to a
 * CouponCenterView. Each request carries its action code, loadCouponCenterList or getCoupon, which
 * the success and failure callbacks switch on. Success bodies are parsed straight from bodyStr
 * with org.json and Gson rather than from jsonResult. Both callbacks dismiss the view first, and
 * failures forward the server message to the matching view method.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.CouponCenterView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.CouponCenterData;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCenterPreImpl extends BaseNetModelImpl implements CouponCenterPre {


    private CouponCenterView couponCenterView;

    public CouponCenterPreImpl(CouponCenterView couponCenterView) {
        this.couponCenterView = couponCenterView;
    }


    @Override
    public void loadCouponCenterList(String hash) {
        DataLoader dataLoader = new DataLoader(this,loadCouponCenterList);
        HttpInfo httpInfo = new HttpInfo();

        Map<String,Object> map = new HashMap<>();
        // hash is sent as given, with no empty check, unlike getCoupon.
        map.put("hash",hash);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/coupon_center");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void getCoupon(String hash, String couponId) {
        DataLoader dataLoader = new DataLoader(this,getCoupon);
        HttpInfo httpInfo = new HttpInfo();

        Map<String,Object> map = new HashMap<>();
        // An empty or null hash stops here with a re-login tip, so no request is sent and the
        // DataLoader created above goes unused.
        if(TextUtils.isEmpty(hash)){
            couponCenterView.showTips("请重新登陆",Toast.LENGTH_SHORT);
            return;
        }
        map.put("hash",hash);
        // cid carries the id of the coupon to claim.
        map.put("cid",couponId);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/get_center_coupon");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        couponCenterView.dismiss();
        List<CouponCenterData> couponCenterDatas = new ArrayList<>();
        switch (action) {
            case loadCouponCenterList:
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    // A non-zero code or a JSON error only dismisses; neither view method is
                    // called.
                    if(jsonObject.getInt("code") == 0){
                        Gson gson=new Gson();
                        CouponCenterData data=gson.fromJson(jsonObject.getString("data"),CouponCenterData.class);
                        // Data without a style list counts as empty and is reported with an empty
                        // message instead of a server one.
                        if(data != null && data.getStyle_list() != null){
                            couponCenterView.setUpCouponCenterDataSuccess(data);
                        }else {
                            couponCenterView.setUpCouponCenterNull("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case getCoupon:
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    if(jsonObject.getInt("code") == 0){
                        couponCenterView.showTips("领取成功",Toast.LENGTH_SHORT);
                        // If data is not numeric, getInt throws after the success tip has already
                        // been shown, and localUpdate is skipped.
                        int state = jsonObject.getInt("data");//1 领取完了
                        couponCenterView.localUpdate(state);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    protected Type getDataType(int action) {
        // Unknown action codes yield null.
        Type type = null;
        switch (action) {
            case loadCouponCenterList:
                type = new TypeReference<BaseResultInfo<CouponCenterData>>() {
                }.getType();
                break;
            case getCoupon:
                type = new TypeReference<BaseResultInfo<String>>(){}.getType();
                break;
        }
        return type;
    }



    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        couponCenterView.dismiss();
        switch (action){
            case loadCouponCenterList:
                // A failed list load shows the empty state with the server message; a failed claim
                // shows the message as a short tip.
                couponCenterView.setUpCouponCenterNull(message);
                break;
            case getCoupon:
                couponCenterView.showTips(message,Toast.LENGTH_SHORT);
                break;
        }
    }
}
