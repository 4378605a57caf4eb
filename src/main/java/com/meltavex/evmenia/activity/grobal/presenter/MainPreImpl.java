package com.meltavex.evmenia.activity.grobal.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MainView;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.server.LoadAddressServer;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;

/**
 * Start-up work of the main screen: screen size, region table and the classify cache the
 * classify tabs and pickers read.
 */
public class MainPreImpl extends BaseNetModelImpl implements MainPre {
    private MainView mainView;

    public MainPreImpl(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void getScreenWh(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        MainActivity.screenW = metrics.widthPixels;
        MainActivity.screenH = metrics.heightPixels;
    }

    @Override
    public void checkAddressList(Context context) {
        context.startService(new Intent(context, LoadAddressServer.class));
    }

    @Override
    public void getClassIfyData() {
        DataLoader dataLoader = new DataLoader(this, CLASSIFY_DATA);
        HttpInfo httpInfo = new HttpInfo();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/get_select_prop_data");
        dataLoader.httpPost(httpInfo);
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo bean, String result) {
        switch (action) {
            case CLASSIFY_DATA:
                JSONObject jsonObject = JSON.parseObject(result);
                // The raw "data" text is cached; readers parse it into entity.ClassifyInfo.
                String data = jsonObject.getString("data");
                if (!data.equals(SPHelper.readString(MyApplication.instance, "classify_data", ""))) {
                    SPHelper.writeString(MyApplication.instance, "classify_data", data);
                }
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        return new TypeReference<BaseResultInfo<Object>>() {
        }.getType();
    }
}
