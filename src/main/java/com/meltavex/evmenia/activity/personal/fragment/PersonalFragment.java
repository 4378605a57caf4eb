/*
 * Builds the personal tab: a header with the stored nickname and head picture, order shortcuts and
 * a long list of rows that each open a screen. Every id in ROW_IDS gets this fragment as its click
 * listener, and onClick maps the id either to an order_type passed to MyOrderActivity or to a
 * target activity, with a few rows building their own intents. The header and the unread total are
 * refreshed from shared preferences whenever the tab resumes or is shown again, and the total goes
 * to the host activity when it implements PersonMessageCallBack. A presenter is created with this
 * view and asked to load data once per view creation.
 */
package com.meltavex.evmenia.activity.personal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.MarketingActivity;
import com.meltavex.evmenia.activity.MyCouponActivity;
import com.meltavex.evmenia.activity.MyEngineeringActivity;
import com.meltavex.evmenia.activity.MyLogisticsActivity;
import com.meltavex.evmenia.activity.factory.activity.StoreManagerActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.SignMovementsActivity;
import com.meltavex.evmenia.activity.personal.activity.AddressActivity;
import com.meltavex.evmenia.activity.personal.activity.CouponListActivity;
import com.meltavex.evmenia.activity.personal.activity.DealerOrderActivity;
import com.meltavex.evmenia.activity.personal.activity.GoodsFavoriteActivity;
import com.meltavex.evmenia.activity.personal.activity.MsgCenterActivity;
import com.meltavex.evmenia.activity.personal.activity.MyFansActivity;
import com.meltavex.evmenia.activity.personal.activity.MyHistoryActivity;
import com.meltavex.evmenia.activity.personal.activity.MyOrderActivity;
import com.meltavex.evmenia.activity.personal.activity.PersonalInfoActivity;
import com.meltavex.evmenia.activity.personal.activity.MyWalletActivity;
import com.meltavex.evmenia.activity.personal.activity.PromoterListActivity;
import com.meltavex.evmenia.activity.personal.activity.RechargeActivity;
import com.meltavex.evmenia.activity.personal.activity.RechargePasswordActivity;
import com.meltavex.evmenia.activity.personal.activity.ReturnGoodsListActivity;
import com.meltavex.evmenia.activity.personal.activity.SettingActivity;
import com.meltavex.evmenia.activity.personal.activity.SettlementReportActivity;
import com.meltavex.evmenia.activity.personal.activity.StoreDataAuthenticationActivity;
import com.meltavex.evmenia.activity.personal.activity.StoreFavoriteActivity;
import com.meltavex.evmenia.activity.personal.activity.TwoCodeActivity;
import com.meltavex.evmenia.activity.personal.presenter.PersonalFragmentPre;
import com.meltavex.evmenia.activity.personal.presenter.PersonalFragmentPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.SPHelper;

import org.xutils.x;

/**
 * "我的" tab: the stored profile on top, order shortcuts by status and one row per personal
 * screen. Every entry but settings asks for a login first.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, PersonalView {

    /**
     * MainActivity shows the unread message count this tab reports on the message tab badge.
     */
    public interface PersonMessageCallBack {
        /**
         * Called with the sum of the UserOrderMsg and PushMessage counters each time the header is
         * refreshed, e.g. 2 and 3 give 5.
         */
        void getPersonMessageCount(int msgCount);
    }

    /**
     * Each id here must exist in fragment_personal, because onCreateView calls setOnClickListener
     * on every lookup without a null check; a new row needs its id added here and a case in
     * onClick.
     */
    private static final int[] ROW_IDS = {R.id.layout_rl_all_order, R.id.layout_ll_un_pay,
            R.id.layout_ll_un_send, R.id.layout_ll_un_receive, R.id.layout_ll_un_evaluate,
            R.id.layout_ll_return, R.id.layout_rl_address, R.id.layout_rl_goods_favorite,
            R.id.layout_rl_store_favorite, R.id.layout_rl_history, R.id.layout_rl_coupon,
            R.id.layout_rl_wallet, R.id.layout_rl_recharge, R.id.layout_rl_msg,
            R.id.layout_rl_two_code, R.id.layout_rl_fans, R.id.layout_rl_dealer_order,
            R.id.layout_rl_promoter, R.id.layout_rl_coupon_list, R.id.layout_rl_settlement,
            R.id.layout_rl_engineering, R.id.layout_rl_store_auth, R.id.layout_rl_sign,
            R.id.layout_rl_store_manage, R.id.layout_rl_marketing, R.id.layout_rl_logistics,
            R.id.layout_rl_set_password, R.id.layout_rl_replace_password, R.id.im_setting, R.id.iv_head,
            R.id.tv_nickname};

    private ImageView iv_head;
    private TextView tv_nickname;
    private PersonMessageCallBack personMessageCallBack;
    /**
     * Created in onCreateView with this fragment as its view.
     */
    private PersonalFragmentPre personalFragmentPre;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is taken as the callback only when it implements the interface; otherwise the
        // field stays null and showUser skips the report.
        if (context instanceof PersonMessageCallBack) {
            personMessageCallBack = (PersonMessageCallBack) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_personal);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        // One listener serves every row, so onClick tells them apart only by view id.
        for (int id : ROW_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        personalFragmentPre = new PersonalFragmentPreImpl(this);
        // Asked to load once per view creation, not on each resume.
        personalFragmentPre.loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so changes made in the profile or login screens show when
        // returning.
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) showUser();
    }

    /**
     * Shows the stored nickname and head picture, or the login prompt, and reports the unread
     * order and system messages.
     */
    private void showUser() {
        // A missing hash reads back as empty and is treated as logged out.
        String hash = SPHelper.readString(getActivity(), "hash", "");
        if (TextUtils.isEmpty(hash)) {
            // Logged out: the prompt text and the default icon replace whatever the previous user
            // showed.
            tv_nickname.setText("登录/注册");
            iv_head.setImageResource(R.mipmap.icon_default);
        } else {
            tv_nickname.setText(SPHelper.readString(getActivity(), "nickname", ""));
            // xUtils loads the stored head_pic address into iv_head with the shared default
            // options.
            x.image().bind(iv_head, SPHelper.readString(getActivity(), "head_pic", ""), ImageUtils.defaultOptions());
        }
        if (personMessageCallBack != null) {
            // Uses the same two counters the message tab reads and resets, so the reported total
            // drops once either row there is opened.
            personMessageCallBack.getPersonMessageCount(SPHelper.readInt(getActivity(), "UserOrderMsg", 0)
                    + SPHelper.readInt(getActivity(), "PushMessage", 0));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handled before the login check and returns at once, which keeps settings reachable while
        // logged out.
        if (id == R.id.im_setting) {
            open(new Intent(getActivity(), SettingActivity.class));
            return;
        }
        // When checkLogin returns false the click ends here and nothing opens.
        if (!MyApplication.instance.checkLogin(getActivity(), true)) return;
        // A null target and a negative orderType both mean nothing chosen yet; each case sets at
        // most one of them.
        Class<?> target = null;
        int orderType = -1;
        switch (id) {
            case R.id.layout_rl_all_order:
                // Order rows set only orderType, which is passed unchanged as the order_type
                // extra, e.g. the un-send row gives 3.
                orderType = 0;
                break;
            case R.id.layout_ll_un_pay:
                orderType = 1;
                break;
            case R.id.layout_ll_un_send:
                orderType = 3;
                break;
            case R.id.layout_ll_un_receive:
                orderType = 4;
                break;
            case R.id.layout_ll_un_evaluate:
                orderType = 6;
                break;
            case R.id.layout_ll_return:
                target = ReturnGoodsListActivity.class;
                break;
            case R.id.layout_rl_address:
                target = AddressActivity.class;
                break;
            // Head picture and nickname share a case, both opening the profile screen; a
            // logged-out tap on them stops at the login check above.
            case R.id.iv_head:
            case R.id.tv_nickname:
                target = PersonalInfoActivity.class;
                break;
            case R.id.layout_rl_goods_favorite:
                target = GoodsFavoriteActivity.class;
                break;
            case R.id.layout_rl_store_favorite:
                target = StoreFavoriteActivity.class;
                break;
            case R.id.layout_rl_history:
                target = MyHistoryActivity.class;
                break;
            case R.id.layout_rl_coupon:
                target = MyCouponActivity.class;
                break;
            case R.id.layout_rl_wallet:
                target = MyWalletActivity.class;
                break;
            case R.id.layout_rl_recharge:
                target = RechargeActivity.class;
                break;
            case R.id.layout_rl_msg:
                target = MsgCenterActivity.class;
                break;
            case R.id.layout_rl_two_code:
                target = TwoCodeActivity.class;
                break;
            case R.id.layout_rl_fans:
                target = MyFansActivity.class;
                break;
            case R.id.layout_rl_dealer_order:
                target = DealerOrderActivity.class;
                break;
            case R.id.layout_rl_promoter:
                target = PromoterListActivity.class;
                break;
            case R.id.layout_rl_coupon_list:
                target = CouponListActivity.class;
                break;
            case R.id.layout_rl_settlement:
                target = SettlementReportActivity.class;
                break;
            case R.id.layout_rl_engineering:
                target = MyEngineeringActivity.class;
                break;
            case R.id.layout_rl_store_auth:
                target = StoreDataAuthenticationActivity.class;
                break;
            case R.id.layout_rl_sign:
                target = SignMovementsActivity.class;
                break;
            case R.id.layout_rl_store_manage:
                // Needs the store id from the session info as the Store_id extra, so it builds and
                // opens its intent here and returns, skipping the dispatch below.
                open(new Intent(getActivity(), StoreManagerActivity.class)
                        .putExtra("Store_id", MyApplication.instance.getSessionInfo().getStore_id()));
                return;
            case R.id.layout_rl_marketing:
                target = MarketingActivity.class;
                break;
            case R.id.layout_rl_logistics:
                target = MyLogisticsActivity.class;
                break;
            case R.id.layout_rl_set_password:
                // Both password rows open the same screen and differ only in the TYPE extra:
                // SetPassword here, ReplacePassword in the next case.
                open(new Intent(getActivity(), RechargePasswordActivity.class)
                        .putExtra(RechargePasswordActivity.TYPE, RechargePasswordActivity.SetPassword));
                return;
            case R.id.layout_rl_replace_password:
                open(new Intent(getActivity(), RechargePasswordActivity.class)
                        .putExtra(RechargePasswordActivity.TYPE, RechargePasswordActivity.ReplacePassword));
                return;
        }
        // orderType is tested first; an id with no case leaves both values unset and the click
        // does nothing.
        if (orderType >= 0) {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            intent.putExtra("order_type", orderType);
            open(intent);
        } else if (target != null) {
            open(new Intent(getActivity(), target));
        }
    }

    /**
     * Every navigation from this tab goes through here, so each screen opens with the same
     * slide-in transition.
     */
    private void open(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public int registStartMode() {
        return singleTask;
    }
}
