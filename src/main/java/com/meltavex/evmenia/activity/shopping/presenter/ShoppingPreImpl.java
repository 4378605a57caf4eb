/*
 * Keeps a shopping cart as two parallel lists, one shown in normal state and a deep copy that is
 * edited in edit state, and talks to three cart endpoints through DataLoader. Load,
 * change-selection and delete requests are each tagged with an action code, and onDataCallback,
 * requestFailed and getDataType switch on that code. Selection, quantity and delete steps are
 * posted as Runnables on one Handler, so they run one after another. The selection changes end by
 * posting runCheckIsAll, which recomputes shop-level and global selection, the price total and the
 * view. The static CURRENT_TYPE decides which list each step reads and writes.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.fragment.ShoppingView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.ShoppingInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingPreImpl extends BaseNetModelImpl implements ShoppingPre {

    /**
     * Action codes handed to each DataLoader so the shared callbacks can tell which request is
     * answering.
     */
    private static final int LOAD_LIST = 1;
    private static final int EDIT_LIST = 2;
    private static final int DELETE_LIST = 3;

    /**
     * Static and public, so every instance and any caller share one mode; NORMAL_STATE (1) selects
     * resultList and EDIT_STATE (0) selects editList in the runnables below.
     */
    public static int CURRENT_TYPE = 1;
    private ShoppingView shoppingView;

    /** 普通状态 */
    public static final int NORMAL_STATE = 1;
    /** 编辑状态 */
    public static final int EDIT_STATE = 0;

    /**
     * Built with no Looper argument, so it queues onto the Looper of the thread that constructs
     * the presenter; every posted Runnable runs there one at a time, in posting order.
     */
    private Handler handler;

    /** 普通状态list */
    private List<ShoppingInfo> resultList = new ArrayList<>();
    /** 编辑状态list */
    private List<ShoppingInfo> editList = new ArrayList<>();

    /**
     * Set only by runCheckIsAll; runHandleSeletedAll reads it to decide whether to select or clear
     * everything, so it must reflect the last check.
     */
    public boolean isAll = false;
    /**
     * Only editShopping consults this flag before showing its saving dialog; deleteShopping shows
     * its dialog regardless.
     */
    private boolean isCanShow = false;

    /**
     * Must be constructed on a thread that has a Looper, because new Handler() needs one.
     */
    public ShoppingPreImpl(ShoppingView shoppingView){
        this.shoppingView = shoppingView;
        handler = new Handler();
    }

    @Override
    public void setCanShowLoad(boolean isCanShow) {
        this.isCanShow = isCanShow;
    }

    @Override
    public int getItemNumbers() {
        // Counts shops (groups), not individual goods.
        return resultList.size();
    }

    @Override
    public void checkSelectNum(int btnType) {
        // EDIT_STATE runs the pre-delete check and NORMAL_STATE runs the pre-checkout check; any
        // other value posts nothing.
        switch (btnType) {
            case EDIT_STATE:
                handler.post(runCheckEditSeletNum);
                break;
            case NORMAL_STATE:
                handler.post(runCheckNormalSeletNum);
                break;
        }
    }

    @Override
    public void loadShoppingList(String hash) {
        // Posts the hash to the cart-list endpoint; the reply arrives in onDataCallback or
        // requestFailed under LOAD_LIST.
        DataLoader task = new DataLoader(this, LOAD_LIST);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/get_cart_list");
        info.setParams(params);
        task.httpPost(info);
    }

    @Override
    public void editShopping(String hash, String goods_data) {
        // goods_data is a JSON array string such as the one runSaveShoppingState builds; success
        // is handled under EDIT_LIST.
        DataLoader task = new DataLoader(this, EDIT_LIST);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        params.put("goods_data", goods_data);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/change_goods_select");
        info.setParams(params);
        task.httpPost(info);

        if (isCanShow) {
            shoppingView.showDialog("正在保存数据...");
        }
    }

    @Override
    public void deleteShopping(String hash, String cart_id) {
        // cart_id is the comma-joined id list built by RunRemoveTask, for example "7,9".
        DataLoader task = new DataLoader(this, DELETE_LIST);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        params.put("cart_id", cart_id);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Cart/del_cart_goods");
        info.setParams(params);
        task.httpPost(info);

        // Shown without checking isCanShow; it is dismissed by whichever callback answers.
        shoppingView.showDialog("正在加载数据...");
    }

    @Override
    public void updateEditListToResultList() {
        // Commits edits, so resultList becomes an independent copy of editList. If the copy
        // throws, resultList stays as it was, yet the finally block still refreshes the view with
        // the list for the current mode.
        try {
            resultList = deepCopy(editList);//深拷贝方式
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
                shoppingView.updateLatesData(resultList, CURRENT_TYPE);//更新view
            } else if (CURRENT_TYPE == ShoppingPreImpl.EDIT_STATE) {
                shoppingView.updateLatesData(editList, CURRENT_TYPE);//更新view
            }
        }
    }

    @Override
    public void updateResultListToEditList(List<ShoppingInfo> result) {
        // resultList keeps the caller's own list object, while editList gets a detached copy, so
        // edit-mode changes stay out of resultList until committed. If the copy fails, editList
        // keeps its old contents.
        resultList = result;
        try {
            editList = deepCopy(result);//深拷贝方式
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seletedChildCallBack(int group, int child) {
        // Queued rather than run inline so it stays ordered with the other list changes on the
        // handler.
        handler.post(new RunHandleChildSeleted(group, child));
    }

    @Override
    public void seletedGroupCallBack(int group) {
        handler.post(new RunHandleGroupSeleted(group));
    }

    /**
     * 父项点击事件
     */
    private class RunHandleGroupSeleted implements Runnable {

        private int groupPos = 0;

        public RunHandleGroupSeleted(int groupPosition) {
            this.groupPos = groupPosition;
        }

        @Override
        public void run() {
            LogUtil.d("购物车父项点击选择子线程跑起来了>>>>>>>>");

            List<ShoppingInfo> curr = null;
            if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
                curr = resultList;
            } else if (CURRENT_TYPE == ShoppingPreImpl.EDIT_STATE) {
                curr = editList;
            }

            // Toggles the whole shop. Clearing unselects every item. Selecting skips items with
            // zero stock unless they accept reservations, so a shop holding such an item ends up
            // with selectAll set back to false by runCheckIsAll.
            if (curr.get(groupPos).isSelectAll()) {//原来选中了现在取消
                curr.get(groupPos).setSelectAll(false);//全选状态设为false
                for (GoodsInfo goods_list : curr.get(groupPos).getGoods_list()) {//该父项所有子项默认不选中
                    goods_list.setIs_select(0);//设为不选中状态
                }
            } else {
                curr.get(groupPos).setSelectAll(true);//全选状态设为true
                for (GoodsInfo goods_list : curr.get(groupPos).getGoods_list()) {//该父项所有子项默认选中
                    if (goods_list.getGoods_count() > 0 || goods_list.getAccpet_reservation() == 1) {//库存不为0才可以设为选中状态
                        goods_list.setIs_select(1);//设为选中状态
                    }
                }
            }
            //检查是否全选
            handler.post(runCheckIsAll);
        }
    }

    /**
     * 处理子项的点击
     */
    private class RunHandleChildSeleted implements Runnable {

        private int groupPos = 0;
        private int childPos = 0;

        public RunHandleChildSeleted(int groupPosition, int childPosition) {
            this.groupPos = groupPosition;
            this.childPos = childPosition;
        }

        @Override
        public void run() {
            LogUtil.d("购物车处理子项的点击子线程跑起来了>>>>>>>>");

            List<ShoppingInfo> curr = null;
            if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
                curr = resultList;
            } else if (CURRENT_TYPE == ShoppingPreImpl.EDIT_STATE) {
                curr = editList;
            }

            // Flips is_select between 1 and 0 for the tapped item.
            if (curr.get(groupPos).getGoods_list().get(childPos).isIs_select() == 1) {//切换选中状态
                curr.get(groupPos).getGoods_list().get(childPos).setIs_select(0);//取消选中
            } else {
                curr.get(groupPos).getGoods_list().get(childPos).setIs_select(1);//选中
            }

            // Recounts the selected items in this shop; selectAll is true only when all of them
            // are selected, so 2 of 3 gives false.
            int selNum = 0;
            for (GoodsInfo goods_list : curr.get(groupPos).getGoods_list()) {
                if (goods_list.isIs_select() == 1) {
                    selNum += 1;
                }
            }

            if (selNum == curr.get(groupPos).getGoods_list().size()) {
                curr.get(groupPos).setSelectAll(true);
            } else {
                curr.get(groupPos).setSelectAll(false);
            }

            //检查是否全选
            handler.post(runCheckIsAll);
        }
    }

    /**
     * 商品数量加减操作（编辑状态才允许操作）
     */
    private class RunChangeNums implements Runnable {

        private boolean isAdd = false;
        private int groupPos = 0;
        private int childPos = 0;

        public RunChangeNums(boolean isAdd, int groupPos, int childPos) {
            this.isAdd = isAdd;
            this.groupPos = groupPos;
            this.childPos = childPos;
        }

        @Override
        public void run() {
            // Reads and writes editList whatever CURRENT_TYPE is, while the final refresh passes
            // CURRENT_TYPE.
            GoodsInfo goodinfo = editList.get(groupPos).getGoods_list().get(childPos);
            int maxGoodsNums = goodinfo.getGoods_count();//获取最大库存数量
            int currGoodsNums = goodinfo.getGoods_num();//获取当前选择的商品数量
            if (isAdd) {//加操作
                // Adding is refused once the count reaches stock, unless reservations are
                // accepted. With stock 5 and 5 chosen the tip shows; with accpet_reservation 1 the
                // count becomes 6.
                if (currGoodsNums >= maxGoodsNums && goodinfo.getAccpet_reservation() != 1) {//当前选择商品数量超过最大库存数量
                    shoppingView.showTips("库存不足", Toast.LENGTH_SHORT);
                } else {
                    editList.get(groupPos).getGoods_list().get(childPos).setGoods_num(currGoodsNums + 1);//数量加1
                }
            } else if (currGoodsNums > 1) {//减操作：当前数量大于1
                editList.get(groupPos).getGoods_list().get(childPos).setGoods_num(currGoodsNums - 1);//数量减1
            }
            shoppingView.updateLatesData(editList, CURRENT_TYPE);
        }
    }

    @Override
    public void changeNums(boolean isAdd, int groupPos, int childPos) {
        handler.post(new RunChangeNums(isAdd, groupPos, childPos));
    }

    /**
     * 全选与不全选事件
     */
    Runnable runHandleSeletedAll = new Runnable() {
        public void run() {

            LogUtil.d("购物车全选与不全选子线程跑起来了>>>>>>>>");

            List<ShoppingInfo> curr = null;
            if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
                curr = resultList;
            } else if (CURRENT_TYPE == ShoppingPreImpl.EDIT_STATE) {
                curr = editList;
            }

            // Uses isAll from the last runCheckIsAll: if it is false, every shop and item is
            // selected; if it is true, all are cleared. Unlike the group toggle, stock is not
            // checked here.
            for (ShoppingInfo shoppingInfo : curr) {
                shoppingInfo.setSelectAll(!isAll);
                for (GoodsInfo chileInfo : shoppingInfo.getGoods_list()) {
                    chileInfo.setIs_select(!isAll ? 1 : 0);
                }
            }

            handler.post(runCheckIsAll);
        }
    };

    /**
     * 处理全选的按钮--看是否全选里面所有item都选中了
     */
    Runnable runCheckIsAll = new Runnable() {
        @Override
        public void run() {

            List<ShoppingInfo> curr = null;

            if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
                curr = resultList;
            } else if (CURRENT_TYPE == ShoppingPreImpl.EDIT_STATE) {
                curr = editList;
            }

            // The first pass rebuilds each shop's selectAll from its items; a shop with no items
            // counts as fully selected, since 0 equals 0.
            int groups = curr.size();
            for (int i = 0; i < groups; i++) {
                int childs = curr.get(i).getGoods_list().size();
                int childSel = 0;
                for (int j = 0; j < childs; j++) {
                    if (curr.get(i).getGoods_list().get(j).isIs_select() == 1) {
                        childSel += 1;
                    }
                }
                if (childSel == childs) {
                    curr.get(i).setSelectAll(true);
                } else {
                    curr.get(i).setSelectAll(false);
                }
            }

            // The second pass counts fully selected shops and sums price times quantity over the
            // selected items, so 12.5 x 2 plus 3 x 1 gives 28.
            int selecteds = 0;
            double accounts = 0.00;
            for (ShoppingInfo shoppingInfo : curr) {
                if(shoppingInfo.isSelectAll()){
                    selecteds += 1;
                }
                for (GoodsInfo chileInfo : shoppingInfo.getGoods_list()){
                    if(chileInfo.isIs_select() == 1){
                        accounts += (chileInfo.getPer_buying_price() * chileInfo.getGoods_num());
                    }
                }
            }

            // Global select-all needs every shop fully selected and at least one shop, so an empty
            // cart reports false.
            if (selecteds == curr.size() && selecteds != 0) {
                isAll = true;
                shoppingView.updateSeletAll(true);
            } else {
                isAll = false;
                shoppingView.updateSeletAll(false);
            }

            // The empty-cart flag is raised here but never cleared here.
            if (curr.size() == 0) {
                shoppingView.loadEmpty(true);
            }

            // "0.##" drops trailing zeros and keeps at most two decimals: 28.0 shows as "28" and
            // 10.5 as "10.5".
            DecimalFormat df = new DecimalFormat("0.##");//格式化金额
            shoppingView.updateAccount(df.format(accounts));
            shoppingView.updateLatesData(curr, CURRENT_TYPE);

            // Only normal-mode changes are handed to the view for saving; edit-mode changes wait
            // until the edit is finished.
            if(CURRENT_TYPE == NORMAL_STATE){
                handler.post(runSaveShoppingState);
            }

        }
    };

    /**
     * 保存购物车状态数量子线程
     */
    Runnable runSaveShoppingState = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("保存购物车状态数量子线程跑起来了>>>>>>>>");
            List<ShoppingInfo> curr = null;
            if (CURRENT_TYPE == EDIT_STATE) {
                curr = editList;
            } else if (CURRENT_TYPE == NORMAL_STATE) {
                curr = resultList;
            }

            int ps = curr.size();
            // An empty cart produces no save call.
            if (ps <= 0) {
                LogUtil.d("保存购物车>当前空列有，无需保存>>>>>>>>");
                return;
            }

            // Builds one JSON object per item across all shops, carrying id, quantity, spec,
            // selection and group fields; the whole array goes to the view as one string.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ps; i++) {
                for (int j = 0; j < curr.get(i).getGoods_list().size(); j++) {
                    GoodsInfo info = curr.get(i).getGoods_list().get(j);
                    JSONObject object = new JSONObject();
                    // If a JSONException is thrown, the object is left partly filled but is still
                    // appended.
                    try {
                        object.put("goods_id", info.getGoods_id());
                        object.put("goods_num", info.getGoods_num());
                        object.put("spec_key", info.getSpec_key());
                        object.put("is_select", info.isIs_select());
                        object.put("group_id", info.getGroup_id());
                        object.put("group_buying_id", info.getGroup_buying_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(object);
                }
            }
            shoppingView.saveEdit(jsonArray.toString());
        }
    };

    @Override
    public void handleSeletAll() {
        handler.post(runHandleSeletedAll);
    }

    /**
     * 删除操作（仅编辑状态）
     */
    @Override
    public void deletOrAccount(Context context) {
        // Acts only in edit mode; in normal mode the call does nothing.
        if (CURRENT_TYPE == EDIT_STATE) {
            handler.post(new RunRemoveTask(resultList, editList, context));
        }
    }

    /**
     * 清除数据
     */
    Runnable runClearAllData = new Runnable() {
        public void run() {
            // Clears the lists in place, so anyone holding the same list objects sees them empty;
            // the check that follows then reports an empty cart and a zero total.
            if (null != resultList) {
                resultList.clear();
            }
            if (null != editList) {
                editList.clear();
            }
            handler.post(runCheckIsAll);
        }
    };

    /**
     * 去结算之前的检查工作
     */
    Runnable runCheckNormalSeletNum = new Runnable() {
        public void run() {
            // Counts the selected items in resultList; at least one is needed before the
            // confirm-order screen opens.
            int selectedNums = 0;
            for (ShoppingInfo info : resultList) {
                for (GoodsInfo goodInfo : info.getGoods_list()) {
                    if (goodInfo.isIs_select() == 1) {
                        selectedNums++;
                    }
                }
            }
            if (selectedNums >= 1) {
                shoppingView.goToConfirmOrder();//结算
            } else {
                shoppingView.showTips("请先选择商品", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 删除之前的检查工作
     */
    Runnable runCheckEditSeletNum = new Runnable() {
        public void run() {
            // Makes the same count over editList, which gates the delete confirmation.
            int selectedNums = 0;
            for (ShoppingInfo info : editList) {
                for (GoodsInfo goodInfo : info.getGoods_list()) {
                    if (goodInfo.isIs_select() == 1) {
                        selectedNums++;
                    }
                }
            }
            if (selectedNums >= 1) {
                shoppingView.showDeleteDialog();
            } else {
                shoppingView.showTips("请先选择商品", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 收集选中商品并请求删除
     */
    private class RunRemoveTask implements Runnable {

        private List<ShoppingInfo> resultList = null;
        private List<ShoppingInfo> editList = null;
        private Context context = null;

        public RunRemoveTask(List<ShoppingInfo> resultList, List<ShoppingInfo> editList, Context context) {
            this.resultList = resultList;
            this.editList = editList;
            this.context = context;
        }

        @Override
        public void run() {
            // Joins the cart ids of the selected editList items with commas and no leading comma,
            // so ids 7 and 9 give "7,9".
            String cart_id = "";
            for (ShoppingInfo info : editList) {
                for (GoodsInfo goodinfo : info.getGoods_list()) {
                    if (goodinfo.isIs_select() == 1) {//选中
                        if (TextUtils.isEmpty(cart_id)) {//第一次赋值不用加，
                            cart_id = goodinfo.getCart_id();
                        } else {
                            cart_id = cart_id + "," + goodinfo.getCart_id();
                        }
                    }
                }
            }
            // The answer comes back under DELETE_LIST, which then posts RunRemoveDeletItem to drop
            // the same items locally.
            deleteShopping(SPHelper.readString(context, "hash", ""), cart_id);
        }
    }

    /**
     * 删除线程任务
     */
    private class RunRemoveDeletItem implements Runnable {

        private List<ShoppingInfo> resultList = null;
        private List<ShoppingInfo> editList = null;

        public RunRemoveDeletItem(List<ShoppingInfo> resultList, List<ShoppingInfo> editList) {
            this.resultList = resultList;
            this.editList = editList;
        }

        @Override
        public void run() {

            // Walks both lists in lockstep and relies on editList being a same-shaped deep copy of
            // resultList, so each removal from editList is mirrored at the same position in
            // resultList.
            Iterator<ShoppingInfo> it_shop_edit = editList.iterator();
            Iterator<ShoppingInfo> it_shop_result = resultList.iterator();

            while (it_shop_edit.hasNext()) {
                it_shop_result.hasNext();
                ShoppingInfo shopEditThis = it_shop_edit.next();
                it_shop_result.next();

                // A fully selected shop is dropped whole; otherwise each selected item is removed
                // from both lists.
                if (shopEditThis.isSelectAll()) {
                    it_shop_edit.remove();
                    it_shop_result.remove();
                } else {
                    Iterator<GoodsInfo> it_goods_edit = shopEditThis.getGoods_list().iterator();
                    // Finds the matching resultList shop by this edit shop's position in editList.
                    Iterator<GoodsInfo> it_goods_result = resultList.get(editList.indexOf(shopEditThis)).getGoods_list().iterator();

                    while (it_goods_edit.hasNext()) {
                        it_goods_result.hasNext();
                        GoodsInfo goods_edit = it_goods_edit.next();
                        it_goods_result.next();

                        if (goods_edit.isIs_select() == 1) {
                            it_goods_edit.remove();
                            it_goods_result.remove();
                        }
                    }
                }
            }

            // After removal, the check recomputes selection and totals and may show the empty
            // view.
            handler.post(runCheckIsAll);
        }
    }

    /**
     * 将原型list对象转换为与之完全无连接的新list对象
     *
     * @param src 原list
     * @param <T> list实体
     * @return 返回新list
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    private <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Serializes the list to memory and reads it back, giving a copy that shares no objects
        // with src. Every element and nested object must be Serializable, or writeObject throws
        // NotSerializableException.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();

        in.close();
        byteIn.close();
        out.close();
        byteOut.close();
        return dest;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Every successful response first dismisses any dialog.
        shoppingView.dismiss();
        switch (action) {
            case LOAD_LIST:
                List<ShoppingInfo> infos = new ArrayList<>();
                try {
                    // Parses the raw body rather than jsonResult. Only code 0 fills the list from
                    // "data" via Gson; any other code, or a JSON error, leaves infos empty, which
                    // still flows on to the view and shows as an empty cart.
                    JSONObject object = new JSONObject(bodyStr);
                    if (object.getInt("code") == 0) {
                        Collections.addAll(infos,
                                new Gson().fromJson(object.getString("data"), ShoppingInfo[].class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shoppingView.loadListSucceed(infos);
                // Stores the loaded list and a detached edit copy before the check recalculates
                // totals.
                updateResultListToEditList(infos);
                handler.post(runCheckIsAll);
                break;

            case EDIT_LIST:
                // A save from edit mode ends edit mode and commits editList into resultList. A
                // save from normal mode refreshes editList from resultList, so both stay in step.
                if (CURRENT_TYPE == EDIT_STATE) {
                    CURRENT_TYPE = ShoppingPreImpl.NORMAL_STATE;
                    updateEditListToResultList();
                    shoppingView.updateLatesData(resultList, CURRENT_TYPE);//更新view
                } else if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
                    updateResultListToEditList(resultList);
                }
                break;

            case DELETE_LIST:
                // Shows the server message, then removes the selected items locally instead of
                // reloading.
                shoppingView.showTips(jsonResult.getMsg(), Toast.LENGTH_SHORT);
                handler.post(new RunRemoveDeletItem(resultList, editList));
                break;
        }
    }

    @Override
    protected Type getDataType(int action) {
        // Tells the base class which generic result type to parse each response into; an unknown
        // action gets null.
        switch (action) {
            case LOAD_LIST:
                return new TypeReference<BaseResultInfo<List<ShoppingInfo>>>() {
                }.getType();
            case EDIT_LIST:
                return new TypeReference<BaseResultInfo<String>>() {
                }.getType();
            case DELETE_LIST:
                return new TypeReference<BaseResultInfo<String>>() {
                }.getType();
        }
        return null;
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // A failed load clears both lists so the empty state and a zero total show. A failed save
        // or delete only shows the message and leaves the lists untouched.
        shoppingView.dismiss();
        switch (action) {
            case LOAD_LIST:
                shoppingView.loadError(true);
                handler.post(runClearAllData);
                break;

            case EDIT_LIST:
                shoppingView.showTips(message, Toast.LENGTH_SHORT);
                break;

            case DELETE_LIST:
                shoppingView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 切换状态与重置状态
     */
    public void updateState(boolean isEdit) {
        // true pushes the current state for saving and refreshes without changing mode; false
        // flips between normal and edit and refreshes for the new mode.
        if (isEdit) {
            handler.post(runSaveShoppingState);
            handler.post(runCheckIsAll);
        } else {
            if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
                CURRENT_TYPE = ShoppingPreImpl.EDIT_STATE;
            } else if (CURRENT_TYPE == ShoppingPreImpl.EDIT_STATE) {
                CURRENT_TYPE = ShoppingPreImpl.NORMAL_STATE;
            }
            handler.post(runCheckIsAll);
        }
    }

    /**
     * Runs directly rather than through the handler, and opens the store of the shop at groupPos
     * in the list for the current mode.
     */
    public void seletedGroupNameCallBack(int groupPos){
        List<ShoppingInfo> curr = null;
        if (CURRENT_TYPE == ShoppingPreImpl.NORMAL_STATE) {
            curr = resultList;
        } else if (CURRENT_TYPE == ShoppingPreImpl.EDIT_STATE) {
            curr = editList;
        }
        String store_id = curr.get(groupPos).getStore_id();
        shoppingView.openStoreDetail(store_id);
    }

}
