/*
 * Handles the main screen's start-up requests and back-press timing for a MainView. Screen size,
 * the region service and the back-press check all run synchronously. getClassIfyData posts through
 * DataLoader under the CLASSIFY_DATA id, and the response comes back to onDataCallback with that
 * id, which parses the body and reports it to the view.
 */
package com.meltavex.evmenia.activity.grobal.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MainView;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.ClassifyInfo;
import com.meltavex.evmenia.server.LoadAddressServer;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;

/**
 * Start-up work of the main screen: screen size, region table, the classify data the classify
 * tabs and pickers read, and the double back press that leaves the app.
 */
public class MainPreImpl extends BaseNetModelImpl implements MainPre {
    private MainView mainView;
    /**
     * Time of the last back press that only warned; 0 before any.
     */
    private long lastBackTime;

    public MainPreImpl(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void getScreenWh(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mainView.phoneScreenWh(metrics.widthPixels, metrics.heightPixels);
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
    public void onKeyDownBack(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return;
        long now = System.currentTimeMillis();
        // Because lastBackTime starts at 0, the first press always warns. Example: after a warning
        // at 10000 ms, a press at 11500 ms (1500 ≤ 2000) exits, while a press at 12500 ms warns
        // again and starts a new window.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            mainView.showTips("再按一次退出程序", Toast.LENGTH_SHORT);
        } else {
            mainView.exitApp();
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        switch (action) {
            case CLASSIFY_DATA:
                // The body is parsed once to pull out the raw data string, which is then parsed
                // into ClassifyInfo and also passed on unchanged.
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                String data = jsonObject.getString("data");
                mainView.loadSucceed(new Gson().fromJson(data, ClassifyInfo.class), data);
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        // Every action gets the same generic result type, because onDataCallback reads the body
        // string itself.
        return new TypeReference<BaseResultInfo<Object>>() {
        }.getType();
    }
}
