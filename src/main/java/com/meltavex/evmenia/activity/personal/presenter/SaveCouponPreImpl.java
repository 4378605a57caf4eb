/*
 * Checks a coupon form and posts it to the add_coupon endpoint for an EditCouponView. saveCoupon
 * returns at the first failed check with a long tip, so the view gets at most one message per call
 * and no request is sent; if every check passes, it opens a sending dialog. The reply reaches
 * onDataCallback, which shows the server msg and reports success, or requestFailed, which closes
 * the dialog, shows the error and reports failure. getDataType returns the String result type
 * whatever the action.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.EditCouponView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SaveCouponPreImpl extends BaseNetModelImpl implements SaveCouponPre {

    private final EditCouponView couponView;

    public SaveCouponPreImpl(EditCouponView mCouponView) {
        this.couponView = mCouponView;
    }

    @Override
    public void saveCoupon(String hash, int coupon_id, String name, float money, float order_money, String use_start_time, String use_end_time, int condi_type) {
        if (TextUtils.isEmpty(name)) {
            couponView.showTips("优惠券名称不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(String.valueOf(money))) {
            couponView.showTips("优惠券面额不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(String.valueOf(order_money))) {
            couponView.showTips("优惠券限额不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(use_start_time)) {
            couponView.showTips("优惠券开始时间不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(use_end_time)) {
            couponView.showTips("优惠券结束时间不能为空!", Toast.LENGTH_LONG);
            return;
        }
        // The end time is passed first; when compareDate returns true the save stops with a tip
        // that the end time must be later than the start. Both strings are compared using the
        // pattern yyyy-MM-dd HH:mm.
        if (DateUtil.compareDate(use_end_time, use_start_time, "yyyy-MM-dd HH:mm")) {
            couponView.showTips("结束时间应该大于开始时间", Toast.LENGTH_LONG);
            return;
        }
        // The action id 1 has no effect on parsing, since getDataType and both callbacks ignore
        // the action.
        DataLoader loader = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("id", coupon_id);
        map.put("name", name);
        map.put("money", money);
        // order_money goes to the server under the key "condition".
        map.put("condition", order_money);
        map.put("use_start_time", use_start_time);
        map.put("use_end_time", use_end_time);
        map.put("condi_type", condi_type);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/add_coupon");
        info.setParams(map);
        loader.httpPost(info);
        couponView.showDialog("正在发送...");
    }


    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        couponView.showTips(jsonResult.getMsg(), Toast.LENGTH_LONG);
        couponView.sendSuccess();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        couponView.dismiss();
        couponView.showTips(message, Toast.LENGTH_LONG);
        couponView.sendFauil();
    }


    @Override
    protected Type getDataType(int action) {
        return new TypeReference<BaseResultInfo<String>>() {
        }.getType();
    }
}
