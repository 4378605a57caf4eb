/*
 * Requests the settlement report five rows at a time for a SettlementReportView over a POST,
 * showing a loading dialog while it runs and closing it in either callback. The only state shared
 * across calls is pageStart: getPromoterList sets or advances it before each request, and
 * requestFailed moves a non-zero offset back by one page so a repeated load-more asks for the same
 * rows. getDataType tells the base class to parse the PROMOTERLIST reply as a BaseResultInfo
 * holding a List of GoodsInfo.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.GoodsInfo;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.PromoterListView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoterListPreImpl extends BaseNetModelImpl {

    /**
     * Action id given to DataLoader; the base class hands it back to getDataType and to both
     * callbacks, where it is the only case matched.
     */
    private static final int PROMOTERLIST  = 10;
    private PromoterListView promoterlistview;
    private int pageStart;

    public PromoterListPreImpl(PromoterListView promoterListView) {
        this.promoterlistview = promoterListView;

        pageStart = 0;
    }

    /**
     * A refresh restarts at offset 0. Any other call first moves forward one page of 5, so the
     * second call after a refresh asks for start=10. requestFailed steps a load-more offset back.
     */
    public void getPromoterList(boolean isRefresh) {
        if (isRefresh) {
            pageStart = 0;
        } else {
            pageStart += 5;
        }
        DataLoader loader = new DataLoader(this, PROMOTERLIST);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageStart);
        // The page size of 5 must match the step of 5 in getPromoterList and requestFailed, or
        // load-more would skip or repeat rows.
        map.put("page_size", 5);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/settlementReport");
        info.setParams(map);
        loader.httpPost(info);
        promoterlistview.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case PROMOTERLIST:
                type = new TypeReference<BaseResultInfo<List<GoodsInfo>>>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Dismiss comes first so the dialog closes whatever action arrives.
        promoterlistview.dismiss();
        switch (action) {
            case PROMOTERLIST:
                List order_list = (List) jsonResult.getData();
                if (pageStart == 0) {
                    List order_list1 = (List) jsonResult.getData();
                } else {
                    List order_list1 = (List) jsonResult.getData();
                }

                break;
        }
    }
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        promoterlistview.dismiss();
        // A failed refresh leaves pageStart at 0. A failed load-more at 10 returns it to 5, so the
        // next non-refresh call asks for 10 again.
        if (action == PROMOTERLIST && pageStart > 0) {
            pageStart -= 5;
        }
    }

}
