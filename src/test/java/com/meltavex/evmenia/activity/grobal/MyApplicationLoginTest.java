/*
 * Checks checkLogin on the shared MyApplication: with no session it returns false and starts
 * LoginActivity only when its second argument is true, and with a session it returns true and
 * starts nothing.
 */
package com.meltavex.evmenia.activity.grobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationLoginTest {

    @Test
    public void guardedActionsNeedASessionAndOtherwiseOpenLogin() {
        MyApplication app = MyApplication.instance;
        // Clearing the session first makes the result independent of what earlier tests left in
        // the shared instance.
        app.setSessionInfo(null);

        assertFalse(app.checkLogin(app, false));
        // A null next activity proves the false flag suppresses the login screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        assertFalse(app.checkLogin(app, true));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.setSessionInfo(new UserInfo());
        assertTrue(app.checkLogin(app, true));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
