/*
 * Contract for loading shipment tracking for one order; CHECK_LOGISTICS is its action tag.
 */
package com.meltavex.evmenia.activity.personal.presenter;

public interface CheckLogisticsPre {

    int CHECK_LOGISTICS = 1;


    void loadLogisticsList(String hash, String order_id);

}
