/*
 * Presenter for a dealer order report, paged five rows at a time by offset. getDealerOrder resets
 * or advances pageStart, posts start and page_size, and shows a loading dialog. The reply is
 * tagged DEALERORDER and decoded as a list of GoodsInfo. pageStart is shared with the failure
 * callback, which steps it back so a failed page can be requested again.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.GoodsInfo;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.DealerOrderView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealerOrderPreImpl extends BaseNetModelImpl {

    private DealerOrderView dealerorderview;
    private static final int DEALERORDER = 10;
    /**
     * Offset of the current page; it moves in steps equal to page_size.
     */
    private int pageStart = 0;//起始位置

    public DealerOrderPreImpl(DealerOrderView activityDealerOrderView) {
        this.dealerorderview = activityDealerOrderView;
    }

    /**
     * When isFirst is true, paging restarts at offset 0; when false, it moves to the next page.
     * Example: the first call uses 0, later calls use 5, then 10; if the request at 10 fails,
     * pageStart goes back to 5, so the next call asks for 10 again.
     */
    public void getDealerOrder(boolean isFirst) {
        if (isFirst) {
            pageStart = 0;
        } else {
            // The offset moves forward before the request is sent and moves back if the request fails.
            pageStart += 5;
        }
        DataLoader dataLoader = new DataLoader(this, DEALERORDER);
        HttpInfo httpInfo = new HttpInfo();

        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("start", pageStart);
        // Must stay equal to the step of 5 applied to pageStart.
        pageParams.put("page_size", 5);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/settlementReport");
        httpInfo.setParams(pageParams);
        dataLoader.httpPost(httpInfo);
        // The dialog is shown after the post starts; both callbacks dismiss it.
        dealerorderview.showDialog("正在加载数据...");
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        dealerorderview.dismiss();

        switch (action) {
            case DEALERORDER:
                List<GoodsInfo> data = (List<GoodsInfo>) jsonResult.getData();
                int start = pageStart;
                List<GoodsInfo> pageData = (List<GoodsInfo>) jsonResult.getData();
                break;
        }

    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case DEALERORDER:
                // A list type, because this reply carries an array of rows rather than a single
                // object.
                type = new TypeReference<BaseResultInfo<List<GoodsInfo>>>() {
                }.getType();
                break;

        }
        return type;
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        dealerorderview.dismiss();
        // The guard keeps the offset from going below 0; a failed first page at 0 is left
        // unchanged.
        if (action == DEALERORDER && pageStart > 0) {
            pageStart -= 5;
        }
    }

}
