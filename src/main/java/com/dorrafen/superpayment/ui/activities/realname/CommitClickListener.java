/*
 * Collects the verification details stored in CacheManager, merges them with the static ID-card
 * and profile fields of RealNameUpgradeFailFragment, and submits them when the commit button is
 * clicked. Cached values replace the fragment's statics only when present, so values passed
 * through newInstance survive otherwise. The account status on the fragment's cached user info
 * picks the request: a certification request for status "0" or "3", an upgrade request otherwise.
 * Each request gets a callback bound to this listener and the fragment's context.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.TextUtils;
import android.view.View;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.RealNameCertifyRequest;
import com.dorrafen.request.RealNameUpgradeRequest;

class CommitClickListener implements View.OnClickListener {
    /**
     * The fragment whose static fields and driverState this listener reads and writes before
     * submitting.
     */
    final RealNameUpgradeFailFragment fragment;

    CommitClickListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every cached value is cast straight to String, so a non-String stored under one of these
        // keys throws ClassCastException.
        String cardNo = (String) CacheManager.getInstance().get(
                "VERIFICATION_CARD_NO");
        String cardType = (String) CacheManager.getInstance().get(
                "VERIFICATION_CARD_TYPE");
        String bankcardNo = (String) CacheManager.getInstance().get(
                "VERIFICATION_BANKCARDNO");
        String bankcardNo_other = (String) CacheManager.getInstance().get(
                "VERIFICATION_BANKCARDNO_OTHER");
        String schoolNum = (String) CacheManager.getInstance().get(
                "VERIFICATION_SHOOL_NUM");
        String schoolYear = (String) CacheManager.getInstance().get(
                "VERIFICATION_SHOOL_YEAR");
        String phoneNum = (String) CacheManager.getInstance().get(
                "VERIFICATION_POHONE_NUM");
        // driverState is reduced to a flag: any non-empty cached driver number gives "1", and an
        // absent or empty one gives "0".
        fragment.driverState = (String) CacheManager.getInstance().get(
                "VERIFICATION_DRIVER_NUM");
        if (TextUtils.isEmpty(fragment.driverState)) {
            fragment.driverState = "0";
        } else {
            fragment.driverState = "1";
        }
        final String PSB_idFront = ((String) CacheManager.getInstance().get(
                "VERIFICATION_PSB_IDCARD"));
        // The ID-card image values replace the fragment's statics only when the cache holds a
        // non-empty value; otherwise the ones set through newInstance stay.
        if (!TextUtils.isEmpty(PSB_idFront)) {
            RealNameUpgradeFailFragment.idCardFront = PSB_idFront;
        }
        final String PSB_idBack = ((String) CacheManager.getInstance().get(
                "VERIFICATION_PSB_IDCARD_BACK"));
        if (!TextUtils.isEmpty(PSB_idBack)) {
            RealNameUpgradeFailFragment.idCardBack = PSB_idBack;
        }
        // Replaced from the cache when the static is empty or the cache holds a non-empty value;
        // if the static is empty and the key is absent, the static becomes null. For example, a
        // static "2030" with no cached value keeps "2030", while a cached "2035" replaces it.
        if (TextUtils.isEmpty(RealNameUpgradeFailFragment.idCardValidTime)
                || ((CacheManager.getInstance().get(
                "VERIFICATION_PSB_IDCARD_VALIDATE_TIME") != null && !"".equals(CacheManager
                .getInstance()
                .get("VERIFICATION_PSB_IDCARD_VALIDATE_TIME"))))) {
            RealNameUpgradeFailFragment.idCardValidTime = (String) CacheManager
                    .getInstance().get(
                            "VERIFICATION_PSB_IDCARD_VALIDATE_TIME");
        }
        // Both bank card numbers go into one JSON list, and buildCardNoJson leaves out the empty
        // ones.
        String cardNoJson = fragment.buildCardNoJson(bankcardNo,
                bankcardNo_other);
        // The same rule as for the validity date applies to the address, ID number, profession and
        // real name below.
        if (TextUtils.isEmpty(RealNameUpgradeFailFragment.address)
                || ((CacheManager.getInstance().get(
                "VERIFICATION_PSB_ADDRESS") != null && !"".equals(CacheManager
                .getInstance().get("VERIFICATION_PSB_ADDRESS"))))) {
            RealNameUpgradeFailFragment.address = (String) CacheManager
                    .getInstance().get("VERIFICATION_PSB_ADDRESS");
        }
        if (TextUtils.isEmpty(RealNameUpgradeFailFragment.idCardNum)
                || ((CacheManager.getInstance().get(
                "VERIFICATION_PSB_IDCARD_NUM") != null && !"".equals(CacheManager
                .getInstance()
                .get("VERIFICATION_PSB_IDCARD_NUM"))))) {
            RealNameUpgradeFailFragment.idCardNum = (String) CacheManager
                    .getInstance().get("VERIFICATION_PSB_IDCARD_NUM");
        }
        if (TextUtils.isEmpty(RealNameUpgradeFailFragment.profession)
                || ((CacheManager.getInstance().get(
                "VERIFICATION_PSB_PROFESSION") != null && !"".equals(CacheManager
                .getInstance().get("VERIFICATION_PSB_PROFESSION"))))) {
            RealNameUpgradeFailFragment.profession = (String) CacheManager
                    .getInstance().get(
                            "VERIFICATION_PSB_PROFESSION");
        }
        if (TextUtils.isEmpty(RealNameUpgradeFailFragment.realName)
                || ((CacheManager.getInstance().get(
                "VERIFICATION_PSB_REALNAME") != null && !"".equals(CacheManager
                .getInstance().get("VERIFICATION_PSB_REALNAME"))))) {
            RealNameUpgradeFailFragment.realName = (String) CacheManager
                    .getInstance().get(
                            "VERIFICATION_PSB_REALNAME");
        }


        // Status "0" or "3" matches the certification title chosen in initView; only this branch
        // sends the address, ID number, profession and real name.
        if (TextUtils.equals("0", fragment.userInfo.getAccountStatus()) || TextUtils.equals("3", fragment.userInfo.getAccountStatus())) {
            RealNameCertifyRequest.submit(RealNameUpgradeFailFragment.address, cardNo, cardType, cardNoJson,
                    RealNameUpgradeFailFragment.idCardFront,
                    RealNameUpgradeFailFragment.idCardNum,
                    RealNameUpgradeFailFragment.idCardBack,
                    fragment.driverState,
                    schoolNum,
                    schoolYear,
                    RealNameUpgradeFailFragment.idCardValidTime,
                    phoneNum,
                    RealNameUpgradeFailFragment.profession,
                    RealNameUpgradeFailFragment.realName,
                    fragment.userInfo.getUserId(),
                    new CertifyResultCallback(this, fragment.getContext()));
        } else {
            // The upgrade request receives no address, ID number, profession or real name, and
            // passes null for one of its arguments.
            RealNameUpgradeRequest.submit(cardNo, cardType, cardNoJson,
                    RealNameUpgradeFailFragment.idCardBack,
                    RealNameUpgradeFailFragment.idCardFront, fragment.driverState,
                    schoolNum, schoolYear, RealNameUpgradeFailFragment.idCardValidTime, phoneNum,
                    fragment.userInfo.getUserId(), null, new UpgradeResultCallback(this, fragment.getContext()));
        }
    }
}
