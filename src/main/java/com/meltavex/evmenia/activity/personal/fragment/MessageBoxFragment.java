/*
 * Builds the message tab: two rows that open the order and system message screens, each with an
 * unread badge, and a session list embedded below them. The badges are read from the shared
 * preferences counters UserOrderMsg and PushMessage whenever the tab resumes or becomes visible
 * again. Tapping a row, after a login check, resets its counter to zero before opening its screen,
 * so the badge is gone when the tab shows again.
 */
package com.meltavex.evmenia.activity.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.UserMsgActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MsgCenterActivity;
import com.meltavex.evmenia.activity.unicorn.UnicornSessionListFragment;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.utils.SPHelper;

/**
 * Message tab: order messages, system messages (each with its unread badge from the socket
 * counters) and the customer-service sessions below them.
 */
public class MessageBoxFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_title;
    private RelativeLayout layout_rl_order_msg;
    private RelativeLayout layout_rl_user_msg;
    private TextView tv_order_msg_count;
    private TextView tv_user_msg_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_message_box);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        layout_rl_order_msg = (RelativeLayout) view.findViewById(R.id.layout_rl_order_msg);
        layout_rl_user_msg = (RelativeLayout) view.findViewById(R.id.layout_rl_user_msg);
        tv_order_msg_count = (TextView) view.findViewById(R.id.tv_order_msg_count);
        tv_user_msg_count = (TextView) view.findViewById(R.id.tv_user_msg_count);
        tv_title.setText("消息");
        layout_rl_order_msg.setOnClickListener(this);
        layout_rl_user_msg.setOnClickListener(this);
        // The session list goes into fl_session as a child fragment; commitAllowingStateLoss lets
        // the commit go through even if the state was already saved, instead of throwing.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_session, new UnicornSessionListFragment())
                .commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showCounts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching back to a hidden tab calls this instead of onResume, so the counts are read
        // here as well.
        if (!hidden) showCounts();
    }

    private void showCounts() {
        showCount(tv_order_msg_count, SPHelper.readInt(getActivity(), "UserOrderMsg", 0));
        showCount(tv_user_msg_count, SPHelper.readInt(getActivity(), "PushMessage", 0));
    }

    /**
     * A positive count shows as text, e.g. 3 gives a visible "3"; zero or a negative count hides
     * the badge.
     */
    private void showCount(TextView badge, int count) {
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a login nothing opens and both counters keep their values.
        if (!MyApplication.instance.checkLogin(getActivity(), true)) return;
        switch (v.getId()) {
            case R.id.layout_rl_order_msg:
                SPHelper.writeInt(getActivity(), "UserOrderMsg", 0);
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                break;
            case R.id.layout_rl_user_msg:
                SPHelper.writeInt(getActivity(), "PushMessage", 0);
                startActivity(new Intent(getActivity(), UserMsgActivity.class));
                break;
        }
        // Runs after either row's screen starts, giving both the same slide-in-from-right
        // transition.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public int registStartMode() {
        return singleTask;
    }
}
