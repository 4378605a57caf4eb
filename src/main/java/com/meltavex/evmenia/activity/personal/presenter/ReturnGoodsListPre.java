/*
 * Contract for loading return-goods tips and pages of return orders; the two constants are the
 * request action ids.
 */
package com.meltavex.evmenia.activity.personal.presenter;

public interface ReturnGoodsListPre {

    public  final int   LOAD_ORDER_LIST  = 1;
    public  final int   LOAD_RETURN_GOODS_TIPS  = 2;

    public  void        loadReturnGoodsTips();

    public  void        loadOrderList(String hash,boolean isReflesh);

}
