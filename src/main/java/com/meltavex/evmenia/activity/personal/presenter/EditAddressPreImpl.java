/*
 * Presenter that checks and saves a shipping address. setAddressSelected and setIsDefaultAddress
 * store the chosen region and the default flag in fields. saveAddress combines them with the form
 * fields of the passed AddressInfo, so the region setter must run before saving. The request is
 * tagged SAVE_ADDRESS, and the reply is decoded as AddressInfo and passed to EditAddressView
 * through callBackSaveResult. A failure shows the server's message.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import evmenia.library.AddressInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.EditAddressView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.RegexChkUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EditAddressPreImpl  extends BaseNetModelImpl implements EditAddressPre {

    /**
     * Region chosen by the user; it supplies the province, city and district IDs sent by
     * saveAddress. It must be non-null by then, because saveAddress reads it directly.
     */
    private AddressInfo addressInfoSelec;
    /**
     * Sent as is_default; it stays 0 unless setIsDefaultAddress is called.
     */
    private int isDefault = 0;
    private EditAddressView editAddressView;

    public EditAddressPreImpl(EditAddressView editAddressView) {
        this.editAddressView = editAddressView;
    }

    @Override
    public void setAddressSelected(AddressInfo addressInfoSelect) {
        addressInfoSelec = addressInfoSelect;
    }

    @Override
    public void setIsDefaultAddress(int isDefaultAddress) {
        isDefault = isDefaultAddress;
    }

    @Override
    public void saveAddress(final AddressInfo addressEntity, String hash) {
        // The checks run in order and stop at the first failure, so only one tip is shown and
        // nothing is sent until all of them pass. addressEntity must be non-null.
        if (TextUtils.isEmpty(addressEntity.getConsignee())){
            editAddressView.showTips("请填写收货人姓名",Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(addressEntity.getMobile())){
            editAddressView.showTips("请填写收货人联系电话",Toast.LENGTH_SHORT);
            return;
        }
        // Runs after the empty check, so an empty number gets the fill-in tip first.
        if (!RegexChkUtil.checkCellPhone(addressEntity.getMobile())){
            editAddressView.showTips("手机号码格式不正确!请检查。",Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(addressEntity.getAddress())){
            editAddressView.showTips("请填写收货人详细地址",Toast.LENGTH_SHORT);
            return;
        }
        // The region check reads the name from the stored selection, not from addressEntity.
        if (TextUtils.isEmpty(addressInfoSelec.getProvince_name())){
            editAddressView.showTips("请选择所在地区",Toast.LENGTH_SHORT);
            return;
        }
        // Rejects an empty code or one shorter than six characters: "12345" fails and "100000"
        // passes. Longer values are not rejected here.
        if (TextUtils.isEmpty(addressEntity.getZipcode()) || addressEntity.getZipcode().length()<6){
            editAddressView.showTips("邮政编码格式有误",Toast.LENGTH_SHORT);
            return;
        }
        //保存收货地址信息
        DataLoader dataLoader = new DataLoader(this, SAVE_ADDRESS);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> getPram = new HashMap<>();
        getPram.put("hash",hash);
        getPram.put("address_id",addressEntity.getAddress_id());
        getPram.put("consignee",addressEntity.getConsignee());
        getPram.put("province_id",addressInfoSelec.getProvince_id());
        getPram.put("city_id",addressInfoSelec.getCity_id());
        getPram.put("district_id",addressInfoSelec.getDistrict_id());
        getPram.put("address",addressEntity.getAddress());
        getPram.put("zipcode",addressEntity.getZipcode());
        getPram.put("mobile",addressEntity.getMobile());
        getPram.put("is_default",isDefault);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/operate_address_info");
        httpInfo.setParams(getPram);
        dataLoader.httpPost(httpInfo);
        editAddressView.showDialog("正在保存数据...");
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        editAddressView.dismiss();
        switch(action){
            case SAVE_ADDRESS:
                // The data field is decoded from the raw body with Gson, and the resulting
                // AddressInfo goes to the view without any check of the reply code.
                String dataJSON = JSON.parseObject(bodyStr).getString("data");
                Gson gson = new Gson();
                AddressInfo addressEntity = gson.fromJson(dataJSON,AddressInfo.class);
                editAddressView.callBackSaveResult(addressEntity);
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        // The same type is returned for every action, not only for SAVE_ADDRESS.
        return new TypeReference<BaseResultInfo<AddressInfo>>() {
        }.getType();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        editAddressView.dismiss();
        switch(action){
            case SAVE_ADDRESS:
                editAddressView.showTips(message,Toast.LENGTH_SHORT);
                break;
        }
    }
}
