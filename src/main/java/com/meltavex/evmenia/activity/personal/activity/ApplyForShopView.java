/*
 * View callbacks for a shop application screen: upload finished, an image url with its type and
 * loaded shop messages, plus the base loading and error hooks.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.ShopMessages;

public interface ApplyForShopView extends BaseViewModel, BaseErrorViewModel {

    void upSuccess();

    void setupImage(String url, int type);

    void setupShopMessage(ShopMessages shopMessages);
}
