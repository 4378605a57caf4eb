package com.dorrafen.superpayment.ui.activities.realname;

/**
 * Told how many verification channels are still required (as the server sends it).
 */
public interface RequireNumCallback {
    void onRequireNum(String requireNum);
}
