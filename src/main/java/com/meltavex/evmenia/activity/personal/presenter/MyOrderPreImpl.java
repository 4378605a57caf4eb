/*
 * Keeps a separate cached list and paging offset for each of the eight order tabs, and fills them
 * from one paged order-list endpoint. getOrderList shows a tab's cached list at once and asks the
 * server only when that list is empty. loadOrderList records whether the call is a refresh, then
 * posts the status code and a start offset with a page size of 15, using the tab's order-type code
 * as the DataLoader action. On a response, the action number is turned back into an OrderType. On
 * a refresh the tab's list is cleared; then the offset moves, the page is appended and the whole
 * list goes to the view.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.OrderType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MyOrderView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderPreImpl extends BaseNetModelImpl implements MyOrderPre {
    private MyOrderView myOrderView;

    /**
     * Next-page offsets, one per tab. Example: after a refresh and two more pages arrive, the
     * offset is 30, so the next load-more asks for start 45.
     */
    private int indexAll =0 ;
    private int indexUnPay =0 ;
    private int indexUnDeliver =0 ;
    private int indexUnReceiving =0 ;
    private int indexUnInstall =0 ;
    private int indexUnEvaluate =0 ;
    private int indexHanCancel =0 ;
    private int indexHadFinish =0 ;

    /**
     * Cached orders per tab, created empty in initList; a non-empty tab is served from memory by
     * getOrderList.
     */
    private List<OrderInfo> listAll;
    private List<OrderInfo> listUnPay;
    private List<OrderInfo> listUnDeliver;
    private List<OrderInfo> listUnReceiving;
    private List<OrderInfo> listUnInstall;
    private List<OrderInfo> listUnEvaluate;
    private List<OrderInfo> listHadCancel;
    private List<OrderInfo> listHadFinish;

    /**
     * Per tab, whether its most recent loadOrderList call was a refresh. The callbacks read it to
     * decide whether a response replaces or appends.
     */
    private final Map<OrderType, Boolean> fleshByType = new HashMap<OrderType, Boolean>();

    /**
     * Creates all eight lists up front, so getList is non-null for each type its switch names.
     */
    public MyOrderPreImpl(MyOrderView myOrderView, OrderType currentType) {
        this.myOrderView = myOrderView;
        initList();
    }

    @Override
    public void getOrderList(String hash, OrderType orderTypeName) {
        // A type getList does not map returns here without any view call.
        if(getList(orderTypeName) == null) return;
        // An empty tab is first handed to the view as it is, then a refresh is requested; a
        // non-empty tab is only shown.
        if(getList(orderTypeName).size() <=0){
            myOrderView.callBackOrderList(getList(orderTypeName), orderTypeName);
            loadOrderList(hash, orderTypeName, true);
        }else{
            myOrderView.callBackOrderList(getList(orderTypeName), orderTypeName);
        }
    }

    @Override
    public void loadOrderList(String hash, OrderType orderTypeName, boolean isFlesh) {
        // A later call for the same tab overwrites this flag before any earlier response is
        // handled.
        fleshByType.put(orderTypeName, isFlesh);
        if(getList(orderTypeName) != null && isFlesh) {
            // A refresh sets the offset to 0 before the request is built. Loading more asks for the
            // stored offset plus 15, and the offset only moves once that page arrives.
            updateIndex(orderTypeName, isFlesh);
        }
        // The order-type code is both the DataLoader action and order_status, which is how the
        // callbacks recover the tab.
        DataLoader dataLoader = new DataLoader(this, orderTypeName.getOrderType());
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        params.put("order_status", orderTypeName.getOrderType());
        // Example: with a stored offset of 15, a refresh sends start 0 (after the reset above) and
        // a load-more sends start 30.
        params.put("start", isFlesh || getList(orderTypeName) == null ? getIndex(orderTypeName) : getIndex(orderTypeName) + 15);
        params.put("page_size", 15);
        info.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Order/get_order_list_by_status");
        info.setParams(params);
        dataLoader.httpPost(info);
        myOrderView.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        // One list type serves every action, since each action here is an order-type code.
        return new TypeReference<BaseResultInfo<List<OrderInfo>>>(){}.getType();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        myOrderView.dismiss();
        // Action numbers above 8 are not order tabs and are ignored once the dialog is dismissed.
        if(action > 8){
            return;
        }
        // getTypeName maps the action code to a constant name; Enum.valueOf throws
        // IllegalArgumentException if the name matches no OrderType.
        OrderType orderType = OrderType.valueOf(OrderType.getTypeName(action));
        JSONObject jsonObject = JSON.parseObject(bodyStr);
        // The body is read again from bodyStr, and the data array is decoded with Gson rather than
        // through jsonResult.
        String result = jsonObject.getString("data");
        List<OrderInfo> infos = new ArrayList<OrderInfo>();
        OrderInfo[] arr = new Gson().fromJson(result, OrderInfo[].class);
        Collections.addAll(infos, arr);
        // A tab with no recorded flag is handled as a load-more.
        boolean flesh = Boolean.TRUE.equals(fleshByType.get(orderType));
        //刷新就的数据，加载请求回来的最新数据
        if(flesh){
            getList(orderType).clear();
        }
        // The offset moves only once a page has arrived (reset to 0 after a refresh, plus 15
        // otherwise), so a failed load-more leaves it unchanged.
        updateIndex(orderType, flesh);

        if(getList(orderType) != null){
            getList(orderType).addAll(infos);
            // The view gets the whole accumulated list, not just the new page.
            myOrderView.callBackOrderList(getList(orderType), orderType);
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        myOrderView.dismiss();
        if(action > 8){
            return;
        }
        // Same action-to-tab mapping as in onDataCallback.
        OrderType orderType = OrderType.valueOf(OrderType.getTypeName(action));
        //刷新就的数据，加载请求回来的最新数据
        if(Boolean.TRUE.equals(fleshByType.get(orderType))){
            getList(orderType).clear();
        }
        myOrderView.callBackOrderList(getList(orderType), orderType);
        // The empty state appears only when nothing is left to show, such as after a failed
        // refresh or a failed first load.
        if(getList(orderType) == null){
            myOrderView.loadEmpty(true);
        }else if(getList(orderType).size() <=0) {
            myOrderView.loadEmpty(true);
        }
    }

    @Override
    public void getOrderTypeList() {
        // The tab order sent to the view is fixed here: all orders first, then the status tabs in
        // this sequence.
        List<OrderType> typeList = new ArrayList<>();
        typeList.add(OrderType.ALL);
        typeList.add(OrderType.UN_PAY);
        typeList.add(OrderType.UN_DELIVER);
        typeList.add(OrderType.UN_RECEIVIING);
        typeList.add(OrderType.UN_INSTALL);
        typeList.add(OrderType.UN_EVALUATE);
        typeList.add(OrderType.HAD_CANCEL);
        typeList.add(OrderType.HAD_FINISH);

        myOrderView.callBackOrderTypeList(typeList);
    }

    /**获取应该加载的数据index*/
    private int getIndex(OrderType orderTypeName) {
        switch (orderTypeName){
            case ALL:
                return indexAll;
            case UN_PAY:
                return indexUnPay;
            case UN_DELIVER:
                return indexUnDeliver;
            case UN_RECEIVIING:
                return indexUnReceiving;
            case UN_INSTALL:
                return indexUnInstall;
            case UN_EVALUATE:
                return indexUnEvaluate;
            case HAD_CANCEL:
                return indexHanCancel;
            case HAD_FINISH:
                return indexHadFinish;
        }
        // Reached only by a constant not named above, which gets offset 0.
        return 0;
    }

    /**
     * 获取list对象
     * */
    private List<OrderInfo> getList(OrderType orderTypeName) {
        switch (orderTypeName){
            case ALL:
                return listAll;
            case UN_PAY:
                return listUnPay;
            case UN_DELIVER:
                return listUnDeliver;
            case UN_RECEIVIING:
                return listUnReceiving;
            case UN_INSTALL:
                return listUnInstall;
            case UN_EVALUATE:
                return listUnEvaluate;
            case HAD_CANCEL:
                return listHadCancel;
            case HAD_FINISH:
                return listHadFinish;
        }
        // Reached only by a constant not named above; getOrderList and loadOrderList check for
        // this null.
        return null;
    }
    /**
     * 根据是否刷新来更新下拉编号*/
    private void updateIndex(OrderType orderTypeName, boolean isFleshed) {
        // A type not named in the switch keeps its offset untouched.
        switch (orderTypeName){
            case ALL:
                if(isFleshed){
                    indexAll = 0;
                }else{
                    indexAll += 15;
                }
                break;
            case UN_PAY:
                if(isFleshed){
                    indexUnPay = 0;
                }else{
                    indexUnPay += 15;
                }
                break;
            case UN_DELIVER:
                if(isFleshed){
                    indexUnDeliver = 0;
                }else{
                    indexUnDeliver += 15;
                }
                break;
            case UN_RECEIVIING:
                if(isFleshed){
                    indexUnReceiving = 0;
                }else{
                    indexUnReceiving += 15;
                }
                break;
            case UN_INSTALL:
                if(isFleshed){
                    indexUnInstall = 0;
                }else{
                    indexUnInstall += 15;
                }
                break;
            case UN_EVALUATE:
                if(isFleshed){
                    indexUnEvaluate = 0;
                }else{
                    indexUnEvaluate += 15;
                }
                break;
            case HAD_CANCEL:
                if(isFleshed){
                    indexHanCancel = 0;
                }else{
                    indexHanCancel += 15;
                }
                break;
            case HAD_FINISH:
                if(isFleshed){
                    indexHadFinish = 0;
                }else{
                    indexHadFinish += 15;
                }
                break;
        }
    }

    /**初始化所有集合*/
    private void initList(){
         listAll = new ArrayList<OrderInfo>();
         listUnPay = new ArrayList<OrderInfo>();
         listUnDeliver = new ArrayList<OrderInfo>();
         listUnReceiving = new ArrayList<OrderInfo>();
         listUnInstall = new ArrayList<OrderInfo>();
         listUnEvaluate = new ArrayList<OrderInfo>();
         listHadCancel = new ArrayList<OrderInfo>();
         listHadFinish = new ArrayList<OrderInfo>();
    }
}
