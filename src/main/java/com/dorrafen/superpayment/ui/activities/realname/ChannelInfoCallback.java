/*
 * Receives the result of the verify-channel query started by UnpassChannelFragment and pushes it
 * into that fragment. It copies the user and channel fields, fills the fail-reason header and
 * reports counts through the fragment's callbacks. It then records the required count in the
 * static totalNum, and on a first load also in the TOTAL_NUM cache entry, before building the
 * channel list. An error only dismisses the progress indicator and shows the server message.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.content.Context;
import android.text.TextUtils;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.QueryUserVerifyChannelInfoResult;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.ToastUtils;

class ChannelInfoCallback extends ResultHandler<QueryUserVerifyChannelInfoResult> {

    final UnpassChannelFragment fragment;

    ChannelInfoCallback(UnpassChannelFragment fragment,Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiError error) {
        dismissProgress();
        ToastUtils.show(fragment.context,error.getErrorMsg());
    }

    @Override
    public void onSuccess(QueryUserVerifyChannelInfoResult queryUserVerifyChannelInfoResult) {
        // A detached fragment has no activity for string lookup or views, so the result is
        // dropped.
        if(fragment.getActivity()==null){
            return;
        }
        dismissProgress();
        fragment.passChannels = queryUserVerifyChannelInfoResult.getPassChannelInfos();
        fragment.realName = queryUserVerifyChannelInfoResult.getRealName();
        fragment.certNo = queryUserVerifyChannelInfoResult.getCertNo();
        fragment.mobileNo = queryUserVerifyChannelInfoResult.getMobileNo();
        fragment.requireNum = queryUserVerifyChannelInfoResult.getRequireNum();
        // The message format uses requireNum, so the fields above must be copied before this step.
        if(!TextUtils.isEmpty(UnpassChannelFragment.failReason)){
            fragment.failReasonTv.setText(String.format(ResourceHelper.getString(fragment.getActivity(), R.string.sp_realname_upfail_msg),UnpassChannelFragment.failReason, fragment.requireNum));
        }
        if(fragment.channelCountCallback!=null){
            fragment.channelCountCallback.onChannelCount(fragment.passChannels==null?0:fragment.passChannels.size());
        }
        // Only channelCountCallback is null-checked; the host must set requireNumCallback and
        // totalCountCallback before the query returns.
        fragment.requireNumCallback.onRequireNum(fragment.requireNum);
        //设置总数
        UnpassChannelFragment.totalNum = Integer.parseInt(queryUserVerifyChannelInfoResult.getRequireNum());
        // When hasActivityResult is set, the cached TOTAL_NUM is left alone, so a count already
        // lowered by a finished channel survives the reload.
        if (!UnpassChannelFragment.hasActivityResult) {
            CacheManager.getInstance().put("TOTAL_NUM", Integer.valueOf(UnpassChannelFragment.totalNum));
        }
        fragment.totalCountCallback.onTotalCount(UnpassChannelFragment.totalNum);
        fragment.initAdapter(queryUserVerifyChannelInfoResult.getUnPassChannelInfos());
    }

}
