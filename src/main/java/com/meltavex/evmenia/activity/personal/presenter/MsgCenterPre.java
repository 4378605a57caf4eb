package com.meltavex.evmenia.activity.personal.presenter;

/**
 * Declares the message-list action code and the paging and load calls.
 */
public interface MsgCenterPre {
    public static final int MSG_LIST = 0x01;

    public void loadMsgList(String hash);
    public void loadDataModel(boolean fresh);
}
