package com.dorrafen.superpayment.ui.activities.realname;

/**
 * Told how many verification channels the user has already passed.
 */
public interface ChannelCountCallback {
    void onChannelCount(int passedCount);
}
