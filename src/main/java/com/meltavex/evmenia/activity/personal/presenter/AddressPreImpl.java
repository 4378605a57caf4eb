/*
 * Drives the address screen through three requests, each posted with the login hash and tagged
 * with an action id that later picks the reply's parse type and its handling. Replies and failures
 * close the progress dialog and then update the view. addressList is filled by a load, edited in
 * place by a delete reply or by edit-screen results, and handed to the view after each change;
 * whenever a default may have moved, the whole list is loaded again.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.widget.Toast;

import evmenia.library.AddressInfo;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.AddressView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the delivery address list: loads it, sets the default, deletes, and keeps the
 * shown list in step with the edit screen's results.
 */
public class AddressPreImpl extends BaseNetModelImpl implements AddressPre {

    private AddressView addressView;
    /**
     * The same list object is passed to the view on every update.
     */
    private List<AddressInfo> addressList = new ArrayList<>();
    /**
     * Last hash given to any request; null until the first one, which is why replace and add check
     * it before reloading.
     */
    private String hash;
    /**
     * Id of the address whose delete request is pending.
     */
    private String deleteId;

    public AddressPreImpl(AddressView addressView) {
        this.addressView = addressView;
    }

    @Override
    public void loadAddressList(String hash) {
        this.hash = hash;
        DataLoader dataLoader = new DataLoader(this, LOAD_ADDRESS_LIST);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/get_address_list");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        // The dialog is shown after posting and closed first thing in either callback.
        addressView.showDialog("正在加载数据...");
    }

    @Override
    public void setDefaultAddress(String hash, String addressId) {
        this.hash = hash;
        DataLoader dataLoader = new DataLoader(this, SET_DEFAULT_ADDRESS);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("address_id", addressId);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/set_address_default");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        addressView.showDialog("正在保存数据...");
    }

    @Override
    public void deleteAddress(String hash, String addressId) {
        this.hash = hash;
        // Kept so the delete reply knows which row to drop, since that reply is parsed with plain
        // Object data.
        deleteId = addressId;
        DataLoader dataLoader = new DataLoader(this, DELETE_ADDRESS);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("address_id", addressId);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/del_address");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        addressView.showDialog("正在删除数据...");
    }

    @Override
    public void replaceAddressInfo(AddressInfo addressInfo) {
        if (addressInfo == null) return;
        for (int i = 0; i < addressList.size(); i++) {
            // Matched by address_id; if no row matches, the list stays as it was but is still
            // shown or reloaded.
            if (addressList.get(i).getAddress_id().equals(addressInfo.getAddress_id())) {
                addressList.set(i, addressInfo);
                break;
            }
        }
        // A saved default changes the other rows too, so the list is read again.
        if (addressInfo.getIs_default() == 1 && hash != null) {
            loadAddressList(hash);
            return;
        }
        addressView.updateList(addressList);
    }

    @Override
    public void addAddressInfo(AddressInfo addressInfo) {
        if (addressInfo == null) return;
        // A new address is appended at the end of the local list.
        addressList.add(addressInfo);
        if (addressInfo.getIs_default() == 1 && hash != null) {
            loadAddressList(hash);
            return;
        }
        addressView.updateList(addressList);
    }

    @Override
    protected Type getDataType(int action) {
        switch (action) {
            case LOAD_ADDRESS_LIST:
                return new TypeReference<BaseResultInfo<List<AddressInfo>>>() {
                }.getType();
            default:
                return new TypeReference<BaseResultInfo<Object>>() {
                }.getType();
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        addressView.dismiss();
        switch (action) {
            case LOAD_ADDRESS_LIST:
                // The cast matches the list type getDataType chose for this action.
                List<AddressInfo> list = (List<AddressInfo>) jsonResult.getData();
                addressList.clear();
                addressList.addAll(list);
                // An empty list still updates the view, then shows the empty state; a non-empty
                // one goes through loadSucceedList.
                if (addressList.size() == 0) {
                    addressView.updateList(addressList);
                    addressView.loadEmpty(false);
                } else {
                    addressView.loadSucceedList(addressList);
                }
                break;
            case SET_DEFAULT_ADDRESS:
                // Setting a default changes the flag on other rows too, so the list is read again
                // with the stored hash instead of being edited locally.
                loadAddressList(hash);
                break;
            case DELETE_ADDRESS:
                // Only the first row with the pending id is removed locally, without a reload;
                // removing the last row also shows the empty state.
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).getAddress_id().equals(deleteId)) {
                        addressList.remove(i);
                        break;
                    }
                }
                addressView.updateList(addressList);
                if (addressList.size() == 0) addressView.loadEmpty(false);
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        addressView.dismiss();
        switch (action) {
            // A failed load shows the error state; a failed set-default or delete only shows the
            // server message as a short toast and leaves the list untouched.
            case LOAD_ADDRESS_LIST:
                addressView.loadError(false);
                break;
            default:
                addressView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }
}
