/*
 * Requests a settlement report in pages of 5 and shows a loading dialog while it runs. getMyFans
 * picks the offset, getDataType describes the reply as a list of evmenia.library GoodsInfo, and a
 * failure steps the offset back. MYFANS is the only action code handled.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.GoodsInfo;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MyFansView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansPreImpl extends BaseNetModelImpl {

    private MyFansView myfansview;
    /**
     * Action code 10; getDataType returns null for any other code.
     */
    private static final int MYFANS = 0x0a;
    private int pageStart = 0;
    public MyFansPreImpl(MyFansView myfansview){
        this.myfansview = myfansview;
    }

    public void getMyFans(boolean isLoading){

        // True restarts at offset 0, and false advances by 5, giving 0, 5, 10 and so on.
        if(isLoading){
            pageStart = 0;
        }else {
            pageStart += 5;
        }
        DataLoader getmyfans = new DataLoader(this,MYFANS);
        HttpInfo info = new HttpInfo();
        // Only start and page_size are sent; unlike the other presenters here, no hash is passed.
        Map<String,Object> miMap = new HashMap<>();
        miMap.put("start",pageStart);
        miMap.put("page_size",5);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/settlementReport");
        info.setParams(miMap);
        getmyfans.httpPost(info);
        myfansview.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        switch (action){
            case MYFANS:
                return new TypeReference<BaseResultInfo<List<GoodsInfo>>>(){}.getType();
                default:
                    return null;
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        myfansview.dismiss();
        switch (action){
            case MYFANS:
                // The unchecked cast relies on getDataType having described this action's data as
                // a List of GoodsInfo.
                List<GoodsInfo> goodsinfo = (List<GoodsInfo>)jsonResult.getData();
                break;
        }
    }

    /**
     * A failure closes the loading dialog and steps the offset back so the same page is requested again.
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        myfansview.dismiss();
        // The guard keeps the offset from going below 0 when the first page fails.
        if (pageStart >= 5) {
            pageStart -= 5;
        }
    }
}
