/*
 * Feeds BaseNetModelImpl.handlerData a hand-made Message and reply body, then records which
 * subclass hook it called as a string holding the code and action. The Message's what stands for
 * the transport outcome: 0 passes the body on to be parsed, and the tests expect -1 to give code
 * -3 and 1 to give code -2. The session test needs MyApplication to be the test application, which
 * @Config arranges.
 */
package com.meltavex.evmenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;

/**
 * The reply of a presenter request reaches onDataCallback only with code 0 and data; every other
 * outcome reaches requestFailed with its code, and code 10012 also ends the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BaseNetModelImplTest {

    /**
     * Keeps only the result of the last hook called, so reply builds a fresh model for every case.
     */
    private static class Model extends BaseNetModelImpl {
        String result = "";

        @Override
        protected Type getDataType(int action) {
            // Declares data as a String, so a body with "data":"done" parses to the "done" that
            // onDataCallback reports.
            return new TypeReference<BaseResultInfo<String>>() {
            }.getType();
        }

        @Override
        protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
            result = "ok " + code + " " + action + " " + jsonResult.getData();
        }

        @Override
        protected void requestFailed(int code, int action, String message, String bodyStr) {
            result = "failed " + code + " " + action;
        }
    }

    private String reply(int what, String body) {
        Model model = new Model();
        Message msg = Message.obtain();
        msg.what = what;
        // Action 5 is arbitrary; every expected string ends in 5, showing the action is passed
        // through unchanged on both paths.
        model.handlerData(msg, 5, body);
        return model.result;
    }

    @Test
    public void successWithDataIsDelivered() {
        assertEquals("ok 0 5 done", reply(0, "{\"code\":0,\"msg\":\"\",\"data\":\"done\"}"));
    }

    @Test
    public void failuresCarryTheirCodes() {
        // Code 0 without data and a body that is not JSON both end in code -1, as does nothing
        // reaching onDataCallback.
        assertEquals("failed -1 5", reply(0, "{\"code\":0,\"msg\":\"\"}"));
        assertEquals("failed -1 5", reply(0, "<html>proxy error</html>"));
        assertEquals("failed 20001 5", reply(0, "{\"code\":20001,\"msg\":\"sold out\"}"));
        assertEquals("failed -3 5", reply(-1, "java.net.ConnectException"));
        assertEquals("failed -2 5", reply(1, "HttpException: 500"));
    }

    @Test
    public void expiredSessionIsFailedAndEnded() {
        // A session is set first, so the null afterwards shows that the 10012 reply cleared it.
        MyApplication.instance.setSessionInfo(new UserInfo());
        assertEquals("failed 10012 5", reply(0, "{\"code\":10012,\"msg\":\"expired\"}"));
        assertNull(MyApplication.instance.getSessionInfo());
    }
}
