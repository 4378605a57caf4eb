/*
 * Checks LoginCheckUtils.check on a server reply: code 10012 should clear the session info, the
 * hash token and login_status and open LoginActivity, while any other code leaves all of them as
 * they were.
 */
package com.meltavex.evmenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoginCheckUtilsTest {

    private MyApplication loggedIn() {
        // Activities are finished first so that any started activity seen later comes from check;
        // then a session, a token and a login status are set for the test to see cleared or kept.
        AppManager.getAppManager().finishAllActivity();
        MyApplication app = MyApplication.instance;
        app.setSessionInfo(new UserInfo());
        SPHelper.writeString(app, "hash", "tok123");
        SPHelper.writeInt(app, "login_status", 1);
        return app;
    }

    @Test
    public void expiredTokenDropsTheSessionAndOpensLogin() {
        MyApplication app = loggedIn();
        LoginCheckUtils.getInstance().check("{\"code\":10012,\"msg\":\"expired\"}");

        assertNull(app.getSessionInfo());
        // The default x would come back if the key were removed, so this proves hash was written
        // as an empty string.
        assertEquals("", SPHelper.readString(app, "hash", "x"));
        assertEquals(0, SPHelper.readInt(app, "login_status", 1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherErrorCodesKeepTheSession() {
        MyApplication app = loggedIn();
        LoginCheckUtils.getInstance().check("{\"code\":1,\"msg\":\"no stock\"}");

        assertNotNull(app.getSessionInfo());
        assertEquals("tok123", SPHelper.readString(app, "hash", ""));
        // No activity is started for other codes.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
