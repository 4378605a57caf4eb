/*
 * Tests MainPreImpl against a hand-written MainView that counts exitApp and showTips calls and
 * keeps what loadSucceed receives, so each test drives the presenter directly and reads those
 * fields.
 */
package com.meltavex.evmenia.activity.grobal.presenter;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.KeyEvent;

import com.meltavex.evmenia.activity.grobal.MainView;
import com.meltavex.evmenia.entity.ClassifyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Main screen: back leaves the app only when pressed twice, and the classify reply reaches the
 * view with its raw "data" text for the classify cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPreImplTest {
    /**
     * JUnit makes a new instance for each test, so these counters start at zero and the captured
     * values at null.
     */
    private int exits;
    private int tips;
    private ClassifyInfo info;
    private String data;

    private final MainView view = new MainView() {
        @Override public void phoneScreenWh(int w, int h) { }
        @Override public void exitApp() { exits++; }
        @Override public void loadSucceed(ClassifyInfo i, String d) { info = i; data = d; }
        @Override public void showDialog(String message) { }
        @Override public void showTips(String message, int duration) { tips++; }
        @Override public void dismiss() { }
    };

    @Test
    public void secondBackPressLeavesTheApp() {
        MainPreImpl pre = new MainPreImpl(view);
        // The first press only shows a tip (tips 1, exits 0); the second, made right after, calls
        // exitApp.
        pre.onKeyDownBack(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, tips);
        assertEquals(0, exits);
        pre.onKeyDownBack(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, exits);
    }

    @Test
    public void classifyReplyGoesToTheViewWithItsRawData() {
        MainPreImpl pre = new MainPreImpl(view);
        String raw = "{\"cat_list\":[{\"name\":\"吊灯\"}]}";
        // The reply wraps raw under "data", and the view must get that exact text, not a
        // re-serialised form, for the string equality to hold.
        pre.handlerData(Message.obtain(), MainPre.CLASSIFY_DATA, "{\"code\":0,\"msg\":\"ok\",\"data\":" + raw + "}");
        assertEquals(raw, data);
        assertEquals("吊灯", info.getCat_list().get(0).getName());
    }
}
