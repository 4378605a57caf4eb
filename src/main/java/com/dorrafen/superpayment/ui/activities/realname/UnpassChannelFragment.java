/*
 * Lists the verification channels the user has not yet passed and opens the screen for a tapped
 * channel. Once the activity exists, loadChannelInfo queries the channels for the cached user.
 * ChannelInfoCallback writes the results back into this fragment's package fields, reports counts
 * through the callbacks a host registers, and calls initAdapter with the unpassed list. The static
 * failReason, hasActivityResult and totalNum are shared by all instances, so each newInstance call
 * overwrites the values of any earlier one. Tapped rows open a per-channel fragment, most with a
 * request code for a result.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.adapter.ChannelFailAdapter;
import com.dorrafen.api.VerifyChannelApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.PassChannelInfo;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.model.unPassChannelInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 未经过验证渠道选择页面
 *
 */
public class UnpassChannelFragment extends BaseActivityFragment implements AdapterView.OnItemClickListener{
    private ChannelFailAdapter adapter;
    List<PassChannelInfo> passChannels;//存放已经通过的信息
    private ListView channelListView;
    /**
     * Set by newInstance. A non-empty value shows the header's reason row, and ChannelInfoCallback
     * inserts it into the reason message.
     */
    static String failReason;
    TextView failReasonTv;
    private View headerView;
    private LinearLayout topLayout;
    private TextView titleTv;
    Context context;
    /**
     * Read by ChannelInfoCallback: when true, a reload does not overwrite the TOTAL_NUM cache
     * entry.
     */
    static boolean hasActivityResult;
    public static UnpassChannelFragment newInstance(boolean hasActivityResult,String failReason){
        UnpassChannelFragment.hasActivityResult = hasActivityResult;
        UnpassChannelFragment.failReason = failReason;
        return new UnpassChannelFragment();
    }

    UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

    String realName;//验证的真实姓名

    String certNo;//证件号码

    String mobileNo;//手机号码

    /**
     * Kept as the server's text; ChannelInfoCallback parses it into totalNum.
     */
    String requireNum;//需要验证通道的个数

    public ChannelCountCallback channelCountCallback;

    public RequireNumCallback requireNumCallback;

    public TotalCountCallback totalCountCallback;

    /**
     * 需要验证的通道数
     */
    public static int totalNum;


    /**
     * Puts BANK_CARD first, followed by every other channel in server order. Example: [MOBILE,
     * BANK_CARD, SCHOOL] becomes [BANK_CARD, MOBILE, SCHOOL]. Only one BANK_CARD entry is kept.
     * With no BANK_CARD entry, the server order is kept.
     */
    void initAdapter(List<unPassChannelInfo> unPassChannelInfos){
        List<unPassChannelInfo> unPassChannelInfoList = new ArrayList<unPassChannelInfo>();
        // A null list returns before any adapter exists, so the list shows only its header.
        if(unPassChannelInfos == null) return;

        //把银行卡放第一个
        for(int i=0;i< unPassChannelInfos.size();i++){
            if("BANK_CARD".equals(unPassChannelInfos.get(i).getChannelCode())){
                unPassChannelInfoList.add(unPassChannelInfos.get(i));
                // The inner loop starts again from 0, so channels listed before BANK_CARD are also
                // added, in their original order.
                for(int j=0;j< unPassChannelInfos.size();j++){
                    if(!"BANK_CARD".equals(unPassChannelInfos.get(j).getChannelCode())){
                        unPassChannelInfoList.add(unPassChannelInfos.get(j));
                    }
                }
                break;
            }
        }
        if (unPassChannelInfoList.isEmpty()) unPassChannelInfoList.addAll(unPassChannelInfos);
        // The adapter is built only once; a later call with a new list does not replace the rows
        // already shown.
        if(adapter == null){
            adapter = new ChannelFailAdapter(context,unPassChannelInfoList);
            channelListView.setAdapter(adapter);
        }
    }

    private void loadChannelInfo(){

        // A detached fragment has no activity, so no query is made.
        if(getActivity()==null){
            return;
        }


        //查询所有的通道数
        VerifyChannelApi.query(userInfo.getUserId(),
                new ChannelInfoCallback(this,getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The channels are queried each time the host activity is created, after the views from
        // initView exist.
        loadChannelInfo();
    }

    public void setChannelCountCallback(ChannelCountCallback channelCountCallback) {
        this.channelCountCallback = channelCountCallback;
    }

    public void setRequireNumCallback(RequireNumCallback requireNumCallback) {
        this.requireNumCallback = requireNumCallback;
    }

    public void setTotalCountCallback(TotalCountCallback totalCountCallback) {
        this.totalCountCallback = totalCountCallback;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_realname_unpasschannel_fragment);

        headerView = ResourceHelper.inflateLayout(getActivity(),R.layout.sp_realname_upgradefail_headlist,null);
        topLayout = (LinearLayout) headerView.findViewById(R.id.sp_realname_upgradefail_top_ly);
        failReasonTv = (TextView)headerView.findViewById(R.id.sp_realname_upgradefail_data);
        titleTv = (TextView)headerView.findViewById(R.id.sp_realname_upgradefail_title_tv);
        // Account status "0" or "3" titles the header as a check failure; any other status titles
        // it as an upgrade failure.
        if("0".equals(userInfo.getAccountStatus())||"3".equals(userInfo.getAccountStatus())){
            titleTv.setText("校验失败");
        }else{
            titleTv.setText("升级失败");
        }
        if(!TextUtils.isEmpty(failReason)){
            topLayout.setVisibility(View.VISIBLE);
        }else{
            topLayout.setVisibility(View.GONE);
        }
        channelListView = (ListView)findViewById2(R.id.sp_realname_unpasschannel_chooseway_lv);
        // The header takes list position 0, which onItemClick skips by subtracting one.
        channelListView.addHeaderView(headerView);
        channelListView.setOnItemClickListener(this);
    }


    public List<PassChannelInfo> getPassChannels(){
        return passChannels;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so row n maps to adapter item n - 1; for example, position 2
        // is item 1.
        if(position-1<0){
            return;
        }
        final unPassChannelInfo channelInfo = adapter.getFailedChannel(position-1);
        // Request codes are POLICE 2, MOBILE 3, SCHOOL 4, AVIATION 5 and DRIVER 6. BANK_CARD opens
        // without a result, and any other channel code does nothing.
        if("POLICE".equals(channelInfo.getChannelCode())){  //通过警方
            //校验
            forwardToForResult(RealNameUploadFragment.newInstance(true, false, null), 2);
        } else if("MOBILE".equals(channelInfo.getChannelCode())) { //通过手机号
            forwardToForResult(RealNameByMobileFragment.newInstance(), 3);
        } else if("BANK_CARD".equals(channelInfo.getChannelCode())) { // 通过银行卡
            forwardTo(RealNameByBankFragment.newInstance(channelInfo.getBankName()));
        } else if("SCHOOL".equals(channelInfo.getChannelCode())) { // 通过学校认证
            forwardToForResult(RealNameSchoolFragment.newInstance(), 4);
        } else if("AVIATION".equals(channelInfo.getChannelCode())) { // 通过航旅认证
            forwardToForResult(RealNameByAirFragment.newInstance(), 5);
        } else if("DRIVER".equals(channelInfo.getChannelCode())) { // 通过驾照认证
            forwardToForResult(RealNameByDriverFragment.newInstance(), 6);
        }
    }

}
