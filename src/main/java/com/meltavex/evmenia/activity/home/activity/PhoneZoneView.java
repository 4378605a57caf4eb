/*
 * Callbacks through which the presenter gives the phone zone screen loaded PhoneBuyEntity data, or
 * a message to show instead.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.home.entity.PhoneBuyEntity;
import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface PhoneZoneView extends BaseViewModel, BaseErrorViewModel {


    void setUpPhoneZoneDataSuccess(PhoneBuyEntity phoneBuyEntity);



    void setUpPhoneZoneDataNull(String desc);

}
