/*
 * Requests sign-in calendar data for a MySignMovementsView through DataLoader, tagged with
 * LOAD_CALENDAR_DATA. Both callbacks only dismiss the view's dialog. The response body is not
 * parsed, and no data reaches the view.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.MySignMovementsView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * MySignMovementsPre interface implementation class
 * 
 */
public class MySignMovementsPreImpl extends BaseNetModelImpl implements
	MySignMovementsPre {

    /**
     * Final, so the view is fixed for the presenter's whole lifetime.
     */
    private final MySignMovementsView mySignMovementsView;

    public MySignMovementsPreImpl(MySignMovementsView mySignMovementsView) {
	this.mySignMovementsView = mySignMovementsView;
    }

    /**
     * 签到数据
     */
    public void LoadCalendarData() {
	DataLoader dataLoader = new DataLoader(this, LOAD_CALENDAR_DATA);
	HttpInfo info = new HttpInfo();
	Map<String, Object> params = new HashMap<>();
	info.setUrl(MyApplication.instance.getApiUrl());
	info.setParams(params);
	dataLoader.httpPost(info);
    }

    @Override
    protected Type getDataType(int action) {
	// The same raw BaseResultInfo type is returned for every action.
	return new TypeReference<BaseResultInfo>() {
	}.getType();
    }

    @Override
    protected void onDataCallback(int code, int action,
	    BaseResultInfo jsonResult, String bodyStr) {
	mySignMovementsView.dismiss();
    }

    @Override
    protected void requestFailed(int code, int action,
	    String message, String bodyStr) {
	mySignMovementsView.dismiss();
    }
}
