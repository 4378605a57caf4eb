/*
 * Hosts the verification-way screen. It embeds UnpassChannelFragment in a child container and
 * wires its require-count and total-count callbacks to this fragment. Submitting the cached
 * verification data is left to UpdateAccountWaySubmitListener on the commit button. Static ID card
 * fields keep the image paths and validity time across instances, and clearVerificationCache
 * removes the cached channel inputs together with TOTAL_NUM.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.json.JsonUtils;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名验证方式
 */
public class UpdateAccountWayFragment extends BaseActivityFragment{

    private TitleBar titleBar;
    private Context context;
    private UnpassChannelFragment channelFragment;
    private Button commitBtn;
    /**
     * Set once any forwarded screen returns, and passed to the child as hasActivityResult when
     * initView runs again.
     */
    private boolean hasResult=false;
    TextView tipTv;
    public static int totalNum;
    /**
     * These are static, so values written by one submit stay for later instances; the submit
     * listener replaces them only with non-empty cache values.
     */
    static String idCardFront,idCardBack,idCardValidateTime;
    /**
     * Set on each submit: "1" when a driver number is cached and "0" otherwise.
     */
    String driverNumStatus;
    UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

    public static UpdateAccountWayFragment newInstance(){
        return new UpdateAccountWayFragment();
    }

    /**
     * Builds a list with one cardno map for each non-empty number, in argument order, and
     * serializes it with JsonUtils. For example, ("A", "") gives a one-element list holding cardno
     * A, and two empty numbers give an empty list.
     */
    String buildCardNoJson(String cardno1,String cardno2){
        List<Map<String, String>> cardListInfo = new ArrayList<>();
        Map<String, String> cardInfoMap = new HashMap<>();
        if (!TextUtils.isEmpty(cardno1)) {
            cardInfoMap.put("cardno", cardno1);
            cardListInfo.add(cardInfoMap);
        }
        // A fresh map stops the second number from overwriting the first one in the map already
        // added to the list.
        cardInfoMap = new HashMap<>();
        if (!TextUtils.isEmpty(cardno2)) {
            cardInfoMap.put("cardno", cardno2);
            cardListInfo.add(cardInfoMap);
        }
        return JsonUtils.toJson(cardListInfo);
    }

    /**
     * 清空验证缓存
     */
    final void clearVerificationCache(){
        // Removes the channel inputs that are read on submit, plus TOTAL_NUM; the PSB image and
        // validity-time keys are not removed here.
        CacheManager.getInstance().remove("VERIFICATION_CARD_NO");
        CacheManager.getInstance().remove("VERIFICATION_CARD_TYPE");
        CacheManager.getInstance().remove("VERIFICATION_BANKCARDNO");
        CacheManager.getInstance().remove("VERIFICATION_BANKCARDNO_OTHER");
        CacheManager.getInstance().remove("VERIFICATION_SHOOL_NUM");
        CacheManager.getInstance().remove("VERIFICATION_SHOOL_YEAR");
        CacheManager.getInstance().remove("VERIFICATION_POHONE_NUM");
        CacheManager.getInstance().remove("VERIFICATION_DRIVER_NUM");
        CacheManager.getInstance().remove("TOTAL_NUM");
    }

    /**
     * 让确认按钮可用
     */
    @TargetApi(16)
    final void enableCommitButton(){

        // setBackground needs API 16, hence the TargetApi annotation. The button gets a rounded
        // fill in sp_secondPrimary before it is enabled.
        GradientDrawable usable = new GradientDrawable();
        usable.setColor(getColor(R.color.sp_secondPrimary));
        usable.setCornerRadius(9.0f);
        commitBtn.setBackground(usable);
        commitBtn.setEnabled(true);
    }
    @Override
    public void onForwardResult(int requestCode, int resultCode, Intent data) {
        // Any request code or result code counts; only the fact that a result came back is kept.
        hasResult=true;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_realname_updateaccountway_factivity);
        titleBar=(TitleBar)findViewById2(R.id.sp_realname_updateaccountway_factivity_titlebar);
        commitBtn =(Button)findViewById2(R.id.sp_realname_updateaccountway_factivity_commit_btn);
        tipTv=(TextView)findViewById2(R.id.sp_realname_updateaccountway_factivity_tv);
        titleBar.setTitleText(getStringRes(R.string.sp_realname_upadteaccount));
        titleBar.setLeftText(null);
        commitBtn.setOnClickListener(new UpdateAccountWaySubmitListener(this));

        FragmentManager fragmentManager = getChildFragmentManager();
        // An empty fail reason keeps the reason header hidden. hasResult is passed through as
        // hasActivityResult.
        channelFragment = UnpassChannelFragment.newInstance(hasResult, "");
        // commit() is carried out later, so the callbacks set next are in place before the child
        // is attached and starts its query.
        fragmentManager.beginTransaction().replace(R.id.sp_realname_updateaccountway_factivity_fl, channelFragment).commit();
        channelFragment.setRequireNumCallback(new AccountWayRequireNumCallback(this));
        channelFragment.setTotalCountCallback(new AccountWayTotalCountCallback(this));
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

}
