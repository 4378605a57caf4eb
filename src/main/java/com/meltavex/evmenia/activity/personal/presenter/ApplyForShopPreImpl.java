/*
 * Presenter for a shop application screen. loadShopMessage fetches the existing application data,
 * and applyShop checks the form and then submits it. Both send POSTs through DataLoader, tagged
 * with action 0 or 1. getDataType maps each tag to a result type, and onDataCallback and
 * requestFailed switch on the same tag to update the ApplyForShopView. The view is the only shared
 * state: each callback first calls dismiss on it, then fills the form, reports success or shows
 * the server's message as a tip.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import evmenia.library.AddressInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.ApplyForShopView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.ShopMessages;
import com.meltavex.evmenia.ossapi.UIDisplayer;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplyForShopPreImpl extends BaseNetModelImpl implements ApplyForShopPre {

    /**
     * Receives every result from both the request path and the callback path; it is set once, in
     * the constructor.
     */
    private ApplyForShopView applyForShopView;
    private UIDisplayer mUIDisplayer;

    public ApplyForShopPreImpl(ApplyForShopView applyForShopView) {
        this.applyForShopView = applyForShopView;
    }

    @Override
    public void loadShopMessage(String hash) {
        //加载数据
        DataLoader dataLoader = new DataLoader(this, 0);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> getPram = new HashMap<>();
        getPram.put("hash",hash);

        // The 0 given to DataLoader above must match case 0 in getDataType and onDataCallback,
        // where the reply is read as ShopMessages.
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/apply");
        httpInfo.setParams(getPram);

        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void applyShop(String hash, String brand,AddressInfo address, String detailAddress, String businessNumber, String idCard,boolean isCheck, ArrayList<AddressInfo> businessAddress, String front, String back, String photo, String blazon, String indoorEnvironment, String cashRegister,String certificate) {
        // The checks run in a fixed order, starting with the agreement checkbox, and stop at the
        // first failure. So a tap shows at most one tip, and no request is sent until every field
        // passes.
        if (!isCheck){
            applyForShopView.showTips("请勾选协议",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(brand)){
            applyForShopView.showTips("请输入品牌介绍",Toast.LENGTH_LONG);
            return;
        }
        if (address == null){
            applyForShopView.showTips("请选择实体店地址",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(detailAddress)){
            applyForShopView.showTips("请输入详细地址",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(businessNumber)){
            applyForShopView.showTips("请输入营业执照注册号",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(idCard)){
            applyForShopView.showTips("请输入法人身份证号码",Toast.LENGTH_LONG);
            return;
        }
        // The format check runs after the empty check, so an empty ID gets the enter-your-ID tip
        // rather than the invalid-ID tip.
        if (!isIDCard(idCard)){
            applyForShopView.showTips("请输入正确的身份证号码",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(front)){
            applyForShopView.showTips("请上传身份证正面照片",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(back)){
            applyForShopView.showTips("请上传身份证反面照片",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(photo)){
            applyForShopView.showTips("请上传手持身份证照片",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(blazon)){
            applyForShopView.showTips("请上传店铺招牌",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(indoorEnvironment)){
            applyForShopView.showTips("请上传店内环境照片",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(cashRegister)){
            applyForShopView.showTips("请上传收银台照片",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(certificate)){
            applyForShopView.showTips("请上传营业执照",Toast.LENGTH_LONG);
            return;
        }
        // At least one sales area is required. This also means each joined string below holds at
        // least one character when its last character is trimmed.
        if (businessAddress == null || businessAddress.size() <1){
            applyForShopView.showTips("请添加销售区域",Toast.LENGTH_LONG);
            return;
        }
        // Action 1 selects the plain BaseResultInfo type and the success branch in onDataCallback.
        DataLoader dataLoader = new DataLoader(this,1);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> getPram = new HashMap<>();
        getPram.put("hash",hash);
        // The store location is sent as three separate IDs from the chosen AddressInfo, while the
        // free-text detail goes under address.
        getPram.put("province",address.getProvince_id());
        getPram.put("city",address.getCity_id());
        getPram.put("district",address.getDistrict_id());
        getPram.put("address",detailAddress);
        getPram.put("brand_description",brand);
        getPram.put("business_number",businessNumber);
        getPram.put("business_img",certificate);
        getPram.put("id_card",idCard);
        getPram.put("card_front",front);
        getPram.put("card_back",back);
        getPram.put("card_hand",photo);
        getPram.put("store_sign",blazon);
        getPram.put("store_environment",indoorEnvironment);
        getPram.put("store_cash",cashRegister);
        String sale_province = "";
        String sale_city = "";
        String sale_district = "";
        // Sales areas are flattened into three comma-separated lists, one per level, all in the
        // same order, so the n-th entries of each list belong to the same area.
        for (int i = 0; i < businessAddress.size(); i++) {
            sale_province += businessAddress.get(i).getProvince_id()+",";
            sale_city += businessAddress.get(i).getCity_id()+",";
            sale_district += businessAddress.get(i).getDistrict_id()+",";
        }
        // Drops the trailing comma. For two areas with province IDs 11 and 12, the loop builds
        // "11,12," and this step leaves "11,12".
        sale_province = sale_province.substring(0,sale_province.length()-1);
        sale_city = sale_city.substring(0,sale_city.length()-1);
        sale_district = sale_district.substring(0,sale_district.length()-1);

        getPram.put("sale_province",sale_province);
        getPram.put("sale_city",sale_city);
        getPram.put("sale_district", sale_district);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/submitApply");
        httpInfo.setParams(getPram);
        dataLoader.httpPost(httpInfo);
    }
    /**
     * Checks only the shape of the number; there is no checksum or date check, and null returns
     * false. For example, 17 digits followed by X pass, while 16 digits fail.
     */
    public static boolean isIDCard(String idCard){
        if (idCard!=null){
            //15位或18位数字，18位时末位也可为X/x/Y/y
            String regularExpression="(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            return idCard.matches(regularExpression);
        }
        return false;
    }

    @Override
    protected Type getDataType(int action) {
        // Any action other than 0 or 1 returns null.
        Type type =null;
        switch (action) {
            case 0:
                type = new TypeReference<BaseResultInfo<ShopMessages>>() {
                }.getType();
                break;
            case 1:
                type = new TypeReference<BaseResultInfo>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // dismiss runs before the switch, so the loading dialog closes even when the reply code is
        // nonzero.
        applyForShopView.dismiss();
        switch (action){
            case 0:
                // Only code 0 is acted on; any other code leaves the form unchanged and shows no
                // tip.
                if (jsonResult.getCode() == 0) {
                    //请求成功解析数据
                    Gson gson = new Gson();
                    // The data field is parsed again from the raw body with Gson into
                    // ShopMessages, rather than read from jsonResult.
                    JSONObject jsonData = JSON.parseObject(bodyStr);
                    ShopMessages responsData = gson.fromJson(jsonData.get("data").toString(), ShopMessages.class);
                    applyForShopView.setupShopMessage(responsData);
                }
                break;
            case 1:
                // Success is reported to the view before the server's message is shown.
                if (jsonResult.getCode() == 0) {
                    applyForShopView.upSuccess();
                    applyForShopView.showTips(jsonResult.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }

    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        applyForShopView.dismiss();
        // Both known actions show the failure message; any other action only closes the dialog.
        switch (action) {
            case 0:
            case 1:
                applyForShopView.showTips(message, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
