package com.dorrafen.superpayment.ui.activities.realname;

/**
 * Told the number of channels to verify, once the channel list is loaded.
 */
public interface TotalCountCallback {
    void onTotalCount(int totalNum);
}
