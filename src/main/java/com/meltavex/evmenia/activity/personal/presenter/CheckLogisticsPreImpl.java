/*
 * Presenter that requests tracking details for an order and hands them to CheckLogisticsView.
 * loadLogisticsList posts hash and order_id, tagged with CHECK_LOGISTICS. getDataType maps that
 * tag to BaseResultInfo<LogisticsInfo>, so onDataCallback can cast the data straight to
 * LogisticsInfo. Both callbacks close the dialog before doing anything else.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.widget.Toast;

import evmenia.library.LogisticsInfo;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.CheckLogisticsView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CheckLogisticsPreImpl extends BaseNetModelImpl implements CheckLogisticsPre {

    private CheckLogisticsView checkLogisticsView;

    public CheckLogisticsPreImpl(CheckLogisticsView checkLogisticsView) {

        this.checkLogisticsView = checkLogisticsView;
    }

    @Override
    public void loadLogisticsList(String hash, String order_id) {
        // The CHECK_LOGISTICS cases in the methods below match the tag passed here.
        DataLoader dataLoader = new DataLoader(this, CHECK_LOGISTICS);
        HttpInfo httpInfo = new HttpInfo();

        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("hash",hash);
        pageParams.put("order_id",order_id);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Order/get_express_info");
        httpInfo.setParams(pageParams);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        checkLogisticsView.dismiss();

        switch (action) {
            case CHECK_LOGISTICS:
                // No reply code is checked here; the cast relies on the type that getDataType
                // picks for this action.
                LogisticsInfo logisticsInfo = (LogisticsInfo) jsonResult.getData();
                checkLogisticsView.loadListSuccess(logisticsInfo);
                break;
        }

    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {

            case CHECK_LOGISTICS:

                type = new TypeReference<BaseResultInfo<LogisticsInfo>>() {
                }.getType();
                break;
        }
        return type;
    }



    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        checkLogisticsView.dismiss();
        // The tip is shown for every failed action, before the switch; only CHECK_LOGISTICS also
        // puts the view into its failed state.
        checkLogisticsView.showTips(message, Toast.LENGTH_SHORT);
        switch (action) {

            case CHECK_LOGISTICS:
                checkLogisticsView.loadListFaild();
                break;
        }
    }
}
