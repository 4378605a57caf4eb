/*
 * Loads a product's comment list page by page and hands the growing list to an EvaluateView.
 * Callers call loadDataModel first to choose a refresh or the next page, which moves the start
 * offset, and then loadEvaluateList to post goods_id, start and page_size. On success the parsed
 * page is appended to totalList, which is cleared first on a refresh, and the whole list goes to
 * the view. On failure a load-more offset is rolled back so the same page is requested again.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.fragment.EvaluateView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.EvaluateInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EvaluatePreImpl extends BaseNetModelImpl implements EvaluatePre{
    private EvaluateView evaluateView;
    private boolean isFresh;
    /**
     * start is the offset sent with each request and moves in steps of page_size, so with
     * page_size 5 the pages start at 0, 5, 10 and so on.
     */
    private int start=0,page_size=5;
    /**
     * Holds every page loaded so far; updateEvaluateList is given this list, not just the latest
     * page.
     */
    private List<EvaluateInfo> totalList;

    public EvaluatePreImpl(EvaluateView evaluateView) {
        this.evaluateView = evaluateView;
        totalList=new ArrayList<>();
    }

    @Override
    public void loadEvaluateList(int goodId) {
        DataLoader loader=new DataLoader(this,LOAD_EVALUATE_LIST);
        HttpInfo info=new HttpInfo();
        HashMap<String,Object> map=new HashMap<>();
        map.put("goods_id",goodId);
        map.put("start",start);
        map.put("page_size",page_size);
        info.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Goods/get_goods_comment_list");
        info.setParams(map);
        loader.httpPost(info);
        // The dialog opened here is dismissed at the start of both onDataCallback and
        // requestFailed.
        evaluateView.showDialog("正在加载数据...");
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        evaluateView.dismiss();
        if(isFresh){
            totalList.clear();
        }
        List<EvaluateInfo> list=new ArrayList<>();
        String result= JSON.parseObject(bodyStr).getString("data");

        Gson gson=new Gson();
        Collections.addAll(list,gson.fromJson(result,EvaluateInfo[].class));
        totalList.addAll(list);
        evaluateView.updateEvaluateList(totalList);
    }

    @Override
    protected Type getDataType(int action) {
        return new TypeReference<BaseResultInfo<List<EvaluateInfo>>>(){}.getType();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        evaluateView.dismiss();
        // A failed load-more undoes its step: a failure at start 10 sets start back to 5, so the
        // next loadDataModel(false) asks for 10 again. A failed refresh leaves start at 0.
        if(!isFresh&&start>=page_size){
            start-=page_size;
        }
        // loadError(false) is used when earlier items are still on screen, and loadError(true)
        // only when nothing has loaded.
        if(totalList.size()>0){
            evaluateView.loadError(false);
        }else{
            evaluateView.loadError(true);
        }
    }

    @Override
    public void loadDataModel(boolean isFresh) {
        // The callbacks also read isFresh, so it must be set here before loadEvaluateList is
        // called.
        this.isFresh=isFresh;
        //下拉时
        if(this.isFresh){
            start=0;
        }else{
            //上拉时
            start+=page_size;
        }
    }
}
