/*
 * View contract for the message screen: the base view and error callbacks plus one that delivers
 * the loaded message list.
 */
package com.meltavex.evmenia.activity.personal.activity;

import evmenia.library.MsgInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface MsgCenterView extends BaseViewModel, BaseErrorViewModel {
    void loadMsgListSuccess(List<MsgInfo> msgInfos);
}
