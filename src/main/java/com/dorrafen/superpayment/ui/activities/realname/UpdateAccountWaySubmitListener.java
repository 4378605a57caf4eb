/*
 * Submits the cached verification inputs when the commit button is tapped. It reads the
 * certificate, bank cards, school year and number, mobile, and driver flag from the cache. It
 * updates the fragment's static ID card fields from any new PSB values. It then sends everything,
 * with the user ID, through SubmitVerifyApi, whose result goes to SubmitVerifyCallback.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.TextUtils;
import android.view.View;

import com.dorrafen.api.SubmitVerifyApi;
import com.dorrafen.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

class UpdateAccountWaySubmitListener implements View.OnClickListener {
    final UpdateAccountWayFragment fragment;

    UpdateAccountWaySubmitListener(UpdateAccountWayFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        final String CARD_NO = (String)CacheManager.getInstance().get("VERIFICATION_CARD_NO");
        final String CARD_TYPE = (String) CacheManager.getInstance().get("VERIFICATION_CARD_TYPE");
        List bankCardsLists = new ArrayList<String>();
        String bankCards = (String)CacheManager.getInstance().get("VERIFICATION_BANKCARDNO");
        String otherBankCards = (String)CacheManager.getInstance().get("VERIFICATION_BANKCARDNO_OTHER");

        // Empty entries are left out. The same two values also go through buildCardNoJson, which
        // skips empty ones as well.
        if(!TextUtils.isEmpty(bankCards)){
            bankCardsLists.add(bankCards);
        }
        if(!TextUtils.isEmpty(otherBankCards)){
            bankCardsLists.add(otherBankCards);
        }
        final String SCHOOL_NUM = (String)CacheManager.getInstance().get("VERIFICATION_SHOOL_NUM");
        final String SCHOOL_YEAR = (String)CacheManager.getInstance().get("VERIFICATION_SHOOL_YEAR");
        final String MOBILE_NO = (String)CacheManager.getInstance().get("VERIFICATION_POHONE_NUM");
        //驾照只提交是否存在的标记，并非实际的驾照号码
        fragment.driverNumStatus = (String)CacheManager.getInstance().get("VERIFICATION_DRIVER_NUM");
        // For example, a cached driver number "D123" sends "1", and no entry sends "0".
        fragment.driverNumStatus=TextUtils.isEmpty(fragment.driverNumStatus)?"0":"1";
        String psbIdCardFrontPath = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD");
        // An empty cache value keeps the earlier static path, so a path set by a previous submit
        // is sent again.
        if(!TextUtils.isEmpty(psbIdCardFrontPath)){
            UpdateAccountWayFragment.idCardFront = psbIdCardFrontPath;
        }
        String psbIdCardBackPath = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_BACK");
        if(!TextUtils.isEmpty(psbIdCardBackPath)){
            UpdateAccountWayFragment.idCardBack = psbIdCardBackPath;
        }
        // The validity time is overwritten only when the cache has a value, like the image paths.
        String psbIdCardValidateTime = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_VALIDATE_TIME");
        if(!TextUtils.isEmpty(psbIdCardValidateTime)){
            UpdateAccountWayFragment.idCardValidateTime = psbIdCardValidateTime;
        }
        //提交审核
        SubmitVerifyApi.submit(CARD_NO,CARD_TYPE,fragment.buildCardNoJson(bankCards,otherBankCards),
                UpdateAccountWayFragment.idCardBack,
                UpdateAccountWayFragment.idCardFront, fragment.driverNumStatus, SCHOOL_NUM, SCHOOL_YEAR,
                UpdateAccountWayFragment.idCardValidateTime, MOBILE_NO, fragment.userInfo.getUserId(), null,
                new SubmitVerifyCallback(this,fragment.getContext()));
    }
}
