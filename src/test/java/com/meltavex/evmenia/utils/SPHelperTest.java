/*
 * Round-trips string, int, long and boolean values through SPHelper on the application context,
 * and checks that keys never written return the caller's default.
 */
package com.meltavex.evmenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPHelperTest {

    @Test
    public void sessionValuesAreKeptAndMissingKeysGiveTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // This read comes before any write, so the default comes back; Robolectric gives each test
        // fresh preferences.
        assertEquals("", SPHelper.readString(context, "hash", ""));
        assertEquals(0, SPHelper.readInt(context, "login_status", 0));

        SPHelper.writeString(context, "hash", "tok123");
        SPHelper.writeInt(context, "login_status", 1);
        SPHelper.writeLong(context, "poster_db_Home_time", 42L);
        SPHelper.writeBoolean(context, "notch", true);

        assertEquals("tok123", SPHelper.readString(context, "hash", ""));
        assertEquals(1, SPHelper.readInt(context, "login_status", 0));
        assertEquals(42L, SPHelper.readLong(context, "poster_db_Home_time", 0));
        assertTrue(SPHelper.readBoolean(context, "notch", false));
    }
}
