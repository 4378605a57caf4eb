/*
 * Contract for uploading a return's images and then submitting the return; the constants are the
 * two action ids, and setHandler supplies where the joined upload result is sent.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.os.Handler;

import java.util.ArrayList;

public interface ReturnGoodsPre {

    public  final int            RETURN_GOODS       = 0;
    public  final int            UP_OK              = 1;

    public  void     returnGoods(String hash,int orderId,String reason,String img);

    public  void     upFile(String hash, ArrayList<String> img_list, int orderID);

    public  void     setHandler(Handler handlerImp);
}
