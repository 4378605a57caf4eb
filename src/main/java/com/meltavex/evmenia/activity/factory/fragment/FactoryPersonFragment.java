/*
 * Builds the factory-mode personal center screen. onCreateView inflates the layout, initView looks
 * up each row and count label, and initListener hands every looked-up view to the single onClick.
 * initView also hides the order-count labels, btn_out and the mode-switch row. onClick dispatches
 * on view id: the back button and mode-switch row send a broadcast naming the current model,
 * btn_out opens the login screen, and the unSend row opens the factory order list with status 1.
 */
package com.meltavex.evmenia.activity.factory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.factory.activity.FactoryListActivity;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.data.Constants;
import com.meltavex.evmenia.utils.LogUtil;

/**
 * des:工厂个人中心页面
 */

public class FactoryPersonFragment extends BaseFragment implements View.OnClickListener, FactoryView{
    /**
     * View references that initView assigns once from the inflated layout. They are null until
     * onCreateView runs, and initListener needs every one of them to have been found.
     */
    private View im_back;
    private Button btn_out;
    private LinearLayout layout_ll_unSend;
    private LinearLayout layout_ll_unReceive;
    private LinearLayout layout_ll_unEvaluate;
    private LinearLayout layout_ll_returns;
    private RelativeLayout layout_rl_all_order;
    /**
     * Each order row pairs a RelativeLayout with a TextView meant for its count, looked up and
     * hidden together in initView.
     */
    private TextView tv_all_order_number;
    private RelativeLayout layout_rl_order_sure;
    private TextView tv_order_sure_number;
    private RelativeLayout layout_rl_order_send_out;
    private TextView tv_order_send_out_number;
    private RelativeLayout layout_rl_order_send_out_time;
    private TextView tv_order_send_out_time_number;
    private RelativeLayout layout_rl_order_return_goods;
    private TextView tv_order_return_goods_number;
    private RelativeLayout layout_rl_order_complete;
    private TextView tv_order_complete_number;
    private RelativeLayout layout_rl_order_un_use;
    private TextView tv_order_un_use_number;
    private RelativeLayout layout_rl_js_or_tx;
    private RelativeLayout layout_rl_my_money;
    private RelativeLayout layout_rl_my_card;
    private RelativeLayout layout_rl_my_coupon;
    private RelativeLayout layout_rl_model_change;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView comes from BaseFragment. initView must run before initListener, because
        // initListener calls setOnClickListener on the fields initView assigns and would throw
        // NullPointerException on any that are still null.
        View view = inflateView(R.layout.fragment_factory);
        initView(view);
        initListener();
        return view;
    }

    /**
     * Each cast must match the element type in fragment_factory, or it throws ClassCastException.
     * An id missing from the layout leaves its field null, which then fails in initListener.
     */
    private void initView(View view) {
        im_back = view.findViewById(R.id.im_back);
        btn_out = (Button) view.findViewById(R.id.btn_out);
        layout_ll_unSend = (LinearLayout) view.findViewById(R.id.layout_ll_unSend);
        layout_ll_unReceive = (LinearLayout) view.findViewById(R.id.layout_ll_unReceive);
        layout_ll_unEvaluate = (LinearLayout) view.findViewById(R.id.layout_ll_unEvaluate);
        layout_ll_returns = (LinearLayout) view.findViewById(R.id.layout_ll_returns);
        layout_rl_all_order = (RelativeLayout) view.findViewById(R.id.layout_rl_all_order);
        tv_all_order_number = (TextView) view.findViewById(R.id.tv_all_order_number);
        layout_rl_order_sure = (RelativeLayout) view.findViewById(R.id.layout_rl_order_sure);
        tv_order_sure_number = (TextView) view.findViewById(R.id.tv_order_sure_number);
        layout_rl_order_send_out = (RelativeLayout) view.findViewById(R.id.layout_rl_order_send_out);
        tv_order_send_out_number = (TextView) view.findViewById(R.id.tv_order_send_out_number);
        layout_rl_order_send_out_time = (RelativeLayout) view.findViewById(R.id.layout_rl_order_send_out_time);
        tv_order_send_out_time_number = (TextView) view.findViewById(R.id.tv_order_send_out_time_number);
        layout_rl_order_return_goods = (RelativeLayout) view.findViewById(R.id.layout_rl_order_return_goods);
        tv_order_return_goods_number = (TextView) view.findViewById(R.id.tv_order_return_goods_number);
        layout_rl_order_complete = (RelativeLayout) view.findViewById(R.id.layout_rl_order_complete);
        tv_order_complete_number = (TextView) view.findViewById(R.id.tv_order_complete_number);
        layout_rl_order_un_use = (RelativeLayout) view.findViewById(R.id.layout_rl_order_un_use);
        tv_order_un_use_number = (TextView) view.findViewById(R.id.tv_order_un_use_number);
        layout_rl_js_or_tx = (RelativeLayout) view.findViewById(R.id.layout_rl_js_or_tx);
        layout_rl_my_money = (RelativeLayout) view.findViewById(R.id.layout_rl_my_money);
        layout_rl_my_card = (RelativeLayout) view.findViewById(R.id.layout_rl_my_card);
        layout_rl_my_coupon = (RelativeLayout) view.findViewById(R.id.rl_my_coupon);
        layout_rl_model_change = (RelativeLayout) view.findViewById(R.id.layout_rl_model_change);
        // All seven count labels start GONE, so they take no space in their rows until other code
        // makes them visible.
        tv_all_order_number.setVisibility(View.GONE);
        tv_order_sure_number.setVisibility(View.GONE);
        tv_order_send_out_number.setVisibility(View.GONE);
        tv_order_send_out_time_number.setVisibility(View.GONE);
        tv_order_return_goods_number.setVisibility(View.GONE);
        tv_order_complete_number.setVisibility(View.GONE);
        tv_order_un_use_number.setVisibility(View.GONE);
        // A GONE view is neither drawn nor tappable, so these two keep the listeners set in
        // initListener but cannot fire them until they are shown again.
        btn_out.setVisibility(View.GONE);
        layout_rl_model_change.setVisibility(View.GONE);
    }
    /**
     * The fragment is the single click handler for every row and button. A new clickable view
     * therefore needs a line here as well as a case in onClick.
     */
    private void initListener() {
        im_back.setOnClickListener(this);
        btn_out.setOnClickListener(this);
        layout_ll_unSend.setOnClickListener(this);
        layout_ll_unReceive.setOnClickListener(this);
        layout_ll_unEvaluate.setOnClickListener(this);
        layout_ll_returns.setOnClickListener(this);
        layout_rl_all_order.setOnClickListener(this);
        layout_rl_order_sure.setOnClickListener(this);
        layout_rl_order_send_out.setOnClickListener(this);
        layout_rl_order_send_out_time.setOnClickListener(this);
        layout_rl_order_return_goods.setOnClickListener(this);
        layout_rl_order_complete.setOnClickListener(this);
        layout_rl_order_un_use.setOnClickListener(this);
        layout_rl_js_or_tx.setOnClickListener(this);
        layout_rl_my_money.setOnClickListener(this);
        layout_rl_my_card.setOnClickListener(this);
        layout_rl_my_coupon.setOnClickListener(this);
        layout_rl_model_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by resource id. im_back has no body of its own and falls through to the
        // mode-switch case, so both send the same broadcast.
        switch (v.getId()){
            case R.id.im_back:
            case R.id.layout_rl_model_change:
                sendChangeModelBrocast();
                break;
            case R.id.btn_out:
                // getActivity() is used without a check, which relies on the fragment being
                // attached while its views receive clicks. This intent carries no extras.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.layout_ll_unSend:
                Intent intent1 = new Intent(getActivity(), FactoryListActivity.class);
                // The list screen gets status as an int extra under the key "status". 1 is the
                // only value this fragment sends.
                intent1.putExtra("status", 1);
                getActivity().startActivity(intent1);
                break;

        }
    }

    @Override
    public int registStartMode() {
        return 2;
    }
    // 发送广播
    private void sendChangeModelBrocast() {
        // Receivers registered for Constants.ChangeModeBrocast get the extra currentModel with the
        // value factoryModel. The log line runs as soon as sendBroadcast returns, which does not
        // show that any receiver got the broadcast.
        Intent intent = new Intent(Constants.ChangeModeBrocast);
        intent.putExtra("currentModel","factoryModel");
        getActivity().sendBroadcast(intent);
        LogUtil.v("发送广播成功");
    }
}
