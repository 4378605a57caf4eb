/*
 * Callbacks GoodsFavoriteActivity receives: the goods list, a selection refresh, the ids to
 * delete, and the inherited load-state hooks.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.List;

public interface GoodsFavoriteView extends BaseViewModel,BaseErrorViewModel {

    void callBackList(List<GoodsInfo> info);
    void updateSeletState();
    void handlerDelete(String ids);
}
