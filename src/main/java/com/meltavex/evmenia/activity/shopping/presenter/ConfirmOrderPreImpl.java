/*
 * Acts as the presenter for an order-confirmation screen: it posts order, freight, install and
 * add-order requests to the cart API and pushes the parsed results to a ConfirmOrderView. Each
 * request is built with a DataLoader tagged by an action number, and that same number is switched
 * on in getDataType, onDataCallback and requestFailed to pick the response type and decide what
 * the view refreshes. The cached OrderInfo is shared state: server responses replace it, while
 * checkInstall, setMessage, updateOrderAddress and RunChangePriceByAddress edit it in place, and
 * addOrder reads it to build the final order. buyType is also shared and must be set by
 * loadOrderData, loadInstallData or the first updateOrderOnTransport overload before
 * getFreightByAddress or addOrder run.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import evmenia.library.AddressInfo;
import evmenia.library.BuyType;
import evmenia.library.FreightPriceInfo;
import evmenia.library.LogisticsInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.ConfirmOrderView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.entity.ShoppingInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfirmOrderPreImpl extends BaseNetModelImpl implements ConfirmOrderPre {

    /**
     * Receives every result. Each request opens a dialog through it, and onDataCallback and
     * requestFailed both dismiss it before doing anything else.
     */
    private ConfirmOrderView confirmOrderView;
    /**
     * Null until the first response arrives. It is reassigned on every response for actions 1, 2
     * and 4 to 8, and becomes null when that response's code is not 0.
     */
    private OrderInfo confirmOrderInfo;

    /**
     * Returns the live cached object, so callers that change it also change what addOrder later
     * submits.
     */
    @Override
    public OrderInfo getConfirmOrderInfo() {
        return confirmOrderInfo;
    }

    /**
     * Read by getFreightByAddress and postAddOrder without a null check. A method that assigns it
     * must therefore have run first.
     */
    private BuyType buyType;

    public ConfirmOrderPreImpl(ConfirmOrderView confirmOrderView) {
        this.confirmOrderView = confirmOrderView;
    }

    @Override
    public void loadOrderData(String hash, String order_id, BuyType buyType, int address_id) {
        this.buyType = buyType;
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_id", TextUtils.isEmpty(order_id) ? "" : order_id);
        params.put("type", buyType.getBuyType());
        params.put("address_id", address_id);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/get_confirm_order_page_info");
        info.setParams(params);
        dataLoader.httpPost(info);
        // The dialog opens after the post is issued and is closed by whichever callback handles
        // action 1.
        confirmOrderView.showDialog("正在获取订单数据...");
    }

    @Override
    public void getFreightByAddress(String hash, String address_id, String order_id) {
        DataLoader dataLoader = new DataLoader(this, 2);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_id", order_id);
        params.put("address_id", address_id);
        params.put("type", buyType.getBuyType());
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/get_freight_by_address");
        info.setParams(params);
        dataLoader.httpPost(info);
        confirmOrderView.showDialog("正在获取最新订单数据...");
    }

    @Override
    public void getFreightByAddress(String hash, String address_id,
            String order_id, boolean transport_safe) {
        DataLoader dataLoader = new DataLoader(this, 2);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_id", order_id);
        params.put("address_id", address_id);
        params.put("type", buyType.getBuyType());
        // The flag is sent as an integer: true becomes 1 and false becomes 0.
        params.put("transport_safe", transport_safe ? 1 : 0);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/get_freight_by_address");
        info.setParams(params);
        dataLoader.httpPost(info);
        confirmOrderView.showDialog("正在获取最新订单数据...");
    }

    /**
     * Posts the final order as action 3. The "is_install" field carries the is_install argument,
     * which addOrder fills with the per-store goods JSON. The "subtract_rebate" field carries
     * is_subtract_commission.
     * "terminal" is always "android".
     */
    private void postAddOrder(String hash, String address_id, int express_type, String logistics_id,
            String user_note, String is_install, String order_id, String transport_safe,
            String is_subtract_commission,
            String coupon_id, boolean balancePay) {
        DataLoader loader = new DataLoader(this, 3);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("terminal", "android");
        params.put("address_id", address_id);
        params.put("express_type", express_type);
        params.put("logistics_id", logistics_id);
        params.put("user_note", user_note);
        params.put("is_install", is_install);
        params.put("type", buyType.getBuyType());
        params.put("order_id", order_id);
        params.put("transport_safe", transport_safe);
        params.put("subtract_rebate", is_subtract_commission);
        params.put("coupon_id", coupon_id);
        // The server receives the strings "on" or "off", not a boolean.
        if (balancePay) {
            params.put("balancePay", "on");
        } else {
            params.put("balancePay", "off");
        }
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/add_order");
        httpInfo.setParams(params);
        loader.httpPost(httpInfo);
        confirmOrderView.showDialog("正在下单,请稍等...");
    }

    @Override
    public void addOrder(String hash, int express_type, LogisticsInfo logisticsInfo, String order_id,
            String transport_safe,
            String is_subtract_commission, String coupon_id, boolean balancePay) {
        if (confirmOrderInfo == null) {
            confirmOrderView.showTips("订单有误，请检查订单详情!", Toast.LENGTH_SHORT);
            return;
        }
        if (confirmOrderInfo.getStore_list() == null) {
            confirmOrderView.showTips("订单有误，请检查订单详情!", Toast.LENGTH_SHORT);
            return;
        }
        if (confirmOrderInfo.getAddress_info() == null) {
            confirmOrderView.showTips("请选择收货地址", Toast.LENGTH_SHORT);
            return;
        }
        String address_id = confirmOrderInfo.getAddress_info().getAddress_id();
        // An address_id of "0" counts as unselected, just like null or "", so an address object
        // whose id is "0" still blocks the order.
        if (TextUtils.isEmpty(address_id) || address_id.equals("0")) {
            confirmOrderView.showTips("请选择快递收货地址", Toast.LENGTH_SHORT);
            return;
        }
        // Stays "" for every express_type except 2. The += appends to "", so a logistics id of 12
        // becomes the string "12".
        String logistics_id = "";//物流id 可以为空
        if (express_type == 2) {//express_type 为2时需要物流点
            if (logisticsInfo == null) {
                confirmOrderView.showTips("请选择物流点", Toast.LENGTH_SHORT);
                return;
            } else {
                logistics_id += logisticsInfo.getLogistics_id();
            }
        }
        // Holds one {store_id, message} object per store. It is sent as the user_note parameter.
        JSONArray jsonMsg = new JSONArray();//所有留言
        // Holds one {store_id, list} object per store, where list contains {goods_id, spec_key,
        // is_install, goods_num} for each item. It is sent as the is_install parameter.
        JSONArray jsonArray = new JSONArray(); //运输产品
        for (ShoppingInfo shoppingInfo : confirmOrderInfo.getStore_list()) {//所有店铺
            JSONObject jsonObject0 = new JSONObject(); //店铺留言
            JSONObject jsonObject = new JSONObject();  //店铺运输产品
            JSONArray jsonArray2 = new JSONArray();    //运输产品对象
            jsonObject0.put("store_id", shoppingInfo.getStore_id());
            jsonObject0.put("message", shoppingInfo.getMessage());
            LogUtil.i("留言" + shoppingInfo.getMessage() + "dd");
            jsonMsg.add(jsonObject0);
            // getGoods_list is iterated without a null check, so each store must carry a goods
            // list.
            for (GoodsInfo goodsInfo : shoppingInfo.getGoods_list()) {
                JSONObject jsonObject1 = new JSONObject(); //运输产品对象
                jsonObject1.put("goods_id", goodsInfo.getGoods_id());
                jsonObject1.put("spec_key", goodsInfo.getSpec_key());
                jsonObject1.put("is_install", goodsInfo.getIs_install());
                jsonObject1.put("goods_num", goodsInfo.getGoods_num());
                jsonArray2.add(jsonObject1);
            }
            jsonObject.put("store_id", shoppingInfo.getStore_id());
            jsonObject.put("list", jsonArray2);

            jsonArray.add(jsonObject);
        }
        if (TextUtils.isEmpty(jsonMsg.toString())) {
            confirmOrderView.showTips("订单有误，请检查订单详情!", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(jsonArray.toString())) {
            confirmOrderView.showTips("订单有误，请检查订单详情!", Toast.LENGTH_SHORT);
            return;
        }

        // Argument positions matter: jsonMsg fills the user_note slot and jsonArray fills the
        // is_install slot of postAddOrder.
        postAddOrder(hash, address_id, express_type, logistics_id, jsonMsg.toString(), jsonArray.toString(), order_id,
                transport_safe, is_subtract_commission, coupon_id, balancePay);
    }


    @Override
    public void checkInstall(int store_index,
            int goods_index, String hash,
            String order_id, BuyType buyType, int address_id, boolean transport_safe,
            int express_type, boolean balancePay, String coupon_id) {
        if (confirmOrderInfo == null) {
            return;
        }
        if (confirmOrderInfo.getStore_list() == null) {
            return;
        }
        GoodsInfo goodsInfo = confirmOrderInfo.getStore_list().get(store_index)
                .getGoods_list().get(goods_index);
        confirmOrderInfo.getStore_list().get(store_index).getStore_id();
        double insurancePrice = 0;
        if (goodsInfo.getIs_install() != 0) {
            insurancePrice = goodsInfo.getInstall_price();
            double install_price = confirmOrderInfo.getTotal_install_price() - insurancePrice;
            confirmOrderInfo.setTotal_install_price(install_price);
            double all_price = confirmOrderInfo.getTotal_all_price() - insurancePrice;
            confirmOrderInfo.setTotal_all_price(all_price);
            goodsInfo.setIs_install(0);
            // Runs after the flag is flipped, so the request carries the new install choice. When
            // the action 4 response arrives, it replaces these locally adjusted totals.
            loadInstallData(hash, order_id, buyType, address_id, confirmOrderInfo, transport_safe,
                    express_type, balancePay, coupon_id);
        } else {
            insurancePrice = goodsInfo.getInstall_price();
            double install_price = confirmOrderInfo.getTotal_install_price() + insurancePrice;
            confirmOrderInfo.setTotal_install_price(install_price);
            double all_price = confirmOrderInfo.getTotal_all_price() + insurancePrice;
            confirmOrderInfo.setTotal_all_price(all_price);
            goodsInfo.setIs_install(1);
            loadInstallData(hash, order_id, buyType, address_id, confirmOrderInfo, transport_safe,
                    express_type, balancePay, coupon_id);
        }
        // These updates show the local estimate straight away, before the server reply is
        // received.
        confirmOrderView.callBackOrderList(confirmOrderInfo.getStore_list());
        confirmOrderView.callBackOrderInfo(confirmOrderInfo);
    }

    @Override
    public void updateOrderOnTransport(String hash, String order_id, BuyType buyType,
            int address_id, int express_type, String is_install, boolean transport_safe,
            boolean balancePay, String coupon_id, int action) {
        this.buyType = buyType;
        DataLoader dataLoader = new DataLoader(this, action);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_id", TextUtils.isEmpty(order_id) ? "" : order_id);
        params.put("type", buyType.getBuyType());
        params.put("address_id", address_id);
        JSONArray jsonArray = new JSONArray();
        // When no order is cached, is_install is sent as "". When one is cached, its store list is
        // iterated without a null check.
        if (confirmOrderInfo != null) {
            for (ShoppingInfo storeInfo : confirmOrderInfo.getStore_list()) {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray1 = new JSONArray();
                for (GoodsInfo goodsInfo : storeInfo.getGoods_list()) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("goods_id", goodsInfo.getGoods_id());//商品id
                    jsonObject1.put("group_id", goodsInfo.getGroup_id());
                    jsonObject1.put("group_buying_id", goodsInfo.getGroup_buying_id());
                    jsonObject1.put("spec_key", goodsInfo.getSpec_key());//商品属性
                    jsonObject1.put("is_install", goodsInfo.getIs_install());
                    jsonObject1.put("goods_num", goodsInfo.getGoods_num());//购买数量
                    jsonArray1.add(jsonObject1);
                }
                jsonObject.put("store_id", storeInfo.getStore_id());//店铺id
                jsonObject.put("list", jsonArray1);
                jsonArray.add(jsonObject);
            }
            params.put("is_install", jsonArray.toString());
        } else {
            params.put("is_install", "");
        }
        params.put("transport_safe", transport_safe ? 1 : 0);
        params.put("express_select", express_type);
        if (balancePay) {
            params.put("balancePay", "on");
        } else {
            params.put("balancePay", "off");
        }
        params.put("coupon_id", coupon_id);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/get_confirm_order_page_info");
        info.setParams(params);
        dataLoader.httpPost(info);
        confirmOrderView.showDialog("正在获取订单数据...");
    }

    @Override
    public void updateOrderOnTransport(Map<String, Object> params, int action) {
        DataLoader dataLoader = new DataLoader(this, action);
        HttpInfo info = new HttpInfo();
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/get_confirm_order_page_info");
        info.setParams(params);
        dataLoader.httpPost(info);
        confirmOrderView.showDialog("正在获取订单数据...");
    }

    /**
     * Resends all goods with their current install flags so the server reprices the order. It runs
     * as action 4. orderInfo must have a store list. balancePay is sent as "on" or "off".
     */
    public void loadInstallData(String hash, String order_id,
            BuyType buyType, int address_id,
            OrderInfo orderInfo, boolean transport_safe,
            int express_type, boolean balancePay, String coupon_id) {
        this.buyType = buyType;
        DataLoader dataLoader = new DataLoader(this, 4);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_id", TextUtils.isEmpty(order_id) ? "" : order_id);
        params.put("type", buyType.getBuyType());
        params.put("address_id", address_id);
        JSONArray jsonArray = new JSONArray();
        // Builds the same per-store goods JSON as updateOrderOnTransport. This includes group_id
        // and group_buying_id, which the add_order payload does not send.
        for (ShoppingInfo storeInfo : orderInfo.getStore_list()) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray1 = new JSONArray();
            for (GoodsInfo goodsInfo : storeInfo.getGoods_list()) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("goods_id", goodsInfo.getGoods_id());//商品id
                jsonObject1.put("group_id", goodsInfo.getGroup_id());
                jsonObject1.put("group_buying_id", goodsInfo.getGroup_buying_id());
                jsonObject1.put("spec_key", goodsInfo.getSpec_key());//商品属性
                jsonObject1.put("is_install", goodsInfo.getIs_install());
                jsonObject1.put("goods_num", goodsInfo.getGoods_num());//购买数量
                jsonArray1.add(jsonObject1);
            }
            jsonObject.put("store_id", storeInfo.getStore_id());//店铺id
            jsonObject.put("list", jsonArray1);
            jsonArray.add(jsonObject);
        }
        params.put("is_install", jsonArray.toString());
        params.put("transport_safe", transport_safe ? 1 : 0);
        params.put("express_select", express_type);
        if (balancePay) {
            params.put("balancePay", "on");
        } else {
            params.put("balancePay", "off");
        }
        params.put("coupon_id", coupon_id);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/get_confirm_order_page_info");
        info.setParams(params);
        dataLoader.httpPost(info);
        confirmOrderView.showDialog("正在获取订单数据...");
    }

    //设置订单留言
    @Override
    public void setMessage(int storeIndex, String msg) {
        if (confirmOrderInfo == null) {
            return;
        }
        if (confirmOrderInfo.getStore_list() == null) {
            return;
        }
        confirmOrderInfo.getStore_list().get(storeIndex)
                .setMessage(TextUtils.isEmpty(msg) ? "" : msg);
        LogUtil.i("留言" + msg);
        confirmOrderView.callBackOrderList(confirmOrderInfo.getStore_list());
    }

    @Override
    public void setMessage(HashMap<Integer, String> msg) {
        if (confirmOrderInfo == null) {
            return;
        }
        if (msg.size() > 0) {
            if (confirmOrderInfo.getStore_list() == null) {
                return;
            }
            Iterator<Map.Entry<Integer, String>> entries = msg.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, String> entry = entries.next();
                // A null or empty value is stored as ""; any other value is stored as its own
                // string.
                confirmOrderInfo.getStore_list().get(entry.getKey())
                        .setMessage(
                                TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue()
                                        .toString());
                LogUtil.i("留言" + entry.getKey() + " = " + entry.getValue());
            }
            confirmOrderView.callBackOrderList(confirmOrderInfo.getStore_list());
        }
    }

    /**
     * Recomputes freight from a list of per-item freight prices. It fills in each store's shipping
     * price, the total shipping and the order total on the cached order, then refreshes the order
     * list and order info. It returns silently when the list, the order or the store list is null.
     */
    private class RunChangePriceByAddress implements Runnable {

        private List<FreightPriceInfo> list;

        public RunChangePriceByAddress(List<FreightPriceInfo> list_price) {
            this.list = list_price;
        }

        @Override
        public void run() {
            if (list == null) {
                return;
            }
            if (confirmOrderInfo == null) {
                return;
            }
            if (confirmOrderInfo.getStore_list() == null) {
                return;
            }
            LogUtil.e(confirmOrderInfo.toString());
            int storeSize = confirmOrderInfo.getStore_list().size();
            double totalAmount = 0;
            double store_Amount = 0;
            // Sums, for each store, the freight of every price entry whose goods_id matches one of
            // that store's items. Example: items 5 and 9 against entries {5: 8.0} and {7: 3.0}
            // give a store freight of 8.0.
            for (int i = 0; i < storeSize; i++) {
                ShoppingInfo store_info = confirmOrderInfo.getStore_list().get(i);
                store_Amount = 0;
                for (int j = 0; j < store_info.getGoods_list().size(); j++) {
                    GoodsInfo goods_info = store_info.getGoods_list().get(j);
                    for (int k = 0; k < list.size(); k++) {
                        // The price entry holds its goods_id as a string, so it is parsed for the
                        // int comparison. A non-numeric id throws NumberFormatException.
                        int goods_id = Integer.parseInt(list.get(k).getGoods_id());
                        if (goods_info.getGoods_id() == goods_id) {
                            store_Amount += list.get(k).getFreight();
                        } else {
                            store_Amount += 0;
                        }
                    }
                }
                store_info.setStore_shipping_price(store_Amount);
            }
            //总运费
            for (int i = 0; i < list.size(); i++) {
                totalAmount = totalAmount + list.get(i).getFreight();
            }
            LogUtil.i("总运费" + totalAmount);
            confirmOrderInfo.setTotal_shipping_price(totalAmount); //总运费
            //订单总价 = 商品总价+总安装费+总运费
            double sun_total_price = confirmOrderInfo.getTotal_goods_price()
                    + confirmOrderInfo
                    .getTotal_install_price()
                    + confirmOrderInfo.getTotal_shipping_price();
            confirmOrderInfo.setTotal_all_price(sun_total_price);//订单总价
            confirmOrderView.callBackOrderList(confirmOrderInfo.getStore_list());
            confirmOrderView.callBackOrderInfo(confirmOrderInfo);
        }
    }

    /**
     * 刷新订单价格显示
     */
    @Override
    public void updateOrderPrice() {
        // Pushes the cached order as it stands, which is null before the first successful load.
        confirmOrderView.callBackOrderInfo(confirmOrderInfo);
    }

    @Override
    public void updateOrderAddress(AddressInfo addressInfo) {
        if (confirmOrderInfo == null) {
            return;
        }
        confirmOrderInfo
                .setAddress_info(addressInfo);
    }

    @Override
    protected Type getDataType(int action) {
        Type type_obj = null;
        switch (action) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                type_obj = new TypeReference<BaseResultInfo<OrderInfo>>() {
                }.getType();
                break;
            case 2:
                //更新运费信息
                type_obj = new TypeReference<BaseResultInfo<OrderInfo>>() {
                }.getType();
                break;
            case 3:
                type_obj = new TypeReference<BaseResultInfo<OrderInfo>>() {
                }.getType();
                break;

        }
        return type_obj;
    }

    public boolean isMainThread() {
        // True only when the calling thread's looper is the main looper. Here it is used for
        // logging alone.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        confirmOrderView.dismiss();
        OrderInfo orderInfo = null;
        switch (action) {
            case 1://获取订单信息
                JSONObject carts = JSON.parseObject(bodyStr);
                // getInteger returns an Integer, which is unboxed for the comparison with 0.
                if (carts.getInteger("code") == 0) {
                    orderInfo = new Gson().fromJson(carts.getString("data"), OrderInfo.class);
                }
                confirmOrderInfo = orderInfo;
                {
                    LogUtil.v("是否是主线程" + isMainThread());
                    // Only action 1 also pushes the logistics and coupon lists. After the push,
                    // callMessageSave runs last.
                    confirmOrderView.callBackAddressInfo(orderInfo.getAddress_info());
                    confirmOrderView.callBackOrderList(orderInfo.getStore_list());
                    confirmOrderView.callBackOrderInfo(orderInfo);
                    confirmOrderView.callBackLogisticsList(orderInfo.getLogistics_list());
                    confirmOrderView.callBackCouponList(orderInfo.getCouponList());
                    confirmOrderView.callBackBalance(orderInfo.getUser_money(),
                            orderInfo.getTotal_use_balance(),
                            orderInfo.getTotal_all_price());
                    confirmOrderView.callMessageSave();
                }
                break;
            // On success, the server's order goes to gotoPay. On failure, the server "msg" is
            // shown in the dialog. In both cases the cached order is left unchanged.
            case 3://添加订单
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                if (jsonObject.getInteger("code") == 0) {
                    OrderInfo order_info = new Gson().fromJson(jsonObject.getString("data"), OrderInfo.class);
                    confirmOrderView.gotoPay(order_info);
                } else {
                    confirmOrderView.showDialog(jsonObject.getString("msg"));
                }
                break;
            case 2://更新运费信息
                JSONObject jsonObject1 = JSON.parseObject(bodyStr);
                if (jsonObject1.getInteger("code") == 0) {
                    orderInfo = new Gson().fromJson(jsonObject1.getString("data"), OrderInfo.class);
                }
                confirmOrderInfo = orderInfo;
                // Action 2 refreshes the store list, order info and balance, but not the address.
                confirmOrderView.callBackOrderList(orderInfo.getStore_list());
                confirmOrderView.callBackOrderInfo(orderInfo);
                confirmOrderView
                        .callBackBalance(orderInfo.getUser_money(),
                                orderInfo.getTotal_use_balance(), orderInfo.getTotal_all_price());
                confirmOrderView.callMessageSave();
                break;
            case 5:
                JSONObject jsonObject3 = JSON.parseObject(bodyStr);
                if (jsonObject3.getInteger("code") == 0) {
                    orderInfo = new Gson().fromJson(jsonObject3.getString("data"), OrderInfo.class);
                }
                confirmOrderInfo = orderInfo;
                confirmOrderView.callBackOrderList(orderInfo.getStore_list());
                confirmOrderView.callBackOrderInfo(orderInfo);
                confirmOrderView
                        .callBackBalance(orderInfo.getUser_money(),
                                orderInfo.getTotal_use_balance(), orderInfo.getTotal_all_price());
                confirmOrderView.callMessageSave();
                break;
            case 4: //更新安装信息
                JSONObject jsonObject2 = JSON.parseObject(bodyStr);
                if (jsonObject2.getInteger("code") == 0) {
                    orderInfo = new Gson().fromJson(jsonObject2.getString("data"), OrderInfo.class);
                }
                confirmOrderInfo = orderInfo;
                confirmOrderView.callBackOrderList(orderInfo.getStore_list());
                confirmOrderView.callBackOrderInfo(orderInfo);
                confirmOrderView
                        .callBackBalance(orderInfo.getUser_money(),
                                orderInfo.getTotal_use_balance(), orderInfo.getTotal_all_price());
                confirmOrderView.callMessageSave();
                break;
            case 6:
                JSONObject jsonObject6 = JSON.parseObject(bodyStr);
                if (jsonObject6.getInteger("code") == 0) {
                    orderInfo = new Gson().fromJson(jsonObject6.getString("data"), OrderInfo.class);
                }
                confirmOrderInfo = orderInfo;
                confirmOrderView.callBackOrderList(orderInfo.getStore_list());
                confirmOrderView.callBackOrderInfo(orderInfo);
                confirmOrderView
                        .callBackBalance(orderInfo.getUser_money(),
                                orderInfo.getTotal_use_balance(), orderInfo.getTotal_all_price());
                confirmOrderView.callMessageSave();
                break;
            case 8:
                JSONObject jsonObject4 = JSON.parseObject(bodyStr);
                if (jsonObject4.getInteger("code") == 0) {
                    orderInfo = new Gson().fromJson(jsonObject4.getString("data"), OrderInfo.class);
                }
                confirmOrderInfo = orderInfo;
                // Action 8 refreshes the address as well as the store list, order info and
                // balance.
                confirmOrderView.callBackAddressInfo(orderInfo.getAddress_info());
                confirmOrderView.callBackOrderList(orderInfo.getStore_list());
                confirmOrderView.callBackOrderInfo(orderInfo);
                confirmOrderView
                        .callBackBalance(orderInfo.getUser_money(),
                                orderInfo.getTotal_use_balance(), orderInfo.getTotal_all_price());
                confirmOrderView.callMessageSave();
                break;
            case 7:
                JSONObject jsonObject7 = JSON.parseObject(bodyStr);
                if (jsonObject7.getInteger("code") == 0) {
                    orderInfo = new Gson().fromJson(jsonObject7.getString("data"), OrderInfo.class);
                }
                confirmOrderInfo = orderInfo;
                // Action 7 refreshes only the order info and balance, leaving the store list and
                // address as they were.
                confirmOrderView.callBackOrderInfo(orderInfo);
                confirmOrderView
                        .callBackBalance(orderInfo.getUser_money(),
                                orderInfo.getTotal_use_balance(), orderInfo.getTotal_all_price());
                confirmOrderView.callMessageSave();
                break;
            default:
                break;
        }
    }


    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {

        confirmOrderView.dismiss();
        LogUtil.i("action = " + action + "\n" + message + "\n" + bodyStr);
        switch (action) {
            case 2:
                if (code == 20009) {
                    confirmOrderView.showTips("请先选择地址", Toast.LENGTH_SHORT);
                }
                break;
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                confirmOrderView.loadError(true);
                confirmOrderView.showTips(message, Toast.LENGTH_SHORT);
                break;

            case 3:
                confirmOrderView.showTips(message, Toast.LENGTH_SHORT);
                break;


        }
    }

}
