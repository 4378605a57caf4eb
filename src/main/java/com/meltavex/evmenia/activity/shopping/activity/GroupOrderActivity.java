/*
 * Shows one group-buy (share-bill) offer and lets the user join it by putting the goods in the
 * cart. The bill details come from one HTTP request made in initData, which fills the header
 * views, reads the group id and starts a once-a-second countdown that re-posts itself through
 * MyHandler. A GoodPre presenter built in initDialogView loads the goods info and reports back
 * through the GoodView and SKUInterface callbacks. Those callbacks fill a bottom sheet for picking
 * spec, quantity and price, and track the spec array, quantity, group id and bid that every price
 * and cart request reuses. A second centred dialog shows the group rules.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evmenia.library.GetPirce;
import evmenia.library.ImInfo;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.adapter.GoodsModelAdapter;
import com.meltavex.evmenia.activity.shopping.fragment.GoodView;
import com.meltavex.evmenia.activity.shopping.presenter.GoodPre;
import com.meltavex.evmenia.activity.shopping.presenter.GoodPreImpl;
import com.meltavex.evmenia.activity.shopping.presenter.SKUInterface;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.IdentityImageView;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.GoodsModel;
import com.meltavex.evmenia.entity.GroupOrderDetail;
import com.meltavex.evmenia.entity.SeckillBean;
import com.meltavex.evmenia.entity.SpecialPreValueInfo;
import com.meltavex.evmenia.entity.SpecialValueInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class GroupOrderActivity extends BaseActivity implements View.OnClickListener,
        GoodView, SKUInterface {
    /**
     * This screen's goods, set in updateGoodsInfo; null until the goods info has loaded.
     */
    public GoodsInfo goodsInfo;

    /**
     * Intent extra keys read in initData; when an extra is missing, goods_id and bid fall back to
     * 1.
     */
    public static final String GOODID = "goods_id";
    public static final String BID = "bid";
    private ImageView im_back;
    private TextView tv_title;
    private Button btn_join;
    private LinearLayout ll_how_group;
    private ImageView iv_img;
    private TextView tv_good_name;
    private TextView tv_marque;
    private TextView tv_group_price;
    private TextView tv_people_count;
    private IdentityImageView iv_head_pic;
    private TextView tv_surplus;
    /**
     * Request body for the shareBillInfo call, holding the stored "hash" plus goods_id and bid.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private int goods_id;
    private int bid;
    /**
     * Deadline of the bill, parsed from the response's end time; the countdown subtracts
     * time_Current from it.
     */
    private Date date_finish;
    /**
     * Set once to the device clock in initBaseView, then moved forward 1000 ms by each handler
     * tick instead of being read from the clock again.
     */
    private long time_Current;// 当前时间

    private MyHandler handler_timeCurrent = new MyHandler(this);

    /**
     * Drives the countdown; it keeps only a WeakReference to the activity, so a queued message
     * does not hold the activity strongly and is ignored once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        public WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The cast assumes the handler was built with a GroupOrderActivity, as
            // handler_timeCurrent is.
            GroupOrderActivity activity = (GroupOrderActivity) reference.get();
            if (activity == null) {
                return;
            }

            // Advancing before redrawing makes each tick show one second less; updateTextView then
            // posts the next tick while time remains.
            activity.time_Current += 1000;

            activity.updateTextView(
                    activity.date_finish.getTime() - activity.time_Current,
                    activity.tv_hour, activity.tv_minute, activity.tv_second);
        }
    }

    private Button button2;
    private View inflate;
    private LinearLayout ll_minimum_order;
    private GoodPre goodPre;
    //sku属性
    private Dialog dialog;
    private RecyclerView lv_content;
    private ImageView im_add;
    private ImageView iv_push_money_list;
    private EditText et_numbers;
    private ImageView im_reduce;
    private boolean isFinished = true;
    private TextView tv_store_role_type_list;
    private TextView tv_price_list;
    private TextView tv_original_price_list;
    private TextView tv_type_list;
    private TextView tv_summarize_list;
    private TextView tv_push_money_list;
    private TextView tv_shiping_price;
    private TextView tv_insert_price;
    private TextView tv_store_count;
    private TextView tv_quality;
    private TextView tv_is_presell_list;
    private TextView tv_curr_address_not_inventory;
    private ImageView iv_close;
    private GoodsModelAdapter skuAdapter;
    /**
     * Quantity sent with every price and cart request; updateSelectedNum replaces it with the
     * presenter's checked value.
     */
    private int selectedNums = 1;//选中的数量，默认1
    private TextView tv_sale_address;
    private TextView tv_minimum_order;
    private LinearLayout ll_reservation_duration;
    private TextView tv_reservation_duration;
    /**
     * One entry per spec name, sized in updateGoodsInfo and filled by the presenter;
     * processDataOrReturn turns it into the spec key used in requests.
     */
    private String[] dispose_spec_name_list;
    /**
     * Group id from the share-bill response; stays 0 until that response arrives, so requests sent
     * earlier carry 0.
     */
    private int GROUPID = 0;
    /**
     * Tracks whether the purchase-price line under iv_push_money_list is showing; each tap flips
     * it.
     */
    private boolean is_show_push_money = false;//初始为false，未显示的状态
    private Dialog listDialog;
    private ImageView im_close;
    /**
     * Angle handed to IdentityImageView.setAngle when the host avatar loads.
     */
    private int angleHead = 240;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_order);

        // initBaseView must run first: initData's response handler writes into these views and
        // reads time_Current.
        initBaseView();
        initData();
        // One inflated layout serves both initDialogView, which binds its child views, and
        // initShopSelectDialog, which makes it the sheet's content, so the sheet shows the views
        // this activity updates.
        inflate = LayoutInflater.from(this).inflate(R.layout.fragment_good_introduce, null);
        initDialogView(inflate);
        initShopSelectDialog(this, inflate);
        //初始化 拼单规则 的Dialog
        ll_how_group = (LinearLayout) findViewById(R.id.ll_how_group);
        ll_how_group.setOnClickListener(this);
        View view = View.inflate(this, R.layout.list_dialog_how_group, null);
        im_close = (ImageView) view.findViewById(R.id.im_close);
        im_close.setOnClickListener(this);
        initHowGroupDialog(this, view);
    }

    /**
     * Binds the sheet's views and listeners, creates the presenter and asks it to load goods info.
     * goods_id must already be read by initData, since loadGoodsInfo uses it right away.
     */
    private void initDialogView(View inflate) {
        tv_type_list = (TextView) inflate.findViewById(R.id.tv_type_list);
        tv_summarize_list = (TextView) inflate.findViewById(R.id.tv_summarize_list);
        tv_is_presell_list = (TextView) inflate.findViewById(R.id.tv_is_presell_list);
        tv_store_role_type_list = (TextView) inflate.findViewById(R.id.tv_store_role_type_list);
        tv_price_list = (TextView) inflate.findViewById(R.id.tv_price_list);
        tv_original_price_list = (TextView) inflate.findViewById(R.id.tv_original_price_list);
        iv_push_money_list = (ImageView) inflate.findViewById(R.id.iv_push_money_list);//推广号
        tv_push_money_list = (TextView) inflate.findViewById(R.id.tv_push_money_list);//推广号

        lv_content = (RecyclerView) inflate.findViewById(R.id.lv_content);
        im_reduce = (ImageView) inflate.findViewById(R.id.im_reduce);//减
        et_numbers = (EditText) inflate.findViewById(R.id.et_numbers);
        im_add = (ImageView) inflate.findViewById(R.id.im_add);
        tv_quality = (TextView) inflate.findViewById(R.id.tv_quality);
        tv_shiping_price = (TextView) inflate.findViewById(R.id.tv_shiping_price);
        tv_insert_price = (TextView) inflate.findViewById(R.id.tv_insert_price);
        tv_store_count = (TextView) inflate.findViewById(R.id.tv_store_count);
        tv_minimum_order = (TextView) inflate.findViewById(R.id.tv_minimum_order);
        tv_reservation_duration = (TextView) inflate.findViewById(R.id.tv_reservation_duration);
        ll_reservation_duration = (LinearLayout) inflate.findViewById(R.id.ll_reservation_duration);
        tv_curr_address_not_inventory = (TextView) inflate.findViewById(R.id.tv_curr_address_not_inventory);//当前地址无库存
        ll_minimum_order = (LinearLayout) inflate.findViewById(R.id.ll_minimum_order);
        tv_sale_address = (TextView) inflate.findViewById(R.id.tv_sale_address);
        button2 = (Button) inflate.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        im_reduce.setOnClickListener(this);
        im_add.setOnClickListener(this);
        iv_push_money_list.setOnClickListener(this);
        iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        goodPre = new GoodPreImpl(this);
        //输入框失去焦点
        et_numbers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = et_numbers.getText().toString();
                // An empty field counts as 1; the check below only runs when focus is lost and
                // goods info exists.
                int nums = Integer.parseInt(text.isEmpty() ? "1" : text);
                if (!hasFocus && goodsInfo != null) {
                    // A typed amount below getLow_spec_key_goods_count is passed to the presenter
                    // with code 6, the same path as the minus button; higher amounts are left
                    // untouched here.
                    if (nums < goodsInfo.getLow_spec_key_goods_count()) {
                        goodPre.handleNums(6, nums, goodsInfo.getLow_spec_key_goods_count(), goodsInfo.is_presell());
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(layoutManager);
        // Keeps the spec list from taking focus, so focus (and the focus-loss check above) stays
        // with the quantity field.
        lv_content.setFocusable(false);

        goodPre.loadGoodsInfo(goods_id, SPHelper.readString(this, "hash", ""));
    }

    private void initBaseView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        im_back.setOnClickListener(this);
        tv_title.setText("详情");
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_marque = (TextView) findViewById(R.id.tv_marque);
        tv_group_price = (TextView) findViewById(R.id.tv_group_price);

        tv_people_count = (TextView) findViewById(R.id.tv_people_count);
        iv_head_pic = (IdentityImageView) findViewById(R.id.iv_head_pic);
        tv_surplus = (TextView) findViewById(R.id.tv_surplus);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);

        btn_join = (Button) findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);

        time_Current = new Date().getTime();
    }

    /**
     * Reads goods_id and bid from the intent and requests the bill info. The views are filled only
     * when the response code is 0; any exception while parsing is printed and leaves the views as
     * they were.
     */
    private void initData() {
        goods_id = getIntent().getIntExtra(GOODID, 1);
        bid = getIntent().getIntExtra(BID, 1);

        mParams.put("hash", SPHelper.readString(this, "hash", ""));
        mParams.put("goods_id", goods_id);
        mParams.put("bid", bid);

        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/shareBillInfo", mParams, new org.xutils.common.Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    if (result.getInt("code") == 0) {
                        LogUtil.e("GroupOrder\n" + result.toString());
                        final GroupOrderDetail groupOrderDetail = new Gson().fromJson(result.toString(), GroupOrderDetail.class);
                        x.image().bind(iv_img,
                                groupOrderDetail.getData().getGoods_info().getOriginal_img(),
                                ImageUtils.defaultOptions());
                        tv_good_name.setText(groupOrderDetail.getData().getGoods_info().getGoods_name());
                        tv_marque.setText("型号：" + groupOrderDetail.getData().getGoods_info().getMarque());
                        tv_group_price.setText("￥" + groupOrderDetail.getData().getGoods_info().getPrice());

                        tv_people_count.setText("需满" + groupOrderDetail.getData().getBill_info().getGroup().getPeople_num() + "人");
                        // Places left are required people minus joined people; for example 5
                        // required and 3 in getGroupPeople gives "仅剩2个名额".
                        int d = groupOrderDetail.getData().getBill_info().getGroup().getPeople_num() - groupOrderDetail.getData().getBill_info().getGroupPeople().size();
                        tv_surplus.setText("仅剩" + d + "个名额 ");

                        date_finish = DateUtil.StringToData(groupOrderDetail.getData().getBill_info().getEnd_time());
                        // When the end time cannot be parsed, the current date is used so the
                        // countdown still has a deadline to subtract from.
                        if (date_finish == null) {
                            date_finish = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                        }
                        // First countdown draw; while time remains, it also posts the first
                        // handler tick.
                        updateTextView(date_finish.getTime() - time_Current, tv_hour, tv_minute, tv_second);

                        // Loads the bill owner's avatar into the large circle and sets the border
                        // and the small badge image. Only success changes the view; errors and
                        // cancels leave it as it was.
                        x.image().loadDrawable(groupOrderDetail.getData().getBill_info().getUsers().getHead_pic(),
                                ImageUtils.defaultGroupOptions(), new Callback.CommonCallback<Drawable>() {
                                    @Override
                                    public void onSuccess(Drawable drawable) {
                                        iv_head_pic.getBigCircleImageView().setImageDrawable(drawable);
                                        iv_head_pic.setBorderWidth(10);
                                        iv_head_pic.setRadiusScale(0.3f);
                                        iv_head_pic.setBorderColor(R.color.possible_result_points);
                                        iv_head_pic.getSmallCircleImageView().setImageResource(R.mipmap.im_pingzhu);
                                        iv_head_pic.setAngle(angleHead);
                                    }

                                    @Override
                                    public void onError(Throwable throwable, boolean b) {

                                    }

                                    @Override
                                    public void onCancelled(CancelledException e) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                        // Read last, so price and cart requests made after this point send the
                        // bill's group id.
                        GROUPID = groupOrderDetail.getData().getGoods_info().getGroup_id();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures only show a toast; the header stays empty and GROUPID stays 0.
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Formats a remaining time in ms as hh, mm and ss, each padded to two digits. For example,
     * 3,725,000 ms gives second 3725, so "05"; minute (3725-5)/60=62, so "02"; hour (62-2)/60=1,
     * so "01". Hours do not wrap at 24. A value of 0 or less shows 00:00:00 and posts no further
     * tick, which ends the countdown chain.
     */
    private void updateTextView(long time, TextView tv_hour, TextView tv_minute, TextView tv_second) {
        if (time <= 0) {
            tv_hour.setText("00");
            tv_minute.setText("00");
            tv_second.setText("00");
        } else {

            long second = time / 1000;
            long finalSecond = second % 60;
            String s = finalSecond < 10 ? "0" + finalSecond : "" + finalSecond;

            long minute = (second - finalSecond) / 60;
            long finalMinute = minute % 60;
            String m = finalMinute < 10 ? "0" + finalMinute : "" + finalMinute;

            long hour = (minute - finalMinute) / 60;
            String h = hour < 10 ? "0" + hour : "" + hour;
            tv_hour.setText(h);
            tv_minute.setText(m);
            tv_second.setText(s);
            // Each positive draw schedules exactly one next tick, so handleMessage and this method
            // keep a single one-second loop running.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_join:
                // Opening the sheet also asks for price and divide price again for the current
                // spec and quantity.
                dialog.show();
                itemSelect();
                break;
            case R.id.button2://购物车
                // The cart request is sent only when checkLogin(this, true) returns true; it
                // carries the spec key built from the current selection, plus selectedNums,
                // GROUPID and bid.
                if (MyApplication.instance.checkLogin(this, true)) {
                    addShopping(
                            goods_id,
                            selectedNums + "",
                            goodPre.processDataOrReturn(dispose_spec_name_list),
                            GROUPID,
                            bid
                    );
                }
                break;
            case R.id.iv_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.im_reduce://减
                String nums = et_numbers.getText().toString();
                if (nums.isEmpty()) nums = "1";
                // An empty field counts as 1. Code 6 asks the presenter to decrease and code 5 to
                // increase. Both codes pass the stock count and the presell flag, so taps before
                // goods info loads are ignored.
                if (goodsInfo == null) break;
                goodPre.handleNums(6, Integer.parseInt(nums), goodsInfo.getLow_spec_key_goods_count(), goodsInfo.is_presell());
                break;
            case R.id.im_add:
                String num = et_numbers.getText().toString();
                if (num.isEmpty()) num = "1";
                if (goodsInfo == null) break;
                // Code 5 is the increase request; the presenter answers through updateSelectedNum.
                goodPre.handleNums(5, Integer.parseInt(num), goodsInfo.getLow_spec_key_goods_count(), goodsInfo.is_presell());
                break;
            case R.id.iv_push_money_list:
                // Shows or hides the purchase-price text that updateGetDividePirceSucceed fills.
                if (is_show_push_money) {
                    is_show_push_money = false;
                    tv_push_money_list.setVisibility(View.GONE);
                } else {
                    is_show_push_money = true;
                    tv_push_money_list.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_how_group:
                listDialog.show();
                break;
            case R.id.im_close:
                listDialog.dismiss();
                break;
        }
    }

    /**
     * Builds the rules dialog: full width, centred, not closed by a touch outside, but still
     * cancelable with the back key. It is only built when a context is given.
     */
    public void initHowGroupDialog(Context context, View view) {
        if (context == null) return;
        listDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        listDialog.setContentView(view);
        listDialog.setCanceledOnTouchOutside(false);
        listDialog.setCancelable(true);
        Window dialogWindow = listDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //高度
        lp.gravity = Gravity.CENTER;
        listDialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds the spec sheet as a full-width dialog anchored to the bottom of the window; btn_join
     * opens it, and iv_close or a successful cart add closes it.
     */
    public void initShopSelectDialog(Context context, View view) {
        if (context == null) {
            return;
        }
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //高度
        dialogWindow.setAttributes(lp);
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void loadEmpty(boolean isLoadMore) {

    }

    @Override
    public void loadError(boolean isLoadMore) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void updateGoodsInfo(GoodsInfo goodsInfo, GoodsModel goodsModel) {
        this.goodsInfo = goodsInfo;
        this.dispose_spec_name_list = new String[this.goodsInfo.getSpec_name_list().size()];
        goodPre.processData(this.goodsInfo, dispose_spec_name_list);
        if (this.goodsInfo.is_presell()) {
            tv_is_presell_list.setVisibility(View.VISIBLE);
            ll_reservation_duration.setVisibility(View.VISIBLE);
        } else {
            tv_is_presell_list.setVisibility(View.GONE);
            ll_reservation_duration.setVisibility(View.GONE);
        }
        tv_summarize_list.setText(TextUtils.isEmpty(this.goodsInfo.getGoods_name()) ? "" : this.goodsInfo.getGoods_name());
        tv_type_list.setText(TextUtils.isEmpty(this.goodsInfo.getMarque()) ? "" : this.goodsInfo.getMarque());
        decidedStoreRole(this.goodsInfo, tv_store_role_type_list);
        // Must come after decidedStoreRole, which always makes the tag visible; this hides it
        // again for any store role other than "3".
        if (this.goodsInfo.getStore_role_type().equals("3")) {
            tv_store_role_type_list.setVisibility(View.VISIBLE);
        } else {
            tv_store_role_type_list.setVisibility(View.GONE);
        }
        if (this.goodsInfo.isDiscount()) {
            String str = "￥" + String.valueOf(this.goodsInfo.getOriginal_price());
            SpannableString sp = new SpannableString(str);
            sp.setSpan(new StrikethroughSpan(), 0, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_original_price_list.setText(sp);
            tv_original_price_list.setVisibility(View.VISIBLE);
        } else {
            tv_original_price_list.setVisibility(View.GONE);
        }
        tv_price_list.setText(this.goodsInfo.getGoods_price() + "");
        // The adapter reports spec picks back through selectedAttribute, since this activity is
        // its SKUInterface.
        skuAdapter = new GoodsModelAdapter(this, goodsModel.getData().getSpec_name_list(),
                goodsModel.getData().getSpec_list(), goodsModel.getData().getLow_spec_key());
        skuAdapter.setSKUInterface(this);
        lv_content.setAdapter(skuAdapter);

        // A sale_status of 0 shows the no-stock-at-this-address notice; any other value hides it.
        if (this.goodsInfo.getSale_status() == 0) {
            tv_curr_address_not_inventory.setVisibility(View.VISIBLE);
        } else {
            tv_curr_address_not_inventory.setVisibility(View.GONE);
        }

        //保修期
        tv_quality.setText(this.goodsInfo.getGuarantee_period() + "年");
        //最小起订量
        if (this.goodsInfo.getNew_product() == 0) {//非新品
            // The minimum-order row is hidden for non-new goods, and nothing here shows it again;
            // the number is still written to its text view.
            ll_minimum_order.setVisibility(View.GONE);
        }
        tv_minimum_order.setText(String.valueOf(this.goodsInfo.getMinimum_order()));
        //发售地区
        if (this.goodsInfo.getSale_address().isEmpty()) {
            tv_sale_address.setVisibility(View.GONE);
        } else {
            tv_sale_address.setText(this.goodsInfo.getSale_address());
        }
        //预计发货时间
        tv_reservation_duration.setText(String.valueOf(this.goodsInfo.getReservation_duration() + "天发货"));
        String spec_key = goodPre.processDataOrReturn(dispose_spec_name_list);
        goodPre.getPrice(goods_id, selectedNums + "", spec_key, GROUPID);
        goodPre.getDividePrice(goods_id, spec_key, GROUPID, bid);
    }

    /**
     * Builds the tag line from the goods flags, starting with a space. For example, a share-bill,
     * discounted item with store role "1" gives " [拼单一口价][自营][特价]". Roles other than "1" and "3"
     * add no role tag.
     */
    private void decidedStoreRole(GoodsInfo goodsInfo, TextView tv_store_role_type) {
        StringBuffer sbf = new StringBuffer(" ");
        if (goodsInfo.is_share_bill()) {
            sbf.append("[拼单一口价]");
        }
        if (goodsInfo.getStore_role_type().equals("3")) {
            sbf.append("[品]");
        } else if (goodsInfo.getStore_role_type().equals("1")) {
            sbf.append("[自营]");
        }

        if (goodsInfo.is_hot_sale()) {
            sbf.append("[爆款]");
        }
        if (goodsInfo.isDiscount()) {
            sbf.append("[特价]");
        }
        tv_store_role_type.setVisibility(View.VISIBLE);
        tv_store_role_type.setText(sbf);
    }

    @Override
    public void updateSelectedPrice(SpecialValueInfo specialValueInfo) {
        // tv_price_list ends up showing the selected spec's price, as a plain number with no
        // currency sign, which updateGetDividePirceSucceed later parses.
        tv_price_list.setText(String.valueOf(specialValueInfo.getOriginal_price()));
        tv_price_list.setText(String.valueOf(specialValueInfo.getPrice()));
        // Stores the selected spec's store count in goodsInfo, so later quantity checks on focus
        // loss and on the plus and minus buttons use this spec's value.
        goodsInfo.setLow_spec_key_goods_count(specialValueInfo.getStore_count());
        // The struck-through original price appears only when it is higher than the current price.
        if (specialValueInfo.getOriginal_price() > specialValueInfo.getPrice()) {
            String str = "￥" + String.valueOf(specialValueInfo.getOriginal_price());
            SpannableString sp = new SpannableString(str);
            sp.setSpan(new StrikethroughSpan(), 0, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_original_price_list.setText(sp);
            tv_original_price_list.setVisibility(View.VISIBLE);
        } else {
            tv_original_price_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSelectedPrePrice(SpecialPreValueInfo specialPreValueInfo) {

    }

    @Override
    public void addShopping(int goods_id, String goods_num, String spec, int group_id, int bid) {
        goodPre.addShopping(this, goods_id, goods_num, spec, group_id, bid);
    }

    @Override
    public void addShopping(int goods_id, String goods_num, String spec, int group_id) {

    }

    @Override
    public void addShopping(int goods_id, String goods_num, String spec) {

    }

    @Override
    public void addShoppingSucceed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
        sendBroadcast(new Intent("shopping"));
    }

    @Override
    public void uncheckAttribute(String[] dispose) {
    }

    @Override
    public void updateSelectedNum(int num) {
        selectedNums = num;
        et_numbers.setText(String.valueOf(num));
        String spec_key = goodPre.processDataOrReturn(dispose_spec_name_list);
        goodPre.getPrice(goods_id, selectedNums + "", spec_key, GROUPID);
    }

    @Override
    public void updateFavorite(boolean isFavorite) {

    }

    @Override
    public void selectedAttribute(String[] dispose_spec_name_list) {
        String[] disposeTemp = new String[dispose_spec_name_list.length];
        for (int i = 0; i < dispose_spec_name_list.length; i++) {
            disposeTemp[i] = dispose_spec_name_list[i];
        }
        String spec_key = goodPre.processDataOrReturn(disposeTemp);
        this.dispose_spec_name_list = disposeTemp;
        goodPre.getPrice(goods_id, selectedNums + "", spec_key, GROUPID);
        goodPre.getDividePrice(goods_id, spec_key, GROUPID, bid);
        goodPre.updateSelectedPrice(goodsInfo, spec_key);
    }

    @Override
    public void updateGetPirce(GetPirce getPirce) {
        // Shows shipping and insert prices with a 元 suffix, and the store count as given.
        tv_shiping_price.setText(String.valueOf(getPirce.shiping_price + "元"));
        tv_insert_price.setText(getPirce.insert_price + "元");
        tv_store_count.setText(getPirce.store_count);
    }

    @Override
    public void updateGetDividePirceSucceed(String price) {
        if (MyApplication.instance.checkLogin(this, false)) {
            if (SPHelper.readInt(GroupOrderActivity.this, "user_type", 0) != 0) {
                iv_push_money_list.setVisibility(View.VISIBLE);
                double buyPrice = Double.parseDouble(tv_price_list.getText().toString()) - Double.parseDouble(price);
                tv_push_money_list.setText(getString(R.string.purchase_price) + buyPrice);
            }
        }
    }

    @Override
    public void updateImList(List<ImInfo> imList) {
    }

    @Override
    public void updateSeckill(SeckillBean bean) {
    }

    /**
     * Same three requests as selectedAttribute, but using the spec array already stored; btn_join
     * calls it after opening the sheet.
     */
    public void itemSelect() {

        String spec_key = goodPre.processDataOrReturn(dispose_spec_name_list);
        goodPre.getPrice(goods_id, selectedNums + "", spec_key, GROUPID);
        goodPre.getDividePrice(goods_id, spec_key, GROUPID, bid);

        goodPre.updateSelectedPrice(goodsInfo, spec_key);
    }
}
