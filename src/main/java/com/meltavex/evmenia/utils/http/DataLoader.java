package com.meltavex.evmenia.utils.http;

import android.os.Message;

import com.meltavex.evmenia.utils.LogUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Sends a presenter's request through xUtils and hands the outcome to its DataCallBack under the
 * action id it was made with. Message.what is ResultInfo.requestSucess (0) with the reply body,
 * ResultInfo.requestError (1) when the server answered with an HTTP error status, or
 * ResultInfo.noNet (-1) for any other failure (server not reached, timeout).
 */
public class DataLoader {
    private DataCallBack callBack;
    private int action;

    public DataLoader(DataCallBack callBack, int action) {
        this.callBack = callBack;
        this.action = action;
    }

    /**
     * POSTs the request's params (see HttpManage.postParams).
     */
    public void httpPost(HttpInfo info) {
        x.http().post(HttpManage.postParams(info), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("返回 ： " + result);
                deliver(ResultInfo.requestSucess, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                deliver(ex instanceof HttpException ? ResultInfo.requestError : ResultInfo.noNet, String.valueOf(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void deliver(int what, String body) {
        Message msg = Message.obtain();
        msg.what = what;
        callBack.handlerData(msg, action, body);
    }
}
