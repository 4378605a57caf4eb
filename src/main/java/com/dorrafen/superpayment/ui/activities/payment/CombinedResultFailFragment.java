/*
 * Shows the failure page for a payment that covered several trades: a list whose header row
 * carries the failure reason, a Finish action in the title bar and a repay button. newInstance
 * stores the reason in a static field before the fragment is built. initView inflates the header
 * and ends with initData, which reads the cached "tradeNOS" string and starts a trade-info query
 * whose callback is given this fragment. Repay pops the host's back stack to one of two payment
 * fragments, chosen by whether a "userType" value is cached.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.adapter.TradeFailAdapter;
import com.dorrafen.service.MergedTradeApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.log.Logger;
import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.ResourceHelper;

public class CombinedResultFailFragment extends BaseActivityFragment {

    private TitleBar titleBar;
    private TextView reasonTextView;
    private Button repayButton;
    //添加HeadView
    private View headView;
    ListView tradeListView;
    TradeFailAdapter tradeInfoAdapter;
    MultipleTradeMergeQueryResult tradeInfos;
    /**
     * Both tradeNos and reason are static, so every instance shares them, and a later newInstance
     * call replaces the reason that any instance's initView will display.
     */
    private static String tradeNos;
    static String reason;


    public static CombinedResultFailFragment newInstance(String resone) {
        // The reason goes into the shared static field, not into fragment arguments, and is only
        // read when initData sets the header text.
        reason = resone;
        return new CombinedResultFailFragment();
    }

    /**
     * 查询交易信息，获取所有交易
     * @param tradeNos
     */
    private void requestTradeInfo(String tradeNos) {
        try{
            // An exception thrown while the query is being started is logged and swallowed, so
            // initView still returns normally and the list gets no rows from this call.
            MergedTradeApi.queryTradeInfo(tradeNos, new TradeInfoCallback(this, getContext()));
        } catch (Exception e){
            Logger.debug("PaymentResultCombinedFailActivityFragment", "requestTradeInfo: " + e.getMessage(), e);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // When the fragment is detached, this returns before setting the reason or starting the
        // query.
        if(getActivity() == null){
            return;
        }
        reasonTextView.setText("原因：" + reason);
        // This is the same "tradeNOS" cache key that VerifySmsFragment sends with the SMS code. A
        // cached value that is not a String would throw ClassCastException at this cast.
        tradeNos = (String) CacheManager.getInstance().get("tradeNOS");
        requestTradeInfo(tradeNos);

    }


    @Override
    public void initView() {
        // The layout is set before the activity check. When the fragment is detached, the method
        // returns with no views looked up and no listeners or data set.
        setContentLayout(R.layout.sp_pmt_combined_resultfail_factivity);
        if(getActivity() == null){
            return;
        }
        //设置HeadView
        headView = ResourceHelper.inflateLayout(getActivity(),R.layout.sp_pmt_combined_resultfail_listview_head,null);
        // The reason view belongs to the inflated header, not to the content layout, so it is
        // looked up on headView rather than through findViewById2.
        reasonTextView = (TextView)headView. findViewById(R.id.sp_pmt_resultfail_factivity_reson_tv);
        titleBar = (TitleBar) findViewById2(R.id.sp_pmt_resultfail_factivity_titlebar);
        tradeListView = (ListView) findViewById2(R.id.sp_pmt_result_combined_fail_factivity_lv);

        repayButton = (Button) findViewById2(R.id.sp_pmt_resultfail_factivity_repay_btn);
        //添加HeadView
        tradeListView.addHeaderView(headView);

        titleBar.setTitleText(R.string.sp_pmt_trade_result_info);
        titleBar.setRightText(R.string.sp_finish);
        titleBar.setLeftTextVisible(false);
        // Finish reports RESULT_OK to the caller and closes the whole host activity, not just this
        // fragment.
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        repayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToPayment();
            }
        });

        initData();
    }

    /**
     * Logs action "842", then pops back: a null cached userType returns to OncePayFragment and any
     * other value returns to PaymentFragment, which is the same choice
     * PaymentActivity.startPayment makes. The host activity must implement FragmentHost, otherwise
     * the cast throws ClassCastException.
     */
    final void navigateToPayment() {
        ActionLogger.getInstance(getActivity()).logAction("842");
        String userType = (String) CacheManager.getInstance().get("userType");
        if (userType == null) {
            ((FragmentHost) getActivity()).popBackTo(OncePayFragment.class);
        } else {
            ((FragmentHost) getActivity()).popBackTo(PaymentFragment.class);
        }
    }

}
