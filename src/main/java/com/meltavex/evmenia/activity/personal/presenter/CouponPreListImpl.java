/*
 * Presenter for a coupon list screen. It fetches pages of coupons, saves a coupon after checking
 * its fields, and deletes one. Each request is a POST tagged LOAD_COUPON_LIST, UPDATE_COUPON_LIST
 * or DEL_COUPON_LIST. getDataType maps the tags to result types, and onDataCallback and
 * requestFailed route on the same tags to CouponListView. The page number of the latest list
 * request is kept in a field so the reply can tell a first page from later ones. Each new list
 * request overwrites that field, so overlapping loads share one value.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.CouponListView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.CouponInfo;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPreListImpl extends BaseNetModelImpl implements CouponPre {
    private final CouponListView myCouponListView;
    private List<com.meltavex.evmenia.entity.CouponInfo.ListBean> mCouponInfoList;

    /**
     * Holds the most recently decoded list reply; each LOAD_COUPON_LIST response replaces it.
     */
    private CouponInfo couponInfo;

    public CouponPreListImpl(CouponListView myCouponListView) {
        this.myCouponListView = myCouponListView;
        mCouponInfoList = new ArrayList<>();
    }

    /**
     * Page number of the most recent getCouponList call. It is read when the reply arrives to
     * choose between the empty state and passing the page on.
     */
    private int pager;

    @Override
    public void getCouponList(String hash,int mpager, int limit) {
        //加载数据
        DataLoader dataLoader = new DataLoader(this, LOAD_COUPON_LIST);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> getPram = new HashMap<>();
        getPram.put("hash",hash);
        // Stored before sending so that onDataCallback knows which page the reply belongs to.
        pager = mpager;
        getPram.put("page", mpager);
        getPram.put("limit", limit);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/coupon_send_list");
        httpInfo.setParams(getPram);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void updateCoupon(String hash,int couponID, String couponName, float couponPrice, float couponCondition, String couponUserStartTime, String couponUserEndTime) {

        if (TextUtils.isEmpty(String.valueOf(couponPrice))){
            myCouponListView.showTips("请填写面额", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(String.valueOf(couponCondition))){
            myCouponListView.showTips("请填写使用条件", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(couponUserStartTime)){
            myCouponListView.showTips("请选择优惠券开始时间", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(couponUserEndTime)){
            myCouponListView.showTips("请选择优惠券结束时间", Toast.LENGTH_SHORT);
            return;
        }
        // Both times are compared using the yyyy-MM-dd HH:mm pattern; a true result stops the save
        // and shows the end-time tip.
        if (DateUtil.compareDate(couponUserStartTime,couponUserEndTime,"yyyy-MM-dd HH:mm")){
            myCouponListView.showTips("结束时间应该大于开始时间",Toast.LENGTH_LONG);
            return;
        }
        DataLoader dataLoader = new DataLoader(this, UPDATE_COUPON_LIST);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> getPram = new HashMap<>();
        getPram.put("hash",hash);
        getPram.put("id", couponID);
        getPram.put("name", couponName);
        getPram.put("money", couponPrice);
        getPram.put("condition", couponCondition);
        getPram.put("user_start_time", couponUserStartTime);
        getPram.put("user_end_time", couponUserEndTime);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/add_coupon");
        httpInfo.setParams(getPram);

        dataLoader.httpPost(httpInfo);

    }

    @Override
    public void delCoupon(String hash, String coupon_id) {
        DataLoader dataLoader = new DataLoader(this, DEL_COUPON_LIST);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> getPram = new HashMap<>();
        getPram.put("hash",hash);
        getPram.put("id", coupon_id);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/del_coupon");
        httpInfo.setParams(getPram);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        myCouponListView.dismiss();

        switch (action) {
            case LOAD_COUPON_LIST:
                // The data field is decoded from the raw body with Gson rather than taken from
                // jsonResult.
                String dataJSON = JSON.parseObject(bodyStr).getString("data");
                Gson gson = new Gson();
                couponInfo = gson.fromJson(dataJSON, CouponInfo.class);
                // Only an empty first page shows the empty state; an empty later page still goes
                // to getCouponListSuccess. In the empty case, the ratio is written to preferences
                // under "Ratio" instead of being passed to the view.
                if (pager ==1 && (couponInfo.getList()==null || couponInfo.getList().size()==0)){
                    myCouponListView.loadEmpty(true);
                    SPHelper.writeString(MyApplication.instance,"Ratio",couponInfo.getRatio()+"");
                    return;
                }
                myCouponListView.getCouponListSuccess(couponInfo.getList(),couponInfo.getRatio(),pager);
                break;
            // Save and delete both show the server's message and then call
            // updateCouponListSuccess.
            case UPDATE_COUPON_LIST:
                myCouponListView.showTips(jsonResult.getMsg(),Toast.LENGTH_SHORT);
                myCouponListView.updateCouponListSuccess();
                break;
            case DEL_COUPON_LIST:
                myCouponListView.showTips(jsonResult.getMsg(),Toast.LENGTH_SHORT);
                myCouponListView.updateCouponListSuccess();
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case LOAD_COUPON_LIST:
                type = new TypeReference<BaseResultInfo<CouponInfo>>() {
                }.getType();
                break;
            case UPDATE_COUPON_LIST:
                type = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;
            case DEL_COUPON_LIST:
                type = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;

        }
        return type;
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        myCouponListView.dismiss();
        switch (action) {
            case LOAD_COUPON_LIST:
                // Code 10021 shows the empty state instead of the error state. This case has no
                // break, so it falls into the branch below and the failure message is also shown
                // as a tip.
                if (code == 10021) {
                    myCouponListView.loadEmpty(true);
                } else {
                    myCouponListView.loadError(true);
                }
            case UPDATE_COUPON_LIST:
            case DEL_COUPON_LIST:
                myCouponListView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }

}
