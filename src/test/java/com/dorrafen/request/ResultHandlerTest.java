/*
 * Each case builds an ApiError of one kind, passes it to ResultHandler.onError and reads the last
 * toast Robolectric recorded, so the assertions check the exact text the user would see.
 */
package com.dorrafen.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorrafen.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The message a failed request shows: fixed texts for write, network and data failures, the
 * gateway's own message for a refused call.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {

    private static String shown(ApiError error) {
        Context context = RuntimeEnvironment.getApplication();
        // CacheManager is initialized before the handler is built, and this helper repeats it on
        // every call for the same application.
        CacheManager.init(context);
        new ResultHandler<Object>(context).onError(error);
        // String.valueOf turns a missing toast into the text null, so a failure shows a readable
        // value rather than a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachErrorKindShowsItsMessage() {
        assertEquals("网络异常", shown(ApiError.createNetworkError(null)));
        assertEquals("数据处理失败", shown(ApiError.fromResponse(null, "not json")));
        // An error built with code 1 and a low-level message shows the fixed write-failure text,
        // not the message passed in.
        assertEquals("写入失败", shown(ApiError.create(null, 1, "broken pipe", null)));
        assertEquals("余额不足", shown(ApiError.fromResponse(null,
                "{\"success\":false,\"resultCode\":\"BALANCE_NOT_ENOUGH\",\"resultMessage\":\"余额不足\"}")));
        assertEquals("未知异常", shown(ApiError.unknown(null)));
    }
}
