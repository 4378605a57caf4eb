/*
 * Picks the first real-name screen from the launch extras and the cached user record. A
 * withdraw-rejected launch goes straight to the upload screen. An enterprise launch shows the
 * open-account guide, seeded with a mobile number or an email. A personal launch reads user_info
 * from the cache and, when the account level is 0 or the certification is AUTHORIZED, lets
 * showPageByAccountStatus map the account status to a fragment.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.OpenAccountFragment;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * 实名认证
 *
 */
public class RealNameActivity extends PaymentActivity{

    /**
     * Loaded from the cache in startPayment; showPageByAccountStatus depends on it being set
     * before it runs.
     */
    public UserInfo userInfo;
    private boolean updateTimeFlag=false;
    private boolean withdrawRejected=false;//提现实名被拒绝
    private boolean forEnterprise=false;

    /**
     * 根据状态展示实名认证模块
     */
    private void showPageByAccountStatus(){
        BaseActivityFragment fragment = null;
        String accountStatusStr =  userInfo.getAccountStatus();
        // An empty status still shows the upload screen, together with a toast about the abnormal
        // account state.
        if(TextUtils.isEmpty(accountStatusStr)){
            fragment = RealNameUploadFragment.newInstance(false,updateTimeFlag,null);
            ToastUtils.show(getBaseContext(),"支付账户状态异常");
        }else{
            // Status 1 shows user info, 2 auditing and 3 rejected. Status 4 shows user info only
            // when AUTHORIZED. Any other number, including 4 without AUTHORIZED, falls to the
            // upload screen, and non-numeric text makes parseInt throw.
            int accountStatus = Integer.parseInt(accountStatusStr);
            //审核中
            if(2 == accountStatus){
                fragment = AuditingFragment.newInstance();
            } else if(3 == accountStatus){  //驳回
                fragment=RejectedFragment.newInstance();
            } else if(1 == accountStatus){
                fragment=RealNameUserInfoFragment.newInstance();
            }else if(4 == accountStatus
                    && "AUTHORIZED".equals(userInfo.getCertifyStatus())){
                fragment=RealNameUserInfoFragment.newInstance();
            }else {
                fragment = RealNameUploadFragment.newInstance(false,updateTimeFlag,null);
            }

        }

        pushFragment(fragment);
    }

    @Override
    protected void startPayment() {
        BaseActivityFragment fragment = null;
        // Missing extras leave all three flags false, which leads to the personal path.
        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            updateTimeFlag=bundle.getBoolean("updatetime");
            withdrawRejected= bundle.getBoolean("withdrawReject");
            forEnterprise=bundle.getBoolean("REALNAME_FOR_ENTERPRISE");
        }
        if (withdrawRejected) {//提现实名
            fragment = RealNameUploadFragment.newInstance(false,updateTimeFlag,null);
        }else {//实名认证进入
            if (!forEnterprise) {//个人实名
                userInfo = (UserInfo) CacheManager.getInstance().get("user_info");//读取缓存的用户信息
                if (null != userInfo) {
                    int accountLevel = Integer.parseInt(userInfo.getAccountLevel());
                    // This condition is the same as level 0 or AUTHORIZED. When it fails, or when
                    // no user_info is cached, no fragment is pushed.
                    if (0 == accountLevel || (0 != accountLevel && "AUTHORIZED".equals(userInfo.getCertifyStatus()))) {
                        showPageByAccountStatus();
                    }
                }
                // The personal path pushes its fragment inside showPageByAccountStatus, so it
                // returns here instead of reaching the pushFragment call at the end.
                return;
            }else {
                // 显示开户引导页(给企业用户)
                String mobile = null;
                String email = null;
                // bundle is non-null here, because forEnterprise can only be true after it was
                // read from the extras.
                String memberType = bundle.getString("memberType");
                String userId = bundle.getString("userId");
                // userId is taken as the mobile for INNER members and as the email for OUTER
                // members; any other memberType leaves both null.
                if("INNER".equals(memberType)){
                    mobile = userId;
                } else if("OUTER".equals(memberType)){
                    email = userId;
                }

                fragment = OpenAccountFragment.newInstance(
                        mobile, email, bundle.getString("entityType"));
            }
        }
        pushFragment(fragment);
    }
}
