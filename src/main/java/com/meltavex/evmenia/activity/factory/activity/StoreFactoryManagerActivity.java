/*
 * Shows a store back-office dashboard with the user's avatar, nickname and role label, order
 * counts by status, and rows that open order lists, settlement and wallet screens. onCreate builds
 * the views from saved preferences, then creates StoreFactoryManagerPreImpl with this activity as
 * its view and requests counts using the stored hash. onResume repeats that request, and the
 * counts are written to the screen through setUpOrderCount. Each tile or row click opens a list
 * screen with an integer "status" extra, and the account rows first require checkLogin to return
 * true.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.MyCouponActivity;
import com.meltavex.evmenia.activity.factory.presenter.StoreFactoryManagerPre;
import com.meltavex.evmenia.activity.factory.presenter.StoreFactoryManagerPreImpl;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.personal.activity.MyCardActivity;
import com.meltavex.evmenia.activity.personal.activity.MyWalletActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.FactoryOrderCount;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.SPHelper;

import org.xutils.x;

/**
 * Serves as the click listener for every tappable view and as the StoreFactoryManagerView that
 * receives count results, so both roles share the same TextView fields.
 */
public class StoreFactoryManagerActivity extends BaseActivity implements View.OnClickListener, StoreFactoryManagerView {


    private ImageView im_back, im_head;
    private TextView tv_title, tv_userName, tv_userNameType;

    /**
     * These are the four header tiles. Each one opens the same status code as one of the order
     * rows, e.g. layout_ll_unSend and layout_rl_order_sure both open status 1.
     */
    private LinearLayout layout_ll_unSend, layout_ll_unReceive, layout_ll_unEvaluate, layout_ll_over_time;
    /**
     * setUpOrderCount fills these tile counts with raw numbers. tv_unEvaluate_umber shows the
     * return count and tv_over_time_number shows the overtime count.
     */
    private TextView tv_un_send_number, tv_unReceive_number, tv_unEvaluate_umber, tv_over_time_number;

    /**
     * Order rows. Their counts are formatted by formatCount, so a zero count leaves the row
     * without a number.
     */
    private RelativeLayout layout_rl_all_order, layout_rl_order_sure, layout_rl_order_send_out, layout_rl_order_send_out_time,
            layout_rl_order_return_goods, layout_rl_order_complete, layout_rl_order_un_use;
    private TextView tv_all_order_number, tv_order_sure_number, tv_order_send_out_number, tv_order_send_out_time_number,
            tv_order_return_goods_number, tv_order_complete_number, tv_order_un_use_number;

    /**
     * These are the account and settlement rows, and every click on them passes through checkLogin
     * before navigating.
     */
    private RelativeLayout layout_rl_js_or_tx, layout_rl_record, layout_rl_my_money, layout_rl_my_card, layout_rl_my_coupon;


    /**
     * This row is hidden in initView, and a click on it behaves like the back arrow.
     */
    private RelativeLayout layout_rl_model_change;

    /**
     * The button is hidden in initView, and its click opens LoginActivity.
     */
    private Button btn_out;

    /**
     * The token is read once from preferences in initView and then reused by every count request,
     * including the ones from onResume.
     */
    private String hash;

    /**
     * initView creates this, and onResume dereferences it; that works because the activity
     * lifecycle always runs onCreate before onResume.
     */
    private StoreFactoryManagerPre storeFactoryManagerPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id that initView looks up. A missing id makes findViewById
        // return null, and the later setText or setOnClickListener on it would throw.
        setContentView(R.layout.fragment_factory);

        // initView must run before initListener because the listeners are attached to the fields
        // that initView assigns.
        initView();
        initListener();
    }

    private void initListener() {
        btn_out.setOnClickListener(this);
        layout_ll_unSend.setOnClickListener(this);
        layout_ll_unReceive.setOnClickListener(this);
        layout_ll_unEvaluate.setOnClickListener(this);
        layout_ll_over_time.setOnClickListener(this);

        layout_rl_all_order.setOnClickListener(this);
        layout_rl_order_sure.setOnClickListener(this);
        layout_rl_order_send_out.setOnClickListener(this);
        layout_rl_order_send_out_time.setOnClickListener(this);
        layout_rl_order_return_goods.setOnClickListener(this);
        layout_rl_order_complete.setOnClickListener(this);
        layout_rl_order_un_use.setOnClickListener(this);

        layout_rl_js_or_tx.setOnClickListener(this);
        layout_rl_record.setOnClickListener(this);
        layout_rl_my_money.setOnClickListener(this);
        layout_rl_my_card.setOnClickListener(this);
        layout_rl_my_coupon.setOnClickListener(this);

        layout_rl_model_change.setOnClickListener(this);
        im_back.setOnClickListener(this);
    }

    private void initView() {
        btn_out = (Button) findViewById(R.id.btn_out);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("店铺后台");

        im_back = (ImageView) findViewById(R.id.im_back);
        im_head = (ImageView) findViewById(R.id.im_head);
        // The avatar URL defaults to empty when nothing is stored. x.image().bind loads it into
        // im_head with the options from ImageUtils.defaulHeadOptions.
        String headUrl = SPHelper.readString(this, "head_pic", "");
        // user_type chooses the role label below; when no value is stored it is 0, which hides the
        // label.
        int type = SPHelper.readInt(this, "user_type",0);
        x.image().bind(im_head, headUrl, ImageUtils.defaulHeadOptions());

        tv_userName = (TextView) findViewById(R.id.tv_userName);
        String nickName = SPHelper.readString(this, "nickname", "");
        tv_userName.setText(nickName);

        tv_userNameType = (TextView) findViewById(R.id.tv_userNameType);

        // Types 1 to 3 show a role label and 0 hides it. Any other value leaves the label's
        // visibility and text as the layout defines them.
        switch (type){
            case 0:
                tv_userNameType.setVisibility(View.GONE);
                break;
            case 1:
                tv_userNameType.setVisibility(View.VISIBLE);

                MyApplication myApplication = (MyApplication) getApplication();
                // The null check runs before getIs_vip, so a missing session falls to the plain
                // promoter label. The VIP label needs session info present and is_vip equal to
                // exactly 1.
                if (myApplication.getSessionInfo() != null && myApplication.getSessionInfo().getIs_vip() == 1) {
                    tv_userNameType.setText("示例VIP推广员");
                } else {
                    tv_userNameType.setText("示例推广员");
                }
                break;
            case 2:
                tv_userNameType.setVisibility(View.VISIBLE);
                tv_userNameType.setText("示例经销商");
                break;
            case 3:
                tv_userNameType.setVisibility(View.VISIBLE);
                tv_userNameType.setText("示例营销专员");
                break;
            default:
                break;
        }

        layout_ll_unSend = (LinearLayout) findViewById(R.id.layout_ll_unSend);
        tv_un_send_number = (TextView) findViewById(R.id.tv_un_send_number);
        layout_ll_unReceive = (LinearLayout) findViewById(R.id.layout_ll_unReceive);
        tv_unReceive_number = (TextView) findViewById(R.id.tv_unReceive_number);
        layout_ll_unEvaluate = (LinearLayout) findViewById(R.id.layout_ll_unEvaluate);
        tv_unEvaluate_umber = (TextView) findViewById(R.id.tv_unEvaluate_umber);
        layout_ll_over_time = (LinearLayout) findViewById(R.id.layout_ll_over_time);
        tv_over_time_number = (TextView) findViewById(R.id.tv_over_time_number);

        layout_rl_all_order = (RelativeLayout) findViewById(R.id.layout_rl_all_order);
        tv_all_order_number = (TextView) findViewById(R.id.tv_all_order_number);
        layout_rl_order_sure = (RelativeLayout) findViewById(R.id.layout_rl_order_sure);
        tv_order_sure_number = (TextView) findViewById(R.id.tv_order_sure_number);
        layout_rl_order_send_out = (RelativeLayout) findViewById(R.id.layout_rl_order_send_out);
        tv_order_send_out_number = (TextView) findViewById(R.id.tv_order_send_out_number);
        layout_rl_order_send_out_time = (RelativeLayout) findViewById(R.id.layout_rl_order_send_out_time);
        tv_order_send_out_time_number = (TextView) findViewById(R.id.tv_order_send_out_time_number);
        layout_rl_order_return_goods = (RelativeLayout) findViewById(R.id.layout_rl_order_return_goods);
        tv_order_return_goods_number = (TextView) findViewById(R.id.tv_order_return_goods_number);
        layout_rl_order_complete = (RelativeLayout) findViewById(R.id.layout_rl_order_complete);
        tv_order_complete_number = (TextView) findViewById(R.id.tv_order_complete_number);
        layout_rl_order_un_use = (RelativeLayout) findViewById(R.id.layout_rl_order_un_use);
        tv_order_un_use_number = (TextView) findViewById(R.id.tv_order_un_use_number);

        layout_rl_js_or_tx = (RelativeLayout) findViewById(R.id.layout_rl_js_or_tx);
        layout_rl_record = (RelativeLayout) findViewById(R.id.layout_rl_record);
        layout_rl_my_money = (RelativeLayout) findViewById(R.id.layout_rl_my_money);
        layout_rl_my_card = (RelativeLayout) findViewById(R.id.layout_rl_my_card);
        // The coupon row uses the id rl_my_coupon instead of the layout_rl_ prefix, and onClick
        // matches on that same id.
        layout_rl_my_coupon = (RelativeLayout) findViewById(R.id.rl_my_coupon);
        layout_rl_model_change = (RelativeLayout) findViewById(R.id.layout_rl_model_change);


        //sign out layout
        btn_out.setVisibility(View.GONE);
        //change model layout
        layout_rl_model_change.setVisibility(View.GONE);
        //my coupon
        layout_rl_my_coupon.setVisibility(View.GONE);

        // The presenter receives this activity as its view, and order counts come back through
        // setUpOrderCount.
        storeFactoryManagerPre = new StoreFactoryManagerPreImpl(this);
        hash = SPHelper.readString(this, "hash", "");
        // This is the first request for counts. onResume, which always follows onCreate, sends
        // another one, and sends it again each time the screen returns to the foreground.
        storeFactoryManagerPre.loadOrderCount(hash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        storeFactoryManagerPre.loadOrderCount(hash);
    }

    @Override
    public void onClick(View view) {
        // Each status extra matches the count its row displays: 0 getAll, 1 getWait_comfirm, 2
        // getWait_deliver, 3 getOvertime, 4 getReturnX, 5 getFinish and 6 getCancel.
        switch (view.getId()) {
            // This starts LoginActivity without finishing the current screen.
            case R.id.btn_out:
                startActivity(new Intent(StoreFactoryManagerActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_ll_unSend:
                Intent intent_order_un_send = new Intent(this, FactoryListActivity.class);
                intent_order_un_send.putExtra("status", 1);
                startActivity(intent_order_un_send);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_ll_unReceive:
                Intent intent_order_un_receive = new Intent(this, FactoryListActivity.class);
                intent_order_un_receive.putExtra("status", 2);
                startActivity(intent_order_un_receive);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            // Status 4 opens FactoryOrderReturnActivity instead of FactoryListActivity, the same
            // target as the return goods row.
            case R.id.layout_ll_unEvaluate:
                Intent intent_order_un_evaluate = new Intent(this, FactoryOrderReturnActivity.class);
                intent_order_un_evaluate.putExtra("status", 4);
                startActivity(intent_order_un_evaluate);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_ll_over_time:
                Intent intent_order_over_time = new Intent(this, FactoryListActivity.class);
                intent_order_over_time.putExtra("status", 3);
                startActivity(intent_order_over_time);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_all_order:
                Intent intent_order_all = new Intent(this, FactoryListActivity.class);
                intent_order_all.putExtra("status", 0);
                startActivity(intent_order_all);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_order_sure:
                Intent intent_order_sure_out = new Intent(this, FactoryListActivity.class);
                intent_order_sure_out.putExtra("status", 1);
                startActivity(intent_order_sure_out);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_order_send_out:
                Intent intent_order_send_out = new Intent(this, FactoryListActivity.class);
                intent_order_send_out.putExtra("status", 2);
                startActivity(intent_order_send_out);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_order_send_out_time:
                Intent intent_order_send_out_time = new Intent(this, FactoryListActivity.class);
                intent_order_send_out_time.putExtra("status", 3);
                startActivity(intent_order_send_out_time);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_order_return_goods:
                Intent intent_order_return_goods = new Intent(this, FactoryOrderReturnActivity.class);
                intent_order_return_goods.putExtra("status", 4);
                startActivity(intent_order_return_goods);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_order_complete:
                Intent intent_order_complete = new Intent(this, FactoryListActivity.class);
                intent_order_complete.putExtra("status", 5);
                startActivity(intent_order_complete);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_order_un_use:
                Intent intent_order_un_use = new Intent(this, FactoryListActivity.class);
                intent_order_un_use.putExtra("status", 6);
                startActivity(intent_order_un_use);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.layout_rl_js_or_tx:
                // The screen opens only when checkLogin returns true, and no branch here handles
                // the false case.
                if (MyApplication.instance.checkLogin(this, true)) {
                    Intent intent = new Intent(this, SubStoreSettlementReportActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.layout_rl_record:
                if (MyApplication.instance.checkLogin(this, true)) {
                    Intent intent = new Intent(this, SubStoreSettlementReportRecordActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.layout_rl_my_money:
                if (MyApplication.instance.checkLogin(this, true)) {
                    Intent intent = new Intent(this, MyWalletActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.layout_rl_my_card:
                if (MyApplication.instance.checkLogin(this, true)) {
                    Intent intent = new Intent(this, MyCardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.rl_my_coupon:
                if (MyApplication.instance.checkLogin(this, true)) {
                    Intent intent = new Intent(this, MyCouponActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            // Both the mode-change row and the back arrow close through onBackPressed, so the
            // reverse slide animation plays.
            case R.id.layout_rl_model_change:
            case R.id.im_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super has begun finishing the activity. The exit therefore uses the
        // left-to-right slide, which mirrors the in_from_right/out_to_left pair used on the way
        // in.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Rows use formatCount, so zero shows as nothing. Header tiles always show the raw number, so
     * zero shows as "0".
     */
    @Override
    public void setUpOrderCount(FactoryOrderCount factoryOrderCount) {
        // For example, a getAll() of 12 shows "(12)" in the all-orders row.
        tv_all_order_number.setText(formatCount(factoryOrderCount.getAll()));
        tv_order_sure_number.setText(formatCount(factoryOrderCount.getWait_comfirm()));
        tv_order_send_out_number.setText(formatCount(factoryOrderCount.getWait_deliver()));
        // The overtime count appears twice, bracketed in this row and unbracketed in its header
        // tile below.
        tv_order_send_out_time_number.setText(formatCount(factoryOrderCount.getOvertime()));
        tv_order_return_goods_number.setText(formatCount(factoryOrderCount.getReturnX()));
        tv_order_complete_number.setText(formatCount(factoryOrderCount.getFinish()));
        tv_order_un_use_number.setText(formatCount(factoryOrderCount.getCancel()));

        //over time order
        tv_over_time_number.setText("" + factoryOrderCount.getOvertime());
        // The tile named unEvaluate shows the return count, which matches its click target of
        // status 4.
        tv_unEvaluate_umber.setText("" + factoryOrderCount.getReturnX());
        tv_unReceive_number.setText("" + factoryOrderCount.getWait_deliver());
        tv_un_send_number.setText("" + factoryOrderCount.getWait_comfirm());
    }

    /**
     * For example, 7 gives "(7)" and -1 gives "(-1)", because only an exact 0 produces the empty
     * string.
     */
    private String formatCount(int count) {
        String countS = "";
        if (count == 0) {
            countS = "";
        } else {
            countS = "(" + count + ")";
        }
        return countS;
    }
}
