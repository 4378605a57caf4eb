/*
 * Renders a product's spec picker: each row is one spec group with its name and a wrap of option
 * buttons, and the adapter keeps one selected item_id per group. The constructor turns spec_list
 * entries with a positive price into stock combinations ordered by group, and seeds the selection
 * from defaultValue. Every bind and every click runs the same three passes in order. initOptions
 * greys out and disables every option, canClickOptions re-enables each option used by a
 * combination that agrees with the non-empty selections of all other groups, and getSelected
 * paints selected options with checked_bg. A click updates the selection and reports it through
 * SKUInterface before that refresh.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.shopping.presenter.SKUInterface;
import com.meltavex.evmenia.customview.SKUViewGroup;
import com.meltavex.evmenia.entity.GoodsAttrsBean;
import com.meltavex.evmenia.entity.GoodsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are spec groups, and a row position is the group index used by childrenViews,
 * selectedValue and saveClick.
 */
public class GoodsModelAdapter extends BaseRecyclerAdapter<GoodsModel.DataBean.SpecNameListBean> {

    /**
     * Operation codes for MyOnClickListener; canClickOptions only ever builds listeners with
     * SELECTED.
     */
    private final int SELECTED = 0x100;
    private final int CANCEL = 0x101;

    /**
     * Stock entries whose keys are item_ids joined by underscores; entries priced at zero or less
     * are left out of the combinations.
     */
    private List<GoodsModel.DataBean.SpecListBean> spec_list;

    /**
     * Option buttons indexed [group][option]; each row starts as an empty array until its group is
     * bound, so the refresh passes skip unbound groups.
     */
    private TextView[][] childrenViews;

    /**
     * Selected item_id per group as a string; null or empty means nothing is selected there, and
     * such a group places no limit on the others.
     */
    private String[] selectedValue;

    /**
     * Group and option index of the last click, where canClickOptions requests focus; both start
     * at 0, so the first option of the first group gets focus if it is enabled.
     */
    private int focusPositionG;
    private int focusPositionC;

    /**
     * Maps a group index to its clicked option index as a string, or to an empty string after a
     * cancel.
     */
    private SimpleArrayMap<Integer, String> saveClick;

    /**
     * One default per group, read by index; it must not have more entries than there are groups.
     */
    private List<GoodsModel.DataBean.LowSpecKeyBean> defaultValue;

    private SKUInterface myInterface;

    /**
     * Combinations from parsedGoodsData; goodsInfo index k holds the group-k item_id in tabName
     * and its option name in tabValue.
     */
    private ArrayList<GoodsAttrsBean.StockGoodsBean> stockGoodsList;

    public GoodsModelAdapter(Context mContext, List<GoodsModel.DataBean.SpecNameListBean> models, List<GoodsModel.DataBean.SpecListBean> spec_list, List<GoodsModel.DataBean.LowSpecKeyBean> defaultValue) {
        super(mContext, models);
        this.spec_list = spec_list;

        saveClick = new SimpleArrayMap<>();

        childrenViews = new TextView[models.size()][0];
        selectedValue = new String[models.size()];

        this.defaultValue = defaultValue;

        // Runs after defaultValue is stored and selectedValue is allocated, because it reads the
        // first and copies into the second.
        setDefalutValue(models);

        stockGoodsList = parsedGoodsData(models,spec_list);

        // Logging only: prints each combination's option names with their index.
        for (int i = 0; i < stockGoodsList.size(); i++) {
            for (int j = 0; j < stockGoodsList.get(i).getGoodsInfo().size(); j++) {
                Log.i(stockGoodsList.get(i).getGoodsInfo().get(j).getTabValue()+"==",j+"");
            }
        }
    }

    /**
     * Must be called before the first click, because onClick calls the interface without a null
     * check.
     */
    public void setSKUInterface(SKUInterface skuInterface) {
        this.myInterface = skuInterface;
    }

    @Override
    public void bindData(RecyclerViewHolder aHolder, int position, GoodsModel.DataBean.SpecNameListBean item) {
        TextView tv_name = aHolder.getTextView(R.id.tv_name);
        SKUViewGroup vg_skuItem = (SKUViewGroup) aHolder.getView(R.id.vg_skuItem);

        tv_name.setText(item.getName());

        List<GoodsModel.DataBean.SpecNameListBean.ListBean> itemList = item.getList();
        int itemLength = itemList.size();

        TextView[] children = new TextView[itemLength];

        // Rebinding a row discards its old buttons; the new ones get fresh tags and no listeners
        // until canClickOptions adds them.
        vg_skuItem.removeAllViews();

        for (int i = 0; i < itemLength; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are pixel values, not dp.
            params.setMargins(10, 10, 10, 0);

            TextView subItem = new TextView(mContext);
            subItem.setGravity(Gravity.CENTER);
            subItem.setPadding(15, 5, 15, 5);
            subItem.setLayoutParams(params);

            subItem.setBackgroundResource(R.drawable.normal_bg);
            subItem.setText(itemList.get(i).getItem());
            subItem.setTag(String.valueOf(itemList.get(i).getItem_id()));   //tag存放item_id
            subItem.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            children[i] = subItem;

            vg_skuItem.addView(children[i]);
        }

        // Stored so that the refresh passes below, which walk every group, can reach this row's
        // buttons.
        childrenViews[position] = children;

        // The whole picker is refreshed, not just this row, because each group's enabled options
        // depend on the other groups' selections.
        initOptions();
        canClickOptions();
        getSelected();
    }

    /*选中键值默认值*/
    private void setDefalutValue() {
        for (int i = 0; i < selectedValue.length; i++) {
            selectedValue[i] = defaultValue.get(i).getItem_info().getItem_id() + "";
        }
    }

    /*选中键值默认值*/
    private void setDefalutValue(List<GoodsModel.DataBean.SpecNameListBean> models) {
        // Sized to the group count; groups without a default stay null.
        String[] defaultStr = new String[models.size()];

        for (int i = 0; i < defaultValue.size(); i++) {
            defaultStr[i] = defaultValue.get(i).getItem_info().getItem_id() + "";
        }

        // Puts each default id into the slot of the group that owns it, e.g. defaults [3, 1] with
        // groups {1,2} and {3,4} give [1, 3].
        String[] defSorted = collectData(defaultStr,models);

        System.arraycopy(defSorted, 0, selectedValue, 0, defSorted.length);
    }


    private void canClickOptions() {
        //无货状态的判定思路：当前所有可用点击键值 + 仓库键值 + 某个按钮键值 组成新的键值，如果不存在，说明该按钮已经无货
        for (int i = 0; i < childrenViews.length; i++) {
            // For group i, each combination is tested against the selections of every other group.
            for (int j = 0; j < stockGoodsList.size(); j++) {
                List<GoodsAttrsBean.StockGoodsBean.GoodsInfoBean> goodsInfo = stockGoodsList.get(j).getGoodsInfo();

                // contained turns true when some other group's selection differs from this
                // combination, which rules the combination out.
                boolean contained = false;

                //当前所有可用点击键值 + 仓库键值
                for (int k = 0; k < selectedValue.length; k++) {
                    //跳过自身
                    if (i == k)
                        continue;

                    //键值为空
                    if (TextUtils.isEmpty(selectedValue[k]))
                        continue;

                    if (!selectedValue[k].equals(goodsInfo.get(k).getTabName())) {
                        contained = true;
                        break;
                    }
                }

                // Example: groups {1,2} and {3,4}, combinations 1_3 and 2_4, selection [1, 3]. For
                // group 0, 1_3 agrees with group 1's 3, so option 1 is enabled, while 2_4 has 4
                // and is skipped; group 1 likewise enables only 3.
                if (!contained) {
                    //某个按钮键值
                    for (int c = 0; c < childrenViews[i].length; c++) {
                        TextView bt = childrenViews[i][c];
                        //当前Tag
                        String tag = String.valueOf(bt.getTag());
                        // Enables the one option of group i that this combination uses, compared
                        // by the item_id kept in the tag.
                        if (goodsInfo.get(i).getTabName().equals(tag)) {
                            bt.setEnabled(true);
                            bt.setFocusable(true);  //backgroud说明状态：enable，focus

                            // The last clicked option takes focus; the others get normal_bg, which
                            // clears backgrounds left from earlier passes before getSelected
                            // repaints the selections.
                            if (focusPositionG == i && focusPositionC == c) {
                                bt.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                                bt.requestFocus();
                            } else {
                                bt.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                                bt.setBackgroundResource(R.drawable.normal_bg);
                            }

                            // Listeners are attached again on every pass with the current indices.
                            bt.setOnClickListener(new MyOnClickListener(SELECTED, i, c));
                            bt.setOnFocusChangeListener(new MyOnFocusChangeListener(i, c));
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets every option to disabled, unfocusable and grey; it must run before canClickOptions,
     * which only turns options back on.
     */
    private void initOptions() {
        for (int i = 0; i < childrenViews.length; i++) {
            for (int j = 0; j < childrenViews[i].length; j++) {
                TextView bt = childrenViews[i][j];
                bt.setEnabled(false);   //backgroud说明状态：disabled，
                bt.setFocusable(false); //backgroud说明状态：!focus
                bt.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999));
            }
        }
    }

    /**
     * Paints checked_bg on each option whose tag matches any group's selection, disabled ones
     * included; it runs last, so it overrides the normal_bg set in canClickOptions.
     */
    private void getSelected() {
        for (int i = 0; i < childrenViews.length; i++) {
            for (int j = 0; j < childrenViews[i].length; j++) {
                TextView bt = childrenViews[i][j];
                String tag = (String) bt.getTag();

                for (int k = 0; k < selectedValue.length; k++) {
                    if (tag.equals(selectedValue[k])) {
                        bt.setBackgroundResource(R.drawable.checked_bg);
                    }
                }
            }
        }
    }

    /**
     * Gaining focus sets a pink background and losing it sets a saddlebrown one, replacing any
     * drawable; the text turns dodgerblue on focus and black on blur, except for the option saved
     * in saveClick for this group, whose colour is left as it is.
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        private int positionG;
        private int positionC;

        public MyOnFocusChangeListener(int positionG, int positionC) {
            this.positionG = positionG;
            this.positionC = positionC;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String savedPosition = saveClick.get(positionG);

            //focus状态优先级比click状态要高
            if (hasFocus) {
                v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pink));

                // savedPosition is null for a group never clicked and empty after a cancel; both
                // count as no saved option.
                if (TextUtils.isEmpty(savedPosition)) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(mContext, R.color.dodgerblue));
                } else if (!savedPosition.equals(positionC + "")) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(mContext, R.color.dodgerblue));
                }
            } else {
                v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.saddlebrown));

                if (TextUtils.isEmpty(savedPosition)) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else if (!savedPosition.equals(positionC + "")){
                    ((TextView) v).setTextColor(ContextCompat.getColor(mContext, R.color.black));
                }
            }
        }
    }

    /**
     * Handles clicks on enabled options, with the group and option indices captured when
     * canClickOptions attaches it.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int operation;
        private int positionG;
        private int positionC;

        public MyOnClickListener(int operation, int positionG, int positionC) {
            this.operation = operation;
            this.positionG = positionG;
            this.positionC = positionC;
        }

        @Override
        public void onClick(View v) {
            // Recorded before the refresh so that canClickOptions moves focus to the clicked
            // option.
            focusPositionG = positionG;
            focusPositionC = positionC;

            String tag = (String) childrenViews[positionG][positionC].getTag();

            switch (operation) {
                case SELECTED:
                    // Replaces the group's selection and sends the whole array, e.g. picking 2 in
                    // group 0 of [1, 3] sends [2, 3].
                    saveClick.put(positionG, positionC + "");
                    selectedValue[positionG] = tag;
                    myInterface.selectedAttribute(selectedValue);
                    break;
                case CANCEL:
                    saveClick.put(positionG, "");

                    // Only the first entry equal to the tag is cleared.
                    for (int k = 0; k < selectedValue.length; k++) {
                        if (selectedValue[k].equals(tag)) {
                            selectedValue[k] = "";
                            break;
                        }
                    }

                    myInterface.uncheckAttribute(selectedValue);
                    break;
            }

            // Same refresh order as in bindData, so enabled states follow the new selection.
            initOptions();
            canClickOptions();
            getSelected();
        }
    }

    /**
     * Puts d between items but not at the ends, e.g. [1, 3] with _ gives 1_3; an empty array gives
     * an empty string.
     */
    public static String Join(String[] ss,String d){
        if(ss.length<=0){
            return "";
        }else{
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<ss.length;i++){
                sb.append(ss[i]);
                if(i<ss.length-1){
                    sb.append(d);
                }
            }
            return sb.toString();
        }
    }


    /**
     * Also assigns the result to stockGoodsList, so a call replaces the adapter's combinations.
     */
    public ArrayList<GoodsAttrsBean.StockGoodsBean> parsedGoodsData(List<GoodsModel.DataBean.SpecNameListBean> models, List<GoodsModel.DataBean.SpecListBean> spec_list) {
        //保存item_id，当做键
        List<String> itemIdList = new ArrayList<>();
        //保存item值，当做值
        List<String> itemList = new ArrayList<>();
        //Map对象
        List<HashMap<String, String>> contactAllItemCodes1 = new ArrayList<>();
        String itemId = "";
        String item = "";
        // Builds one single-entry map of item_id to option name per option, in group order.
        for (int i = 0; i < models.size(); i++) {
            for (int j = 0; j < models.get(i).getList().size(); j++) {
                HashMap<String, String> tmpMap1 = new HashMap<>();
                itemId = String.valueOf(models.get(i).getList().get(j).getItem_id());
                item = models.get(i).getList().get(j).getItem();
                itemIdList.add(itemId);
                tmpMap1.put(itemId, item);
                itemList.add(item);
                contactAllItemCodes1.add(tmpMap1);
            }
        }
        // Logging only.
        for (int i = 0; i < contactAllItemCodes1.size(); i++) {
            HashMap<String, String> hashMap = contactAllItemCodes1.get(i);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String vvv = entry.getValue();
                Log.i("TAG",contactAllItemCodes1.size()+ " = " + key+vvv);

            }
        }

        stockGoodsList = new ArrayList<>();

        //遍历获取最终的终于规则库
        for (int i = 0; i < spec_list.size(); i++) {
            //价格为0，自动规则库没存在的价值，这里就不转换了
            if (spec_list.get(i).getPrice() > 0) {
                GoodsAttrsBean.StockGoodsBean stockGoodsBean = new GoodsAttrsBean.StockGoodsBean();
                String key = spec_list.get(i).getKey();
                //以_分割这个字符串，分离出对应的item_id
                String[] skuItemIdCodes = collectData(key.split("_"),models);
                List<GoodsAttrsBean.StockGoodsBean.GoodsInfoBean> goodsInfoBeanList = new ArrayList<>();
                for (int j = 0; j < skuItemIdCodes.length; j++) {

                    GoodsAttrsBean.StockGoodsBean.GoodsInfoBean goodsInfoBean = new GoodsAttrsBean.StockGoodsBean.GoodsInfoBean();

                    // goodsInfo indices line up with group indices only while each id matches
                    // exactly one option: every matching map adds the bean, and an id with no
                    // match adds none.
                    for (int k = 0; k < contactAllItemCodes1.size(); k++) {
                        for (Map.Entry<String, String> ssss : contactAllItemCodes1.get(k).entrySet()) {
                            String asss = ssss.getKey();
                            String bsss = ssss.getValue();
                            if (skuItemIdCodes[j].equals(asss)) {
                                goodsInfoBean.setTabName(asss);
                                goodsInfoBean.setTabValue(bsss);
                                goodsInfoBeanList.add(goodsInfoBean);
                            }
                        }
                    }
                }
                stockGoodsBean.setGoodsInfo(goodsInfoBeanList);
                stockGoodsList.add(stockGoodsBean);
            }
        }
        return stockGoodsList;
    }
    /**
     * Reorders ids by owning group, writing each input into the slot of every group whose item_ids
     * contain it. Inputs in no group are dropped, groups with no input stay null, and a later
     * input for the same group replaces an earlier one.
     */
    private String[] collectData(String[] inputs, List<GoodsModel.DataBean.SpecNameListBean> models) {
        String[] outputs = new String[models.size()];

        Map<Integer, List<String>> placeIndices = new HashMap<>();

        for (int i = 0; i < models.size(); i++) {
            List<String> codes = new ArrayList<>();

            for (int j = 0; j < models.get(i).getList().size(); j++) {
                codes.add(String.valueOf(models.get(i).getList().get(j).getItem_id()));
            }
            placeIndices.put(i, codes);
        }

        for (int i = 0; i < inputs.length; i++) {
            for (Map.Entry<Integer, List<String>> entry : placeIndices.entrySet()) {
                int key = entry.getKey();
                List<String> codes = entry.getValue();

                if (codes.contains(inputs[i])) {
                    outputs[key] = inputs[i];
                }
            }
        }
        return outputs;
    }

    /**
     * The layout must hold tv_name and an SKUViewGroup with the id vg_skuItem, because bindData
     * casts to it.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_goods_details;
    }
}
